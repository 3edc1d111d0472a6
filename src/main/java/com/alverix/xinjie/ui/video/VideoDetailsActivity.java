/*
 * Shows one video by its id: it loads the video's details, sets up the player and a header with
 * title, view count and vote buttons, then pages the video's comments into a list below that
 * header. The id comes from the launch intent's extra; initData asks for the details, and on
 * success addData fills the views and, unless comments are hidden, starts getCommentData. Refresh,
 * load-more and a posted comment all reload comments through the shared offset field, while clicks
 * open the comment and share dialogs, toggle collecting and send a like or dislike. The response
 * handlers use views set in initViews and getHeaderView, so those must exist before any reply
 * arrives.
 */
package com.alverix.xinjie.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.MainActivity;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.NewsCommentListAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetCommentListReq;
import com.alverix.xinjie.requestbean.GetNewsSupportOrUnsupportReq;
import com.alverix.xinjie.requestbean.GetVideodetailReq;
import com.alverix.xinjie.requestbean.PostAddOrDelFavoriteReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetCommentListRsp;
import com.alverix.xinjie.responsebean.GetNewsSupportOrUnsupportRsp;
import com.alverix.xinjie.responsebean.GetVideodetailRsp;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.ui.dialog.NewsShareDialog;
import com.alverix.xinjie.ui.dialog.WriteCommentDialog;
import com.alverix.xinjie.ui.me.LoginActivity;
import com.alverix.xinjie.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/*
 * 小视频播放
 * */
public class VideoDetailsActivity extends BaseActivity implements View.OnClickListener, WriteCommentDialog.OnUpdateCommentListener {
    /**
     * Extra name that newIntent writes the video id under and getLayoutId reads it back from.
     */
    private static final String KEY = "KEY";
    private String newsid;
    private View pinglunLayout;
    private TextView shuo, contentNum, share;
    private CheckBox collect;
    private MultiStateView stateView;
    private XRecyclerView recyclerView;
    private JCVideoPlayerStandard player;

    private TextView title, views;
    private CheckedTextView support, unsupport;
    private View emptyView;
    private NewsCommentListAdapter adapter;

    /**
     * The target class is passed in, so the same helper builds an intent for any activity; only
     * the id travels in it.
     */
    public static Intent newIntent(Context mContext, Class mClass, String newsid) {
        Intent intent = new Intent(mContext, mClass);
        intent.putExtra(KEY, newsid);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // If the extra is absent, newsid stays null and both the detail and comment requests go
        // out without an id. The video's id is also its key for comments, votes and shares.
        if (getIntent().hasExtra(KEY)) {
            newsid = getIntent().getStringExtra(KEY);
            commentKey = newsid;
        }
        return R.layout.activity_video_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pinglunLayout = getViewById(R.id.pinglunLayout);
        shuo = getViewById(R.id.shuo);
        contentNum = getViewById(R.id.contentNum);
        collect = getViewById(R.id.collect);
        share = getViewById(R.id.share);

        player = getViewById(R.id.player);

        stateView = getViewById(R.id.stateView);
        // Stays loading until the detail reply switches it to content, empty or error.
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        recyclerView = getViewById(R.id.recyclerView);
        RecycleViewTool.getVerticalRecyclerView(recyclerView, this, false);
        // The header scrolls with the comments and holds the title, view count, vote buttons and
        // the empty-comments view that later code shows and hides.
        recyclerView.addHeaderView(getHeaderView());
        adapter = new NewsCommentListAdapter(this);
        recyclerView.setAdapter(adapter);


    }

