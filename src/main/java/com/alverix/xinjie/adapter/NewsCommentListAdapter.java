/*
 * Binds article comments into rows with an avatar, name, time, text and support count, and lets
 * the user support a comment once. Each list item wraps a display list, and only its first element
 * is shown. Tapping the support toggle on an unsupported comment sends GetCommentSupportReq with
 * the comment's cid through App. On success the row's count and check state update in place. On
 * failure the server's message is shown as a toast through the hosting BaseActivity.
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
import com.alverix.xinjie.responsebean.GetCommentListRsp;
import com.alverix.xinjie.responsebean.ResponseCodeMessage;
import com.alverix.xinjie.tools.GlideTools;
import com.zhy.autolayout.utils.AutoUtils;

public class NewsCommentListAdapter extends BaseAdapter<GetCommentListRsp>
{

  public NewsCommentListAdapter(Context context)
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
    // The holder is final so the response callback can update this same row's views.
    final ViewHolder mHolder = (ViewHolder) holder;
    // Only display.get(0) is read, so every item needs a non-empty display list; otherwise get
    // throws IndexOutOfBoundsException.
    final GetCommentListRsp.DisplayBean data = getItem(position).display.get(0);
    GlideTools.GlideRound(mContext, data.user_photo, mHolder.header, R.drawable.user2);
    mHolder.content.setText(data.content);
    mHolder.name.setText(data.username);
    mHolder.time.setText(data.creat_at);
    mHolder.support.setText(String.valueOf(data.support));
    mHolder.support.setChecked(data.is_support == 1);

    mHolder.support.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Comments already supported send no request; the success path below sets this flag.
        if (data.is_support != 1)
        {
          GetCommentSupportReq req = new GetCommentSupportReq();
          req.cid = data.cid;
          // No error listener is passed, so a request that fails at the network level leaves the
          // row unchanged.
          App.getInstance().requestJsonDataGet(req, new Response.Listener<BaseBeanRsp<ResponseCodeMessage>>()
          {
            @Override
            public void onResponse(BaseBeanRsp<ResponseCodeMessage> response)
            {
              if (response.isSuccess())
              {
                // support holds the count as text, so it is parsed before one is added; for
                // example, "4" is shown as 5.
                mHolder.support.setText(String.valueOf(Integer.parseInt(data.support) + 1));
                mHolder.support.setChecked(true);
                // Recording is_support on the bean blocks repeat requests and keeps the toggle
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
