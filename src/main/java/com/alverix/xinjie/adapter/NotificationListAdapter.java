/*
 * Binds notice rows (subject, content, created date, and a read/unread checkbox) to views in a
 * RecyclerView, with items from BaseAdapter's list. Tapping a row does two things at once: it
 * sends a read request for the notice's mid, and it opens NewsCommentListActivity for the notice's
 * key. The read request does not block navigation. Only when the server reports success is the
 * shared list item marked read and the list redrawn.
 */
package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.requestbean.GetNoticeReadReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetNoticeListRsp;
import com.alverix.xinjie.responsebean.StatusMsg;
import com.alverix.xinjie.ui.news.NewsCommentListActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class NotificationListAdapter extends BaseAdapter<GetNoticeListRsp> {


    public NotificationListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.layout_notification_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is the one from bind time, and the click and response callbacks below capture
        // it as a final value.
        final GetNoticeListRsp data = getItem(position);
        final ViewHolder mHolder = (ViewHolder) holder;
        // The checkbox is checked for an unread notice: an is_read of "0" gives true, "1" gives
        // false. Integer.parseInt throws NumberFormatException if is_read is null or not numeric.
        mHolder.readState.setChecked(Integer.parseInt(data.is_read) == 0);
        mHolder.title.setText(data.subject);
        mHolder.content.setText(data.content);
        mHolder.date.setText(data.created);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetNoticeReadReq readReq = new GetNoticeReadReq();
                readReq.mid = data.mid;
                // Passing null as the last argument means nothing in this adapter reacts to a
                // failed request. The row then simply stays checked.
                App.getInstance().requestJsonDataGet(readReq, new Response.Listener<BaseBeanRsp<StatusMsg>>() {
                    @Override
                    public void onResponse(BaseBeanRsp<StatusMsg> response) {
                        if (response.isSuccess()) {
                            // The same object goes back at the same index, so list order is kept.
                            // The rebind sees is_read "1" and unchecks the row now showing it.
                            mList.remove(position);
                            data.is_read = "1";
                            mList.add(position, data);
                            notifyDataSetChanged();
                        }
                    }
                }, null);
                // This runs right after the request is queued, not in its callback. The comment
                // flag is true only when allow_comment_add equals exactly 1.
                mContext.startActivity(NewsCommentListActivity.newIntent(mContext, NewsCommentListActivity.class, data.key, false, data.allow_comment_add == 1));
            }
        });
    }

    /**
     * Holds the four row views looked up once per inflated layout, so rebinding does not search
     * the view tree again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox readState;
        private TextView title, date, content;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);

            readState = itemView.findViewById(R.id.readState);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);

        }
    }
}
