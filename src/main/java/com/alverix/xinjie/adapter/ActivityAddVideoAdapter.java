/*
 * Shows the chosen videos as a grid whose last entry is an add tile. It reuses the picture grid's
 * item layout and add image. onBindViewHolder draws the last position as the add button, which
 * reports taps through AddClickListener, and draws every other position as a video preview with a
 * delete badge. notifyData keeps the tile last by inserting new entries in front of it. The delete
 * badge removes an entry from ActiviteDetailsActivity.pathvideos and redraws the grid.
 */
package com.alverix.xinjie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alverix.xinjie.R;
import com.alverix.xinjie.ui.activite.ActiviteDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class ActivityAddVideoAdapter extends BaseAdapter<ActiviteDetailsActivity.UploadMediaMessage>
{

  /**
   * Receives taps on the add tile, called with the tapped position, which is the last index.
   */
  private AddClickListener listener;

  public ActivityAddVideoAdapter(Context context, AddClickListener listener)
  {
    super(context);
    this.listener = listener;
  }

  public interface AddClickListener
  {
    public void AddClick(int position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new ViewHolder(mInflater.inflate(R.layout.layout_activite_addgrid_picture_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
  {
    // The add tile's item is fetched but not read; only video entries use localUrl.
    final ActiviteDetailsActivity.UploadMediaMessage message = getItem(position);
    ViewHolder mHolder = (ViewHolder) holder;

    // Each position, the add tile included, gets a delete listener; the tile's badge is hidden
    // below.
    mHolder.deletimg.setOnClickListener(new ClickListener(position));
    // The final entry is the add tile. For example, with one video plus the tile, size is 2, so
    // position 1 shows the add image.
    if (position == mList.size() - 1)
    {
      mHolder.deletimg.setVisibility(View.GONE);
      mHolder.img.setImageResource(R.drawable.addpicture);
      mHolder.img.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          listener.AddClick(position);
        }
      });
    }
    else
    {
      mHolder.deletimg.setVisibility(View.VISIBLE);
      // The holder may have shown the add tile before; a video must not add.
      mHolder.img.setOnClickListener(null);
      // A path containing ".gif" loads as an animated GIF with full disk caching, and any other
      // path is handed to Glide as a still preview; both are center-cropped.
      if (message.localUrl.contains(".gif"))
      {
        Glide.with(mContext)
                .load(message.localUrl)
                .asGif().diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(mHolder.img);
      }
      else
      {
        Glide.with(mContext)
                .load(message.localUrl)
                .centerCrop()
                .into(mHolder.img);
      }

    }
  }

  private class ViewHolder extends RecyclerView.ViewHolder
  {
    ImageView img;
    ImageView deletimg;

    public ViewHolder(View itemView)
    {
      super(itemView);
      AutoUtils.auto(itemView);
      img = itemView.findViewById(R.id.img);
      deletimg = itemView.findViewById(R.id.delete);
    }
  }

  private class ClickListener implements View.OnClickListener
  {
    /**
     * Index captured when the row is bound and used as-is when the badge is tapped.
     */
    int position;

    public ClickListener(int position)
    {
      this.position = position;
    }

    @Override
    public void onClick(View v)
    {
      // Removes the entry at the stored index from the static pathvideos list on
      // ActiviteDetailsActivity, then refreshes every row.
      ActiviteDetailsActivity.pathvideos.remove(position);
      notifyDataSetChanged();
    }
  }

  public void notifyData(ActiviteDetailsActivity.UploadMediaMessage mediaMessage)
  {
    // Adding at size - 1 keeps the add tile last, so [tile] becomes [new, tile]. The list must
    // already contain the tile, because an empty list gives index -1 and add throws
    // IndexOutOfBoundsException.
    mList.add(mList.size() - 1, mediaMessage);
    notifyDataSetChanged();
  }
}
