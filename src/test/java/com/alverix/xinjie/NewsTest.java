/*
 * Exercises MainActivity's news tab and the screens it leads to under Robolectric against the
 * `server` of `ServerTestBase`: articles, photo sets, comment lists, search and web pages. Helpers
 * find the news tab's fragment by the home tab id and reach each category page through the tag
 * FragmentPagerAdapter gives it. The `row` helper scrolls a list until an adapter position has a
 * view holder. Assertions compare the joined text of views with what the server serves, and read
 * the server's records of votes, favourites, comments and support to confirm that each action
 * reached it. Loading happens asynchronously, so `row` and `tab` wait for the UI to settle before
 * returning.
 */
package com.alverix.xinjie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverix.xinjie.htmlTools.Js2JavaInterface;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.ui.NewsSelect;
import com.alverix.xinjie.ui.activite.ActiviteDetailsActivity;
import com.alverix.xinjie.ui.dialog.WriteCommentDialog;
import com.alverix.xinjie.ui.me.LoginActivity;
import com.alverix.xinjie.ui.news.DailyFragment;
import com.alverix.xinjie.ui.news.HomePagerFragment;
import com.alverix.xinjie.ui.news.ImageActivity;
import com.alverix.xinjie.ui.news.NewsCommentListActivity;
import com.alverix.xinjie.ui.news.NewsDetailsActivity;
import com.alverix.xinjie.ui.news.NewsListFragment;
import com.alverix.xinjie.ui.news.SearchActivity;
import com.alverix.xinjie.ui.video.VideoDetailsActivity;
import com.alverix.xinjie.ui.web.WebActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J4–J10: the news tab, opening items, article and photo-set pages, comments, search and web pages. */
public class NewsTest extends ServerTestBase {
    private static final String ME = "13800000000";

