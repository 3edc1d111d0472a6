/*
 * Backs a ViewPager over photo-set entries. instantiateItem creates a new PhotoView per page,
 * loads the entry's img through GlideTools and adds it to the container. destroyItem removes it
 * again. The one tap listener given to the constructor is shared by every page.
 */
package com.alverix.xinjie.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alverix.xinjie.R;
import com.alverix.xinjie.responsebean.GetNewsDetailsRsp;
import com.alverix.xinjie.tools.GlideTools;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages of a photo set, one zoomable PhotoView per picture.
 */
public class PictureDetailsListAdapter extends PagerAdapter {
    private final List<GetNewsDetailsRsp.ZutuBean> list = new ArrayList<>();
    private final PhotoViewAttacher.OnPhotoTapListener listener;

    public PictureDetailsListAdapter(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.listener = listener;
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each picture twice; a
     * null list throws from addAll.
     */
    public void addPictureData(List<GetNewsDetailsRsp.ZutuBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        GlideTools.Glide(container.getContext(), list.get(position).img, photoView, R.drawable.default_news_big);
        photoView.setOnPhotoTapListener(listener);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
