/*
 * Part of the stand-in for the app's REST server (see StubServer), which cannot be had: the data
 * it holds in memory, seeded at start with a few members, accounts and projects.
 */
package com.briverel.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seeded ids are fixed: members 1xx, accounts 2xx, projects 3xx, folders 4xx, files 5xx, comments
 * 6xx, snapshots 7xx, role assignments 8xx. Everything made later gets an id from 1001 up.
 */
final class Store {

    /** How many private projects an account on the free plan may hold. */
    static final int FREE_PRIVATE_PROJECTS = 1;
    /** Role id -> name followed by its permissions. */
    static final String[][] ROLES = {{}, {"Owner", "upload", "download", "invite"}, {"Editor", "upload", "download"},
        {"Viewer", "download"}};

    /** A feed event. */
    interface Event { int id(); int projectId(); Date created(); }

    record Member(int id, String name, String email, String password) { }
    record Token(int member, String secret) { }
    record Account(int id, String email, String type, String status, boolean verified, Integer teamId, Integer groupId,
            List<Integer> members) { }
    record Folder(int id, int projectId, int parentId, String name, int ownerId, Date updated) { }
    /** parentFileId: the file this one is associated with (an .hsf model of a CAD file), else 0. */
    record FileRec(int id, int projectId, int folderId, int parentFileId, int ownerId, String name, String type, byte[] data,
            Date updated) { }
    record Comment(int id, int projectId, int fileId, int parentId, int authorId, JSONArray message, Date created) implements Event { }
    record Change(String type, int fileId, String name, int size) { }
    record Snapshot(int id, int projectId, int authorId, String description, Date created, List<Change> changes) implements Event { }
    record Assignment(int id, int projectId, int authorId, int assigneeId, int roleId, Date created) implements Event { }

    static final class Project {
        int id, authorId, accountId, rootFolder, downloads;
        String name, description, privacy;
        Date created, updated;
        Set<Integer> likes = new HashSet<>();
        Map<Integer, Integer> roles = new HashMap<>(); // member id -> role id
        List<String> tags = new ArrayList<>(), categories = new ArrayList<>();
    }

    static final class Upload {
        int id, projectId, memberId;
        long limit;
        boolean closed;
        Map<Integer, Pending> files = new LinkedHashMap<>();
    }

    /** A file registered in an upload; data is set by the storage, confirmed by the storage response. */
    static final class Pending {
        int fileId, folderId;
        String name, type, key, secret;
        byte[] data;
        boolean confirmed;
    }

    int seq = 1000;
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, Project> projects = new LinkedHashMap<>();
    final Map<Integer, Folder> folders = new LinkedHashMap<>();
    final Map<Integer, FileRec> files = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Event> otherEvents = new ArrayList<>(); // snapshots and role assignments
    final Map<Integer, Upload> uploads = new HashMap<>();
    final List<String> tagNames = new ArrayList<>();
    final List<JSONObject> wishes = new ArrayList<>(), registrations = new ArrayList<>();
    final Map<Integer, List<String>> subscriptions = new HashMap<>();

