/*
 * Opens a web address passed in its launching intent inside a TWebView that WebUtil sets up, with
 * a JavaScript bridge, a page client and a chrome client attached. newIntent packs the address and
 * a flag. initViews wires the view before initData loads the address, so the bridge and clients
 * are in place for the first page. When the flag is set, each title the page reports replaces the
 * head bar's title; otherwise the head bar keeps its own.
 */
package com.alverix.xinjie.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.htmlTools.HtmlParser;
import com.alverix.xinjie.htmlTools.Js2JavaInterface;
import com.alverix.xinjie.htmlTools.TWebChromeClient;
import com.alverix.xinjie.htmlTools.TWebView;
import com.alverix.xinjie.htmlTools.TWebViewClient;
import com.alverix.xinjie.tools.WebUtil;
import com.alverix.xinjie.view.TopHeadView;

/**
 * Shows a web page by its address.
 */
public class WebActivity extends BaseActivity {
    private static final String URL = "URL";
    private static final String PAGE_TITLE = "PAGE_TITLE";

    private TopHeadView headView;
    private TWebView webView;

    /** pageTitle: the page's own title is shown in the head bar. */
    public static Intent newIntent(Context context, String url, boolean pageTitle) {
        // Both extras are read back from getIntent(): URL once by initData, PAGE_TITLE each time a
        // title arrives.
        return new Intent(context, WebActivity.class).putExtra(URL, url).putExtra(PAGE_TITLE, pageTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        headView = getViewById(R.id.headView);
        webView = getViewById(R.id.webView);
        WebUtil.setWebView(webView, this);
        // Added before the first load, so page script can reach the bridge from the first page on,
        // under the name HtmlParser gives.
        webView.addJavascriptInterface(new Js2JavaInterface(this), HtmlParser.Js2JavaInterfaceName);
        webView.setWebViewClient(new TWebViewClient(this, webView));
        webView.setWebChromeClient(new TWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The default false keeps the head bar's title when the extra was never set.
                if (getIntent().getBooleanExtra(PAGE_TITLE, false)) {
                    headView.setHeadTitle(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    protected void initListeners() {
    }
}
