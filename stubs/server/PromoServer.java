// Stand-in for the promoted-apps server (moreapps.example) that the home screen and the exit screen
// ask for their lists of apps. Java SE only: run it with `java stubs/server/PromoServer.java PORT`
// from the project folder, and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
// On every request it reads apps.txt beside it (one app a line: name,store link,icon file).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class PromoServer {

    static final File DIR = new File("stubs/server");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Through a proxy the request names an absolute URI: route by its path only.
                String path = exchange.getRequestURI().getPath();
                exchange.getRequestBody().readAllBytes();
                byte[] answer;
                if (path.equals("/app_api.php") && exchange.getRequestMethod().equals("POST")) {
                    answer = list("api", "image", "name", "path").getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else if (path.equals("/photoeditorzone_splash/8/1") && exchange.getRequestMethod().equals("GET")) {
                    answer = list("data", "app_icon", "app_name", "app_link").getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else if (path.startsWith("/icons/") && new File(DIR, new File(path).getName()).isFile()) {
                    answer = Files.readAllBytes(new File(DIR, new File(path).getName()).toPath());
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        return server;
    }

    // {"<array>":[{"<icon key>":"http://moreapps.example/icons/<file>","<name key>":..,"<link key>":..}, ...]}
    static String list(String array, String iconKey, String nameKey, String linkKey) throws IOException {
        List<String> lines = Files.readAllLines(new File(DIR, "apps.txt").toPath(), StandardCharsets.UTF_8);
        StringBuilder json = new StringBuilder("{\"" + array + "\":[");
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] app = line.split(",", 3);
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"").append(iconKey).append("\":").append(quote("http://moreapps.example/icons/" + app[2].trim()))
                    .append(",\"").append(nameKey).append("\":").append(quote(app[0].trim()))
                    .append(",\"").append(linkKey).append("\":").append(quote(app[1].trim())).append('}');
        }
        return json.append("]}").toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Promoted-apps stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
