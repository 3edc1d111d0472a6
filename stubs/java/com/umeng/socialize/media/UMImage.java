/* A small stand-in for the UMeng share SDK (com.umeng.socialize), written for this project. */
package com.umeng.socialize.media;

import android.content.Context;

/** A share thumbnail. Android's text share carries no picture, so nothing is kept. */
public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
