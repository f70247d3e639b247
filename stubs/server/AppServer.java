// Stand-in for the app's server, which can't be had here: a small working replacement that keeps its
// users, codes and notices in memory and answers the app's query strings (ac=...) with JSON.
// Start it from the project's folder: java stubs/server/AppServer.java [port] [needcode]
// (port 8080 by default; "needcode" makes registration ask for an SMS code, which it prints here).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;

public class AppServer implements HttpHandler {

    static final String PAGE = "<html><body><h3>帮助</h3><script>alert('用户编号：' + new URLSearchParams(location.search).get('uid'))</script></body></html>";

    final boolean needCode;
    final List<Map<String, Object>> users = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, Object>> notices = new ArrayList<>();
    final Random random = new Random();

    AppServer(boolean needCode) {
        this.needCode = needCode;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, args.length > 1 && args[1].equals("needcode"));
        System.out.println("server stand-in on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port, boolean needCode) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new AppServer(needCode));
        http.start();
        return http;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        boolean page = exchange.getRequestURI().getPath().equals("/page.html");
        byte[] body = (page ? PAGE : answer(q)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    String answer(Map<String, String> q) throws IOException {
        String ac = q.getOrDefault("ac", "");
        String tel = q.get("tel");
        Map<String, Object> user;
        switch (ac) {
            case "getconfigs":
                return Files.readString(Path.of("stubs/server/configs.json"));
            case "initreg":
                return json(Map.of("errcode", 0, "msg", "", "is_need_code", needCode));
            case "reg":
                if (find("tel", tel) != null) return error("该手机号已注册");
                String code = needCode ? String.valueOf(100000 + random.nextInt(900000)) : tel;
                if (needCode) System.out.println("SMS to " + tel + ": 验证码 " + code);
                codes.put(tel, code);
                return json(Map.of("errcode", 0, "msg", "", "smscode", needCode ? code : ""));
            case "cksms":
                if (find("tel", tel) != null) return error("该手机号已注册");
                if (!q.getOrDefault("smscode", "").equals(codes.get(tel))) return error("验证码错误");
                codes.remove(tel);
                user = Map.of("uid", String.valueOf(users.size() + 1), "tel", tel, "carcode", q.get("carcode"),
                        "pass", q.get("pass"), "t_is_check", needCode, "ctime", now());
                users.add(user);
                return json(Map.of("errcode", 0, "msg", "注册成功", "uid", user.get("uid")));
            case "login":
                user = find("tel", q.get("t"));
                if (user == null || !user.get("pass").equals(q.get("p"))) return error("手机号或密码错误");
                return json(Map.of("errcode", 0, "msg", "登录成功", "uid", user.get("uid"),
                        "carcode", user.get("carcode"), "tel", user.get("tel")));
            case "mine":
                user = find("uid", q.get("uid"));
                if (user == null) return error("用户不存在");
                return json(Map.of("errcode", 0, "msg", "", "carcode", user.get("carcode"), "telnumber", user.get("tel"),
                        "usermail", "", "t_is_check", user.get("t_is_check"), "m_is_check", false,
                        "is_vip", false, "vipendtime", "", "ctime", user.get("ctime")));
            case "movecar":
                user = find("carcode", q.get("carcode"));
                if (user == null) return error("该车牌没有注册，无法通知");
                notices.add(Map.of("id", String.valueOf(notices.size() + 1), "carcode", user.get("carcode"),
                        "content", "请尽快挪车", "statedespt", "已通知", "createtime", now(),
                        "from", q.get("uid"), "to", user.get("uid")));
                return json(Map.of("errcode", 0, "msg", "已通知车主挪车"));
            case "msglst":
            case "msgsent":
                String side = ac.equals("msglst") ? "to" : "from";
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> notice : notices) {
                    if (notice.get(side).equals(q.get("uid"))) mine.add(notice);
                }
                return json(Map.of("errcode", 0, "msg", "", "data", mine));
            default:
                return error("未知的请求");
        }
    }

    Map<String, Object> find(String key, Object value) {
        for (Map<String, Object> user : users) {
            if (user.get(key).equals(value)) return user;
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String error(String msg) {
        return json(Map.of("errcode", 1, "msg", msg));
    }

    static String json(Object value) {
        if (value instanceof Map<?, ?> map) {
            StringJoiner out = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> out.add(json(k) + ":" + json(v)));
            return out.toString();
        }
        if (value instanceof List<?> list) {
            StringJoiner out = new StringJoiner(",", "[", "]");
            list.forEach(v -> out.add(json(v)));
            return out.toString();
        }
        if (value instanceof String s) {
            return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return String.valueOf(value);
    }
}
