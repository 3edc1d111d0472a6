/*
 * Feeds a RecyclerView of video rows. Each row has an embedded player, poster, duration, date,
 * view count, favorite checkbox and share button. The adapter registers itself as the player's
 * play listener. Start, pause and completion callbacks update the shared list item's isPlaying
 * flag and show or hide the duration label. playPosition makes sure a view is counted and sent to
 * the server once per play run, not on every resume. A tap elsewhere on the row opens
 * VideoDetailsActivity.
 */
package com.alverix.xinjie.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.requestbean.PostAddOrDelFavoriteReq;
import com.alverix.xinjie.requestbean.SetVideoScansReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetVideoListRsp;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.ui.dialog.NewsShareDialog;
import com.alverix.xinjie.ui.video.VideoDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoListAdapter extends BaseAdapter<GetVideoListRsp> implements JCVideoPlayer.JCOnPlayListener {

    /**
     * Index of the row whose current play run has already been counted. -1 means none, so the next
     * onStart at any position counts.
     */
    private int playPosition = -1;

    public VideoListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(mInflater.inflate(R.layout.layout_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder mHolder = (VideoViewHolder) holder;
        final GetVideoListRsp data = getItem(position);
        mHolder.playerStandard.setUp(data.video, 1, data.title);
        mHolder.playerStandard.setAllControlsVisible(View.VISIBLE, View.GONE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        mHolder.playerStandard.backButton.setVisibility(View.GONE);
        mHolder.playerStandard.tinyBackImageView.setVisibility(View.GONE);
        GlideTools.Glide(mContext, data.poster, mHolder.playerStandard.thumbImageView, R.drawable.default_news);
        mHolder.timeLong.setText(data.duration);
        // Binding reads isPlaying, so a row rebound mid-play keeps its duration hidden, matching
        // what onStart set.
        mHolder.timeLong.setVisibility(data.isPlaying ? View.GONE : View.VISIBLE);
        mHolder.date.setText(data.created_at);
        mHolder.views.setText(formatViews(data.scans));
        // The previous row's listener goes first, so binding sends no toggle.
        mHolder.collect.setOnCheckedChangeListener(null);
        mHolder.collect.setChecked(data.iscollect == 1);
        // Toggling posts a favorite add/remove for this newsid. iscollect changes only on a
        // successful response. After a failure the box stays toggled but the item keeps its old
        // value, and the next bind restores it.
        mHolder.collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                PostAddOrDelFavoriteReq req = new PostAddOrDelFavoriteReq();
                req.newsid = data.newsid;
                req.type = 3;
                App.getInstance().requestJsonDataPost(null, req, new Response.Listener<BaseBeanRsp<String>>() {
                    @Override
                    public void onResponse(BaseBeanRsp<String> response) {
                        if (response.isSuccess()) {
                            data.iscollect = isChecked ? 1 : 0;
                            Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
            }
        });
        mHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsShareDialog dialog = NewsShareDialog.newInstance(data.title, data.title, data.poster, data.share_url, data.newsid);
                // The cast requires the adapter to have been built with an Activity context. Any
                // other Context throws ClassCastException here.
                dialog.show(((Activity) mContext).getFragmentManager(), "videoitem");
            }
        });
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This raises the local count before opening details, so the row shows the higher
                // number when rebound. No scan request is sent from this path.
                data.scans += 1;
                mContext.startActivity(VideoDetailsActivity.newIntent(mContext, VideoDetailsActivity.class, data.newsid));
            }
        });
        // Passes this row's position and its duration and count views, so the callbacks below can
        // update this row directly without a rebind.
        mHolder.playerStandard.setOnJCPlayListener(this, position, mHolder.timeLong, mHolder.views);
    }

    @Override
    public void onStart(JCVideoPlayerStandard jps, int position, View time, TextView scan) {
        GetVideoListRsp data = mList.get(position);
        data.isPlaying = true;
        if (position != playPosition) {
            playPosition = position;
            scan.setText(String.valueOf(data.scans + 1));
            data.scans = data.scans + 1;
            addScans(position);

        }
        // The same object goes back at the same index, so the list is unchanged. The in-place
        // isPlaying and scans changes are what later binds see.
        mList.remove(position);
        mList.add(position, data);
        time.setVisibility(View.GONE);
    }

    /**
     * 播放量加一
     *
     * @param position
     */
    private void addScans(int position) {
        // Sends the item's newsid as key. The response is ignored and no error listener is set, so
        // a failed request leaves only the local count raised.
        SetVideoScansReq req = new SetVideoScansReq();
        req.key = getItem(position).newsid;
        App.getInstance().requestJsonDataGet(req, new Response.Listener<BaseBeanRsp<String>>() {
            @Override
            public void onResponse(BaseBeanRsp<String> response) {
            }
        }, null);
    }

    @Override
    public void onPause(JCVideoPlayerStandard jps, int position, View time) {
        GetVideoListRsp data = mList.get(position);
        data.isPlaying = false;
        mList.remove(position);
        mList.add(position, data);
        time.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(JCVideoPlayerStandard jps, int position, View time) {
        GetVideoListRsp data = mList.get(position);
        data.isPlaying = false;
        mList.remove(position);
        mList.add(position, data);
        time.setVisibility(View.VISIBLE);
        playPosition = -1;
    }

    /**
     * Caches the row's views, including the player whose thumbnail and listener are set in
     * onBindViewHolder.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView timeLong, date, views, contentNum;
        private JCVideoPlayerStandard playerStandard;
        private CheckBox collect;
        private View share;

        public VideoViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);

            timeLong = itemView.findViewById(R.id.timeLong);
            date = itemView.findViewById(R.id.date);
            views = itemView.findViewById(R.id.views);
            contentNum = itemView.findViewById(R.id.contentNum);
            collect = itemView.findViewById(R.id.collect);
            playerStandard = itemView.findViewById(R.id.player);
            share = itemView.findViewById(R.id.share);
        }
    }
}
