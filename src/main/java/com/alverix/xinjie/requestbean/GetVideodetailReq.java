/*
 * Sends a request carrying newsid to GetData.GetVideodetail and parses the reply as a BaseBeanRsp
 * of GetVideodetailRsp.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetVideodetailRsp;

/**
 * 视频详情
 */
public class GetVideodetailReq extends BaseBeanReq<GetVideodetailRsp> {

    /**视频ID*/
    public Object newsid = null;

    @Override
    public String myAddr() {
        return GetData.GetVideodetail;
    }

    @Override
    public TypeReference<BaseBeanRsp<GetVideodetailRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetVideodetailRsp>>(){};
    }
}
