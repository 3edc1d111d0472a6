/*
 * Robolectric tests of the video tab inside MainActivity and of VideoDetailsActivity, with
 * JCVideoPlayer running on ShadowMediaPlayer. The @Before method registers a playable clip for
 * every seeded video; the @After method leaves the process-wide player idle, so the tests may run
 * in any order. Rows are clicked through the player's own start and full-screen buttons, and the
 * results are checked both on screen and in the server's view counts, votes, comments and
 * favourites, where videos are category "3".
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
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alverix.xinjie.ui.me.LoginActivity;
import com.alverix.xinjie.ui.video.VideoDetailsActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** J11 the video tab (playing counts views once), J12 the video page. */
public class VideoTest extends ServerTestBase {
    private static final String ME = "13800000000";
    /**
     * Clip length in ms: 150000 ms is 150 s, which the row shows as 02:30.
     */
    private static final int LENGTH = 150000;

    /** Lets the player prepare and play every seeded video under Robolectric. */
    @Before
    public void registerVideos() {
        // MediaInfo(LENGTH, 0) gives each clip LENGTH ms of playback and no preparation delay; the
        // URLs have to match the ones the app builds from server.url().
        for (int id = 9001; id <= 9012; id++)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/video" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
    }

    /** The player is shared by the whole process: leave it idle and out of full screen for the next test. */
    @After
    public void stopPlayer() {
        // Full screen is left before the player is released.
        JCVideoPlayer.backPress();
        JCMediaManager.instance().release();
    }

    /**
     * Set by videoTab(), so tests that need the activity must call it first.
     */
    private MainActivity main;

