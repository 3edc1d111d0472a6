/*
 * Binds the verification-code request to GetData.GetVerify and declares that the reply's payload
 * is parsed as a GetVerifyRsp inside a BaseBeanRsp.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetVerifyRsp;

/**
 * 获取验证码
 */
public class GetVerifyReq extends BaseBeanReq<GetVerifyRsp> {

    @Override
    public String myAddr() {
        return GetData.GetVerify;
    }

    @Override
    public TypeReference<BaseBeanRsp<GetVerifyRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetVerifyRsp>>(){};
    }
}
