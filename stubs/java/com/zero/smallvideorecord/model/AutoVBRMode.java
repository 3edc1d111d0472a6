/* A small stand-in for the small-video-record library (com.zero.smallvideorecord, FFmpeg compression), written for this project. */
package com.zero.smallvideorecord.model;

/** Automatic variable bit rate: the stand-in does not re-encode, so it carries no settings. */
public class AutoVBRMode {
}
