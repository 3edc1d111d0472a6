/*
 * Plain bean for the user profile answer: mobile, nickname, photo and a message.
 */
package com.alverix.xinjie.responsebean;

public class GetUserInfoRsp {
    public String mobile;
    public String nickname;
    public String photo;
    public String msg;
}
