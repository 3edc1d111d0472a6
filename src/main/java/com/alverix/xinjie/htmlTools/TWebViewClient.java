/*
 * Decides where a clicked link goes. http and https links load in the same WebView, or in a new
 * WebActivity when openLinkInNewPage is set. Any other scheme goes to the system as ACTION_VIEW
 * and is ignored if no app takes it. When a page finishes loading, the optional MultiStateView
 * switches to its content state.
 */
package com.alverix.xinjie.htmlTools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alverix.xinjie.ui.web.WebActivity;
import com.alverix.xinjie.view.MultiStateView;

/**
 * Opens http(s) links in place or, if openLinkInNewPage, in a new WebActivity; other schemes go to
 * the system. Shows the state view's content once the page has loaded.
 */
public class TWebViewClient extends WebViewClient {

    private final Activity activity;
    private final MultiStateView stateView;
    private final boolean openLinkInNewPage;

    public TWebViewClient(Activity activity, WebView webView) {
        this(activity, webView, null, false);
    }

    public TWebViewClient(Activity activity, WebView webView, boolean openLinkInNewPage) {
        this(activity, webView, null, openLinkInNewPage);
    }

    public TWebViewClient(Activity activity, WebView webView, MultiStateView stateView, boolean openLinkInNewPage) {
        this.activity = activity;
        this.stateView = stateView;
        this.openLinkInNewPage = openLinkInNewPage;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load the link itself.
            if (!openLinkInNewPage) return false;
            activity.startActivity(WebActivity.newIntent(activity, url, false));
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // nothing handles this scheme
        }
        // True for every other scheme, so the WebView never tries to load it, even when no app
        // handled it.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // stateView is null when built through the two shorter constructors.
        if (stateView != null) stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }
}
