/*
 * Sends to GetData.PostRegister and parses the reply as PostFastLoginRsp, the same type the two
 * login requests use, so edits to that class affect all three.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;

/**
 * 用户注册
 */
public class PostRegisterReq extends BaseBeanReq<PostFastLoginRsp> {

    @Override
    public String myAddr() {
        return GetData.PostRegister;
    }

    @Override
    public TypeReference<BaseBeanRsp<PostFastLoginRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<PostFastLoginRsp>>(){};
    }
}
