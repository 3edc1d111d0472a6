/*
 * Drives the app against the per-test server through real screens and the app's own request calls.
 * It checks that sharing from an article, a photo set, a video row and a video page raises that
 * item's share count on the server. It also checks that the chooser gets text ending in the item's
 * page address, and that cancelling, or having no app to take the share, counts nothing. Further
 * tests cover the shop tab's page reloading with the login key, a tapped notice opening the screen
 * for its type with a marker extra, and three screenless calls coming back parsed.
 */
package com.alverix.xinjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.alverix.xinjie.requestbean.GetUserInfoReq;
import com.alverix.xinjie.requestbean.GetWelcomeAdReq;
import com.alverix.xinjie.requestbean.PostFeedbackReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.responsebean.GetUserInfoRsp;
import com.alverix.xinjie.responsebean.GetWelcomeAdRsp;
import com.alverix.xinjie.ui.NewsSelect;
import com.alverix.xinjie.ui.activite.ActiviteDetailsActivity;
import com.alverix.xinjie.ui.dialog.NewsShareDialog;
import com.alverix.xinjie.ui.news.ImageActivity;
import com.alverix.xinjie.ui.news.NewsDetailsActivity;
import com.alverix.xinjie.ui.video.VideoDetailsActivity;
import com.alverix.xinjie.ui.web.WebActivity;
import com.android.volley.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** J27 sharing, J28 the shop tab, J29 opening a pushed notice, J30 the calls with no screen. */
public class ShareShopTest extends ServerTestBase {

    /** Lets Android's share (ACTION_SEND chooser) find an app. */
    private static void shareApp(Activity a) {
        // Without a receiver registered for a text/plain ACTION_SEND, the package manager finds no
        // app; the cancel test shows the app then reports failure and counts nothing.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.chat";
        ri.activityInfo.name = "com.example.chat.Share";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
    }

    /**
     * Searches the framework fragment manager, not the support one, and only returns a dialog
     * still added, so null means it was dismissed or never shown.
     */
    private static NewsShareDialog shareDialog(Activity a) {
        for (Fragment f : a.getFragmentManager().getFragments())
            if (f instanceof NewsShareDialog && f.isAdded()) return (NewsShareDialog) f;
        return null;
    }

