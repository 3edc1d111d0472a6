/*
 * Robolectric tests that drive the user-centre screens as a signed-in user and check both what the
 * screens show and what the test server behind ServerTestBase records. Most tests start from
 * centre(), which logs in, launches UserMainActivity and waits for the seeded nickname, then open
 * a child screen from one of its buttons. favourite() and the inherited comment() seed server data
 * through the app's own request path rather than through the UI. Assertions read screen text,
 * Robolectric's toast and activity shadows, and server queries such as nickname, isFavorite and
 * noticeRead.
 */
package com.alverix.xinjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alverix.xinjie.requestbean.PostAddOrDelFavoriteReq;
import com.alverix.xinjie.ui.me.AboutActivity;
import com.alverix.xinjie.ui.me.FavoriteListActivity;
import com.alverix.xinjie.ui.me.ModifyNickNameActivity;
import com.alverix.xinjie.ui.me.ModifyPhoneActivity;
import com.alverix.xinjie.ui.me.NotificationCenterActivity;
import com.alverix.xinjie.ui.me.UserCommentListActivity;
import com.alverix.xinjie.ui.me.UserMainActivity;
import com.alverix.xinjie.ui.news.NewsCommentListActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J21–J26: nickname, change phone, favourites, my comments, notifications and the about page, from the user centre. */
public class UserCentreTest extends ServerTestBase {
    /**
     * The account that login() signs in as; every server lookup below is keyed by this number, and
     * its nickname starts as 小新.
     */
    private static final String ME = "13800000000";

    private UserMainActivity centre() {
        login();
        UserMainActivity c = launch(UserMainActivity.class, null);
        // Waiting for the nickname proves the user info has loaded before any button in the centre
        // is clicked.
        waitUntil(() -> texts(c.findViewById(R.id.userLayout)).contains("小新"));
        return c;
    }

