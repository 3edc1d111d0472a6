/*
 * Bean for the welcome advert: image, link, title and an int time.
 */
package com.alverix.xinjie.responsebean;

/**
 * 欢迎广告
 */
public class GetWelcomeAdRsp {
    public String img;
    public String url;
    public String title;
    public int time;
}
