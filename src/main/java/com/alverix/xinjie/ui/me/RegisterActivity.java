/*
 * Runs a two-step phone sign-up screen. Tapping the countdown label checks the number, requests an
 * SMS code from the server, keeps the returned code and the number, and starts a background
 * thread. That thread posts one tick per second to a main-thread Handler, which redraws the label
 * until it resets. Tapping verify compares the typed code locally with the stored one; when the
 * agreement box is checked and they match, it hides the code section. Register then posts the
 * stored number, the code and a password, saves the returned user info and closes.
 */
package com.alverix.xinjie.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetVerifyReq;
import com.alverix.xinjie.requestbean.PostRegisterReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetVerifyRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;
import com.alverix.xinjie.ui.web.WebActivity;
import com.alverix.xinjie.view.TopHeadView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    //headview
    private TopHeadView mTopHeadView;

    private EditText phone;
    private EditText code;
    private EditText password;
    private TextView time;
    private TextView login;
    private TextView type;
    private View linePhone;
    private View lineCode;
    private CheckBox agree;
    private TextView arggment;
    private TextView register;
    private LinearLayout codeLayout;
    private LinearLayout tipLayout;
    private TextView verify;

    //记录当前是否在显示倒计时
    boolean isShowCount;
    //获取验证码的正常间隔时间
    int MAX_TIME = 90;

    /**
     *  Message what
     */
    //定时器正在跳动
    public static final int MESSAGE_CODE_REFRESH_COUNT  = 2;
    //定时器结束完毕
    public static final int MESSAGE_CODE_DONE           = 4;

    /**
     * Bundel key
     */
    public static final String BUNDLE_KEY_MESSAGE_TIME   = "BUNDLE_KEY_MESSAGE_TIME";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.register_back_headView);
        phone = getViewById(R.id.phone);
        code = getViewById(R.id.code);
        password = getViewById(R.id.password);
        time = getViewById(R.id.time);
        login = getViewById(R.id.login);
        type = getViewById(R.id.type);
        linePhone = getViewById(R.id.linePhone);
        lineCode = getViewById(R.id.lineCode);
        agree = getViewById(R.id.agree);
        arggment = getViewById(R.id.arggment);
        register = getViewById(R.id.register);
        codeLayout = getViewById(R.id.codeLayout);
        tipLayout = getViewById(R.id.tipLayout);
        verify = getViewById(R.id.verify);
    }

    @Override
    protected void initData() {
        mTopHeadView.setHeadTitle("注册");
        // The agreement text is set before removeHyperLinkUnderline because that method reads it
        // back from the view; LinkMovementMethod is what lets taps reach the ClickableSpan inside
        // the text.
        arggment.setText(getClickableSpan());
        arggment.setMovementMethod(LinkMovementMethod.getInstance());
        removeHyperLinkUnderline(arggment);//去掉下划线
    }

    @Override
    protected void initListeners() {
        register.setOnClickListener(this);
        verify.setOnClickListener(this);
        time.setOnClickListener(this);
        login.setOnClickListener(this);

        // The header back button steps back through the two stages: if a successful verify hid the
        // code section, it is shown again instead of leaving; otherwise the activity closes.
        mTopHeadView.mImageViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeLayout.getVisibility() == View.GONE) {
                    codeLayout.setVisibility(View.VISIBLE);
                }else{
                    finish();
                }
            }
        });

        // Checking the box hides the reminder that verify() shows; unchecking does not bring it
        // back, and INVISIBLE keeps the reminder's space in the layout.
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tipLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.time:
                // While a countdown runs, isShowCount is true, so taps on the label are ignored
                // until the Handler gets the done message and clears the flag.
                if(!isShowCount){
                    sendSMSCode();
                }
                break;
            case R.id.login:
                finish();
                break;
            case R.id.register:
                register();
                break;
            case R.id.arggment:
                startActivity(WebActivity.newIntent(this,"http://www.baidu.com",false));
                break;
            case R.id.verify:
                verify();
                break;
        }
    }

    /**
     * Needs a non-empty password of at least 6 characters: 12345 is rejected and 123456 is sent.
     * The mobile value is phoneNum, captured when the code was requested, not the current text of
     * the phone field, so edits made afterwards are not sent.
     */
    private void register() {
        if(!TextUtils.isEmpty(password.getText())){
            if(password.getText().toString().length() >= 6){
                PostRegisterReq req = new PostRegisterReq();
                Map<String, String> param = new HashMap<>();
                param.put("mobile", phoneNum);
                param.put("code", code.getText().toString());
                param.put("password", password.getText().toString());
                App.getInstance().requestJsonDataPost(param, req, new Response.Listener<BaseBeanRsp<PostFastLoginRsp>>() {
                    @Override
                    public void onResponse(BaseBeanRsp<PostFastLoginRsp> response) {
                        // On success the response info becomes the logged-in user and the login
                        // flag is set; the close is then posted 500 ms later through the password
                        // view.
                        if (response.isSuccess()) {
                            App.getInstance().saveLoginUserInfo(response.info);
                            App.getInstance().setIsLogin(true);
                            password.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },500);
                        }else{
                            showToast(response.msg);
                        }
                    }

                }, null);
            }else{
                showToast("密码长度低于 6 位");
            }
        }else{
            showToast("请输入密码");
        }
    }

    String verifyCode = "100001";
    /**
     * Verification goes ahead only with the agreement box checked; otherwise the reminder layout
     * is shown. The typed code is trimmed and compared exactly with verifyCode, which sendSMSCode
     * replaces with the server's value. A match hides the code section, which the header back
     * button can restore.
     */
    private void verify() {
        if(agree.isChecked()){
            if(!TextUtils.isEmpty(code.getText())){
                if(verifyCode.equals(code.getText().toString().trim()))
                    codeLayout.setVisibility(View.GONE);
                else
                    showToast("验证码有误");
            }else {
                showToast("请输入验证码");
            }
        }else{
            showToast("请同意注册协议");
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Written in sendSMSCode whenever the phone field is non-empty, before the format check, so a
     * rejected number also overwrites it; register() reads it later.
     */
    String phoneNum;

    private void sendSMSCode() {
        if(!TextUtils.isEmpty(phone.getText())){
            phoneNum = phone.getText().toString();
            // Accepts exactly 11 digits starting with 1: 13912345678 passes, while 1391234567 (10
            // digits) and 23912345678 fail.
            if(Pattern.matches("^1[0-9]{10}$",phoneNum)){
                GetVerifyReq req = new GetVerifyReq();

                Map<String, String> param = new HashMap<>();
                param.put("mobile", phone.getText().toString());
                param.put("type", "register");

                App.getInstance().requestJsonDataPost(param, req, new Response.Listener<BaseBeanRsp<GetVerifyRsp>>() {
                    @Override
                    public void onResponse(BaseBeanRsp<GetVerifyRsp> response) {
                        // On success the server's verify value is kept for the local comparison in
                        // verify() and the countdown starts; on failure the toast text is read
                        // from response.info.msg.
                        if (response.isSuccess()) {
                            verifyCode = response.verify;
                            changeViewStatus(false);
                        }else {
                            showToast(response.info.msg);
                        }
                    }

                }, null);
            }else{
                showToast("手机号码不合法");
            }
        }else{
            showToast("请输入手机号码");
        }
    }

    /**
     * 修改时间的状态文字
     *
     * @param isCanSend 是否可以发送验证码
     */
    private void changeViewStatus(final boolean isCanSend) {
        // Passing false starts a countdown: isShowCount becomes true and a new thread runs
        // countRunnable. Passing true only clears the flag, which makes a running loop stop at its
        // next check.
        mCountHandler.removeCallbacks(countRunnable);
        isShowCount = !isCanSend;
        if (isShowCount) {
            new Thread(countRunnable).start();
        }
    }

    /**
     * 拼接时间倒计时
     *
     * @param timeCount 传入的实际的时间
     */
    private void configTimeCountTips(String timeCount) {
        // The count is colored from the end of the prefix. With timeCount "45" the prefix is 5
        // characters, so the span covers indices 5 to 7; the closing parenthesis is appended after
        // the EXCLUSIVE_EXCLUSIVE span is set, so it stays uncolored.
        String message = "重新发送(";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("重新发送(");
        builder.append(timeCount);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff545b")), message.length(), message.length() + timeCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(")");
        time.setText(builder);
    }

    /**
     * 定时器，每秒发送一次消息给 handler 更新倒计时
     */
    private Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts down from MAX_TIME and decrements before each message. With 90, the label
            // shows 89 down to 1, one per second. The 90th pass (count 0) sends MESSAGE_CODE_DONE
            // instead and clears isShowCount so the loop ends.
            int count = MAX_TIME;
            // The loop also ends when onDestroy or the done handler clears isShowCount, but only
            // after the current one-second sleep has finished.
            while (isShowCount && count > 0) {
                synchronized (this) {
                    // 创建关于 Handler 的消息对象
                    count--;
                    // A fresh message carries the remaining seconds as a string in its Bundle
                    // under BUNDLE_KEY_MESSAGE_TIME; on the last pass this message goes unused and
                    // an empty done message is sent instead.
                    Message message = Message.obtain();

                    Bundle data = message.getData();
                    data.putString(BUNDLE_KEY_MESSAGE_TIME, String.valueOf(count));
                    if (count == 0) {// 代表倒计时结束，告知handler，恢复界面
                        mCountHandler.sendEmptyMessage(MESSAGE_CODE_DONE);
                        isShowCount = false;
                    } else {
                        message.what = MESSAGE_CODE_REFRESH_COUNT;
                        mCountHandler.sendMessage(message);
                    }
                    try {
                        // Sleeping on this background thread paces the ticks one second apart
                        // without blocking the screen; the sleep happens inside the synchronized
                        // block.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Handler 用来更新倒计时界面
     */
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is created by a field initializer, so it is bound to the looper of the
            // thread that builds the activity; the label updates run there, not on the counting
            // thread.
            switch (msg.what) {
                // 更新时间
                case MESSAGE_CODE_REFRESH_COUNT:
                    String timeCount = msg.getData().getString(BUNDLE_KEY_MESSAGE_TIME);
                    configTimeCountTips(timeCount);
                    break;
                // 完成倒计时
                case MESSAGE_CODE_DONE:
                    // Clears isShowCount so the label accepts taps again, then replaces the
                    // countdown text with the retry prompt.
                    changeViewStatus(true);
                    time.setText("重新获取");
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除所有的倒数，防止ui发生错误
        mCountHandler.removeCallbacks(countRunnable);
        // Clearing the flag stops the counting thread after its current sleep; a tick already
        // queued may still reach the Handler after this.
        isShowCount = false;//结束倒计时线程
    }

    /**
     * Index 7 is the opening quotation mark and length()-1 is the closing one, so the underline
     * and the click target cover the opening mark and the title but not the closing mark. A tap
     * opens AboutActivity with the fixed id and title shown.
     */
    public SpannableString getClickableSpan(){
        SpannableString spanableInfo = new SpannableString("我已阅读并同意“用户协议和隐私条款”");
        spanableInfo.setSpan(new UnderlineSpan(),7,spanableInfo.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //协议和隐私跳转
                startActivity(AboutActivity.newIntents(RegisterActivity.this,"574285","用户协议和隐私条款",false));
            }
        },7,spanableInfo.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Acts only when the view holds Spannable text, so it has to run after the agreement text is
     * set. The added span runs from index 7 to the end, one character past the link.
     */
    public void removeHyperLinkUnderline(TextView tv) {
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            Spannable s = (Spannable) tv.getText();
            NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
            s.setSpan(noUnderlineSpan,7,text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Overrides the underline span's drawing to set an opaque blue text color and turn underlining
     * off for the range it covers.
     */
    private  class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.argb(0xff,0x43,0x94,0xce));
            ds.setUnderlineText(false);
        }
    }
}
