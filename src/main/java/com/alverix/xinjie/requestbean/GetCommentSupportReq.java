/*
 * Likes a comment: cid is sent when non-null, and the answer's info is read as a
 * ResponseCodeMessage. Either App path may send it; a POST with its own map ignores cid.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.ResponseCodeMessage;

/**
 * 评论点赞
 */
public class GetCommentSupportReq extends BaseBeanReq<ResponseCodeMessage> {

    /**评论ID*/
    public Object cid = null;

    @Override
    public String myAddr() {
        return GetData.GetCommentSupport;
    }

    @Override
    public TypeReference<BaseBeanRsp<ResponseCodeMessage>> myTypeReference() {
        // The anonymous subclass keeps BaseBeanRsp<ResponseCodeMessage> intact at runtime for
        // fastjson.
        return new TypeReference<BaseBeanRsp<ResponseCodeMessage>>(){};
    }
}
