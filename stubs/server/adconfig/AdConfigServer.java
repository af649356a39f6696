package adconfig;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the ad-config server that Splash_Screen posts to, on 127.0.0.1 port 80. It reads the
 * form field packagename of the POST and answers {"success":1,"data":ARRAY}, ARRAY being the JSON
 * array in FOLDER/PACKAGENAME.json, or {"success":0} where there is no such file.
 * Run: java stubs/server/adconfig/AdConfigServer.java FOLDER
 */
public class AdConfigServer {

    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]));
    }

    public static HttpServer start(Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/adservice/get_lockdown4.php", exchange -> {
            String packagename = "";
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("packagename")) {
                    packagename = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
                }
            }
            Path config = folder.resolve(packagename + ".json");
            String answer = !packagename.isEmpty() && Files.isRegularFile(config)
                    ? "{\"success\":1,\"data\":" + Files.readString(config) + "}"
                    : "{\"success\":0}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
