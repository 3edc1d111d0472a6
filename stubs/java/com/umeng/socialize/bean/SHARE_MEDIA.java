/* A small stand-in for the UMeng share SDK (com.umeng.socialize), written for this project. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
