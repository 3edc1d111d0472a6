/*
 * Binds GetData.PostFastLogin and types its reply as PostFastLoginRsp, the same payload type that
 * PostLoginReq and PostRegisterReq also parse into.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;

/**
 * 快速登录
 */
public class PostFastLoginReq extends BaseBeanReq<PostFastLoginRsp> {

    @Override
    public String myAddr() {
        return GetData.PostFastLogin;
    }

    @Override
    public TypeReference<BaseBeanRsp<PostFastLoginRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<PostFastLoginRsp>>(){};
    }
}
