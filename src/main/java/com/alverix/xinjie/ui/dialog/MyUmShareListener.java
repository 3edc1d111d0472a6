/*
 * Reports the outcome of a share started through the Umeng share SDK, whose callbacks arrive
 * through the UMShareListener methods. onStart closes the dialog that launched the share, if one
 * was given, and opens a progress dialog. Each result callback posts a code to a Handler: 0 for
 * error, 1 for success, 2 for cancel. The Handler dismisses the progress dialog and shows the
 * matching toast. A successful share also sends a SetShareReq carrying the stored key.
 */
package com.alverix.xinjie.ui.dialog;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.requestbean.SetShareReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MyUmShareListener implements UMShareListener {
    private ProgressDialog progressDialog;
    private Context context;
    private DialogFragment dialog;
    /**
     * Set only by the three-argument constructor; with the one-argument constructor it stays null
     * when onResult copies it into the request.
     */
    String key;

    public MyUmShareListener(Context context, DialogFragment dialog, String key) {
        this.context = context;
        this.dialog = dialog;
        this.key = key;
    }

    public MyUmShareListener(Context context) {
        this.context = context;
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this listener; the toasts and the dismiss run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog only exists once onStart has run, so a result message is
            // expected to follow onStart.
            progressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(context, "分享成功啦", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (dialog != null) {
            dialog.dismiss();
        }
        progressDialog = ProgressDialog.show(context, "分享传送中...", "");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(1);
        SetShareReq req = new SetShareReq();
        req.key=key;
        // No error listener is passed and the success body is ignored, so this request never
        // changes what the user sees.
        App.getInstance().requestJsonDataGet(req, new Response.Listener<BaseBeanRsp<String>>() {
            @Override
            public void onResponse(BaseBeanRsp<String> response) {
            }
        },null);

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(2);
    }


}
