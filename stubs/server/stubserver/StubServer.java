/*
 * Stand-in for the app's backend (the real server can't be had here): every endpoint of
 * request/Api.kt under /server/, answering in the app's envelope {"code":"1","message":"",
 * "result_data":...}; any other code is an error with a message. State lives in memory, seeded
 * from data.json beside this file; writes change what later reads return. The token returned by
 * user/appLogin identifies the user on later calls (request header "token"). Pictures, PDFs and
 * videos named in the data are the small files under files/, served at /files/. Uploads to the
 * object store (PUT /telletec/<key>) are kept and served back. Nothing here marks an order paid.
 *
 * Run alone: java -cp <test classpath> stubserver.StubServer [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    private static final String BUCKET = "telletec";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A request the server refuses; its message goes back to the app. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    interface Handler {
        Object handle(Req req);
    }

    class Req {
        final Map<String, String> params;
        final String token;

        Req(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String need(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail("缺少参数 " + name);
            }
            return value.trim();
        }

        User user() {
            User user = token == null ? null : usersByToken.get(token);
            if (user == null) {
                throw new Fail("请先登录");
            }
            return user;
        }

        User userOrNull() {
            return token == null ? null : usersByToken.get(token);
        }
    }

    public static class User {
        public String id;
        public String token;
        public String phone;
        public String nickName;
        public String avatar = "";
        public int examType;
        public String examLocal = "";
        public int isNewUser = 1;
        public final Set<String> ownedCourses = new LinkedHashSet<>();
        public final Set<String> ownedPackages = new LinkedHashSet<>();
        public final List<JsonObject> addresses = new ArrayList<>();
        public final Map<String, JsonObject> studyLogs = new LinkedHashMap<>();
        public final Set<String> collected = new LinkedHashSet<>();
        public final Set<String> praised = new LinkedHashSet<>();
        public final Set<String> readMessages = new LinkedHashSet<>();
        public final Set<String> coupons = new LinkedHashSet<>();
        public final List<JsonObject> answers = new ArrayList<>();

        /** The answers that were wrong: the wrong book. */
        List<JsonObject> wrongs() {
            List<JsonObject> wrongs = new ArrayList<>();
            for (JsonObject a : answers) {
                if (!a.get("right").getAsBoolean()) wrongs.add(a);
            }
            return wrongs;
        }
    }

    private final Path dir;
    private final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> orderOwner = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();
    private HttpServer http;
    private String base;

    public StubServer(Path dir) throws IOException {
        this.dir = dir;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        routes();
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and fills the data's {server} and dates. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        resolve(data);
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL of the API, the value for the app's telletec.server setting. */
    public String url() {
        return base + "server/";
    }

    /** The last SMS code issued for phone (what the user would read from the message). */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The user with that phone, or null. */
    public User user(String phone) {
        return usersByPhone.get(phone);
    }

    public List<JsonObject> orders() {
        return new ArrayList<>(orders.values());
    }

    public List<JsonObject> feedback() {
        return feedback;
    }

    public byte[] upload(String key) {
        return uploads.get(key);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Paths.get(System.getProperty("stub.server.dir", "stubs/server")));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server: " + server.url());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/")) {
                Path file = dir.resolve("files").resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(dir.resolve("files")) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(file.toString()), Files.readAllBytes(file));
                }
                return;
            }
            if (path.startsWith("/" + BUCKET + "/")) {
                String key = path.substring(BUCKET.length() + 2);
                if ("PUT".equals(method)) {
                    uploads.put(key, ex.getRequestBody().readAllBytes());
                    send(ex, 200, "text/plain", new byte[0]);
                } else {
                    byte[] body = uploads.get(key);
                    send(ex, body == null ? 404 : 200, contentType(key), body == null ? new byte[0] : body);
                }
                return;
            }
            Handler handler = path.startsWith("/server/") ? routes.get(method + " " + path.substring("/server/".length())) : null;
            if (handler == null) {
                send(ex, 404, "application/json", "{\"message\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(method)) {
                params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            JsonObject envelope = new JsonObject();
            try {
                Object result;
                synchronized (this) {
                    result = handler.handle(new Req(params, ex.getRequestHeaders().getFirst("token")));
                }
                envelope.addProperty("code", "1");
                envelope.addProperty("message", "");
                envelope.add("result_data", GSON.toJsonTree(result));
            } catch (Fail fail) {
                envelope.addProperty("code", "0");
                envelope.addProperty("message", fail.getMessage());
                envelope.add("result_data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(key, value);
        }
        return map;
    }

    // ---------------------------------------------------------------- data

    /** Replaces {server}, {countdown} and {day:+N} in every string of the data. */
    private JsonElement resolve(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                e.setValue(resolve(e.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolve(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String s = element.getAsString().replace("{server}", base);
            if (s.contains("{countdown}")) {
                s = s.replace("{countdown}", String.valueOf(daysUntilExam()));
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{day:([+-]\\d+)\\}").matcher(s);
            if (m.find()) {
                s = m.replaceFirst(day(Integer.parseInt(m.group(1).replace("+", ""))));
            }
            return new com.google.gson.JsonPrimitive(s);
        }
        return element;
    }

    /** Days to the exam, held on the last Saturday before Christmas. */
    private static long daysUntilExam() {
        Calendar now = Calendar.getInstance();
        Calendar exam = Calendar.getInstance();
        exam.set(now.get(Calendar.YEAR), Calendar.DECEMBER, 24, 0, 0, 0);
        while (exam.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            exam.add(Calendar.DAY_OF_MONTH, -1);
        }
        if (exam.before(now)) {
            exam.add(Calendar.YEAR, 1);
        }
        return (exam.getTimeInMillis() - now.getTimeInMillis()) / 86_400_000L + 1;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    /** The entry of the data array whose key field is id, or null. */
    private JsonObject find(String array, String key, String id) {
        for (JsonElement e : arr(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject course(String id) {
        return find("courses", "id", id);
    }

    private JsonObject pack(String id) {
        return find("packages", "packageId", id);
    }

    private JsonObject book(String id) {
        return find("books", "id", id);
    }

    private JsonObject question(String id) {
        return find("questions", "id", id);
    }

    private JsonObject point(int pointId) {
        for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("points").entrySet()) {
            for (JsonElement p : type.getValue().getAsJsonArray()) {
                if (p.getAsJsonObject().get("id").getAsInt() == pointId) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private List<JsonObject> teachers(JsonObject course) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : course.getAsJsonArray("teacherIds")) {
            for (JsonElement t : arr("teachers")) {
                if (t.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    list.add(t.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** A course as the lists show it: no chapters, with its teachers. */
    private JsonObject summary(JsonObject course) {
        JsonObject s = course.deepCopy();
        s.remove("chapterList");
        s.remove("teacherIds");
        s.add("teacherList", GSON.toJsonTree(teachers(course)));
        return s;
    }

    private boolean owns(User user, String courseId) {
        if (user == null) {
            return false;
        }
        if (user.ownedCourses.contains(courseId)) {
            return true;
        }
        for (String p : user.ownedPackages) {
            JsonObject pk = pack(p);
            if (pk != null && pk.getAsJsonArray("courseIds").contains(new com.google.gson.JsonPrimitive(courseId))) {
                return true;
            }
        }
        return false;
    }

    private static int intOr(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject loginBean(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("token", u.token);
        o.addProperty("isNewUser", u.isNewUser);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("examType", u.examType);
        o.addProperty("examLocal", u.examLocal);
        o.addProperty("phone", u.phone);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    // ---------------------------------------------------------------- endpoints

    private void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    private void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    private void routes() {
        accountRoutes();
        courseRoutes();
        studyRoutes();
        orderRoutes();
        questionRoutes();
    }

    private void accountRoutes() {
        get("user/getIdentityCode", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail("手机号格式不正确");
            }
            String code = String.format(Locale.US, "%04d", random.nextInt(10000));
            codes.put(phone, code);
            System.out.println("stub server: SMS code for " + phone + " is " + code);
            return true;
        });
        get("user/appLogin", r -> {
            String phone = r.need("phone");
            if (!r.need("code").equals(codes.get(phone))) {
                throw new Fail("验证码错误");
            }
            codes.remove(phone);
            User u = usersByPhone.get(phone);
            if (u == null) {
                u = new User();
                u.id = String.valueOf(ids.incrementAndGet());
                u.phone = phone;
                u.nickName = "考生" + phone.substring(7);
                for (JsonElement a : arr("answers")) {
                    u.answers.add(a.getAsJsonObject());
                }
                usersByPhone.put(phone, u);
            } else {
                u.isNewUser = 0;
                usersByToken.remove(u.token);
            }
            u.token = md5(phone + System.nanoTime());
            usersByToken.put(u.token, u);
            return loginBean(u);
        });
        get("user/select", r -> loginBean(r.user()));
        post("user/update", r -> {
            User u = r.user();
            if (r.params.containsKey("nickName")) {
                String name = r.get("nickName").trim();
                if (name.isEmpty()) {
                    throw new Fail("昵称不能为空");
                }
                u.nickName = name;
            }
            if (r.params.containsKey("avatar")) u.avatar = r.get("avatar");
            if (r.params.containsKey("examLocal")) u.examLocal = r.get("examLocal");
            if (r.params.containsKey("examType")) u.examType = intOr(r.get("examType"), u.examType);
            if (r.params.containsKey("phone") && !r.get("phone").isEmpty()) u.phone = r.get("phone");
            return true;
        });
        get("user/cancelAccount", r -> {
            User u = r.user();
            usersByToken.remove(u.token);
            usersByPhone.remove(u.phone);
            return true;
        });
        get("user/decryptPhoneNumber", r -> r.user().phone);
        get("user/getShareInfo", r -> data.get("shareImage").getAsString());
        get("recommend/getLaunchInfo", r -> data.getAsJsonObject("launch"));
        get("coupon/receiveCoupon", r -> {
            User u = r.user();
            String code = r.need("code").toUpperCase(Locale.US);
            if (!data.getAsJsonObject("coupons").has(code)) {
                throw new Fail("邀请码无效");
            }
            if (!u.coupons.add(code)) {
                throw new Fail("已领取过");
            }
            return data.getAsJsonObject("coupons").getAsJsonObject(code).get("title").getAsString();
        });
        get("coupon/getUserCouponList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String code : r.user().coupons) {
                JsonObject c = data.getAsJsonObject("coupons").getAsJsonObject(code);
                String expire = c.get("expire").getAsString();
                list.add(obj("money", c.get("money").getAsString(), "title", c.get("title").getAsString(),
                        "sumMoney", c.get("sumMoney").getAsString(), "time", "有效期至：" + expire,
                        "isCanUse", expire.compareTo(day(0)) >= 0));
            }
            return list;
        });
        get("message/getUserMessageList", r -> {
            User u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr("messages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("isRead", u.readMessages.contains(m.get("id").getAsString()) ? 1 : 0);
                list.add(m);
            }
            for (JsonObject m : list) {
                u.readMessages.add(m.get("id").getAsString());
            }
            return list;
        });
        get("message/getUnreadCount", r -> {
            User u = r.user();
            int count = 0;
            for (JsonElement e : arr("messages")) {
                if (!u.readMessages.contains(e.getAsJsonObject().get("id").getAsString())) count++;
            }
            return count;
        });
        post("feedback/addFeedback", r -> {
            User u = r.user();
            String content = r.need("content");
            feedback.add(obj("userId", u.id, "contact", r.get("contact"), "content", content,
                    "questionId", r.get("questionId"), "type", r.get("type"), "wrongType", r.get("wrongType")));
            return true;
        });
        get("upload/getToken", r -> {
            r.user();
            // The key pair and security token are only MD5 hashes of fixed words and the caller's
            // token. The PUT route in serve checks no signature, so any values work here.
            // Credentials issued by a real STS service are verified by the store on each request.
            return obj("accessKeyId", "STS.local", "accessKeySecret", md5("secret" + r.token),
                    "expireTime", day(1) + " 00:00:00", "securityToken", md5("sts" + r.token));
        });
        get("address/getUserAddressList", r -> r.user().addresses);
        post("address/addAddress", r -> {
            User u = r.user();
            JsonObject a = address(r, new JsonObject());
            a.addProperty("id", String.valueOf(ids.incrementAndGet()));
            a.addProperty("userId", u.id);
            a.addProperty("createTime", now());
            u.addresses.add(a);
            if (u.addresses.size() == 1 || a.get("isDefault").getAsInt() == 1) {
                makeDefault(u, a);
            }
            return true;
        });
        post("address/updateAddress", r -> {
            User u = r.user();
            JsonObject a = address(u, r.need("addressId"));
            address(r, a);
            if (a.get("isDefault").getAsInt() == 1) {
                makeDefault(u, a);
            }
            return true;
        });
        post("address/setDefaultAddress", r -> {
            User u = r.user();
            makeDefault(u, address(u, r.need("addressId")));
            return true;
        });
        post("address/removeAddress", r -> {
            User u = r.user();
            u.addresses.remove(address(u, r.need("addressId")));
            return true;
        });
    }

    private JsonObject address(User u, String id) {
        for (JsonObject a : u.addresses) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        throw new Fail("地址不存在");
    }

    private JsonObject address(Req r, JsonObject a) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        a.addProperty("name", r.need("name"));
        a.addProperty("phone", phone);
        a.addProperty("address", r.need("address"));
        a.addProperty("district", r.need("district"));
        a.addProperty("isDefault", intOr(r.get("isDefault"), 0) == 1 ? 1 : 0);
        return a;
    }

    private static void makeDefault(User u, JsonObject chosen) {
        for (JsonObject a : u.addresses) {
            a.addProperty("isDefault", a == chosen ? 1 : 0);
        }
    }

    private void courseRoutes() {
        get("course/getCourseNav", r -> arr("courseNav"));
        get("course/getCourseHomeData", r -> {
            JsonObject home = data.getAsJsonObject("home");
            JsonObject result = new JsonObject();
            result.add("bannerList", home.get("banners"));
            result.add("liveList", summaries(home.getAsJsonArray("live")));
            result.add("recommendList", summaries(home.getAsJsonArray("recommend")));
            result.add("supremeList", summaries(home.getAsJsonArray("supreme")));
            return result;
        });
        get("course/getAllCourseListByType", r -> {
            int type = intOr(r.need("type"), -1);
            List<JsonObject> courses = new ArrayList<>();
            for (JsonElement e : arr("courses")) {
                if (e.getAsJsonObject().get("categoryId").getAsInt() == type) courses.add(summary(e.getAsJsonObject()));
            }
            List<JsonObject> packages = new ArrayList<>();
            for (JsonElement e : arr("packages")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("categoryId").getAsInt() == type) {
                    JsonObject s = p.deepCopy();
                    s.addProperty("id", p.get("packageId").getAsString());
                    s.addProperty("type", 1);
                    packages.add(s);
                }
            }
            List<JsonObject> groups = new ArrayList<>();
            if (!packages.isEmpty()) groups.add(obj("name", "课程包", "courseList", packages));
            if (!courses.isEmpty()) groups.add(obj("name", "单科课程", "courseList", courses));
            return groups;
        });
        get("course/getMoreCourseList", r -> summaries(data.getAsJsonObject("home")
                .getAsJsonArray("2".equals(r.get("type")) ? "supreme" : "recommend")));
        get("course/getLiveCourseList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr("courses")) {
                if (e.getAsJsonObject().get("liveType").getAsInt() == 1) list.add(summary(e.getAsJsonObject()));
            }
            return list;
        });
        get("course/getCourseDetail", r -> {
            JsonObject c = course(r.need("courseId"));
            if (c == null) {
                throw new Fail("课程不存在");
            }
            JsonObject d = c.deepCopy();
            d.remove("teacherIds");
            d.addProperty("courseAuth", owns(r.userOrNull(), c.get("id").getAsString()) ? 1 : 0);
            d.add("teacherList", GSON.toJsonTree(teachers(c)));
            return d;
        });
        get("course/getCoursePackageDetail", r -> {
            JsonObject p = pack(r.need("packageId"));
            if (p == null) {
                throw new Fail("课程包不存在");
            }
            User u = r.userOrNull();
            JsonObject d = p.deepCopy();
            d.addProperty("courseAuth", u != null && u.ownedPackages.contains(p.get("packageId").getAsString()) ? 1 : 0);
            d.add("courseList", summaries(p.getAsJsonArray("courseIds")));
            return d;
        });
        get("course/getPdfList", r -> {
            JsonElement list = data.getAsJsonObject("handouts").get(r.need("courseId"));
            return list == null ? new JsonArray() : list;
        });
        get("course/getCommentList", r -> {
            User u = r.userOrNull();
            List<JsonObject> list = new ArrayList<>();
            JsonArray comments = data.getAsJsonObject("comments").getAsJsonArray(r.need("courseId"));
            if (comments != null) {
                for (JsonElement e : comments) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("isPraised", u != null && u.praised.contains(c.get("commentId").getAsString()) ? 1 : 0);
                    list.add(0, c);
                }
            }
            return list;
        });
        post("comment/addComment", r -> {
            User u = r.user();
            String courseId = r.need("courseId");
            if (course(courseId) == null) {
                throw new Fail("课程不存在");
            }
            JsonObject comments = data.getAsJsonObject("comments");
            if (!comments.has(courseId)) comments.add(courseId, new JsonArray());
            comments.getAsJsonArray(courseId).add(obj("commentId", String.valueOf(ids.incrementAndGet()), "userId", intOr(u.id, 0),
                    "nickName", u.nickName, "avatar", u.avatar, "comment", r.need("content"), "createTime", now(), "praiseCount", 0));
            return true;
        });
        post("comment/praiseComment", r -> {
            User u = r.user();
            String id = r.need("commentId");
            for (Map.Entry<String, JsonElement> course : data.getAsJsonObject("comments").entrySet()) {
                for (JsonElement e : course.getValue().getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("commentId").getAsString().equals(id)) {
                        boolean like = "1".equals(r.need("type"));
                        boolean changed = like ? u.praised.add(id) : u.praised.remove(id);
                        if (changed) c.addProperty("praiseCount", c.get("praiseCount").getAsInt() + (like ? 1 : -1));
                        return true;
                    }
                }
            }
            throw new Fail("评论不存在");
        });
        get("course/signupCourse", r -> {
            User u = r.user();
            String id = r.need("goodsId");
            JsonObject goods = "1".equals(r.get("type")) ? pack(id) : course(id);
            if (goods == null) {
                throw new Fail("课程不存在");
            }
            if (goods.get("isFree").getAsInt() != 1) {
                throw new Fail("该课程需购买");
            }
            (goods.has("packageId") ? u.ownedPackages : u.ownedCourses).add(id);
            return true;
        });
        get("user/getCourseList", r -> {
            User u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (String p : u.ownedPackages) {
                JsonObject pk = pack(p);
                list.add(obj("id", p, "name", pk.get("name").getAsString(), "picUrl", pk.get("picUrl").getAsString(), "teacherName", "", "type", 1));
            }
            for (String id : u.ownedCourses) {
                JsonObject c = course(id);
                list.add(obj("id", id, "name", c.get("name").getAsString(), "picUrl", c.get("picUrl").getAsString(),
                        "teacherName", teacherName(c), "type", 2));
            }
            return list;
        });
        get("bookshop/getBookList", r -> arr("books"));
    }

    private JsonArray summaries(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject c = course(id.getAsString());
            if (c != null) list.add(summary(c));
        }
        return list;
    }

    private String teacherName(JsonObject course) {
        List<JsonObject> t = teachers(course);
        return t.isEmpty() ? "" : t.get(0).get("name").getAsString();
    }

    private JsonObject video(JsonObject course, String videoId) {
        for (JsonElement ch : course.getAsJsonArray("chapterList")) {
            for (JsonElement v : ch.getAsJsonObject().getAsJsonArray("videoList")) {
                if (v.getAsJsonObject().get("videoId").getAsString().equals(videoId)) return v.getAsJsonObject();
            }
        }
        return null;
    }

    private void studyRoutes() {
        post("courseLog/createStudyLog", r -> {
            User u = r.user();
            String courseId = r.need("courseId");
            JsonObject c = course(courseId);
            if (c == null || video(c, r.need("videoId")) == null) {
                throw new Fail("课程不存在");
            }
            u.studyLogs.remove(courseId);
            u.studyLogs.put(courseId, obj("courseId", courseId, "videoId", r.get("videoId"), "userId", u.id,
                    "studyPercent", intOr(r.get("studyPercent"), 0), "studyPosition", (long) intOr(r.get("studyPosition"), 0),
                    "updateTime", now(), "createTime", now(), "id", String.valueOf(ids.incrementAndGet())));
            return true;
        });
        get("courseLog/getCourseLastPosition", r -> r.user().studyLogs.get(r.need("courseId")));
        get("courseLog/getUserStudyLog", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject log : r.user().studyLogs.values()) {
                JsonObject c = course(log.get("courseId").getAsString());
                list.add(0, obj("id", c.get("id").getAsString(), "name", c.get("name").getAsString(), "teacherName", teacherName(c),
                        "percent", log.get("studyPercent").getAsInt(), "picUrl", c.get("picUrl").getAsString(),
                        "videoId", log.get("videoId").getAsString()));
            }
            return list;
        });
        post("studylog/recodeStudyTime", r -> {
            r.user();
            return true;
        });
        get("calendar/getCalendarArray", r -> {
            String month = r.need("month");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM", Locale.US).parse(month));
            } catch (java.text.ParseException e) {
                throw new Fail("月份格式不正确");
            }
            List<JsonObject> lessons = lessons(r.user());
            List<Integer> days = new ArrayList<>();
            for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                String date = String.format(Locale.US, "%s-%02d", month, d);
                int mark = 0;
                for (JsonObject l : lessons) {
                    if (l.get("liveStart").getAsString().startsWith(date)) mark = 1;
                }
                days.add(mark);
            }
            return days;
        });
        get("calendar/getUserCourseListByDate", r -> {
            String date = r.need("date");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : lessons(r.user())) {
                if (l.get("liveStart").getAsString().startsWith(date)) list.add(l);
            }
            return list;
        });
    }

    /** The live lessons of the user's courses, as the calendar lists them. */
    private List<JsonObject> lessons(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!owns(u, c.get("id").getAsString())) continue;
            for (JsonElement ch : c.getAsJsonArray("chapterList")) {
                for (JsonElement ve : ch.getAsJsonObject().getAsJsonArray("videoList")) {
                    JsonObject v = ve.getAsJsonObject();
                    if (!v.has("liveStart")) continue;
                    JsonObject l = obj("courseId", c.get("id").getAsString(), "courseName", c.get("name").getAsString(),
                            "videoId", intOr(v.get("videoId").getAsString(), 0), "videoName", v.get("name").getAsString(),
                            "teacherName", teacherName(c), "teacherAvatar", teachers(c).isEmpty() ? "" : teachers(c).get(0).get("avatar").getAsString(),
                            "liveStart", v.get("liveStart").getAsString(), "liveEnd", v.get("liveEnd").getAsString(),
                            "liveTime", v.get("time").getAsString(), "status", 1, "type", v.get("type").getAsInt(),
                            "videoUrl", v.get("videoUrl").getAsString());
                    l.add("liveRoom", v.get("liveRoom"));
                    list.add(l);
                }
            }
        }
        return list;
    }

    private void orderRoutes() {
        post("order/createOrder", r -> {
            User u = r.user();
            String type = r.need("type");
            String goodsId = r.need("goodsId");
            String payWay = r.need("payWay");
            if (!"1".equals(payWay) && !"2".equals(payWay)) {
                throw new Fail("请选择支付方式");
            }
            JsonObject goods = "1".equals(type) ? pack(goodsId) : "2".equals(type) ? course(goodsId) : "3".equals(type) ? book(goodsId) : null;
            if (goods == null) {
                throw new Fail("商品不存在");
            }
            String userAddress = "";
            String addressId = r.get("addressId");
            if ("3".equals(type) || !addressId.isEmpty()) {
                if (addressId.isEmpty()) {
                    throw new Fail("请选择收货地址");
                }
                JsonObject a = address(u, addressId);
                userAddress = a.get("name").getAsString() + " " + a.get("phone").getAsString() + " "
                        + a.get("address").getAsString() + " " + a.get("district").getAsString();
            }
            String price = goods.has("discount") && intOr(goods.get("discount").getAsString(), 0) > 0
                    ? goods.get("discount").getAsString() : goods.get("price").getAsString();
            int id = ids.incrementAndGet();
            String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + id;
            JsonObject order = obj("id", id, "orderNo", orderNo, "goodsId", intOr(goodsId, 0),
                    "goodsName", (goods.has("title") ? goods.get("title") : goods.get("name")).getAsString(),
                    "price", Float.parseFloat(price), "type", intOr(type, 0), "payWay", intOr(payWay, 0), "status", 1,
                    "createTime", now(), "userAddress", userAddress, "userId", intOr(u.id, 0), "userName", u.nickName, "userPhone", u.phone);
            if (!addressId.isEmpty()) order.addProperty("addressId", intOr(addressId, 0));
            orders.put(orderNo, order);
            orderOwner.put(orderNo, u.id);
            return order;
        });
        get("order/getOrderList", r -> {
            User u = r.user();
            String status = r.get("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                if (u.id.equals(orderOwner.get(o.get("orderNo").getAsString()))
                        && (status.isEmpty() || o.get("status").getAsString().equals(status))) {
                    list.add(0, o);
                }
            }
            return list;
        });
        get("order/getOrderDetail", r -> order(r));
        post("order/cancelOrder", r -> {
            JsonObject o = order(r);
            if (o.get("status").getAsInt() != 1) {
                throw new Fail("订单不能取消");
            }
            o.addProperty("status", 3);
            return true;
        });
        get("pay/getWXPayInfo", r -> {
            JsonObject o = unpaid(r);
            String prepayId = "wx" + md5("prepay" + o.get("orderNo").getAsString()).substring(0, 24);
            String nonce = md5(String.valueOf(System.nanoTime())).substring(0, 16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject pay = obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", prepayId,
                    "noncestr", nonce, "timestamp", timestamp, "package", "Sign=WXPay");
            // The sign is the upper-case MD5 of the six fields in key order, with nothing after
            // the timestamp. WeChat Pay's MD5 signing appends &key= and the merchant's API key to
            // that string before hashing.
            pay.addProperty("sign", md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                    + prepayId + "&timestamp=" + timestamp).toUpperCase(Locale.US));
            return pay;
        });
        get("pay/getAliOrderInfo", r -> {
            JsonObject o = unpaid(r);
            String biz = "{\"out_trade_no\":\"" + o.get("orderNo").getAsString() + "\",\"total_amount\":\"" + o.get("price").getAsString()
                    + "\",\"subject\":\"" + o.get("goodsName").getAsString() + "\"}";
            String info = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now()
                    + "&biz_content=" + biz;
            // The sign here is a hex MD5 of the raw string, with no sign_type and no URL-encoding
            // of values. Alipay's app-payment order strings carry an RSA2 or RSA signature over
            // the sorted parameters, named by sign_type.
            return info + "&sign=" + md5(info);
        });
    }

    private JsonObject order(Req r) {
        User u = r.user();
        String orderNo = r.need("orderNo");
        JsonObject o = orders.get(orderNo);
        if (o == null || !u.id.equals(orderOwner.get(orderNo))) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private JsonObject unpaid(Req r) {
        JsonObject o = order(r);
        if (o.get("status").getAsInt() != 1) {
            throw new Fail("订单状态不能支付");
        }
        return o;
    }

    private void questionRoutes() {
        get("question/getExamYearList", r -> {
            JsonElement list = data.getAsJsonObject("examYears").get(r.get("type"));
            return list == null ? new JsonArray() : list;
        });
        get("point/v2/getPointList", r -> {
            User u = r.userOrNull();
            JsonArray points = data.getAsJsonObject("points").getAsJsonArray(r.need("type"));
            List<JsonObject> list = new ArrayList<>();
            if (points != null) {
                for (JsonElement e : points) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    int done = 0, right = 0;
                    if (u != null) {
                        for (JsonObject a : u.answers) {
                            if (question(a.get("questionId").getAsString()).get("pointId").getAsInt() != p.get("id").getAsInt()) continue;
                            done++;
                            if (a.get("right").getAsBoolean()) right++;
                        }
                    }
                    p.addProperty("doneCount", done);
                    p.addProperty("correctPercent", (done == 0 ? 0 : Math.round(right * 100f / done)) + "%");
                    list.add(p);
                }
            }
            return list;
        });
        get("test/getTestList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr("tests")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(r.get("type"))) list.add(e.getAsJsonObject());
            }
            return list;
        });
        get("question/getCollectionStatus", r -> r.user().collected.contains(r.need("questionId")) ? 1 : 0);
        post("question/collectQuestion", r -> {
            User u = r.user();
            String id = r.need("questionId");
            if (question(id) == null) {
                throw new Fail("题目不存在");
            }
            if ("1".equals(r.need("type"))) u.collected.add(id); else u.collected.remove(id);
            return true;
        });
        get("user/getAppCollectPointList", r -> {
            User u = r.user();
            int type = intOr(r.need("type"), 0);
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (String id : u.collected) {
                JsonObject q = question(id);
                if (q.get("type").getAsInt() == type) counts.merge(q.get("pointId").getAsInt(), 1, Integer::sum);
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                list.add(obj("id", String.valueOf(e.getKey()), "name", point(e.getKey()).get("name").getAsString(), "count", e.getValue(), "type", type));
            }
            return list;
        });
        get("user/getWrongPointList", r -> {
            User u = r.user();
            int today = 0, week = 0, total = 0;
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (JsonObject w : u.wrongs()) {
                JsonObject q = question(w.get("questionId").getAsString());
                if (!q.get("type").getAsString().equals(r.need("type"))) continue;
                int daysAgo = w.get("daysAgo").getAsInt();
                if (daysAgo == 0) today++;
                if (daysAgo < 7) week++;
                total++;
                counts.merge(q.get("pointId").getAsInt(), 1, Integer::sum);
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                list.add(obj("id", e.getKey(), "name", point(e.getKey()).get("name").getAsString(), "count", e.getValue(), "type", intOr(r.get("type"), 0)));
            }
            JsonObject result = obj("todayNumber", String.valueOf(today), "weekNumber", String.valueOf(week), "totalNumber", String.valueOf(total));
            String key = "2".equals(r.get("type")) ? "logicList" : "4".equals(r.get("type")) ? "economyList" : "mathList";
            result.add(key, GSON.toJsonTree(list));
            return result;
        });
        get("user/getWrongQuestionList", r -> {
            User u = r.user();
            int wrongType = intOr(r.get("wrongType"), 3);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject w : u.wrongs()) {
                int daysAgo = w.get("daysAgo").getAsInt();
                JsonObject q = question(w.get("questionId").getAsString());
                if (!q.get("type").getAsString().equals(r.get("type"))) continue;
                if ((wrongType == 1 && daysAgo != 0) || (wrongType == 2 && daysAgo >= 7)) continue;
                list.add(obj("id", q.get("id").getAsString(), "question", q.get("question").getAsString(),
                        "pointName", point(q.get("pointId").getAsInt()).get("name").getAsString(), "time", day(-daysAgo)));
            }
            return list;
        });
        get("question/getPrintQuestionPDFFile", r -> {
            r.user();
            int pointId = intOr(r.need("pointId"), -1);
            if (pointId != 0 && (point(pointId) == null || !r.get("pointId").equals(String.valueOf(pointId)))) {
                throw new Fail("知识点不存在");
            }
            return base + "files/handout.pdf";
        });
        get("question/searchQuestion", r -> {
            String keyword = r.need("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("question").getAsString().contains(keyword)) {
                    list.add(obj("id", q.get("id").getAsString(), "question", q.get("question").getAsString(),
                            "point", point(q.get("pointId").getAsInt()).get("name").getAsString(), "wrongStatus", "0"));
                }
            }
            return obj("questionList", list, "total", list.size());
        });
    }
}
