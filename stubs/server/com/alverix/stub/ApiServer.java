// Stand-in of the app's API server for tests: answers every GetData address on 127.0.0.1 from memory,
// seeded from seed.json. Start by hand (after `mvn -q test-compile`):
//   java -cp target/test-classes:$(find ~/.m2 -name fastjson-1.2.83.jar | head -1) com.alverix.stub.ApiServer 8360
package com.alverix.stub;

import com.alibaba.fastjson.*;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;

public class ApiServer implements HttpHandler {
    private static final Set<String> ARRAY_CALLS = new HashSet<>(Arrays.asList("news/category", "news/focus",
            "news/home", "news/list", "news/search", "comment/hot", "comment/list", "comment/mine", "video/list",
            "activity/list", "activity/details", "favorite/list", "notice/list"));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Charset UTF = StandardCharsets.UTF_8, ISO = StandardCharsets.ISO_8859_1;
    private static final String NO_SUCH_CALL = "接口不存在";

    private final HttpServer server;
    private final Random random = new SecureRandom();
    private final JSONObject seed;
    private final Map<String, JSONObject> articles = new LinkedHashMap<>(), videos = new LinkedHashMap<>(),
            acts = new LinkedHashMap<>(), users = new HashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, int[]> votes = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Set<String> done = new HashSet<>(), reads = new HashSet<>();
    private final Map<String, List<String>> favorites = new HashMap<>();
    private final List<Map<String, String>> signUps = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private int nextCid = 1;
    private String msg, verify;

