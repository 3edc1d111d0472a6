/*
 * Collects a comment from the user and posts it. newIntent stores the key and pid in the fragment
 * arguments, and getContentViews reads them back. Tapping send checks for text, then for a login,
 * then posts key, pid and content. A successful post dismisses the dialog and notifies the
 * listener given to setUpdateListener. Tapping the outer layout or cancel only dismisses.
 */
package com.alverix.xinjie.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseDialogFragment;
import com.alverix.xinjie.requestbean.PostCommentReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.ui.me.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class WriteCommentDialog extends BaseDialogFragment implements View.OnClickListener {
    private View layout;
    private TextView cancle, send;
    private EditText editText;
    private PostCommentReq req;
    /**
     * Bundle key under which newIntent stores the value that is later posted as the "key"
     * parameter.
     */
    private static final String KEY = "type";
    private static final String PID_KEY = "pid";

    private String key, pid;
    private OnUpdateCommentListener listener;

    /**
     * Factory that puts both values in the arguments bundle so getContentViews can read them back.
     */
    public static WriteCommentDialog newIntent(String key, String pid) {
        WriteCommentDialog dialog = new WriteCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putString(PID_KEY, pid);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setUpdateListener(OnUpdateCommentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getContentViews() {
        Bundle bundle = getArguments();
        key = bundle.getString(KEY);
        // Bundle.getString with a default returns "0" both when pid is absent and when newIntent
        // stored a null pid.
        pid = bundle.getString(PID_KEY, "0");
        return R.layout.dialog_write_comment;
    }

    @Override
    protected void initViews(View contentView) {
        cancle = contentView.findViewById(R.id.cancel);
        send = contentView.findViewById(R.id.send);
        editText = contentView.findViewById(R.id.editText);
        layout = contentView.findViewById(R.id.layout);
    }

    @Override
    protected void initListeners() {
        layout.setOnClickListener(this);
        cancle.setOnClickListener(this);
        send.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns once the whole text is longer than 200 characters; the text is not cut.
                if (s.length() > 200) {
                    showToast("请精简到200字以内");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the container layout and on the cancel button both just close the dialog.
            case R.id.layout:
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.send:
                // isEmpty is true only for zero length, so a comment of only spaces passes this
                // check.
                if (TextUtils.isEmpty(editText.getText())) {
                    showToast("请输入内容");
                } else if (!App.getInstance().isLogin()) {
                    // Without a login the login screen opens and the dialog stays up with its text
                    // kept.
                    getMActivity().startActivity(LoginActivity.newIntent(getMActivity(), LoginActivity.class));
                } else {
                    // The request object is built once and reused, but the params map is rebuilt
                    // on every send so the current text is posted.
                    if (req == null) {
                        req = new PostCommentReq();
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("key", key);
                    params.put("pid", pid);
                    params.put("content", editText.getText().toString());
                    // Only a success listener is given, so a network failure shows no toast and
                    // leaves the dialog open.
                    App.getInstance().requestJsonDataPost(params, req, new Response.Listener<BaseBeanRsp<String>>() {
                        @Override
                        public void onResponse(BaseBeanRsp<String> response) {
                            if (response.isSuccess()) {
                                showToast("评论成功");
                                dismiss();
                                // Runs after dismiss; setUpdateListener must have been called
                                // before a successful send.
                                listener.onUpdate();
                            } else {
                                showToast("评价添加失败");
                            }
                        }
                    }, null);
                }
                break;
        }
    }

    /**
     * Callback the caller supplies to reload its comment list after a successful post.
     */
    public interface OnUpdateCommentListener {
        void onUpdate();
    }
}
