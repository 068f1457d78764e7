/*
 * Stand-in for the sign-in server, which is outside code that can't be had here. It answers the
 * form that LoginTask posts (username, password, persistLogin): a known account gets 200 and a
 * .SvDLogin cookie that expires in the future, anything else 401 and no cookie.
 *
 * Start: java stubs/SignInServer.java PORT USER:PASSWORD...
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer {
    private static final int COOKIE_SECONDS = 14 * 24 * 3600;

    public static void main(String[] args) throws IOException {
        final Map<String, String> accounts = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            final String[] account = args[i].split(":", 2);
            accounts.put(account[0], account[1]);
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            final Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                final String[] pair = field.split("=", 2);
                if (pair.length == 2) {
                    form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                }
            }
            final String password = accounts.get(form.get("username"));
            final boolean known = "POST".equals(exchange.getRequestMethod()) && password != null && password.equals(form.get("password"));
            if (known) {
                exchange.getResponseHeaders().add("Set-Cookie", ".SvDLogin=" + UUID.randomUUID() + "; Max-Age=" + COOKIE_SECONDS + "; Path=/; HttpOnly");
            }
            System.out.println(form.get("username") + (known ? " signed in" : " refused"));
            exchange.sendResponseHeaders(known ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Sign-in stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/services/login/Login");
    }
}
