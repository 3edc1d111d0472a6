/*
 * Loads URLs into ImageViews through Glide in three ways: plain, cropped to a circle, and with the
 * source bytes cached. Each one shows the placeholder while loading and again on error. The circle
 * form runs CircleTransform, which takes the centre square of the source and draws it as a disc.
 */
package com.alverix.xinjie.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Image loading through Glide with a placeholder (also shown on error).
 */
public class GlideTools {

    public static void Glide(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void GlideRound(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform(context)).into(view);
    }

    /** Keeps the source bytes in the cache so animated gifs stay animated. */
    public static void GlideGif(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder).error(placeholder).into(view);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
            // The side of the largest centred square; for a 200x100 source it is 100.
            int size = Math.min(src.getWidth(), src.getHeight());
            Bitmap out = pool.get(size, size, Bitmap.Config.ARGB_8888);
            // Reuses a pooled bitmap when one of this size is free, and otherwise allocates a new
            // one.
            if (out == null) out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            // Shifts the source so its centre square lands on the output; for a 200x100 source the
            // shift is -50, 0, dropping 50 pixels on each side.
            m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
            shader.setLocalMatrix(m);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            // A circle of radius size/2 centred in the square, so it never reaches past the
            // shifted source and CLAMP edge pixels never show.
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return out;
        }

        @Override
        public String getId() {
            return "circle";
        }
    }
}
