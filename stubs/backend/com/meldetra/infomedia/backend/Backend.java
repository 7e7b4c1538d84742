// REPLACEMENT for the app's PHP/JSON backend, which can't be had here (see README).
package com.meldetra.infomedia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * REPLACEMENT for the app's PHP/JSON backend, which can't be had here. It answers the form POSTs
 * the app sends to /infomedia/json/..., whatever the host, and keeps members, feedback and views
 * in memory; its content (members given in advance, categories, sub-categories, videos,
 * subscriptions, notifications, gallery) comes from a JSON data file.
 *
 * The app reaches it through the JVM's standard settings only: useAsProxy() points
 * http(s).proxyHost/proxyPort at it. A CONNECT (https) is answered here and TLS is ended with the
 * key in the JVM's trust store (javax.net.ssl.trustStore), made at build time by keytool.
 */
public class Backend {

    private static final String PREFIX = "/infomedia/json/";

    private final JSONObject data;
    private final HttpServer http;
    private final ServerSocket front;
    private final SSLContext tls;
    private final List<String> cleartext = Collections.synchronizedList(new ArrayList<>());

    public Backend(Path dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (String list : new String[]{"members", "categories", "subcategories", "videos", "subscriptions",
                "notifications", "gallery", "feedback"}) {
            if (!data.has(list)) {
                data.put(list, new JSONArray());
            }
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();
        front = new ServerSocket(0, 50, loopback);
        tls = tlsContext();
        Thread acceptor = daemon().newThread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    daemon().newThread(() -> serve(client)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        acceptor.start();
    }

    /** Points the JVM's http and https proxy settings at this replacement. */
    public Backend useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(front.getLocalPort()));
        }
        return this;
    }

    public void stop() throws IOException {
        front.close();
        http.stop(0);
    }

    /** The request lines that came in plain http, not through TLS, for a test to read. */
    public List<String> cleartext() {
        return cleartext;
    }

    /** The stored content, for a test to read what the app changed. */
    public synchronized JSONObject data() {
        return data;
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        };
    }

    private static SSLContext tlsContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** The proxy front: CONNECT gets TLS ended here, anything else goes to the HTTP server as it is. */
    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String first = readLine(in);
            Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
            if (first.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // headers of the CONNECT request
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                String[] target = first.split(" ")[1].split(":");
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, target[0],
                        Integer.parseInt(target[1]), true);
                secure.setUseClientMode(false);
                secure.startHandshake();
                pipe(secure, server, new byte[0]);
            } else {
                cleartext.add(first);
                pipe(client, server, (first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException e) {
            close(client);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** Copies both ways until either end closes, then closes both. */
    private static void pipe(Socket a, Socket b, byte[] toB) throws IOException {
        b.getOutputStream().write(toB);
        daemon().newThread(() -> copy(b, a)).start();
        copy(a, b);
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other end is gone
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = null;
        try {
            Map<String, String> form = form(exchange);
            if (path.startsWith(PREFIX)) {
                synchronized (this) {
                    reply = answer(path.substring(PREFIX.length()), form);
                }
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
        byte[] body = (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String query = exchange.getRequestURI().getRawQuery();
        String encoded = body.toString(StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (!pair.isEmpty()) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    /** The reply to one endpoint, or null for an unknown one. */
    private JSONObject answer(String endpoint, Map<String, String> form) throws JSONException {
        int userId = number(form.get("user_id"));
        switch (endpoint) {
            case "register.php":
                return register(form);
            case "login.php":
                return login(form, true);
            case "dlogin.php":
                return login(form, false);
            case "admin/profile/profilelist.php": {
                JSONObject member = find("members", "user_id", userId);
                return member == null ? status(404, "Profile not found") : list("profile", new JSONArray().put(profile(member)), "Profile");
            }
            case "admin/profile/updateprofile.php": {
                JSONObject member = find("members", "user_id", userId);
                if (member == null) {
                    return status(404, "Profile not found");
                }
                for (String field : new String[]{"address_1", "address_2", "city", "district", "state", "country",
                        "mobile_1", "mobile_2", "email_1", "email_2"}) {
                    if (form.containsKey(field)) {
                        member.put(field, form.get(field));
                    }
                }
                if (form.containsKey("pincode")) {
                    member.put("pincode", number(form.get("pincode")));
                }
                return status(200, "Profile updated successfully");
            }
            case "client/feedback/addfeedback.php": {
                JSONArray feedback = data.getJSONArray("feedback");
                feedback.put(new JSONObject().put("id", feedback.length() + 1).put("user_id", userId)
                        .put("feedback_title", form.getOrDefault("feedback_title", ""))
                        .put("feedback_message", form.getOrDefault("feedback_message", ""))
                        .put("date_create", now()).put("comments", "").put("feedback_status", 0));
                return status(200, "Feedback added successfully");
            }
            case "client/feedback/getfeedback.php":
                return list("feedback", where("feedback", "user_id", userId), "Feedback");
            case "admin/category/categorylist.php":
                return list("category", data.getJSONArray("categories"), "Categories");
            case "admin/subcategory/subcategorylist.php":
                return list("subcategory", where("subcategories", "category_id", number(form.get("sub_category_id"))), "Sub-categories");
            case "admin/subcategory/getsubcategorylist.php":
                return list("subcategory", where("subcategories", "sub_category_id", number(form.get("sub_category_id"))), "Sub-category");
            case "client/category/getcategory.php":
                return list("video", where("videos", "cat_id", number(form.get("cat_id"))), "Videos");
            case "admin/category/videosearch.php": {
                String query = form.getOrDefault("searchQuery", "").toLowerCase();
                JSONArray videos = where("videos", "cat_id", number(form.get("cat_id")));
                JSONArray found = new JSONArray();
                for (int i = 0; i < videos.length(); i++) {
                    if (videos.getJSONObject(i).getString("title").toLowerCase().contains(query)) {
                        found.put(videos.getJSONObject(i));
                    }
                }
                return list("video", found, "Videos");
            }
            case "client/views/postviews.php": {
                JSONObject video = find("videos", "id", number(form.get("video_id")));
                if (video == null) {
                    return status(404, "Video not found");
                }
                video.put("viewcount", video.getInt("viewcount") + 1);
                return status(200, "Thanks for watching");
            }
            case "client/subscriptions/getcategorysubscriptions.php": {
                JSONArray mine = where("subscriptions", "user_id", userId);
                JSONArray found = new JSONArray();
                for (int i = 0; i < mine.length(); i++) {
                    if (mine.getJSONObject(i).getInt("sub_category_id") == number(form.get("sub_category_id"))) {
                        found.put(mine.getJSONObject(i));
                    }
                }
                return list("subscription", found, "Subscription");
            }
            case "client/subscriptions/getsubscriptions.php":
                return list("subscription", where("subscriptions", "user_id", userId), "Subscriptions");
            case "client/notifications/getnotificationall.php":
                return list("notification", data.getJSONArray("notifications"), "Notifications");
            case "client/gallery/getgalleryall.php":
                return list("gallery", data.getJSONArray("gallery"), "Gallery");
            default:
                return null;
        }
    }

    private JSONObject register(Map<String, String> form) throws JSONException {
        String username = form.getOrDefault("username", "");
        if (username.isEmpty() || find("members", "username", username) != null) {
            return new JSONObject().put("success", 0).put("message", "Username is already taken");
        }
        JSONArray members = data.getJSONArray("members");
        int userId = 1;
        for (int i = 0; i < members.length(); i++) {
            userId = Math.max(userId, members.getJSONObject(i).getInt("user_id") + 1);
        }
        JSONObject member = new JSONObject(form).put("user_id", userId).put("role", 2).put("customer_status", 0)
                .put("created_date", now());
        members.put(member);
        return signedIn(member, "Registered successfully");
    }

    /** login.php checks the password and records the device; dlogin.php signs in the recorded device only. */
    private JSONObject login(Map<String, String> form, boolean withPassword) throws JSONException {
        JSONObject member = find("members", "username", form.getOrDefault("username", ""));
        String device = form.getOrDefault("advertisingId", "");
        if (withPassword) {
            if (member == null || !member.optString("password").equals(form.get("password"))) {
                return new JSONObject().put("success", 0).put("message", "Invalid username or password");
            }
            member.put("advertisingId", device);
            return signedIn(member, "Login successful");
        }
        if (member == null || device.isEmpty() || !device.equals(member.optString("advertisingId"))) {
            return new JSONObject().put("success", 0).put("message", "This device is not signed in, please sign in");
        }
        return signedIn(member, "Welcome back");
    }

    private static JSONObject signedIn(JSONObject member, String message) throws JSONException {
        return new JSONObject().put("success", 1).put("message", message).put("user_id", member.getInt("user_id"))
                .put("role", member.optInt("role", 2)).put("username", member.getString("username"));
    }

    private static JSONObject profile(JSONObject member) throws JSONException {
        JSONObject profile = new JSONObject().put("customer_id", member.getInt("user_id"))
                .put("pincode", member.optInt("pincode", 0)).put("amount", member.optDouble("amount", 0))
                .put("created_date", member.optString("created_date"))
                .put("customer_status", member.optInt("customer_status", 0));
        for (String field : new String[]{"customer_name", "address_1", "address_2", "city", "district", "state",
                "country", "mobile_1", "mobile_2", "email_1", "email_2"}) {
            profile.put(field, member.optString(field));
        }
        return profile;
    }

    /** A list reply; an empty list answers 404, as the screens show "nothing yet" for it. */
    private static JSONObject list(String key, JSONArray items, String what) throws JSONException {
        return items.length() == 0 ? status(404, "No " + what + " found")
                : status(200, what + " found").put(key, items);
    }

    private static JSONObject status(int code, String message) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("message", message))
                .put("message", message);
    }

    private JSONArray where(String list, String field, int value) throws JSONException {
        JSONArray all = data.getJSONArray(list);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt(field, -1) == value) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    private JSONObject find(String list, String field, Object value) throws JSONException {
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(value).equals(all.getJSONObject(i).optString(field))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
