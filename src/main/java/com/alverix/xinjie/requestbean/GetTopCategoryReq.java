/*
 * Request for the news categories, with no fields; NewsFragment turns its list of
 * GetTopCategoryRsp items into the category tabs and pages.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetTopCategoryRsp;

/**
 * 新闻分类
 */
public class GetTopCategoryReq extends BaseBeanArrayReq<GetTopCategoryRsp> {

    @Override
    public String myAddr() {
        return GetData.GetTopCategory;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetTopCategoryRsp>> myTypeReference() {
        return new TypeReference<BaseBeanArrayRsp<GetTopCategoryRsp>>(){};
    }
}
