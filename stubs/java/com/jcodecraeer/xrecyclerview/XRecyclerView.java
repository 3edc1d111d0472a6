/* A small stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), written for this project. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header rows before the caller's adapter and a foot row after it, calls
 * onRefresh on a downward pull at the top and onLoadMore when the foot row comes into view.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** View type of the foot row; header i has FOOT + 1 + i. */
    private static final int FOOT = 0x7ff00000;

    private final List<View> headers = new ArrayList<>();
    private final TextView footText;
    private View foot;
    private String loadingText = "正在加载", noMoreText = "没有更多了";
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loadingMore, noMore;
    private LoadingListener listener;
    private Adapter userAdapter;
    private final Wrapper wrapper = new Wrapper();
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footText = new TextView(context);
        footText.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footText.setPadding(0, pad, 0, pad);
        footText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        foot = footText;
        updateFoot();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (userAdapter != null) userAdapter.unregisterAdapterDataObserver(observer);
        userAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        super.setAdapter(adapter == null ? null : wrapper);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public void setFootView(View view) {
        foot = view;
        wrapper.notifyDataSetChanged();
    }

    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
        updateFoot();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        wrapper.notifyDataSetChanged();
    }

    /** No progress indicator is drawn, so the style is ignored. */
    public void setRefreshProgressStyle(int style) {
    }

    public void refresh() {
        if (listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFoot();
    }

    private void updateFoot() {
        footText.setText(noMore ? noMoreText : loadingText);
    }

    private int userCount() {
        return userAdapter == null ? 0 : userAdapter.getItemCount();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (action == MotionEvent.ACTION_UP && downY >= 0 && pullRefreshEnabled && !refreshing
                && listener != null && !canScrollVertically(-1)
                && e.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            downY = -1;
            refresh();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A layout at the very top (dy 0) is not a scroll: it must not load the next page at start.
        if (dy > 0 || canScrollVertically(-1)) checkLoadMore();
    }

    private void checkLoadMore() {
        LayoutManager lm = getLayoutManager();
        if (listener == null || !loadingMoreEnabled || noMore || loadingMore || refreshing
                || userCount() == 0 || lm == null || lm.getChildCount() == 0) return;
        View last = lm.getChildAt(lm.getChildCount() - 1);
        if (getChildAdapterPosition(last) == wrapper.getItemCount() - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            wrapper.notifyItemRangeChanged(start + headers.size(), count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapper.notifyItemRangeInserted(start + headers.size(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrapper.notifyItemRangeRemoved(start + headers.size(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrapper.notifyDataSetChanged();
        }
    };

    /** Header rows, then the caller's rows, then the foot row (while load more is enabled). */
    private class Wrapper extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            // The library's wrapper also holds a pull-to-refresh header row at position 0; this
            // class has none, so with no headers added the caller's first row is at adapter
            // position 0.
            return headers.size() + userCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - headers.size();
            if (p < 0) return FOOT + 1 + position;
            return p < userCount() ? userAdapter.getItemViewType(p) : FOOT;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            if (type < FOOT || type > FOOT + headers.size()) return userAdapter.onCreateViewHolder(parent, type);
            ViewHolder holder = new ViewHolder(type == FOOT ? foot : headers.get(type - FOOT - 1)) {
            };
            holder.setIsRecyclable(false); // the same view is reused, never a pooled copy
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int p = position - headers.size();
            if (p >= 0 && p < userCount()) userAdapter.onBindViewHolder(holder, p, payloads);
        }
    }
}
