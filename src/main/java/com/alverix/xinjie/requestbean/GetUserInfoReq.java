/*
 * Pairs the GetData.GetUserInfo address with a fastjson type token, so the reply can be parsed as
 * a BaseBeanRsp wrapping a GetUserInfoRsp.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetUserInfoRsp;

/**
 * 用户信息接口
 */
public class GetUserInfoReq extends BaseBeanReq<GetUserInfoRsp> {

    @Override
    public String myAddr() {
        return GetData.GetUserInfo;
    }

    @Override
    public TypeReference<BaseBeanRsp<GetUserInfoRsp>> myTypeReference() {
        // The trailing {} creates an anonymous subclass, which lets fastjson keep the full nested
        // generic type that erasure would otherwise drop.
        return new TypeReference<BaseBeanRsp<GetUserInfoRsp>>(){};
    }
}
