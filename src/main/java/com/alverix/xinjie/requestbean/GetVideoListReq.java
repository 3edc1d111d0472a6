/*
 * Carries catid, offset and num on a request bound to GetData.GetVideoList. Unlike the
 * single-object requests, it expects an array-form reply, a BaseBeanArrayRsp of GetVideoListRsp
 * items.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetVideoListRsp;

/**
 * 视频列表
 */
public class GetVideoListReq extends BaseBeanArrayReq<GetVideoListRsp> {

    /**频道ID,视频频道id*/
    public Object catid = null;

    /**
     * Stays null until a caller assigns it; as an Object field it accepts a number or a string
     * alike.
     */
    public Object offset = null;

    /**
     * 获取数量
     */
    public Object num = Constant.Companion.getPAGE_NUM();

    @Override
    public String myAddr() {
        return GetData.GetVideoList;
    }

    @Override
    public TypeReference<BaseBeanArrayRsp<GetVideoListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanArrayRsp<GetVideoListRsp>>(){};
    }
}
