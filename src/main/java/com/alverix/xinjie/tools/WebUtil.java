/*
 * Applies the app's shared WebView settings: JavaScript and DOM storage on, pages fitted to the
 * screen width, and zoom and the vertical scrollbar off.
 */
package com.alverix.xinjie.tools;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common WebView settings.
 */
public class WebUtil {

    public static void setWebView(WebView webView, Context context) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(false);
        s.setDefaultTextEncodingName("utf-8");
        webView.setVerticalScrollBarEnabled(false);
    }
}
