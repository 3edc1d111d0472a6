/* A small stand-in for the small-video-record library (com.zero.smallvideorecord, FFmpeg compression), written for this project. */
package com.zero.smallvideorecord.model;

public class OnlyCompressOverBean {
    private final String videoPath;
    private final String picPath;

    public OnlyCompressOverBean(String videoPath, String picPath) {
        this.videoPath = videoPath;
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
