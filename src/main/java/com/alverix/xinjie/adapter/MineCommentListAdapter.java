/*
 * Lists the logged-in user's own comments, each with the title of the article it was made on, and
 * opens that article when the title is tapped. The avatar and name come from App's stored login
 * info rather than from the item, so every row shows the same user. A tap copies the item's
 * routing fields into a new GetHomeDataRsp and passes it to NewsSelect.goWhere, the same entry
 * point the news list uses.
 */
package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.responsebean.GetMineCommentListRsp;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.ui.NewsSelect;
import com.zhy.autolayout.utils.AutoUtils;

public class MineCommentListAdapter extends BaseAdapter<GetMineCommentListRsp>
{
  public MineCommentListAdapter(Context context)
  {
    super(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new ViewHolder(mInflater.inflate(R.layout.layout_mine_comment_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    ViewHolder mHolder = (ViewHolder) holder;
    final GetMineCommentListRsp data = getItem(position);
    // The avatar is the login photo, drawn by GlideRound with R.drawable.user2 passed as its
    // drawable argument.
    GlideTools.GlideRound(mContext, App.getInstance().getLoginInfo().photo, mHolder.header, R.drawable.user2);
    mHolder.content.setText(data.content);
    mHolder.title.setText(data.title);
    // The login mobile number is shown in the name field for every row.
    mHolder.name.setText(App.getInstance().getLoginInfo().mobile);
    mHolder.time.setText(data.created);
    mHolder.support.setText(String.valueOf(data.support));
    // The toggle is checked only when is_support is 1. Unlike the news comment lists, no click
    // handler is set on it here.
    mHolder.support.setChecked(data.is_support == 1);

    mHolder.title.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Only url, newsid, type and thumb_type are copied; the new bean's other fields keep their
        // defaults.
        GetHomeDataRsp dataRsp = new GetHomeDataRsp();
        dataRsp.url = data.url;
        dataRsp.newsid = data.newsid;
        dataRsp.type = data.type;
        dataRsp.thumb_type = data.thumb_type;
        NewsSelect.goWhere(mContext, dataRsp);
      }
    });

  }

  private class ViewHolder extends RecyclerView.ViewHolder
  {
    private ImageView header;
    private CheckedTextView support;
    private TextView name;
    private TextView time;
    private TextView content;
    private TextView title;


    public ViewHolder(View itemView)
    {
      super(itemView);
      AutoUtils.auto(itemView);
      header = itemView.findViewById(R.id.header);
      support = itemView.findViewById(R.id.support);
      name = itemView.findViewById(R.id.name);
      time = itemView.findViewById(R.id.time);
      content = itemView.findViewById(R.id.content);
      title = itemView.findViewById(R.id.title);
    }
  }
}
