/*
 * Requests the activity list as a GET, whose answer is parsed into a BaseBeanArrayRsp of
 * GetActivityListRsp; offset is the only parameter and is omitted while null.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetActivityListRsp;

/**
 * 活动列表
 */
public class GetActivityListReq extends BaseBeanArrayReq<GetActivityListRsp> {

    public Object offset = null;

    @Override
    public String myAddr() {
        return GetData.GetActivityList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetActivityListRsp>> myTypeReference() {
        // The trailing {} makes an anonymous subclass that keeps the nested generic type for
        // fastjson.
        return new TypeReference<BaseBeanArrayRsp<GetActivityListRsp>>(){};
    }
}
