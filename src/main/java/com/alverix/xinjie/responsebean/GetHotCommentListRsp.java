/*
 * Bean for one hot comment; unlike in GetCommentListRsp, support here is an int.
 */
package com.alverix.xinjie.responsebean;

/**
 * 热门评论
 */
public class GetHotCommentListRsp {
    public String cid;
    public String username;
    public String user_photo;
    public String content;
    public String creat_at;
    public int support;
    public int is_support;
}
