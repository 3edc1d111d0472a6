/* A small stand-in for the small-video-record library (com.zero.smallvideorecord, FFmpeg compression), written for this project. */
package com.zero.smallvideorecord.model;

/** What to compress: the source video and the second its cover is taken at. */
public class LocalMediaConfig {
    private String videoPath;
    private int captureThumbnailsTime = 1;

    public String getVideoPath() {
        return videoPath;
    }

    public int getCaptureThumbnailsTime() {
        return captureThumbnailsTime;
    }

    public static class Buidler {
        private final LocalMediaConfig config = new LocalMediaConfig();

        public Buidler setVideoPath(String videoPath) {
            config.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            config.captureThumbnailsTime = seconds;
            return this;
        }

        /** No re-encoding happens here, so the bit-rate mode and frame rate are not used. */
        public Buidler doH264Compress(AutoVBRMode mode) {
            return this;
        }

        public Buidler setFramerate(int framerate) {
            return this;
        }

        public LocalMediaConfig build() {
            return config;
        }
    }
}
