/*
 * Drives the user centre and account screens under Robolectric against the `server` of
 * `ServerTestBase`, then checks toasts, screen changes, the login state App holds, and what the
 * server recorded. The helpers type into fields, tap a view and return the toast it leads to, read
 * the digits of a send-code countdown, and advance the main looper past a screen's delayed close.
 * Most tests start from a fresh UserMainActivity and move through `open`, each step expecting the
 * named activity to start. Tests that need a signed-in user call `login` first. App's login info
 * is read after each step to see what it changed.
 */
package com.alverix.xinjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alverix.xinjie.ui.me.AboutActivity;
import com.alverix.xinjie.ui.me.FastLoginActivity;
import com.alverix.xinjie.ui.me.FavoriteListActivity;
import com.alverix.xinjie.ui.me.FindPasswordActivity;
import com.alverix.xinjie.ui.me.LoginActivity;
import com.alverix.xinjie.ui.me.RegisterActivity;
import com.alverix.xinjie.ui.me.ResetPasswordActivity;
import com.alverix.xinjie.ui.me.UserMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J15–J20: the user centre, password and SMS-code login, registration and both password changes. */
public class LoginTest extends ServerTestBase {
    /**
     * ME is the account the server accepts with password 123456 and nickname 小新. NEW is not
     * registered yet, so password recovery refuses it and registration takes it.
     */
    private static final String ME = "13800000000", NEW = "13900000001";

