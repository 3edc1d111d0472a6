/*
 * Binds the forgot-password request to GetData.PostForgetPassword and types its reply as a
 * BaseBeanRsp of PostForgetPasswordRsp; it declares no fields of its own.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostForgetPasswordRsp;

/**
 * 忘记密码
 */
public class PostForgetPasswordReq extends BaseBeanReq<PostForgetPasswordRsp> {

    @Override
    public String myAddr() {
        return GetData.PostForgetPassword;
    }

    @Override
    public TypeReference<BaseBeanRsp<PostForgetPasswordRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<PostForgetPasswordRsp>>(){};
    }
}
