package com.briverel.infrastructure.http.parser;

import android.util.Log;

import com.briverel.files.FileOpener;
import com.briverel.models.FeedRecipient;
import com.briverel.models.ActivityItem;
import com.briverel.models.ActivityItems;
import com.briverel.models.AddKind;
import com.briverel.models.ChangeType;
import com.briverel.models.Comment;
import com.briverel.models.CommentBody;
import com.briverel.models.EventCategory;
import com.briverel.models.ExtendedActivity;
import com.briverel.models.File;
import com.briverel.models.FileDetails;
import com.briverel.models.Folder;
import com.briverel.models.ObjectType;
import com.briverel.models.Project;
import com.briverel.models.Role;
import com.briverel.models.RoleMembership;
import com.briverel.models.Snapshot;
import com.briverel.models.SnapshotChange;
import com.briverel.models.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class that handles the parsing for responses in each part of the application
 */
public class ResponseParser {
    private final static String TAG = ResponseParser.class.getName();

    /**
     * @param content JSON string that represents the project feed
     * @return the list of feed items found in the project feed
     */
    public static List parseFeed(String content) {
        // Returns null on a JSON failure and an empty list for an empty array. Any entry with a
        // missing key aborts the whole feed rather than being skipped.
        List feed = null;
        List<ActivityItem> activityItemses = new ArrayList<ActivityItem>();
        JSONObject feedProjectJSON;

        try {
            JSONArray feedItems = new JSONArray(content);
            for (int i = 0; i < feedItems.length(); i++) {
                feedProjectJSON = feedItems.getJSONObject(i);
                ActivityItem activityItem = new ActivityItem();

                activityItem.setId(feedProjectJSON.getInt("id"));
                // Upper-casing with Locale.US keeps enum matching independent of the device
                // language, whose case rules can change letters such as i. A value with no
                // matching constant throws IllegalArgumentException, which the JSONException
                // handler does not catch.
                activityItem.setAction(AddKind.valueOf(feedProjectJSON.getString("action").toUpperCase(Locale.US)));
                activityItem.setCategory(EventCategory.valueOf(feedProjectJSON.getString("resource").toUpperCase(Locale.US)));
                activityItem.setActivity(parseFeedRecipient(feedProjectJSON.getJSONObject("recipient")));

                // Only these four categories carry a nested object under their own key; other
                // categories keep just the recipient. When the pin or snapshot parser fails, it
                // returns null and the item is kept with that null field.
                switch (activityItem.getCategory()) {
                    case PIN:
                        activityItem.setChange(parsePin(feedProjectJSON.getJSONObject("pin")));
                        break;
                    case SNAPSHOT:
                        activityItem.setSnapshot(parseSnapshot(feedProjectJSON.getJSONObject("snapshot")));
                        break;
                    case COMMENT:
                        activityItem.setComment(CommentParser.parseComment(feedProjectJSON.getJSONObject("comment")));
                        break;
                    case ROLE_ASSIGNMENT:
                        activityItem.setRoleMembership(parseRoleAssignment(feedProjectJSON.getJSONObject("role_assignment")));
                        break;
                    default:
                        break;
                }

                if (activityItem != null) {
                    activityItemses.add(activityItem);
                }
            }
            feed = activityItemses;
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while fetching the project feed");
            e.printStackTrace();
        }
        return feed;
    }

    /**
     * @param content JSON string that represents the list of projects
     * @return the list of projects found on the server or simply returns an empty list
     */
    public static List parseProjects(String content) {
        List projects = null;

        // Only the exact text "[]" yields an empty list. An array that parses to zero projects
        // under another spelling, such as "[ ]", falls through and returns null, the same as a
        // parse failure. content must not be null.
        if (content.equals("[]")) {
            //Returns an empty list
            projects = new ArrayList<Project>();
        } else {
            List<Project> projectList = new ArrayList<Project>();
            Project project;
            JSONArray jsonProjects;

            try {
                jsonProjects = new JSONArray(content);
                int projectsLength = jsonProjects.length();
                for (int i = 0; i < projectsLength; i++) {
                    // A project that fails to parse comes back null and is skipped, so one bad
                    // entry drops only itself.
                    project = parseProject(jsonProjects.getJSONObject(i));
                    if (project != null) {
                        projectList.add(project);
                    }
                }
                // If every entry failed, projects stays null rather than becoming an empty list.
                if (projectList.size() >= 1) {
                    projects = projectList;
                }
            } catch (JSONException e) {
                Log.e(TAG, "Failed parsing the JSON response while fetching projects list");
                e.printStackTrace();
            }
        }
        return projects;
    }

