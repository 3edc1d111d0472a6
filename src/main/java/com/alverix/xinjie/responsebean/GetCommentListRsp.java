/*
 * Bean for a comment list row; display wraps the comment's fields in a list, and support arrives
 * as a string while is_support is an int.
 */
package com.alverix.xinjie.responsebean;

import java.util.List;

/**
 * 评论列表项; display 中是这一条评论
 */
public class GetCommentListRsp {
    public List<DisplayBean> display;

    public static class DisplayBean {
        public String cid;
        public String username;
        public String user_photo;
        public String content;
        public String creat_at;
        public String support;
        public int is_support;
    }
}
