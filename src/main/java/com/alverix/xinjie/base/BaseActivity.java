/*
 * Every screen extends this and supplies a layout id and three init hooks, which onCreate calls
 * after setContentView in the order initViews, initData, initListeners. From onCreate to onDestroy
 * it is registered with App and forwards login changes to onLoginStatusInvalidate.
 * dispatchTouchEvent adds an edge swipe that closes the screen unless supportSlideBack returns
 * false. Permission results are also passed to PermissionCheckUtil.
 */
package com.alverix.xinjie.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alverix.xinjie.App;
import com.alverix.xinjie.tools.PermissionCheckUtil;

/**
 * Base of every screen: layout and init hooks, toasts, login-change callback, swipe-back.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Kept in a field so the same object is added in onCreate and removed in onDestroy.
     */
    private final App.LoginListener loginListener = new App.LoginListener() {
        @Override
        public void onLoginChanged(boolean isLogin) {
            onLoginStatusInvalidate(isLogin);
        }
    };
    private float downX, downY;
    private boolean edgeDown;

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addLoginListener(loginListener);
        setContentView(getLayoutId());
        // Runs after setContentView, so views found in initViews exist before initData and
        // initListeners run.
        initViews(savedInstanceState);
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no login callback reaches a destroyed screen.
        App.getInstance().removeLoginListener(loginListener);
        super.onDestroy();
    }

    public static Intent newIntent(Context ctx, Class<?> cls) {
        return new Intent(ctx, cls);
    }

    /**
     * The generic return lets callers assign without a cast; a wrong target type fails with
     * ClassCastException at the assignment.
     */
    protected <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows msg at the top of the screen; may be called from any thread. */
    public void showTopToast(final String msg, boolean isSuccess) {
        // runOnUiThread runs at once on the main thread and posts otherwise, which lets okhttp
        // callbacks call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
                t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 120);
                t.show();
            }
        });
    }

    protected void onLoginStatusInvalidate(boolean isLogin) {
    }

    protected boolean supportSlideBack() {
        return true;
    }

    /** A rightward swipe starting at the left edge and crossing a third of the screen closes it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (supportSlideBack()) {
            int width = getResources().getDisplayMetrics().widthPixels;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                // Only a touch starting in the left tenth of the screen can close it; with width
                // 1080, x must be below 108.
                edgeDown = downX < width / 10f;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && edgeDown) {
                // Cleared on the up event so a later gesture cannot reuse this down position.
                edgeDown = false;
                float dx = ev.getX() - downX;
                // The move must exceed a third of the width and be more horizontal than vertical;
                // with width 1080, dx 400 and dy 50 closes, dx 300 does not.
                if (dx > width / 3f && dx > Math.abs(ev.getY() - downY)) {
                    // Children get a cancel instead of the up event, so a button under the finger
                    // does not register a click while the screen finishes.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    finish();
                    return true;
                }
            }
        }
        // Moves, non-edge gestures and short swipes pass through unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCheckUtil.onRequestPermissionsResult(requestCode, grantResults);
    }
}
