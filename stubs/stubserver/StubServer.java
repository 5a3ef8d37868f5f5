/*
 * Stand-in for the app's server (Constant.API_URL), which can't be reached here. A JDK HttpServer
 * on 127.0.0.1 with the server's rules and its data in memory: users (registered by their first
 * login), tokens, quota, orders, use log, activities and the four text pages. Requests are form
 * posts to <getUrl()>/<path>; answers are {"code":200,"msg":"...","data":...}, any other code
 * being a refusal with its message. A test starts it, points EasyConfig at getUrl(), and adds
 * orders (the only way to add uses) and activities by plain Java calls.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubServer {

    public static final String BASE_PATH = "/api.php/index";
    public static final String SERVER_PHONE = "400-800-1234";
    public static final String SERVER_EMAIL = "service@rebarcount.example";
    /**
     * Rows a list page holds (Constant.DEFAULT_PAGE_SIZE).
     */
    private static final int PAGE_SIZE = 10;
    private static final String MSG_LOGIN_FIRST = "请先进行登录！";

    private static final class User {
        String phone;
        /** Null until the first login registers it. */
        String password;
        String nickName;
        int unUseCount;
        final List<Map<String, Object>> orders = new ArrayList<>();
        final List<Map<String, Object>> useLog = new ArrayList<>();
    }

    /** A refusal: its message goes back with a code other than 200. */
    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<Map<String, Object>> activities = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();
    private int orderCount;
    private HttpServer server;

    public StubServer() {
        pages.put("policy", "<html><body><h3>隐私政策</h3><p>我们只在识别时使用您上传的照片。</p></body></html>");
        pages.put("memberServer", "<html><body><h3>用户服务协议</h3><p>每次识别消耗一次识别次数。</p></body></html>");
        pages.put("aboutUs", "<html><body><h3>关于我们</h3><p>钢筋计数：拍照即可清点钢筋根数。</p></body></html>");
        pages.put("useDoc", "<html><body><h3>使用说明</h3><p>选择或拍摄照片，调整后点击计算。</p></body></html>");
    }

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(BASE_PATH + "/", this::handle);
        server.start();
        return this;
    }

    /** The base to pass to EasyConfig.getInstance().setServer(...). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A paid order of count uses for the phone's user; a phone not yet known gets a user whose
     * first login registers its password.
     */
    public synchronized void addOrder(String phone, int count) {
        User user = usersByPhone.computeIfAbsent(phone, this::newUser);
        user.unUseCount += count;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_no", String.format("NO%08d", ++orderCount));
        order.put("count", count);
        order.put("money", String.format("%.2f", count * 1.0));
        order.put("time", now());
        user.orders.add(0, order);
    }

    public synchronized void addActivity(String title, String content, String time) {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("title", title);
        activity.put("content", content);
        activity.put("time", time);
        activities.add(activity);
    }

    private User newUser(String phone) {
        User user = new User();
        user.phone = phone;
        user.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length() + 1);
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String token = exchange.getRequestHeaders().getFirst("token");
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (this) {
                data = answer(path, form, token);
            }
            envelope.put("code", 200);
            envelope.put("msg", "成功");
            envelope.put("data", data);
        } catch (Refusal refusal) {
            envelope.put("code", refusal.code);
            envelope.put("msg", refusal.getMessage());
            envelope.put("data", null);
        }
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> form, String token) throws Refusal {
        switch (path) {
            case "login":
                return login(form.get("phone"), form.get("password"));
            case "activeList":
                return page(activities, form);
            case "policy":
            case "memberServer":
            case "aboutUs":
            case "useDoc":
                return Map.of("content", pages.get(path));
            default:
                break;
        }
        User user = usersByToken.get(token);
        switch (path) {
            case "getDistinguishCount":
                return Map.of("un_use_count", loggedIn(user).unUseCount);
            case "analysis":
                if (loggedIn(user).unUseCount <= 0) {
                    throw new Refusal(400, "剩余识别次数不足，请先购买");
                }
                user.unUseCount--;
                Map<String, Object> use = new LinkedHashMap<>();
                use.put("time", now());
                use.put("count", 1);
                user.useLog.add(0, use);
                return null;
            case "orderList":
                return page(loggedIn(user).orders, form);
            case "useLogList":
                return page(loggedIn(user).useLog, form);
            case "updateNickName":
                String nickName = form.get("nick_name");
                if (nickName == null || nickName.trim().isEmpty()) {
                    throw new Refusal(400, "昵称不能为空");
                }
                loggedIn(user).nickName = nickName.trim();
                return null;
            default:
                throw new Refusal(404, "未知接口：" + path);
        }
    }

    private Map<String, Object> login(String phone, String password) throws Refusal {
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            throw new Refusal(400, "请输入手机号和密码");
        }
        User user = usersByPhone.computeIfAbsent(phone, this::newUser);
        if (user.password == null) {
            user.password = password;
        } else if (!user.password.equals(password)) {
            throw new Refusal(400, "密码错误");
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        Map<String, Object> loginData = new LinkedHashMap<>();
        loginData.put("nick_name", user.nickName);
        loginData.put("server_phone", SERVER_PHONE);
        loginData.put("server_email", SERVER_EMAIL);
        loginData.put("token", token);
        return loginData;
    }

    private static User loggedIn(User user) throws Refusal {
        if (user == null) {
            throw new Refusal(401, MSG_LOGIN_FIRST);
        }
        return user;
    }

    /** Rows of the 1-based page named by the form's "page"; none past the end. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> form) {
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
