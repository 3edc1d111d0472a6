/* A small stand-in for the small-video-record library (com.zero.smallvideorecord, FFmpeg compression), written for this project. */
package com.zero.smallvideorecord;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.zero.smallvideorecord.model.LocalMediaConfig;
import com.zero.smallvideorecord.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * "Compresses" a video without FFmpeg: copies it into a new sub-folder of the cache folder and
 * writes a JPEG cover beside it (the frame at the configured second, or a plain grey picture).
 */
public class LocalMediaCompress {
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    /** Runs on the caller's thread (callers use a worker thread). */
    public OnlyCompressOverBean startCompress() {
        File src = new File(config.getVideoPath());
        File dir = new File(JianXiCamera.getVideoCachePath(), String.valueOf(System.currentTimeMillis()));
        dir.mkdirs();
        File video = new File(dir, src.getName());
        try {
            copy(src, video);
        } catch (IOException e) {
            e.printStackTrace();
            video = src; // nothing to copy: the source stands as its own output
        }
        File cover = new File(dir, "cover.jpg");
        Bitmap frame = frameAt(src.getAbsolutePath(), config.getCaptureThumbnailsTime() * 1000000L);
        if (frame == null) {
            frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
        }
        try (OutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new OnlyCompressOverBean(video.getAbsolutePath(), cover.getAbsolutePath());
    }

    private static Bitmap frameAt(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }
}
