/* A small stand-in for the Banner library (com.youth.banner), written for this project. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Shows one banner image: the app supplies displayImage. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