    /**
     * Replaces the whole text of the field. A view that is not an EditText makes the cast throw
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps view id and waits for the toast it leads to. */
    private String tap(Activity a, int id) {
        // Clearing first means an older toast cannot satisfy the wait below, so the returned text
        // was raised after this reset.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The toast is awaited rather than read at once, since a screen may only raise it after a
        // server reply.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The countdown shown on a send-code label, or -1. */
    private static int count(TextView t) {
        // Every non-digit is stripped, so a label like 重新发送(85) gives 85, and a label with no
        // digits gives an empty string and so -1. Digits from two places in the label would be
        // joined into one number.
        String n = t.getText().toString().replaceAll("\\D", "");
        // A label holding more than ten digits would overflow parseInt and throw
        // NumberFormatException.
        return n.isEmpty() ? -1 : Integer.parseInt(n);
    }

    /** Runs the 500 ms the screens wait before closing themselves, and checks a closed. */
    private static void later(Activity a) {
        // idleFor runs every main-looper task due within 500 ms of simulated time. If the closing
        // step is still pending, the assertion below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    private UserMainActivity centre() {
        return launch(UserMainActivity.class, null);
    }

    private LoginActivity loginScreen() {
        // Reaches the login screen as a user would, by tapping the header of a fresh centre, so a
        // centre stays behind it.
        return open(centre(), R.id.userLayout, LoginActivity.class);
    }

    @Test
    public void eachTabsUserButtonOpensCentreShowingUserAndLogOutClearsIt() {
        // Signing in before MainActivity is built means every centre opened below starts signed
        // in. The authkey is kept so the server can be asked afterwards whether that session
        // ended.
        login();
        String key = App.getInstance().getLoginInfo().authkey;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserMainActivity c = null;
        // Each bottom tab has its own home_user button. The loop checks that every one opens a
        // UserMainActivity and keeps only the last.
        for (int tab : new int[]{R.id.home, R.id.video, R.id.shopping, R.id.activite}) {
            ((RadioButton) main.findViewById(tab)).performClick();
            // The tab's fragment is found by the tab id as a tag, and it is awaited because it may
            // be attached after the click.
            waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab)) != null);
            main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab)).getView()
                    .findViewById(R.id.home_user).performClick();
            c = next(main, UserMainActivity.class);
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        UserMainActivity centre = c;
        // The nickname is awaited because it may come from the server; the phone is then checked
        // without a wait.
        waitUntil(() -> shown(centre).contains("小新"));
        assertTrue(shown(centre).contains(ME));
        open(centre, R.id.favorite, FavoriteListActivity.class);
        open(centre, R.id.password, ResetPasswordActivity.class);
        // Logout is checked three ways: App's login flag, the server's record of key, and the
        // stored authkey.
        centre.findViewById(R.id.logout).performClick();
        waitUntil(() -> !App.getInstance().isLogin());
        assertFalse(server.signedIn(key));
        assertNull(App.getInstance().getLoginInfo().authkey);
        String s = shown(centre);
        // The whole shown text is the failure message, so a mismatch is readable. The centre must
        // show the sign-in prompt again and drop the logout entry.
        assertTrue(s, s.contains("点击登录") && !s.contains("小新") && !s.contains("退出登录"));
    }

    @Test
    public void loggedOutCentreSendsEveryUserEntryToLoginButAboutOpens() {
        UserMainActivity c = centre();
        assertTrue(shown(c).contains("点击登录"));
        // isShown is false when the view or any ancestor is not visible.
        assertFalse(c.findViewById(R.id.logout).isShown());
        // Logged out, each of these entries is expected to start LoginActivity, while about opens
        // its own page.
        for (int id : new int[]{R.id.userLayout, R.id.favorite, R.id.comment, R.id.notification, R.id.nick,
                R.id.password, R.id.phone}) {
            open(c, id, LoginActivity.class);
        }
        open(c, R.id.about, AboutActivity.class);
    }

    @Test
    public void passwordLoginRefusesBadPhoneShowsServerMessageThenLogsIn() {
        UserMainActivity c = centre();
        LoginActivity l = open(c, R.id.userLayout, LoginActivity.class);
        open(l, R.id.fastLogin, FastLoginActivity.class);
        open(l, R.id.forgetPW, FindPasswordActivity.class);
        open(l, R.id.register, RegisterActivity.class);
        // Checks come in this order: an empty phone, then a ten-digit phone, then a wrong password
        // that gets the server's own message. Each raises a different toast.
        assertEquals("请输入手机号", tap(l, R.id.login));
        type(l, R.id.name, "1380000000");
        assertEquals("手机号不合法", tap(l, R.id.login));
        type(l, R.id.name, ME);
        type(l, R.id.password, "654321");
        // After the refused password, App must still be logged out.
        assertEquals("手机号或密码错误", tap(l, R.id.login));
        assertFalse(App.getInstance().isLogin());
        type(l, R.id.password, "123456");
        l.findViewById(R.id.login).performClick();
        // The screen closes itself after success, so the login flag and the closing are awaited
        // together.
        waitUntil(() -> App.getInstance().isLogin() && l.isFinishing());
        assertTrue(server.signedIn(App.getInstance().getLoginInfo().authkey));
        // c was opened before the login, so finding the nickname, phone and logout entry here
        // shows that the centre updated.
        String s = shown(c);
        assertTrue(s, s.contains("小新") && s.contains(ME) && s.contains("退出登录"));
    }

    @Test
    public void fastLoginSendsCodeCountsDownAndLogsInWithIt() {
        FastLoginActivity f = open(loginScreen(), R.id.fastLogin, FastLoginActivity.class);
        type(f, R.id.phone, ME);
        f.findViewById(R.id.time).performClick();
        TextView time = f.findViewById(R.id.time);
        waitUntil(() -> count(time) > 0);
        int first = count(time);
        // The first reading may already have ticked down, so it is bounded to 81 to 89 rather than
        // checked against one start value.
        assertTrue(time.getText().toString(), first > 80 && first <= 89 && time.getText().toString().contains("重新发送"));
        String code = server.lastVerifyCode(ME);
        // Once the count has fallen, a second tap lands mid-countdown. settle leaves time for any
        // request, and the server's latest code must be the same one.
        waitUntil(() -> count(time) < first && count(time) > 0);
        f.findViewById(R.id.time).performClick();
        settle(200);
        assertEquals(code, server.lastVerifyCode(ME));
        type(f, R.id.code, code);
        f.findViewById(R.id.login).performClick();
        waitUntil(() -> App.getInstance().isLogin());
        // later both runs the delayed close and asserts that it happened.
        later(f);
        assertEquals("小新", App.getInstance().getLoginInfo().nickname);
    }

    @Test
    public void codeScreensRefuseMissingOrWrongInput() {
        LoginActivity l = loginScreen();
        FindPasswordActivity p = open(l, R.id.forgetPW, FindPasswordActivity.class);
        type(p, R.id.phone, ME);
        // With no code ever requested, submit asks for a new code even though the phone is valid.
        assertEquals("请重新获取验证码", tap(p, R.id.submit));
        p.findViewById(R.id.time).performClick();
        waitUntil(() -> server.lastVerifyCode(ME) != null);
        assertEquals("请输入验证码", tap(p, R.id.submit));
        type(p, R.id.code, server.lastVerifyCode(ME));
        type(p, R.id.password, "12345");
        // A five-character password is refused on length while the phone is still ME.
        assertEquals("密码长度至少 6 位", tap(p, R.id.submit));
        type(p, R.id.phone, NEW);
        type(p, R.id.password, "123456");
        // Switching to NEW after a code was sent to ME gives the unregistered-phone toast rather
        // than a code error.
        assertEquals("该手机号未注册", tap(p, R.id.submit));

        // A second screen opened from the same login screen starts with no code sent, so login
        // first asks for a new code.
        FastLoginActivity f = open(l, R.id.fastLogin, FastLoginActivity.class);
        type(f, R.id.phone, ME);
        assertEquals("请重新获取验证码", tap(f, R.id.login));
        type(f, R.id.phone, "");
        assertEquals("请输入手机号码", tap(f, R.id.time));
        // Eleven digits but starting with 2, so a length check alone would not refuse it.
        type(f, R.id.phone, "23800000000");
        assertEquals("手机号码不合法", tap(f, R.id.time));
        type(f, R.id.phone, ME);
        f.findViewById(R.id.time).performClick();
        TextView time = f.findViewById(R.id.time);
        waitUntil(() -> count(time) > 0);
        assertEquals("验证码不能为空", tap(f, R.id.login));
        // The x prefix keeps the real code in the field but makes the entry never match.
        type(f, R.id.code, "x" + server.lastVerifyCode(ME));
        assertEquals("验证码错误", tap(f, R.id.login));
        assertFalse(App.getInstance().isLogin());
    }

    @Test
    public void registerAsksCodeAgreementAndMatchingCodeThenPasswordAndLogsIn() {
        LoginActivity l = loginScreen();
        RegisterActivity r = open(l, R.id.register, RegisterActivity.class);
        type(r, R.id.phone, NEW);
        r.findViewById(R.id.time).performClick();
        TextView time = r.findViewById(R.id.time);
        // Waiting for the 重新发送( prefix as well as a number above 80 confirms the label's format.
        waitUntil(() -> count(time) > 80 && time.getText().toString().startsWith("重新发送("));
        String code = server.lastVerifyCode(NEW);
        type(r, R.id.code, code);
        // The agreement is checked before the code. With a right code and the box unticked, the
        // tip layout shows, and ticking the box hides it.
        assertEquals("请同意注册协议", tap(r, R.id.verify));
        assertTrue(r.findViewById(R.id.tipLayout).isShown());
        ((CheckBox) r.findViewById(R.id.agree)).setChecked(true);
        assertFalse(r.findViewById(R.id.tipLayout).isShown());
        type(r, R.id.code, "");
        assertEquals("请输入验证码", tap(r, R.id.verify));
        // Picks a six-digit code that is sure to differ from the real one, whatever that is.
        type(r, R.id.code, code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码有误", tap(r, R.id.verify));
        // A wrong code keeps the code step on screen, and the right one hides it before the
        // password step.
        assertTrue(r.findViewById(R.id.codeLayout).isShown());
        type(r, R.id.code, code);
        r.findViewById(R.id.verify).performClick();
        assertFalse(r.findViewById(R.id.codeLayout).isShown());
        type(r, R.id.password, "12345");
        assertEquals("密码长度低于 6 位", tap(r, R.id.register));
        type(r, R.id.password, "abcdef");
        r.findViewById(R.id.register).performClick();
        waitUntil(() -> App.getInstance().isLogin());
        // Registering also closes the login screen underneath, and the server stores the default
        // nickname asserted below.
        later(r);
        assertTrue(l.isFinishing());
        assertEquals(NEW, App.getInstance().getLoginInfo().mobile);
        assertEquals("新街用户0001", server.nickname(NEW));
    }

    @Test
    public void registerRefusesKnownPhoneAndItsAgreementLinkOpensAboutPage() {
        RegisterActivity r = open(loginScreen(), R.id.register, RegisterActivity.class);
        type(r, R.id.phone, ME);
        // A phone that is already registered is refused at the send-code tap.
        assertEquals("该手机号已注册", tap(r, R.id.time));
        TextView link = r.findViewById(R.id.arggment);
        Spanned text = (Spanned) link.getText();
        // Only the first ClickableSpan is used. A label with no link would give an empty array,
        // and index 0 would throw.
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // A tap on the link runs its span and, as TextView.onTouchEvent does, clicks the text view.
        span.onClick(link);
        link.performClick();
        AboutActivity about = next(r, AboutActivity.class);
        assertTrue(shown(about).contains("用户协议和隐私条款"));
        // After next has taken the About start, no other start may remain, so the span and the
        // view click together open just one screen.
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithCode() {
        LoginActivity l = loginScreen();
        FindPasswordActivity p = open(l, R.id.forgetPW, FindPasswordActivity.class);
        type(p, R.id.phone, ME);
        p.findViewById(R.id.time).performClick();
        waitUntil(() -> server.lastVerifyCode(ME) != null);
        type(p, R.id.code, server.lastVerifyCode(ME));
        type(p, R.id.password, "654321");
        // Success closes the screen at once. The new password then works on the login screen still
        // behind it.
        assertEquals("密码已重置", tap(p, R.id.submit));
        assertTrue(p.isFinishing());
        type(l, R.id.name, ME);
        type(l, R.id.password, "654321");
        l.findViewById(R.id.login).performClick();
        waitUntil(() -> App.getInstance().isLogin());
    }

    @Test
    public void changedPasswordLogsUserOut() {
        login();
        String key = App.getInstance().getLoginInfo().authkey;
        UserMainActivity c = centre();
        ResetPasswordActivity r = open(c, R.id.password, ResetPasswordActivity.class);
        // Refusals come in order: empty old, empty new, wrong old, short new. The wrong old
        // password is paired with a valid-length new one so that length is not what fails.
        assertEquals("请输入原始密码", tap(r, R.id.reset));
        type(r, R.id.oldpassword, "111111");
        assertEquals("请输入新密码", tap(r, R.id.reset));
        type(r, R.id.newpassword, "654321");
        assertEquals("原密码错误", tap(r, R.id.reset));
        type(r, R.id.oldpassword, "123456");
        type(r, R.id.newpassword, "6543");
        assertEquals("密码不能少于6位", tap(r, R.id.reset));
        // None of the refusals may end the session.
        assertTrue(App.getInstance().isLogin());
        type(r, R.id.newpassword, "654321");
        assertEquals("密码重置成功，请重新登录", tap(r, R.id.reset));
        // Success signs the user out both in App and on the server.
        assertFalse(App.getInstance().isLogin() || server.signedIn(key));
        later(r);
        // The centre opened before the change shows the sign-in prompt once the reset screen has
        // closed.
        assertTrue(shown(c).contains("点击登录"));
    }
}
