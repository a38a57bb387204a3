// Stand-in for the app's REST server: answers every ApiUrls path from an in-memory store seeded from seed.json.
package com.zenneto.yogamala.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class YogaServer {

    static final Gson G = new Gson();
    static final int PAGE = 10;
    /** The msg of an empty list, which the app compares with its string data_is_null. */
    static final String EMPTY = "数据为空";

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class U {
        final JsonObject p = new JsonObject();
        String pwd, openid, token;
        Integer invitedBy;
        final Set<String> days = new TreeSet<>();
        final Set<Integer> favs = new HashSet<>(), homeAdd = new HashSet<>(), homeDel = new HashSet<>(),
                read = new HashSet<>(), deleted = new HashSet<>();
        final Map<Integer, JsonObject> hist = new LinkedHashMap<>();
        final Map<Integer, D> diys = new LinkedHashMap<>();
    }

    static class D {
        int id;
        String title;
        final Set<Integer> ids = new LinkedHashSet<>();
    }

    class Req {
        final HttpExchange ex;
        final String route, rest;
        final Map<String, String> q = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String path = ex.getRequestURI().getPath().substring(1);
            int i = path.indexOf('/');
            route = i < 0 ? path : path.substring(0, i);
            rest = i < 0 ? "" : path.substring(i + 1);
            parse(ex.getRequestURI().getRawQuery());
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        }

        void parse(String s) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int j = kv.indexOf('=');
                if (j > 0) q.put(URLDecoder.decode(kv.substring(0, j), UTF_8).trim(), URLDecoder.decode(kv.substring(j + 1), UTF_8));
            }
        }

        /** A form or query parameter, else the header of that name. */
        String a(String k) {
            String v = q.get(k);
            return v != null ? v : ex.getRequestHeaders().getFirst(k);
        }

        U opt() {
            return tokens.get(a("token"));
        }

        U me() {
            if (blank(a("token"))) throw new Fail(401, "请先登录");
            U u = opt();
            if (u == null) throw new Fail(401, "登录已失效，请重新登录");
            return u;
        }
    }

    final JsonObject seed;
    final Map<Integer, JsonObject> items = new LinkedHashMap<>(), msgs = new LinkedHashMap<>();
    final List<U> users = new ArrayList<>();
    final Map<String, U> tokens = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    final Random random = new Random();
    HttpServer server;
    String base;

    public YogaServer() throws IOException {
        seed = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("yogamala.seed",
                "stubs/com/zenneto/yogamala/server/seed.json")))).getAsJsonObject();
        load("teachers", "t", 0, "0");
        load("styles", "s", 1, "1");
        load("courses", "c", 2, "2");
        load("series", "r", 2, "2");
        load("masters", "m", 3, "3");
        load("lifes", "l", 4, "4");
        seed.getAsJsonArray("messages").forEach(e -> msgs.put(id(e.getAsJsonObject()), e.getAsJsonObject()));

        routes.put("login", this::login);
        routes.put("check_message", this::sendCode);
        routes.put("register", this::register);
        routes.put("set_password", this::setPassword);
        routes.put("introduction", r -> {
            U u = r.me();
            String sex = String.valueOf(r.a("sex"));
            put(u.p, "sex", sex.contains("女") ? 2 : sex.contains("男") ? 1 : 0, "difficulty", r.a("difficulty"), "new_member", 0);
            return ok("提交成功");
        });
        routes.put("profile", this::profile);
        routes.put("sign", r -> {
            U u = r.me();
            u.days.add(day(now()));
            return ok("签到成功", "study_days", u.days.size());
        });
        routes.put("rank", this::rank);
        routes.put("checknewest", r -> newest());
        routes.put("check_version", r -> ok("成功", "title", seed.get("version"), "file", base + "files/app.apk"));
        routes.put("recommend", this::recommend);
        routes.put("addrecommend", r -> home(r, true));
        routes.put("delrecommend", r -> home(r, false));
        routes.put("styles", r -> detail(r, "s"));
        routes.put("serises", r -> detail(r, "r"));
        routes.put("masters", r -> r.a("id") != null ? detail(r, "m") : tab(r, "m", "masters"));
        routes.put("lifes", r -> r.a("id") != null ? detail(r, "l") : tab(r, "l", "lifes"));
        routes.put("courses", r -> {
            JsonObject c = item(r.a("id"), "c");
            return ok("成功", "category", c.get("cat"), "videos", list(of("r").filter(x -> num(x, "course") == id(c)), r.opt()));
        });
        routes.put("teacher", r -> {
            JsonObject t = item(r.a("id"), "t");
            return ok("成功", "name", t.get("title"), "avatar", "files/" + id(t) + ".png", "bg", "files/" + id(t) + "bg.png",
                    "content", base + "page/" + id(t), "videos", list(items.values().stream().filter(x -> str(x, "k").equals("s") && num(x, "teacher") == id(t)
                    || str(x, "k").equals("c") && of("r").anyMatch(s -> num(s, "course") == id(x) && num(s, "teacher") == id(t))), null));
        });
        routes.put("masterinfo", r -> {
            JsonObject m = item(r.a("id"), "m");
            return ok("成功", "id", id(m), "name", m.get("title"), "avatar", "files/" + id(m) + ".png", "bg", "files/" + id(m) + "bg.png",
                    "content", base + "page/" + id(m), "video_list", list(of("m").filter(x -> num(x, "of") == id(m)), r.opt()));
        });
        routes.put("like", r -> like(r, true));
        routes.put("unlike", r -> like(r, false));
        routes.put("favorites", r -> {
            U u = r.me();
            List<JsonObject> l = page(r, u.favs.stream().map(items::get).filter(x -> str(x, "type").equals(r.a("category"))), u);
            return l.isEmpty() ? err(405, EMPTY) : ok("成功", "videos", l);
        });
        routes.put("share", r -> {
            r.me();
            item(r.a("id"), "srml");
            return ok("分享成功");
        });
        routes.put("search", this::search);
        routes.put("hotkeyword", r -> {
            JsonElement words = seed.getAsJsonObject("keywords").get(String.valueOf(r.a("type")));
            if (words == null) return err(405, EMPTY);
            List<JsonObject> l = new ArrayList<>();
            words.getAsJsonArray().forEach(w -> l.add(put(new JsonObject(), "keyword", w)));
            return ok("成功", "keyword_list", l);
        });
        routes.put("msg", r -> {
            U u = r.me();
            return ok("成功", "msglist", msgs.values().stream().filter(m -> !u.deleted.contains(id(m))).map(m -> put(new JsonObject(),
                    "id", id(m), "title", m.get("title"), "content", m.get("content"), "create_time", m.get("time"),
                    "status", u.read.contains(id(m)) ? "2" : "1")).collect(Collectors.toList()));
        });
        routes.put("change_msg", r -> {
            U u = r.me();
            List<Integer> ids = ids(r.a("id"));
            if (ids.isEmpty() || !msgs.keySet().containsAll(ids)) return err(405, "消息不存在");
            if (!"1".equals(r.a("type")) && !"2".equals(r.a("type"))) return err(400, "参数错误");
            ("1".equals(r.a("type")) ? u.read : u.deleted).addAll(ids);
            return ok("1".equals(r.a("type")) ? "已读" : "删除成功");
        });
        routes.put("feedback", r -> {
            U u = r.me();
            if (blank(r.a("content"))) return err(400, "反馈内容不能为空");
            feedback.add(u.p.get("uid").getAsString() + ": " + r.a("content"));
            return ok("提交成功");
        });
        routes.put("user_code", r -> {
            U u = r.me();
            if (r.a("invite_code") == null)
                return ok("成功", "invite_code", invite(u), "url", base + "page/invite");
            U o = inviter(r.a("invite_code"));
            if (o == u) return err(400, "不能使用自己的邀请码");
            if (u.invitedBy != null) return err(400, "已经兑换过邀请码");
            u.invitedBy = users.indexOf(o);
            return ok("兑换成功");
        });
        routes.put("history", this::history);
        routes.put("histories", this::history);
        routes.put("del_history", r -> {
            U u = r.me();
            data(r).forEach(d -> u.hist.remove(d.getAsJsonObject().get("id").getAsInt()));
            return ok("删除成功");
        });
        routes.put("diys", this::diys);
        routes.put("filter", this::filter);
        routes.put("deldiys", r -> {
            U u = r.me();
            List<Integer> ids = ids(r.a("id"));
            ids.forEach(i -> diy(u, i));
            u.diys.keySet().removeAll(ids);
            return ok("删除成功");
        });
        routes.put("dellotdiys", r -> {
            U u = r.me();
            for (JsonElement e : data(r)) diy(u, e.getAsJsonObject().get("id").getAsInt()).ids.retainAll(ids(String.valueOf(e.getAsJsonObject().get("ids"))));
            return ok("保存成功");
        });
        routes.put("files", this::file);
        routes.put("page", r -> {
            JsonObject it = r.rest.matches("\\d+") ? items.get(Integer.valueOf(r.rest)) : null;
            return "<html><head><meta charset=\"utf-8\"></head><body><h1>" + (it == null ? r.rest : str(it, "title"))
                    + "</h1><p>" + (it == null ? "" : str(it, "content")) + "</p></body></html>";
        });
    }

    void load(String section, String k, int model, String type) {
        for (JsonElement e : seed.getAsJsonArray(section)) {
            JsonObject it = e.getAsJsonObject();
            String t = k.equals("m") && num(it, "tab") == 3 ? "1" : type;
            put(it, "k", k, "model", model, "type", t, "category", it.has("cat") ? it.get("cat") : t);
            items.put(id(it), it);
        }
    }

    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        // The server listens only on the loopback address, so only programs on the same machine
        // can reach it, unlike the app's public server that phones connect to.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("YogaServer at " + new YogaServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    void handle(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        Function<Req, Object> h = routes.get(r.route);
        Object out;
        try {
            out = h == null ? err(404, "接口不存在") : h.apply(r);
        } catch (Fail f) {
            out = err(f.code, f.getMessage());
        } catch (RuntimeException e) {
            out = err(400, "参数错误");
        }
        byte[] b = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? (r.rest.endsWith(".png") ? "image/png" : "application/octet-stream")
                : out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(h == null ? 404 : 200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    // ---- account ----

    Object login(Req r) {
        U u;
        if (!blank(r.a("openid"))) {
            String openid = r.a("open_type") + ":" + r.a("openid");
            u = users.stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
            if (u == null) {
                u = newUser();
                u.openid = openid;
                put(u.p, "nickname", r.a("nickname"), "avatar", r.a("avatar"));
            }
            times(r, u);
        } else {
            if (blank(r.a("mobile"))) return err(400, "登录失败");
            u = byMobile(r.a("mobile"));
            if (u == null) return err(400, "该手机号未注册");
            if (!Objects.equals(u.pwd, r.a("loginpwd"))) return err(400, "密码错误");
        }
        u.token = UUID.randomUUID().toString();
        tokens.put(u.token, u);
        return user(u, "登录成功");
    }

    Object sendCode(Req r) {
        String m = r.a("mobile"), type = r.a("type");
        if (m == null || !m.matches("1\\d{10}")) return err(400, "请输入正确的手机号");
        if (!"2".equals(type) && !"3".equals(type)) r.me();
        if ("2".equals(type) != (byMobile(m) != null)) return err(400, "2".equals(type) ? "该手机号未注册" : "该手机号已被注册");
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(m, new String[]{c, "" + (System.currentTimeMillis() + 600000)});
        // The code is only printed to standard output and kept for lastCode; unlike the app's real
        // server, no text message is sent to the phone.
        System.out.println("[YogaServer] verification code for " + m + ": " + c);
        return ok("验证码已发送");
    }

    /** The last code sent to the mobile, as its SMS inbox shows it. */
    public String lastCode(String m) {
        String[] s = codes.get(m);
        return s == null ? null : s[0];
    }

    void checkCode(String m, String c) {
        String[] s = codes.get(m);
        if (s == null || !s[0].equals(c)) throw new Fail(400, "验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(s[1])) throw new Fail(400, "验证码已过期");
        codes.remove(m);
    }

    static void password(String p, String again) {
        if (blank(p)) throw new Fail(400, "请输入密码");
        if (!p.equals(again)) throw new Fail(400, "两次输入的密码不一致");
    }

    Object register(Req r) {
        String m = r.a("mobile");
        if (byMobile(m) != null) return err(400, "该手机号已被注册");
        password(r.a("password"), r.a("repassword"));
        U inviter = blank(r.a("invite_code")) ? null : inviter(r.a("invite_code"));
        checkCode(m, r.a("code"));
        U u = newUser();
        u.p.addProperty("mobile", m);
        u.pwd = r.a("password");
        u.invitedBy = inviter == null ? null : users.indexOf(inviter);
        return user(u, "注册成功");
    }

    Object setPassword(Req r) {
        String m = r.a("mobile");
        password(r.a("password"), r.a("repassword"));
        U u;
        if ("1".equals(r.a("is_bing"))) {
            u = r.me();
            if (byMobile(m) != null) return err(400, "该手机号已被绑定");
            checkCode(m, r.a("code"));
            u.p.addProperty("mobile", m);
        } else if (m != null) {
            u = byMobile(m);
            if (u == null) return err(400, "该手机号未注册");
            checkCode(m, r.a("code"));
        } else {
            u = r.me();
            if (r.a("oldpassword") != null && !r.a("oldpassword").equals(u.pwd)) return err(400, "原密码错误");
        }
        u.pwd = r.a("password");
        return ok("设置成功");
    }

    Object profile(Req r) {
        U u = r.me();
        times(r, u);
        for (String k : new String[]{"nickname", "sign", "birthday", "region", "sex", "study_time"})
            if (r.q.containsKey(k)) put(u.p, k, k.startsWith("s") && !k.equals("sign") ? Integer.valueOf(r.a(k)) : r.a(k));
        if (!blank(r.a("avatar"))) {
            String name = "a" + u.p.get("uid").getAsString() + ".png";
            uploads.put(name, Base64.getMimeDecoder().decode(r.a("avatar")));
            u.p.addProperty("avatar", base + "files/" + name);
        }
        return user(u, "更新成功");
    }

    Object rank(Req r) {
        U u = r.me();
        times(r, u);
        int today = today(u), total = num(u.p, "total_time");
        int streak = 0;
        for (long t = now(); u.days.contains(day(t)); t -= 86400) streak++;
        return ok("成功", "today_time", today, "total_time", total, "study_days", u.days.size(), "level", streak, "clock", u.p.get("clock"),
                "today_rank", 1 + users.stream().filter(x -> today(x) > today).count(),
                "total_rank", 1 + users.stream().filter(x -> num(x.p, "total_time") > total).count());
    }

    U newUser() {
        U u = new U();
        put(u.p, "uid", "" + (10001 + users.size()), "nickname", "瑜友" + (10001 + users.size()), "avatar", "", "sign", "", "sex", 0,
                "birthday", "", "region", "", "mobile", "", "study_time", 0, "today_time", 0, "total_time", 0, "clock", 0,
                "new_member", 1, "score", 0);
        users.add(u);
        return u;
    }

    JsonObject user(U u, String msg) {
        JsonObject o = ok(msg);
        u.p.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return put(o, "token", u.token, "today_time", today(u), "study_days", u.days.size(),
                "notificationNum", msgs.keySet().stream().filter(i -> !u.read.contains(i) && !u.deleted.contains(i)).count());
    }

    U byMobile(String m) {
        return users.stream().filter(x -> x.p.get("mobile").getAsString().equals(m)).findFirst().orElse(null);
    }

    String invite(U u) {
        return "Y" + u.p.get("uid").getAsString();
    }

    U inviter(String code) {
        return users.stream().filter(x -> invite(x).equalsIgnoreCase(code)).findFirst().orElseThrow(() -> new Fail(400, "邀请码无效"));
    }

    /** Records the practice minutes the app sends; today's minutes restart on a new day. */
    void times(Req r, U u) {
        if (r.a("today_time") == null || r.a("total_time") == null) return;
        int today = Integer.parseInt(r.a("today_time"));
        put(u.p, "today_time", Math.max(today, today(u)), "total_time", Math.max(Integer.parseInt(r.a("total_time")), num(u.p, "total_time")), "clock", now());
    }

    int today(U u) {
        return day(num(u.p, "clock")).equals(day(now())) ? num(u.p, "today_time") : 0;
    }

    // ---- content ----

    Object newest() {
        String[] names = {"master_mewest", "master_styles", "master_talk", "foods", "trip", "fashion", "star"};
        JsonObject o = ok("成功");
        for (int i = 0; i < names.length; i++) {
            int tab = i < 3 ? i + 1 : i - 2;
            o.addProperty(names[i], "" + of(i < 3 ? "m" : "l").filter(x -> num(x, "tab") == tab).mapToLong(x -> num(x, "time")).max().orElse(0));
        }
        return o;
    }

    boolean onHome(JsonObject x, U u) {
        int id = id(x);
        return u == null ? num(x, "home") == 1 : !u.homeDel.contains(id) && (u.homeAdd.contains(id) || num(x, "home") == 1);
    }

    Object recommend(Req r) {
        U u = r.opt();
        String cat = r.a("category");
        List<JsonObject> l = of("1".equals(r.a("type")) ? "s" : "r").filter(x -> (cat == null || str(x, "category").equals(cat)) && onHome(x, u))
                .map(x -> put(brief(x, u), "is_recommend", "" + num(x, "home"))).collect(Collectors.toList());
        return l.isEmpty() ? err(405, EMPTY) : ok("成功", "videos", l);
    }

    Object home(Req r, boolean add) {
        U u = r.me();
        JsonObject it = item(r.a("id"), "sr");
        if (onHome(it, u) == add) return err(400, add ? "已在首页" : "不在首页");
        (add ? u.homeAdd : u.homeDel).add(id(it));
        (add ? u.homeDel : u.homeAdd).remove(id(it));
        return ok(add ? "添加成功" : "移除成功");
    }

    Object detail(Req r, String k) {
        U u = r.opt();
        JsonObject it = item(r.a("id"), k);
        int id = id(it);
        it.addProperty("view", num(it, "view") + 1);
        JsonObject o = put(brief(it, u), "code", 200, "msg", "成功", "content", base + "page/" + id, "share_url", base + "page/" + id,
                "thumbnail", "files/" + id + ".png", "video_url", base + "files/" + id + ".mp4", "bgm_id", str(it, "bgm"),
                "is_recommend", "" + num(it, "home"));
        JsonObject t = items.get(num(it, "teacher"));
        if (t != null)
            put(o, "teacher_id", id(t), "teacher_name", t.get("title"), "teacher_abstract", t.get("abstract"), "avatar", "files/" + id(t) + ".png");
        if (k.equals("s"))
            o.add("related_styles", G.toJsonTree(list(of("s").filter(x -> x != it && str(x, "group").equals(str(it, "group"))), u)));
        if (k.equals("r")) {
            List<JsonObject> nodes = new ArrayList<>();
            it.getAsJsonArray("nodes").forEach(n -> nodes.add(put(new JsonObject(), "name", n.getAsJsonArray().get(0),
                    "content", n.getAsJsonArray().get(0), "time", n.getAsJsonArray().get(1), "cover", "files/" + id + ".png")));
            put(o, "nodelist", nodes, "diys", u == null ? List.of() : u.diys.values().stream().filter(d -> d.ids.contains(id))
                    .map(d -> put(new JsonObject(), "id", d.id, "title", d.title)).collect(Collectors.toList()));
        }
        return o;
    }

    Object tab(Req r, String k, String field) {
        return ok("成功", field, page(r, of(k).filter(x -> str(x, "tab").equals(r.a("type"))), r.opt()));
    }

    Object like(Req r, boolean add) {
        U u = r.me();
        List<Integer> ids = ids(r.a("id"));
        if (ids.isEmpty()) return err(405, "内容不存在");
        for (int id : ids) {
            item("" + id, "srml");
            if (u.favs.contains(id) == add) return err(400, add ? "已经收藏过了" : "还没有收藏");
        }
        for (int id : ids) {
            if (add) u.favs.add(id);
            else u.favs.remove(id);
            items.get(id).addProperty("fav", num(items.get(id), "fav") + (add ? 1 : -1));
        }
        return ok(add ? "收藏成功" : "取消收藏成功");
    }

    Object search(Req r) {
        String type = r.a("type"), title = r.a("title");
        Stream<JsonObject> s = blank(type) ? items.values().stream().filter(x -> "scml".contains(str(x, "k")))
                : of("1".equals(type) ? "s" : "c");
        return ok("成功", "videos", list(s.filter(x -> (title == null || str(x, "title").contains(title)) && fits(x, r, "difficulty", "category", "sect")), r.opt()));
    }

    /** An item fits when each given filter value (blank or "0" = any) equals the item's, or the item lacks that key. */
    static boolean fits(JsonObject x, Req r, String... keys) {
        for (String k : keys) {
            String v = r.q.get(k);
            if (!blank(v) && !"0".equals(v) && x.has(k) && !str(x, k).equals(v)) return false;
        }
        return true;
    }

    // ---- history and custom courses ----

    Object history(Req r) {
        U u = r.me();
        if (r.a("data") != null) {
            for (JsonElement e : data(r)) {
                JsonObject d = e.getAsJsonObject();
                int id = d.get("id").getAsInt();
                if (!items.containsKey(id)) continue;
                d.addProperty("create_time", now());
                u.hist.remove(id);
                u.hist.put(id, d);
            }
            return ok("上传成功");
        }
        List<JsonObject> l = new ArrayList<>();
        u.hist.forEach((id, d) -> l.add(0, put(brief(items.get(id), u), "seekpositions", d.get("seekpositions"),
                "remain_time", d.get("remain_time"), "create_time", d.get("create_time"))));
        return ok("成功", "videos", l);
    }

    static Iterable<JsonElement> data(Req r) {
        return JsonParser.parseString(r.a("data")).getAsJsonObject().getAsJsonArray("data");
    }

    Object diys(Req r) {
        U u = r.me();
        String id = r.a("id"), title = r.a("title"), ids = r.a("ids");
        if (id == null && ids == null && title == null)
            return ok("成功", "diys", u.diys.values().stream().map(d -> put(new JsonObject(), "id", d.id, "title", d.title)).collect(Collectors.toList()));
        if (id == null) {
            List<Integer> l = ids(ids);
            l.forEach(i -> item("" + i, "sr"));
            D d = newDiy(u, title);
            d.ids.addAll(l);
            return ok("定制成功", "id", d.id);
        }
        D d = diy(u, Integer.parseInt(id));
        if (title != null) {
            if (!title.equals(d.title)) newTitle(u, title);
            d.title = title;
        }
        if (ids == null) return diyJson(d, u, title == null ? "成功" : "修改成功");
        for (int i : ids(ids)) d.ids.add(id(item("" + i, "sr")));
        return ok("添加成功");
    }

    Object filter(Req r) {
        U u = r.me();
        List<Integer> l = items.values().stream().filter(x -> "sr".contains(str(x, "k")) && fits(x, r, "sex", "sect", "difficulty", "part", "function", "assist"))
                .map(YogaServer::id).collect(Collectors.toList());
        if (l.isEmpty()) return err(405, EMPTY);
        D d = newDiy(u, r.a("title"));
        d.ids.addAll(l);
        return diyJson(d, u, "定制成功");
    }

    static void newTitle(U u, String title) {
        if (blank(title)) throw new Fail(400, "请输入课程名称");
        if (u.diys.values().stream().anyMatch(d -> d.title.equals(title))) throw new Fail(402, "课程名称已存在");
    }

    /** Numbers each user's groups as the app guesses them: that user's highest id + 1. */
    D newDiy(U u, String title) {
        newTitle(u, title);
        D d = new D();
        d.id = u.diys.keySet().stream().max(Integer::compare).orElse(0) + 1;
        d.title = title;
        u.diys.put(d.id, d);
        return d;
    }

    static D diy(U u, int id) {
        D d = u.diys.get(id);
        if (d == null) throw new Fail(405, "课程不存在");
        return d;
    }

    JsonObject diyJson(D d, U u, String msg) {
        return ok(msg, "id", d.id, "title", d.title, "videos", list(d.ids.stream().map(items::get), u));
    }

    // ---- files ----

    Object file(Req r) {
        byte[] b = uploads.get(r.rest);
        if (b != null) return b;
        // Files that were never uploaded are made up on each request: a name not ending in .png
        // gets 64 copies of one text line, so videos, audio and the app package carry no real
        // media, unlike the real server's files.
        if (!r.rest.endsWith(".png")) return ("stand-in file " + r.rest + "\n").repeat(64).getBytes(UTF_8);
        // A .png name that was never uploaded gets an 8 by 8 image of one colour taken from the
        // name's hash, so the same name always gives the same picture but no real cover, avatar or
        // background.
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(r.rest.hashCode()));
        g.fillRect(0, 0, 8, 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    JsonObject brief(JsonObject it, U u) {
        int id = id(it);
        JsonObject o = put(new JsonObject(), "id", id, "mid", id, "cover", "files/" + id + ".png", "create_time", num(it, "time"),
                "type_text", str(it, "group"), "is_favorited", u != null && u.favs.contains(id) ? 1 : 0,
                "favorite_count", num(it, "fav"), "view_count", num(it, "view"));
        for (String k : new String[]{"title", "content", "type", "category", "model"}) o.add(k, it.get(k));
        return o;
    }

    List<JsonObject> list(Stream<JsonObject> s, U u) {
        return s.map(x -> brief(x, u)).collect(Collectors.toList());
    }

    List<JsonObject> page(Req r, Stream<JsonObject> s, U u) {
        int p = blank(r.a("page")) ? 1 : Math.max(1, Integer.parseInt(r.a("page")));
        return list(s.skip((long) (p - 1) * PAGE).limit(PAGE), u);
    }

    Stream<JsonObject> of(String k) {
        return items.values().stream().filter(x -> str(x, "k").equals(k));
    }

    JsonObject item(String id, String kinds) {
        JsonObject it = id == null || !id.trim().matches("\\d+") ? null : items.get(Integer.valueOf(id.trim()));
        if (it == null || !kinds.contains(str(it, "k"))) throw new Fail(405, "内容不存在");
        return it;
    }

    static List<Integer> ids(String s) {
        List<Integer> l = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(s)); m.find(); ) l.add(Integer.valueOf(m.group()));
        return l;
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(String msg, Object... kv) {
        return put(put(new JsonObject(), "code", 200, "msg", msg), kv);
    }

    static JsonObject err(int code, String msg) {
        return put(new JsonObject(), "code", code, "msg", msg);
    }
}
