/*
 * Asks for an activity's details; the only App path for an array bean is a GET, so act_id travels
 * in the query (left out while null), and fastjson reads the answer as a BaseBeanArrayRsp of
 * GetActivityDetailsRsp.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetActivityDetailsRsp;

/**
 * 活动详情
 */
public class GetActivityDetailsReq extends BaseBeanArrayReq<GetActivityDetailsRsp> {

    /**活动ID*/
    public Object act_id = null;

    @Override
    public String myAddr() {
        return GetData.GetActivityDetails;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetActivityDetailsRsp>> myTypeReference() {
        // The anonymous subclass keeps the full generic type at runtime so fastjson can build the
        // nested element objects.
        return new TypeReference<BaseBeanArrayRsp<GetActivityDetailsRsp>>(){};
    }
}
