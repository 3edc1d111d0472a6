/*
 * Holds the single process-wide object that sends server calls and keeps the login state. A
 * request bean becomes a parameter map: its public fields by reflection, or the caller's map for a
 * POST. send then adds the stored authkey, builds the URL from getServer() plus the bean's
 * address, and queues a Volley StringRequest. fastjson parses the answer into the bean's
 * TypeReference before it reaches the listener. File uploads go through okhttp with the same base
 * and authkey. Login flag and login info live in the "xinjie" preferences, and setIsLogin tells
 * every registered LoginListener; onCreate must run first, since it sets instance, prefs, queue
 * and okHttp.
 */
package com.alverix.xinjie;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alverix.xinjie.network.GetData;
import com.alverix.xinjie.requestbean.BaseBeanArrayReq;
import com.alverix.xinjie.requestbean.BaseBeanReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.BaseBeanRsp;
import com.alverix.xinjie.responsebean.PostFastLoginRsp;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * The application: server calls (Volley, okhttp for uploads) and the login state.
 */
public class App extends Application {

    /** Told when the login state changes; BaseActivity and BaseFragment register while alive. */
    public interface LoginListener {
        void onLoginChanged(boolean isLogin);
    }

    /**
     * Set in onCreate, so getInstance() returns null for any code that runs before the Application
     * is created.
     */
    private static App instance;
    private RequestQueue queue;
    private OkHttpClient okHttp;
    private SharedPreferences prefs;
    /**
     * Holds listeners strongly, so each addLoginListener needs a matching removeLoginListener;
     * BaseActivity pairs them in onCreate/onDestroy and BaseFragment in
     * onViewCreated/onDestroyView.
     */
    private final List<LoginListener> loginListeners = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // One private file holds the keys "isLogin", "loginInfo" and "webFontSize".
        prefs = getSharedPreferences("xinjie", MODE_PRIVATE);
        // NoCache means every answer comes from the network; start() launches the dispatcher
        // threads that take requests from the queue.
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        okHttp = new OkHttpClient();
    }

    public String getServer() {
        // A non-empty system property "xinjie.server" overrides the resource value; either way a
        // missing trailing slash is added, so a base "x" plus the address "news/list" gives
        // "x/news/list".
        String s = System.getProperty("xinjie.server");
        if (s == null || s.isEmpty()) s = getString(R.string.server_url);
        return s.endsWith("/") ? s : s + "/";
    }

    public <T> void requestJsonDataGet(BaseBeanReq<T> req, Response.Listener<BaseBeanRsp<T>> l, Response.ErrorListener e) {
        send(Request.Method.GET, req.myAddr(), fields(req), req.myTypeReference(), l, e);
    }

    public <T> void requestJsonArrayDataGet(BaseBeanArrayReq<T> req, Response.Listener<BaseBeanArrayRsp<T>> l, Response.ErrorListener e) {
        send(Request.Method.GET, req.myAddr(), fields(req), req.myTypeReference(), l, e);
    }

    public <T> void requestJsonDataPost(Map<String, String> params, BaseBeanReq<T> req, Response.Listener<BaseBeanRsp<T>> l, Response.ErrorListener e) {
        // A non-null params map is copied, because send adds authkey to it, and it fully replaces
        // the bean's fields; with null, the bean's public fields are sent.
        send(Request.Method.POST, req.myAddr(), params != null ? new HashMap<>(params) : fields(req), req.myTypeReference(), l, e);
    }

    /**
     * getFields() returns public fields, inherited ones included; static ones are skipped and null
     * values are left out, so a bean omits a parameter by leaving it null. Values go through
     * String.valueOf, e.g. offset = 20 becomes "offset" → "20".
     */
    private static Map<String, String> fields(Object bean) {
        Map<String, String> map = new HashMap<>();
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                Object v = f.get(bean);
                if (v != null) map.put(f.getName(), String.valueOf(v));
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }

    private <X> void send(int method, String addr, final Map<String, String> params, final TypeReference<X> type,
                          final Response.Listener<X> l, final Response.ErrorListener e) {
        String authkey = authkey();
        // The authkey is added only while logged in, and never overwrites one the caller already
        // put in the map.
        if (authkey != null && !params.containsKey("authkey")) params.put("authkey", authkey);
        String url = getServer() + addr;
        // GET parameters go into the query string; for POST the same map reaches Volley through
        // getParams and is sent as the form body.
        if (method == Request.Method.GET && !params.isEmpty()) {
            StringBuilder q = new StringBuilder();
            try {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    // The first pair gets '?' because q is still empty, later ones '&'; e.g.
                    // {offset=20, authkey=k} gives "?offset=20&authkey=k", in HashMap iteration
                    // order rather than insertion order. The address must not already carry a
                    // query.
                    q.append(q.length() == 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException ignored) {
            }
            url += q;
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                X rsp;
                try {
                    // A parse exception or a null result is handed to the error listener as a
                    // ParseError and l is not called; with e null the failure is dropped.
                    rsp = JSON.parseObject(body, type);
                    if (rsp == null) throw new IllegalStateException("empty answer");
                } catch (RuntimeException ex) {
                    if (e != null) e.onErrorResponse(new ParseError(ex));
                    return;
                }
                l.onResponse(rsp);
            }
        }, e) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Reads the charset from the Content-Type header and falls back to UTF-8 when
                    // none is given.
                    return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException ex) {
                    return Response.error(new ParseError(ex));
                }
            }
        };
        request.setShouldCache(false);
        // 15 s timeout with zero retries, so Volley never sends a call twice after a timeout; the
        // backoff multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        queue.add(request);
    }

    public void doUpLoadActivityFile(File f, okhttp3.Callback cb) {
        // Sends a multipart form with the file as part "file" plus authkey when logged in; okhttp
        // calls cb on its own worker thread, not the main thread.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
        String authkey = authkey();
        if (authkey != null) body.addFormDataPart("authkey", authkey);
        okHttp.newCall(new okhttp3.Request.Builder().url(getServer() + GetData.PostActivityFileUpload)
                .post(body.build()).build()).enqueue(cb);
    }

    public boolean isLogin() {
        return prefs.getBoolean("isLogin", false);
    }

    public void setIsLogin(boolean isLogin) {
        prefs.edit().putBoolean("isLogin", isLogin).apply();
        // The flag is saved with apply() before listeners run, so isLogin() already returns the
        // new value inside a callback. Iterating a copy lets a listener remove itself during the
        // loop; listeners are called even if the value did not change.
        for (LoginListener l : new ArrayList<>(loginListeners)) l.onLoginChanged(isLogin);
    }

    public void addLoginListener(LoginListener l) {
        loginListeners.add(l);
    }

    public void removeLoginListener(LoginListener l) {
        loginListeners.remove(l);
    }

    /** The logged-in user's authkey, or null. */
    private String authkey() {
        // While the flag is set, this is the authkey of whatever info getLoginInfo() returns,
        // which is an empty object when nothing was saved.
        return isLogin() ? getLoginInfo().authkey : null;
    }

    /**
     * Never returns null: a missing key or a null parse gives a fresh PostFastLoginRsp; a parse
     * exception is not caught here.
     */
    public PostFastLoginRsp getLoginInfo() {
        String json = prefs.getString("loginInfo", null);
        PostFastLoginRsp info = json == null ? null : JSON.parseObject(json, PostFastLoginRsp.class);
        return info == null ? new PostFastLoginRsp() : info;
    }

    public void saveLoginUserInfo(PostFastLoginRsp info) {
        prefs.edit().putString("loginInfo", JSON.toJSONString(info)).apply();
    }

    public void cleanLoginUserInfo() {
        // Removes only the stored info; the "isLogin" flag is separate and is changed only through
        // setIsLogin.
        prefs.edit().remove("loginInfo").apply();
    }

    public int getWebFontSize() {
        return prefs.getInt("webFontSize", 16);
    }
}
