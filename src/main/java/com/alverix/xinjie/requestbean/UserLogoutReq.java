/*
 * Binds the logout request to GetData.UserLogout and types its reply as a BaseBeanRsp of
 * UserLogoutRsp; it declares no fields.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.UserLogoutRsp;

/**
 * 注销用户
 */
public class UserLogoutReq extends BaseBeanReq<UserLogoutRsp> {

    @Override
    public String myAddr() {
        return GetData.UserLogout;
    }

    @Override
    public TypeReference<BaseBeanRsp<UserLogoutRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<UserLogoutRsp>>(){};
    }
}
