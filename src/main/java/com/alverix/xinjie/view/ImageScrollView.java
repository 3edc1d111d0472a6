/*
 * A plain ScrollView under its own name; the two-argument constructor lets it inflate from XML.
 */
package com.alverix.xinjie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroller for a photo set's caption.
 */
public class ImageScrollView extends ScrollView {

    public ImageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
