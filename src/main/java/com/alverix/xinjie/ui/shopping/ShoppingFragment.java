/*
 * Shows the shop web page in a WebView and adds header buttons that open the search and user
 * screens. When the app reports a login, the page address carries the login authkey as a query
 * parameter. The page loads in initDatas and reloads when the login status changes to logged in.
 * Both loads use the WebView field that initViews sets, so initViews must run first.
 */
package com.alverix.xinjie.ui.shopping;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseFragment;
import com.alverix.xinjie.htmlTools.TDownloadListener;
import com.alverix.xinjie.htmlTools.TWebChromeClient;
import com.alverix.xinjie.htmlTools.TWebViewClient;
import com.alverix.xinjie.tools.WebUtil;
import com.alverix.xinjie.ui.me.UserMainActivity;
import com.alverix.xinjie.ui.news.SearchActivity;

public class ShoppingFragment extends BaseFragment implements View.OnClickListener {

    // 购物车
    private WebView webView;

    @Override
    protected void onLoginStatusInvalidate(boolean isLogin) {
        super.onLoginStatusInvalidate(isLogin);
        if (isLogin) {
            // Only a change to logged in reloads the page; a change to logged out leaves the
            // current page as it is.
            webView.loadUrl("https://shop.example/?authkey=" + App.getInstance().getLoginInfo().authkey);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shopping, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initViews(View contentView) {
        webView = getViewById(R.id.webView);
        WebUtil.setWebView(webView, getMActivity());

        webView.setDownloadListener(new TDownloadListener());
        webView.setWebChromeClient(new TWebChromeClient());

        webView.setWebViewClient(new TWebViewClient(getMActivity(), webView));
    }

    @Override
    protected void initListeners() {
        getViewById(R.id.home_search).setOnClickListener(this);
        getViewById(R.id.home_user).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // When no one is logged in, the query part is left out and the plain shop address loads.
        webView.loadUrl("https://shop.example/" + (App.getInstance().isLogin() ? "?authkey=" + App.getInstance().getLoginInfo().authkey : ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search:
                startActivity(SearchActivity.newIntent(getMActivity(), SearchActivity.class));
                break;
            case R.id.home_user:
                startActivity(UserMainActivity.newIntent(getMActivity(), UserMainActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView's child views are removed before it is destroyed. Any exception from either
        // step is printed and does not interrupt the fragment's destruction.
        try {
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
