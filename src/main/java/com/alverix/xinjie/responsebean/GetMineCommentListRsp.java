/*
 * Bean for one row of the user's own comments, with the commented news item's title, url and type.
 */
package com.alverix.xinjie.responsebean;

public class GetMineCommentListRsp {
    public String content;
    public String title;
    public String created;
    public int support;
    public int is_support;
    public String url;
    public String newsid;
    public int type;
    public int thumb_type;
}