    private static View row(Activity a, int pos) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // only ask for rows already visible after a waitUntil.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private void favourite(String id) {
        PostAddOrDelFavoriteReq req = new PostAddOrDelFavoriteReq();
        // Type 1 is the category that isFavorite is asked about below as "1"; videos in VideoTest
        // use "3".
        req.type = 1;
        req.newsid = id;
        // The reply is ignored; only the waitUntil on server state makes sure the favourite exists
        // before the test goes on.
        App.getInstance().requestJsonDataPost(null, req, r -> { }, null);
        waitUntil(() -> server.isFavorite(ME, "1", id));
    }

    /** Opens the nickname screen for a result, as the centre asks for it. */
    private ModifyNickNameActivity nickScreen(UserMainActivity c) {
        c.findViewById(R.id.nick).performClick();
        // Under Robolectric the click only records the intent, so the screen is built here from
        // that intent; its getIntent() then carries the request that receiveResult needs later.
        return launch(ModifyNickNameActivity.class, shadowOf(c).getNextStartedActivityForResult().intent);
    }

    private static void save(ModifyNickNameActivity nick, String name) {
        ((EditText) nick.findViewById(R.id.nick)).setText(name);
        // Without the reset, the toast left by an earlier save could satisfy the next toast check
        // before this click has been answered.
        ShadowToast.reset();
        nick.findViewById(R.id.modify).performClick();
    }

    @Test
    public void changedNicknameIsSavedAndShownInCentre() {
        UserMainActivity c = centre();
        ModifyNickNameActivity nick = nickScreen(c);
        save(nick, "阿新");
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("阿新", server.nickname(ME));
        // 500 ms lets the screen's delayed finish run after the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(nick.isFinishing());
        // Robolectric does not hand the result back by itself, so it is fed to the centre here
        // before its nickname label is checked.
        shadowOf(c).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("阿新", ((TextView) c.findViewById(R.id.nickname)).getText().toString());
        assertEquals("阿新", App.getInstance().getLoginInfo().nickname);
    }

    @Test
    public void emptyNicknameIsRefusedHereAndBlankOneByTheServer() {
        ModifyNickNameActivity nick = nickScreen(centre());
        save(nick, "");
        // The empty name is refused on the device, so its toast is there at once with no wait.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Three spaces pass the local check and reach the server, whose refusal arrives later,
        // hence the waitUntil.
        save(nick, "   ");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // 600 ms is longer than the 500 ms the success path needed to finish, so a screen still
        // open here really stayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(nick.isFinishing());
        assertEquals("小新", server.nickname(ME));
        assertEquals("小新", App.getInstance().getLoginInfo().nickname);
    }

    @Test
    public void changePhoneScreenOpensWithItsFields() {
        ModifyPhoneActivity phone = open(centre(), R.id.phone, ModifyPhoneActivity.class);
        for (int id : new int[]{R.id.oldpassword, R.id.newpassword, R.id.reset}) {
            assertTrue(phone.findViewById(id).isShown());
        }
    }

    @Test
    public void favouritesListWhatUserSavedAndRowOpensIt() {
        UserMainActivity c = centre();
        // Seeded before the list opens, so the first load already contains it.
        favourite("1002");
        FavoriteListActivity fav = open(c, R.id.favorite, FavoriteListActivity.class);
        waitUntil(() -> shown(fav).contains("新街夜市重新开放"));
        row(fav, 0).performClick();
        assertEquals("1002", openedNews(fav));
    }

    @Test
    public void favouritesShowEmptyGuideThenRefreshAndPageByTen() throws Exception {
        UserMainActivity c = centre();
        FavoriteListActivity fav = open(c, R.id.favorite, FavoriteListActivity.class);
        // The guide is shown while the server holds no favourites for this user.
        waitUntil(() -> shown(fav).contains("暂时没有收藏内容"));
        for (int i = 1001; i <= 1012; i++) favourite(String.valueOf(i));
        XRecyclerView list = fav.findViewById(R.id.recyclerView);
        list.refresh();
        // 11 is the first page of ten favourites plus the list's foot row.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        String first = shown(fav);
        assertFalse(first, first.contains("暂时没有收藏内容"));
        assertTrue(first, first.contains("新街公园新增健身步道两公里"));
        // Position 10 is the foot row; reaching it while offline makes the load of the next page
        // fail.
        offline(() -> list.scrollToPosition(10));
        assertTrue(list.isShown()); // a failed page keeps the list and is asked for again
        dragUpAndDown(list);
        // 13 is all twelve favourites plus the foot row.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        waitUntil(() -> shown(fav).contains("没有更多了"));
        // The list runs newest first, so 1001, favourited first, only appears on the second page.
        assertTrue(shown(fav).contains("新街老街区改造工程正式启动"));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void myCommentsListWhatUserWroteAndTitleOpensItsItem() {
        UserMainActivity c = centre();
        comment("1001", "老街改造加油");
        UserCommentListActivity mine = open(c, R.id.comment, UserCommentListActivity.class);
        waitUntil(() -> shown(mine).contains("老街改造加油"));
        String s = shown(mine);
        assertTrue(s, s.contains("新街老街区改造工程正式启动") && s.contains(ME));
        // The title, not the whole row, is what opens the news item.
        row(mine, 0).findViewById(R.id.title).performClick();
        assertEquals("1001", openedNews(mine));
    }

    private static CheckBox mark(Activity a, int pos) {
        // A ticked readState box marks a notice as unread.
        return row(a, pos).findViewById(R.id.readState);
    }

    @Test
    public void notificationsShowUnreadAndOpeningOneMarksItReadAndOpensComments() {
        NotificationCenterActivity n = open(centre(), R.id.notification, NotificationCenterActivity.class);
        waitUntil(() -> shown(n).contains("系统通知"));
        // Notices at rows 0 and 2 start unread.
        assertTrue(mark(n, 0).isChecked() && mark(n, 2).isChecked());
        row(n, 0).performClick();
        NewsCommentListActivity comments = next(n, NewsCommentListActivity.class);
        // Both the server record for notice 1 and the cleared tick are awaited, because the tick
        // is cleared only after the server answers.
        waitUntil(() -> server.noticeRead(ME, "1") && !mark(n, 0).isChecked());
        // Opening one notice leaves the others' marks alone.
        assertTrue(mark(n, 1).isChecked());
        waitUntil(() -> shown(comments).contains("希望保留老建筑的特色"));
    }

    @Test
    public void readNoticeStaysUnmarkedAndOneWithoutCommentingOpensReadOnly() {
        UserMainActivity c = centre();
        NotificationCenterActivity n = open(c, R.id.notification, NotificationCenterActivity.class);
        waitUntil(() -> shown(n).contains("系统通知"));
        row(n, 2).performClick();
        NewsCommentListActivity comments = next(n, NewsCommentListActivity.class);
        waitUntil(() -> shown(comments).contains("暂时没有任何评论"));
        // Notice 3 leads to a news item that takes no comments, so the comment list opens
        // read-only.
        assertTrue(shown(comments).contains("本文暂不支持添加评论"));
        waitUntil(() -> server.noticeRead(ME, "3"));
        // A fresh screen reloads marks from the server, showing that notice 3 stays read there.
        NotificationCenterActivity again = open(c, R.id.notification, NotificationCenterActivity.class);
        waitUntil(() -> shown(again).contains("系统通知"));
        assertFalse(mark(again, 2).isChecked());
        assertTrue(mark(again, 0).isChecked());
    }

    @Test
    public void notificationsAndMyCommentsPageByTenAndAFailedPageKeepsTheListAndLoadsAgain() throws Exception {
        UserMainActivity c = centre();
        // Eleven comments give my comments list one more entry than a page of ten.
        for (int i = 1; i <= 11; i++) comment("1001", "第" + i + "条");
        Activity notices = open(c, R.id.notification, NotificationCenterActivity.class);
        Activity mine = open(c, R.id.comment, UserCommentListActivity.class);
        for (Activity a : new Activity[]{notices, mine}) {
            XRecyclerView list = a.findViewById(R.id.recyclerView);
            // 11 is a full first page of ten plus the foot row.
            waitUntil(() -> list.getAdapter().getItemCount() == 11);
            offline(() -> list.scrollToPosition(10));
            assertTrue(list.isShown());
            dragUpAndDown(list);
            // 12 means the second page added one entry after the failed attempt.
            waitUntil(() -> list.getAdapter().getItemCount() == 12);
            list.scrollToPosition(11);
        }
        // Both texts sit on the second pages: 徒步活动提醒 among the notices, and 第1条 as the oldest
        // comment.
        waitUntil(() -> shown(notices).contains("徒步活动提醒") && shown(mine).contains("第1条"));
    }

    @Test
    public void aboutPageShowsThePageFetchedById() {
        AboutActivity about = open(centre(), R.id.about, AboutActivity.class);
        // The page title is shown before any fetch.
        assertTrue(shown(about).contains("关于我们"));
        WebView web = about.findViewById(R.id.message);
        // The HTML arrives only after the fetch by id, as one loadDataWithBaseURL call recorded by
        // the WebView shadow.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("欢迎使用新街新闻"));
    }
}
