/*
 * Binds the reset-password request to GetData.PostResetPassword and types its reply as a
 * BaseBeanRsp of PostResetPasswordRsp; it declares no fields of its own.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostResetPasswordRsp;

/**
 * 重置密码
 */
public class PostResetPasswordReq extends BaseBeanReq<PostResetPasswordRsp> {

    @Override
    public String myAddr() {
        return GetData.PostResetPassword;
    }

    @Override
    public TypeReference<BaseBeanRsp<PostResetPasswordRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<PostResetPasswordRsp>>(){};
    }
}
