/*
 * News home feed: a paged XRecyclerView list with a banner header of focus items. offset drives
 * the paging. Pull to refresh and a new login reset it to 0, and load-more advances it by
 * PAGE_NUM. Each initDatas call then requests one page at that offset, and at offset 0 it also
 * reloads the banner. A response either replaces or extends the adapter list, sets the
 * MultiStateView state and ends whichever spinner is running. A failed load-more rolls offset back
 * so the same page is asked for again. The banner autoplays between onResume and onPause, and a
 * banner click routes its focus item through NewsSelect.
 */
package com.alverix.xinjie.ui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.NewsListAdapter;
import com.alverix.xinjie.base.BaseFragment;
import com.alverix.xinjie.requestbean.GetHomeDataReq;
import com.alverix.xinjie.requestbean.GetNewsListFocusReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.ui.NewsSelect;
import com.alverix.xinjie.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.ScreenUtil;

import java.util.ArrayList;

/**
 * <p>
 * 首页新闻
 */

public class HomePagerFragment extends BaseFragment implements OnBannerListener {

    private MultiStateView stateView;
    private XRecyclerView recyclerView;
    private Banner banner;
    /**
     * Focus items in the order they were fed to the banner, so a banner position indexes into this
     * list.
     */
    private ArrayList<GetHomeDataRsp> focus;
    private NewsListAdapter adapter;

    /**
     * Position of the first item of the next page request. A value of 0 means the first page, and
     * the response handlers use it to choose between replacing and appending.
     */
    private int offset = 0;
    /**
     * Parallel lists: index i holds the thumbnail and the title of focus item i.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();


    /**
     * A fresh login reloads the data from the first page, as a pull to refresh does.
     */
    @Override
    protected void onLoginStatusInvalidate(boolean isLogin) {
        super.onLoginStatusInvalidate(isLogin);
        if (isLogin) {
            offset = 0;
            initDatas();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // banner is assigned only inside getHeaderView, which initViews calls, so it can still be
        // null if the fragment pauses or resumes before that.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_pager, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        stateView = getViewById(R.id.stateView);
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        recyclerView = getViewById(R.id.recyclerView);
        RecycleViewTool.getVerticalRecyclerView(recyclerView, getMActivity(), false);
        recyclerView.setRefreshProgressStyle(21);//设置下拉刷新进度样式
        // getHeaderView also stores the banner in its field, which the focus response later fills.
        recyclerView.addHeaderView(getHeaderView());

        adapter = new NewsListAdapter(getMActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                // With a page size of N, the first load-more asks for offset N and the next for
                // 2N.
                offset = offset + Constant.Companion.getPAGE_NUM();
                initDatas();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Only a first-page load refreshes the banner. Load-more pages leave it as it is.
        if (offset == 0) {
            GetNewsListFocusReq focusReq = new GetNewsListFocusReq();
            App.getInstance().requestJsonArrayDataGet(focusReq, new Response.Listener<BaseBeanArrayRsp<GetHomeDataRsp>>() {
                @Override
                public void onResponse(BaseBeanArrayRsp<GetHomeDataRsp> response) {
                    if (response != null && response.status == 1 && response.info != null) {
                        focus = response.info;
                        // A non-empty images list means the banner has been filled before, so it
                        // is refreshed with update. On the first fill, images and titles are set
                        // separately.
                        if (images.size() > 0) {
                            images.clear();
                            titles.clear();
                            images = new ArrayList<>();
                            titles = new ArrayList<>();
                            for (GetHomeDataRsp item : focus) {
                                images.add(item.thumb);
                                titles.add(item.title);
                            }
                            //复用 无需再次 setBannerStyle
                            banner.update(images, titles);
                        } else {
                            for (GetHomeDataRsp item : focus) {
                                images.add(item.thumb);
                                titles.add(item.title);
                            }
                            banner.setImages(images);
                            banner.setBannerTitles(titles);
                        }
                        // Runs after both branches, so the banner restarts with the new items.
                        banner.start();
                    } else if (response != null) {
                        showToast(response.msg);
                    }
                }
            }, null);
        }


        GetHomeDataReq req = new GetHomeDataReq();
        req.offset = offset;
        App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetHomeDataRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetHomeDataRsp> response) {
                if (response != null && response.status == 1 && response.info != null) {
                    // The first page replaces the list and picks the content or empty state by
                    // item count. Later pages are appended.
                    if (offset == 0) {
                        stateView.setViewState(response.info.size() > 0 ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);
                        adapter.setList(response.info);
                    } else {
                        adapter.addAll(response.info);
                    }
                    // A short page means the end has been reached. For example, with PAGE_NUM 10,
                    // a page of 7 items switches off further load-more.
                    if (response.info.size() < Constant.Companion.getPAGE_NUM()) {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // A failed load-more keeps the list as it is and is asked for again by the next
                    // one. Only a failed first page shows the empty state.
                    if (offset == 0) {
                        stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        offset -= Constant.Companion.getPAGE_NUM();
                        recyclerView.loadMoreComplete();
                        // Returns early because loadMoreComplete has already been called, which
                        // skips the shared completion below.
                        return;
                    }
                }

                // Ends the spinner that matches the request: refresh for offset 0, load-more
                // otherwise.
                if (offset == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error ends the spinner too; a first page shows the error state.
                if (offset == 0) {
                    stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    recyclerView.refreshComplete();
                } else {
                    // Same rollback as a failed status, so the next load-more retries this page.
                    offset -= Constant.Companion.getPAGE_NUM();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes into focus. Exceptions, such as a click before focus has loaded, are
        // printed and ignored.
        try {
            NewsSelect.goWhere(getMActivity(), focus.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public View getHeaderView() {
        // Inflated with recyclerView as the layout parent but not attached to it. The list adds it
        // as a header through addHeaderView.
        banner = (Banner) LayoutInflater.from(getMActivity()).inflate(R.layout.layout_newslist_header, recyclerView, false);
        // Height follows the screen width at a 375:210 ratio using integer math. For example, a
        // width of 1080 gives 1080 * 210 / 375 = 604.
        banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(getMActivity()) * 210 / 375));
        banner.setBannerStyle(5);
        banner.setBannerAnimation(Transformer.Default);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(this);
        return banner;
    }

    /**
     * Banner image loader: the banner passes each entry of images as path, and it is turned into a
     * string for GlideTools with R.drawable.default_news.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideTools.GlideGif(context, String.valueOf(path), imageView, R.drawable.default_news);
            // FIT_XY stretches the image to the banner's bounds, whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

}
