/*
 * Renders a feed of news items in several layouts, chosen from each item's thumb_type and type,
 * and routes a tapped item through NewsSelect.goWhere. getItemViewType maps an item to a view-type
 * constant, and onCreateViewHolder inflates the matching layout. onBindViewHolder calls
 * getItemViewType again to decide how to fill the holder, so both must agree on which holder class
 * each type receives. The multi-image type uses ImagesViewHolder with three image slots. Every
 * other type, including NO_IMAGE, uses ViewHolder with a single image.
 */
package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alverix.xinjie.R;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.ui.NewsSelect;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter<GetHomeDataRsp>
{
  /**
   * View-type codes returned by getItemViewType; they are internal to this adapter and are not the
   * thumb_type values they are chosen from.
   */
  private static final int BIG_IMAGE = 0;
  private static final int NO_IMAGE = -1;
  private static final int SMALL_IMAGE = 1;
  private static final int MORE_IMAGE = 2;
  private static final int BIG_IMAGE_SUBJECT = 3;


  public NewsListAdapter(Context context)
  {
    super(context);
  }

  @Override
  public int getItemViewType(int position)
  {
    int viewType;
    // The mapping is thumb_type 0 to SMALL_IMAGE, 1 to BIG_IMAGE (BIG_IMAGE_SUBJECT when type is
    // 2), 2 to MORE_IMAGE, and anything else to NO_IMAGE. The constants do not equal thumb_type;
    // for example, thumb_type 0 yields 1.
    switch (getItem(position).thumb_type)
    {
      case 0:
        viewType = SMALL_IMAGE;
        break;
      case 1:
        // Within big-image items only, type 2 selects the subject layout.
        if (getItem(position).type == 2)
        {
          viewType = BIG_IMAGE_SUBJECT;
        }
        else
        {
          viewType = BIG_IMAGE;
        }
        break;
      case 2:
        viewType = MORE_IMAGE;
        break;
      default:
        viewType = NO_IMAGE;
        break;
    }
    return viewType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    RecyclerView.ViewHolder holder;
    switch (viewType)
    {
      case BIG_IMAGE:
        holder = new ViewHolder(mInflater.inflate(R.layout.layout_news_list_item_big_img, parent, false));
        break;
      case MORE_IMAGE:
        holder = new ImagesViewHolder(mInflater.inflate(R.layout.layout_news_list_item_small_img, parent, false));
        break;
      case SMALL_IMAGE:
        holder = new ViewHolder(mInflater.inflate(R.layout.layout_news_list_item_normal_img, parent, false));
        break;
      case BIG_IMAGE_SUBJECT:
        holder = new ViewHolder(mInflater.inflate(R.layout.layout_news_subject_list_item_big_img, parent, false));
        break;
      // NO_IMAGE reuses the big-image layout; binding hides its image.
      default:
        holder = new ViewHolder(mInflater.inflate(R.layout.layout_news_list_item_big_img, parent, false));
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    final GetHomeDataRsp rsp = getItem(position);

    // The type is recomputed from the item instead of read from the holder, and the cast below
    // relies on it matching what onCreateViewHolder built.
    int type = getItemViewType(position);
    switch (type)
    {
      case MORE_IMAGE:
        // 发送数据中没有一张图片的处理
        ImagesViewHolder imgesHolder = (ImagesViewHolder) holder;
        // All three slots are hidden first, because a recycled holder may still show images from
        // an earlier item.
        for (int i = 0; i < imgesHolder.imageArray.size(); i++)
        {
          imgesHolder.imageArray.get(i).setVisibility(View.INVISIBLE);
        }
        if (rsp.zutu != null)
        {
          // Shows one slot per image up to the slot count. For example, two zutu images fill
          // image0 and image1 and leave image2 hidden, while five images fill all three and ignore
          // the rest.
          for (int i = 0; i < rsp.zutu.size() && i < imgesHolder.imageArray.size(); i++)
          {
            imgesHolder.imageArray.get(i).setVisibility(View.VISIBLE);
            GlideTools.Glide(mContext, rsp.zutu.get(i).img, imgesHolder.imageArray.get(i), R.drawable.default_news);
          }
        }
        imgesHolder.title.setText(rsp.title);
        imgesHolder.date.setText(rsp.created);
        // This layout shows hot even when it is 0, unlike the single-image layouts below.
        imgesHolder.views.setText(String.valueOf(rsp.hot));
        break;
      default:
        ViewHolder mHolder = (ViewHolder) holder;
        // 发送数据中没有一张图片的处理
        mHolder.image.setVisibility(type == NO_IMAGE ? View.GONE : View.VISIBLE);
        // NO_IMAGE rows skip loading entirely, and the GONE set above removes the image's space so
        // the text takes its place.
        if (type != NO_IMAGE)
        {
          // Only BIG_IMAGE uses the large placeholder; SMALL_IMAGE and BIG_IMAGE_SUBJECT use
          // default_news.
          switch (type)
          {
            case BIG_IMAGE:
              GlideTools.Glide(mContext, rsp.thumb, mHolder.image, R.drawable.default_news_big);
              break;
            default:
              GlideTools.Glide(mContext, rsp.thumb, mHolder.image, R.drawable.default_news);
              break;
          }
        }
        mHolder.title.setText(rsp.title);
        mHolder.date.setText(rsp.created);
        // hot 等于0 时列表上不显示浏览数据而不是显示0
        if (rsp.hot == 0)
        {
          // INVISIBLE keeps the count's space, so rows keep the same layout whether or not the
          // count shows.
          mHolder.views.setVisibility(View.INVISIBLE);
        }
        else
        {
          // Made visible again because a recycled holder may have been hidden by an earlier item
          // whose hot was 0.
          mHolder.views.setVisibility(View.VISIBLE);
          mHolder.views.setText(String.valueOf(rsp.hot));
        }
        break;
    }

    // The listener is replaced on every bind, so a recycled row opens the item it currently shows,
    // captured in rsp.
    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        NewsSelect.goWhere(mContext, rsp);
      }
    });
  }

  /**
   * Shared by the big, small, subject and no-image layouts, so each of those layouts must provide
   * the image, title, date and views ids.
   */
  private class ViewHolder extends RecyclerView.ViewHolder
  {
    public ImageView image;
    public TextView title;
    public TextView date;
    public TextView views;

    public ViewHolder(View itemView)
    {
      super(itemView);
      AutoUtils.auto(itemView);
      image = itemView.findViewById(R.id.image);
      title = itemView.findViewById(R.id.title);
      date = itemView.findViewById(R.id.date);
      views = itemView.findViewById(R.id.views);
    }
  }

  private class ImagesViewHolder extends RecyclerView.ViewHolder
  {
    public TextView title;
    public TextView date;
    public TextView views;
    /**
     * Holds image0, image1 and image2 in that order, so zutu entry i is shown in slot i.
     */
    public ArrayList<ImageView> imageArray;

    public ImagesViewHolder(View itemView)
    {
      super(itemView);
      AutoUtils.auto(itemView);
      title = itemView.findViewById(R.id.title);
      date = itemView.findViewById(R.id.date);
      views = itemView.findViewById(R.id.views);
      imageArray = new ArrayList<>();
      imageArray.add(itemView.findViewById(R.id.image0));
      imageArray.add(itemView.findViewById(R.id.image1));
      imageArray.add(itemView.findViewById(R.id.image2));
    }
  }
}
