/*
 * Shows a paged feed of videos with buttons to search and to the user's own page. initDatas asks
 * for the page at the current offset; pull-to-refresh resets offset to 0, and load-more moves it
 * forward a page before calling it again. The reply replaces the list for the first page or
 * appends to it for later ones, closes the matching indicator and turns load-more off after a
 * short page. The state view shows loading until the first page settles it as content, empty or
 * error.
 */
package com.alverix.xinjie.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.VideoListAdapter;
import com.alverix.xinjie.base.BaseFragment;
import com.alverix.xinjie.requestbean.GetVideoListReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetVideoListRsp;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.ui.me.UserMainActivity;
import com.alverix.xinjie.ui.news.SearchActivity;
import com.alverix.xinjie.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class VideoListFragment extends BaseFragment implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private MultiStateView stateView;
    private VideoListAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        stateView = getViewById(R.id.stateView);
        // Stays loading until the first page's reply or error.
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        recyclerView = getViewById(R.id.recyclerView);
        RecycleViewTool.getVerticalRecyclerView(recyclerView, getMActivity());
        recyclerView.setRefreshProgressStyle(21);
        adapter = new VideoListAdapter(getMActivity());
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initListeners() {
        getViewById(R.id.home_search).setOnClickListener(this);
        getViewById(R.id.home_user).setOnClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                offset += Constant.Companion.getPAGE_NUM();
                initDatas();

            }
        });
    }

    /**
     * Shared by the loading listener and the reply callbacks, which read it when the reply arrives
     * rather than the value that was sent.
     */
    private int offset = 0;

    @Override
    protected void initDatas() {
        GetVideoListReq req = new GetVideoListReq();
        // Only the offset is set on this request.
        req.offset = offset;
        App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetVideoListRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetVideoListRsp> response) {
                if (response.status == 1 && response.info != null) {
                    if (offset == 0) {
                        // An empty first page shows the empty state, the same state used for a
                        // failed response.
                        stateView.setViewState(response.info.size() > 0 ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);
                        adapter.setList(response.info);
                    } else {
                        adapter.addAll(response.info);
                    }
                    // A page shorter than the page size ends load-more for the first page and
                    // later ones alike, e.g. 7 items against 10.
                    if (response.info.size() < Constant.Companion.getPAGE_NUM()) {
                        recyclerView.setNoMore(true);
                    }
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
                // Closes whichever indicator matches the request, refresh for the first page and
                // load-more otherwise; the failed-later-page branch above has already closed its
                // own and returned.
                if (offset == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the indicator too; a failed later page keeps the items
                // shown and is asked for again by the next load-more.
                if (offset == 0) {
                    stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    recyclerView.refreshComplete();
                } else {
                    offset -= Constant.Companion.getPAGE_NUM();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button opens its own screen; this fragment keeps its list state.
        switch (v.getId()) {
            case R.id.home_search:
                startActivity(SearchActivity.newIntent(getMActivity(), SearchActivity.class));
                break;
            case R.id.home_user:
                startActivity(UserMainActivity.newIntent(getMActivity(), UserMainActivity.class));
                break;
        }
    }
}
