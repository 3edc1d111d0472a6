/*
 * Lists the user's favourites, one row per GetFavoriteListRsp held in BaseAdapter's list, with
 * thumbnail, title and creation date. Tapping a row copies the fields needed for navigation into a
 * GetHomeDataRsp and passes it to NewsSelect.goWhere. Favourites therefore open through the same
 * routing as home-list items.
 */
package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alverix.xinjie.R;
import com.alverix.xinjie.responsebean.GetFavoriteListRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.ui.NewsSelect;

/**
 * The user's favourites; a row opens its item through NewsSelect.goWhere.
 */
public class FavoriteListAdapter extends BaseAdapter<GetFavoriteListRsp> {

    public FavoriteListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.layout_favorite_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        final GetFavoriteListRsp data = getItem(position);
        GlideTools.Glide(mContext, data.thumb, h.image, R.drawable.default_news);
        h.title.setText(data.title);
        h.date.setText(data.created);
        // The listener is set on every bind because holders are recycled; the final data captured
        // here makes the tap open the row's current item.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these six fields are copied; all other GetHomeDataRsp fields keep their
                // defaults.
                GetHomeDataRsp item = new GetHomeDataRsp();
                item.newsid = data.newsid;
                item.type = data.type;
                item.thumb_type = data.thumb_type;
                item.url = data.url;
                item.thumb = data.thumb;
                item.title = data.title;
                NewsSelect.goWhere(mContext, item);
            }
        });
    }

    /**
     * Looks up the three views once per inflated row, so binding does no findViewById calls.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title, date;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
        }
    }
}
