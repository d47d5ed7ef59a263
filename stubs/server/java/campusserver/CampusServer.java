/*
 * A small working replacement of the campus server for local runs and tests. The real campus
 * server cannot be had; this one serves every path the app requests, from the data in
 * stubs/server/data/campusserver/ (campus.json and the placeholder files under files/), doing the
 * real work: passwords checked, the app's token checked against the user's id_rsa, article pages
 * cut by cursor, uploads stored, names changed. Only the JDK (com.sun.net.httpserver) and Gson.
 *
 * How to start it
 *  - In a test (same JVM as the app's code):
 *        CampusServer server = CampusServer.start();   // 127.0.0.1, free port, fresh data
 *        ... run the app's code ...
 *        server.stop();
 *    start() sets http.proxyHost=127.0.0.1 and http.proxyPort=server.port(), so the app's requests
 *    to http://203.0.113.11/... and http://203.0.113.1/... reach this server as proxy requests;
 *    stop() leaves them pointing at the closed port.
 *  - Standalone (after mvn test-compile; gson from ~/.m2):
 *        java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
 *             campusserver.CampusServer [port]
 *    It prints its port; point a JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT,
 *    or curl through it: curl -x http://127.0.0.1:PORT http://203.0.113.11/getarticlelist
 *
 * Answers are JSON with errno (0 = success) and errmsg beside the keys the app's beans read. A call
 * that carries a token ("token", body or query) has it checked; a bad one answers errno -3. The
 * accounts, articles and buildings are in campus.json.
 */
package campusserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CampusServer {

    /** errno of a missing or invalid token (the app's "not signed in" code). */
    static final int ERRNO_TOKEN = -3;
    /** errno of every other refusal. */
    static final int ERRNO_FAILED = 1;
    /** Articles per page of /getarticlelist. */
    static final int PAGE_SIZE = 5;

    private final HttpServer server;
    private final ExecutorService executor;
    private final CampusData data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile boolean verbose;

    private CampusServer(int port) throws IOException {
        data = new CampusData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "campus-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts on a free port of 127.0.0.1 with fresh data and points the JVM's HTTP proxy at it. */
    public static CampusServer start() {
        return start(0);
    }

    private static CampusServer start(int port) {
        try {
            CampusServer s = new CampusServer(port);
            s.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("campus server replacement did not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Stops the server. The proxy properties keep pointing at its closed port, so a late request
     * fails here rather than going to the campus server's address.
     */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        CampusServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.verbose = true;
        System.out.println("campus server replacement on 127.0.0.1:" + s.port()
                + " (use it as the HTTP proxy; Ctrl-C stops it)");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex);
            if (verbose) {
                System.out.println(r.method + " " + ex.getRequestURI() + " " + r.params.keySet()
                        + (r.files.isEmpty() ? "" : " files " + r.files.keySet()));
            }
            JsonObject answer;
            synchronized (data) {
                answer = api(r);
            }
            if (answer != null) {
                send(ex, 200, "application/json; charset=utf-8",
                        gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (r.path.startsWith("/web-app/")) {
                page(ex, r);
            } else {
                file(ex, r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The JSON answer of an API path, or null when the path is not one. */
    private JsonObject api(Request r) {
        switch (r.path.toLowerCase(Locale.ROOT)) {
            case "/login":
                return login(r);
            case "/getidrsa":
                return getIdRsa(r);
            case "/getaccount":
                return getAccount(r);
            case "/checkname":
                return checkName(r);
            case "/register":
                return register(r);
            case "/forgetpasswd":
                return forgetPasswd(r);
            case "/binduser":
                return bindUser(r);
            case "/thirdpartylogin":
                return thirdPartyLogin(r);
            case "/getheadimgandshowname":
                return headImgAndShowName(r);
            case "/getarticlelist":
                return articleList(r);
            case "/getarticle":
                return article(r);
            case "/guide/detail":
                return buildingDetail(r);
            case "/setheadimg":
                return setHeadImg(r);
            case "/setshowname":
                return setShowName(r);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ answers

    private static JsonObject status(int errno, String errmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        return o;
    }

    private static JsonObject ok() {
        return status(0, "");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Outcome of the token of a request: absent (no token, an empty one, or the text "null" that a
     * page URL gets when no user is saved), the user it belongs to, or invalid.
     */
    private final class Auth {
        final boolean present;
        final JsonObject user;

        Auth(Request r) {
            String token = r.param("token");
            present = !empty(token) && !"null".equals(token);
            user = present ? data.tokenUser(token) : null;
        }

        boolean invalid() {
            return present && user == null;
        }

        /** The refusal when a signed-in user is needed, else null. */
        JsonObject refusalIfNoUser() {
            if (!present) {
                return status(ERRNO_TOKEN, "not signed in");
            }
            return user == null ? status(ERRNO_TOKEN, "invalid token, please sign in again") : null;
        }

        /** The refusal when a token was given but is invalid, else null. */
        JsonObject refusalIfInvalid() {
            return invalid() ? status(ERRNO_TOKEN, "invalid token, please sign in again") : null;
        }
    }

    /** name + pass -> LoginInfoBean: name, id_rsa, pass. */
    private JsonObject login(Request r) {
        JsonObject u = data.checkPassword(r.param("name"), r.param("pass"));
        if (u == null) {
            return status(ERRNO_FAILED, "wrong user name or password");
        }
        JsonObject o = ok();
        o.addProperty("name", CampusData.str(u, "name"));
        o.addProperty("id_rsa", CampusData.str(u, "id_rsa"));
        o.addProperty("pass", r.param("pass"));
        return o;
    }

    /** name + pass -> GetIDRSABean: id_rsa. */
    private JsonObject getIdRsa(Request r) {
        JsonObject u = data.checkPassword(r.param("name"), r.param("pass"));
        if (u == null) {
            return status(ERRNO_FAILED, "wrong user name or password");
        }
        JsonObject o = ok();
        o.addProperty("id_rsa", CampusData.str(u, "id_rsa"));
        return o;
    }

    /** token -> AccountDataBean: account = the user's record without pass and id_rsa. */
    private JsonObject getAccount(Request r) {
        Auth auth = new Auth(r);
        JsonObject refusal = auth.refusalIfNoUser();
        if (refusal != null) {
            return refusal;
        }
        JsonObject account = auth.user.deepCopy();
        account.remove("pass");
        account.remove("id_rsa");
        JsonObject o = ok();
        o.add("account", account);
        return o;
    }

    /** name -> errno 0 when no account has that name yet, else a refusal. */
    private JsonObject checkName(Request r) {
        String name = r.param("name");
        if (empty(name)) {
            return status(ERRNO_FAILED, "user name is empty");
        }
        return data.user(name.trim()) == null ? ok() : status(ERRNO_FAILED, "user name already in use");
    }

    /** The register page's form: name, pass, email, show_name -> a new account. */
    private JsonObject register(Request r) {
        String name = r.param("name");
        String pass = r.param("pass");
        if (empty(name) || empty(pass)) {
            return status(ERRNO_FAILED, "user name and password are required");
        }
        if (data.user(name.trim()) != null) {
            return status(ERRNO_FAILED, "user name already in use");
        }
        JsonObject u = new JsonObject();
        u.addProperty("name", name.trim());
        u.addProperty("pass", pass);
        u.addProperty("id_rsa", data.newIdRsa());
        u.addProperty("show_name", empty(r.param("show_name")) ? name.trim() : r.param("show_name").trim());
        u.addProperty("email", empty(r.param("email")) ? "" : r.param("email").trim());
        u.addProperty("headimg", "");
        data.users.add(u);
        JsonObject o = ok();
        o.addProperty("name", name.trim());
        return o;
    }

    /** show_name (a nickname or user name) or email -> errno 0 when an account matches. */
    private JsonObject forgetPasswd(Request r) {
        String showName = r.param("show_name");
        String email = r.param("email");
        if (empty(showName) && empty(email)) {
            return status(ERRNO_FAILED, "user name or email is required");
        }
        for (JsonObject u : data.users) {
            boolean byName = !empty(showName) && (showName.trim().equals(CampusData.str(u, "show_name"))
                    || showName.trim().equals(CampusData.str(u, "name")));
            boolean byMail = !empty(email) && email.trim().equalsIgnoreCase(CampusData.str(u, "email"));
            if (byName || byMail) {
                return status(0, "a message to reset the password was sent to the account's email");
            }
        }
        return status(ERRNO_FAILED, "no account matches");
    }

    private static String openidKey(String type) {
        if (type == null) {
            return null;
        }
        switch (type.trim().toLowerCase(Locale.ROOT)) {
            case "qq":
                return "qq_openid";
            case "wx":
            case "wechat":
            case "weixin":
                return "wechat_openid";
            default:
                return null;
        }
    }

    /** name, pass, type, openid -> the third-party openid bound to the account: name, id_rsa. */
    private JsonObject bindUser(Request r) {
        String key = openidKey(r.param("type"));
        String openid = r.param("openid");
        if (key == null || empty(openid)) {
            return status(ERRNO_FAILED, "type (qq or wechat) and openid are required");
        }
        JsonObject u = data.checkPassword(r.param("name"), r.param("pass"));
        if (u == null) {
            return status(ERRNO_FAILED, "wrong user name or password");
        }
        for (JsonObject other : data.users) {
            if (other != u && openid.equals(CampusData.str(other, key))) {
                return status(ERRNO_FAILED, "this account is already bound to another user");
            }
        }
        u.addProperty(key, openid);
        JsonObject o = ok();
        o.addProperty("name", CampusData.str(u, "name"));
        o.addProperty("id_rsa", CampusData.str(u, "id_rsa"));
        return o;
    }

    /** type, openid -> QQDataBean: the bound account's name and id_rsa. */
    private JsonObject thirdPartyLogin(Request r) {
        String key = openidKey(r.param("type"));
        String openid = r.param("openid");
        if (key == null || empty(openid)) {
            return status(ERRNO_FAILED, "type (qq or wechat) and openid are required");
        }
        for (JsonObject u : data.users) {
            if (openid.equals(CampusData.str(u, key))) {
                JsonObject o = ok();
                o.addProperty("name", CampusData.str(u, "name"));
                o.addProperty("id_rsa", CampusData.str(u, "id_rsa"));
                return o;
            }
        }
        return status(ERRNO_FAILED, "no account is bound to this openid");
    }

    /** names (comma separated) -> data: [{name, show_name, headimg}] of the known ones. */
    private JsonObject headImgAndShowName(Request r) {
        JsonObject refusal = new Auth(r).refusalIfInvalid();
        if (refusal != null) {
            return refusal;
        }
        JsonArray list = new JsonArray();
        String names = r.param("names");
        if (!empty(names)) {
            for (String n : names.split(",")) {
                JsonObject u = data.user(n.trim());
                if (u != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", CampusData.str(u, "name"));
                    item.addProperty("show_name", CampusData.str(u, "show_name"));
                    item.addProperty("headimg", CampusData.str(u, "headimg"));
                    list.add(item);
                }
            }
        }
        JsonObject o = ok();
        o.add("data", list);
        return o;
    }

    /** cursor (id of the last article shown; absent = first page) -> NewsInfoBean: data. */
    private JsonObject articleList(Request r) {
        JsonObject refusal = new Auth(r).refusalIfInvalid();
        if (refusal != null) {
            return refusal;
        }
        String cursor = r.param("cursor");
        int from = 0;
        if (!empty(cursor)) {
            from = -1;
            for (int i = 0; i < data.articles.size(); i++) {
                if (CampusData.str(data.articles.get(i), "id").equals(cursor.trim())) {
                    from = i + 1;
                }
            }
            if (from < 0) {
                return status(ERRNO_FAILED, "unknown cursor");
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < data.articles.size() && i < from + PAGE_SIZE; i++) {
            JsonObject a = data.articles.get(i);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "url", "title", "imageUrl", "createTime"}) {
                item.add(key, a.get(key));
            }
            page.add(item);
        }
        JsonObject o = ok();
        o.add("data", page);
        return o;
    }

    /** id -> GettbarticletBean: data [{title, createTime, publishUser, content, imageUrl}]. */
    private JsonObject article(Request r) {
        JsonObject refusal = new Auth(r).refusalIfInvalid();
        if (refusal != null) {
            return refusal;
        }
        String id = r.param("id");
        for (JsonObject a : data.articles) {
            if (!empty(id) && CampusData.str(a, "id").equals(id.trim())) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"title", "createTime", "publishUser", "content", "imageUrl"}) {
                    item.add(key, a.get(key));
                }
                JsonArray list = new JsonArray();
                list.add(item);
                JsonObject o = ok();
                o.add("data", list);
                return o;
            }
        }
        return status(ERRNO_FAILED, "no such article");
    }

    /** building_id -> BuildDataBean: displayType, buildingName, imagelist, voice, movie. */
    private JsonObject buildingDetail(Request r) {
        JsonObject refusal = new Auth(r).refusalIfInvalid();
        if (refusal != null) {
            return refusal;
        }
        String id = r.param("building_id");
        for (JsonObject b : data.buildings) {
            if (!empty(id) && CampusData.str(b, "id").equals(id.trim())) {
                JsonObject o = ok();
                for (String key : new String[]{"displayType", "buildingName", "imagelist", "voice", "movie"}) {
                    JsonElement e = b.get(key);
                    if (e != null && !e.isJsonNull()) {
                        o.add(key, e.deepCopy());
                    }
                }
                return o;
            }
        }
        return status(ERRNO_FAILED, "no such building");
    }

    /** token + multipart file "file" -> HeadImgBean: headimg, the stored image's relative path. */
    private JsonObject setHeadImg(Request r) {
        Auth auth = new Auth(r);
        JsonObject refusal = auth.refusalIfNoUser();
        if (refusal != null) {
            return refusal;
        }
        Request.FilePart part = r.files.get("file");
        if (part == null && !r.files.isEmpty()) {
            part = r.files.values().iterator().next();
        }
        if (part == null || part.bytes.length == 0) {
            return status(ERRNO_FAILED, "no image in the request");
        }
        String path = data.storeHeadImage(CampusData.str(auth.user, "name"), part.fileName, part.contentType,
                part.bytes);
        auth.user.addProperty("headimg", path);
        JsonObject o = ok();
        o.addProperty("headimg", path);
        return o;
    }

    /** token + show_name -> SetShowNameBean: show_name. */
    private JsonObject setShowName(Request r) {
        Auth auth = new Auth(r);
        JsonObject refusal = auth.refusalIfNoUser();
        if (refusal != null) {
            return refusal;
        }
        String showName = r.param("show_name");
        if (empty(showName)) {
            return status(ERRNO_FAILED, "nickname is empty");
        }
        auth.user.addProperty("show_name", showName.trim());
        JsonObject o = ok();
        o.addProperty("show_name", showName.trim());
        return o;
    }

    // ------------------------------------------------------------------ web pages

    private void page(HttpExchange ex, Request r) throws IOException {
        String html;
        int code = 200;
        synchronized (data) {
            Auth auth = new Auth(r);
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (auth.invalid()) {
                code = 403;
                html = Pages.message("Signed out", "Your sign-in is no longer valid. Please sign in again.");
            } else {
                html = Pages.page(r.path, auth.user, data);
                if (html == null) {
                    code = 404;
                    html = Pages.message("Not found", "No page " + Pages.esc(name) + ".");
                } else if (html.isEmpty()) {
                    code = 403;
                    html = Pages.message("Not signed in", "Please sign in to see this page.");
                }
            }
        }
        send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ files

    private void file(HttpExchange ex, Request r) throws IOException {
        String rel = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        CampusData.Stored stored;
        synchronized (data) {
            stored = data.uploads.get(rel);
        }
        if (stored != null) {
            send(ex, 200, stored.contentType, stored.bytes);
            return;
        }
        if (!rel.isEmpty() && !rel.contains("..") && !rel.endsWith("/")) {
            try (InputStream in = CampusServer.class.getResourceAsStream("/campusserver/files/" + rel)) {
                if (in != null) {
                    send(ex, 200, contentType(rel), in.readAllBytes());
                    return;
                }
            }
        }
        send(ex, 404, "text/html; charset=utf-8",
                Pages.message("Not found", "Nothing at " + Pages.esc(r.path) + ".").getBytes(StandardCharsets.UTF_8));
    }

    static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".webp")) {
            return "image/webp";
        } else if (p.endsWith(".wav")) {
            return "audio/wav";
        } else if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (p.endsWith(".mp4")) {
            return "video/mp4";
        } else if (p.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (p.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
