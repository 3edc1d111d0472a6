package com.alverix.xinjie.htmlTools;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alverix.xinjie.ui.web.WebActivity;

/**
 * The page's JS bridge (named HtmlParser.Js2JavaInterfaceName): a tapped image opens in WebActivity.
 */
public class Js2JavaInterface {

    private final Activity activity;

    public Js2JavaInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openImage(String url) {
        activity.startActivity(WebActivity.newIntent(activity, url, false));
    }
}
