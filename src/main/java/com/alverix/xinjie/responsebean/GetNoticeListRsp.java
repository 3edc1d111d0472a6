/*
 * Bean for one notice row; is_read arrives as a string, while allow_comment_add is an int.
 */
package com.alverix.xinjie.responsebean;

public class GetNoticeListRsp {
    public String mid;
    public String subject;
    public String content;
    public String created;
    public String is_read;
    public String key;
    public int allow_comment_add;
}
