/*
 * Multi-picture news detail screen. newIntent packs a GetHomeDataRsp under the BEAN key, and
 * getLayoutId reads it back into data. initData installs a fresh pager adapter and requests the
 * details by newsid. dataListener fills the picture pages, counters, favorite state and comment
 * controls, then stores the result in rsp. The comment list, share and page-change handlers all
 * read rsp, and the first two do nothing useful until it is set. Tapping a photo toggles the top,
 * bottom and caption areas. Favoriting needs a login, and activity results are passed on to
 * UMShareAPI.
 */
package com.alverix.xinjie.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.PictureDetailsListAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.network.MyErrorListener;
import com.alverix.xinjie.requestbean.GetNewsDetailsReq;
import com.alverix.xinjie.requestbean.PostAddOrDelFavoriteReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.responsebean.GetNewsDetailsRsp;
import com.alverix.xinjie.ui.dialog.NewsShareDialog;
import com.alverix.xinjie.ui.me.LoginActivity;
import com.alverix.xinjie.view.HackyViewPager;
import com.alverix.xinjie.view.ImageScrollView;
import com.alverix.xinjie.view.MultiStateView;
import com.umeng.socialize.UMShareAPI;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageActivity extends BaseActivity implements View.OnClickListener {
    private PictureDetailsListAdapter adapter;

    private TextView title, share;

    private HackyViewPager pager;

    private ImageScrollView scroll;
    private View topLayout, bottomLayout;
    private TextView message, comment, commentNum, index, total;
    private CheckBox collect, support;
    /**
     * Bean from the launching intent. Its newsid is used by both the detail request and the
     * favorite request.
     */
    private GetHomeDataRsp data;
    /**
     * Null until a detail response with status 1 arrives.
     */
    private GetNewsDetailsRsp rsp;

    /**
     * Share dialog, kept between share taps so it can be reused.
     */
    NewsShareDialog dialog;


    private MultiStateView mMultiStateView;

    public static Intent newIntent(Context mContext, Class mClass, GetHomeDataRsp rsp) {
        //跳转到多图页面上
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, mClass);
        mIntent.putExtra(Constant.Companion.getBEAN(), rsp);
        return mIntent;
    }

    @Override
    protected int getLayoutId() {
        // The extra is read as Serializable, matching the way newIntent stores it, so
        // GetHomeDataRsp has to travel as Serializable.
        data = (GetHomeDataRsp) getIntent().getSerializableExtra(Constant.Companion.getBEAN());
        return R.layout.activity_image;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        title = getViewById(R.id.title);
        share = getViewById(R.id.share);
        mMultiStateView = getViewById(R.id.mMultiStateView);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The reload buttons in the empty view and in the error view both lead to the same reload
        // branch in onClick.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.reload_data).setOnClickListener(this);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.error_reload_data).setOnClickListener(this);
        pager = getViewById(R.id.pager);
        scroll = getViewById(R.id.scroll);
        bottomLayout = getViewById(R.id.bottomLayout);
        topLayout = getViewById(R.id.topLayout);
        message = getViewById(R.id.message);
        comment = getViewById(R.id.shuo);
        collect = getViewById(R.id.collect);
        commentNum = getViewById(R.id.contentNum);
        index = getViewById(R.id.index);
        total = getViewById(R.id.total);

    }


    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void initData() {
        // A new adapter is created on every call, so a reload replaces the earlier pages instead
        // of adding to them.
        adapter = new PictureDetailsListAdapter(new photoTapListener());
        pager.setAdapter(adapter);

        GetNewsDetailsReq req = new GetNewsDetailsReq();
        req.newsid = data.newsid;
        // Failed requests go to MyErrorListener, which is given the state view.
        App.getInstance().requestJsonDataGet(req, new dataListener(), new MyErrorListener(mMultiStateView));
    }


    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        share.setOnClickListener(this);

        comment.setOnClickListener(this);
        commentNum.setOnClickListener(this);
        collect.setOnClickListener(this);

        pager.setOnPageChangeListener(new pageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shuo://评论
                // true opens the comment list with the comment entry open; the comment count below
                // passes false to open the list alone.
                goCommentList(true);

                break;
            case R.id.contentNum://评论列表
                goCommentList(false);
                break;
            case R.id.collect://收藏
                collect();
                break;
            case R.id.share://分享
                share();
                break;

            case R.id.back:
                onBackPressed();
                break;
            case R.id.reload_data:
            case R.id.error_reload_data:
                // Reload shows the loading state again and repeats the whole detail request.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                initData();
                break;
            default:
                break;
        }
    }


    /**
     * 评论
     */
    private void goCommentList(boolean isOpenComment) {
        if (rsp == null) {
            return;
        }
        String newsid = rsp.newsid;
        // allow_comment_add equal to 1 means new comments are permitted.
        boolean allowCommentAdd = rsp.allow_comment_add == 1;
        startActivity(NewsCommentListActivity.newIntent(this, NewsCommentListActivity.class, newsid, isOpenComment, allowCommentAdd));
    }

    /**
     * 收藏
     */
    private void collect() {
        // A logged-in user posts a favorite request with type 1 for this news item.
        if (App.getInstance().isLogin()) {
            PostAddOrDelFavoriteReq req = new PostAddOrDelFavoriteReq();
            req.newsid = data.newsid;
            req.type = 1;
            App.getInstance().requestJsonDataPost(null, req, new Response.Listener<BaseBeanRsp<String>>() {
                @Override
                public void onResponse(BaseBeanRsp<String> response) {
                    // Only a successful response shows the server message.
                    if (response.isSuccess()) {
                        showToast(response.msg);
                    }
                }
            }, null);
        } else {
            // The CheckBox has already toggled itself on click, so a user who is not logged in
            // gets it switched back before being sent to log in.
            collect.setChecked(!collect.isChecked());
            startActivity(LoginActivity.newIntent(this, LoginActivity.class));
        }
    }

    /**
     * 分享
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void share() {
        if (rsp == null) {
            showToast("分享失败");
            return;
        }

        // A new dialog is built on the first share or when the previous one is still added;
        // otherwise the existing one is shown again. The share image is the first picture's img,
        // or "" when there are no pictures.
        if (dialog == null || dialog.isAdded()) {
            dialog = NewsShareDialog.newInstance(rsp.title,
                    rsp.title,
                    rsp.zutu == null || rsp.zutu.size() <= 0 ? "" : rsp.zutu.get(0).img,
                    rsp.url,
                    rsp.newsid
            );
        }
        dialog.show(getFragmentManager(), getLocalClassName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to UMShareAPI as well as to the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private class photoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            // All three lines read scroll.isShown() before scroll changes, because scroll is
            // updated last. This makes the two bars and the caption toggle together.
            topLayout.setVisibility(scroll.isShown() ? View.GONE : View.VISIBLE);
            bottomLayout.setVisibility(scroll.isShown() ? View.GONE : View.VISIBLE);
            // INVISIBLE rather than GONE keeps the caption area's space in the layout while it is
            // hidden.
            scroll.setVisibility(scroll.isShown() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private class pageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // position indexes rsp.zutu, the same list given to the adapter. The counter shows it
            // counting from 1, so page 0 shows "1".
            GetNewsDetailsRsp.ZutuBean item = rsp.zutu.get(position);
            index.setText(String.valueOf(position + 1));
            message.setText(item.desc);
            title.setText(item.title);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are shown in ten-thousands with one
     * decimal and the 万 suffix. For example, 12345 becomes 12345 / 10000.0 * 10 = 12.345, which
     * rounds to 12 and then 1.2, giving "1.2万". 20000 gives 2.0 and so "2万", and 9999 stays
     * "9999".
     */
    public String formatViews(int views) {
        String s;
        if (views < 10000) {
            s = String.valueOf(views);

        } else {
            float temp = (float) (Math.round(views / 10000.0 * 10) / 10.0);
            StringBuilder builder = new StringBuilder();
            // A whole value is written without its ".0".
            if (!(temp > (int) temp)) {
                builder.append((int) temp);
            } else {
                builder.append(temp);
            }
            s = builder.append("万").toString();

        }
        return s;
    }


    private class dataListener implements Response.Listener<BaseBeanRsp<GetNewsDetailsRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetNewsDetailsRsp> response) {
            // Status 1 counts as success; anything else, including a null response, shows the
            // empty state.
            if (response != null && response.status == 1) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                // The views are filled only when there is at least one picture, but rsp is stored
                // in either case.
                if (response.info.zutu != null && response.info.zutu.size() > 0) {

                    title.setText(response.info.zutu.get(0).title);
                    // This plain count is replaced by the formatted one below when comments are
                    // shown.
                    commentNum.setText(String.valueOf(response.info.commentnum));
                    index.setText(String.valueOf(1));
                    total.setText("/" + response.info.zutu.size());
                    message.setText(response.info.zutu.get(0).desc);
                    adapter.addPictureData(response.info.zutu);
                    collect.setChecked(response.info.iscollect == 1);

                    if(response.info.allow_comment_add == 0) {
                        comment.setText("暂不支持评论");
                        // This runs after initListeners has set a click listener on comment, which
                        // makes it clickable, so turning clickable off here disables comment
                        // entry.
                        comment.setClickable(false);
                    }

                    if (response.info.allow_comment_show == 0) {
                        commentNum.setVisibility(View.GONE);
                    } else {
                        commentNum.setText(formatViews(response.info.commentnum));
                    }
                }
                // Storing rsp enables sharing, the comment list and page-change updates.
                rsp = response.info;
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }


}
