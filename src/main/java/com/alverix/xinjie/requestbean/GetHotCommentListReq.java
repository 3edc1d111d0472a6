/*
 * Requests the hot comments of a news item or video by GET; key is the only parameter, left out
 * while null, and the answer becomes a BaseBeanArrayRsp of GetHotCommentListRsp.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetHotCommentListRsp;

/**
 * 热门评论
 */
public class GetHotCommentListReq extends BaseBeanArrayReq<GetHotCommentListRsp> {

    /**新闻或视频ID*/
    public Object key = null;

    @Override
    public String myAddr() {
        return GetData.GetHotCommentList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetHotCommentListRsp>> myTypeReference() {
        // The anonymous subclass keeps the element type for fastjson.
        return new TypeReference<BaseBeanArrayRsp<GetHotCommentListRsp>>(){};
    }
}
