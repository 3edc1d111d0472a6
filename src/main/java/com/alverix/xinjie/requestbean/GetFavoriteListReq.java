/*
 * Requests the user's favourites by GET and parses them into a BaseBeanArrayRsp of
 * GetFavoriteListRsp; both num and offset start null, so neither is sent unless the caller sets
 * it.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetFavoriteListRsp;

/**
 * 收藏列表
 */
public class GetFavoriteListReq extends BaseBeanArrayReq<GetFavoriteListRsp> {

    /** 获取数量 */
    public Object num = null;

    public Object offset = null;

    @Override
    public String myAddr() {
        return GetData.GetFavoriteList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetFavoriteListRsp>> myTypeReference() {
        // The empty anonymous subclass is what carries the generic element type through to
        // fastjson.
        return new TypeReference<BaseBeanArrayRsp<GetFavoriteListRsp>>(){};
    }
}
