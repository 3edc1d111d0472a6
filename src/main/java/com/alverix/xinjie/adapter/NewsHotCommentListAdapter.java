/*
 * Binds the popular comments of an article into rows with an avatar, name, time, text and support
 * count, and lets the user support each comment once. Unlike the regular comment list, each item
 * here is itself the comment, so no display list is unwrapped. Tapping the toggle on an
 * unsupported comment sends GetCommentSupportReq with its cid through App. A successful reply
 * updates the row in place, and a failed reply shows the server's message as a toast through the
 * hosting BaseActivity.
 */
package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetCommentSupportReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetHotCommentListRsp;
import com.alverix.xinjie.responsebean.ResponseCodeMessage;
import com.alverix.xinjie.tools.GlideTools;
import com.zhy.autolayout.utils.AutoUtils;

public class NewsHotCommentListAdapter extends BaseAdapter<GetHotCommentListRsp>
{

  public NewsHotCommentListAdapter(Context context)
  {
    super(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new ViewHolder(mInflater.inflate(R.layout.layout_news_comment_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // Final so the response callback writes to this row's toggle.
    final ViewHolder mHolder = (ViewHolder) holder;
    // The item itself carries the comment fields, with no nested list to index.
    final GetHotCommentListRsp data = getItem(position);
    GlideTools.GlideRound(mContext, data.user_photo, mHolder.header, R.drawable.user2);
    mHolder.content.setText(data.content);
    mHolder.name.setText(data.username);
    mHolder.time.setText(data.creat_at);
    mHolder.support.setText(String.valueOf(data.support));
    // Checked only when is_support is 1; any other value shows the toggle unchecked.
    mHolder.support.setChecked(data.is_support == 1);

    mHolder.support.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Nothing is sent for a comment already supported; the success branch sets this flag.
        if (data.is_support != 1)
        {
          GetCommentSupportReq req = new GetCommentSupportReq();
          req.cid = data.cid;
          // With a null error listener, a network-level failure produces no toast and no change.
          App.getInstance().requestJsonDataGet(req, new Response.Listener<BaseBeanRsp<ResponseCodeMessage>>()
          {
            @Override
            public void onResponse(BaseBeanRsp<ResponseCodeMessage> response)
            {
              if (response.isSuccess())
              {
                mHolder.support.setText(String.valueOf(data.support + 1));
                mHolder.support.setChecked(true);
                // Setting is_support on the bean stops repeat requests and keeps the toggle
                // checked when the row is rebound.
                data.is_support = 1;
              }
              else
              {
                ((BaseActivity) mContext).showToast(response.info.msg);
              }
            }
          }, null);
        }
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

    public ViewHolder(View itemView)
    {
      super(itemView);
      AutoUtils.auto(itemView);
      header = itemView.findViewById(R.id.header);
      support = itemView.findViewById(R.id.support);
      name = itemView.findViewById(R.id.name);
      time = itemView.findViewById(R.id.time);
      content = itemView.findViewById(R.id.content);
    }
  }
}
