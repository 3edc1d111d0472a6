/*
 * Request for the notice list, pairing GetData.GetNoticeList with a list of GetNoticeListRsp rows;
 * num and offset are its fields, both null until set.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetNoticeListRsp;

/**
 * 通知列表
 */
public class GetNoticeListReq extends BaseBeanArrayReq<GetNoticeListRsp> {

    /** 获取数量 */
    public Object num = null;

    public Object offset = null;

    @Override
    public String myAddr() {
        return GetData.GetNoticeList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetNoticeListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanArrayRsp<GetNoticeListRsp>>(){};
    }
}
