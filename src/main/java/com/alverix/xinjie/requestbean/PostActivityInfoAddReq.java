/*
 * Maps the activity-publish request to GetData.PostActivityInfoAdd; because the payload type is
 * String, the reply's data is read as raw text, not as a bean.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;

/**
 * 发布活动信息
 */
public class PostActivityInfoAddReq extends BaseBeanReq<String> {

    @Override
    public String myAddr() {
        return GetData.PostActivityInfoAdd;
    }

    @Override
    public TypeReference<BaseBeanRsp<String>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<String>>(){};
    }
}
