/*
 * Ties the activity file-upload request to GetData.PostActivityFileUpload and parses its reply as
 * a BaseBeanRsp of PostActivityFileUploadRsp; it declares no fields of its own.
 */
package com.alverix.xinjie.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostActivityFileUploadRsp;

/**
 * 活动文件上传
 */
public class PostActivityFileUploadReq extends BaseBeanReq<PostActivityFileUploadRsp> {

    @Override
    public String myAddr() {
        return GetData.PostActivityFileUpload;
    }

    @Override
    public TypeReference<BaseBeanRsp<PostActivityFileUploadRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<PostActivityFileUploadRsp>>(){};
    }
}