    Store() {
        member(101, "Dev Tester", "dev-tester@mail.example", "YOUR_TEST_PASSWORD");
        member(102, "Rosa Lind", "rosa.lind@mail.example", "rosa-stub-pass");
        member(103, "Omar Feld", "omar.feld@mail.example", "omar-stub-pass");
        account(201, "dev-tester@mail.example", "free", "free", true, null, null, 101);
        account(202, "studio@paid.example", "professional", "paid", true, 31, 41, 101, 102);
        account(203, "works@enterprise.example", "enterprise", "admin", true, 32, 42, 101);
        account(204, "newteam@free.example", "free", "admin", false, null, null, 101);
        account(205, "rosa.lind@mail.example", "free", "free", true, null, null, 102);
        account(206, "omar.feld@mail.example", "free", "free", true, null, null, 103);

        Project gearbox = project(301, 401, "Gearbox Housing", "Cast housing for a two-stage gearbox.", "public", 101, 201, 1);
        gearbox.tags.addAll(List.of("gearbox", "casting"));
        gearbox.categories.add("Mechanical");
        gearbox.likes.addAll(List.of(102, 103));
        role(801, gearbox, 103, 3, 101, 2);
        folder(402, 301, 401, "Renders", 101, 1);
        folder(403, 301, 401, "Docs", 101, 1);
        file(501, 402, 0, 101, "housing.png", "image/png", Png.picture(48, 32, 0x3a6ea5), 2);
        file(502, 403, 0, 101, "notes.txt", "text/plain", text("Wall thickness 4 mm.\nDraft angle 2 degrees.\n"), 2);
        file(503, 401, 0, 101, "housing.step", "application/step", text("housing solid, 6 faces\n"), 2);
        file(504, 401, 503, 101, "housing.hsf", "application/x-hsf", text("stand-in model: box 120 x 80 x 60\n"), 2);
        file(505, 403, 0, 101, "spec-sheet.pdf", "application/pdf", text("%PDF-1.4\n% stand-in spec sheet\n%%EOF\n"), 2);
        comment(601, 301, 0, 0, 102, "Nice fillets on the flange.", 3);
        comment(602, 301, 0, 601, 101, "Thanks, they are 3 mm.", 3);
        comment(603, 301, 501, 0, 103, "Is this the final colour?", 4);
        comment(604, 301, 501, 603, 101, "Not yet.", 4);
        otherEvents.add(new Snapshot(701, 301, 101, "First release", day(5), List.of(change("added", 501, "housing.png", 0),
            change("updated", 502, "notes.txt", 0), change("deleted", 509, "old-draft.txt", 120))));

        Project drone = project(302, 411, "Drone Frame", "Carbon quadcopter frame.", "public", 102, 205, 6);
        drone.tags.add("carbon");
        drone.categories.add("Aerospace");
        drone.likes.addAll(List.of(101, 102, 103));
        file(511, 411, 0, 102, "frame.png", "image/png", Png.picture(40, 40, 0x2e8b57), 6);

        project(303, 421, "Bike Stem", "Milled stem, 31.8 mm clamp.", "public", 103, 206, 7).categories.add("Mechanical");
        file(521, 421, 0, 103, "stem.txt", "text/plain", text("Clamp 31.8 mm, rise 6 degrees.\n"), 7);

        role(811, project(304, 431, "Pump Assembly", "Centrifugal pump, private work.", "private", 101, 201, 8), 102, 2, 101, 8);
        folder(432, 304, 431, "CAD", 101, 8);
        file(531, 431, 0, 101, "pump.png", "image/png", Png.picture(32, 32, 0xb5651d), 8);
        file(532, 432, 0, 101, "pump.step", "application/step", text("pump solid\n"), 9);
        file(533, 432, 532, 101, "pump.hsf", "application/x-hsf", text("stand-in model: cylinder r 40 h 90\n"), 9);
        file(534, 431, 0, 101, "readme.txt", "text/plain", text("Impeller and volute.\n"), 9);
        comment(611, 304, 0, 0, 102, "Volute looks tight.", 10);
        comment(612, 304, 0, 611, 101, "Widening it.", 10);
        otherEvents.add(new Snapshot(711, 304, 102, "Impeller update", day(11), List.of(change("updated", 532, "pump.step", 0),
            change("moved", 534, "readme.txt", 0))));
        otherEvents.add(new Snapshot(712, 304, 101, "Volute widened", day(11), List.of(change("added", 531, "pump.png", 0),
            change("updated", 532, "pump.step", 0), change("updated", 534, "readme.txt", 0), change("deleted", 539, "volute-old.step", 80))));

        role(821, project(305, 441, "Turbine Blade", "Studio project shared with Dev.", "private", 102, 202, 12), 101, 2, 102, 12);
        file(541, 441, 0, 102, "blade.pdf", "application/pdf", text("%PDF-1.4\n% stand-in blade drawing\n%%EOF\n"), 12);
        project(306, 451, "Enterprise Rig", "Test rig of the enterprise account.", "private", 101, 203, 13);
        project(307, 461, "Rosa Sketch", "Rosa's own private sketch.", "private", 102, 205, 14);
    }

