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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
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
 * Start with {@link #start(int)} (0 = a free port on 127.0.0.1) or {@code main(port)}. Every call
 * under /api/ and /oauth/invalidate needs an {@code Authorization: OAuth} header with the consumer
 * key and a token from /oauth/access_token (xAuth); signatures are not checked.
 */
public final class StubServer {

    public static final String CONSUMER_KEY = "YOUR_OAUTH_CONSUMER_KEY";
    public static final String TEST_EMAIL = "dev-tester@mail.example";
    public static final String TEST_PASSWORD = "YOUR_TEST_PASSWORD";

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
    private final ExecutorService threads;
    private final Shapes shapes;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(threads);
        http.createContext("/", this::handle);
        shapes = new Shapes(store, url());
    }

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
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server at " + server.url() + " (sign in as " + TEST_EMAIL + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    // ---- what tests may read ----

    public int likesCount(int projectId) {
        synchronized (store) {
            return store.projects.get(projectId).likes.size();
        }
    }

    /** Every comment of the project (project and file comments, replies too), oldest first. */
    public JSONArray comments(int projectId) throws JSONException {
        synchronized (store) {
            JSONArray a = new JSONArray();
            for (Store.Comment c : store.comments.values()) {
                if (c.projectId == projectId) {
                    a.put(shapes.comment(c));
                }
            }
            return a;
        }
    }

    /** The project's folder tree with its files, as the folders call answers it. */
    public JSONObject folders(int projectId) throws JSONException {
        synchronized (store) {
            return shapes.folderTree(store.folders.get(store.projects.get(projectId).rootFolder), true);
        }
    }

    public List<String> projectNames(int accountId) {
        synchronized (store) {
            List<String> names = new ArrayList<>();
            for (Store.Project p : store.projects.values()) {
                if (p.accountId == accountId) {
                    names.add(p.name);
                }
            }
            return names;
        }
    }

    public String accountType(int accountId) {
        synchronized (store) {
            return store.accounts.get(accountId).type;
        }
    }

    public List<JSONObject> wishes() {
        synchronized (store) {
            return new ArrayList<>(store.wishes);
        }
    }

    public List<JSONObject> registrations() {
        synchronized (store) {
            return new ArrayList<>(store.registrations);
        }
    }

    public List<String> subscriptions(int memberId) {
        synchronized (store) {
            return new ArrayList<>(store.subscriptions.getOrDefault(memberId, List.of()));
        }
    }

    /** The member's most recent live token, or null when signed out. */
    public String token(String email) {
        synchronized (store) {
            String last = null;
            for (Map.Entry<String, Store.Token> t : store.tokens.entrySet()) {
                last = store.members.get(t.getValue().member).email.equals(email) ? t.getKey() : last;
            }
            return last;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String type = "application/json";
        byte[] out;
        int status = 200;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Object reply;
            synchronized (store) {
                reply = route(ex, body);
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = ex.getResponseHeaders().getFirst("Content-Type");
            } else {
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
                type = reply instanceof String ? "application/x-www-form-urlencoded" : type;
            }
        } catch (Fail e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            out = error("bad request: " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = error(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] error(String message) {
        return ("{\"error\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    /** A JSONObject/JSONArray is sent as JSON, a String as a form body, bytes as they are. */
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
        if (!path.startsWith(Shapes.API)) {
            throw new Fail(404, "no such path");
        }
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
        switch (key.toString()) {
            case "GET/members/me": return shapes.user(me);
            case "GET/members/#/avatar": return png(ex, memberColour(a), q);
            case "GET/accounts": return accounts(me);
            case "POST/accounts": return registration(me, form(text(body)));
            case "POST/notification_subscriptions": return subscribe(me, form(text(body)));
            case "GET/projects": return projects(me, q);
            case "POST/projects": return createProject(me, new JSONObject(text(body)));
            case "GET/projects/#": return shapes.projectDetails(project(a, me), me);
            case "GET/projects/#/picture": return png(ex, project(a, me).id * 0x51f3, q);
            case "GET/projects/#/folders": return shapes.folderTree(folderOf(project(a, me), 0), "true".equals(q.get("associated_files")));
            case "GET/projects/#/folders/#": return shapes.folderTree(folderOf(project(a, me), b), "true".equals(q.get("associated_files")));
            case "POST/projects/#/folders": return createFolder(project(a, me), me, new JSONObject(text(body)));
            case "GET/projects/#/files/#": return fileDetails(project(a, me), b, q);
            case "GET/projects/#/files/#/comments/#": return shapes.comment(comment(project(a, me), b, c));
            case "GET/projects/#/events": return events(project(a, me), q);
            case "GET/projects/#/snapshots/#": return snapshot(project(a, me), b, q.getOrDefault("change_type", "all"));
            case "GET/projects/#/comments": return projectComments(project(a, me), q);
            case "POST/projects/#/comments": return createComment(project(a, me), me, new JSONObject(text(body)));
            case "GET/projects/#/comments/#": return shapes.comment(comment(project(a, me), 0, b));
            case "POST/projects/#/likes": project(a, me).likes.add(me); return new JSONObject().put("likes_count", likesCount(a));
            case "DELETE/projects/#/likes": project(a, me).likes.remove(me); return new JSONObject().put("likes_count", likesCount(a));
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
        if (header != null && header.startsWith("OAuth ")) {
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (m.find()) {
                params.put(m.group(1), decode(m.group(2)));
            }
        }
        return params;
    }

    /** The signed-in member's id, or 0 without a valid consumer key and live token. */
    private int memberOrZero(HttpExchange ex) {
        Map<String, String> params = oauth(ex);
        Store.Token token = store.tokens.get(params.get("oauth_token"));
        return CONSUMER_KEY.equals(params.get("oauth_consumer_key")) && token != null ? token.member : 0;
    }

    private int member(HttpExchange ex) {
        int me = memberOrZero(ex);
        if (me == 0) {
            throw new Fail(401, "missing or unknown OAuth consumer or token");
        }
        return me;
    }

    /** xAuth: x_auth_username, x_auth_password and x_auth_mode=client_auth in the body or query. */
    private String accessToken(HttpExchange ex, Map<String, String> query, byte[] body) {
        if (!CONSUMER_KEY.equals(oauth(ex).get("oauth_consumer_key"))) {
            throw new Fail(401, "unknown OAuth consumer");
        }
        Map<String, String> params = new HashMap<>(query);
        params.putAll(form(text(body)));
        if (!"client_auth".equals(params.get("x_auth_mode"))) {
            throw new Fail(400, "x_auth_mode must be client_auth");
        }
        Store.Member m = store.memberByEmail(params.get("x_auth_username"));
        if (m == null || !m.password.equals(params.get("x_auth_password"))) {
            throw new Fail(401, "wrong email or password");
        }
        Store.Token token = new Store.Token();
        token.member = m.id;
        token.secret = randomHex();
        String value = randomHex();
        store.tokens.put(value, token);
        return "oauth_token=" + value + "&oauth_token_secret=" + token.secret;
    }

    // ---- accounts, subscriptions, wishes ----

    private JSONArray accounts(int me) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Account account : store.accounts.values()) {
            if (account.members.contains(me)) {
                a.put(shapes.account(account));
            }
        }
        return a;
    }

    /** A request for Workbench access is recorded for a person to handle; no plan changes here. */
    private JSONObject registration(int me, Map<String, String> fields) throws JSONException {
        JSONObject request = new JSONObject(fields).put("member_id", me).put("id", ++store.seq);
        store.registrations.add(request);
        return new JSONObject().put("id", request.getInt("id")).put("status", "received");
    }

    private JSONObject subscribe(int me, Map<String, String> fields) throws JSONException {
        String uid = fields.get("uid");
        if (uid == null || uid.isEmpty()) {
            throw new Fail(422, "uid is required");
        }
        List<String> uids = store.subscriptions.computeIfAbsent(me, k -> new ArrayList<>());
        if (!uids.contains(uid)) {
            uids.add(uid);
        }
        return new JSONObject().put("uid", uid).put("subscribed", true);
    }

    private JSONObject wish(int me, JSONObject in) throws JSONException {
        if (in.optString("email").trim().isEmpty()) {
            throw new Fail(422, "the wish has no text");
        }
        store.wishes.add(in.put("member_id", me).put("id", ++store.seq));
        return new JSONObject().put("success", true).put("id", in.getInt("id"));
    }

    // ---- projects ----

    private Store.Project project(int id, int me) {
        Store.Project p = store.projects.get(id);
        if (p == null || !store.canSee(p, me)) {
            throw new Fail(404, "no such project");
        }
        return p;
    }

    /** Filters by visibility, ownership, account and account type and query; orders; pages. */
    private JSONArray projects(int me, Map<String, String> q) throws JSONException {
        String visibility = q.get("visibility"), ownership = q.getOrDefault("ownership", "all");
        String account = q.get("account_id"), type = q.get("account_type"), query = q.get("query");
        List<Store.Project> found = new ArrayList<>();
        for (Store.Project p : store.projects.values()) {
            boolean owned = p.authorId == me;
            if (store.canSee(p, me) && (visibility == null || visibility.equals(p.privacy))
                    && (!ownership.equals("owned_by_me") || owned)
                    && (!ownership.equals("shared_with_me") || !owned && p.roles.containsKey(me))
                    && (account == null || p.accountId == Integer.parseInt(account))
                    && (type == null || type.equals(store.accounts.get(p.accountId).type))
                    && (query == null || matches(p, query.toLowerCase()))) {
                found.add(p);
            }
        }
        Comparator<Store.Project> newest = Comparator.comparingInt(p -> -p.id);
        Comparator<Store.Project> likes = Comparator.comparingInt(p -> -p.likes.size());
        switch (q.getOrDefault("order_by", "id")) {
            case "popular": found.sort(likes.thenComparingInt(p -> -p.downloads).thenComparing(newest)); break;
            case "likes_count": found.sort(likes.thenComparing(newest)); break;
            case "date_created": found.sort(Comparator.comparing((Store.Project p) -> p.created).reversed().thenComparing(newest)); break;
            case "date_updated": found.sort(Comparator.comparing((Store.Project p) -> p.updated).reversed().thenComparing(newest)); break;
            default: found.sort(newest);
        }
        JSONArray a = new JSONArray();
        for (Store.Project p : page(found, q, "page", "page_size", 24)) {
            a.put(shapes.projectItem(p));
        }
        return a;
    }

    private boolean matches(Store.Project p, String query) {
        String text = (p.name + " " + p.description + " " + p.tags + " " + p.categories).toLowerCase();
        return text.contains(query);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q, String pageKey, String sizeKey, int size) {
        int page = Integer.parseInt(q.getOrDefault(pageKey, "1"));
        size = Integer.parseInt(q.getOrDefault(sizeKey, String.valueOf(size)));
        if (page < 1 || size < 1) {
            throw new Fail(400, pageKey + " and " + sizeKey + " must be positive");
        }
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The account given, else the member's own account; a free plan holds only so many private projects. */
    private JSONObject createProject(int me, JSONObject in) throws JSONException {
        String name = in.optString("name").trim(), visibility = in.optString("visibility", "private").toLowerCase();
        if (name.isEmpty() || !visibility.matches("public|private")) {
            throw new Fail(422, "a name and a visibility of public or private are required");
        }
        Store.Account account = in.has("account_id") ? store.accounts.get(in.getInt("account_id"))
            : store.accounts.values().stream().filter(x -> x.email.equals(store.members.get(me).email)).findFirst().orElse(null);
        if (account == null || !account.members.contains(me)) {
            throw new Fail(403, "not a member of that account");
        }
        long held = store.projects.values().stream().filter(p -> p.accountId == account.id && p.privacy.equals("private")).count();
        if (account.type.equals("free") && visibility.equals("private") && held >= Store.FREE_PRIVATE_PROJECTS) {
            throw new Fail(409, "the free plan allows " + Store.FREE_PRIVATE_PROJECTS + " private project");
        }
        Store.Project p = store.project(0, 0, name, in.optString("description"), visibility, me, account.id, 0);
        return shapes.projectCreated(p);
    }

    /** Folder 0 is the project's root folder. */
    private Store.Folder folderOf(Store.Project p, int id) {
        Store.Folder f = store.folders.get(id == 0 ? p.rootFolder : id);
        if (f == null || f.projectId != p.id) {
            throw new Fail(404, "no such folder in the project");
        }
        return f;
    }

    private JSONObject createFolder(Store.Project p, int me, JSONObject in) throws JSONException {
        String name = in.optString("folder_name").trim();
        Store.Folder parent = folderOf(p, in.optInt("parent_folder_id"));
        if (name.isEmpty()) {
            throw new Fail(422, "folder_name is required");
        }
        if (!store.may(p, me, "upload")) {
            throw new Fail(403, "no permission to add folders");
        }
        for (Store.Folder f : store.folders.values()) {
            if (f.parentId == parent.id && f.name.equalsIgnoreCase(name)) {
                throw new Fail(409, "a folder of that name exists");
            }
        }
        Store.Folder f = store.folder(0, p.id, parent.id, name, me, 0);
        p.updated = f.updated;
        return new JSONObject().put("id", f.id).put("name", f.name).put("parent_folder_id", parent.id)
            .put("updated", Shapes.date(f.updated));
    }

    private Store.FileRec file(Store.Project p, int id) {
        Store.FileRec f = store.files.get(id);
        if (f == null || f.projectId != p.id) {
            throw new Fail(404, "no such file in the project");
        }
        return f;
    }

    private JSONObject fileDetails(Store.Project p, int fileId, Map<String, String> q) throws JSONException {
        Store.FileRec f = file(p, fileId);
        JSONArray comments = null;
        if ("comments".equals(q.get("include"))) {
            comments = new JSONArray();
            for (Store.Comment c : page(topComments(p, f.id), q, "comments_page", "comments_page_size", 12)) {
                comments.put(shapes.comment(c));
            }
        }
        return shapes.fileDetails(f, "true".equals(q.get("associated_files")), comments);
    }

    // ---- comments, events, snapshots ----

    /** Top-level comments of the project (fileId 0) or of one file, newest first. */
    private List<Store.Comment> topComments(Store.Project p, int fileId) {
        List<Store.Comment> top = new ArrayList<>();
        for (Store.Comment c : store.comments.values()) {
            if (c.projectId == p.id && c.fileId == fileId && c.parentId == 0) {
                top.add(0, c);
            }
        }
        return top;
    }

    private JSONArray projectComments(Store.Project p, Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Comment c : page(topComments(p, 0), q, "page", "page_size", 12)) {
            a.put(shapes.comment(c));
        }
        return a;
    }

    private Store.Comment comment(Store.Project p, int fileId, int id) {
        Store.Comment c = store.comments.get(id);
        if (c == null || c.projectId != p.id || c.fileId != fileId) {
            throw new Fail(404, "no such comment");
        }
        return c;
    }

    /** message: the text bodies as a JSON array, or as a string holding one; a reply joins its thread. */
    private JSONObject createComment(Store.Project p, int me, JSONObject in) throws JSONException {
        Object raw = in.opt("message");
        JSONArray message = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(String.valueOf(raw));
        boolean hasText = false;
        for (int i = 0; i < message.length(); i++) {
            hasText |= !message.getJSONObject(i).optString("value").trim().isEmpty();
        }
        if (!hasText) {
            throw new Fail(422, "the comment has no text");
        }
        int parentId = in.optInt("parent_id"), fileId = in.optInt("file_id");
        if (parentId > 0) {
            Store.Comment parent = store.comments.get(parentId);
            if (parent == null || parent.projectId != p.id) {
                throw new Fail(422, "no such parent comment");
            }
            parentId = parent.parentId > 0 ? parent.parentId : parent.id;
            fileId = fileId > 0 ? fileId : parent.fileId;
        }
        if (fileId > 0) {
            file(p, fileId);
        }
        Store.Comment c = store.comment(0, p.id, fileId, parentId, me, message, 0);
        p.updated = c.created;
        return new JSONObject().put("comment", shapes.comment(c));
    }

    /** Comments, snapshots and role assignments of the project, newest first. */
    private JSONArray events(Store.Project p, Map<String, String> q) throws JSONException {
        List<Object[]> all = new ArrayList<>();
        store.comments.values().stream().filter(c -> c.projectId == p.id).forEach(c -> all.add(new Object[] {c.created, c.id, c}));
        store.snapshots.values().stream().filter(n -> n.projectId == p.id).forEach(n -> all.add(new Object[] {n.created, n.id, n}));
        store.assignments.values().stream().filter(r -> r.projectId == p.id).forEach(r -> all.add(new Object[] {r.created, r.id, r}));
        all.sort(Comparator.comparing((Object[] e) -> (Date) e[0]).thenComparing(e -> (Integer) e[1]).reversed());
        JSONArray a = new JSONArray();
        for (Object[] e : page(all, q, "page", "page_size", 10)) {
            a.put(shapes.event(e[2]));
        }
        return a;
    }

    private JSONObject snapshot(Store.Project p, int id, String changeType) throws JSONException {
        Store.Snapshot n = store.snapshots.get(id);
        if (n == null || n.projectId != p.id) {
            throw new Fail(404, "no such snapshot");
        }
        if (!changeType.matches("all|added|deleted|updated|moved")) {
            throw new Fail(400, "unknown change_type");
        }
        return shapes.snapshot(n, changeType);
    }

    // ---- uploads: session, file registration, storage, storage response, finish ----

    private JSONObject openUpload(Store.Project p, int me) throws JSONException {
        if (!store.may(p, me, "upload")) {
            throw new Fail(403, "no permission to upload");
        }
        Store.Upload u = new Store.Upload();
        u.id = ++store.seq;
        u.projectId = p.id;
        u.memberId = me;
        u.limit = store.accounts.get(p.accountId).type.equals("free") ? 5 << 20 : 100 << 20;
        store.uploads.put(u.id, u);
        return new JSONObject().put("id", String.valueOf(u.id)).put("file_size_limit", u.limit);
    }

    private Store.Upload upload(int id, int me) {
        Store.Upload u = store.uploads.get(id);
        if (u == null || u.memberId != me || u.closed) {
            throw new Fail(404, "no such open upload");
        }
        return u;
    }

    /** The file's bytes then go to /storage with the form fields handed out here. */
    private JSONObject registerUploadFile(Store.Upload u, JSONObject in) throws JSONException {
        Store.Pending f = new Store.Pending();
        f.name = in.optString("file_name").trim();
        if (f.name.isEmpty()) {
            throw new Fail(422, "file_name is required");
        }
        f.type = in.optString("content_type", "application/octet-stream");
        f.folderId = folderOf(store.projects.get(u.projectId), in.optInt("folder_id")).id;
        f.fileId = ++store.seq;
        f.key = "uploads/" + u.id + "/" + f.fileId;
        f.secret = randomHex();
        u.files.put(f.fileId, f);
        JSONArray fields = new JSONArray().put(new JSONObject().put("name", "key").put("value", f.key))
            .put(new JSONObject().put("name", "upload_token").put("value", f.secret));
        return new JSONObject().put("file_id", f.fileId).put("multipart_form_data", fields).put("http_method", "POST")
            .put("url", url() + "/storage");
    }

    /** Multipart form: key, upload_token, file. Answers one line naming the stored object. */
    private JSONObject storage(HttpExchange ex, byte[] body) throws Exception {
        Map<String, byte[]> parts = multipart(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), body);
        String key = text(parts.getOrDefault("key", new byte[0]));
        for (Store.Upload u : store.uploads.values()) {
            for (Store.Pending f : u.files.values()) {
                if (f.key.equals(key) && !u.closed) {
                    if (!f.secret.equals(text(parts.getOrDefault("upload_token", new byte[0]))) || !parts.containsKey("file")) {
                        throw new Fail(403, "upload_token and file are required");
                    }
                    if (parts.get("file").length > u.limit) {
                        throw new Fail(413, "the file is larger than " + u.limit + " bytes");
                    }
                    f.data = parts.get("file");
                    f.etag = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(f.data));
                    return new JSONObject().put("key", key).put("etag", f.etag).put("size", f.data.length);
                }
            }
        }
        throw new Fail(404, "no upload expects that key");
    }

    /** The storage answer must name the stored bytes. */
    private JSONObject storageResponse(Store.Upload u, int fileId, JSONObject in) throws JSONException {
        Store.Pending f = u.files.get(fileId);
        if (f == null) {
            throw new Fail(404, "no such file in the upload");
        }
        JSONObject stored = new JSONObject(in.getString("storage_response"));
        if (f.data == null || !f.key.equals(stored.optString("key")) || !f.etag.equals(stored.optString("etag"))) {
            throw new Fail(422, "the storage response does not match the stored file");
        }
        f.confirmed = true;
        return new JSONObject().put("file_id", fileId).put("stored", true);
    }

    /** Puts the confirmed files in their folders and closes the upload. */
    private JSONArray finishUpload(Store.Upload u) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.Pending f : u.files.values()) {
            if (f.confirmed) {
                Store.FileRec file = store.file(f.fileId, f.folderId, u.memberId, f.name, f.type, f.data, 0);
                store.projects.get(u.projectId).updated = file.updated;
                a.put(shapes.file(file, true));
            }
        }
        if (a.length() == 0) {
            throw new Fail(422, "no stored file to finish");
        }
        u.closed = true;
        return a;
    }

    // ---- content: file bytes and pictures ----

    private Object content(HttpExchange ex, String[] path, Map<String, String> q) throws IOException {
        int me = memberOrZero(ex);
        if (path.length == 5 && path[2].equals("files")) { // /content/files/{id}/{name}
            Store.FileRec f = store.files.get(Integer.parseInt(path[3]));
            if (f != null && store.canSee(store.projects.get(f.projectId), me)) {
                store.projects.get(f.projectId).downloads++;
                return bytes(ex, f.type, f.data);
            }
        } else if (path.length == 5 && path[2].equals("projects") && path[4].equals("rendering")) {
            Store.Project p = store.projects.get(Integer.parseInt(path[3]));
            if (p != null && store.canSee(p, me)) {
                return png(ex, p.id * 0x51f3, q);
            }
        }
        throw new Fail(me == 0 ? 401 : 404, "no such content, or not signed in");
    }

    private int memberColour(int id) {
        if (!store.members.containsKey(id)) {
            throw new Fail(404, "no such member");
        }
        return id * 0x2f1a3;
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
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return m;
    }

    /** multipart/form-data parts by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            throw new Fail(400, "multipart/form-data expected");
        }
        Map<String, byte[]> parts = new HashMap<>();
        // ISO-8859-1 maps every byte to one char and back, so file bytes survive the split.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (headersEnd > 0 && name.find() && name.start() < headersEnd) {
                String data = part.substring(headersEnd + 4);
                data = data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data;
                parts.put(name.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
