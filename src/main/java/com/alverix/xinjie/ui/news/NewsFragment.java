/*
 * Loads the news categories, builds one tab view per category and a pager with one page per
 * category, and keeps the tab highlight and the pager position in step both ways. A tab click
 * moves the pager through the tab's index tag, and a page change re-highlights and scrolls to that
 * tab. The categories list is set before the adapter is created, and the adapter reads it for its
 * count and its pages. The search and user buttons open their activities.
 */
package com.alverix.xinjie.ui.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseFragment;
import com.alverix.xinjie.requestbean.GetTopCategoryReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetTopCategoryRsp;
import com.alverix.xinjie.ui.me.UserMainActivity;
import com.android.volley.Response;

import java.util.List;

/**
 * News tab: category tabs over a pager. The first category is the home page; a category with
 * links is a web page, the others are news lists.
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {
    private HorizontalScrollView tabScroll;
    private LinearLayout tabs;
    private ViewPager pager;
    private List<GetTopCategoryRsp> categories;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        tabScroll = getViewById(R.id.tabScroll);
        tabs = getViewById(R.id.tabs);
        pager = getViewById(R.id.pager);
    }

    @Override
    protected void initListeners() {
        getViewById(R.id.home_search).setOnClickListener(this);
        getViewById(R.id.home_user).setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void initDatas() {
        App.getInstance().requestJsonArrayDataGet(new GetTopCategoryReq(), new Response.Listener<BaseBeanArrayRsp<GetTopCategoryRsp>>() {
            @Override
            public void onResponse(BaseBeanArrayRsp<GetTopCategoryRsp> response) {
                // If the call fails but an answer came back, its msg is shown; with no answer at
                // all, nothing happens.
                if (response != null && response.isSuccess() && response.info != null) {
                    categories = response.info;
                    for (int i = 0; i < categories.size(); i++) {
                        TextView tab = (TextView) LayoutInflater.from(getMActivity()).inflate(R.layout.layout_news_tab, tabs, false);
                        tab.setText(categories.get(i).catname);
                        // The index tag is what onClick's default branch turns back into a pager
                        // position.
                        tab.setTag(i);
                        tab.setOnClickListener(NewsFragment.this);
                        tabs.addView(tab);
                    }
                    // Every page stays alive: its lists keep their paging offset only with their views.
                    pager.setOffscreenPageLimit(categories.size());
                    pager.setAdapter(new CategoryAdapter(getChildFragmentManager()));
                    // Called directly because setting an adapter does not fire onPageSelected for
                    // the first page.
                    selectTab(0);
                } else if (response != null) {
                    showToast(response.msg);
                }
            }
        }, null);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            // Colour and selected state are both set on every tab each time, so exactly one tab is
            // highlighted; for example, position 2 colours tab 2 primary and all the others dark.
            tab.setTextColor(getResources().getColor(i == position ? R.color.colorPrimary : R.color.text_dark));
            if (i == position) {
                // Scrolls so the tab's left edge sits at the strip's left, as far as the scroll
                // range allows.
                tabScroll.smoothScrollTo(tab.getLeft(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search:
                startActivity(SearchActivity.newIntent(getMActivity(), SearchActivity.class));
                break;
            case R.id.home_user:
                startActivity(UserMainActivity.newIntent(getMActivity(), UserMainActivity.class));
                break;
            default:
                // Any view that is not the search or user button is taken to be a tab, so its tag
                // must be an Integer index.
                pager.setCurrentItem((Integer) v.getTag());
                break;
        }
    }

    private class CategoryAdapter extends FragmentPagerAdapter {

        CategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            GetTopCategoryRsp category = categories.get(position);
            Fragment fragment;
            // The first category always gets HomePagerFragment, even if it has links; for example
            // [A, B with links, C] gives HomePagerFragment, DailyFragment and NewsListFragment.
            if (position == 0) {
                fragment = new HomePagerFragment();
            } else if (!TextUtils.isEmpty(category.links)) {
                fragment = new DailyFragment();
            } else {
                fragment = new NewsListFragment();
            }
            Bundle args = new Bundle();
            // Each page gets its category as a Parcelable, which is why GetTopCategoryRsp
            // implements Parcelable.
            args.putParcelable(Constant.Companion.getBEAN(), category);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Only called after categories is set, since the adapter is created in the success
            // branch.
            return categories.size();
        }
    }
}