    private View getHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.layout_video_details_header, recyclerView, false);

        title = header.findViewById(R.id.title);
        views = header.findViewById(R.id.views);
        support = header.findViewById(R.id.support);
        unsupport = header.findViewById(R.id.unSupport);
        emptyView = header.findViewById(R.id.emptyView);
        return header;
    }

    @Override
    protected void initData() {
        // Details are fetched only while offset is 0, as it is on first load; refresh and
        // load-more call getCommentData directly and never fetch the details again.
        if (offset == 0) {
            GetVideodetailReq req = new GetVideodetailReq();
            req.newsid = newsid;
            App.getInstance().requestJsonDataGet(req, new Response.Listener<BaseBeanRsp<GetVideodetailRsp>>() {
                @Override
                public void onResponse(BaseBeanRsp<GetVideodetailRsp> response) {
                    if (response.isSuccess()) {
                        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // Kept for later clicks: sharing reads title, poster and share_url, and
                        // voting reads likes and dislikes.
                        data = response.info;
                        addData();
                    } else {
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

    }

    private void addData() {
        // The poster goes into the player's thumbnail, with default_news as its placeholder image.
        GlideTools.Glide(this, data.poster, player.thumbImageView, R.drawable.default_news);
        player.setUp(data.video
                , 1, "");
        player.setAllControlsVisible(View.GONE, View.GONE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        player.backButton.setVisibility(View.GONE);
        player.tinyBackImageView.setVisibility(View.GONE);

        title.setText(data.title);
        views.setText(formatViews(data.scans));
        support.setText(String.valueOf(data.likes) + "赞");
        // Only an iscollect of 1 checks the box; every other value leaves it unchecked.
        collect.setChecked(data.iscollect == 1);


        // With comment posting off, the prompt text is replaced and made unclickable.
        if (data.allow_comment_add == 0) {
            shuo.setText("暂不支持评论");
            shuo.setClickable(false);
        }
        // With comments hidden, no comment request goes out: the count is hidden, the empty view
        // shown, both list indicators closed and pull-to-refresh turned off.
        if (data.allow_comment_show == 0) {
            contentNum.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
            recyclerView.setPullRefreshEnabled(false);
        } else {
            getCommentData();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reloads only the first page of comments; the video details are not fetched
                // again.
                offset = 0;
                getCommentData();
            }

            @Override
            public void onLoadMore() {
                // Moves forward one page before the request, e.g. with a page size of 10, offset
                // goes 0, 10, 20; failed requests step it back.
                offset += Constant.Companion.getPAGE_NUM();
                getCommentData();
            }
        });
        shuo.setOnClickListener(this);
        contentNum.setOnClickListener(this);
        share.setOnClickListener(this);
        collect.setOnClickListener(this);
        support.setOnClickListener(this);
        unsupport.setOnClickListener(this);
    }


    /*
     * 格式化阅读量
     * */
    public String formatViews(int views) {
        // Counts below 10000 print as they are; larger ones print in units of 万 rounded to one
        // decimal, dropping a trailing .0. E.g. 123456 gives 12.3456 → 123 → 12.3 → "12.3万";
        // 150000 gives 15.0 → "15万"; 99999 rounds up to "10万".
        String s;
        if (views < 10000) {
            s = String.valueOf(views);
        } else {
            float temp = (float) (Math.round(views / 10000.0 * 10) / 10.0);
            s = new StringBuilder().append(temp > (int) temp ? String.valueOf(temp) : String.valueOf((int) temp)).append("万").toString();
        }
        return s;
    }

    @Override
    public void finish() {
        // Calls MainActivity.playerPause only once initViews has set the player.
        if (player != null) {
            MainActivity.playerPause();
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shuo:
            case R.id.contentNum:
                // The dialog is built once with the video's key and reused; this activity is its
                // update listener, and onUpdate reloads the comment list.
                if (dialog == null) {
                    dialog = WriteCommentDialog.newIntent(commentKey, "0");
                    dialog.setUpdateListener(this);
                }
                dialog.show(getFragmentManager(), getLocalClassName());
                break;
            case R.id.collect:
                collect();
                break;
            case R.id.share: {
                // Sharing needs the loaded details, so before they arrive, or after the load
                // failed, only a toast is shown.
                if (data != null) {
                    if (shareDialog == null) {
                        // Built on the first share and reused afterwards with the same details.
                        shareDialog = NewsShareDialog.newInstance(data.title, data.title, data != null ? data.poster : "", data.share_url, commentKey);
                    }
                    shareDialog.show(getFragmentManager(), getLocalClassName());
                } else {
                    showToast("分享失败");
                }
                break;
            }
            case R.id.back:
                finish();
                break;
            case R.id.support:
                setSupport(true);
                break;
            case R.id.unSupport:
                setSupport(false);
                break;
        }
    }


    private void collect() {
        // The click has already toggled the checkbox, so it is flipped back before the login
        // screen opens.
        if (!App.getInstance().isLogin()) {
            collect.setChecked(!collect.isChecked());
            startActivity(LoginActivity.newIntent(this, LoginActivity.class));
        } else {
            PostAddOrDelFavoriteReq req = new PostAddOrDelFavoriteReq();
            req.newsid = newsid;
            // The request does not carry the checkbox state; on success only the server's message
            // is toasted, and the checkbox is left as the click set it.
            req.type = 3;
            App.getInstance().requestJsonDataPost(null, req, new Response.Listener<BaseBeanRsp<String>>() {
                @Override
                public void onResponse(BaseBeanRsp<String> response) {
                    if (response.isSuccess()) {
                        showToast(response.msg);
                    }
                }
            }, null);
        }
    }


    private void setSupport(final boolean isSupport) {
        // Allows one vote per screen: once either button is checked, later clicks send nothing. A
        // button is checked only after a successful reply, so a failed vote can be retried.
        if (!unsupport.isChecked() && !support.isChecked()) {
            GetNewsSupportOrUnsupportReq req = new GetNewsSupportOrUnsupportReq();
            req.type = isSupport ? 1 : 0;
            req.key = commentKey;
            App.getInstance().requestJsonDataGet(req, new Response.Listener<BaseBeanRsp<GetNewsSupportOrUnsupportRsp>>() {
                @Override
                public void onResponse(BaseBeanRsp<GetNewsSupportOrUnsupportRsp> response) {
                    if (response.isSuccess()) {
                        if (isSupport) {
                            support.setChecked(true);
                            // Shows the loaded count plus one, without the 赞 suffix that addData
                            // used.
                            support.setText(String.valueOf(data.likes + 1));
                        } else {
                            unsupport.setChecked(true);
                            unsupport.setText(String.valueOf(data.dislikes + 1));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only a network error gives feedback; a reply that is not a success changes
                    // nothing.
                    showToast(isSupport ? "抱歉，请再喜欢一下" : "你真坏，就喜欢人家一下嘛");
                }
            });
        }
    }

    /**
     * Null until the detail request succeeds.
     */
    private GetVideodetailRsp data;
    private NewsShareDialog shareDialog;
    private WriteCommentDialog dialog;
    /**
     * Comment paging position shared by initData, the loading listener and getCommentData; the
     * callbacks read it when the reply arrives.
     */
    int offset = 0;

    public void getCommentData() {
        // Falls back to the video id, which is null too if the intent had no extra.
        if (commentKey == null || commentKey.length() == 0) {
            commentKey = newsid;
        }
        GetCommentListReq commentListReq = new GetCommentListReq();
        commentListReq.key = commentKey;
        commentListReq.offset = offset;
        commentListReq.num = Constant.Companion.getPAGE_NUM();
        App.getInstance().requestJsonArrayDataGet(commentListReq, new Response.Listener<BaseBeanArrayRsp<GetCommentListRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetCommentListRsp> response) {
                // Success means status 1 with a non-null list; anything else closes the matching
                // indicator.
                if (response != null && response.status == 1 && response.info != null) {
                    // First page: it replaces the list and hides the empty view. A short non-empty
                    // page turns load-more off, an empty page shows the empty view instead, and a
                    // full page leaves load-more on.
                    if (offset == 0) {
                        adapter.setList(response.info);
                        recyclerView.refreshComplete();
                        emptyView.setVisibility(View.GONE);
                        if (response.info != null && response.info.size() < Constant.Companion.getPAGE_NUM()
                                && response.info.size() > 0) {
                            recyclerView.setNoMore(true);
                        } else if (response.info.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Later pages are appended, and a short one ends loading, e.g. 4 items
                        // against a page size of 10.
                        adapter.addAll(response.info);
                        recyclerView.loadMoreComplete();
                        if (response.info != null && response.info.size() < Constant.Companion.getPAGE_NUM()) {
                            recyclerView.setNoMore(true);
                        }
                    }
                } else if (offset == 0) {
                    recyclerView.refreshComplete();
                } else {
                    // The failed page is asked for again by the next load-more.
                    offset -= Constant.Companion.getPAGE_NUM();
                    recyclerView.loadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (offset == 0) {
                    recyclerView.refreshComplete();
                } else {
                    offset -= Constant.Companion.getPAGE_NUM();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Key for comments, votes, the comment dialog and sharing; it is set from the video id.
     */
    String commentKey;

    @Override
    public void onUpdate() {
        // Starts the list's refresh, which goes through onRefresh: offset back to 0 and the first
        // comment page reloaded.
        recyclerView.refresh();
    }
}
