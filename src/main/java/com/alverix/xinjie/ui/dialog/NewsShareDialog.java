/*
 * Share panel for one news item. newInstance stores title, text, thumb, url and key in the
 * fragment arguments, and each platform button builds a web share from them through the Umeng
 * ShareAction. Keeping these values in the arguments rather than in fields lets them survive the
 * fragment being recreated. The cancel button, and any other click, just closes the panel.
 */
package com.alverix.xinjie.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseDialogFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Share panel (WeChat, Moments, Sina); a finished share is counted for key by MyUmShareListener.
 */
public class NewsShareDialog extends BaseDialogFragment implements View.OnClickListener {

    public static NewsShareDialog newInstance(String title, String text, String thumb, String url, String key) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putString("thumb", thumb);
        args.putString("url", url);
        args.putString("key", key);
        NewsShareDialog dialog = new NewsShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getContentViews() {
        return R.layout.dialog_news_share;
    }

    @Override
    protected void initViews(View contentView) {
        contentView.findViewById(R.id.shareWeixin).setOnClickListener(this);
        contentView.findViewById(R.id.shareCircle).setOnClickListener(this);
        contentView.findViewById(R.id.shareSina).setOnClickListener(this);
        contentView.findViewById(R.id.shareCancel).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareWeixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareCircle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareSina:
                share(SHARE_MEDIA.SINA);
                break;
            default:
                dismiss();
        }
    }

    private void share(SHARE_MEDIA platform) {
        Bundle args = getArguments();
        // The activity from getMActivity backs both the thumbnail image and the ShareAction below.
        Activity activity = getMActivity();
        String thumb = args.getString("thumb");
        UMWeb web = new UMWeb(args.getString("url"));
        web.setTitle(args.getString("title"));
        web.setDescription(args.getString("text"));
        // Only a thumb starting with "http" is loaded as a remote image; a null, empty or local
        // value falls back to the bundled R.mipmap.icon_square image.
        web.setThumb(thumb != null && thumb.startsWith("http") ? new UMImage(activity, thumb)
                : new UMImage(activity, R.mipmap.icon_square));
        // The dialog is passed to the callback along with the activity and key; this method does
        // not dismiss the panel itself.
        new ShareAction(activity).withMedia(web).setPlatform(platform)
                .setCallback(new MyUmShareListener(activity, this, args.getString("key"))).share();
    }
}
