/*
 * Sends an Object key to GetData.SetVideoScans and reads the reply's data as a String, matching
 * SetShareReq except for the key's type.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;

/**
 * 设置视频点击量
 */
public class SetVideoScansReq extends BaseBeanReq<String> {

    public Object key = null;

    @Override
    public String myAddr() {
        return GetData.SetVideoScans;
    }

    @Override
    public TypeReference<BaseBeanRsp<String>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<String>>(){};
    }
}
