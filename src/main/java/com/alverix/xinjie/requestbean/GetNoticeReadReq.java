/*
 * Request that marks one notice, chosen by mid, as read; its answer is a single StatusMsg holding
 * only a message.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.StatusMsg;

/**
 * 通知标记已读
 */
public class GetNoticeReadReq extends BaseBeanReq<StatusMsg> {

    /** 通知ID */
    public Object mid = null;

    @Override
    public String myAddr() {
        return GetData.GetNoticeRead;
    }

    @Override
    public TypeReference<BaseBeanRsp<StatusMsg>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<StatusMsg>>(){};
    }
}
