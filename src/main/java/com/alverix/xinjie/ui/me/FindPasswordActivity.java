/*
 * Resets a forgotten password in two steps: tapping the time view sends the typed mobile number to
 * request an SMS code, and tapping submit posts the mobile, code and new password together. Both
 * requests go through App's requestJsonDataPost with a success listener and no error listener, and
 * report server messages as toasts. The phoneNum field links the steps, since submit refuses to
 * run until sendSMSCode has stored a number, and a successful reset closes the screen.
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
import com.alverix.xinjie.requestbean.GetVerifyReq;
import com.alverix.xinjie.requestbean.PostForgetPasswordReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetVerifyRsp;
import com.alverix.xinjie.responsebean.PostForgetPasswordRsp;
import com.alverix.xinjie.view.TopHeadView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
    private TopHeadView mTopHeadView;

    private EditText phone, code, password;
    private TextView time, submit;
    /**
     * Written only by sendSMSCode, before the pattern check, so a tap on the time view with any
     * non-empty phone field sets it even if the number is then rejected. submit tests it only for
     * emptiness and sends the phone field instead.
     */
    String phoneNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.login_back_headView);
        phone = getViewById(R.id.phone);
        code = getViewById(R.id.code);
        password = getViewById(R.id.password);
        time = getViewById(R.id.time);
        submit = getViewById(R.id.submit);
    }

    @Override
    protected void initData() {
        mTopHeadView.setHeadTitle("忘记密码");
    }

    @Override
    protected void initListeners() {
        time.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                sendSMSCode();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: phone entered, phoneNum set,
     * code entered, password entered, password at least six characters. A five-character password
     * such as abcde gets the length toast.
     */
    private void submit() {
        if (TextUtils.isEmpty(phone.getText())) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(phoneNum)) {
            showToast("请重新获取验证码");
        } else if (TextUtils.isEmpty(code.getText())) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(password.getText())) {
            showToast("请输入密码");
        } else if (password.getText().toString().length() < 6) {
            showToast("密码长度至少 6 位");
        } else {
            PostForgetPasswordReq req = new PostForgetPasswordReq();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", phone.getText().toString());
            params.put("code", code.getText().toString());
            params.put("password", password.getText().toString());

            // On success the top-level msg is shown and the activity finishes; on failure the
            // message inside info is shown and the screen stays open for another try.
            App.getInstance().requestJsonDataPost(params, req, new Response.Listener<BaseBeanRsp<PostForgetPasswordRsp>>() {
                @Override
                public void onResponse(BaseBeanRsp<PostForgetPasswordRsp> response) {
                    if (response.isSuccess()) {
                        showToast(response.msg);
                        FindPasswordActivity.this.finish();
                    }else {
                        showToast(response.info.msg);
                    }
                }
            }, null);

        }
    }

    private void sendSMSCode() {
        if (!TextUtils.isEmpty(phone.getText())) {
            phoneNum = phone.getText().toString();
            // Requires a 1 followed by exactly ten digits, so 13800000000 passes with eleven
            // characters, while the ten-digit 1380000000 fails and shows the invalid-number toast.
            if (Pattern.matches("^1[0-9]{10}$",phoneNum)) {
                GetVerifyReq req = new GetVerifyReq();
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phone.getText().toString());
                App.getInstance().requestJsonDataPost(params, req, new Response.Listener<BaseBeanRsp<GetVerifyRsp>>() {
                    @Override
                    public void onResponse(BaseBeanRsp<GetVerifyRsp> response) {
                        // A status of 1 counts as sent and shows nothing; any other status shows
                        // the message from info.
                        if (response.status != 1) {
                            showToast(response.info.msg);
                        }
                    }
                }, null);
            } else {
                showToast("手机号码不合法");
            }
        } else {
            showToast("请输入手机号码");
        }
    }
}
