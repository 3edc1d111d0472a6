/*
 * Serializable news list row shared by several lists; ZutuBean must be Serializable too, or
 * serializing a row that has zutu images would fail.
 */
package com.alverix.xinjie.responsebean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表项 (首页、分类、焦点图、相关新闻)
 */
public class GetHomeDataRsp implements Serializable {
    public int type;
    public int thumb_type;
    public String newsid;
    public String url;
    public String thumb;
    public String title;
    public String created;
    public int hot;
    public List<ZutuBean> zutu;

    public static class ZutuBean implements Serializable {
        public String img;
    }
}