    /**
     * @param projectJSON JSON object from which is created a project
     * @return the parsed project
     */
    public static Project parseProject(JSONObject projectJSON) {
        Project project = new Project();

        try {
            JSONObject projectOwner;
            Date createdAt;

            project.setId(projectJSON.getInt("id"));
            project.setName(projectJSON.getString("name"));
            project.setUrl(projectJSON.getString("url"));
            project.setDownloadCount(projectJSON.getInt("downloads_count"));
            project.setLikeCount(projectJSON.getInt("likes_count"));
            project.setCommentCount(projectJSON.getInt("comments_count"));
            project.setProjectCommentCount(projectJSON.getInt("project_comments_count"));
            project.setThumbnailUrl(projectJSON.getString("default_rendering_url"));

            projectOwner = projectJSON.getJSONObject("author");
            project.setOwner(CommentParser.parseUser(projectOwner));

            createdAt = CommentParser.parseDate(projectJSON.getString("created_at"));
            project.setCreatedDate(createdAt);

            String privacy = projectJSON.getString("privacy");
            project.setVisibility(privacy);
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing a project");
            e.printStackTrace();
            project = null;
        }
        return project;
    }

    /**
     * Parse the received project's details JSON as a Project pojo
     *
     * @param content JSON string that represents the project's details
     * @return the project's details
     */
    public static Project parseProjectDetails(String content) {
        Project projectDetails = new Project();

        try {
            JSONObject contentJSON = new JSONObject(content);

            projectDetails.setId(contentJSON.getInt("id"));
            projectDetails.setName(contentJSON.getString("name"));
            projectDetails.setUrl(contentJSON.getString("url"));
            projectDetails.setDescription(contentJSON.getString("description"));
            projectDetails.setCreatedDate(CommentParser.parseDate(contentJSON.getString("created_at")));
            projectDetails.setUpdatedDate(CommentParser.parseDate(contentJSON.getString("updated_at")));
            projectDetails.setVisibility(contentJSON.getString("privacy"));
            projectDetails.setOwner(CommentParser.parseUser(contentJSON.getJSONObject("author")));
            projectDetails.setDownloadCount(contentJSON.getInt("downloads_count"));
            projectDetails.setLikeCount(contentJSON.getInt("likes_count"));
            projectDetails.setDownloadCount(contentJSON.getInt("downloads_count"));
            projectDetails.setRenderingCount(contentJSON.getInt("renderings_count"));
            projectDetails.setCommentCount(contentJSON.getInt("comments_count"));
            projectDetails.setThumbnailUrl(contentJSON.getString("default_rendering_url"));
            projectDetails.setProjectCommentCount(contentJSON.getInt("project_comments_count"));
            projectDetails.setCategories(CommentParser.parseCategories(contentJSON.getJSONArray("categories")));
            projectDetails.setTags(CommentParser.parseTags(contentJSON.getJSONArray("tags")));
            projectDetails.setLiked(contentJSON.getBoolean("liked"));

            // Visibility is set above before this check, so isPrivate reflects this response.
            // "role" is read only for private projects; public ones need not carry it. A private
            // project without "role" makes the whole result null.
            if (projectDetails.isPrivate()) {
                projectDetails.setRole(parseRole(contentJSON.getJSONObject("role")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response parsing project details");
            e.printStackTrace();
            projectDetails = null;
        }
        return projectDetails;
    }

    /**
     * @param jsonRole JSON representing a role
     * @return the role from the provided JSON
     */
    private static Role parseRole(JSONObject jsonRole) {
        Role result = new Role();

        try {
            result.setId(jsonRole.getInt("id"));
            result.setName(jsonRole.getString("name"));

            // "permissions" is optional. When it is absent, setPermissions is never called, which
            // is not the same as setting an empty list.
            if (jsonRole.has("permissions")) {
                List<String> permissions = new ArrayList<String>();

                for (int i = 0; i < jsonRole.getJSONArray("permissions").length(); i++) {
                    permissions.add((String)jsonRole.getJSONArray("permissions").getString(i));
                }
                result.setPermissions(permissions);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON role");
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * @param content JSON string that represents the contents of a folder (subfolders and files)
     * @return the folder holding the subfolders and files that it contains
     */
    public static Folder parseFolderContents(String content) {
        Folder folder = new Folder();

        try {
            JSONObject contentJSON = new JSONObject(content);
            JSONArray folders = contentJSON.getJSONArray("folders");
            JSONArray files = contentJSON.getJSONArray("files");

            // The response object doubles as the root folder. Its own folder_id, folder_name,
            // updated_at and owner_id describe it. "folders" and "files" are flat lists for the
            // whole tree, which parseFolder regroups by parent id.
            folder = parseFolder(contentJSON, files, folders);
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while fetching folders content");
            e.printStackTrace();
            folder = null;
        }
        return folder;
    }

    /**
     * @param content JSON string that represents the file's content
     * @return the file's data
     */
    public static FileDetails parseFileDetails(String content) {
        FileDetails result = new FileDetails();

        try {
            JSONObject contentJSON = new JSONObject(content);

            result.setId(contentJSON.getInt("id"));
            result.setName(contentJSON.getString("name"));
            // The file type is derived from the name's extension, so it is read from "name" rather
            // than from a separate field.
            result.setFileType(FileOpener.getFileTypeForExtension(contentJSON.getString("name")));
            result.setUpdatedAt(CommentParser.parseDate(contentJSON.getString("updated")));
            result.setPath(contentJSON.getString("web_uri"));
            result.setUri(contentJSON.getString("uri"));
            result.setAuthentication(contentJSON.getString("authentication"));
            result.setFolderId(contentJSON.getInt("folder_id"));
            result.setSize(contentJSON.getInt("size"));
            result.setUser(CommentParser.parseUser(contentJSON.getJSONObject("author")));
            result.setRevision(contentJSON.getInt("version"));

            result.setSoftware(contentJSON.getString("software"));

            result.setViewable3d(contentJSON.getBoolean("viewable_3d"));

            // isNull is true for both a missing key and an explicit null, so either one skips
            // associated files.
            if (!contentJSON.isNull("associated_files")) {
                result.setChildren(parseAssociatedFiles(contentJSON.getJSONArray("associated_files")));
            }

            // "comments" is optional, but a present value that is not an array makes the whole
            // details object null.
            if (contentJSON.has("comments")) {
                List<Comment> fileComments = new ArrayList<Comment>();
                JSONArray comments = contentJSON.getJSONArray("comments");

                for (int i = 0; i < comments.length(); i++) {
                    fileComments.add(CommentParser.parseComment(comments.getJSONObject(i)));
                }

                result.setComments(fileComments);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while fetching file details");
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * @param comment comment from which the model JSON string representation is created
     * @return the JSON string representation for a Comment
     */
    public static String commentToJson(Comment comment) {
        JSONObject commentJSON = null;
        String result = null;

        try {
            commentJSON = new JSONObject();
            // The body list is stored as a JSON string, not a nested array, so it arrives escaped
            // inside the outer object, e.g. "message":"[{\"type\":...}]".
            commentJSON.put("message", serializeCommentBodies(comment.getBodies()));

            // Only positive ids are sent; zero or a negative value leaves the key out entirely.
            if (comment.getParentId() > 0) {
                commentJSON.put("parent_id", comment.getParentId());
            }

            if (comment.getFileId() > 0) {
                commentJSON.put("file_id", comment.getFileId());
            }

            result = commentJSON.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing a list of comment bodies");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param commentList list of CommentBody objects from which the JSON is created
     * @return the JSON representation for a list of CommentBodies
     */
    private static String serializeCommentBodies(List<CommentBody> commentList) {
        JSONObject commentBodyJSON = null;
        JSONArray commentBodies = null;
        String result = null;

        try {
            commentBodies = new JSONArray();

            // An empty body list yields "[]". A null list throws NullPointerException, which the
            // JSONException handler does not catch.
            for (CommentBody body : commentList) {
                commentBodyJSON = new JSONObject();
                commentBodyJSON.put("type", body.getType().getValue());

                if (body.getValue() != null) {
                    commentBodyJSON.put("value", body.getValue());
                }

                // Text and value share the "value" key, so when both are non-null the text
                // overwrites the value.
                if (body.getText() != null) {
                    commentBodyJSON.put("value", body.getText());
                }

                commentBodies.put(commentBodyJSON);
            }
            result = commentBodies.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing a list of comment bodies");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Updates a comment object with the created date and id after the response is received
     * @param content JSON from which the response is parsed
     * @param comment comment to be updated
     * @return a comment with the id and created date properties set
     */
    public static Comment applyCommentResponse(String content, Comment comment) {
        // The passed comment is updated in place and returned. On failure null is returned, but
        // the created and updated dates may already have been set on the original object if only
        // "id" was missing.
        try {
            JSONObject commentJSON = new JSONObject(content);
            JSONObject commentEntry = commentJSON.getJSONObject("comment");

            comment.setCreatedAt(CommentParser.parseDate(commentEntry.getString("created_at")));
            comment.setUpdatedAt(CommentParser.parseDate(commentEntry.getString("created_at")));
            comment.setId(commentEntry.getInt("id"));
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing a list of comment bodies");
            e.printStackTrace();
            comment = null;
        }
        return comment;
    }

    /**
     * Parses a Project entry wrapped in a "project" object, with its description
     * @param content JSON string representation of a project
     * @return the parsed project
     */
    public static Project parseProjectWrapper(String content) {
        Project project = new Project();

        try {
            JSONObject contentJSON = new JSONObject(content);
            JSONObject projectJSON = contentJSON.getJSONObject("project");

            project.setOwner(CommentParser.parseUser(projectJSON.getJSONObject("member")));
            project.setId(projectJSON.getInt("id"));
            project.setCreatedDate(CommentParser.parseDate(projectJSON.getString("created_at")));
            project.setUpdatedDate(CommentParser.parseDate(projectJSON.getString("updated_at")));
            project.setDescription(projectJSON.getString("description"));
            project.setName(projectJSON.getString("name"));
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing a list of comment bodies");
            e.printStackTrace();
            project = null;
        }
        return project;
    }

    /**
     * @param content Json string containing the list of project comments
     * @return the list of project comments
     */
    public static List parseProjectComments(String content) {
        // An empty array yields an empty list. Any entry with a JSON error makes
        // the whole result null.
        List<Comment> comments = new ArrayList<Comment>();

        try {
            JSONArray commentsJSON = new JSONArray(content);

            for (int i = 0; i < commentsJSON.length(); i++) {
                comments.add(CommentParser.parseComment(commentsJSON.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON response for list of project comments");
            e.printStackTrace();
            comments = null;
        }
        return comments;
    }

    /**
     * @param content Json string to be parsed
     * @return the created folder
     */
    public static Folder parseCreatedFolder(String content) {
        Folder createdFolder = new Folder();

        try {
            JSONObject folderJSON = new JSONObject(content);

            createdFolder.setId(folderJSON.getInt("id"));
            createdFolder.setName(folderJSON.getString("name"));
            createdFolder.setParentId(folderJSON.getInt("parent_folder_id"));
            createdFolder.setCreatedAt(CommentParser.parseDate(folderJSON.getString("updated")));
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON response for creating folders.");
            e.printStackTrace();
            createdFolder = null;
        }
        return createdFolder;
    }

    /**
     * @param fileJSON contains the json to parse
     * @return the parsed file
     */
    public static File parseFile(JSONObject fileJSON) {
        File result = new File();

        try {
            // authentication is optional; when it is null or absent, setAuthentication is not called.
            if (!fileJSON.isNull("authentication")) {
                result.setAuthentication(fileJSON.getString("authentication"));
            }

            result.setFileType(FileOpener.getFileTypeForExtension(fileJSON.getString("file_name")));
            result.setFolderId(fileJSON.getInt("folder_id"));
            result.setId(fileJSON.getInt("file_id"));
            result.setName(fileJSON.getString("file_name"));

            User owner = new User();
            // Only the owner's id is known here, so the owner is a User with just that field set.
            owner.setId(fileJSON.getInt("owner_id"));
            result.setUser(owner);

            result.setCreatedAt(CommentParser.parseDate(fileJSON.getString("updated")));

            if (!fileJSON.isNull("web_uri")) {
                result.setPath(fileJSON.getString("web_uri"));
            }

            result.setUri(fileJSON.getString("uri"));

            // A missing or null file_size becomes 0, so the size always has a value.
            if (!fileJSON.isNull("file_size")) {
                result.setSize(fileJSON.getInt("file_size"));
            } else {
                result.setSize(0);
            }

            if(!fileJSON.isNull("associated_files")) {
                result.setChildren(parseAssociatedFiles(fileJSON.getJSONArray("associated_files")));
            }

            // viewable_3d may be absent. has() is true for an explicit null, though, and
            // getBoolean rejects null, failing the whole file.
            if (fileJSON.has("viewable_3d")) {
                result.setViewable3d(fileJSON.getBoolean("viewable_3d"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for parsing file");
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * @param childFileJSON contains the associated file JSON
     * @return the File equivalent of the provided associated file
     */
    private static File parseAssociatedFile(JSONObject childFileJSON) {
        File file = new File();

        try {
            file.setName(childFileJSON.getString("name"));
            file.setSize(childFileJSON.getInt("size"));
            file.setFileType(childFileJSON.getString("type"));
            file.setUri(childFileJSON.getString("uri"));
            file.setAuthentication(childFileJSON.getString("authentication"));
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for parsing associated files");
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Parses a folder entry as a Folder object
     * @param parentFolderJSON contains the main folder details
     * @param filesJSON the JSONArray containing all files
     * @param foldersJSON the JSONArray containing all folders
     * @return the parsed folder
     */
    private static Folder parseFolder(JSONObject parentFolderJSON, JSONArray filesJSON, JSONArray foldersJSON) {
        Folder folder = new Folder();

        try {
            folder.setId(parentFolderJSON.getInt("folder_id"));
            folder.setName(parentFolderJSON.getString("folder_name"));

            // The root normally has a null parent, and for it setParentId is never called.
            if(!parentFolderJSON.isNull("parent_folder_id")) {
                folder.setParentId(parentFolderJSON.getInt("parent_folder_id"));
            }

            folder.setCreatedAt(CommentParser.parseDate(parentFolderJSON.getString("updated_at")));

            User owner = new User();
            owner.setId(parentFolderJSON.getInt("owner_id"));
            folder.setUser(owner);

            // Subfolders are built before this folder's files. A JSONException inside either
            // helper is caught there and yields a null list rather than failing this folder.
            List<Folder> subfolders = parseSubfolders(folder.getId(), filesJSON, foldersJSON);
            List<File> files = parseFolderFiles(folder, filesJSON);

            folder.setFolders(subfolders);
            folder.setFiles(files);
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for parsing folder");
            e.printStackTrace();
            folder = null;
        }
        return folder;
    }

    /**
     * @param folder the folder from which will be loaded the files
     * @param filesJSON the files
     * @return files found in the specified folder
     */
    private static List parseFolderFiles(Folder folder, JSONArray filesJSON) {
        List<File> files = new ArrayList<File>();

        try {
            int count = filesJSON.length();

            for (int i = 0; i < count; i++) {
                JSONObject fileJSON = filesJSON.getJSONObject(i);
                // Every file entry in the shared array must carry an integer folder_id. One entry
                // without it makes the file list null for every folder that scans it.
                int folderId = fileJSON.getInt("folder_id");

                //we only want the files in the current subfolder
                if (folder.getId() == folderId) {
                    // parseFile returns null for a bad entry, and that null is still added, so
                    // callers may find null elements in the list.
                    File file = parseFile(fileJSON);
                    files.add(file);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for loading files");
            e.printStackTrace();
            files = null;
        }
        return files;
    }

    /**
     * @param folderId the parent folder id from which we want to load the children subfolders
     * @param filesJSON the files JSONArray
     * @param foldersJSON the folder JSONArray
     * @return a list of subfolders that are contained within the provided folderId
     */
    private static List parseSubfolders(int folderId, JSONArray filesJSON, JSONArray foldersJSON) {
        List<Folder> subfolders = new ArrayList<Folder>();

        try {
            int count = foldersJSON.length();

            for (int i = 0; i < count; i++) {
                JSONObject folderJSON = foldersJSON.getJSONObject(i);

                // Entries with a null or absent parent_folder_id are top level and never become
                // anyone's subfolder.
                if (!folderJSON.isNull("parent_folder_id")) {
                    //load subfolders for the currently selected folder
                    if (folderId == folderJSON.getInt("parent_folder_id")) {
                        // Recursion rescans both flat arrays for every subfolder, so work grows
                        // with folders times (folders plus files). Parent ids must form a tree; a
                        // folder that is its own ancestor recurses until the stack overflows.
                        Folder subfolder = parseFolder(folderJSON, filesJSON, foldersJSON);

                        subfolders.add(subfolder);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for loading folders");
            e.printStackTrace();
            subfolders = null;
        }
        return subfolders;
    }

    /**
     * @param associatedFilesJSON JSONArray containing the associated files
     * @return the list of associated files
     */
    private static List parseAssociatedFiles(JSONArray associatedFilesJSON) {
        List<File> files = new ArrayList<File>();

        try {
            for (int i = 0; i < associatedFilesJSON.length(); i++) {
                // An associated file missing any of its five keys comes back null and is still
                // added.
                File file = parseAssociatedFile(associatedFilesJSON.getJSONObject(i));
                files.add(file);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for loading associated files");
            e.printStackTrace();
            files = null;
        }
        return files;
    }


    /**
     * @param snapshotJSON JSON object representing a snapshot
     * @return the parsed snapshot
     */
    public static Snapshot parseSnapshot(JSONObject snapshotJSON) {
        Snapshot result = new Snapshot();

        try {
            result.setId(snapshotJSON.getInt("id"));
            result.setDescription(snapshotJSON.getString("description"));

            // The count fields are optional; an absent one leaves its setter uncalled.
            if (snapshotJSON.has("changes_count")) {
                result.setChangesCount(snapshotJSON.getInt("changes_count"));
            }

            if (snapshotJSON.has("added_count")) {
                result.setAddedCount(snapshotJSON.getInt("added_count"));
            }

            if (snapshotJSON.has("updated_count")) {
                result.setUpdatedCount(snapshotJSON.getInt("updated_count"));
            }

            if (snapshotJSON.has("moved_count")) {
                result.setMovedCount(snapshotJSON.getInt("moved_count"));
            }

            if (snapshotJSON.has("deleted_count")) {
                result.setDeletedCount(snapshotJSON.getInt("deleted_count"));
            }

            result.setName(snapshotJSON.getString("name"));
            result.setUpdatedAt(CommentParser.parseDate(snapshotJSON.getString("created_at")));
            result.setUser(CommentParser.parseUser(snapshotJSON.getJSONObject("author")));

            List<SnapshotChange> changes = new ArrayList<SnapshotChange>();
            // "changes" is required; without it the whole snapshot becomes null.
            JSONArray changesJSON = snapshotJSON.getJSONArray("changes");

            for (int i = 0; i < changesJSON.length(); i++) {
                // A change that fails to parse is kept as a null element.
                SnapshotChange change = parseSnapshotChange(changesJSON.getJSONObject(i));
                changes.add(change);
            }
            result.setChanges(changes);
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for parsing snapshots");
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * @param changeJSON JSON object representing a snapshot change
     * @return the parsed snapshot change
     */
    private static SnapshotChange parseSnapshotChange(JSONObject changeJSON) {
        SnapshotChange result = new SnapshotChange();

        try {
            // The same Locale.US rule applies. An unknown change_type throws
            // IllegalArgumentException past the handler.
            result.setChangeType(ChangeType.valueOf(changeJSON.getString("change_type").toUpperCase(Locale.US)));

            File associatedFile = new File();
            associatedFile.setId(changeJSON.getInt("id"));
            associatedFile.setName(changeJSON.getString("name"));
            associatedFile.setFileType(FileOpener.getFileTypeForExtension(associatedFile.getName()));
            associatedFile.setPath(changeJSON.getString("web_uri"));
            associatedFile.setUri(changeJSON.getString("uri"));
            associatedFile.setAuthentication(changeJSON.getString("authentication"));


            // A missing or a null size both leave the height unset.
            if (changeJSON.has("size")) {
                if (!changeJSON.isNull("size")) {
                    associatedFile.setSize(changeJSON.getInt("size"));
                }
            }

            if (changeJSON.has("associated_files")) {
                associatedFile.setChildren(parseAssociatedFiles(changeJSON.getJSONArray("associated_files")));
            }

            result.setFile(associatedFile);

        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for parsing snapshot change");
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * @param roleAssignmentJSON JSON object representing a role assignment
     * @return parsed RoleAssignment
     */
    private static RoleMembership parseRoleAssignment(JSONObject roleAssignmentJSON) {
        RoleMembership result = new RoleMembership();

        try {
            result.setId(roleAssignmentJSON.getInt("id"));
            result.setUser(CommentParser.parseUser(roleAssignmentJSON.getJSONObject("author")));
            result.setUpdatedAt(CommentParser.parseDate(roleAssignmentJSON.getString("created_at")));
            result.setAssignee(CommentParser.parseUser(roleAssignmentJSON.getJSONObject("assigned_to")));
            // parseRole returns null when the role lacks id or name, so the membership can end up
            // with a null role.
            result.setRole(parseRole(roleAssignmentJSON.getJSONObject("role")));
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing Role Assignment");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @param pinJSON JSON object representing a pin
     * @return parsed Pin
     */
    private static ActivityItems parsePin(JSONObject pinJSON) {
        ActivityItems result = new ActivityItems();

        try {
            result.setId(pinJSON.getInt("id"));
            result.setCreatedAt(CommentParser.parseDate(pinJSON.getString("created_at")));
            result.setName(pinJSON.getString("name"));
            result.setUser(CommentParser.parseUser(pinJSON.getJSONObject("author")));

            List<Comment> commentList = new ArrayList<Comment>();
            // "comments" is required. Without it the pin is null, and parseFeed stores that null
            // as the item's change.
            JSONArray commentJSONs = pinJSON.getJSONArray("comments");

            for (int i = 0; i < commentJSONs.length(); i++) {
                commentList.add(CommentParser.parseComment(commentJSONs.getJSONObject(i)));
            }

            result.setItems(commentList);
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for parsing pin");
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * @param resourceJSON JSON containing the feed recipient and its type
     * @return the parsed feed recipient
     */
    private static FeedRecipient parseFeedRecipient(JSONObject resourceJSON) {
        FeedRecipient entry;
        ExtendedActivity extendedActivity = new ExtendedActivity();

        try {
            extendedActivity.setId(resourceJSON.getInt("id"));
            extendedActivity.setName(resourceJSON.getString("name"));
            // An unknown type throws IllegalArgumentException, which escapes both this method and
            // parseFeed.
            extendedActivity.setType(ObjectType.valueOf(resourceJSON.getString("type").toUpperCase(Locale.US)));
            extendedActivity.setUser(CommentParser.parseUser(resourceJSON.getJSONObject("author")));

            if (!resourceJSON.isNull("associated_files")) {
                extendedActivity.setItems(parseAssociatedFiles(resourceJSON.getJSONArray("associated_files")));
            }

            // Only FILE recipients are read for file_type, authentication and uri, so other types
            // need not carry them. The type text is parsed again with the same rule, so an unknown
            // type has already thrown above.
            if (ObjectType.valueOf(resourceJSON.getString("type").toUpperCase(Locale.US)) == ObjectType.FILE) {
                extendedActivity.setFileType(resourceJSON.getString("file_type"));
                extendedActivity.setAuthentication(resourceJSON.getString("authentication"));
                extendedActivity.setUri(resourceJSON.getString("uri"));
            }
            entry = extendedActivity;
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing JSON for parsing Feed Recipient");
            e.printStackTrace();
            entry = null;
        }

        return entry;
    }
}
