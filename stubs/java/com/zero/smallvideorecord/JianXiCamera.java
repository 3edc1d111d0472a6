/* A small stand-in for the small-video-record library (com.zero.smallvideorecord, FFmpeg compression), written for this project. */
package com.zero.smallvideorecord;

import java.io.File;

public class JianXiCamera {
    /** The folder that holds compression output: one sub-folder per compressed video. */
    public static String getVideoCachePath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "smallvideorecord");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
