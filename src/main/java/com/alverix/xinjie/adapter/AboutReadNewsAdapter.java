package com.alverix.xinjie.adapter;

import android.content.Context;

/**
 * Related-news rows under an article: the same rows as the news list.
 */
public class AboutReadNewsAdapter extends NewsListAdapter {

    public AboutReadNewsAdapter(Context context) {
        super(context);
    }
}
