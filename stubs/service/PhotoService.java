package service;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the photo service and its sign-in. DATA holds a folder per account, named by its
 * user name, with a file full_name and its story items (a video when it ends in .mp4).
 */
public class PhotoService {
    public final HttpServer server;
    private final File data;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public PhotoService(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new PhotoService(Integer.parseInt(args[0]), new File(args[1]));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String signedIn = sessions.get(("" + exchange.getRequestHeaders().getFirst("Cookie")).replaceAll(".*sessionid=([^;]*).*", "$1"));
        String body = "";
        if (path.startsWith("/media/")) {
            send(exchange, 200, Files.readAllBytes(new File(data, parts[2] + "/" + parts[3]).toPath()));
            return;
        } else if (path.equals("/accounts/login/")) {
            String name = ("" + exchange.getRequestURI().getQuery()).replace("username=", "");
            // Any user name with a data folder signs in without a password, unlike the real
            // service's sign-in page.
            if (new File(data, name).isDirectory()) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, name);
                exchange.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + name);
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + id);
            }
            body = "<html><form>User name <input name=username></form>";
        } else if (signedIn == null) {
            send(exchange, 403, "{\"message\":\"login_required\"}".getBytes());
            return;
        } else if (path.endsWith("/reels_tray/")) {
            // Every other account fills the tray, followed or not, unlike the real tray of
            // followed accounts.
            for (String name : list(data)) {
                body += name.equals(signedIn) ? "" : ",{\"id\":\"" + name + "\",\"user\":" + user(name, host) + "}";
            }
            body = "{\"tray\":[" + body.replaceFirst(",", "") + "]}";
        } else if (path.endsWith("/info/")) {
            body = "{\"user\":" + user(parts[4], host) + "}";
        } else {
            for (String item : list(new File(data, parts[5]))) {
                String url = "[{\"url\":\"" + host + "media/" + parts[5] + "/" + item + "\"}]";
                body += item.endsWith(".mp4") ? ",{\"media_type\":2,\"video_versions\":" + url + "}" : ",{\"media_type\":1,\"image_versions2\":{\"candidates\":" + url + "}}";
            }
            body = "{\"items\":[" + body.replaceFirst(",", "") + "]}";
        }
        send(exchange, 200, body.getBytes("UTF-8"));
    }

    /** An account; its first story item stands as its profile picture. */
    private String user(String name, String host) throws IOException {
        String[] items = list(new File(data, name));
        String fullName = new String(Files.readAllBytes(new File(data, name + "/full_name").toPath()), "UTF-8").trim();
        // pk is the user name here, where the real service gives a numeric id.
        return String.format("{\"pk\":\"%s\",\"username\":\"%1$s\",\"full_name\":\"%s\",\"profile_pic_url\":\"%s\"}", name, fullName, items.length == 0 ? "" : host + "media/" + name + "/" + items[0]);
    }

    private static String[] list(File folder) {
        String[] names = folder.list((dir, name) -> !name.equals("full_name"));
        Arrays.sort(names);
        return names;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
