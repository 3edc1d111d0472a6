/*
 * Plain bean for the edit-profile answer: the nickname and a message.
 */
package com.alverix.xinjie.responsebean;

public class PostEditUserInfoRsp {
    public String nickname;
    public String msg;
}
