package com.alverix.xinjie.htmlTools;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alverix.xinjie.App;

/**
 * WebView that shows an html fragment wrapped by HtmlParser, relative to the server address.
 */
public class TWebView extends WebView {

    public TWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadData(String html) {
        loadDataWithBaseURL(App.getInstance().getServer(), HtmlParser.wrap(html), "text/html", "utf-8", null);
    }
}
