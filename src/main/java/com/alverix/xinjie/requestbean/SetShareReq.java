/*
 * Carries a String key to GetData.SetShare and reads the reply's data as a String; here key is
 * typed String, not Object as in SetVideoScansReq.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;

/**
 * 增加分享次数
 */
public class SetShareReq extends BaseBeanReq<String> {

    /**视频或者新闻ID*/
    public String key = null;

    @Override
    public String myAddr() {
        return GetData.SetShare;
    }

    @Override
    public TypeReference<BaseBeanRsp<String>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<String>>(){};
    }
}
