/*
 * Request for one news item's details: GetData.GetNewsDetails with a single-object answer of
 * GetNewsDetailsRsp, chosen by newsid.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetNewsDetailsRsp;

/**
 * 新闻详情
 */
public class GetNewsDetailsReq extends BaseBeanReq<GetNewsDetailsRsp> {

    /**
     * Typed as Object, so either a number or a string id can be assigned.
     */
    public Object newsid = null;

    @Override
    public String myAddr() {
        return GetData.GetNewsDetails;
    }

    @Override
    public TypeReference<BaseBeanRsp<GetNewsDetailsRsp>> myTypeReference() {
        // The answer holds one info object, not a list, hence BaseBeanRsp rather than
        // BaseBeanArrayRsp.
        return new TypeReference<BaseBeanRsp<GetNewsDetailsRsp>>(){};
    }
}
