/*
 * Maps the feedback request to GetData.PostFeedback, with the reply's data parsed as a plain
 * String.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;

/**
 * 意见反馈
 */
public class PostFeedbackReq extends BaseBeanReq<String> {

    @Override
    public String myAddr() {
        return GetData.PostFeedback;
    }

    @Override
    public TypeReference<BaseBeanRsp<String>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<String>>(){};
    }
}
