/*
 * Part of the stand-in for the app's REST server (see StubServer), which cannot be had: writes what
 * it holds in the JSON shapes the app's parsers read.
 */
package com.briverel.stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON views of the Store. Every URL in them starts with the server's own base URL. */
final class Shapes {

    static final String API = "/api/v3/private/";

    private final Store s;
    private final String base;

    Shapes(Store store, String base) {
        this.s = store;
        this.base = base;
    }

    /** ISO-8601 in UTC, e.g. 2014-03-05T14:07:59Z. */
    static String date(Date d) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(d);
    }

    private static Object orNull(Integer id) {
        return id == null || id == 0 ? JSONObject.NULL : id;
    }

    JSONObject user(int id) throws JSONException {
        return new JSONObject().put("id", id).put("name", s.members.get(id).name()).put("url", base + "/web/members/" + id)
            .put("avatar_url", base + API + "members/" + id + "/avatar");
    }

    JSONObject account(Store.Account a) throws JSONException {
        return new JSONObject().put("id", a.id()).put("email", a.email()).put("type", a.type()).put("status", a.status())
            .put("verified", a.verified()).put("team_id", orNull(a.teamId())).put("group_id", orNull(a.groupId()));
    }

    JSONObject projectItem(Store.Project p) throws JSONException {
        return new JSONObject().put("id", p.id).put("name", p.name).put("url", base + "/web/projects/" + p.id)
            .put("downloads_count", p.downloads).put("likes_count", p.likes.size())
            .put("comments_count", s.countComments(p, false)).put("project_comments_count", s.countComments(p, true))
            .put("default_rendering_url", base + "/content/projects/" + p.id + "/rendering").put("author", user(p.authorId))
            .put("created_at", date(p.created)).put("privacy", p.privacy);
    }

    /** The role is the asking member's role in the project, when there is one. */
    JSONObject projectDetails(Store.Project p, int member) throws JSONException {
        long snapshots = s.otherEvents.stream().filter(e -> e instanceof Store.Snapshot && e.projectId() == p.id).count();
        JSONObject o = projectItem(p).put("description", p.description).put("updated_at", date(p.updated))
            .put("renderings_count", snapshots).put("categories", tags(p.categories)).put("tags", tags(p.tags))
            .put("liked", p.likes.contains(member));
        Integer role = p.roles.get(member);
        return role == null ? o : o.put("role", role(role));
    }

    JSONObject projectCreated(Store.Project p) throws JSONException {
        return new JSONObject().put("project", new JSONObject().put("member", user(p.authorId)).put("id", p.id)
            .put("created_at", date(p.created)).put("updated_at", date(p.updated)).put("description", p.description)
            .put("name", p.name));
    }

    private JSONArray tags(List<String> names) throws JSONException {
        JSONArray a = new JSONArray();
        for (String name : names) {
            a.put(new JSONObject().put("id", s.tagId(name)).put("name", name).put("description", ""));
        }
        return a;
    }

    private JSONObject role(int id) throws JSONException {
        return new JSONObject().put("id", id).put("name", Store.ROLES[id][0])
            .put("permissions", new JSONArray(List.of(Store.ROLES[id]).subList(1, Store.ROLES[id].length)));
    }

    private JSONObject folder(Store.Folder f) throws JSONException {
        return new JSONObject().put("folder_id", f.id()).put("folder_name", f.name()).put("parent_folder_id", orNull(f.parentId()))
            .put("updated_at", date(f.updated())).put("owner_id", f.ownerId());
    }

    /** The folder with flat lists of every folder and file below it (associated files only inside their file). */
    JSONObject folderTree(Store.Folder root, boolean associated) throws JSONException {
        JSONArray folders = new JSONArray(), files = new JSONArray();
        List<Store.Folder> todo = new ArrayList<>(List.of(root));
        for (int i = 0; i < todo.size(); i++) {
            int id = todo.get(i).id();
            for (Store.Folder f : s.folders.values()) {
                if (f.parentId() == id) {
                    todo.add(f);
                    folders.put(folder(f));
                }
            }
            for (Store.FileRec f : s.files.values()) {
                if (f.folderId() == id && f.parentFileId() == 0) {
                    files.put(file(f, associated));
                }
            }
        }
        return folder(root).put("folders", folders).put("files", files);
    }

    private String uri(int fileId, String name) {
        return base + "/content/files/" + fileId + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private String webUri(int projectId, int fileId) {
        return base + "/web/projects/" + projectId + "/files/" + fileId;
    }

    /** Content of public projects is open; that of private ones needs the OAuth token. */
    private String authentication(int projectId) {
        return "public".equals(s.projects.get(projectId).privacy) ? "none" : "oauth";
    }

    JSONObject file(Store.FileRec f, boolean associated) throws JSONException {
        JSONObject o = new JSONObject().put("file_id", f.id()).put("file_name", f.name()).put("folder_id", f.folderId())
            .put("owner_id", f.ownerId()).put("updated", date(f.updated())).put("web_uri", webUri(f.projectId(), f.id()))
            .put("uri", uri(f.id(), f.name())).put("file_size", f.data().length)
            .put("authentication", authentication(f.projectId())).put("viewable_3d", s.is3d(f));
        return associated ? o.put("associated_files", associated(f)) : o;
    }

    private JSONArray associated(Store.FileRec parent) throws JSONException {
        JSONArray a = new JSONArray();
        for (Store.FileRec f : s.associated(parent)) {
            a.put(new JSONObject().put("name", f.name()).put("size", f.data().length).put("type", f.type())
                .put("uri", uri(f.id(), f.name())).put("authentication", authentication(f.projectId())));
        }
        return a;
    }

    /** software names the viewable format: application/x-hsf when there is a 3D model, else the file's type. */
    JSONObject fileDetails(Store.FileRec f, boolean associated, JSONArray comments) throws JSONException {
        JSONObject o = new JSONObject().put("id", f.id()).put("name", f.name()).put("updated", date(f.updated()))
            .put("web_uri", webUri(f.projectId(), f.id())).put("uri", uri(f.id(), f.name()))
            .put("authentication", authentication(f.projectId())).put("folder_id", f.folderId()).put("size", f.data().length)
            .put("author", user(f.ownerId())).put("version", 1).put("software", s.is3d(f) ? "application/x-hsf" : f.type())
            .put("viewable_3d", s.is3d(f)).put("comments", comments);
        return associated ? o.put("associated_files", associated(f)) : o;
    }

    /** Replies are nested under "comments", oldest first. */
    JSONObject comment(Store.Comment c) throws JSONException {
        JSONArray replies = new JSONArray();
        for (Store.Comment r : s.comments.values()) {
            if (r.parentId() == c.id()) {
                replies.put(comment(r));
            }
        }
        return new JSONObject().put("id", c.id()).put("created_at", date(c.created())).put("updated_at", date(c.created()))
            .put("author", user(c.authorId())).put("message", c.message()).put("parent_id", orNull(c.parentId()))
            .put("file_id", orNull(c.fileId())).put("comments", replies);
    }

    JSONObject snapshot(Store.Snapshot n) throws JSONException {
        JSONArray changes = new JSONArray();
        JSONObject o = new JSONObject().put("added_count", 0).put("updated_count", 0).put("moved_count", 0).put("deleted_count", 0);
        for (Store.Change c : n.changes()) {
            o.put(c.type() + "_count", o.getInt(c.type() + "_count") + 1);
            Store.FileRec f = s.files.get(c.fileId());
            changes.put(new JSONObject().put("change_type", c.type()).put("id", c.fileId()).put("name", c.name())
                .put("web_uri", webUri(n.projectId(), c.fileId())).put("uri", uri(c.fileId(), c.name()))
                .put("authentication", authentication(n.projectId())).put("size", c.size())
                .put("associated_files", f == null ? null : associated(f)));
        }
        return o.put("id", n.id()).put("description", n.description()).put("changes_count", changes.length())
            .put("name", s.projects.get(n.projectId()).name).put("created_at", date(n.created())).put("author", user(n.authorId()))
            .put("changes", changes);
    }

    private JSONObject projectRecipient(int projectId) throws JSONException {
        Store.Project p = s.projects.get(projectId);
        return new JSONObject().put("id", p.id).put("name", p.name).put("type", "project").put("author", user(p.authorId));
    }

    /** A feed event for a comment (on the project or on a file), a snapshot or a role assignment. */
    JSONObject event(Store.Event e) throws JSONException {
        JSONObject o = new JSONObject().put("id", e.id()).put("action", "added");
        if (e instanceof Store.Comment c) {
            Store.FileRec f = s.files.get(c.fileId());
            JSONObject recipient = f == null ? projectRecipient(c.projectId())
                : new JSONObject().put("id", f.id()).put("name", f.name()).put("type", "file").put("author", user(f.ownerId()))
                    .put("associated_files", associated(f)).put("file_type", f.type())
                    .put("authentication", authentication(f.projectId())).put("uri", uri(f.id(), f.name()));
            return o.put("resource", "comment").put("recipient", recipient).put("comment", comment(c));
        }
        o.put("recipient", projectRecipient(e.projectId()));
        if (e instanceof Store.Snapshot n) {
            return o.put("resource", "snapshot").put("snapshot", snapshot(n));
        }
        Store.Assignment a = (Store.Assignment) e;
        return o.put("resource", "role_assignment").put("role_assignment", new JSONObject().put("id", a.id())
            .put("author", user(a.authorId())).put("created_at", date(a.created())).put("assigned_to", user(a.assigneeId()))
            .put("role", role(a.roleId())));
    }
}
