/*
 * Sends pid and key to GetData.PostComment and types the reply's data as a String rather than as a
 * response bean.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;

/**
 * 评论
 */
public class PostCommentReq extends BaseBeanReq<String> {

    public Object pid = null;
    public Object key= null;

    @Override
    public String myAddr() {
        return GetData.PostComment;
    }

    @Override
    public TypeReference<BaseBeanRsp<String>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<String>>(){};
    }
}
