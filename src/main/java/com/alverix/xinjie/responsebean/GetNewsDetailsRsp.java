/*
 * Bean for news details: counts and flags are ints, and related news arrives as GetHomeDataRsp
 * rows. Image entries use their own ZutuBean, which has title and desc besides img, unlike the one
 * in GetHomeDataRsp.
 */
package com.alverix.xinjie.responsebean;

import java.util.List;

/**
 * 新闻详情
 */
public class GetNewsDetailsRsp {
    public String newsid;
    public String title;
    public String content;
    public String copyfrom;
    public String created;
    public String zebian;
    public String url;
    public int likes;
    public int dislikes;
    public int iscollect;
    public int commentnum;
    public int allow_comment_add;
    public int allow_comment_show;
    public List<GetHomeDataRsp> relations;
    public List<ZutuBean> zutu;

    public static class ZutuBean {
        public String img;
        public String title;
        public String desc;
    }
}
