/*
 * Signs a user in with mobile number and password, and opens the fast login, password recovery or
 * registration screens from the same form. login validates the name field as a mobile number,
 * posts both fields through App's requestJsonDataPost, and on success stores the returned user
 * info, marks the app as logged in and closes itself. Failures show the server message from info
 * as a toast, and no error listener is passed.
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
import com.alverix.xinjie.requestbean.PostLoginReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;
import com.alverix.xinjie.tools.RegularUtil;
import com.alverix.xinjie.view.TopHeadView;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TopHeadView mTopHeadView;

    private TextView login, fastLogin, forgetPW, register, tip1, tip2;

    private EditText name, password;

    /**
     * After the base handling, a true login status closes this screen, while false leaves it open.
     */
    @Override
    protected void onLoginStatusInvalidate(boolean isLogin) {
        super.onLoginStatusInvalidate(isLogin);
        if (isLogin) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.login_back_headView);
        login = getViewById(R.id.login);
        fastLogin = getViewById(R.id.fastLogin);
        forgetPW = getViewById(R.id.forgetPW);
        register = getViewById(R.id.register);
        name = getViewById(R.id.name);
        password = getViewById(R.id.password);

        tip1 = getViewById(R.id.tip1);
        tip2 = getViewById(R.id.tip2);
    }

    @Override
    protected void initData() {
        mTopHeadView.setHeadTitle("登录");
    }

    @Override
    protected void initListeners() {
        login.setOnClickListener(this);
        fastLogin.setOnClickListener(this);
        forgetPW.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    /**
     * The three navigation cases open other screens with the shared newIntent helper and do not
     * finish this one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.fastLogin:
                startActivity(FastLoginActivity.newIntent(this, FastLoginActivity.class));
                break;
            case R.id.forgetPW:
                startActivity(FindPasswordActivity.newIntent(this, FindPasswordActivity.class));
                break;
            case R.id.register:
                startActivity(RegisterActivity.newIntent(this, RegisterActivity.class));
                break;
        }
    }

    private void login() {
        // Only the name field is validated: empty gives one toast, a value that
        // RegularUtil.isMobile rejects gives another, and the password is sent as typed, even when
        // empty.
        if (!TextUtils.isEmpty(name.getText())) {
            if (RegularUtil.isMobile(name.getText().toString())) {
                PostLoginReq req = new PostLoginReq();
                // An anonymous HashMap subclass whose initializer reads both fields once, when the
                // map is built, so later edits do not change the request.
                HashMap<String, String> params = new HashMap<String, String>() {
                    {
                        put("mobile", name.getText().toString());
                        put("password", password.getText().toString());
                    }
                };
                App.getInstance().requestJsonDataPost(params,
                        req,
                        new Response.Listener<BaseBeanRsp<PostFastLoginRsp>>() {
                            @Override
                            public void onResponse(BaseBeanRsp<PostFastLoginRsp> response) {
                                if (response.isSuccess()) {
                                    // The info payload is saved as the logged-in user before the
                                    // flag is set, and the delayed finish is posted through the
                                    // password view so it runs on the UI thread.
                                    App.getInstance().saveLoginUserInfo(response.info);
                                    App.getInstance().setIsLogin(true);

                                    //延迟500毫秒后执行finish()函数
                                    password.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);

                                } else {
                                    showToast(response.info.msg);
                                }
                            }
                        }, null);
            } else {
                showToast("手机号不合法");
            }
        } else {
            showToast("请输入手机号");
        }
    }
}
