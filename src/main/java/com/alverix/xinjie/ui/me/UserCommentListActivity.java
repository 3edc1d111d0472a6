/*
 * Shows the current user's comments as a paged, pull-to-refresh list. One request object is
 * reused, and its offset is copied from the offset field before every GET. The refresh and
 * load-more listeners move that field and call initData again; the response and error handlers
 * roll it back when a later page fails, so that page is requested again. The first page drives the
 * state view and replaces the adapter list; later pages are appended.
 */
package com.alverix.xinjie.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.MineCommentListAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetMineCommentListReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetMineCommentListRsp;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.view.MultiStateView;
import com.alverix.xinjie.view.TopHeadView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class UserCommentListActivity extends BaseActivity {

    //headview
    private TopHeadView mTopHeadView;

    private MultiStateView stateView;
    private XRecyclerView recyclerView;

    private MineCommentListAdapter adapter;
    private GetMineCommentListReq req;

    /**
     * Offset of the page being requested, moved in steps of the page size; 0 means the first page
     * and decides between replace and append.
     */
    private int offset = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_comment_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.comment_back_headView);
        mTopHeadView.setHeadTitle("我的评论");

        stateView = getViewById(R.id.stateView);
        recyclerView = getViewById(R.id.recyclerView);

        // The loading state stays until the first reply arrives; the empty view gets its own image
        // and prompt here.
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        View viewStateEmpty = stateView.getView(MultiStateView.VIEW_STATE_EMPTY);
        ImageView emptyImage = viewStateEmpty.findViewById(R.id.image);
        emptyImage.setImageResource(R.drawable.pinglunbig);
        TextView emptyGuide = viewStateEmpty.findViewById(R.id.guide);
        emptyGuide.setText("暂时没有发布任何评论");

        RecycleViewTool.getVerticalRecyclerView(recyclerView,this,false);
        adapter = new MineCommentListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The request is built once and then reused, with num fixed to the page size; only offset
        // changes between calls.
        if(req == null){
            req = new GetMineCommentListReq();
            req.num = Constant.Companion.getPAGE_NUM();
        }

        req.offset = offset;

        App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetMineCommentListRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetMineCommentListRsp> response) {
                // Ends the refresh spinner for the first page and the load-more footer for any
                // other page, matching whichever gesture started the request.
                if(offset == 0)
                    recyclerView.refreshComplete();
                else
                    recyclerView.loadMoreComplete();
                if (response.status == 1 && response.info != null) {//status=1为返回Object，本接口返回数组--做下统一处理
                    if(offset == 0){
                        stateView.setViewState(response.info.size()> 0 ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);
                        adapter.setList(response.info);
                    }else{
                        adapter.addAll(response.info);
                    }

                    // A short page ends paging. With a page size of 20, a reply of 12 items sets
                    // no-more, while exactly 20 leaves load-more enabled even if nothing follows.
                    if(response.info.size() < Constant.Companion.getPAGE_NUM())
                        recyclerView.setNoMore(true);//保证都加载完毕
                }else{
                    // A non-success reply on the first page shows the empty view, not the error
                    // view; on later pages only the offset is rolled back.
                    if(offset == 0)
                    stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    else
                        offset -= Constant.Companion.getPAGE_NUM();//失败的一页下次重新加载
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the error view only for the first page. For a later page,
                // e.g. offset 20 with a page size of 20, offset goes back to 0, so the next
                // load-more asks for 20 again.
                if(offset == 0) {
                    recyclerView.refreshComplete();
                    stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                } else {
                    recyclerView.loadMoreComplete();
                    offset -= Constant.Companion.getPAGE_NUM();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from offset 0, so the reply replaces the list instead of
                // appending to it.
                offset = 0;
                initData();
            }

            @Override
            public void onLoadMore() {
                offset += Constant.Companion.getPAGE_NUM();
                initData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before super.onBackPressed() so that it is the result delivered
        // when this screen finishes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
