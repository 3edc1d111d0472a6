/*
 * Gives a RecyclerView a vertical linear layout, with a divider unless the caller passes false.
 */
package com.alverix.xinjie.tools;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Sets up a vertical list.
 */
public class RecycleViewTool {

    public static void getVerticalRecyclerView(RecyclerView view, Context context) {
        getVerticalRecyclerView(view, context, true);
    }

    public static void getVerticalRecyclerView(RecyclerView view, Context context, boolean withDivider) {
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Each call adds another decoration, so setting up the same view twice doubles the
        // dividers.
        if (withDivider) view.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }
}
