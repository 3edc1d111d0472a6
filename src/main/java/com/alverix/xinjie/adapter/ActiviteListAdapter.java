/*
 * Binds a list of activity summaries into rows that show a title and a thumbnail, and opens the
 * detail screen for a row when it is tapped. onCreateViewHolder inflates the same layout for every
 * row. The holder looks up the row's two views once, and onBindViewHolder fills them from the item
 * at that position, so recycled rows skip repeated view lookups.
 */
package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alverix.xinjie.R;
import com.alverix.xinjie.responsebean.GetActivityListRsp;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.ui.activite.ActiviteDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class ActiviteListAdapter extends BaseAdapter<GetActivityListRsp>
{

  public ActiviteListAdapter(Context context)
  {
    super(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new ActiviteViewHolder(mInflater.inflate(R.layout.layout_activite_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    ActiviteViewHolder mHolder = (ActiviteViewHolder) holder;
    final GetActivityListRsp data = getItem(position);
    mHolder.title.setText(data.title);
    // Loads the thumbnail through GlideTools, passing R.drawable.default_news as its drawable
    // argument.
    GlideTools.Glide(mContext, data.thumb, mHolder.image, R.drawable.default_news);

    mHolder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The listener captures data as final, so a tap opens the details for the item bound to
        // this row, identified by its act_id.
        mContext.startActivity(ActiviteDetailsActivity.newIntent(mContext, ActiviteDetailsActivity.class, data.act_id));
      }
    });
  }

  private class ActiviteViewHolder extends RecyclerView.ViewHolder
  {
    private TextView title;
    private ImageView image;

    public ActiviteViewHolder(View itemView)
    {
      super(itemView);
      // AutoUtils.auto scales the inflated row's sizes for the screen before its child views are
      // looked up.
      AutoUtils.auto(itemView);
      title = itemView.findViewById(R.id.title);
      image = itemView.findViewById(R.id.image);
    }
  }
}
