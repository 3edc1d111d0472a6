/*
 * Request for the home page focus images, with no fields of its own; its answer is a list of
 * GetHomeDataRsp, the same row type the category news list uses.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;

/**
 * 首页焦点图
 */
public class GetNewsListFocusReq extends BaseBeanArrayReq<GetHomeDataRsp> {

    @Override
    public String myAddr() {
        return GetData.GetNewsListFocus;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetHomeDataRsp>> myTypeReference() {
        return new TypeReference<BaseBeanArrayRsp<GetHomeDataRsp>>(){};
    }
}