    /** 10:00 UTC on the given day of March 2014; day 0 is now. */
    static Date day(int dayOfMarch2014) {
        return dayOfMarch2014 == 0 ? new Date() : new Date(1393668000000L + (dayOfMarch2014 - 1) * 86400000L);
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private void member(int id, String name, String email, String password) {
        members.put(id, new Member(id, name, email, password));
    }

    private void account(int id, String email, String type, String status, boolean verified, Integer team, Integer group,
            Integer... memberIds) {
        accounts.put(id, new Account(id, email, type, status, verified, team, group, List.of(memberIds)));
    }

    /** Id and root folder id 0 take new ids; the author becomes the project's owner. */
    Project project(int id, int root, String name, String description, String privacy, int author, int account, int day) {
        Project p = new Project();
        p.id = id == 0 ? ++seq : id;
        p.name = name;
        p.description = description;
        p.privacy = privacy;
        p.authorId = author;
        p.accountId = account;
        p.created = p.updated = day(day);
        p.roles.put(author, 1);
        p.rootFolder = folder(root, p.id, 0, name, author, day).id();
        projects.put(p.id, p);
        return p;
    }

    Folder folder(int id, int projectId, int parentId, String name, int owner, int day) {
        Folder f = new Folder(id == 0 ? ++seq : id, projectId, parentId, name, owner, day(day));
        folders.put(f.id(), f);
        return f;
    }

    FileRec file(int id, int folderId, int parentFileId, int owner, String name, String type, byte[] data, int day) {
        FileRec f = new FileRec(id, folders.get(folderId).projectId(), folderId, parentFileId, owner, name, type, data, day(day));
        files.put(id, f);
        return f;
    }

    /** message: a text, or the message bodies as posted. */
    Comment comment(int id, int projectId, int fileId, int parentId, int author, Object message, int day) {
        try {
            JSONArray bodies = message instanceof JSONArray ? (JSONArray) message
                : new JSONArray().put(new JSONObject().put("type", "text").put("value", message));
            Comment c = new Comment(id == 0 ? ++seq : id, projectId, fileId, parentId, author, bodies, day(day));
            comments.put(c.id(), c);
            return c;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** size 0: the file's own size. */
    private Change change(String type, int fileId, String name, int size) {
        return new Change(type, fileId, name, files.containsKey(fileId) ? files.get(fileId).data().length : size);
    }

    private void role(int id, Project p, int member, int roleId, int by, int day) {
        p.roles.put(member, roleId);
        otherEvents.add(new Assignment(id, p.id, by, member, roleId, day(day)));
    }

    Member memberByEmail(String email) {
        return members.values().stream().filter(m -> m.email().equalsIgnoreCase(String.valueOf(email))).findFirst().orElse(null);
    }

    boolean canSee(Project p, int member) {
        return "public".equals(p.privacy) || p.roles.containsKey(member);
    }

    boolean may(Project p, int member, String permission) {
        Integer role = p.roles.get(member);
        return role != null && Arrays.asList(ROLES[role]).subList(1, ROLES[role].length).contains(permission);
    }

    int tagId(String name) {
        if (!tagNames.contains(name)) {
            tagNames.add(name);
        }
        return tagNames.indexOf(name) + 1;
    }

    List<FileRec> associated(FileRec parent) {
        return files.values().stream().filter(f -> f.parentFileId() == parent.id()).toList();
    }

    boolean is3d(FileRec f) {
        return f.name().endsWith(".hsf") || associated(f).stream().anyMatch(c -> c.name().endsWith(".hsf"));
    }

    int countComments(Project p, boolean projectLevelOnly) {
        return (int) comments.values().stream().filter(c -> c.projectId() == p.id && (!projectLevelOnly || c.fileId() == 0)).count();
    }
}
