/*
 * Request for the user's own comments, pairing GetData.GetMineCommentList with an array answer of
 * GetMineCommentListRsp rows; num and offset are its fields.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetMineCommentListRsp;

/**
 * 我的评论
 */
public class GetMineCommentListReq extends BaseBeanArrayReq<GetMineCommentListRsp> {

    /** 获取数量 */
    public Object num = null;

    public Object offset = null;

    @Override
    public String myAddr() {
        return GetData.GetMineCommentList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetMineCommentListRsp>> myTypeReference() {
        // The trailing {} makes an anonymous subclass, so fastjson can still see the full generic
        // type after erasure.
        return new TypeReference<BaseBeanArrayRsp<GetMineCommentListRsp>>(){};
    }
}
