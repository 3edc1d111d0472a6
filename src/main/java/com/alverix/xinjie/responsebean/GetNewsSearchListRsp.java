/*
 * Bean for one search result row; unlike GetHomeDataRsp, it has copyfrom but no thumb.
 */
package com.alverix.xinjie.responsebean;

/**
 * 搜索结果; title 中的关键字带 font 标记
 */
public class GetNewsSearchListRsp {
    public String newsid;
    public int type;
    public int thumb_type;
    public String url;
    public String title;
    public String copyfrom;
    public String created;
    public int hot;
}
