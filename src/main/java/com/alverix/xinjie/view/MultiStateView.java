/*
 * Keeps four views indexed by state code and shows only the one that matches the current state.
 * After inflation, the first XML child becomes the content view, and the error, empty and loading
 * layouts are inflated and appended. setViewState then sets each view VISIBLE or GONE.
 */
package com.alverix.xinjie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alverix.xinjie.R;

/**
 * Shows one of: its XML child (content), an error, an empty or a loading view.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    /**
     * The index is the VIEW_STATE_ code; slot 0 stays null when the XML gives no child.
     */
    private final View[] views = new View[4];
    private int state = VIEW_STATE_CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) views[VIEW_STATE_CONTENT] = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Slot 0 is a placeholder; the loop starts at 1, so the content view is never inflated
        // here.
        int[] layouts = {0, R.layout.layout_state_error, R.layout.layout_state_empty, R.layout.layout_state_loading};
        for (int i = 1; i < views.length; i++) {
            views[i] = inflater.inflate(layouts[i], this, false);
            addView(views[i]);
        }
        // Applies a state that was set before inflation finished.
        setViewState(state);
    }

    public void setViewState(int state) {
        this.state = state;
        for (int i = 0; i < views.length; i++) {
            // A code outside 0 to 3 hides every view; a null content slot is skipped.
            if (views[i] != null) views[i].setVisibility(i == state ? VISIBLE : GONE);
        }
    }

    public View getView(int state) {
        // A code outside 0 to 3 throws ArrayIndexOutOfBoundsException; the content slot may be
        // null.
        return views[state];
    }
}
