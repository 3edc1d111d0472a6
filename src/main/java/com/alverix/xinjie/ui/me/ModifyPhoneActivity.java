/*
 * Inflates the phone-modification layout and binds its header, two password fields and a reset
 * view, but sets no title, loads no data and attaches no listeners.
 */
package com.alverix.xinjie.ui.me;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.view.TopHeadView;

public class ModifyPhoneActivity extends BaseActivity {

    private TopHeadView mTopHeadView;

    private TextView reset;

    private EditText newPW, oldPW;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTopHeadView = getViewById(R.id.login_back_headView);
        oldPW = getViewById(R.id.oldpassword);
        newPW = getViewById(R.id.newpassword);
        reset = getViewById(R.id.reset);
    }

    /**
     * Both setup hooks are empty, so the bound fields are never read here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }
}
