package com.alverix.xinjie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alverix.stub.ApiServer;
import com.alverix.xinjie.requestbean.PostCommentReq;
import com.alverix.xinjie.requestbean.PostLoginReq;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.GetHomeDataRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;
import com.alverix.xinjie.ui.NewsSelect;
import com.alverix.xinjie.ui.dialog.WriteCommentDialog;
import com.alverix.xinjie.ui.news.NewsDetailsActivity;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh server stand-in for each test, the app pointed at it, and ways
 * to wait for its answers (Volley answers on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected ApiServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("xinjie.server", server.url());
    }

    /**
     * The screens the test launched are closed and answers still on their way are dropped, so
     * nothing a test started reaches the next one.
     */
    @After
    public void stopServer() throws Exception {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        RequestQueue q = queue();
        q.cancelAll(request -> true);
        q.stop();
        server.stop();
    }

    private static RequestQueue queue() throws ReflectiveOperationException {
        Field queue = App.class.getDeclaredField("queue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(App.getInstance());
    }

    /**
     * Runs action with the app's calls going to a closed port, as with no network, until the calls
     * it made have failed and their answers are handled.
     */
    protected void offline(Runnable action) throws ReflectiveOperationException {
        String closed = "http://127.0.0.1:1/";
        int[] calls = {0, 0}; // sent, ended
        RequestQueue.RequestEventListener counter = (request, event) -> {
            if (!request.getUrl().startsWith(closed)) return;
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) calls[0]++;
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) calls[1]++;
        };
        queue().addRequestEventListener(counter);
        System.setProperty("xinjie.server", closed);
        try {
            action.run();
            waitUntil(() -> calls[0] > 0 && calls[1] == calls[0]);
        } finally {
            System.setProperty("xinjie.server", server.url());
            queue().removeRequestEventListener(counter);
        }
    }

    /** Runs the main looper until cond holds, for at most 10 s. */
    protected void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for ms, for answers that change nothing a test can wait on. */
    protected void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Drags list up a little and back down, as a user does to load a page again. */
    protected static void dragUpAndDown(RecyclerView list) {
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Launches the activity that from asked to start last, and checks its class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return launch(cls, intent);
    }

    /** Logs the seeded user in through the app's own login call. */
    protected void login() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000000");
        params.put("password", "123456");
        App.getInstance().requestJsonDataPost(params, new PostLoginReq(), new Response.Listener<BaseBeanRsp<PostFastLoginRsp>>() {
            @Override
            public void onResponse(BaseBeanRsp<PostFastLoginRsp> response) {
                App.getInstance().saveLoginUserInfo(response.info);
                App.getInstance().setIsLogin(true);
            }
        }, null);
        waitUntil(() -> App.getInstance().isLogin());
    }

    /** Posts a comment on key as the logged-in user, through the app's own call, and waits for the server to hold it. */
    protected void comment(String key, String content) {
        int before = server.commentCount(key);
        Map<String, String> p = new HashMap<>();
        p.put("key", key);
        p.put("pid", "0");
        p.put("content", content);
        App.getInstance().requestJsonDataPost(p, new PostCommentReq(), r -> { }, null);
        waitUntil(() -> server.commentCount(key) == before + 1);
    }

    /** Launches the app as a user starts it and waits for the home list. */
    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shown(main).contains("2025-06-01 09:00"));
        return main;
    }

    /** Taps view id of a and launches the screen it asked to start. */
    protected <T extends Activity> T open(Activity a, int id, Class<T> cls) {
        a.findViewById(id).performClick();
        return next(a, cls);
    }

    /** Opens d the way every list row does: NewsSelect.goWhere from a screen. */
    protected <T extends Activity> T open(GetHomeDataRsp d, Class<T> cls) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsSelect.goWhere(from, d);
        return next(from, cls);
    }

    /** The article page of news id, once its details are shown. */
    protected NewsDetailsActivity article(String id) {
        NewsDetailsActivity a = open(item(1, 0, id, null), NewsDetailsActivity.class);
        waitUntil(() -> shown(a).contains("责任编辑"));
        return a;
    }

    /** The newsid of the article page from asked to open. */
    protected static String openedNews(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), i.getComponent().getClassName());
        return ((GetHomeDataRsp) i.getSerializableExtra(Constant.Companion.getBEAN())).newsid;
    }

    /** The comment dialog a shows, or null. */
    protected static WriteCommentDialog writeDialog(Activity a) {
        for (android.app.Fragment f : a.getFragmentManager().getFragments())
            if (f instanceof WriteCommentDialog && f.isAdded()) return (WriteCommentDialog) f;
        return null;
    }

    protected static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** An item as the server lists it, with what NewsSelect routes by. */
    protected static GetHomeDataRsp item(int type, int thumbType, String newsid, String url) {
        GetHomeDataRsp d = new GetHomeDataRsp();
        d.type = type;
        d.thumb_type = thumbType;
        d.newsid = newsid;
        d.url = url;
        return d;
    }

    /** The texts of every shown TextView under root, one a line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
