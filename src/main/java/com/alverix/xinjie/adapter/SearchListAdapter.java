/*
 * Shows news search results, one row per item, with an HTML-formatted title, source, creation time
 * and an optional hot count. A tap copies the four routing fields into a fresh GetHomeDataRsp. It
 * then hands that object to NewsSelect.goWhere, which picks the screen to open.
 */
package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alverix.xinjie.R;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.responsebean.GetNewsSearchListRsp;
import com.alverix.xinjie.ui.NewsSelect;
import com.zhy.autolayout.utils.AutoUtils;

public class SearchListAdapter extends BaseAdapter<GetNewsSearchListRsp> {

    public SearchListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.layout_newssearch_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GetNewsSearchListRsp data = getItem(position);
        ViewHolder mHolder = (ViewHolder) holder;

        // Html.fromHtml parses the title, so markup inside it is rendered as styled text rather
        // than shown as tags.
        mHolder.title.setText(Html.fromHtml(data.title));
        mHolder.from.setText(data.copyfrom);
        mHolder.time.setText(data.created);
        // The count appears only when hot is positive. A hot of 0 or less uses INVISIBLE rather
        // than GONE, so the row keeps its layout space and the other columns stay aligned.
        if (data.hot > 0) {
            mHolder.hot.setText(String.valueOf(data.hot));
            mHolder.hot.setVisibility(View.VISIBLE);
        } else {
            mHolder.hot.setVisibility(View.INVISIBLE);
        }
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only newsid, type, thumb_type and url are copied, so whatever goWhere reads must
                // come from these four fields. All other fields of the new object keep their
                // defaults.
                GetHomeDataRsp dataRsp = new GetHomeDataRsp();
                dataRsp.newsid = data.newsid;
                dataRsp.type = data.type;
                dataRsp.thumb_type = data.thumb_type;
                dataRsp.url = data.url;
                NewsSelect.goWhere(mContext, dataRsp);
            }
        });
    }

    /**
     * Caches the title, source, time and hot TextViews of one inflated row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title, from, time, hot;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);

            title = itemView.findViewById(R.id.title);
            from = itemView.findViewById(R.id.from);
            time = itemView.findViewById(R.id.time);
            hot = itemView.findViewById(R.id.hot);

        }
    }

}