    @SuppressWarnings("serial")
    private static class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            seed = JSON.parseObject(new String(readAll(in), UTF));
        }
        LocalDateTime t = LocalDateTime.of(2025, 6, 1, 9, 0);
        for (JSONObject a : each("articles")) {
            String id = a.getString("newsid");
            defaults(a, "thumb_type", 0, "thumb", "files/news" + id + ".png", "url", "files/news" + id + ".html",
                    "created", t.format(TIME), "hot", 0, "copyfrom", "新街日报", "zebian", "小新",
                    "content", "<p>" + a.getString("title") + "</p><p><img src=\"files/news" + id + "b.png\"/></p>",
                    "allow_comment_add", 1, "allow_comment_show", 1, "zutu", new JSONArray());
            articles.put(id, a);
            votes.put(id, new int[]{a.getIntValue("likes"), a.getIntValue("dislikes")});
            t = t.minusHours(5);
        }
        for (JSONObject v : each("videos")) {
            String id = v.getString("newsid");
            defaults(v, "video", "files/video" + id + ".mp4", "poster", "files/video" + id + ".png",
                    "share_url", "files/video" + id + ".html", "created_at", t.format(TIME),
                    "allow_comment_add", 1, "allow_comment_show", 1);
            videos.put(id, v);
            votes.put(id, new int[]{v.getIntValue("likes"), v.getIntValue("dislikes")});
            t = t.minusHours(7);
        }
        for (JSONObject a : each("activities")) {
            defaults(a, "thumb", "files/act" + a.getString("act_id") + ".png",
                    "desc", "<p>" + a.getString("title") + "</p>", "survey_element", new JSONArray());
            acts.put(a.getString("act_id"), a);
        }
        for (JSONObject u : each("users")) users.put(u.getString("mobile"), u);
        for (JSONObject c : each("comments"))
            comments.add(defaults(c, "cid", String.valueOf(nextCid++), "user_photo", "files/user.png", "pid", "0"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8360).url());
    }

    public synchronized int shareCount(String key) { return shares.getOrDefault(key, 0); }
    public synchronized int videoScans(String id) { return videos.get(id).getIntValue("scans"); }
    public synchronized List<Map<String, String>> signUps() { return new ArrayList<>(signUps); }
    public synchronized List<String> feedback() { return new ArrayList<>(feedback); }
    public synchronized String lastVerifyCode(String mobile) { return codes.get(mobile); }
    public synchronized boolean signedIn(String authkey) { return sessions.containsKey(authkey); }
    public synchronized int commentCount(String key) { return commentsOf(key).size(); }
    public synchronized int[] votes(String key) { return votes.get(key).clone(); }
    public synchronized int support(String cid) { return comments.get(Integer.parseInt(cid) - 1).getIntValue("support"); }
    public synchronized boolean noticeRead(String mobile, String mid) { return reads.contains(mobile + "|" + mid); }

    public synchronized String nickname(String mobile) {
        return users.containsKey(mobile) ? users.get(mobile).getString("nickname") : null;
    }

    /** type "1" news, "3" video, as favorite/toggle takes it. */
    public synchronized boolean isFavorite(String mobile, String type, String newsid) {
        return favorites.getOrDefault(mobile, Collections.<String>emptyList()).contains(type + "|" + newsid);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1), type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            Matcher m = Pattern.compile("multipart/form-data.*boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (m.find()) multipart(body, m.group(1), p);
            else form(new String(body, UTF), p);
            JSONObject r = new JSONObject(true);
            msg = "成功";
            verify = null;
            try {
                Object info = call(path, p);
                r.fluentPut("status", 1).fluentPut("msg", msg).put("info", info);
            } catch (Fail f) {
                r.fluentPut("status", 0).fluentPut("msg", f.getMessage())
                        .put("info", ARRAY_CALLS.contains(path) ? null : obj("msg", f.getMessage()));
            }
            if (verify != null) r.put("verify", verify);
            String json = JSON.toJSONString(r, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).replace("\"files/", "\"" + url() + "files/");
            send(ex, NO_SUCH_CALL.equals(r.get("msg")) ? 404 : 200, "application/json; charset=utf-8", json.getBytes(UTF));
        } finally {
            ex.close();
        }
    }

    /** Uploaded files as stored; any other .png is a small generated picture, any .html a tiny page. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        if (files.containsKey(name)) {
            send(ex, 200, (String) files.get(name)[0], (byte[]) files.get(name)[1]);
        } else if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            int c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f).getRGB();
            for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else if (name.endsWith(".html")) {
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + name + "</h3></body></html>").getBytes(UTF));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(UTF));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go into p; part "file" is kept in files and its stored name put in p as "\0file". */
    private void multipart(byte[] body, String boundary, Map<String, String> p) {
        String s = new String(body, ISO), d = "--" + boundary;
        for (int at = s.indexOf(d), next; at >= 0 && (next = s.indexOf(d, at + d.length())) > 0; at = next) {
            String part = s.substring(Math.min(at + d.length() + 2, next), Math.max(next - 2, at + d.length()));
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(ISO), UTF);
            String name = attr(head, "name"), filename = attr(head, "filename");
            byte[] data = part.substring(h + 4).getBytes(ISO);
            if (filename != null && "file".equals(name)) {
                String stored = "upload" + (files.size() + 1) + filename.replaceAll("^[^.]*|[^A-Za-z0-9.]", "");
                Matcher m = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                String type = m.find() ? m.group(1) : URLConnection.guessContentTypeFromName(stored);
                files.put(stored, new Object[]{type != null ? type : "application/octet-stream", data});
                p.put("\0file", stored);
            } else if (name != null) {
                p.put(name, new String(data, UTF));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private Object call(String path, Map<String, String> p) {
        String me = sessions.get(p.get("authkey"));
        switch (path) {
        case "news/category":
            return seed.getJSONArray("categories");
        case "news/focus":
            return seed.getJSONArray("focus").stream().map(id -> brief(articles.get(id))).collect(Collectors.toList());
        case "news/home":
            return page(listed(null), p, 10);
        case "news/list":
            return page(listed(need(p, "catid")), p, 10);
        case "news/details":
            return details(find(articles, need(p, "newsid"), "新闻不存在"), me);
        case "news/search": {
            String q = text(p, "q");
            if (q.isEmpty()) throw new Fail("请输入搜索关键词");
            return page(articles.values().stream().filter(a -> a.getString("title").contains(q))
                    .map(a -> pick(a, "newsid", "type", "thumb_type", "url", "copyfrom", "created", "hot")
                            .fluentPut("title", a.getString("title").replace(q, "<font color='red'>" + q + "</font>")))
                    .collect(Collectors.toList()), p, 20);
        }
        case "news/support": {
            String key = exists(need(p, "key"));
            once(me, "vote|" + key, "您已经评价过了");
            int[] v = votes.get(key);
            v["1".equals(p.get("type")) ? 0 : 1]++;
            return obj("likes", v[0], "dislikes", v[1]);
        }
        case "news/share": {
            String key = need(p, "key");
            shares.merge(key, 1, Integer::sum);
            return ok("分享成功").fluentPut("share", shares.get(key));
        }
        case "comment/hot":
            return commentsOf(need(p, "key")).stream().sorted((a, b) -> b.getIntValue("support") - a.getIntValue("support"))
                    .limit(5).map(c -> comment(c, me, false)).collect(Collectors.toList());
        case "comment/list":
            return page(commentsOf(need(p, "key")), p, 10).stream()
                    .map(c -> obj("display", Collections.singletonList(comment(c, me, true)))).collect(Collectors.toList());
        case "comment/support": {
            String cid = need(p, "cid");
            for (JSONObject c : comments) {
                if (!cid.equals(c.getString("cid"))) continue;
                once(me, "support|" + cid, "您已经赞过了");
                c.put("support", c.getIntValue("support") + 1);
                return ok("点赞成功");
            }
            throw new Fail("评论不存在");
        }
        case "comment/add": {
            JSONObject u = users.get(user(me));
            String key = need(p, "key"), content = text(p, "content");
            if (content.isEmpty()) throw new Fail("评论内容不能为空");
            comments.add(obj("cid", String.valueOf(nextCid++), "key", exists(key), "pid", p.getOrDefault("pid", "0"),
                    "mobile", me, "username", u.getString("nickname"), "user_photo", u.getString("photo"),
                    "content", content, "creat_at", LocalDateTime.now().format(TIME), "support", 0));
            return ok("评论成功");
        }
        case "comment/mine": {
            String mobile = user(me);
            return page(commentsOf(null).stream().filter(c -> mobile.equals(c.getString("mobile")))
                    .map(c -> pick(item(null, c.getString("key")), "title", "url", "newsid", "type", "thumb_type")
                            .fluentPut("content", c.get("content")).fluentPut("created", c.get("creat_at"))
                            .fluentPut("support", c.getIntValue("support")).fluentPut("is_support", supported(c, me)))
                    .collect(Collectors.toList()), p, 10);
        }
        case "video/list":
            return page(videos.values().stream().map(v -> withCounts(v, me, "3")).collect(Collectors.toList()), p, 10);
        case "video/details":
            return withCounts(find(videos, need(p, "newsid"), "视频不存在"), me, "3");
        case "video/scans": {
            JSONObject v = find(videos, need(p, "key"), "视频不存在");
            v.put("scans", v.getIntValue("scans") + 1);
            return ok(msg).fluentPut("scans", v.get("scans"));
        }
        case "activity/list":
            return page(acts.values().stream().map(a -> pick(a, "act_id", "title", "thumb")).collect(Collectors.toList()), p, 10);
        case "activity/details":
            return new JSONArray(Collections.<Object>singletonList(find(acts, need(p, "act_id"), "活动不存在")));
        case "activity/upload":
            if (!p.containsKey("\0file")) throw new Fail("请选择要上传的文件");
            msg = "上传成功";
            return obj("url", url() + "files/" + p.get("\0file"));
        case "activity/join": {
            Map<String, String> s = new LinkedHashMap<>();
            s.put("act_id", find(acts, need(p, "act_id"), "活动不存在").getString("act_id"));
            s.put("user_json", need(p, "user_json"));
            if (me != null) s.put("mobile", me);
            signUps.add(s);
            return ok("报名成功");
        }
        case "user/verify": {
            String mobile = mobile(p);
            if ("register".equals(p.get("type")) && users.containsKey(mobile)) throw new Fail("该手机号已注册");
            verify = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, verify);
            return ok("验证码已发送").fluentPut("verify", verify);
        }
        case "user/login": {
            JSONObject u = users.get(p.get("mobile"));
            if (u == null || !need(p, "password").equals(u.getString("password"))) throw new Fail("手机号或密码错误");
            return login(u, "登录成功");
        }
        case "user/fastlogin": {
            String mobile = code(mobile(p), p);
            return login(users.containsKey(mobile) ? users.get(mobile) : newUser(mobile, null), "登录成功");
        }
        case "user/register": {
            String mobile = mobile(p);
            if (users.containsKey(mobile)) throw new Fail("该手机号已注册");
            String password = password(p, "password");
            return login(newUser(code(mobile, p), password), "注册成功");
        }
        case "user/forgetpassword": {
            JSONObject u = users.get(mobile(p));
            if (u == null) throw new Fail("该手机号未注册");
            String password = password(p, "password"), mobile = code(u.getString("mobile"), p);
            u.put("password", password);
            sessions.values().removeIf(mobile::equals);
            return ok("密码已重置");
        }
        case "user/resetpassword": {
            JSONObject u = users.get(user(me));
            if (!need(p, "password").equals(u.getString("password"))) throw new Fail("原密码错误");
            u.put("password", password(p, "newpassword"));
            sessions.values().removeIf(me::equals);
            return ok("密码修改成功");
        }
        case "user/edit": {
            JSONObject u = users.get(user(me));
            String nick = text(p, "nickname");
            if (nick.isEmpty()) throw new Fail("昵称不能为空");
            u.put("nickname", nick);
            return ok("修改成功").fluentPut("nickname", nick);
        }
        case "user/info":
            return pick(users.get(user(me)), "mobile", "nickname", "photo");
        case "user/logout":
            sessions.remove(p.get("authkey"), user(me));
            return ok("退出成功");
        case "favorite/toggle": {
            List<String> l = favorites.computeIfAbsent(user(me), k -> new ArrayList<>());
            String type = need(p, "type"), id = need(p, "newsid"), k = type + "|" + id;
            find("3".equals(type) ? videos : articles, id, "内容不存在");
            if (l.remove(k)) return ok("取消收藏成功");
            l.add(k);
            return ok("收藏成功");
        }
        case "favorite/list": {
            List<JSONObject> l = new ArrayList<>();
            for (String k : favorites.getOrDefault(user(me), Collections.<String>emptyList())) {
                String[] tk = k.split("\\|");
                l.add(0, pick(item(tk[0], tk[1]), "newsid", "type", "thumb_type", "url", "title", "thumb", "created"));
            }
            return page(l, p, 10);
        }
        case "notice/list": {
            String mobile = user(me);
            return page(each("notices").stream().map(n -> new JSONObject(new LinkedHashMap<>(n))
                    .fluentPut("is_read", noticeRead(mobile, n.getString("mid")) ? "1" : "0")).collect(Collectors.toList()), p, 10);
        }
        case "notice/read": {
            String mid = need(p, "mid"), mobile = user(me);
            for (JSONObject n : each("notices"))
                if (mid.equals(n.getString("mid"))) {
                    reads.add(mobile + "|" + mid);
                    return ok("已读");
                }
            throw new Fail("通知不存在");
        }
        case "feedback/add": {
            String content = text(p, "content");
            if (content.isEmpty()) throw new Fail("请填写反馈内容");
            feedback.add(content);
            return ok("感谢您的反馈");
        }
        case "ad/welcome":
            return seed.getJSONObject("ad");
        default:
            throw new Fail(NO_SUCH_CALL);
        }
    }

    private List<JSONObject> each(String seedArray) {
        return seed.getJSONArray(seedArray).toJavaList(JSONObject.class);
    }

    private static JSONObject defaults(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.putIfAbsent((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject obj(Object... kv) {
        return defaults(new JSONObject(true), kv);
    }

    private JSONObject ok(String m) {
        msg = m;
        return obj("msg", m);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    private static String text(Map<String, String> p, String name) {
        return p.get(name) == null ? "" : p.get(name).trim();
    }

    private static String need(Map<String, String> p, String name) {
        if (text(p, name).isEmpty()) throw new Fail("缺少参数 " + name);
        return p.get(name);
    }

    private static <T> T find(Map<String, T> m, String id, String failure) {
        if (!m.containsKey(id)) throw new Fail(failure);
        return m.get(id);
    }

    private String exists(String key) {
        if (!articles.containsKey(key) && !videos.containsKey(key)) throw new Fail("内容不存在");
        return key;
    }

    private static String user(String me) {
        if (me == null) throw new Fail("请先登录");
        return me;
    }

    private static String mobile(Map<String, String> p) {
        if (!text(p, "mobile").matches("1[0-9]{10}")) throw new Fail("请输入正确的手机号");
        return p.get("mobile");
    }

    private static String password(Map<String, String> p, String name) {
        if (p.getOrDefault(name, "").length() < 6) throw new Fail("密码不能少于6位");
        return p.get(name);
    }

    /** Checks and uses up the SMS code sent to mobile. */
    private String code(String mobile, Map<String, String> p) {
        if (codes.get(mobile) == null || !codes.get(mobile).equals(p.get("code"))) throw new Fail("验证码错误");
        codes.remove(mobile);
        return mobile;
    }

    /** A logged-in user may do a thing once; anonymous callers are not counted. */
    private void once(String me, String what, String failure) {
        if (me != null && !done.add(what + "|" + me)) throw new Fail(failure);
    }

    private int supported(JSONObject comment, String me) {
        return done.contains("support|" + comment.getString("cid") + "|" + me) ? 1 : 0;
    }

    private JSONObject newUser(String mobile, String password) {
        JSONObject u = obj("mobile", mobile, "password", password, "nickname", "新街用户" + mobile.substring(7),
                "photo", "files/user.png");
        users.put(mobile, u);
        return u;
    }

    private JSONObject login(JSONObject u, String message) {
        String key = new java.math.BigInteger(128, random).toString(16);
        sessions.put(key, u.getString("mobile"));
        return ok(message).fluentPut("authkey", key).fluentPut("mobile", u.get("mobile"))
                .fluentPut("nickname", u.get("nickname")).fluentPut("photo", u.get("photo"));
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int size) {
        int offset = Math.max(0, number(p, "offset", 0)), end = Math.min(all.size(), offset + Math.max(0, number(p, "num", size)));
        return offset >= end ? new ArrayList<T>() : new ArrayList<>(all.subList(offset, end));
    }

    private static int number(Map<String, String> p, String name, int dflt) {
        try {
            return Integer.parseInt(text(p, name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The news list items of a category (all categories when null); unlisted pages have catid "". */
    private List<JSONObject> listed(String catid) {
        return articles.values().stream().filter(a -> !a.getString("catid").isEmpty()
                && (catid == null || catid.equals(a.getString("catid")))).map(ApiServer::brief).collect(Collectors.toList());
    }

    private static JSONObject brief(JSONObject a) {
        return pick(a, "type", "thumb_type", "newsid", "url", "thumb", "title", "created", "hot", "zutu");
    }

    private JSONObject details(JSONObject a, String me) {
        String id = a.getString("newsid"), cat = a.getString("catid");
        JSONArray rel = new JSONArray();
        for (int pass = 0; pass < 2; pass++)
            for (JSONObject o : articles.values())
                if (rel.size() < 3 && o != a && o.getIntValue("type") == 1 && !o.getString("catid").isEmpty()
                        && (pass == 0) == cat.equals(o.getString("catid"))) rel.add(brief(o));
        return withCounts(a, me, "1").fluentPut("commentnum", commentsOf(id).size()).fluentPut("relations", rel);
    }

    /** A copy of an article or video with its likes, dislikes and the caller's iscollect. */
    private JSONObject withCounts(JSONObject v, String me, String favType) {
        String id = v.getString("newsid");
        return new JSONObject(new LinkedHashMap<>(v)).fluentPut("likes", votes.get(id)[0])
                .fluentPut("dislikes", votes.get(id)[1]).fluentPut("iscollect", isFavorite(me, favType, id) ? 1 : 0);
    }

    /** An article, or a video shaped as a list item of type 4 (when favType is null or "3"). */
    private JSONObject item(String favType, String id) {
        JSONObject v = videos.get(id);
        if (v == null || "1".equals(favType)) return articles.get(id);
        return obj("newsid", id, "type", 4, "thumb_type", 0, "url", v.get("share_url"), "title", v.get("title"),
                "thumb", v.get("poster"), "created", v.get("created_at"));
    }

    /** Comments on key (all when null), newest first. */
    private List<JSONObject> commentsOf(String key) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) if (key == null || key.equals(c.getString("key"))) l.add(0, c);
        return l;
    }

    private JSONObject comment(JSONObject c, String me, boolean supportAsText) {
        int support = c.getIntValue("support");
        return pick(c, "cid", "username", "user_photo", "content", "creat_at")
                .fluentPut("support", supportAsText ? (Object) String.valueOf(support) : support)
                .fluentPut("is_support", supported(c, me));
    }
}
