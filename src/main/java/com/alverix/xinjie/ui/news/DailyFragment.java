/*
 * Shows one web page: initViews sets up the WebView with the shared WebUtil settings and the
 * download, chrome and page clients, and initDatas loads the links URL of the GetTopCategoryRsp
 * bean passed in the fragment arguments. initDatas needs the webView field that initViews assigns,
 * so initViews has to run first.
 */
package com.alverix.xinjie.ui.news;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseFragment;
import com.alverix.xinjie.htmlTools.TDownloadListener;
import com.alverix.xinjie.htmlTools.TWebChromeClient;
import com.alverix.xinjie.htmlTools.TWebViewClient;
import com.alverix.xinjie.responsebean.GetTopCategoryRsp;
import com.alverix.xinjie.tools.WebUtil;

/**
 * 新闻 每日更新
 */

public class DailyFragment extends BaseFragment {
    private WebView webView;
    private GetTopCategoryRsp rsp ;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_daily,container,false);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initViews(View contentView) {
         webView = getViewById(R.id.webView);

        WebUtil.setWebView(webView, getMActivity());

        webView.setDownloadListener(new TDownloadListener());
        webView.setWebChromeClient(new TWebChromeClient());
        webView.setWebViewClient(new TWebViewClient(getMActivity(),webView));

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initDatas() {
        // The fragment must be created with arguments that hold a parcelable bean under the BEAN
        // key. Its links field is loaded unchanged as the page URL.
        rsp = getArguments().getParcelable(Constant.Companion.getBEAN());

        webView.loadUrl(rsp.links);


    }

}
