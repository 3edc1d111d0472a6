/*
 * Grid adapter for picked video entries. It reuses the picture-grid item layout and always keeps
 * an "add" tile as the final cell. New paths enter through notifyData, just ahead of that tile.
 * Deleting a cell removes the same index here and in ActiviteDetailsActivity.pathimages, so both
 * lists must be kept in the same order.
 */
package com.alverix.xinjie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.ui.activite.ActiviteDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowAddGridVideoAdapter extends android.widget.BaseAdapter {

    // The last entry is the "add" placeholder
    List<String> images = new ArrayList<>();


    /**
     * The list starts holding only the placeholder, so getCount is 1 before anything is added.
     */
    public ShowAddGridVideoAdapter() {
        images.add("add");
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when there is one. Otherwise it inflates the item layout with
        // no parent root.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activite_addgrid_picture_item, null);
        }
        ImageView img = convertView.findViewById(R.id.img);
        ImageView deletimg = convertView.findViewById(R.id.delete);
        // Rebuilt on every bind so the listener's index matches the cell's current position.
        deletimg.setOnClickListener(new ClickListener(position));
        // The final cell shows the add drawable with no delete icon. Unlike the other cells it is
        // not resized or cropped, but it does use the disk cache.
        if (position == (images.size() - 1)) {
            deletimg.setVisibility(View.GONE);
            Glide.with(App.getInstance().getApplicationContext())
                    .load(R.drawable.jc_add_volume)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img);
        } else {
            deletimg.setVisibility(View.VISIBLE);
            // A ".gif" substring anywhere in the path selects animated loading. Other entries load
            // as a plain image, and both are scaled to 800×800 with a center crop.
            if (getItem(position).contains(".gif")) {
                Glide.with(App.getInstance().getApplicationContext())
                        .load(getItem(position))
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(800, 800)
                        .centerCrop()
                        .into(img);
            } else {
                Glide.with(App.getInstance().getApplicationContext())
                        .load(getItem(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(800, 800)
                        .centerCrop()
                        .into(img);
            }
        }

        return convertView;
    }

    public void notifyData(String url) {
        // Adding before the last index keeps the add tile at the end: ["x","add"] with "y" becomes
        // ["x","y","add"].
        images.add(images.size() - 1, url);
        notifyDataSetChanged();
    }

    /**
     * Delete action bound to one cell. It removes that index from both lists and refreshes, and
     * every later cell moves down by one.
     */
    private class ClickListener implements View.OnClickListener {
        int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            images.remove(position);
            ActiviteDetailsActivity.pathimages.remove(position);
            notifyDataSetChanged();
        }
    }
}
