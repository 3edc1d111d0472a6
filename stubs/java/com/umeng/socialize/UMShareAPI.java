/* A small stand-in for the UMeng share SDK (com.umeng.socialize), written for this project. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Sharing here goes through Android's own chooser, so no activity result needs handling. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
