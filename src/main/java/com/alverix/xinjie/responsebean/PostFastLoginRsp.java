/*
 * Plain bean; UserMainActivity reads and saves one of these as the stored login user.
 */
package com.alverix.xinjie.responsebean;

/**
 * 登录/注册返回的用户信息
 */
public class PostFastLoginRsp {
    public String authkey;
    public String mobile;
    public String nickname;
    public String photo;
    public String msg;
}
