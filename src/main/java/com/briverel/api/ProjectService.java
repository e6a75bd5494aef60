/*
 * REST calls for projects, folders, files, events, snapshots, comments and likes. Each public
 * method builds a new RestClient, turns any filter object into query pairs through a private build
 * method, and sends the request. A non-null body goes to ResponseParser or CommentParser. Most
 * methods return null for a null body, but getSnapshot and createProject always return an object.
 * createProject, likeProject and unlikeProject read the client's status after the call; because
 * each call has its own client, that status belongs to that one request.
 */
package com.briverel.api;

import android.util.Log;

import com.briverel.infrastructure.http.RestClient;
import com.briverel.infrastructure.http.parser.CommentParser;
import com.briverel.infrastructure.http.parser.ResponseParser;
import com.briverel.models.ChangeQuery;
import com.briverel.models.Comment;
import com.briverel.models.FileDetails;
import com.briverel.models.Folder;
import com.briverel.models.PagedChanges;
import com.briverel.models.Pager;
import com.briverel.models.Paging;
import com.briverel.models.Preferences;
import com.briverel.models.Project;
import com.briverel.models.ProjectFilter;
import com.briverel.models.Snapshot;
import com.briverel.models.value.ProjectHolder;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectService {

    private static final String TAG = ProjectService.class.getName();

    /**
     * The filter must be non-null, because buildProjectQuery calls its getters directly.
     */
    public static List getProjects(ProjectFilter filter) {
        RestClient client = new RestClient();
        String response = client.get("https://api.modelhub.example/api/v3/private/projects", buildProjectQuery(filter));
        List<Project> workbenchProjects = null;
        if (response != null) {
            workbenchProjects = ResponseParser.parseProjects(response);
            // A body of exactly "[]" replaces whatever parseProjects returned with a new empty
            // list. Callers can therefore tell an empty result (empty list) from a failed request
            // (null).
            if (response.equals("[]")) {
                workbenchProjects = new ArrayList<Project>();
            }
        }
        return workbenchProjects;
    }

    public static Project getProject(int projectId) {
        RestClient client = new RestClient();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        String response = client.get("https://api.modelhub.example/api/v3/private/projects/" + projectId, params);

        if (response != null) {
            return ResponseParser.parseProjectDetails(response);
        }
        return null;
    }

    public static Folder getFolders(int projectId, Integer parentId, Pager pager) {
        RestClient client = new RestClient();

        String url = "https://api.modelhub.example/api/v3/private/projects/" + projectId + "/folders";
        // A null parentId requests the project's top-level folders URL; otherwise the id is
        // appended. For example, project 7 with parent 3 requests .../projects/7/folders/3.
        if (null != parentId) {
            url += "/" + parentId;
        }
        String response = client.get(url, buildFolderQuery(pager));

        if (response != null) {
            return ResponseParser.parseFolderContents(response);
        }
        return null;
    }

    public static Folder createFolder(int projectId, Folder folder) {
        // The folder is sent as JSON with its name and parent id; the parsed created folder is
        // returned, or null when no body came back.
        String json = JsonSerializer.folderToJson(folder);

        RestClient client = new RestClient();
        String url = "https://api.modelhub.example/api/v3/private/projects/" + projectId + "/folders";
        String response = client.postJson(url, json);

        if (response != null) {
            return ResponseParser.parseCreatedFolder(response);
        }
        return null;
    }

    /**
     * Preferences must be non-null, because buildFileQuery reads it directly.
     */
    public static FileDetails getFile(int projectId, int fileId, Preferences preferences) {
        RestClient client = new RestClient();
        String response = client.get("https://api.modelhub.example/api/v3/private/projects/" + projectId + "/files/" + fileId,
            buildFileQuery(preferences));
        if (response != null) {
            return ResponseParser.parseFileDetails(response);
        }
        return null;
    }

    public static List getEvents(int projectId, PagedChanges filters) {
        RestClient client = new RestClient();
        // The associated_files=true flag is part of the URL itself, and the paging and change-type
        // pairs from buildEventQuery are sent alongside it.
        String response = client.get("https://api.modelhub.example/api/v3/private/projects/" + projectId
                + "/events?associated_files=true", buildEventQuery(filters));
        if (response != null) {
            return ResponseParser.parseFeed(response);
        }
        return null;
    }

    public static Snapshot getSnapshot(int projectId, int snapshotId, ChangeQuery filters) {
        // The result starts as an empty Snapshot, so a null body or a JSONException still returns
        // a non-null object; a null check cannot tell that case from a real snapshot.
        Snapshot snapshot = new Snapshot();

        RestClient client = new RestClient();
        String response = client.get("https://api.modelhub.example/api/v3/private/projects/" + projectId + "/snapshots/"
                + snapshotId, buildSnapshotQuery(filters));
        if (response != null) {
            try {
                snapshot = ResponseParser.parseSnapshot(new JSONObject(response));
            } catch (JSONException e) {
                Log.e(TAG, "Failed creating JSON Object from snapshot response");
                e.printStackTrace();
            }
        }
        return snapshot;
    }

    public static Comment createComment(int projectId, Comment comment) {
        RestClient client = new RestClient();

        // The comment is serialized by ResponseParser. The response is then applied back onto the
        // same Comment instance through applyCommentResponse, and that call's result is returned.
        String json = ResponseParser.commentToJson(comment);

        String response = client.postJson("https://api.modelhub.example/api/v3/private/projects/" + projectId + "/comments", json);

        if (response != null) {
            return ResponseParser.applyCommentResponse(response, comment);
        }
        return null;
    }

    public static ProjectHolder createProject(Project project) {
        // The holder is always returned. A success with a parsed project gets value 200 and a
        // thumbnail URL built from the new id. A 409 conflict gets value 409 and no project. Any
        // other failure leaves the holder as newly constructed.
        ProjectHolder createProjectResponse = new ProjectHolder();

        String json = JsonSerializer.projectToJson(project);
        RestClient client = new RestClient();
        String response = client.postJson("https://api.modelhub.example/api/v3/private/projects", json);
        // isSuccessful and getStatusCode report on the postJson just made with this client, so
        // they must come after it.
        if (client.isSuccessful()) {
            if (response != null) {
                createProjectResponse.setProject(ResponseParser.parseProjectWrapper(response));
                if (createProjectResponse.getProject() != null) {
                    createProjectResponse.setValue(HttpURLConnection.HTTP_OK);
                    // For example, a created project with id 42 gets .../projects/42/picture as
                    // its thumbnail URL.
                    String thumbnailUrl = "https://api.modelhub.example/api/v3/private/projects/" + createProjectResponse.getProject().getId() + "/picture";
                    createProjectResponse.getProject().setThumbnailUrl(thumbnailUrl);
                }
            }
        } else if (client.getStatusCode() == HttpURLConnection.HTTP_CONFLICT) {
            createProjectResponse.setValue(HttpURLConnection.HTTP_CONFLICT);
            createProjectResponse.setProject(null);
        }
        return createProjectResponse;
    }

    public static List getComments(int projectId, Paging paging) {
        String url = "https://api.modelhub.example/api/v3/private/projects/" + projectId + "/comments";
        RestClient client = new RestClient();
        String response = client.get(url, buildCommentQuery(paging));
        if (response != null) {
            return ResponseParser.parseProjectComments(response);
        }
        return null;
    }

    /**
     * A like is added with a POST carrying an empty form and removed with a DELETE on the same
     * URL. Both report true only with a successful status and a non-null body.
     */
    public static boolean likeProject(int projectId) {
        RestClient client = new RestClient();
        String url = "https://api.modelhub.example/api/v3/private/projects/" + projectId + "/likes";
        String response = client.postForm(url, new ArrayList<NameValuePair>());
        return client.isSuccessful() && (null != response);
    }

    public static boolean unlikeProject(int projectId) {
        RestClient client = new RestClient();
        String url = "https://api.modelhub.example/api/v3/private/projects/" + projectId + "/likes";
        String response = client.delete(url);
        return client.isSuccessful() && (null != response);
    }

    public static Comment getComment(int projectId, int commentId) {
        // Single comments are parsed by CommentParser, both here and for file comments under
        // .../files/{fileId}/comments/{commentId}.
        String url = "https://api.modelhub.example/api/v3/private/projects/" + projectId + "/comments" + "/" + commentId;
        RestClient client = new RestClient();
        String response = client.get(url, new ArrayList<NameValuePair>());
        if (response != null) {
            return CommentParser.parseComment(response);
        }
        return null;
    }

    public static Comment getFileComment(int projectId, int fileId, int commentId) {
        String url = "https://api.modelhub.example/api/v3/private/projects/" + projectId + "/files/" + fileId + "/comments" + "/"
                + commentId;
        RestClient client = new RestClient();
        String response = client.get(url, new ArrayList<NameValuePair>());
        if (response != null) {
            return CommentParser.parseComment(response);
        }
        return null;
    }

    /**
     * Each non-null filter field adds one pair, so an all-null filter sends no query. Enum-like
     * fields are sent through getValue, and the two date limits through formatDate as UTC minutes.
     */
    private static List buildProjectQuery(ProjectFilter params) {
        List queryParams = new ArrayList();
        if (params.getOwnerId() != null) {
            queryParams.add(new BasicNameValuePair("member_id", String.valueOf(params.getOwnerId())));
        }
        if (params.getVisibility() != null) {
            queryParams.add(new BasicNameValuePair("visibility", params.getVisibility().getValue()));
        }
        if (params.getMinLikes() != null) {
            queryParams.add(new BasicNameValuePair("min_likes", String.valueOf(params.getMinLikes())));
        }
        if (params.getSort() != null) {
            queryParams.add(new BasicNameValuePair("order_by", params.getSort().getValue()));
        }
        if (params.getLimit() != null) {
            queryParams.add(new BasicNameValuePair("page_size", String.valueOf(params.getLimit())));
        }
        if (params.getPage() != null) {
            queryParams.add(new BasicNameValuePair("page", String.valueOf(params.getPage())));
        }
        if (params.getCreatedAfter() != null) {
            queryParams.add(new BasicNameValuePair("created_after", formatDate(params.getCreatedAfter())));
        }
        if (params.getUpdatedAfter() != null) {
            queryParams.add(new BasicNameValuePair("updated_after", formatDate(params.getUpdatedAfter())));
        }
        if (params.getScope() != null) {
            queryParams.add(new BasicNameValuePair("ownership", String.valueOf(params.getScope().getValue())));
        }
        if (params.getQuery() != null) {
            queryParams.add(new BasicNameValuePair("query", String.valueOf(params.getQuery())));
        }
        if (params.getAccountId() != null) {
            queryParams.add(new BasicNameValuePair("account_id", String.valueOf(params.getAccountId())));
        }
        if (params.getType() != null) {
            queryParams.add(new BasicNameValuePair("account_type", String.valueOf(params.getType().getValue())));
        }
        return queryParams;
    }

    private static List buildSnapshotQuery(ChangeQuery filters) {
        List queryParams = new ArrayList();
        if (filters.getType() != null) {
            // The change type is sent as its toString form, lowercased.
            queryParams.add(new BasicNameValuePair("change_type", filters.getType().toString().toLowerCase()));
        }
        return queryParams;
    }

    private static List buildEventQuery(PagedChanges filters) {
        List queryParams = new ArrayList();
        if (filters.getPageSize() != null) {
            queryParams.add(new BasicNameValuePair("page_size", String.valueOf(filters.getPageSize())));
        }
        if (filters.getPage() != null) {
            queryParams.add(new BasicNameValuePair("page", String.valueOf(filters.getPage())));
        }
        if (filters.getChangeType() != null) {
            // Here the change type is the enum constant name, lowercased.
            queryParams.add(new BasicNameValuePair("change_type", filters.getChangeType().name().toLowerCase()));
        }
        return queryParams;
    }

    /**
     * include and the comment paging keys are sent only when include is exactly "comments", and
     * getPaging must then be non-null. associated_files is added only when includeAssociatedFiles
     * is set, so "false" is never sent.
     */
    private static List buildFileQuery(Preferences options) {
        List queryParams = new ArrayList();
        if ((options.getInclude() != null) && options.getInclude().equals("comments")) {
            // Each comment paging pair is added only when its value is non-null, so
            // include=comments can be sent with no paging at all.
            if (options.getPaging().getPageSize() != null) {
                queryParams.add(new BasicNameValuePair("comments_page_size", String.valueOf(options.getPaging()
                                                                                                   .getPageSize())));
            }
            if (options.getPaging().getPage() != null) {
                queryParams.add(new BasicNameValuePair("comments_page", String.valueOf(options.getPaging().getPage())));

            }
            queryParams.add(new BasicNameValuePair("include", String.valueOf(options.getInclude())));
        }
        if (options.isIncludeAssociatedFiles()) {
            queryParams.add(new BasicNameValuePair("associated_files",
                    String.valueOf(options.isIncludeAssociatedFiles() ? "true" : "false")));
        }
        return queryParams;
    }

    private static List buildCommentQuery(Paging paging) {
        List queryParams = new ArrayList();
        // page_size and page are each sent only when non-null; a Paging with both null sends an
        // empty query.
        if (paging.getPageSize() != null) {
            queryParams.add(new BasicNameValuePair("page_size", String.valueOf(paging.getPageSize())));
        }
        if (paging.getPage() != null) {
            queryParams.add(new BasicNameValuePair("page", String.valueOf(paging.getPage())));
        }
        return queryParams;
    }

    private static List buildFolderQuery(Pager paging) {
        List queryParams = new ArrayList();
        if (paging.getFileTypes() != null) {
            queryParams.add(new BasicNameValuePair("filelist_types", String.valueOf(paging.getFileTypes().getValue())));
        }
        if (paging.getPage() != null) {
            queryParams.add(new BasicNameValuePair("filelist_page", String.valueOf(paging.getPage())));
        }
        if (paging.getTotal() != null) {
            queryParams.add(new BasicNameValuePair("filelist_types", String.valueOf(paging.getTotal())));
        }

        // associated_files is always added: "true" when the pager is loaded and "false" otherwise.
        queryParams.add(new BasicNameValuePair("associated_files", String.valueOf(paging.isLoaded() ? "true"
                : "false")));
        return queryParams;
    }

    /**
     * Formats in UTC at minute precision with a literal Z, so seconds are dropped; for example,
     * 14:05:59 UTC becomes ...T14:05Z. A new SimpleDateFormat is built for each call because that
     * class is not thread-safe.
     */
    private static String formatDate(Date date) {
        TimeZone utcTZ = TimeZone.getTimeZone("UTC");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
        dateFormat.setTimeZone(utcTZ);
        return dateFormat.format(date);
    }

}
