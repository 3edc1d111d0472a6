/*
 * Shows one news category as a paged list with pull-to-refresh. The category bean comes from the
 * fragment arguments, and initDatas needs it for its request. Refresh sets the shared offset back
 * to 0 and load-more moves it forward by one page before each request. A first-page reply replaces
 * the adapter's rows and a later reply appends to them. A short page turns off further loading.
 */
package com.alverix.xinjie.ui.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.NewsListAdapter;
import com.alverix.xinjie.base.BaseFragment;
import com.alverix.xinjie.requestbean.GetNewsListReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.responsebean.GetTopCategoryRsp;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewsListFragment extends BaseFragment {

    // 数据对象
    private GetTopCategoryRsp data;
    // 偏移量
    private int offset = 0;
    // 请求对象
    private GetNewsListReq req;

    // 视图对象
    private MultiStateView stateView;
    private XRecyclerView recyclerView;

    private NewsListAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        // The arguments must hold the category bean under this key, because initDatas reads its
        // catid when it builds the first request.
        data = getArguments().getParcelable(Constant.Companion.getBEAN());
        return inflater.inflate(R.layout.fragment_home_pager, container, false);
    }

    @Override
    protected void initViews(View contentView) {

        stateView = getViewById(R.id.stateView);
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        recyclerView = getViewById(R.id.recyclerView);

        RecycleViewTool.getVerticalRecyclerView(recyclerView, getMActivity(), false);
        recyclerView.setRefreshProgressStyle(21);
        recyclerView.setFootViewText("正在加载", "报友我是有底线的");

        adapter = new NewsListAdapter(getMActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the first page, so its reply replaces the rows instead of
                // appending to them.
                offset = 0;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                // Each load-more moves forward by one page size; with a page size of 20 the
                // offsets run 0, 20, 40.
                offset = offset + Constant.Companion.getPAGE_NUM();
                initDatas();
            }
        });
    }

    @Override
    protected void initDatas() {
        // The request object is built once and then reused. Its category id is set only at
        // creation, and only the offset changes on later calls.
        if (req == null) {
            req = new GetNewsListReq();
            req.catid = data.catid;
        }

        req.offset = offset;

        App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetHomeDataRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetHomeDataRsp> response) {

                // The offset at reply time decides which indicator stops: the refresh header for
                // the first page and the load-more footer for any other page.
                if (offset == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }

                if (response != null && response.status == 1 && response.info != null) {
                    if (offset == 0) {
                        // The first page selects the content state when it has rows and the empty
                        // state when it has none. Later pages leave the state as it is.
                        stateView.setViewState(response.info.size() > 0 ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);

                        adapter.setList(response.info);
                    } else {
                        adapter.addAll(response.info);
                    }

                    // A page shorter than the page size is taken as the last one; with a page size
                    // of 20, a reply of 7 rows stops further load-more.
                    if (response.info.size() < Constant.Companion.getPAGE_NUM()) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // A failed first page shows the empty state, while a failed later page leaves
                    // the rows already shown.
                    if (offset == 0) {
                        stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }
            }
        }, null);
    }
}
