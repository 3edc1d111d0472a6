/*
 * Both counts are ints, filled by fastjson from the single info object.
 */
package com.alverix.xinjie.responsebean;

/**
 * 喜欢/不喜欢后的数量
 */
public class GetNewsSupportOrUnsupportRsp {
    public int likes;
    public int dislikes;
}
