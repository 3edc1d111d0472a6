package com.alverix.xinjie.responsebean;

/**
 * The server's answer: {"status":1,"msg":"…","info":…}; status 1 is success.
 */
public class BaseBeanRsp<T> {
    public int status;
    public String msg;
    public T info;
    /** 验证码接口返回的验证码 */
    public String verify;

    public boolean isSuccess() {
        return status == 1;
    }
}
