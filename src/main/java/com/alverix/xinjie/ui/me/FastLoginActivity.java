/*
 * Logs in with a phone number and an SMS code. Tapping the time view requests a code for a number
 * of the form 1 plus ten digits. When the request succeeds, a worker thread counts down and posts
 * each tick to mCountHandler, which rewrites that view's label. isShowCount is shared by both
 * threads: it blocks a resend and ends the count loop once cleared. Tapping login posts mobile and
 * code; on success the user info is saved, login is flagged and the screen finishes after 500 ms.
 */
package com.alverix.xinjie.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetVerifyReq;
import com.alverix.xinjie.requestbean.PostFastLoginReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetVerifyRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;
import com.alverix.xinjie.view.TopHeadView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FastLoginActivity extends BaseActivity implements View.OnClickListener {
    private TopHeadView mTopHeadView;
    private EditText phone, code;
    private TextView time, login;
    /**
     * Number of one-second ticks in the countdown, so a new code can be requested after about 90
     * seconds.
     */
    int MAX_TIME = 90;
    /**
     * True while a countdown runs; onClick ignores taps on the time view and the worker loop stops
     * once it turns false.
     */
    boolean isShowCount;
    public static final int MESSAGE_CODE_REFRESH_COUNT = 2;
    public static final int MESSAGE_CODE_DONE = 4;
    public static final String BUNDLE_KEY_MESSAGE_TIME = "BUNDLE_KEY_MESSAGE_TIME";
    /**
     * Captured before the format check, so login accepts it once any non-empty number was
     * submitted; login posts the current field text, not this value.
     */
    String phoneNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.login_back_headView);
        phone = getViewById(R.id.phone);
        code = getViewById(R.id.code);
        time = getViewById(R.id.time);
        login = getViewById(R.id.login);
    }

    @Override
    protected void initData() {
        mTopHeadView.setHeadTitle("手机号登录");

    }

    @Override
    protected void initListeners() {
        time.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                if (!isShowCount) {
                    sendSMSCode();
                }
                break;
            case R.id.login:
                login();
                break;
        }
    }

    private void login() {
        if (TextUtils.isEmpty(phone.getText())) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(phoneNum)) {
            showToast("请重新获取验证码");
        } else if (TextUtils.isEmpty(code.getText())) {
            showToast("验证码不能为空");
        } else {
            PostFastLoginReq login=new PostFastLoginReq();
            Map<String,String> params=new HashMap<>();
            params.put("mobile",phone.getText().toString());
            params.put("code",code.getText().toString());
            App.getInstance().requestJsonDataPost(params, login, new Response.Listener<BaseBeanRsp<PostFastLoginRsp>>() {
                @Override
                public void onResponse(BaseBeanRsp<PostFastLoginRsp> response) {
                    if (response.isSuccess()) {
                        App.getInstance().saveLoginUserInfo(response.info);
                        App.getInstance().setIsLogin(true);
                        // Finish is delayed 500 ms on the code view's queue after the login state
                        // is stored.
                        code.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    } else {
                        showToast(response.msg);
                    }
                }
            }, null);
        }
    }

    private void sendSMSCode() {
        if (!TextUtils.isEmpty(phone.getText())) {
            phoneNum = phone.getText().toString();
            // Accepts exactly eleven digits starting with 1: "12345678901" passes, while ten
            // digits or a leading 2 fail.
            if (Pattern.matches("^1[0-9]{10}$", phoneNum)) {
                GetVerifyReq req = new GetVerifyReq();
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone.getText().toString());
                App.getInstance().requestJsonDataPost(params, req, new Response.Listener<BaseBeanRsp<GetVerifyRsp>>() {
                    @Override
                    public void onResponse(BaseBeanRsp<GetVerifyRsp> response) {
                        // Only status 1 starts the countdown; any other status shows the server's
                        // message from info.msg.
                        if (response.status == 1) {
                            changeViewStatus(false);
                        } else {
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

    /**
     * false sets isShowCount and starts a new worker thread running countRunnable; true clears the
     * flag so a running loop exits at its next check.
     */
    private void changeViewStatus(boolean isCanSend) {
        mCountHandler.removeCallbacks(countRunnable);
        isShowCount = !isCanSend;
        if (isShowCount) {
            new Thread(countRunnable).start();
        }
    }

    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CODE_REFRESH_COUNT:
                    // The count arrives as a string in the message bundle filled by the worker
                    // thread.
                    String timeCount = msg.getData().getString(BUNDLE_KEY_MESSAGE_TIME);
                    configTimeCountTips(timeCount);
                    break;
                case MESSAGE_CODE_DONE:
                    // The worker's final message clears the flag through the same path, so a new
                    // code can be requested.
                    changeViewStatus(true);
                    break;
            }
        }
    };

    private void configTimeCountTips(String timeCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(timeCount);
        builder.append("重新发送(");
        // The span colors only the leading count: for "89" it covers characters 0 to 2, followed
        // by the fixed text and the closing parenthesis.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff545b")), 0, timeCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(")");
        time.setText(builder);
    }

    // Counts down once per second on a worker thread and reports each tick to mCountHandler
    private Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // count is decremented before each report, so with 90 the label shows 89 down to 1,
            // and the 90th pass sends DONE instead.
            int count = MAX_TIME;
            while (isShowCount && count > 0) {
                synchronized (this) {
                    count--;
                    // Obtained on every pass but sent only on the refresh branch.
                    Message message = Message.obtain();
                    message.getData().putString(BUNDLE_KEY_MESSAGE_TIME, String.valueOf(count));
                    if (count == 0) {
                        mCountHandler.sendEmptyMessage(MESSAGE_CODE_DONE);
                        isShowCount = false;
                        // The worker thread cannot touch views, so the final label is set through
                        // the view's own queue.
                        time.post(new Runnable() {
                            @Override
                            public void run() {
                                time.setText("重新发送");
                            }
                        });
                    } else {
                        message.what = MESSAGE_CODE_REFRESH_COUNT;
                        mCountHandler.sendMessage(message);
                    }
                    try {
                        // The sleep also follows the last tick, so the thread ends about a second
                        // after the label is reset.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCountHandler.removeCallbacks(countRunnable);
        isShowCount = false; // ends the counting thread
    }
}
