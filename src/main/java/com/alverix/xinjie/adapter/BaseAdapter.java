package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter over a list of T.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** Shows list itself (not a copy), so the caller's later edits show after notify. */
    public void setList(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list == null) return;
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /** 12345 → "1.2万"; below 10000 as is. */
    public String formatViews(int views) {
        return views < 10000 ? String.valueOf(views) : String.format(Locale.US, "%.1f万", views / 10000f);
    }
}
