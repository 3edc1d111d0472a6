/*
 * Bean holding the url returned for an uploaded activity file.
 */
package com.alverix.xinjie.responsebean;

/**
 * 活动文件上传结果
 */
public class PostActivityFileUploadRsp {
    public String url;
}
