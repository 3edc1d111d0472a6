/*
 * Sends to GetData.PostLogin but reuses PostFastLoginRsp as the reply type, so any change to that
 * class also changes how this login reply is parsed.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;

/**
 * 登录接口
 */
public class PostLoginReq extends BaseBeanReq<PostFastLoginRsp> {

    @Override
    public String myAddr() {
        return GetData.PostLogin;
    }

    @Override
    public TypeReference<BaseBeanRsp<PostFastLoginRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<PostFastLoginRsp>>(){};
    }
}
