/*
 * Stand-in for the app's server, written from the app's calls; not the real server. Plain JDK HTTP on
 * 127.0.0.1, every path under /api/, state in memory, areas and messages read from stubs/server/seed.json.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Start with {@code StubServer s = StubServer.start(0)}; {@link #baseUrl()} is "http://127.0.0.1:PORT/api/".
 * Money is kept in cents. A day is the JVM's local date.
 */
public final class StubServer {
    private static final int TIER_CENTS = 5;          // each 1,000-step tier
    private static final int SIGN_CENTS = 10;
    private static final int MEMBER_CENTS = 100;      // new member who entered an invite code
    private static final int INVITED_CENTS = 200;     // to the inviter, per invitee who has walked
    private static final int RED_PACKET_CENTS = 30;
    private static final long[] AMOUNTS = {30, 100, 500, 1000, 3000};   // the first one: first withdrawal only
    private static final long DAY_MS = 24L * 3600 * 1000;
    private static final String[] BUCKETS = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten"};
    private static final List<String> OPEN = Arrays.asList("register", "jpush_login", "login", "area_list", "search_area",
            "statistic_ad_visit_log");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> wechat = new HashMap<>();         // WeChat login code -> its account
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> areas = new LinkedHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<Entry> incomes = new ArrayList<>();
    private final List<Entry> withdrawals = new ArrayList<>();
    private final Map<String, Integer> tierState = new HashMap<>();   // "uid/day/min_step" -> 1 claimed, 5 stolen
    private final Set<String> grabs = new HashSet<>();                // "thief/victim/day"
    private final Map<Integer, Pending> pending = new HashMap<>();    // from get_today_bonus, for gain_bonus
    private int nextUserId = 10001;
    private int nextGroupId = 1001;
    private byte[] upload;        // file part of the current multipart request
    private String uploadType;

    static final class User {
        int id;
        String phone, password, nickname, avatar, realname, idCard, alipay, bankNo, bankName, code, usedCode;
        int gender, areaId;
        Integer inviterId;
        boolean memberBonusPaid, invitedBonusPaid;
        long balance, invitedBalance, closedAt;
        final TreeMap<LocalDate, Integer> steps = new TreeMap<>();
        final LocalDateTime createdAt = LocalDateTime.now();
    }

    static final class Group {
        int id, areaId, creatorId, steal = 1;
        String name, thumb = "", imageType;
        byte[] image;
        final Set<Integer> members = new LinkedHashSet<>();
    }

    /** An income (type = money_type) or a withdrawal (type = "balance"/"invited_balance"). */
    static final class Entry {
        final int uid, steps, payType;
        final String type;
        final long cents;
        final LocalDateTime time = LocalDateTime.now();

        Entry(int uid, String type, long cents, int steps, int payType) {
            this.uid = uid;
            this.type = type;
            this.cents = cents;
            this.steps = steps;
            this.payType = payType;
        }
    }

    static final class Pending {
        final LocalDate day;
        final List<Integer> mins;
        final boolean doubled;

        Pending(LocalDate day, List<Integer> mins, boolean doubled) {
            this.day = day;
            this.mins = mins;
            this.doubled = doubled;
        }
    }

