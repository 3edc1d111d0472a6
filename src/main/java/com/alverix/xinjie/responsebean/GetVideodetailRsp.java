/*
 * Bean for video details; scans, likes, dislikes and the collect and comment flags are ints, while
 * share_url is a string.
 */
package com.alverix.xinjie.responsebean;

/**
 * 视频详情
 */
public class GetVideodetailRsp {
    public String newsid;
    public String title;
    public String video;
    public String poster;
    public int scans;
    public int likes;
    public int dislikes;
    public int iscollect;
    public int allow_comment_add;
    public int allow_comment_show;
    public String share_url;
}
