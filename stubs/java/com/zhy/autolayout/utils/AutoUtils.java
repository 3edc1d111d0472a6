/* A small stand-in for the AutoLayout library (com.zhy.autolayout), written for this project. */
package com.zhy.autolayout.utils;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Scales the pixel sizes of a view tree from a 750 px wide design to the screen's width. */
public class AutoUtils {
    private static final float DESIGN_WIDTH = 750f;

    public static void auto(View view) {
        if (view == null) return;
        float f = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        scale(view, f);
    }

    private static void scale(View v, float f) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            lp.width = px(lp.width, f);
            lp.height = px(lp.height, f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(px(m.leftMargin, f), px(m.topMargin, f), px(m.rightMargin, f), px(m.bottomMargin, f));
            }
            v.setLayoutParams(lp);
        }
        v.setPadding(px(v.getPaddingLeft(), f), px(v.getPaddingTop(), f),
                px(v.getPaddingRight(), f), px(v.getPaddingBottom(), f));
        // Only API 30+ tells the unit a text size was given in; others keep their size.
        if (v instanceof TextView && Build.VERSION.SDK_INT >= 30
                && ((TextView) v).getTextSizeUnit() == TypedValue.COMPLEX_UNIT_PX) {
            TextView t = (TextView) v;
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * f);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) scale(g.getChildAt(i), f);
        }
    }

    /** Positive sizes scale (never below 1 px); 0, MATCH_PARENT and WRAP_CONTENT stay. */
    private static int px(int value, float f) {
        return value > 0 ? Math.max(1, Math.round(value * f)) : value;
    }
}
