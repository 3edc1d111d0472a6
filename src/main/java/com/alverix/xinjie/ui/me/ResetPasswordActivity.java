/*
 * Lets a logged-in user change their password. The reset button checks that both fields are filled
 * and posts the old and new passwords. On success it clears the saved login, calls
 * onLoginStatusInvalidate(false) and closes the screen after half a second; on failure it shows
 * the server's message.
 */
package com.alverix.xinjie.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.PostResetPasswordReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostResetPasswordRsp;
import com.alverix.xinjie.view.TopHeadView;

import java.util.HashMap;

/**
 * The click handler reads oldPW, newPW and reset, so initViews has to bind them before
 * initListeners attaches it.
 */
public class ResetPasswordActivity extends BaseActivity {

    //headview
    private TopHeadView mTopHeadView;
    private EditText oldPW;
    private EditText newPW;
    private TextView reset;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.login_back_headView);
        oldPW = getViewById(R.id.oldpassword);
        newPW = getViewById(R.id.newpassword);
        reset = getViewById(R.id.reset);
    }

    @Override
    protected void initData() {
        mTopHeadView.setHeadTitle("密码修改");
    }

    @Override
    protected void initListeners() {
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is checked in turn, old password before new, and the first empty one
                // produces its own prompt.
                if(!TextUtils.isEmpty(oldPW.getText())) {
                    if(oldPW.getText().toString().length() >= 0) {
                        if(!TextUtils.isEmpty(newPW.getText())){
                            if(newPW.getText().toString().length() >= 0) {
                                PostResetPasswordReq req = new PostResetPasswordReq();

                                // The map is an anonymous HashMap subclass filled by an instance
                                // initializer; it reads both fields at click time and sends them
                                // under password and newpassword.
                                HashMap<String,String> param = new HashMap<String,String>(){{
                                    put("password", oldPW.getText().toString());
                                    put("newpassword", newPW.getText().toString());
                                }};

                                App.getInstance().requestJsonDataPost(param, req, new Response.Listener<BaseBeanRsp<PostResetPasswordRsp>>() {
                                    @Override
                                    public void onResponse(BaseBeanRsp<PostResetPasswordRsp> response) {
                                        // The login flag and stored user info are cleared before
                                        // onLoginStatusInvalidate(false) runs; finish() is then
                                        // posted 500 ms later through the reset button.
                                        if (response.isSuccess()) {
                                            showToast("密码重置成功，请重新登录");
                                            //重置登录信息，退出此账号
                                            App.getInstance().setIsLogin(false);
                                            App.getInstance().cleanLoginUserInfo();
                                            onLoginStatusInvalidate(false);//token失效跳转到登陆，清楚记录在跳转
                                            //这里可以设置post延迟返回上一页
                                            reset.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 500);

                                        }else{
                                            // This listener handles parsed replies only, since
                                            // null is passed as the error listener; the failure
                                            // text comes from response.info.msg.
                                            showToast(response.info.msg);
                                        }
                                    }

                                }, null);
                            }else{
                                showToast("新密码位数不对");
                            }
                        }else {
                            showToast("请输入新密码");
                        }
                    }else{
                        showToast("原始密码位数不对");
                    }
                }else {
                    showToast("请输入原始密码");
                }
            }
        });
    }
}
