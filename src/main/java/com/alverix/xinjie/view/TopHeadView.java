/*
 * Inflates the header layout into itself, uses the primary color when the XML set no background,
 * and finds the back area and the title. A click on the back area finishes the hosting Activity;
 * when the context is not an Activity, the click does nothing.
 */
package com.alverix.xinjie.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alverix.xinjie.R;

/**
 * Screen header: a back area (finishes the activity unless replaced) and a title.
 */
public class TopHeadView extends FrameLayout {

    /**
     * Public, so a screen can set its own click listener and replace the one that finishes the
     * activity.
     */
    public View mImageViewLayout;
    private final TextView title;

    public TopHeadView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_top_head, this);
        if (getBackground() == null) setBackgroundResource(R.color.colorPrimary);
        mImageViewLayout = findViewById(R.id.head_back);
        title = findViewById(R.id.head_title);
        mImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) ((Activity) context).finish();
            }
        });
    }

    public void setHeadTitle(String text) {
        title.setText(text);
    }
}