    /**
     * Returns "" when the id is not in a's layout, so a missing view compares as empty text
     * instead of throwing.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    private static Fragment newsTab(MainActivity main) {
        // The news tab's fragment is tagged with the home radio button's id as a string.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.home));
    }

    /** The category page at position i of the news tab's pager. */
    private static Fragment page(MainActivity main, int i) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. A page that
        // has not been created yet gives null.
        return newsTab(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    private static LinearLayout tabs(MainActivity main) {
        // The category tabs are the direct children of this LinearLayout, in the same order as the
        // pager's pages.
        return newsTab(main).getView().findViewById(R.id.tabs);
    }

    /** Taps category tab i and lets the pager's page turn run to its end, as frames do on a device. */
    private void tab(MainActivity main, int i) {
        tabs(main).getChildAt(i).performClick();
        ViewPager pager = newsTab(main).getView().findViewById(R.id.pager);
        // Robolectric draws no frames, so after idling lets the smooth scroll start, computeScroll
        // is called by hand to move the pager's scroller on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        // The turn is done when the page exists and is resumed, and the pager rests at i page
        // widths. For example, tab 3 on a 1080-pixel pager sits at scrollX 3240.
        waitUntil(() -> page(main, i) != null && page(main, i).isResumed() && pager.getScrollX() == i * pager.getWidth());
        assertTrue(tabs(main).getChildAt(i).isSelected());
    }

    private static XRecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls list to adapter position pos (headers included) and returns its row. */
    private View row(XRecyclerView list, int pos) {
        waitUntil(() -> { // again while rows above it still grow, which can leave it out of view
            list.scrollToPosition(pos);
            // findViewHolderForAdapterPosition gives null for a position that is not laid out,
            // which is what the loop retries on.
            return list.findViewHolderForAdapterPosition(pos) != null;
        });
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void assertLoginAsked(Activity a) {
        // Takes the next started intent off the shadow, so it is used up. A null intent or any
        // other target fails, with the intent's text as the message.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue(String.valueOf(i), i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    @Test
    public void newsTabShowsCategoryTabsEachWithItsPage() {
        MainActivity main = startMain();
        LinearLayout tabs = tabs(main);
        // Four category tabs. Positions 0 and 2 are checked by title, and page 0 is the home
        // pager, selected at start.
        assertEquals(4, tabs.getChildCount());
        assertEquals("首页本地", ((TextView) tabs.getChildAt(0)).getText() + "" + ((TextView) tabs.getChildAt(2)).getText());
        assertTrue(page(main, 0) instanceof HomePagerFragment && tabs.getChildAt(0).isSelected());

        tab(main, 1);
        assertTrue(page(main, 1) instanceof DailyFragment);
        WebView daily = page(main, 1).getView().findViewById(R.id.webView);
        // The daily page is a WebView loading a fixed address rather than a server page.
        assertEquals("https://example.invalid/daily", shadowOf(daily).getLastLoadedUrl());

        tab(main, 3);
        // Page 3 loads its own list. An item known to it is awaited, and a home item must be
        // absent.
        waitUntil(() -> texts(page(main, 3).getView()).contains("新街社区卫生服务中心新增夜间门诊"));
        assertTrue(page(main, 3) instanceof NewsListFragment && !tabs.getChildAt(1).isSelected());
        String s = texts(page(main, 3).getView());
        assertFalse(s, s.contains("新街老街区改造工程正式启动"));
    }

    @Test
    public void homeAndCategoryListsLoadMoreByOffsetAndRefreshStartsOver() throws Exception {
        MainActivity main = startMain();
        XRecyclerView home = list(page(main, 0));
        // The counts fit a banner row plus items plus one footer: 1 + 10 + 1 = 12, then 22 after a
        // second ten, then 26 when four more arrive and the footer shows the end-of-list text.
        assertEquals(12, home.getAdapter().getItemCount());
        // The last row is reached inside offline, so the next-page load made there fails and the
        // drag below is what brings the second page.
        offline(() -> row(home, 11));
        dragUpAndDown(home); // a failed page is asked for again
        waitUntil(() -> home.getAdapter().getItemCount() == 22);
        assertTrue(texts(row(home, 11)).contains("新街小学开设课后托管服务"));
        login(); // the reload after a login starts over too
        // After the reload the list is back to one page and has to be scrolled again, page by
        // page.
        waitUntil(() -> home.getAdapter().getItemCount() == 12);
        row(home, 0);
        row(home, 11);
        waitUntil(() -> home.getAdapter().getItemCount() == 22);
        row(home, 21);
        waitUntil(() -> home.getAdapter().getItemCount() == 26);
        assertTrue(texts(row(home, 24)).contains("城区天气：本周多云转晴"));
        assertEquals("没有更多了", texts(row(home, 25)).trim());
        tab(main, 3);
        waitUntil(() -> list(page(main, 3)).getAdapter().getItemCount() == 11);
        tab(main, 0);
        // Switching tabs and back keeps the home list's 26 rows; only refresh returns it to the
        // first page.
        assertEquals(26, list(page(main, 0)).getAdapter().getItemCount());
        home.refresh();
        waitUntil(() -> home.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(home, 1)).contains("新街老街区改造工程正式启动"));

        tab(main, 2);
        // Category lists start at 11 rows, which fits ten items and a footer with no banner. Local
        // grows to 13, and its end-of-list text differs from home's.
        waitUntil(() -> list(page(main, 2)).getAdapter().getItemCount() == 11);
        XRecyclerView local = list(page(main, 2));
        row(local, 10);
        waitUntil(() -> local.getAdapter().getItemCount() == 13);
        assertTrue(texts(row(local, 11)).contains("城区天气：本周多云转晴"));
        assertEquals("报友我是有底线的", texts(row(local, 12)).trim());
    }

    @Test
    public void homeRowsAndBannerOpenTheScreenOfEachType() {
        MainActivity main = startMain();
        XRecyclerView home = list(page(main, 0));
        // Rows 1 and 3 to 6 lead to different screens; next takes each started activity from main.
        row(home, 1).performClick();
        NewsDetailsActivity news = next(main, NewsDetailsActivity.class);
        waitUntil(() -> text(news, R.id.title).equals("新街老街区改造工程正式启动"));
        row(home, 3).performClick();
        ImageActivity photos = next(main, ImageActivity.class);
        waitUntil(() -> text(photos, R.id.title).equals("花海入口"));
        row(home, 4).performClick();
        WebActivity web = next(main, WebActivity.class);
        assertEquals(server.url() + "files/subject1004.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        row(home, 5).performClick();
        ActiviteDetailsActivity act = next(main, ActiviteDetailsActivity.class);
        WebView desc = act.findViewById(R.id.webView);
        // The activity description is loaded as HTML data, not as a URL, so loadDataWithBaseURL is
        // awaited.
        waitUntil(() -> shadowOf(desc).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains("欢迎亲子家庭报名"));
        row(home, 6).performClick();
        VideoDetailsActivity video = next(main, VideoDetailsActivity.class);
        waitUntil(() -> shown(video).contains("新街航拍四季"));

        // Position 0 is the banner header, and its first child is the ViewPager inside Banner.
        Banner banner = (Banner) row(home, 0);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // Jumps to page 1 without animation and waits until the pager rests one width along and
        // shows the photo-set title.
        pages.setCurrentItem(1, false);
        waitUntil(() -> texts(banner).contains("图集：新街春日花海") && pages.getWidth() > 0 && pages.getScrollX() == pages.getWidth());
        // ViewPager children are not kept in item order, so the page on screen is the child whose
        // left edge equals scrollX.
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) pages.getChildAt(i).performClick();
        // The banner passes item 1003 to the photo screen in the BEAN extra.
        assertEquals("1003", ((GetHomeDataRsp) next(main, ImageActivity.class).getIntent()
                .getSerializableExtra(Constant.Companion.getBEAN())).newsid);

        // Types 7 and 8 are built directly with item, and each opens WebActivity at the address
        // given.
        for (int type : new int[]{7, 8}) {
            WebActivity w = open(item(type, 0, "1004", server.url() + "files/p" + type + ".html"), WebActivity.class);
            assertEquals(server.url() + "files/p" + type + ".html", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        // This item, type 5 with a null address, starts no activity.
        NewsSelect.goWhere(main, item(5, 0, "1001", null));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void articleShowsItsPartsRelatedNewsAndHotComments() {
        NewsDetailsActivity a = article("1001");
        assertEquals("新街老街区改造工程正式启动", text(a, R.id.title));
        // Source and time are joined with two spaces.
        assertEquals("新街日报  2025-06-01 09:00", text(a, R.id.fromAndTime));
        assertEquals("责任编辑：小新", text(a, R.id.editor));
        WebView body = a.findViewById(R.id.webView);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>新街老街区改造工程正式启动</p>"));
        XRecyclerView list = a.findViewById(R.id.recyclerView);
        // Related news at positions 1 and 3 is read without a wait. The hot-comment row at 4 fills
        // in later, so it is awaited.
        assertTrue(texts(row(list, 1)).contains("新街夜市重新开放"));
        assertTrue(texts(row(list, 3)).contains("新街地铁站周边道路完成提升"));
        waitUntil(() -> texts(row(list, 4)).contains("希望保留老建筑的特色"));
        String hot = texts(row(list, 4));
        // The two hot comments keep the server's order, with the commenter's name shown.
        assertTrue(hot, hot.indexOf("终于要改造了") < hot.indexOf("施工期间出行要注意安全") && hot.contains("街坊老王"));
        row(list, 1).performClick();
        assertEquals("1002", openedNews(a));
    }

    @Test
    public void articleLikeOrDislikeCountsOnceAndFavouriteAsksLoginFirst() {
        NewsDetailsActivity a = article("1001");
        CheckedTextView likes = a.findViewById(R.id.likeCT), dislikes = a.findViewById(R.id.unlikeCT);
        // The article starts at 12 likes and 1 dislike.
        assertEquals("12 1", likes.getText() + " " + dislikes.getText());
        a.findViewById(R.id.like).performClick();
        waitUntil(likes::isChecked);
        a.findViewById(R.id.like).performClick();
        a.findViewById(R.id.unlike).performClick();
        // After the first like lands, a second like and a dislike are tapped. settle gives any
        // request time to finish, and both the counts and the server's votes must still reflect a
        // single like.
        settle(300);
        assertEquals("13 1", likes.getText() + " " + dislikes.getText());
        assertFalse(dislikes.isChecked());
        assertArrayEquals(new int[]{13, 1}, server.votes("1001"));
        // A dislike on another article is still counted, so the single vote is per article.
        NewsDetailsActivity b = article("1002");
        b.findViewById(R.id.unlike).performClick();
        waitUntil(() -> ((CheckedTextView) b.findViewById(R.id.unlikeCT)).isChecked());
        assertEquals("1", text(b, R.id.unlikeCT));
        assertArrayEquals(new int[]{0, 1}, server.votes("1002"));

        CheckBox collect = a.findViewById(R.id.collect);
        // Logged out, the favourite box starts login and stays unchecked.
        collect.performClick();
        assertLoginAsked(a);
        assertFalse(collect.isChecked());
        login();
        collect.performClick();
        waitUntil(() -> server.isFavorite(ME, "1", "1001"));
        // Success is confirmed by the server record, the toast and the checked box; a second tap
        // removes the favourite.
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collect.isChecked());
        collect.performClick();
        waitUntil(() -> !server.isFavorite(ME, "1", "1001"));
        assertFalse(collect.isChecked());
    }

    @Test
    public void photoSetSwipesWithIndexAndCaptionAndOpensComments() {
        // item builds a photo-set entry directly, without going through the home list.
        ImageActivity img = open(item(1, 2, "1003", null), ImageActivity.class);
        // The total comes with the loaded set, so it is awaited before the first page's fields are
        // read.
        waitUntil(() -> text(img, R.id.total).equals("/3"));
        // The index is 1-based: pager position 0 shows 1, and position 2 shows 3.
        assertEquals("花海入口 1 清晨的花海入口游人如织 0",
                text(img, R.id.title) + " " + text(img, R.id.index) + " " + text(img, R.id.message) + " " + text(img, R.id.contentNum));
        ViewPager pager = img.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals("花间小道 3 沿着小道可以走到河边", text(img, R.id.title) + " " + text(img, R.id.index) + " " + text(img, R.id.message));
        pager.setCurrentItem(1);
        assertEquals("油菜花田 2 金黄的油菜花连成一片", text(img, R.id.title) + " " + text(img, R.id.index) + " " + text(img, R.id.message));

        CheckBox collect = img.findViewById(R.id.collect);
        collect.performClick();
        assertLoginAsked(img);
        login();
        collect.performClick();
        waitUntil(() -> server.isFavorite(ME, "1", "1003"));
        assertTrue(collect.isChecked());

        // Both the comment count and shuo open the comment list; the shuo route also has the write
        // dialog open.
        img.findViewById(R.id.contentNum).performClick();
        NewsCommentListActivity list = next(img, NewsCommentListActivity.class);
        waitUntil(() -> shown(list).contains("暂时没有任何评论"));
        img.findViewById(R.id.shuo).performClick();
        NewsCommentListActivity write = next(img, NewsCommentListActivity.class);
        assertTrue(writeDialog(write) != null);
    }

    private void send(WriteCommentDialog d, String content) {
        ((EditText) d.getView().findViewById(R.id.editText)).setText(content);
        // Reset before the tap so that a toast read afterwards came from this send.
        ShadowToast.reset();
        d.getView().findViewById(R.id.send).performClick();
    }

    @Test
    public void writtenCommentShowsAfterPostingButEmptyTextOrLoggedOutIsRefused() {
        NewsDetailsActivity a = article("1001");
        a.findViewById(R.id.shuo).performClick();
        NewsCommentListActivity c = next(a, NewsCommentListActivity.class);
        waitUntil(() -> shown(c).contains("希望保留老建筑的特色"));
        WriteCommentDialog d = writeDialog(c);
        send(d, "");
        // Empty text is refused at once, with no wait before the toast is read.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        send(d, "支持改造，注意保护古树");
        // Logged out, the send asks for login, and after settle the server still has its 3
        // comments.
        assertLoginAsked(c);
        settle(200);
        assertEquals(3, server.commentCount("1001"));
        login();
        send(d, "支持改造，注意保护古树");
        waitUntil(() -> shown(c).contains("支持改造，注意保护古树"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The posted comment makes 4 on the server. The dialog closes, and the comment shows at
        // position 1 under the user's nickname.
        assertEquals(4, server.commentCount("1001"));
        assertTrue(writeDialog(c) == null);
        XRecyclerView list = c.findViewById(R.id.recyclerView);
        assertTrue(texts(row(list, 1)).contains("小新"));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void commentsPageByTenAndSupportCountsOnce() {
        login();
        // Nine more comments make 12, more than the ten of one page.
        for (int i = 1; i <= 9; i++) comment("1001", "第" + i + "条");
        waitUntil(() -> server.commentCount("1001") == 12);
        NewsCommentListActivity c = launch(NewsCommentListActivity.class,
                NewsCommentListActivity.newIntent(App.getInstance(), NewsCommentListActivity.class, "1001", false, true));
        XRecyclerView list = c.findViewById(R.id.recyclerView);
        // The first load gives 12 rows. The next page adds the remaining two and ends with the
        // end-of-list row.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(list, 10)).contains("希望保留老建筑的特色"));
        row(list, 11);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        assertTrue(texts(row(list, 12)).contains("终于要改造了"));
        assertEquals("没有更多了", texts(row(list, 13)).trim());

        // The row 10 comment is the one the server counts under id "3" below.
        CheckedTextView support = row(list, 10).findViewById(R.id.support);
        assertEquals("0", support.getText().toString());
        ShadowToast.reset();
        support.performClick();
        waitUntil(support::isChecked);
        // A second tap on a checked support must add no vote and raise no toast.
        support.performClick();
        settle(300);
        assertEquals("1", support.getText().toString());
        assertEquals(1, server.support("3"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private SearchActivity searchScreen() {
        MainActivity main = startMain();
        newsTab(main).getView().findViewById(R.id.home_search).performClick();
        return next(main, SearchActivity.class);
    }

    private static void search(SearchActivity s, String q) {
        EditText box = s.findViewById(R.id.search);
        box.setText(q);
        ShadowToast.reset();
        // Submits the query as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsMatchingNewsPagesOnAndItsButtonsWork() throws Exception {
        SearchActivity s = searchScreen();
        search(s, "");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        search(s, "新街");
        XRecyclerView list = s.findViewById(R.id.recyclerView);
        // 21 rows fits 20 matches and a footer. After the failed page is asked for again, the list
        // grows to 24.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        TextView first = row(list, 0).findViewById(R.id.title);
        assertEquals("新街老街区改造工程正式启动", first.getText().toString());
        // The keyword is highlighted: the title's first two characters, which match the query,
        // carry exactly one colour span.
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);
        offline(() -> row(list, 20));
        dragUpAndDown(list); // a failed page is asked for again
        waitUntil(() -> list.getAdapter().getItemCount() == 24);
        assertTrue(texts(row(list, 22)).contains("新街志愿者服务队招募新成员"));

        search(s, "花海");
        // Two rows fit the one match plus the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("图集：新街春日花海", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        // The delete button shows while the box has text and hides once it is cleared.
        assertTrue(s.findViewById(R.id.delete).isShown());
        row(list, 0).performClick();
        assertEquals("1003", ((GetHomeDataRsp) next(s, ImageActivity.class).getIntent()
                .getSerializableExtra(Constant.Companion.getBEAN())).newsid);
        s.findViewById(R.id.delete).performClick();
        assertEquals("", text(s, R.id.search));
        assertFalse(s.findViewById(R.id.delete).isShown());
        s.findViewById(R.id.cancel).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void webPageLoadsItsAddressAndArticleImagesAndLinksOpenThroughIt() {
        NewsDetailsActivity a = article("1001");
        WebView body = a.findViewById(R.id.webView);
        // The base URL is the server address, so relative image paths in the HTML resolve against
        // it.
        assertEquals(server.url(), shadowOf(body).getLastLoadDataWithBaseURL().baseUrl);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        // Each image gets an onclick that calls the imagelistener interface with its src. The
        // relative path stays in the markup.
        assertTrue(html, html.contains("window.imagelistener.openImage(this.src)") && html.contains("files/news1001b.png"));
        String img = server.url() + "files/news1001b.png";
        ((Js2JavaInterface) shadowOf(body).getJavascriptInterface("imagelistener")).openImage(img);
        WebActivity w = next(a, WebActivity.class);
        WebView page = w.findViewById(R.id.webView);
        assertEquals(img, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("imagelistener") instanceof Js2JavaInterface);

        String link = server.url() + "files/news1002.html";
        // shouldOverrideUrlLoading returns true, so the article WebView does not navigate itself
        // and WebActivity opens the link instead.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, link));
        assertEquals(link, shadowOf((WebView) next(a, WebActivity.class).findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
