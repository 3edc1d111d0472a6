/*
 * Ties the welcome-ad request to GetData.GetWelcomeAd with no extra fields and types its reply as
 * a BaseBeanRsp of GetWelcomeAdRsp.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetWelcomeAdRsp;

/**
 * 欢迎广告
 */
public class GetWelcomeAdReq extends BaseBeanReq<GetWelcomeAdRsp> {

    @Override
    public String myAddr() {
        return GetData.GetWelcomeAd;
    }

    @Override
    public TypeReference<BaseBeanRsp<GetWelcomeAdRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetWelcomeAdRsp>>(){};
    }
}
