/* A small stand-in for the UMeng share SDK (com.umeng.socialize), written for this project. */
package com.umeng.socialize.media;

/** A web page to share: its address and title (description and thumbnail are accepted and unused). */
public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