    /** A refused request: the reply to send instead. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private StubServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1 on the given port (0 = a free one) and starts serving. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs on the port given as the first argument (default: a free one), prints the base URL, runs until killed. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            areas.put(a.get("id").getAsInt(), a);
        }
        for (JsonObject a : areas.values()) {
            StringBuilder merge = new StringBuilder(a.get("name").getAsString());
            for (JsonObject up = areas.get(a.get("parent_id").getAsInt()); up != null; up = areas.get(up.get("parent_id").getAsInt())) {
                merge.insert(0, up.get("name").getAsString() + ",");
            }
            a.addProperty("merge_name", merge.toString());
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            messages.add(e.getAsJsonObject());
        }
    }

    /** stubs/server/seed.json from the working directory, or beside target/test-classes, or on the class path. */
    private static String readSeed() throws IOException {
        List<Path> tries = new ArrayList<>();
        tries.add(Paths.get("stubs", "server", "seed.json"));
        try {
            Path classes = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            tries.add(classes.resolve("../../stubs/server/seed.json").normalize());
        } catch (Exception ignored) {
            // no file location for this class
        }
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            }
        }
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new FileNotFoundException("seed.json, looked in " + tries + " and on the class path");
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        int status = 200;
        JsonObject reply;
        try {
            if (path.startsWith("group_thumb/")) {
                Group g = groups.get(Integer.parseInt(path.substring("group_thumb/".length())));
                if (g != null && g.image != null) {
                    send(ex, 200, g.image, g.imageType);
                    return;
                }
                throw new Fail(404, envelope(404, "no such file", null));
            }
            Map<String, String> p = params(ex);
            User me = tokens.get(token(ex));
            if (me == null && !OPEN.contains(path)) {
                reply = envelope(401, "请先登录", null);
            } else {
                reply = route(path, p, me);
            }
        } catch (Fail f) {
            status = f.status;
            reply = f.body;
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(500, String.valueOf(e), null);
        }
        send(ex, status, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** "Bearer  <token>": the last word, or "" when there is none. */
    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String[] words = h == null ? new String[0] : h.trim().split("\\s+");
        return words.length < 2 ? "" : words[words.length - 1];
    }

    /** Query string, then the body: JSON object, form, or a multipart file (kept in {@link #upload}). */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        upload = null;
        if (type.contains("json") && body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        p.put(e.getKey(), e.getValue().getAsString());
                    } else if (!e.getValue().isJsonNull()) {
                        p.put(e.getKey(), e.getValue().toString());
                    }
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/") && type.contains("boundary=")) {
            String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceFirst("(?i).*boundary=\"?([^\";]+).*", "$1");
            byte[] dash = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
            int start = indexOf(body, dash, 0);
            int headEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int end = headEnd < 0 ? -1 : indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8), headEnd);
            if (end > 0) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                upload = Arrays.copyOfRange(body, headEnd + 4, end);
                uploadType = head.toLowerCase(Locale.ROOT).contains("content-type:")
                        ? head.replaceFirst("(?is).*content-type:\\s*([^\r\n]+).*", "$1").trim() : "application/octet-stream";
            }
        }
        return p;
    }

    private static void form(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject envelope(int code, String message, JsonElement data) {
        return obj("error_code", code, "message", message, "data", data);
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "ok", data);
    }

    private static JsonObject ok(String message, JsonElement data) {
        return envelope(0, message, data);
    }

    /** A business refusal the app toasts: error_code 400 in a 200 reply. */
    private static Fail fail(String message) {
        return new Fail(200, envelope(400, message, null));
    }

    /** Same, with the extra top-level "code":400 that the login and create_group screens test. */
    private static Fail failWithCode(String message) {
        JsonObject r = envelope(400, message, null);
        r.addProperty("code", 400);
        return new Fail(200, r);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) {
                o.add(k, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return v.contains(".") ? (int) Double.parseDouble(v) : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw fail("参数错误: " + key);
        }
    }

    private static String text(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static boolean has(String s) {
        return s != null && !s.isEmpty();
    }

    // ---------------------------------------------------------------- rules

    private int steps(User u, LocalDate day) {
        return u.steps.getOrDefault(day, 0);
    }

    /** 1 claimed, 5 stolen (stored); else 4 not reached, 3 claimable within [min, min+999], 2 missed. */
    private int status(User u, LocalDate day, int min) {
        Integer s = tierState.get(u.id + "/" + day + "/" + min);
        if (s != null) {
            return s;
        }
        int n = steps(u, day);
        return n < min ? 4 : n <= min + 999 ? 3 : 2;
    }

    private List<Integer> claimable(User u) {
        List<Integer> mins = new ArrayList<>();
        for (int k = 1; k <= 100; k++) {
            if (status(u, LocalDate.now(), k * 1000) == 3) {
                mins.add(k * 1000);
            }
        }
        return mins;
    }

    private JsonObject tiers(User u) {
        JsonObject o = new JsonObject();
        for (int b = 0; b < 10; b++) {
            JsonArray list = new JsonArray();
            for (int k = b * 10 + 1; k <= b * 10 + 10; k++) {
                int min = k * 1000;
                list.add(obj("label", String.valueOf(min), "data", obj("min_step", min, "max_step", min + 999,
                        "money", TIER_CENTS / 100.0, "status", status(u, LocalDate.now(), min))));
            }
            o.add(BUCKETS[b], list);
        }
        return o;
    }

    /** 1 + users in the same area (everyone when the area is 0) with more steps today. */
    private int rank(User u) {
        int rank = 1;
        for (User v : users.values()) {
            if ((u.areaId == 0 || v.areaId == u.areaId) && steps(v, LocalDate.now()) > steps(u, LocalDate.now())) {
                rank++;
            }
        }
        return rank;
    }

    /** Today's step money: own claims plus steals. */
    private long todayEarned(User u) {
        long sum = 0;
        for (Entry e : incomes) {
            if (e.uid == u.id && e.time.toLocalDate().equals(LocalDate.now())
                    && (e.type.equals("bonus") || e.type.equals("grab_bonus"))) {
                sum += e.cents;
            }
        }
        return sum;
    }

    private boolean hasIncomeToday(User u, String type) {
        for (Entry e : incomes) {
            if (e.uid == u.id && e.type.equals(type) && e.time.toLocalDate().equals(LocalDate.now())) {
                return true;
            }
        }
        return false;
    }

    /** Records an income; invited_bonus goes to invited_balance, grabed_bonus (stolen from u) to no balance. */
    private void income(User u, String type, long cents, int steps) {
        incomes.add(new Entry(u.id, type, cents, steps, 0));
        if (type.equals("invited_bonus")) {
            u.invitedBalance += cents;
        } else if (!type.equals("grabed_bonus")) {
            u.balance += cents;
        }
    }

    private JsonObject stepsReply(User u, String tiersKey) {
        int max = 0;
        for (int n : u.steps.values()) {
            max = Math.max(max, n);
        }
        return obj("error_code", 0, "message", "ok", "rank", rank(u), "max_step_count", max,
                "today_step_count", steps(u, LocalDate.now()), "today_bonus_total", todayEarned(u) / 100.0, tiersKey, tiers(u));
    }

    private boolean closed(User u) {
        return u.closedAt > 0 && System.currentTimeMillis() - u.closedAt < DAY_MS;
    }

    private boolean friends(User a, User b) {
        return (a.inviterId != null && a.inviterId == b.id) || (b.inviterId != null && b.inviterId == a.id);
    }

    /** Why me may not steal from f (null = may): friends with f's switch open, or fellow members of a group allowing it. */
    private String stealRefusal(User me, User f) {
        if (me == f) {
            return "不能偷取自己的佣金";
        }
        if (friends(me, f) && !closed(f)) {
            return null;
        }
        for (Group g : groups.values()) {
            if (g.steal == 1 && g.members.contains(me.id) && g.members.contains(f.id)) {
                return null;
            }
        }
        return friends(me, f) ? "好友已关闭偷取，24小时后可再试" : "只能偷取好友或同组成员的佣金";
    }

    private String grabKey(User me, User f) {
        return me.id + "/" + f.id + "/" + LocalDate.now();
    }

    private boolean realNamed(User u) {
        return has(u.realname) && has(u.idCard);
    }

    private boolean withdrew(User u) {
        for (Entry e : withdrawals) {
            if (e.uid == u.id) {
                return true;
            }
        }
        return false;
    }

    private User friend(Map<String, String> p) {
        User f = users.get(num(p, "friend_id", 0));
        if (f == null) {
            throw fail("好友不存在");
        }
        return f;
    }

    private Group group(Map<String, String> p) {
        Group g = groups.get(num(p, "group_id", 0));
        if (g == null) {
            throw fail("小组不存在");
        }
        return g;
    }

    private JsonObject profile(User u) {
        return obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "phone", u.phone, "gender", u.gender,
                "gender_label", u.gender == 1 ? "男" : u.gender == 2 ? "女" : "未知", "realname", u.realname,
                "id_card", u.idCard, "bank_no", u.bankNo, "bank_name", u.bankName, "alipay_account", u.alipay,
                "area_id", u.areaId, "created_at", TIME.format(u.createdAt));
    }

    /** A friend row (invitee list and friend list). */
    private JsonObject friendRow(User v) {
        int invited = 0;
        long walked = 0;
        for (User w : users.values()) {
            if (w.inviterId != null && w.inviterId == v.id) {
                invited++;
            }
        }
        for (int n : v.steps.values()) {
            walked += n;
        }
        return obj("id", v.id, "avatar", v.avatar, "nickname", v.nickname, "phone", v.phone,
                "can_get_invited_bonus", v.invitedBonusPaid ? 2 : walked > 0 ? 1 : 0, "invited_counts", invited,
                "step_count", steps(v, LocalDate.now()));
    }

    private JsonArray friendRows(List<User> list) {
        list.sort(Comparator.comparingInt((User v) -> -steps(v, LocalDate.now())).thenComparingInt(v -> v.id));
        JsonArray a = new JsonArray();
        for (User v : list) {
            a.add(friendRow(v));
        }
        return a;
    }

    private long groupSteps(Group g) {
        long sum = 0;
        for (int m : g.members) {
            sum += steps(users.get(m), LocalDate.now());
        }
        return sum;
    }

    /** Every key any group screen reads (list, search, ranking, detail). */
    private JsonObject groupJson(Group g) {
        long bonus = 0;
        for (int m : g.members) {
            bonus += todayEarned(users.get(m));
        }
        User c = users.get(g.creatorId);
        int n = g.members.size();
        return obj("id", g.id, "name", g.name, "thumb", g.thumb, "area_id", g.areaId, "area", areas.get(g.areaId),
                "member_count", n, "users_count", n, "total_members", n, "total_steps", groupSteps(g),
                "member_total_bonus", money(bonus), "steal", g.steal,
                "creator", obj("id", c.id, "nickname", c.nickname, "avatar", c.avatar, "phone", c.phone));
    }

    private JsonArray groupList(List<Group> list) {
        JsonArray a = new JsonArray();
        for (Group g : list) {
            a.add(groupJson(g));
        }
        return a;
    }

    /** One page of entries, newest first, grouped under "yyyy-MM-dd" keys (descending), with "pagination". */
    private JsonObject page(List<Entry> all, User me, Map<String, String> p, String key) {
        List<Entry> mine = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).uid == me.id) {
                mine.add(all.get(i));
            }
        }
        int size = Math.max(1, num(p, "page_size", 20));
        int number = Math.max(1, num(p, "page_number", 1));
        JsonObject days = new JsonObject();
        for (int i = (number - 1) * size; i < Math.min(mine.size(), number * size); i++) {
            Entry e = mine.get(i);
            String day = e.time.toLocalDate().toString();
            if (!days.has(day)) {
                days.add(day, new JsonArray());
            }
            days.getAsJsonArray(day).add(key.equals("incomes")
                    ? obj("money_type", e.type, "money", money(e.cents), "step_count", e.steps, "created_at", TIME.format(e.time))
                    : obj("money", money(e.cents), "pay_type", e.payType, "withdraw_type", e.type.equals("invited_balance") ? 2 : 1,
                    "status", 1, "created_at", TIME.format(e.time)));
        }
        return obj("balance", money(me.balance), "invited_balance", money(me.invitedBalance),
                "pagination", obj("page_number", number, "page_size", size, "total", mine.size()), key, days);
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject route(String path, Map<String, String> p, User me) {
        LocalDate today = LocalDate.now();
        switch (path) {
            // ---- accounts
            case "register": {
                String mobile = text(p, "mobile");
                String password = p.containsKey("password") ? p.get("password") : "";
                if (mobile.isEmpty()) {
                    throw failWithCode("请输入手机号");
                }
                User u = byPhone(mobile);
                if (u == null) {
                    return login(newUser(mobile, password), "注册成功");
                }
                if (has(u.password) && !u.password.equals(password)) {
                    throw failWithCode("密码错误");
                }
                if (!has(u.password)) {
                    u.password = password;
                }
                return login(u, "登录成功");
            }
            case "jpush_login": {
                String loginToken = text(p, "login_token");
                if (loginToken.isEmpty()) {
                    throw failWithCode("一键登录失败");
                }
                // No carrier to ask: each one-tap token stands for one test phone number.
                String phone = String.format(Locale.ROOT, "139%08d", (loginToken.hashCode() & 0x7fffffff) % 100000000);
                User u = byPhone(phone);
                return login(u != null ? u : newUser(phone, ""), "登录成功");
            }
            case "login": {
                String code = text(p, "code");
                if (code.isEmpty()) {
                    throw failWithCode("微信登录失败");
                }
                // No WeChat to ask: each login code stands for one WeChat account.
                User u = wechat.get(code);
                if (u == null) {
                    u = newUser("", "");
                    wechat.put(code, u);
                }
                return login(u, "登录成功");
            }
            case "account/profile": {
                long total = 0;
                int days = 0;
                for (int n : me.steps.values()) {
                    total += n;
                    days += n > 0 ? 1 : 0;
                }
                return ok(obj("step_days", days, "step_counts", total, "profile", profile(me)));
            }
            case "update_wechat_userinfo": {
                if (p.containsKey("phone") && !text(p, "phone").equals(me.phone)) {
                    if (byPhone(text(p, "phone")) != null) {
                        throw fail("该手机号已被使用");
                    }
                    me.phone = text(p, "phone");
                }
                me.gender = num(p, "gender", me.gender);
                me.nickname = p.containsKey("nickname") ? text(p, "nickname") : me.nickname;
                me.realname = p.containsKey("realname") ? text(p, "realname") : me.realname;
                me.idCard = p.containsKey("id_card") ? text(p, "id_card") : me.idCard;
                me.alipay = p.containsKey("alipay_account") ? text(p, "alipay_account") : me.alipay;
                me.bankNo = p.containsKey("bank_no") ? text(p, "bank_no") : me.bankNo;
                me.bankName = p.containsKey("bank_name") ? text(p, "bank_name") : me.bankName;
                return ok("保存成功", profile(me));
            }
            case "reset_password": {
                if (has(me.password) && !me.password.equals(p.get("old_password"))) {
                    throw fail("原密码错误");
                }
                if (!has(p.get("new_password"))) {
                    throw fail("请输入新密码");
                }
                me.password = p.get("new_password");
                return ok("修改成功", new JsonObject());
            }
            case "is_realname_check":
                return ok(obj("is_realname", realNamed(me)));
            case "verify_bankcard": {
                int code = has(me.bankNo) ? 200 : 400;
                JsonObject r = envelope(0, code == 400 ? "未绑定银行卡" : "已绑定银行卡", obj("code", code));
                r.addProperty("code", code);
                return r;
            }

            // ---- steps and tiers
            case "step_count/sync": {
                int n = num(p, "device_step_count", 0);
                if (n > steps(me, today)) {
                    me.steps.put(today, n);
                }
                return stepsReply(me, "today_received_record");
            }
            case "step_range": {
                JsonObject steps = new JsonObject();
                for (int i = num(p, "days", 27); i >= 0; i--) {
                    steps.addProperty(today.minusDays(i).toString(), steps(me, today.minusDays(i)));
                }
                return ok(obj("steps", steps));
            }
            case "refresh_location": {
                int area = num(p, "area_id", 0);
                if (area != 0 && !areas.containsKey(area)) {
                    throw fail("地区不存在");
                }
                me.areaId = area;
                return ok(obj("area_id", area));
            }

            // ---- own bonus and red packet
            case "get_today_bonus": {
                List<Integer> mins = claimable(me);
                boolean doubled = "true".equals(p.get("can_double"));
                if (mins.isEmpty()) {
                    pending.remove(me.id);
                } else {
                    pending.put(me.id, new Pending(today, mins, doubled));
                }
                return ok(obj("money", money((long) mins.size() * TIER_CENTS * (doubled ? 2 : 1)),
                        "today_total", money(todayEarned(me)), "can_double", doubled));
            }
            case "gain_bonus": {
                if ("red_packet".equals(p.get("bonus_type"))) {
                    if (hasIncomeToday(me, "red_packet")) {
                        throw new Fail(400, envelope(400, "你今天的佣金已经领取过了", null));
                    }
                    income(me, "red_packet", RED_PACKET_CENTS, 0);
                    return ok("领取成功", obj("money", money(RED_PACKET_CENTS)));
                }
                Pending pd = pending.remove(me.id);
                if (pd == null || !pd.day.equals(today)) {
                    pd = new Pending(today, claimable(me), false);
                }
                long total = 0;
                for (int min : pd.mins) {
                    if (status(me, today, min) == 3) {
                        tierState.put(me.id + "/" + today + "/" + min, 1);
                        income(me, "bonus", TIER_CENTS * (pd.doubled ? 2 : 1), min);
                        total += TIER_CENTS * (pd.doubled ? 2 : 1);
                    }
                }
                if (total == 0) {
                    throw new Fail(400, envelope(400, "暂无可领取的佣金", null));
                }
                return ok("领取成功", obj("money", money(total), "today_total", money(todayEarned(me))));
            }

            // ---- friends and stealing
            case "get_friend_step_list": {
                User f = friend(p);
                JsonObject r = stepsReply(f, "data");
                String why = stealRefusal(me, f);
                if (why == null && grabs.contains(grabKey(me, f))) {
                    why = "今天已经偷过该好友的佣金";
                }
                if (why != null) {
                    r.addProperty("error_code", 1);
                    r.addProperty("message", why);
                }
                return r;
            }
            case "cal_gain_bonus": {
                User f = friend(p);
                boolean may = stealRefusal(me, f) == null && !grabs.contains(grabKey(me, f));
                return ok(obj("money", money(may ? (long) claimable(f).size() * TIER_CENTS : 0),
                        "today_total", money(todayEarned(me))));
            }
            case "grab_friend_bonus": {
                User f = friend(p);
                String why = stealRefusal(me, f);
                if (why != null) {
                    throw new Fail(400, envelope(400, why, null));
                }
                if (grabs.contains(grabKey(me, f))) {
                    throw new Fail(400, envelope(400, "今天已经偷过该好友的佣金", null));
                }
                List<Integer> mins = claimable(f);
                if (mins.isEmpty()) {
                    throw new Fail(400, envelope(400, "暂无可偷取的佣金", null));
                }
                grabs.add(grabKey(me, f));
                for (int min : mins) {
                    tierState.put(f.id + "/" + today + "/" + min, 5);
                    income(me, "grab_bonus", TIER_CENTS, min);
                    income(f, "grabed_bonus", TIER_CENTS, min);
                }
                return ok("领取成功", obj("money", money((long) mins.size() * TIER_CENTS)));
            }
            case "get_all_friends": {
                List<User> list = new ArrayList<>();
                for (User v : users.values()) {
                    if (v != me && friends(me, v)) {
                        list.add(v);
                    }
                }
                return ok(friendRows(list));
            }
            case "get_operation_status":
                return ok(obj("can_operate", !closed(me), "current_status", !closed(me)));
            case "close_friends": {
                if (closed(me)) {
                    throw fail("关闭后好友间不能互相偷取，24小时后可更改");
                }
                me.closedAt = System.currentTimeMillis();
                return ok("已关闭", obj("current_status", !closed(me)));
            }

            // ---- invitations
            case "get_invited_code":
                return ok(obj("invited_code", me.code));
            case "get_invited_bonus":
                return ok(obj("invited_bonus", money(INVITED_CENTS), "member_bonus", money(MEMBER_CENTS)));
            case "get_invited_list": {
                List<User> list = new ArrayList<>();
                for (User v : users.values()) {
                    if (v.inviterId != null && v.inviterId == me.id) {
                        list.add(v);
                    }
                }
                return ok(friendRows(list));
            }
            case "use_invited_code": {
                String code = text(p, "invited_code");
                User inviter = null;
                for (User v : users.values()) {
                    if (v.code.equalsIgnoreCase(code)) {
                        inviter = v;
                    }
                }
                if (inviter == null) {
                    throw fail("邀请码不存在");
                }
                if (inviter == me) {
                    throw fail("不能填写自己的邀请码");
                }
                if (me.inviterId != null) {
                    throw fail("你已填写过邀请码");
                }
                me.inviterId = inviter.id;
                me.usedCode = inviter.code;
                return ok("填写成功", obj("inviter_id", inviter.id));
            }
            case "get_used_invited_code":
                return ok(obj("is_filled", me.inviterId != null, "invited_code", me.usedCode));
            case "gain_invited_bonus": {
                User f = friend(p);
                if (f.inviterId == null || f.inviterId != me.id) {
                    throw fail("不是你邀请的好友");
                }
                int state = friendRow(f).get("can_get_invited_bonus").getAsInt();
                if (state != 1) {
                    throw fail(state == 2 ? "邀请佣金已领取" : "好友还没有开始走路");
                }
                f.invitedBonusPaid = true;
                income(me, "invited_bonus", INVITED_CENTS, 0);
                return ok("领取成功", obj("money", money(INVITED_CENTS)));
            }
            case "gain_member_bonus": {
                if (me.inviterId == null) {
                    throw fail("请先填写邀请码");
                }
                if (me.memberBonusPaid) {
                    throw fail("新人奖励已领取");
                }
                me.memberBonusPaid = true;
                income(me, "member_bonus", MEMBER_CENTS, 0);
                return ok("领取成功", obj("bonus", money(MEMBER_CENTS)));
            }

            // ---- sign-in
            case "get_sign_records": {
                JsonArray days = new JsonArray();
                for (Entry e : incomes) {
                    LocalDate d = e.time.toLocalDate();
                    if (e.uid == me.id && e.type.equals("sign_bonus") && d.getYear() == today.getYear()
                            && d.getMonthValue() == today.getMonthValue()) {
                        days.add(d.toString());
                    }
                }
                return ok(obj("year", String.valueOf(today.getYear()), "month", String.valueOf(today.getMonthValue()),
                        "sign_records", days));
            }
            case "sign_in": {
                if (hasIncomeToday(me, "sign_bonus")) {
                    throw fail("今天已签到");
                }
                income(me, "sign_bonus", SIGN_CENTS, 0);
                return ok("签到成功", obj("sign_bonus", money(SIGN_CENTS)));
            }

            // ---- wallet
            case "get_incomes":
                return ok(page(incomes, me, p, "incomes"));
            case "get_withdraw_records":
                return ok(page(withdrawals, me, p, "withdraw_records"));
            case "get_withdraw_amounts":
                return ok(obj("balance", money(me.balance), "invited_balance", money(me.invitedBalance)));
            case "get_pay_type_status": {
                long balance = num(p, "withdraw_type", 1) == 2 ? me.invitedBalance : me.balance;
                boolean real = realNamed(me);
                JsonArray amounts = new JsonArray();
                for (int i = withdrew(me) ? 1 : 0; i < AMOUNTS.length; i++) {
                    amounts.add(obj("amount", money(AMOUNTS[i]), "is_first", i == 0, "is_select", false,
                            "is_over_balance", balance >= AMOUNTS[i]));
                }
                return ok(obj("pay_type", obj("bank", payType(real, has(me.bankNo)), "wechat", payType(real, false),
                        "alipay", payType(real, has(me.alipay))), "amount_list", amounts,
                        "wetax_h5", obj("is_realname", real, "h5_url", ""),
                        "withdraw_protocol_url", "https://app.example/withdraw_rules"));
            }
            case "withdraw_money": {
                if (!realNamed(me)) {
                    throw fail("请先完成实名认证");
                }
                int payType = num(p, "pay_type", 0);
                if (payType == 1 ? !has(me.bankNo) : payType == 3 ? !has(me.alipay) : true) {
                    throw fail(payType == 1 ? "请先绑定银行卡" : payType == 3 ? "请先绑定支付宝" : "请选择可用的提现方式");
                }
                long cents;
                try {
                    cents = new BigDecimal(text(p, "money")).movePointRight(2).longValueExact();
                } catch (RuntimeException e) {
                    throw fail("提现金额不正确");
                }
                boolean listed = false;
                for (int i = withdrew(me) ? 1 : 0; i < AMOUNTS.length; i++) {
                    listed |= AMOUNTS[i] == cents;
                }
                if (!listed) {
                    throw fail("提现金额不正确");
                }
                boolean invited = num(p, "withdraw_type", 1) == 2;
                if (cents > (invited ? me.invitedBalance : me.balance)) {
                    throw fail("余额不足");
                }
                if (invited) {
                    me.invitedBalance -= cents;
                } else {
                    me.balance -= cents;
                }
                withdrawals.add(new Entry(me.id, invited ? "invited_balance" : "balance", cents, 0, payType));
                return ok("提现申请已提交", obj("h5_url", ""));
            }

            // ---- messages and areas
            case "get_messages": {
                List<JsonObject> newest = new ArrayList<>(messages);
                newest.sort(Comparator.comparing((JsonObject m) -> m.get("created_at").getAsString()).reversed());
                int size = Math.max(1, num(p, "page_size", 20));
                int number = Math.max(1, num(p, "page_number", 1));
                JsonArray list = new JsonArray();
                for (int i = (number - 1) * size; i < Math.min(newest.size(), number * size); i++) {
                    list.add(newest.get(i));
                }
                return ok(obj("messages", list));
            }
            case "area_list": {
                TreeMap<String, JsonArray> sections = new TreeMap<>();
                JsonArray hot = new JsonArray();
                List<JsonObject> cities = new ArrayList<>();
                for (JsonObject a : areas.values()) {
                    if (a.get("level").getAsInt() >= 2) {
                        cities.add(a);
                    }
                    if (a.get("level").getAsInt() == 2 && a.has("hot") && a.get("hot").getAsBoolean()) {
                        hot.add(a);
                    }
                }
                cities.sort(Comparator.comparing((JsonObject a) -> a.get("pinyin").getAsString()));
                for (JsonObject a : cities) {
                    String initial = a.get("pinyin").getAsString().substring(0, 1).toUpperCase(Locale.ROOT);
                    if (!sections.containsKey(initial)) {
                        sections.put(initial, new JsonArray());
                    }
                    sections.get(initial).add(a);
                }
                JsonObject list = new JsonObject();
                for (Map.Entry<String, JsonArray> e : sections.entrySet()) {
                    list.add(e.getKey(), e.getValue());
                }
                return ok(obj("list", list, "hot", hot));
            }
            case "search_area": {
                String name = text(p, "name");
                JsonArray found = new JsonArray();
                for (JsonObject a : areas.values()) {
                    if (!name.isEmpty() && a.get("level").getAsInt() >= 1 && a.get("name").getAsString().contains(name)) {
                        found.add(a);
                    }
                }
                return ok(found);
            }

            // ---- groups
            case "create_group": {
                String name = text(p, "name");
                if (name.isEmpty()) {
                    throw failWithCode("请输入小组名称");
                }
                Group g = new Group();
                g.id = nextGroupId++;
                g.name = name;
                g.areaId = num(p, "area_id", 0);
                g.creatorId = me.id;
                g.members.add(me.id);
                if (upload != null) {
                    g.image = upload;
                    g.imageType = uploadType;
                    g.thumb = baseUrl() + "group_thumb/" + g.id;
                }
                groups.put(g.id, g);
                return ok("创建成功", groupJson(g));
            }
            case "get_created_groups":
            case "get_joined_groups": {
                List<Group> list = new ArrayList<>();
                for (Group g : groups.values()) {
                    if (path.equals("get_created_groups") ? g.creatorId == me.id : g.creatorId != me.id && g.members.contains(me.id)) {
                        list.add(g);
                    }
                }
                return ok(groupList(list));
            }
            case "get_group_rank": {
                int area = num(p, "area_id", 0);
                List<Group> list = new ArrayList<>();
                for (Group g : groups.values()) {
                    if (area == 0 || g.areaId == area) {
                        list.add(g);
                    }
                }
                list.sort(Comparator.comparingLong((Group g) -> -groupSteps(g)).thenComparingInt(g -> g.id));
                return ok(groupList(list));
            }
            case "get_groups": {
                String words = text(p, "keywords");
                List<Group> list = new ArrayList<>();
                for (Group g : groups.values()) {
                    if (g.name.contains(words) || String.valueOf(g.id).equals(words)) {
                        list.add(g);
                    }
                }
                return ok(groupList(list));
            }
            case "get_group_detail":
                return ok(groupJson(group(p)));
            case "get_group_members": {
                Group g = group(p);
                List<User> members = new ArrayList<>();
                for (int m : g.members) {
                    members.add(users.get(m));
                }
                members.sort(Comparator.comparingInt((User v) -> -steps(v, today)).thenComparingInt(v -> v.id));
                JsonArray list = new JsonArray();
                for (User m : members) {
                    int n = steps(m, today);
                    boolean canGrab = m != me && g.steal == 1 && g.members.contains(me.id) && !grabs.contains(grabKey(me, m))
                            && !claimable(m).isEmpty();
                    list.add(obj("id", m.id, "lastest_steps", n, "today_bonus", money(todayEarned(m)),
                            "need_steps", n >= 100000 ? 0 : (n / 1000 + 1) * 1000 - n, "can_grab", canGrab,
                            "profile", obj("nickname", m.nickname, "phone", m.phone, "avatar", m.avatar)));
                }
                return ok(obj("in_group", g.members.contains(me.id), "members", list));
            }
            case "join_group": {
                Group g = group(p);
                if (g.members.contains(me.id)) {
                    throw fail(g.creatorId == me.id ? "不能加入自己创建的小组" : "你已加入该小组");
                }
                for (Group o : groups.values()) {
                    if (o.creatorId != me.id && o.members.contains(me.id)) {
                        throw fail("你已加入其他小组");
                    }
                }
                g.members.add(me.id);
                return ok("加入成功", obj("group_id", g.id));
            }
            case "get_group_settings":
                return ok(obj("key", "steal", "value", group(p).steal));
            case "update_group_setting": {
                Group g = group(p);
                if (g.creatorId != me.id) {
                    throw fail("只有群主可以修改设置");
                }
                int value = num(p, "value", -1);
                if (!"steal".equals(p.get("key")) || (value != 0 && value != 1)) {
                    throw fail("不支持的设置");
                }
                g.steal = value;
                return ok("设置成功", obj("key", "steal", "value", g.steal));
            }

            case "statistic_ad_visit_log":
                return ok(new JsonObject());
            default:
                throw new Fail(404, envelope(404, "no such path: " + path, null));
        }
    }

    private static JsonObject payType(boolean real, boolean bound) {
        return obj("is_support", true, "is_realname", real, "err_msg", "", "is_banded", bound);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        u.code = Integer.toString(100000 + u.id * 7919, 36).toUpperCase(Locale.ROOT);
        users.put(u.id, u);
        return u;
    }

    /** Login reply: top-level "code" and "api_token" besides the envelope; a new token each time. */
    private JsonObject login(User u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject r = ok(message, obj("id", u.id, "api_token", token, "phone", u.phone, "nickname", u.nickname));
        r.addProperty("code", 0);
        r.addProperty("api_token", token);
        return r;
    }
}
