package com.alverix.xinjie.ui.me;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.NotificationListAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetNoticeListReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetNoticeListRsp;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.view.MultiStateView;
import com.alverix.xinjie.view.TopHeadView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Paged notice list with pull-to-refresh and load-more, driven by offset.
 */
public class NotificationCenterActivity extends BaseActivity {

    private TopHeadView mTopHeadView;

    private MultiStateView stateView;
    private XRecyclerView recyclerView;
    private NotificationListAdapter adapter;

    private GetNoticeListReq req;
    /**
     * Index of the first item of the next page requested. 0 means first page or refresh.
     */
    private int offset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_center;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.notification_back_headView);
        mTopHeadView.setHeadTitle("通知中心");

        stateView = getViewById(R.id.stateView);
        recyclerView = getViewById(R.id.recyclerView);
        // Loading stays until the first response. Later states are content with data, empty when
        // the list is empty or the status fails, and error on a network error.
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        RecycleViewTool.getVerticalRecyclerView(recyclerView, this, false);
        adapter = new NotificationListAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        // The request object is built once and reused. Only offset changes between calls.
        if (req == null) {
            req = new GetNoticeListReq();
            req.num = Constant.Companion.getPAGE_NUM();
        }
        req.offset = offset;
        App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetNoticeListRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetNoticeListRsp> response) {
                // The current offset decides which indicator to stop, refresh or load-more.
                if (offset == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (response.status == 1 && response.info != null) {
                    if (offset == 0) {
                        stateView.setViewState(response.info.size() > 0 ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);
                        adapter.setList(response.info);
                    } else {
                        adapter.addAll(response.info);
                    }
                    // A page shorter than PAGE_NUM is the last one, so load-more is switched off.
                    if (response.info.size() < Constant.Companion.getPAGE_NUM()) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // A failed later page leaves the items already shown and is asked for again by
                    // the next load-more. Only the first page switches to the empty state.
                    if (offset == 0) {
                        stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        offset -= Constant.Companion.getPAGE_NUM();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same for a network error, with the error state.
                if (offset == 0) {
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
                offset = 0;
                initData();
            }

            @Override
            public void onLoadMore() {
                // With a page size of 10, offsets go 0, 10, 20. The value advances before the
                // request and goes back if it fails.
                offset = offset + Constant.Companion.getPAGE_NUM();
                initData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
