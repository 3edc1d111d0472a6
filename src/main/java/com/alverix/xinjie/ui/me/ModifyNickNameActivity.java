/*
 * Lets the user change their nickname: the modify view posts the typed name through App's
 * requestJsonDataPost and, when the server accepts it, writes the name into the cached login info,
 * saves it, and closes after a short delay. The new name returns to the caller as an extra under
 * NICK_KEY with result code RESULTCODE, so the opener can show it without another request.
 */
package com.alverix.xinjie.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.PostEditUserInfoReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostEditUserInfoRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;
import com.alverix.xinjie.view.TopHeadView;

import java.util.HashMap;

public class ModifyNickNameActivity extends BaseActivity {
    /**
     * Extra key under which the accepted nickname is returned in the result intent.
     */
    public static final String NICK_KEY = "NICK";
    /**
     * Result code passed to setResult only after a successful change; callers compare it against
     * 2.
     */
    public static final int RESULTCODE = 2;

    private TopHeadView mTopHeadView;

    private TextView modify;

    private EditText nick;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.modify_nick_back_headView);
        mTopHeadView.setHeadTitle("修改昵称");

        nick = getViewById(R.id.nick);
        modify = getViewById(R.id.modify);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives a toast and sends nothing; whitespace-only text counts as
                // non-empty and is sent.
                if (!TextUtils.isEmpty(nick.getText())) {
                    PostEditUserInfoReq req = new PostEditUserInfoReq();
                    // Captured once as a final local so the request, the cached user and the
                    // result intent all carry the same name.
                    final String nickname = nick.getText().toString();
                    HashMap<String, String> params = new HashMap<String, String>() {
                        {
                            put("nickname", nickname);
                        }
                    };
                    App.getInstance().requestJsonDataPost(params,
                            req,
                            new Response.Listener<BaseBeanRsp<PostEditUserInfoRsp>>() {
                                @Override
                                public void onResponse(BaseBeanRsp<PostEditUserInfoRsp> response) {
                                    if (response.isSuccess()) {
                                        // Patches only the nickname on the cached login info and
                                        // saves it back, so the local copy matches what the server
                                        // accepted without another request.
                                        PostFastLoginRsp user = App.getInstance().getLoginInfo();
                                        user.nickname = nickname;
                                        App.getInstance().saveLoginUserInfo(user);
                                        showToast(response.msg);

                                        //延迟500毫秒后执行finish()函数
                                        modify.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent();
                                                // The name sent, even if the field changed since.
                                                intent.putExtra(NICK_KEY, nickname);
                                                setResult(RESULTCODE, intent);
                                                finish();
                                            }
                                        }, 500);

                                    } else {
                                        showToast(response.info.msg);
                                    }
                                }
                            }, null);
                } else {
                    showToast("请输入昵称");
                }
            }
        });
    }
}