    /** Taps button, then platform (0: button is the platform); page is the address shared, key's count grows. */
    private void share(Activity a, View button, int platform, String key, String page) {
        // The count is read first so the wait below can ask for exactly one more share than
        // before.
        int before = server.shareCount(key);
        // Clearing earlier toasts makes the toast check below see only the one this share raised.
        ShadowToast.reset();
        button.performClick();
        // With platform 0 the button starts the share itself, as the page's own buttons do;
        // otherwise it opens the dialog and the platform view inside the dialog's window is
        // tapped.
        if (platform != 0) {
            waitUntil(() -> shareDialog(a) != null);
            shareDialog(a).getDialog().findViewById(platform).performClick();
        }
        waitUntil(() -> server.shareCount(key) == before + 1);
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        assertTrue(shareDialog(a) == null);
        // The started activity is the chooser, so the send intent is unwrapped from its
        // EXTRA_INTENT; its text must end with the server's files/ path plus page, e.g.
        // files/news1001.html for article 1001.
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "files/" + page));
    }

    @Test
    public void articleShareDialogAndOwnButtonsShareAndCount() {
        NewsDetailsActivity a = article("1001");
        shareApp(a);
        // Two shares through the dialog plus the three direct buttons make the five counted below.
        share(a, a.findViewById(R.id.share), R.id.shareWeixin, "1001", "news1001.html");
        share(a, a.findViewById(R.id.share), R.id.shareCircle, "1001", "news1001.html");
        for (int b : new int[]{R.id.wechatLayout, R.id.wechatFriendLayout, R.id.sinaLayout})
            share(a, a.findViewById(b), 0, "1001", "news1001.html");
        assertEquals(5, server.shareCount("1001"));
    }

    @Test
    public void photoSetVideoRowAndVideoPageShareWithTheirKey() {
        // Type 1 with thumb type 2 marks a photo set, opened here through ImageActivity's own
        // newIntent rather than through NewsSelect.
        ImageActivity img = launch(ImageActivity.class,
                ImageActivity.newIntent(App.getInstance(), ImageActivity.class, item(1, 2, "1003", null)));
        waitUntil(() -> texts(img.getWindow().getDecorView()).contains("花海入口"));
        shareApp(img);
        share(img, img.findViewById(R.id.share), R.id.shareSina, "1003", "news1003.html");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.video)).performClick();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("新街航拍四季"));
        shareApp(main);
        // The video tab's fragment is found under the string form of its radio button id;
        // findViewById on the list returns the first share button in view order, which the
        // expectations tie to video 9001.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.video))
                .getView().findViewById(R.id.recyclerView);
        share(main, list.findViewById(R.id.share), R.id.shareWeixin, "9001", "video9001.html");

        VideoDetailsActivity v = launch(VideoDetailsActivity.class,
                VideoDetailsActivity.newIntent(App.getInstance(), VideoDetailsActivity.class, "9002"));
        waitUntil(() -> texts(v.getWindow().getDecorView()).contains("夜市美食探店"));
        shareApp(v);
        share(v, v.findViewById(R.id.share), R.id.shareCircle, "9002", "video9002.html");
    }

    @Test
    public void cancelOrNoAppToTakeTheShareCountsNothing() {
        // shareApp is not called here, so after the cancel, picking a platform finds no app to
        // take the share.
        NewsDetailsActivity a = article("1002");
        a.findViewById(R.id.share).performClick();
        waitUntil(() -> shareDialog(a) != null);
        shareDialog(a).getDialog().findViewById(R.id.shareCancel).performClick();
        waitUntil(() -> shareDialog(a) == null);
        a.findViewById(R.id.share).performClick();
        waitUntil(() -> shareDialog(a) != null);
        shareDialog(a).getDialog().findViewById(R.id.shareWeixin).performClick();
        // The failure path changes nothing a wait could watch for, so the looper just runs for 300
        // ms before the failure toast and the still-zero count are checked.
        settle(300);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shareDialog(a) == null && server.shareCount("1002") == 0);
    }

    private WebView shopTab() {
        // A new main screen is built on each call, so the last check in the login test sees a tab
        // created after login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.shopping)).performClick();
        settle(100);
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.shopping)).getView().findViewById(R.id.webView);
    }

    @Test
    public void shopTabLoadsShopWithAuthkeyAfterLogin() {
        WebView web = shopTab();
        // Before login the tab loads the bare shop address.
        assertEquals("https://shop.example/", shadowOf(web).getLastLoadedUrl());
        login();
        // After login the web view already shown reloads with the authkey from the saved login
        // info added as a query parameter, and a tab created later starts with that address.
        String withKey = "https://shop.example/?authkey=" + App.getInstance().getLoginInfo().authkey;
        assertEquals(withKey, shadowOf(web).getLastLoadedUrl());
        assertEquals(withKey, shadowOf(shopTab()).getLastLoadedUrl());
    }

    private <T extends Activity> T notice(Activity from, GetHomeDataRsp d, Class<T> cls) {
        NewsSelect.clickNotification(from, d);
        // Peeking leaves the intent queued, so next can still take and launch it once the boolean
        // marker extra has been checked.
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertTrue(String.valueOf(i), i != null && i.getBooleanExtra("JPush", false));
        return next(from, cls);
    }

    @Test
    public void clickNotificationOpensTheScreenOfEachTypeMarkedJPush() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsDetailsActivity a = notice(main, item(1, 0, "1002", null), NewsDetailsActivity.class);
        waitUntil(() -> texts(a.getWindow().getDecorView()).contains("新街夜市重新开放"));
        String page = server.url() + "files/subject1004.html";
        // Types 2, 7 and 8 all open the web screen, which loads the item's url exactly as given.
        for (int type : new int[]{2, 7, 8}) {
            WebActivity w = notice(main, item(type, 0, "1004", page), WebActivity.class);
            assertEquals(page, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        ActiviteDetailsActivity act = notice(main, item(3, 0, "1", null), ActiviteDetailsActivity.class);
        // The activity page renders its content through loadDataWithBaseURL, so the wait watches
        // for that call rather than for shown text.
        waitUntil(() -> shadowOf((WebView) act.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) act.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("欢迎亲子家庭报名"));
        VideoDetailsActivity v = notice(main, item(4, 0, "9001", null), VideoDetailsActivity.class);
        waitUntil(() -> texts(v.getWindow().getDecorView()).contains("新街航拍四季"));
    }

    @Test
    public void feedbackWelcomeAdAndUserInfoComeBackParsed() {
        // Each listener stores its parsed answer in its own reference, so the single wait below
        // ends only when all three calls have answered, in any order.
        AtomicReference<BaseBeanRsp<?>> fb = new AtomicReference<>(), ad = new AtomicReference<>(), user = new AtomicReference<>();
        App app = App.getInstance();
        // The casts give each method reference a listener type carrying the expected response
        // bean.
        app.requestJsonDataPost(Collections.singletonMap("content", "夜市太吵了"), new PostFeedbackReq(),
                (Response.Listener<BaseBeanRsp<String>>) fb::set, null);
        app.requestJsonDataGet(new GetWelcomeAdReq(), (Response.Listener<BaseBeanRsp<GetWelcomeAdRsp>>) ad::set, null);
        app.requestJsonDataGet(new GetUserInfoReq(), (Response.Listener<BaseBeanRsp<GetUserInfoRsp>>) user::set, null);
        waitUntil(() -> fb.get() != null && ad.get() != null && user.get() != null);
        assertTrue(fb.get().isSuccess() && server.feedback().equals(Collections.singletonList("夜市太吵了")));
        GetWelcomeAdRsp w = (GetWelcomeAdRsp) ad.get().info;
        // The ad's four fields are joined with bars so one assertion checks image, link, title and
        // display time.
        assertEquals(server.url() + "files/ad.png|" + server.url() + "files/ad.html|新街新闻 身边事早知道|3",
                w.img + "|" + w.url + "|" + w.title + "|" + w.time);
        // Before login the user info call answers as a failure, with its message carried inside
        // info.
        assertFalse(user.get().isSuccess());
        assertEquals("请先登录", ((GetUserInfoRsp) user.get().info).msg);

        login();
        // Clearing the reference makes the wait below see only the answer to the new call.
        user.set(null);
        app.requestJsonDataGet(new GetUserInfoReq(), (Response.Listener<BaseBeanRsp<GetUserInfoRsp>>) user::set, null);
        waitUntil(() -> user.get() != null);
        GetUserInfoRsp u = (GetUserInfoRsp) user.get().info;
        assertEquals("13800000000 小新 " + server.url() + "files/user.png", u.mobile + " " + u.nickname + " " + u.photo);
    }
}