    private XRecyclerView videoTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.video)).performClick();
        // 新街航拍四季 is the title of video 9001, the first row, so its appearance means the first page
        // has loaded.
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("新街航拍四季"));
        // The tab's fragment is tagged with the radio button's id as a string.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.video)).getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int pos) {
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean playing() {
        // Reads the shared manager's player, so this reports whatever row or page is currently
        // playing.
        return JCMediaManager.instance().mediaPlayer.isPlaying();
    }

    private static void play(View player) {
        // jc_start toggles: the first click starts, the next one pauses, the one after that
        // resumes.
        player.findViewById(R.id.jc_start).performClick();
        // Idling runs the posted prepare and start, so the state can be read right after the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean timeShown(View row) {
        // The duration label is hidden while a row plays and shown again when the row pauses or
        // completes.
        return row.findViewById(R.id.timeLong).getVisibility() == View.VISIBLE;
    }

    @Test
    public void videoTabPagesPlayCountsOneViewPauseAndCompleteUpdateRowFavouriteToggles() throws Exception {
        XRecyclerView list = videoTab();
        // 11 is the first page of ten videos plus the foot row.
        assertEquals(11, list.getAdapter().getItemCount());
        offline(() -> list.scrollToPosition(10));
        dragUpAndDown(list); // a failed page is asked for again
        // 13 is all twelve videos, 9001 to 9012, plus the foot row.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View r = row(list, 0);
        // 1520 views, and LENGTH 150000 ms shown as 02:30.
        assertEquals("1520 02:30", text(r, R.id.views) + " " + text(r, R.id.timeLong));
        play(r);
        assertTrue(playing());
        // The count rises on the row at once; the server reaches the same 1521 a moment later.
        assertEquals("1521", text(r, R.id.views));
        assertFalse(timeShown(r));
        waitUntil(() -> server.videoScans("9001") == 1521);
        play(r);
        // The second click pauses playback.
        assertTrue(!playing() && timeShown(r));
        play(r);
        assertTrue(playing() && !timeShown(r));
        // Idling for the whole clip length runs playback to completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
        assertTrue(!playing() && timeShown(r));

        login();
        r.findViewById(R.id.collect).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Favouriting needs the login done just above.
        assertTrue(server.isFavorite(ME, "3", "9001"));
        r.findViewById(R.id.collect).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.isFavorite(ME, "3", "9001"));

        // Ticked rows stay ticked, here and on the server, once their holders are rebound.
        int toasts = ShadowToast.shownToastCount();
        // Ticks rows 0 and 1; each tick is answered by one toast.
        for (int i = 0; i < 2; i++) row(list, i).findViewById(R.id.collect).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        for (int p = 1; p <= 24; p++) { // drag row by row to the end and back
            // p from 1 to 12 scrolls down to row 12, then 24 - p scrolls back: p 13 gives 11, and
            // p 24 gives 0.
            list.scrollToPosition(p <= 12 ? p : 24 - p);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(500);
        assertTrue(server.isFavorite(ME, "3", "9001") && server.isFavorite(ME, "3", "9002"));
        // Rows rebound after scrolling must take their tick from the data rather than from a
        // recycled view.
        for (int i = 0; i < 2; i++) assertTrue(((Checkable) row(list, i).findViewById(R.id.collect)).isChecked());
    }

    @Test
    public void startCountsOncePerRowUntilItCompletes() {
        XRecyclerView list = videoTab();
        View first = row(list, 0), second = row(list, 1);
        play(first);
        play(first);
        // Start, pause, start: the row counted only its first start.
        play(first);
        assertTrue(playing());
        // Starting another row stops the first one.
        play(second);
        assertTrue(timeShown(first) && !timeShown(second));
        // 9002 starts at 980 views, so one start gives 981.
        waitUntil(() -> server.videoScans("9002") == 981);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
        play(second);
        // Once 9002 has completed, starting it again counts a second view.
        waitUntil(() -> server.videoScans("9002") == 982);
        assertEquals("982", text(second, R.id.views));
        settle(200);
        // Pausing and resuming 9001 added nothing to its 1521.
        assertEquals(1521, server.videoScans("9001"));
        assertEquals("1521", text(first, R.id.views));
    }

    /** Plays player and puts it in full screen; true when it then fills the page's content. */
    private static boolean fullScreen(Activity a, View player) {
        play(player);
        player.findViewById(R.id.jc_fullscreen).performClick();
        // In full screen the player is moved out of its row into the page's content view.
        return player.getParent() == a.findViewById(android.R.id.content);
    }

    @Test
    public void backLeavesFullScreenBeforeItLeavesTheApp() {
        XRecyclerView list = videoTab();
        View player = row(list, 0).findViewById(R.id.player);
        assertTrue(fullScreen(main, player));
        main.onBackPressed();
        // Back returns the same player view to its row rather than finishing the activity.
        assertTrue(row(list, 0).findViewById(R.id.player) == player && !main.isFinishing());
        // No toast shows that this back press was not counted as a first press to leave the app.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        row(list, 1).performClick();
        VideoDetailsActivity v = next(main, VideoDetailsActivity.class);
        waitUntil(() -> shown(v).contains("夜市美食探店"));
        assertTrue(fullScreen(v, v.findViewById(R.id.player)));
        play(v.findViewById(R.id.player));
        v.onBackPressed();
        assertTrue(v.isFinishing() && !playing());
        main.onBackPressed();
        // With no full screen left, back only asks for a second press.
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPageShowsDetailsWritesCommentVotesOnceFavouritesAfterLoginAndStopsOnClose() {
        XRecyclerView list = videoTab();
        row(list, 0).performClick();
        VideoDetailsActivity v = next(main, VideoDetailsActivity.class);
        // 暂无评论 appears once the empty comment list has loaded.
        waitUntil(() -> shown(v).contains("暂无评论"));
        String s = shown(v);
        assertTrue(s, s.contains("新街航拍四季") && s.contains("1520"));
        // Before voting the label reads the count followed by 赞; after a vote only the number is
        // shown.
        assertEquals("30赞", text(v.getWindow().getDecorView(), R.id.support));

        v.findViewById(R.id.support).performClick();
        waitUntil(() -> ((Checkable) v.findViewById(R.id.support)).isChecked());
        assertEquals("31", text(v.getWindow().getDecorView(), R.id.support));
        v.findViewById(R.id.unSupport).performClick();
        settle(200);
        // After a support vote, the opposite vote is refused and keeps its 踩 label.
        assertFalse(((Checkable) v.findViewById(R.id.unSupport)).isChecked());
        assertEquals("踩", text(v.getWindow().getDecorView(), R.id.unSupport));

        v.findViewById(R.id.collect).performClick();
        // Favouriting without a login opens the login screen and leaves the box unticked.
        next(v, LoginActivity.class);
        assertFalse(((Checkable) v.findViewById(R.id.collect)).isChecked());
        login();
        v.findViewById(R.id.collect).performClick();
        waitUntil(() -> server.isFavorite(ME, "3", "9001"));
        assertTrue(((Checkable) v.findViewById(R.id.collect)).isChecked());

        v.findViewById(R.id.shuo).performClick();
        waitUntil(() -> writeDialog(v) != null);
        View d = writeDialog(v).getDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.editText)).setText("航拍真美");
        d.findViewById(R.id.send).performClick();
        waitUntil(() -> shown(v).contains("航拍真美"));
        assertEquals(1, server.commentCount("9001"));
        assertFalse(shown(v).contains("暂无评论"));

        play(v.findViewById(R.id.player));
        assertTrue(playing());
        v.findViewById(R.id.back).performClick();
        // Closing the page stops playback.
        assertTrue(v.isFinishing() && !playing());
    }

    private VideoDetailsActivity videoPage(String id) {
        // Opens a video page directly by id, skipping the tab.
        return launch(VideoDetailsActivity.class, VideoDetailsActivity.newIntent(App.getInstance(), VideoDetailsActivity.class, id));
    }

    @Test
    public void videoPageVotesWithCommentsHiddenAndFavouritesAndCommentsAfterItsDetailsFailed() throws Exception {
        login();
        VideoDetailsActivity hidden = videoPage("9012"); // its comments are not shown
        waitUntil(() -> shown(hidden).contains("志愿者的故事"));
        hidden.findViewById(R.id.support).performClick();
        waitUntil(() -> ((Checkable) hidden.findViewById(R.id.support)).isChecked());
        // Index 0 holds the support count, which is 1 after one support click.
        assertEquals(1, server.votes("9012")[0]);

        // A one-slot array lets the lambda hand back the page it built.
        VideoDetailsActivity[] page = new VideoDetailsActivity[1];
        offline(() -> page[0] = videoPage("9002"));
        VideoDetailsActivity v = page[0];
        // The details failed to load offline, yet favouriting and commenting still work with the
        // id taken from the intent.
        v.findViewById(R.id.collect).performClick();
        v.findViewById(R.id.shuo).performClick();
        waitUntil(() -> server.isFavorite(ME, "3", "9002") && writeDialog(v) != null);
        View d = writeDialog(v).getDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.editText)).setText("先睹为快");
        d.findViewById(R.id.send).performClick();
        waitUntil(() -> server.commentCount("9002") == 1);
    }

    @Test
    public void videoPageCommentsPageByTen() throws Exception {
        login();
        // Eleven comments are one more than a page of ten.
        for (int i = 1; i <= 11; i++) comment("9002", "第" + i + "条");
        VideoDetailsActivity v = videoPage("9002");
        XRecyclerView list = v.findViewById(R.id.recyclerView);
        waitUntil(() -> shown(v).contains("第11条"));
        // The count is read rather than fixed, since the page may put rows ahead of the comments;
        // the last of them, at firstPage - 1, is the foot row.
        int firstPage = list.getAdapter().getItemCount();
        offline(() -> list.scrollToPosition(firstPage - 1));
        dragUpAndDown(list); // a failed page is asked for again
        waitUntil(() -> list.getAdapter().getItemCount() == firstPage + 1);
        list.scrollToPosition(firstPage);
        // 第1条 is the oldest comment, the one on the second page.
        waitUntil(() -> shown(v).contains("第1条"));
    }
}
