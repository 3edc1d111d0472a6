/*
 * Request for one category's news list, pairing GetData.GetNewsList with a list of GetHomeDataRsp
 * rows; catid picks the category and offset is sent alongside it.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;

/**
 * 分类新闻列表
 */
public class GetNewsListReq extends BaseBeanArrayReq<GetHomeDataRsp> {

    /**分类ID*/
    public Object catid = null;

    public Object offset = null;

    @Override
    public String myAddr() {
        return GetData.GetNewsList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetHomeDataRsp>> myTypeReference() {
        return new TypeReference<BaseBeanArrayRsp<GetHomeDataRsp>>(){};
    }
}
