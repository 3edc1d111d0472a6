/*
 * Switches the given MultiStateView to its error state on any Volley error, including the
 * ParseError App.send reports for an unreadable answer; a null view makes it do nothing.
 */
package com.alverix.xinjie.network;

import com.alverix.xinjie.view.MultiStateView;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed call shows the error state.
 */
public class MyErrorListener implements Response.ErrorListener {

    private final MultiStateView stateView;

    public MyErrorListener(MultiStateView stateView) {
        this.stateView = stateView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (stateView != null) stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
