/*
 * Plain bean holding only the server's message.
 */
package com.alverix.xinjie.responsebean;

public class PostForgetPasswordRsp {
    public String msg;
}
