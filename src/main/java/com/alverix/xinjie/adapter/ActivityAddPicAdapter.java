/*
 * Shows the chosen pictures as a grid whose last entry is an add tile rather than a picture.
 * onBindViewHolder draws the last position as the add button, which reports taps through
 * AddClickListener. Every other position is drawn as a picture with a delete badge. notifyData
 * inserts each new picture just before that final entry, which keeps the tile at the end. The
 * delete badge removes an entry from ActiviteDetailsActivity.pathimages and redraws the whole
 * grid.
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

public class ActivityAddPicAdapter extends BaseAdapter<ActiviteDetailsActivity.UploadMediaMessage>
{
  /**
   * Receives taps on the add tile, called with the tapped position, which is the last index.
   */
  private AddClickListener listener;

  public ActivityAddPicAdapter(Context context, AddClickListener listener)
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

    // For the add tile this item is fetched but not read; only picture entries use localUrl.
    final ActiviteDetailsActivity.UploadMediaMessage message = getItem(position);
    ViewHolder mHolder = (ViewHolder) holder;
    // Every position gets a delete listener, including the add tile, whose badge is then hidden
    // below.
    mHolder.deletimg.setOnClickListener(new ClickListener(position));
    // The final entry is the add tile. For example, with two pictures plus the tile, size is 3, so
    // position 2 draws the add image and positions 0 and 1 draw pictures.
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
      // The holder may have shown the add tile before; a picture must not add.
      mHolder.img.setOnClickListener(null);
      // A path containing ".gif" loads as an animated GIF with full disk caching, and any other
      // path loads as a still image; both are center-cropped into the tile.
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
     * The index is fixed when the row is bound, and onClick uses it as stored.
     */
    int position;

    public ClickListener(int position)
    {
      this.position = position;
    }

    @Override
    public void onClick(View v)
    {
      // Removes the entry at the stored index from the static pathimages list on
      // ActiviteDetailsActivity, then redraws every row.
      ActiviteDetailsActivity.pathimages.remove(position);
      notifyDataSetChanged();
    }
  }

  public void notifyData(ActiviteDetailsActivity.UploadMediaMessage mediaMessage)
  {
    // Inserting at size - 1 places the new item ahead of the trailing add tile, so [a, tile]
    // becomes [a, new, tile]. The list must already hold the tile: on an empty list the index is
    // -1 and add throws IndexOutOfBoundsException.
    mList.add(mList.size() - 1, mediaMessage);
    notifyDataSetChanged();
  }
}
