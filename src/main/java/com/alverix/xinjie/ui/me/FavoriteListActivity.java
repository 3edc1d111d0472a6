/*
 * Shows the user's favorites in a paged XRecyclerView inside a MultiStateView. offset is the
 * shared page position: refresh sets it to 0 and load-more advances it by PAGE_NUM before calling
 * initData. initData requests PAGE_NUM items from that offset. The first page replaces the list
 * and selects the content or empty state, and later pages are appended. A page shorter than
 * PAGE_NUM turns off load-more.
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
import com.alverix.xinjie.adapter.FavoriteListAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetFavoriteListReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetFavoriteListRsp;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.view.MultiStateView;
import com.alverix.xinjie.view.TopHeadView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FavoriteListActivity extends BaseActivity {
    private TopHeadView mTopHeadView;
    private MultiStateView stateView;
    private XRecyclerView recyclerView;
    private FavoriteListAdapter adapter;
    private GetFavoriteListReq req;
    /**
     * Index of the first item of the page being loaded, always a multiple of PAGE_NUM.
     */
    private int offset = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.favorite_back_headView);
        mTopHeadView.setHeadTitle("个人收藏");
        stateView = getViewById(R.id.stateView);
        recyclerView = getViewById(R.id.recyclerView);
        // Shows the loading state until the first response picks content, empty or error.
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // Replaces the image and text of the shared empty-state layout for this screen.
        View empty = stateView.getView(MultiStateView.VIEW_STATE_EMPTY);
        ImageView image = empty.findViewById(R.id.image);
        image.setImageResource(R.drawable.bookbig);
        TextView tvGuide = empty.findViewById(R.id.guide);
        tvGuide.setText("暂时没有收藏内容");
        RecycleViewTool.getVerticalRecyclerView(recyclerView, this, false);
        adapter = new FavoriteListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The request is built once with a fixed page size and then reused by refresh and
        // load-more.
        if (req == null) {
            req = new GetFavoriteListReq();
            req.num = Constant.Companion.getPAGE_NUM();
        }
        // Copied on every call because the reused request still holds the previous page's offset.
        req.offset = offset;
        App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetFavoriteListRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetFavoriteListRsp> response) {
                // Both completions are called because the same callback serves refresh and
                // load-more.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (response != null && response.status == 1&&response.info!=null) {
                    if (offset == 0) {
                        // A first page with zero items shows the empty state rather than an empty
                        // list.
                        stateView.setViewState(response.info.size() > 0 ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);
                        adapter.setList(response.info);
                    } else {
                        adapter.addAll(response.info);
                    }
                    // With a page size of 10, a reply of 7 items ends paging; a full last page
                    // ends it on the next load, which returns fewer.
                    if(response.info.size()<Constant.Companion.getPAGE_NUM()){
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // A failed later page leaves the loaded list as it is and is asked for again
                    // by the next load-more.
                    if (offset == 0) {
                        stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        // Rolls offset back so the next load-more asks for the same page.
                        offset -= Constant.Companion.getPAGE_NUM();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // The error state is for the first page; a failed later page is handled as above.
                if (offset == 0) {
                    stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                } else {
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
                // A refresh always starts from the first page, which replaces the list.
                offset=0;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Advances by one page before loading, for example from 0 to PAGE_NUM.
                offset = offset + Constant.Companion.getPAGE_NUM();
                initData();
            }
        });
    }
}
