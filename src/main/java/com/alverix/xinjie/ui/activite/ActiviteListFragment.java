/*
 * Lists activities page by page in a pull-to-refresh, load-more list. offset is the state shared
 * between the loading listener and initDatas: refresh resets it to 0, load-more advances it by
 * PAGE_NUM, and initDatas sends it with the request. The response handler uses offset to decide
 * whether to replace or append items and which completion call to make, and a failed later page
 * undoes the advance. The header buttons open search and the user page.
 */
package com.alverix.xinjie.ui.activite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.ActiviteListAdapter;
import com.alverix.xinjie.base.BaseFragment;
import com.alverix.xinjie.requestbean.GetActivityListReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetActivityListRsp;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.ui.me.UserMainActivity;
import com.alverix.xinjie.ui.news.SearchActivity;
import com.alverix.xinjie.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActiviteListFragment extends BaseFragment implements View.OnClickListener {

    private MultiStateView stateView;
    private XRecyclerView recyclerView;
    private ActiviteListAdapter adapter;

    /**
     * Number of items the server should skip; it only moves in steps of PAGE_NUM, so it is always
     * 0 or a multiple of the page size.
     */
    private int offset = 0;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_activite_list, null);
    }

    @Override
    protected void initViews(View contentView) {
        stateView = getViewById(R.id.stateView);
        // The same state, empty, is used for an empty first page and for a failed one.
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        recyclerView = getViewById(R.id.recyclerView);
        RecycleViewTool.getVerticalRecyclerView(recyclerView, getMActivity());
        recyclerView.setRefreshProgressStyle(21);
        adapter = new ActiviteListAdapter(getMActivity());
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        getViewById(R.id.home_search).setOnClickListener(this);
        getViewById(R.id.home_user).setOnClickListener(this);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from the first page, whose result replaces the whole list.
                offset = 0;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                // For a page size of 10, the first load-more asks for offset 10, the next for 20.
                offset += Constant.Companion.getPAGE_NUM();
                initDatas();
            }
        });
    }

    @Override
    protected void initDatas() {
        GetActivityListReq req = new GetActivityListReq();
        req.offset = offset;

        App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetActivityListRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetActivityListRsp> response) {
                // A zero offset means this result replaces the list and sets the visible state;
                // any other offset appends to what is shown.
                if (response != null && response.status == 1 && response.info != null) {

                    if (offset == 0) {
                        stateView.setViewState(response.info.size() > 0 ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);
                        adapter.setList(response.info);
                    } else {
                        adapter.addAll(response.info);
                    }

                    // A short page ends paging: for a page size of 10, a page of 7 items turns
                    // further load-more off.
                    if (response.info.size() < Constant.Companion.getPAGE_NUM())
                        recyclerView.setNoMore(true);
                } else {
                    if (offset == 0) {
                        stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        // The failed page is asked for again by the next load-more.
                        offset -= Constant.Companion.getPAGE_NUM();
                        recyclerView.loadMoreComplete();
                        return;
                    }
                }

                // offset is unchanged at this point, so it still tells which of the two spinners
                // was running and must be stopped.
                if (offset == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On error only a first-page failure changes the visible state. A failed load-more
                // keeps the items already shown and is asked for again by the next one.
                if (offset == 0) {
                    stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    recyclerView.refreshComplete();
                } else {
                    offset -= Constant.Companion.getPAGE_NUM();
                    recyclerView.loadMoreComplete();
                }

            }
        });

    }

    /**
     * Only the two header buttons are wired to this listener; each opens its screen through that
     * screen's newIntent.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.home_search:
                startActivity(SearchActivity.newIntent(getMActivity(), SearchActivity.class));
                break;
            case R.id.home_user:
                startActivity(UserMainActivity.newIntent(getMActivity(), UserMainActivity.class));
                break;
        }
    }
}
