/*
 * Request that records a like or dislike on a news item or video, pairing
 * GetData.GetNewsSupportOrUnsupport with a single GetNewsSupportOrUnsupportRsp answer that carries
 * the counts afterwards.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetNewsSupportOrUnsupportRsp;

/**
 * 喜欢或不喜欢
 */
public class GetNewsSupportOrUnsupportReq extends BaseBeanReq<GetNewsSupportOrUnsupportRsp> {

    /**1 喜欢, 0 不喜欢*/
    public Object type = null;

    /**新闻或视频ID*/
    public Object key = null;

    @Override
    public String myAddr() {
        return GetData.GetNewsSupportOrUnsupport;
    }

    @Override
    public TypeReference<BaseBeanRsp<GetNewsSupportOrUnsupportRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetNewsSupportOrUnsupportRsp>>(){};
    }
}
