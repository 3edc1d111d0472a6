/*
 * Binds the user-info edit request to GetData.PostEditUserInfo and parses its reply into a
 * BaseBeanRsp of PostEditUserInfoRsp; it declares no fields.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostEditUserInfoRsp;

/**
 * 修改用户信息
 */
public class PostEditUserInfoReq extends BaseBeanReq<PostEditUserInfoRsp> {

    @Override
    public String myAddr() {
        return GetData.PostEditUserInfo;
    }

    @Override
    public TypeReference<BaseBeanRsp<PostEditUserInfoRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<PostEditUserInfoRsp>>(){};
    }
}
