package com.alverix.xinjie.responsebean;

/**
 * 视频列表项; isPlaying is the row's local play state, not sent by the server.
 */
public class GetVideoListRsp {
    public String newsid;
    public String title;
    public String video;
    public String poster;
    public String duration;
    public String created_at;
    public int scans;
    public int iscollect;
    public String share_url;
    public boolean isPlaying;
}
