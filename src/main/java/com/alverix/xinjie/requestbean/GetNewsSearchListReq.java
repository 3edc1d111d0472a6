/*
 * Request for news search results, pairing GetData.GetNewsSearchList with a list of
 * GetNewsSearchListRsp rows; q holds the keyword and offset is sent alongside it.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetNewsSearchListRsp;

/**
 * 新闻搜索
 */
public class GetNewsSearchListReq extends BaseBeanArrayReq<GetNewsSearchListRsp> {

    /**关键字*/
    public Object q = null;

    public Object offset = null;

    @Override
    public String myAddr() {
        return GetData.GetNewsSearchList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetNewsSearchListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanArrayRsp<GetNewsSearchListRsp>>(){};
    }
}
