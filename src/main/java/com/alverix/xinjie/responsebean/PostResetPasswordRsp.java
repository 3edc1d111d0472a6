/*
 * Plain bean carrying just a msg string.
 */
package com.alverix.xinjie.responsebean;

public class PostResetPasswordRsp {
    public String msg;
}
