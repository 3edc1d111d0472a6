/*
 * Shows one news article from a home-feed item passed as a serializable intent extra. The item's
 * newsid drives a detail request, and its result fills a list header (title, source and time, the
 * HTML body in a web view, like and dislike counts) and the related-news rows. When comments may
 * be shown, a footer with hot comments is fetched in a second request. Every click goes through
 * one onClick: comment list, favorite, share dialog, direct sharing, like or dislike. The header
 * and footer view fields are assigned only while those views are built, so addData and
 * initListeners depend on initViews having run.
 */
package com.alverix.xinjie.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.AboutReadNewsAdapter;
import com.alverix.xinjie.adapter.NewsHotCommentListAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.htmlTools.HtmlParser;
import com.alverix.xinjie.htmlTools.Js2JavaInterface;
import com.alverix.xinjie.htmlTools.TWebChromeClient;
import com.alverix.xinjie.htmlTools.TWebView;
import com.alverix.xinjie.htmlTools.TWebViewClient;
import com.alverix.xinjie.requestbean.GetHotCommentListReq;
import com.alverix.xinjie.requestbean.GetNewsDetailsReq;
import com.alverix.xinjie.requestbean.GetNewsSupportOrUnsupportReq;
import com.alverix.xinjie.requestbean.PostAddOrDelFavoriteReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.responsebean.GetHotCommentListRsp;
import com.alverix.xinjie.responsebean.GetNewsDetailsRsp;
import com.alverix.xinjie.responsebean.GetNewsSupportOrUnsupportRsp;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.tools.WebUtil;
import com.alverix.xinjie.ui.dialog.MyUmShareListener;
import com.alverix.xinjie.ui.dialog.NewsShareDialog;
import com.alverix.xinjie.ui.me.LoginActivity;
import com.alverix.xinjie.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ShareAction action;
    private NewsShareDialog dialog;
    private TWebView webView;
    private TextView title,editor,fromAndTime;
    private CheckBox collect;
    private XRecyclerView recyclerView;
    private AboutReadNewsAdapter aboutAdapter;
    private TextView contentNum,shuo,share;
    private ImageView back;
    /**
     * Null until the detail request succeeds; share and comment navigation check it before use.
     */
    private GetNewsDetailsRsp newsDetails;
    /**
     * The home-feed item from the intent; it supplies newsid for requests and thumb for share
     * images.
     */
    private GetHomeDataRsp data;
    private CheckedTextView likeCT,unlikeCT;
    private View wechatFriendLayout,wechatLayout,sinaLayout,like,unlike;
    private RecyclerView hotRecyclerView;
    private NewsHotCommentListAdapter commentAdapter;
    private View footView,pinglunLayout;
    private MultiStateView stateView;

    public static Intent newIntent(Context mContext, Class mClass, GetHomeDataRsp rsp){
        Intent mIntent = new Intent();
        mIntent.setClass(mContext,mClass);
        mIntent.putExtra(Constant.Companion.getBEAN(),rsp);
        return  mIntent;
    }

    @Override
    protected int getLayoutId() {
        // Read here so that data is set before initData reads data.newsid.
        data = (GetHomeDataRsp) getIntent().getSerializableExtra(Constant.Companion.getBEAN());
        return R.layout.activity_news_details;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initViews(Bundle savedInstanceState) {
        stateView = getViewById(R.id.stateView);
        recyclerView = getViewById(R.id.recyclerView);
        pinglunLayout = getViewById(R.id.pinglunLayout);
        shuo = getViewById(R.id.shuo);
        contentNum = getViewById(R.id.contentNum);
        collect = getViewById(R.id.collect);
        share = getViewById(R.id.share);
        back = getViewById(R.id.back);
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        RecycleViewTool.getVerticalRecyclerView(recyclerView,this,false);
        // The list only holds the header, the related news and an optional footer, so
        // pull-to-refresh is off and load-more is ended at once.
        recyclerView.setPullRefreshEnabled(false);
        aboutAdapter = new AboutReadNewsAdapter(this);
        recyclerView.setAdapter(aboutAdapter);
        // Building the header also assigns title, webView, like, unlike and the share layouts,
        // which initListeners and addData use.
        recyclerView.addHeaderView(getHeaderView());
        recyclerView.setNoMore(true);
    }

    @Override
    protected void initData() {
        GetNewsDetailsReq req = new GetNewsDetailsReq();
        req.newsid = data.newsid;
        App.getInstance().requestJsonDataGet(req, new Response.Listener<BaseBeanRsp<GetNewsDetailsRsp>>() {
            @Override
            public void onResponse(BaseBeanRsp<GetNewsDetailsRsp> response) {
                // A null response shows the empty state with no toast; a non-1 status shows the
                // server message first.
                if(response!=null){
                    if(response.status==1){
                        newsDetails = response.info;
                        addData();
                        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }else {
                        showToast(response.msg);
                        stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }else {
                    stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        });
    }

    private void addData() {
        title.setText(newsDetails.title);
        // The source and creation time are joined with two spaces.
        fromAndTime.setText(newsDetails.copyfrom + "  " + newsDetails.created);
        webView.loadData(newsDetails.content);
        editor.setText("责任编辑："+ newsDetails.zebian);
        aboutAdapter.setList(newsDetails.relations);
        likeCT.setText(String.valueOf(newsDetails.likes));
        unlikeCT.setText(String.valueOf(newsDetails.dislikes));
        // The favorite box is checked only when iscollect is exactly 1.
        collect.setChecked(newsDetails.iscollect==1);
        if(newsDetails.allow_comment_add==0){
            shuo.setText("暂不支持评论");
            shuo.setClickable(false);
        }
        // When comments are hidden, the count is hidden and the method returns early, so no footer
        // is set, commentAdapter stays unset and no hot comments are requested.
        if(newsDetails.allow_comment_show==0){
            contentNum.setVisibility(View.GONE);
            return;
        }else {
            recyclerView.setFootView(getFootView());
        }

        GetHotCommentListReq hotCommentReq = new GetHotCommentListReq();
        // The hot-comment request is keyed by the feed item's newsid, not the one in the detail
        // response.
        hotCommentReq.key = data.newsid;
        App.getInstance().requestJsonArrayDataGet(hotCommentReq, new Response.Listener<BaseBeanArrayRsp<GetHotCommentListRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetHotCommentListRsp> response) {
                if(response!=null&&response.status==1){
                    // Only status 1 adds rows; a failed request has no error listener and leaves
                    // the footer list empty.
                    commentAdapter.addAll(response.info);
                }
            }
        }, null);
    }

    @Override
    protected void initListeners() {
        shuo.setOnClickListener(this);
        contentNum.setOnClickListener(this);
        share.setOnClickListener(this);
        back.setOnClickListener(this);
        like.setOnClickListener(this);
        unlike.setOnClickListener(this);
        wechatFriendLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        collect.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private View getHeaderView() {
        View headerView  = LayoutInflater.from(this).inflate(R.layout.layout_news_details_header,
                recyclerView, false);
        title  = headerView.findViewById(R.id.title);
        fromAndTime  = headerView.findViewById(R.id.fromAndTime);
        editor  = headerView.findViewById(R.id.editor);
        webView = headerView.findViewById(R.id.webView);
        like = headerView.findViewById(R.id.like);
        unlike = headerView.findViewById(R.id.unlike);

        wechatFriendLayout = headerView.findViewById(R.id.wechatFriendLayout);
        wechatLayout = headerView.findViewById(R.id.wechatLayout);
        sinaLayout = headerView.findViewById(R.id.sinaLayout);

        likeCT = headerView.findViewById(R.id.likeCT);
        unlikeCT = headerView.findViewById(R.id.unlikeCT);

        /*html处理*/
        webView.addJavascriptInterface(new Js2JavaInterface(this), HtmlParser.Js2JavaInterfaceName);
        WebUtil.setWebView(webView, this);
        // The body's default font size follows the app-wide setting.
        webView.getSettings().setDefaultFontSize(App.getInstance().getWebFontSize());
        webView.setWebChromeClient(new TWebChromeClient());
        // The web view client is given stateView along with the web view.
        webView.setWebViewClient(new TWebViewClient(this, webView, stateView, true));
        // A transparent background lets the header's own background show behind the article body.
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        headerView.requestFocus();
        return headerView;
    }

    public View getFootView() {
        // Each call inflates a new footer and replaces commentAdapter, so the hot-comment callback
        // fills whichever footer was built last.
        footView = LayoutInflater.from(this).inflate(R.layout.layout_news_details_foot, recyclerView, false);
        hotRecyclerView = footView.findViewById(R.id.recyclerView);
        hotRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new NewsHotCommentListAdapter(this);
        hotRecyclerView.setAdapter(commentAdapter);

        return footView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shuo:
                // The comment input opens the list with the write dialog already open; the comment
                // count opens it without.
                goCommentList(true);
                break;
            case R.id.contentNum:
                goCommentList(false);
                break;
            case R.id.collect:
                collect();
                break;
            case R.id.share:
                if (newsDetails != null) {
                    // The dialog is built once from the first loaded details and reused. The thumb
                    // falls back to an empty string when there is no feed item.
                    if (dialog == null) {
                        dialog = NewsShareDialog.newInstance(newsDetails.title, newsDetails.title,
                               data!=null?data.thumb:"", newsDetails.url,newsDetails.newsid);
                    }
                    dialog.show(getFragmentManager(), getLocalClassName());
                }else {
                    showToast("分享失败");
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.wechatFriendLayout:
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.wechatLayout:
                goShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.sinaLayout:
                goShare(SHARE_MEDIA.SINA);
                break;
            case R.id.like:
                setNewsSupport(true);
                break;
            case R.id.unlike:
                setNewsSupport(false);
                break;
        }
    }

    /**
     * Logged in, it sends a favorite request for this newsid. Logged out, it flips the box back
     * and opens login. The CheckBox has already toggled itself before onClick runs, so without the
     * flip back it would show an unsaved change.
     */
    private void collect() {
        if (App.getInstance().isLogin()) {
           PostAddOrDelFavoriteReq req = new PostAddOrDelFavoriteReq();
           req.newsid = data.newsid;
           req.type = 1;
           App.getInstance().requestJsonDataPost(null, req, new Response.Listener<BaseBeanRsp<String>>() {
               @Override
               public void onResponse(BaseBeanRsp<String> response) {
                   // Only a successful reply shows its message; the checkbox is not changed from
                   // the response.
                   if (response.isSuccess()) {
                       showToast(response.msg);
                   }
               }
           }, null);
        } else {
            collect.setChecked(!collect.isChecked());
            startActivity(LoginActivity.newIntent(this, LoginActivity.class));
        }
    }

    private void goCommentList(boolean isOpenComment) {
        // Navigation needs both the feed item and loaded details; before the details arrive, the
        // click does nothing.
        if (data != null && newsDetails != null) {
            String newsid = newsDetails.newsid;
            // Writing is allowed only when allow_comment_add is exactly 1; any other value opens
            // the list with writing turned off.
            boolean isAllowComment = false;
            if (newsDetails.allow_comment_add  == 1 ) {
                isAllowComment= true;
            }
            startActivity(NewsCommentListActivity.newIntent(this, NewsCommentListActivity.class,
                    newsid, isOpenComment,isAllowComment));
        }
    }

    private void setNewsSupport(final boolean isSupport) {
        // A vote is sent only while neither box is checked. A box is checked only after a
        // successful reply, so one accepted vote blocks further voting.
        if (unlikeCT.isChecked() || likeCT.isChecked()) return;
        /*喜欢或者不喜欢新闻*/
        GetNewsSupportOrUnsupportReq req = new GetNewsSupportOrUnsupportReq();
        req.type = isSupport ? 1 : 0;
        req.key = newsDetails.newsid ;
        App.getInstance().requestJsonDataGet(req, new Response.Listener<BaseBeanRsp<GetNewsSupportOrUnsupportRsp>>() {
            @Override
            public void onResponse(BaseBeanRsp<GetNewsSupportOrUnsupportRsp> response) {
                if (response.isSuccess()) {
                    if (isSupport) {
                        likeCT.setChecked(true);
                        // The count shown is the loaded count plus one, not a refetched value: 5
                        // likes loaded displays 6.
                        likeCT.setText(String.valueOf(newsDetails.likes + 1));
                        like.setBackgroundResource(R.drawable.news_liked_style);
                    } else {
                        unlikeCT.setChecked(true);
                        unlikeCT.setText(String.valueOf(newsDetails.dislikes + 1));
                        unlike.setBackgroundResource(R.drawable.news_liked_style);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast differs by vote direction; neither box is checked, so the user can try
                // again.
                showToast(isSupport ? "抱歉，请再喜欢一下" : "你真坏，就喜欢人家一下嘛");
            }
        });
    }

    private void goShare(SHARE_MEDIA code) {
        if (newsDetails == null) {
            showToast("分享失败");
        } else {
            // The share content is built once from the first loaded details; only the platform and
            // callback change between shares.
            if (action == null) {
                UMWeb web = new UMWeb(newsDetails.url);
                // Only a thumb that starts with "http" is used as a remote image; anything else,
                // null included, falls back to the app icon.
                if (data.thumb != null && data.thumb.startsWith("http")) {
                    web.setThumb(new UMImage(this, data.thumb));
                } else {
                    web.setThumb(new UMImage(this, R.mipmap.icon_square));
                }
                web.setDescription(newsDetails.title);
                web.setTitle(newsDetails.title);
                action = new ShareAction(this).withMedia(web);
            }
            action.setPlatform(code);
            action.setCallback(new MyUmShareListener(this, null, newsDetails.newsid)).share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the share SDK receives the answer from the target platform's
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Below 1000 the number is shown as is. Up to 9999 it is shown in thousands with one rounded
     * decimal, e.g. 1234 gives 12.34, rounds to 12, so "1.2千", while 3000 gives 3.0, shown as
     * "3千". From 10000 it is shown in ten-thousands the same way, e.g. 15500 gives "1.6万".
     */
    public String formatViews(int views) {
        String s  = "";
        if (views < 1000) {
            s = String.valueOf(views);
        } else if(views < 10000 && views >= 1000) {
            float temp = (float) (Math.round((views / 1000.00) * 10) / 10.0);
            s = (temp > (int) temp ? String.valueOf(temp) : String.valueOf((int) temp)) + "千";
        } else {
            float temp = (float) (Math.round((views / 10000.00) * 10) / 10.0);
            s = (temp > (int) temp ? String.valueOf(temp) : String.valueOf((int) temp)) + "万";
        }
        return s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure while tearing down the web view is printed and does not stop the activity from
        // finishing destruction.
        try {
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
