/*
 * Requests the home news list by GET; offset is sent only when set, num always starts at the
 * app-wide page size, and the answer becomes a BaseBeanArrayRsp of GetHomeDataRsp.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;

/**
 * 首页新闻列表
 */
public class GetHomeDataReq extends BaseBeanArrayReq<GetHomeDataRsp> {

    public Object offset = null;

    /**获取数量*/
    public Object num = Constant.Companion.getPAGE_NUM();

    @Override
    public String myAddr() {
        return GetData.GetHomeData;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetHomeDataRsp>> myTypeReference() {
        // Anonymous subclass so fastjson sees GetHomeDataRsp as the element type.
        return new TypeReference<BaseBeanArrayRsp<GetHomeDataRsp>>(){};
    }
}
