/*
 * Stand-in for the app's REST server (the api., account. and service. hosts named in the app's
 * code, and the storage its uploads go to), which can't be had. A small working server on the
 * JDK's HTTP server: it holds its data in memory (Store), issues and checks OAuth tokens, filters,
 * orders and pages lists, stores what is posted and serves the bytes it hands out URLs for.
 * Requests are routed by path only, since the client swaps the hosts for this server's URL.
 */
package com.briverel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call under /api/ and /oauth/invalidate needs an {@code Authorization: OAuth} header with
 * the consumer key and a token from POST /oauth/access_token (xAuth); signatures are not checked.
 */
public final class StubServer {

    public static final String CONSUMER_KEY = "YOUR_OAUTH_CONSUMER_KEY";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Integer> SIZES = Map.of("tiny", 24, "square", 64, "small", 96, "medium", 128, "large", 256);

    /** An answer with a status other than 200. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Shapes shapes;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(threads);
        http.createContext("/", this::handle);
        shapes = new Shapes(store, url());
    }

    /** On the loopback address; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
    }

    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    // ---- what tests may read ----

    public synchronized int likesCount(int projectId) {
        return store.projects.get(projectId).likes.size();
    }

    /** Every comment of the project (on the project or its files, replies too), oldest first. */
    public synchronized JSONArray comments(int projectId) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Comment c : store.comments.values()) {
            if (c.projectId() == projectId) {
                a.put(shapes.comment(c));
            }
        }
        return a;
    }

    /** The project's folders and files as the folders call answers them. */
    public synchronized JSONObject folders(int projectId) throws JSONException {
        return shapes.folderTree(store.folders.get(store.projects.get(projectId).rootFolder), true);
    }

    public synchronized List<String> projectNames(int accountId) {
        return store.projects.values().stream().filter(p -> p.accountId == accountId).map(p -> p.name).toList();
    }

    public synchronized String accountType(int accountId) {
        return store.accounts.get(accountId).type();
    }

    public synchronized List<JSONObject> wishes() {
        return List.copyOf(store.wishes);
    }

    public synchronized List<JSONObject> registrations() {
        return List.copyOf(store.registrations);
    }

    public synchronized List<String> subscriptions(int memberId) {
        return List.copyOf(store.subscriptions.getOrDefault(memberId, List.of()));
    }

    /** The member's latest live token, or null. */
    public synchronized String token(String email) {
        String last = null;
        for (Map.Entry<String, Store.Token> t : store.tokens.entrySet()) {
            last = store.members.get(t.getValue().member()).email().equals(email) ? t.getKey() : last;
        }
        return last;
    }

    // ---- HTTP ----

    /** A JSONObject/JSONArray answer is sent as JSON, a String as a form body, bytes as they are. */
    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Object reply;
            synchronized (this) {
                reply = route(ex, body);
            }
            if (!(reply instanceof byte[])) {
                ex.getResponseHeaders().set("Content-Type", reply instanceof String ? "application/x-www-form-urlencoded"
                    : "application/json");
            }
            out = reply instanceof byte[] ? (byte[]) reply : Store.text(reply.toString());
        } catch (Exception e) {
            boolean bad = e instanceof JSONException || e instanceof NumberFormatException;
            status = e instanceof Fail ? ((Fail) e).status : bad ? 400 : 500;
            ex.getResponseHeaders().set("Content-Type", "application/json");
            out = Store.text("{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(HttpExchange ex, byte[] body) throws Exception {
        String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if (path.equals("/oauth/access_token")) {
            return accessToken(ex, q, body);
        }
        if (path.equals("/storage")) {
            return storage(ex, body);
        }
        if (path.startsWith("/content/")) {
            return content(ex, path.split("/"), q);
        }
        if (path.startsWith("/web/")) {
            return bytes(ex, "text/html", Store.text("<html><body>Briverel stand-in page " + path + "</body></html>"));
        }
        int me = member(ex);
        if (path.equals("/oauth/invalidate")) {
            store.tokens.remove(oauth(ex).get("oauth_token"));
            return new JSONObject().put("invalidated", true);
        }
        fail(!path.startsWith(Shapes.API), 404, "no such path");
        // numeric segments become # in the route key and are passed as a, b, c
        List<Integer> ids = new ArrayList<>();
        StringBuilder key = new StringBuilder(method);
        for (String segment : path.substring(Shapes.API.length()).split("/")) {
            boolean id = segment.matches("\\d{1,9}");
            key.append('/').append(id ? "#" : segment);
            if (id) {
                ids.add(Integer.valueOf(segment));
            }
        }
        ids.addAll(List.of(0, 0, 0));
        int a = ids.get(0), b = ids.get(1), c = ids.get(2);
        boolean associated = "true".equals(q.get("associated_files"));
        switch (key.toString()) {
            case "GET/members/me": return shapes.user(me);
            case "GET/members/#/avatar": return png(ex, found(store.members.get(a), true, "member").id() * 0x2f1a3, q);
            case "GET/accounts": return accounts(me);
            case "POST/accounts": return registration(me, form(text(body)));
            case "POST/notification_subscriptions": return subscribe(me, form(text(body)));
            case "GET/projects": return projects(me, q);
            case "POST/projects": return createProject(me, new JSONObject(text(body)));
            case "GET/projects/#": return shapes.projectDetails(project(a, me), me);
            case "GET/projects/#/picture": return png(ex, project(a, me).id * 0x51f3, q);
            case "GET/projects/#/folders": return shapes.folderTree(folderOf(project(a, me), 0), associated);
            case "GET/projects/#/folders/#": return shapes.folderTree(folderOf(project(a, me), b), associated);
            case "POST/projects/#/folders": return createFolder(project(a, me), me, new JSONObject(text(body)));
            case "GET/projects/#/files/#": return fileDetails(project(a, me), b, associated, q);
            case "GET/projects/#/files/#/comments/#": return shapes.comment(comment(project(a, me), b, c));
            case "GET/projects/#/events": return events(project(a, me), q);
            case "GET/projects/#/snapshots/#": return snapshot(project(a, me), b);
            case "GET/projects/#/comments": return comments(topComments(project(a, me), 0), q, "page", "page_size");
            case "POST/projects/#/comments": return createComment(project(a, me), me, new JSONObject(text(body)));
            case "GET/projects/#/comments/#": return shapes.comment(comment(project(a, me), 0, b));
            case "POST/projects/#/likes": return like(project(a, me), me, true);
            case "DELETE/projects/#/likes": return like(project(a, me), me, false);
            case "POST/projects/#/uploads": return openUpload(project(a, me), me);
            case "POST/uploads/#/files": return registerUploadFile(upload(a, me), new JSONObject(text(body)));
            case "PUT/uploads/#/files/#": return storageResponse(upload(a, me), b, new JSONObject(text(body)));
            case "PUT/uploads/#": return finishUpload(upload(a, me));
            case "POST/wish": return wish(me, new JSONObject(text(body)));
            default: throw new Fail(404, "no such path: " + method + " " + path);
        }
    }

    // ---- sign-in ----

    private static Map<String, String> oauth(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String header = ex.getRequestHeaders().getFirst("Authorization");
        // Protocol parameters are taken only from an Authorization header that starts with "OAuth
        // "; OAuth 1.0 also lets a client send them in the form body or the query string, and this
        // stub does not read them from there.
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header != null && header.startsWith("OAuth ") ? header : "");
        while (m.find()) {
            params.put(m.group(1), decode(m.group(2)));
        }
        return params;
    }

    /** The signed-in member's id, or 0 without the consumer key and a live token. */
    private int memberOrZero(HttpExchange ex) {
        Map<String, String> params = oauth(ex);
        Store.Token token = store.tokens.get(params.get("oauth_token"));
        // Only the consumer key and the token are compared; oauth_signature, oauth_timestamp and
        // oauth_nonce, which an OAuth 1.0 server verifies, are parsed here but never checked, so
        // any timestamp or nonce passes.
        return CONSUMER_KEY.equals(params.get("oauth_consumer_key")) && token != null ? token.member() : 0;
    }

    private int member(HttpExchange ex) {
        int me = memberOrZero(ex);
        fail(me == 0, 401, "missing or unknown OAuth consumer or token");
        return me;
    }

    /** xAuth: x_auth_username, x_auth_password and x_auth_mode=client_auth, in the form body or the query. */
    private String accessToken(HttpExchange ex, Map<String, String> query, byte[] body) {
        Map<String, String> params = new HashMap<>(query);
        params.putAll(form(text(body)));
        Store.Member m = store.memberByEmail(params.get("x_auth_username"));
        fail(!CONSUMER_KEY.equals(oauth(ex).get("oauth_consumer_key")) || !"client_auth".equals(params.get("x_auth_mode")), 401,
            "unknown OAuth consumer, or x_auth_mode is not client_auth");
        fail(m == null || !m.password().equals(params.get("x_auth_password")), 401, "wrong email or password");
        String token = randomHex(), secret = randomHex();
        store.tokens.put(token, new Store.Token(m.id(), secret));
        return "oauth_token=" + token + "&oauth_token_secret=" + secret;
    }

    // ---- accounts, subscriptions, wishes ----

    private JSONArray accounts(int me) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Account account : store.accounts.values()) {
            if (account.members().contains(me)) {
                a.put(shapes.account(account));
            }
        }
        return a;
    }

    /** A request for Workbench access is recorded for people to handle; it changes no plan. */
    private JSONObject registration(int me, Map<String, String> fields) throws JSONException {
        JSONObject request = new JSONObject(fields).put("member_id", me).put("id", ++store.seq);
        store.registrations.add(request);
        return new JSONObject().put("id", store.seq).put("status", "received");
    }

    private JSONObject subscribe(int me, Map<String, String> fields) throws JSONException {
        String uid = fields.getOrDefault("uid", "");
        List<String> uids = store.subscriptions.computeIfAbsent(me, k -> new ArrayList<>());
        fail(uid.isEmpty(), 422, "uid is required");
        if (!uids.contains(uid)) {
            uids.add(uid);
        }
        return new JSONObject().put("uid", uid).put("subscribed", true);
    }

    /** The wish text comes as "email", its tag as "message". */
    private JSONObject wish(int me, JSONObject in) throws JSONException {
        fail(in.optString("email").trim().isEmpty(), 422, "the wish has no text");
        store.wishes.add(in.put("member_id", me).put("id", ++store.seq));
        return new JSONObject().put("success", true).put("id", store.seq);
    }

    // ---- projects, folders, files ----

    private static void fail(boolean when, int status, String message) {
        if (when) {
            throw new Fail(status, message);
        }
    }

    /** x, unless it is null or not ok: then 404. */
    private static <T> T found(T x, boolean ok, String what) {
        fail(x == null || !ok, 404, "no such " + what);
        return x;
    }

    private Store.Project project(int id, int me) {
        Store.Project p = store.projects.get(id);
        return found(p, p != null && store.canSee(p, me), "project");
    }

    /** Filters by visibility (public unless asked), ownership, account, account type (when no account is named: the app sends account_type=free with every account it lists) and query; orders by popular or id (newest first); pages. */
    private JSONArray projects(int me, Map<String, String> q) throws JSONException {
        String visibility = q.getOrDefault("visibility", "public"), ownership = q.getOrDefault("ownership", "all");
        String account = q.get("account_id"), type = q.get("account_type"), query = q.getOrDefault("query", "").toLowerCase();
        List<Store.Project> hits = new ArrayList<>();
        for (Store.Project p : store.projects.values()) {
            boolean owned = p.authorId == me;
            if (store.canSee(p, me) && visibility.equals(p.privacy)
                    && (!ownership.equals("owned_by_me") || owned)
                    && (!ownership.equals("shared_with_me") || !owned && p.roles.containsKey(me))
                    && (account == null || p.accountId == Integer.parseInt(account))
                    && (type == null || account != null || type.equals(store.accounts.get(p.accountId).type()))
                    && (p.name + " " + p.description + " " + p.tags + " " + p.categories).toLowerCase().contains(query)) {
                hits.add(p);
            }
        }
        Comparator<Store.Project> newest = Comparator.comparingInt(p -> -p.id);
        hits.sort(!"popular".equals(q.get("order_by")) ? newest
            : Comparator.<Store.Project>comparingInt(p -> -p.likes.size()).thenComparingInt(p -> -p.downloads).thenComparing(newest));
        JSONArray a = new JSONArray();
        for (Store.Project p : page(hits, q, "page", "page_size", 24)) {
            a.put(shapes.projectItem(p));
        }
        return a;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q, String pageKey, String sizeKey, int size) {
        int page = Integer.parseInt(q.getOrDefault(pageKey, "1"));
        size = Integer.parseInt(q.getOrDefault(sizeKey, String.valueOf(size)));
        fail(page < 1 || size < 1, 400, pageKey + " and " + sizeKey + " must be positive");
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JSONObject like(Store.Project p, int me, boolean like) throws JSONException {
        if (like) {
            p.likes.add(me);
        } else {
            p.likes.remove(me);
        }
        return new JSONObject().put("likes_count", p.likes.size());
    }

    /** In the account given, else the member's own; a free plan holds only so many private projects. */
    private JSONObject createProject(int me, JSONObject in) throws JSONException {
        String name = in.optString("name").trim(), visibility = in.optString("visibility", "private").toLowerCase();
        fail(name.isEmpty() || !visibility.matches("public|private"), 422, "a name and a public or private visibility are required");
        Store.Account account = in.has("account_id") ? store.accounts.get(in.getInt("account_id")) : store.accounts.values()
            .stream().filter(x -> x.email().equals(store.members.get(me).email())).findFirst().orElse(null);
        fail(account == null || !account.members().contains(me), 403, "not a member of that account");
        long held = store.projects.values().stream().filter(p -> p.accountId == account.id() && p.privacy.equals("private")).count();
        fail(account.type().equals("free") && visibility.equals("private") && held >= Store.FREE_PRIVATE_PROJECTS, 409,
            "the free plan holds " + Store.FREE_PRIVATE_PROJECTS + " private project");
        return shapes.projectCreated(store.project(0, 0, name, in.optString("description"), visibility, me, account.id(), 0));
    }

    /** Folder 0 is the project's root folder. */
    private Store.Folder folderOf(Store.Project p, int id) {
        Store.Folder f = store.folders.get(id == 0 ? p.rootFolder : id);
        return found(f, f != null && f.projectId() == p.id, "folder in the project");
    }

    private JSONObject createFolder(Store.Project p, int me, JSONObject in) throws JSONException {
        String name = in.optString("folder_name").trim();
        Store.Folder parent = folderOf(p, in.optInt("parent_folder_id"));
        fail(name.isEmpty(), 422, "folder_name is required");
        fail(!store.may(p, me, "upload"), 403, "no permission to add folders");
        fail(store.folders.values().stream().anyMatch(f -> f.parentId() == parent.id() && f.name().equalsIgnoreCase(name)), 409,
            "a folder of that name exists");
        Store.Folder f = store.folder(0, p.id, parent.id(), name, me, 0);
        p.updated = f.updated();
        return new JSONObject().put("id", f.id()).put("name", f.name()).put("parent_folder_id", parent.id())
            .put("updated", Shapes.date(f.updated()));
    }

    private Store.FileRec file(Store.Project p, int id) {
        Store.FileRec f = store.files.get(id);
        return found(f, f != null && f.projectId() == p.id, "file in the project");
    }

    private JSONObject fileDetails(Store.Project p, int id, boolean associated, Map<String, String> q) throws JSONException {
        Store.FileRec f = file(p, id);
        JSONArray comments = "comments".equals(q.get("include"))
            ? comments(topComments(p, f.id()), q, "comments_page", "comments_page_size") : null;
        return shapes.fileDetails(f, associated, comments);
    }

    // ---- comments, events, snapshots ----

    /** Top-level comments on the project (file 0) or on one file, newest first. */
    private List<Store.Comment> topComments(Store.Project p, int fileId) {
        List<Store.Comment> top = new ArrayList<>();
        for (Store.Comment c : store.comments.values()) {
            if (c.projectId() == p.id && c.fileId() == fileId && c.parentId() == 0) {
                top.add(0, c);
            }
        }
        return top;
    }

    private JSONArray comments(List<Store.Comment> all, Map<String, String> q, String pageKey, String sizeKey) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Comment c : page(all, q, pageKey, sizeKey, 12)) {
            a.put(shapes.comment(c));
        }
        return a;
    }

    private Store.Comment comment(Store.Project p, int fileId, int id) {
        Store.Comment c = store.comments.get(id);
        return found(c, c != null && c.projectId() == p.id && c.fileId() == fileId, "comment");
    }

    /** message: the bodies as a JSON array, or a string holding one. A reply joins its parent's thread and file. */
    private JSONObject createComment(Store.Project p, int me, JSONObject in) throws JSONException {
        Object raw = in.opt("message");
        JSONArray message = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(String.valueOf(raw));
        boolean hasText = false;
        for (int i = 0; i < message.length(); i++) {
            hasText |= !message.getJSONObject(i).optString("value").trim().isEmpty();
        }
        int parentId = in.optInt("parent_id"), fileId = in.optInt("file_id");
        Store.Comment parent = store.comments.get(parentId);
        fail(!hasText || parentId > 0 && (parent == null || parent.projectId() != p.id), 422, "no text, or no such parent comment");
        if (parent != null) {
            parentId = parent.parentId() > 0 ? parent.parentId() : parentId;
            fileId = fileId > 0 ? fileId : parent.fileId();
        }
        if (fileId > 0) {
            file(p, fileId);
        }
        Store.Comment c = store.comment(0, p.id, fileId, parentId, me, message, 0);
        p.updated = c.created();
        return new JSONObject().put("comment", shapes.comment(c));
    }

    /** Comments, snapshots and role assignments of the project, newest first. */
    private JSONArray events(Store.Project p, Map<String, String> q) throws JSONException {
        List<Store.Event> all = new ArrayList<>(store.comments.values());
        all.addAll(store.otherEvents);
        all.removeIf(e -> e.projectId() != p.id);
        all.sort(Comparator.comparing(Store.Event::created).thenComparingInt(Store.Event::id).reversed());
        JSONArray a = new JSONArray();
        for (Store.Event e : page(all, q, "page", "page_size", 10)) {
            a.put(shapes.event(e));
        }
        return a;
    }

    private JSONObject snapshot(Store.Project p, int id) throws JSONException {
        Store.Event n = store.otherEvents.stream().filter(e -> e instanceof Store.Snapshot && e.id() == id && e.projectId() == p.id)
            .findFirst().orElse(null);
        return shapes.snapshot((Store.Snapshot) found(n, true, "snapshot"));
    }

    // ---- uploads: session, file registration, storage, storage response, finish ----

    private JSONObject openUpload(Store.Project p, int me) throws JSONException {
        fail(!store.may(p, me, "upload"), 403, "no permission to upload");
        Store.Upload u = new Store.Upload();
        u.id = ++store.seq;
        u.projectId = p.id;
        u.memberId = me;
        u.limit = store.accounts.get(p.accountId).type().equals("free") ? 5 << 20 : 100 << 20;
        store.uploads.put(u.id, u);
        return new JSONObject().put("id", String.valueOf(u.id)).put("file_size_limit", u.limit);
    }

    private Store.Upload upload(int id, int me) {
        Store.Upload u = store.uploads.get(id);
        return found(u, u != null && u.memberId == me && !u.closed, "open upload");
    }

    /** The bytes then go to /storage with the form fields handed out here. */
    private JSONObject registerUploadFile(Store.Upload u, JSONObject in) throws JSONException {
        Store.Pending f = new Store.Pending();
        f.name = in.optString("file_name").trim();
        fail(f.name.isEmpty(), 422, "file_name is required");
        f.type = in.optString("content_type", "application/octet-stream");
        f.folderId = folderOf(store.projects.get(u.projectId), in.optInt("folder_id")).id();
        f.fileId = ++store.seq;
        f.key = "upload-" + u.id + "-" + f.fileId;
        f.secret = randomHex();
        u.files.put(f.fileId, f);
        JSONArray fields = new JSONArray().put(new JSONObject().put("name", "key").put("value", f.key))
            .put(new JSONObject().put("name", "upload_token").put("value", f.secret));
        return new JSONObject().put("file_id", f.fileId).put("multipart_form_data", fields).put("http_method", "POST")
            .put("url", url() + "/storage");
    }

    /** Multipart form with key, upload_token and file; answers one line naming what it stored. */
    private JSONObject storage(HttpExchange ex, byte[] body) throws JSONException {
        Map<String, byte[]> parts = multipart(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), body);
        String key = text(parts.getOrDefault("key", new byte[0]));
        for (Store.Upload u : store.uploads.values()) {
            for (Store.Pending f : u.files.values()) {
                if (f.key.equals(key) && !u.closed) {
                    fail(!f.secret.equals(text(parts.getOrDefault("upload_token", new byte[0]))) || !parts.containsKey("file"), 403,
                        "upload_token and file are required");
                    fail(parts.get("file").length > u.limit, 413, "the file is larger than " + u.limit + " bytes");
                    f.data = parts.get("file");
                    return new JSONObject().put("key", key).put("size", f.data.length);
                }
            }
        }
        throw new Fail(404, "no upload expects that key");
    }

    /** The storage answer must name the stored bytes. */
    private JSONObject storageResponse(Store.Upload u, int fileId, JSONObject in) throws JSONException {
        Store.Pending f = u.files.get(fileId);
        JSONObject stored = new JSONObject(in.getString("storage_response"));
        fail(f == null || f.data == null || !f.key.equals(stored.optString("key")) || f.data.length != stored.optInt("size", -1),
            422, "the storage response names no stored file of this upload");
        f.confirmed = true;
        return new JSONObject().put("file_id", fileId).put("stored", true);
    }

    /** Puts the confirmed files in their folders and closes the upload. */
    private JSONArray finishUpload(Store.Upload u) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Pending f : u.files.values()) {
            if (f.confirmed) {
                a.put(shapes.file(store.file(f.fileId, f.folderId, 0, u.memberId, f.name, f.type, f.data, 0), true));
                store.projects.get(u.projectId).updated = Store.day(0);
            }
        }
        fail(a.length() == 0, 422, "no stored file to finish");
        u.closed = true;
        return a;
    }

    // ---- content: file bytes and pictures ----

    /** /content/files/{id}/{name} and /content/projects/{id}/rendering; private projects need the token. */
    private byte[] content(HttpExchange ex, String[] path, Map<String, String> q) {
        int me = memberOrZero(ex);
        Store.FileRec f = path.length == 5 && path[2].equals("files") ? store.files.get(Integer.parseInt(path[3])) : null;
        Store.Project p = path.length == 5 && path[2].equals("projects") ? store.projects.get(Integer.parseInt(path[3]))
            : f != null ? store.projects.get(f.projectId()) : null;
        fail(p == null || !store.canSee(p, me), me == 0 ? 401 : 404, "no such content, or not signed in");
        if (f == null) {
            return png(ex, p.id * 0x51f3, q);
        }
        p.downloads++;
        return bytes(ex, f.type(), f.data());
    }

    /** A picture sized by the type parameter (tiny .. large). */
    private byte[] png(HttpExchange ex, int colour, Map<String, String> q) {
        int size = SIZES.getOrDefault(q.getOrDefault("type", "medium"), 128);
        return bytes(ex, "image/png", Png.picture(size, size, colour & 0xffffff));
    }

    private static byte[] bytes(HttpExchange ex, String type, byte[] data) {
        ex.getResponseHeaders().set("Content-Type", type);
        return data;
    }

    // ---- parsing ----

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String randomHex() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** application/x-www-form-urlencoded, as in query strings and form bodies. */
    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    /** multipart/form-data parts by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        Map<String, byte[]> parts = new HashMap<>();
        // ISO-8859-1 maps every byte to one char and back, so file bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : boundary.find() ? all.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (headersEnd > 0 && name.find() && name.start() < headersEnd) {
                String data = part.substring(headersEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                parts.put(name.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
