// Stand-in for the app's server (its real host can't be had here): a small JDK HttpServer on loopback.
// bind/getOneKeyInfo.do answers the one-key login info; bind/oneKeyLogin.do (accessToken) and
// bind/wx.do (code) answer {"prv_sign":...}, a sign computed from the input, or {"msg":...} without one.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AppServer implements HttpHandler {
    public static final String ONE_KEY_INFO = "{\"sdkInfo\":\"stand-in-auth-key\",\"sdkType\":\"aliyun\",\"wxAppId\":\"\","
            + "\"privacyTip\":\"请先阅读并勾选用户协议\",\"loginOptions\":\"weixin,account\",\"privacyBefore\":\"登录即同意\","
            + "\"privacyColor\":\"#FF7A45\",\"protocolUrl\":\"home/protocol.htm\",\"privacyChecked\":false,\"privacyMode\":0}";
    private final HttpServer server;

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new AppServer(port).start();
        System.out.println("app server stand-in on http://127.0.0.1:" + port + "/");
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String body;
        if (path.endsWith("/bind/getOneKeyInfo.do")) {
            body = ONE_KEY_INFO;
        } else if (path.endsWith("/bind/oneKeyLogin.do")) {
            body = login("onekey", form.get("accessToken"), "本机号码校验失败，请使用其他方式登录");
        } else if (path.endsWith("/bind/wx.do")) {
            body = login("wx", form.get("code"), "微信授权失败，请重试");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String login(String kind, String input, String refusal) {
        if (input == null || input.isEmpty()) {
            return "{\"msg\":\"" + refusal + "\"}";
        }
        return "{\"prv_sign\":\"" + sha256(kind + ":" + input) + "\"}";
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

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
