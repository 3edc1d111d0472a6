/*
 * Requests one page of comments for a news item or video by GET; key, offset and num become query
 * parameters when non-null, and the answer is parsed into a BaseBeanArrayRsp of GetCommentListRsp.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetCommentListRsp;

/**
 * 评论列表
 */
public class GetCommentListReq extends BaseBeanArrayReq<GetCommentListRsp> {

    /**新闻或视频ID*/
    public Object key = null;

    /**
     * Stays out of the query while null.
     */
    public Object offset = null;

    /**获取数量*/
    public Object num = Constant.Companion.getPAGE_NUM();

    @Override
    public String myAddr() {
        return GetData.GetCommentList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetCommentListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanArrayRsp<GetCommentListRsp>>(){};
    }
}
