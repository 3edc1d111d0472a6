/*
 * User centre screen. It first shows the stored login user, then, when logged in, refreshes the
 * nickname, photo and mobile from the server and saves them back into the stored user. A tap on
 * About always opens it. Every other tap opens the login screen when logged out, and otherwise the
 * matching account screen. Logging out clears the stored login whether the server call succeeds or
 * fails, and the login-status callback then redraws the header through showUser.
 */
package com.alverix.xinjie.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetUserInfoReq;
import com.alverix.xinjie.requestbean.UserLogoutReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetUserInfoRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;
import com.alverix.xinjie.responsebean.UserLogoutRsp;
import com.alverix.xinjie.tools.GlideTools;
import com.alverix.xinjie.view.TopHeadView;

/**
 * User centre: the logged-in user (or a way to log in), the account screens and log out.
 */
public class UserMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the screens started for a result; onActivityResult checks only the result
     * code, not these.
     */
    private static final int REQUEST_COMMENT = 1, REQUEST_NOTICE = 2, REQUEST_NICK = 3;

    private ImageView photo;
    private TextView nickname, mobile, logout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TopHeadView) getViewById(R.id.user_main_headView)).setHeadTitle("个人中心");
        photo = getViewById(R.id.photo);
        nickname = getViewById(R.id.nickname);
        mobile = getViewById(R.id.mobile);
        logout = getViewById(R.id.logout);
    }

    @Override
    protected void initData() {
        // Draws the cached user at once, so the header is not blank while the refresh is in
        // flight.
        showUser();
        if (App.getInstance().isLogin()) {
            App.getInstance().requestJsonDataGet(new GetUserInfoReq(), new Response.Listener<BaseBeanRsp<GetUserInfoRsp>>() {
                @Override
                public void onResponse(BaseBeanRsp<GetUserInfoRsp> response) {
                    // isLogin is checked again because the user may log out before the answer
                    // arrives; without this check, a late answer would write into login info that
                    // has already been cleared.
                    if (response.isSuccess() && response.info != null && App.getInstance().isLogin()) {
                        PostFastLoginRsp user = App.getInstance().getLoginInfo();
                        user.nickname = response.info.nickname;
                        user.photo = response.info.photo;
                        user.mobile = response.info.mobile;
                        // Saved before showUser, so the redraw reads the updated values from
                        // getLoginInfo.
                        App.getInstance().saveLoginUserInfo(user);
                        showUser();
                    }
                }
            }, null);
        }
    }

    @Override
    protected void initListeners() {
        int[] ids = {R.id.userLayout, R.id.favorite, R.id.comment, R.id.notification, R.id.nick,
                R.id.password, R.id.phone, R.id.about, R.id.logout};
        for (int id : ids) {
            getViewById(id).setOnClickListener(this);
        }
    }

    private void showUser() {
        boolean login = App.getInstance().isLogin();
        PostFastLoginRsp user = App.getInstance().getLoginInfo();
        // When logged out the url is null, and either way the user2 placeholder shows, since
        // GlideRound uses it for both loading and error.
        GlideTools.GlideRound(this, login ? user.photo : null, photo, R.drawable.user2);
        // user is read only when logged in, so its fields are never touched while logged out.
        nickname.setText(login ? user.nickname : "点击登录");
        mobile.setText(login ? user.mobile : "");
        mobile.setVisibility(login ? View.VISIBLE : View.GONE);
        logout.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLoginStatusInvalidate(boolean isLogin) {
        super.onLoginStatusInvalidate(isLogin);
        // Redraws the header after both login and logout.
        showUser();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // About is checked before the login gate, so it opens for logged-out users too.
        if (id == R.id.about) {
            startActivity(AboutActivity.newIntents(this, "574285", "关于我们", true));
            return;
        }
        // Every other item needs a login; when logged out, each one, logout included, just opens
        // LoginActivity.
        if (!App.getInstance().isLogin()) {
            startActivity(newIntent(this, LoginActivity.class));
            return;
        }
        switch (id) {
            case R.id.favorite:
                startActivity(newIntent(this, FavoriteListActivity.class));
                break;
            case R.id.comment:
                startActivityForResult(newIntent(this, UserCommentListActivity.class), REQUEST_COMMENT);
                break;
            case R.id.notification:
                startActivityForResult(newIntent(this, NotificationCenterActivity.class), REQUEST_NOTICE);
                break;
            case R.id.nick:
                startActivityForResult(newIntent(this, ModifyNickNameActivity.class), REQUEST_NICK);
                break;
            case R.id.password:
                startActivity(newIntent(this, ResetPasswordActivity.class));
                break;
            case R.id.phone:
                startActivity(newIntent(this, ModifyPhoneActivity.class));
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    private void logout() {
        App.getInstance().requestJsonDataGet(new UserLogoutReq(), new Response.Listener<BaseBeanRsp<UserLogoutRsp>>() {
            @Override
            public void onResponse(BaseBeanRsp<UserLogoutRsp> response) {
                // The server's answer is not inspected; the local login is cleared even if the
                // server reports a failure.
                clearLogin();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error clears the login too, so logging out works without a connection.
                clearLogin();
            }
        });
    }

    /** The login listener then shows the logged-out centre. */
    private void clearLogin() {
        // Clears the stored user before flipping the flag, so the stored user is already gone by
        // the time the flag changes.
        App.getInstance().cleanLoginUserInfo();
        App.getInstance().setIsLogin(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the nickname result is applied; data is checked for null because a child that
        // finishes without an intent passes none.
        if (resultCode == ModifyNickNameActivity.RESULTCODE && data != null) {
            nickname.setText(data.getStringExtra(ModifyNickNameActivity.NICK_KEY));
        }
    }
}
