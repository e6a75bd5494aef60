package com.briverel.api;

import android.util.Log;

import com.briverel.models.Folder;
import com.briverel.models.Project;
import com.briverel.models.UploadFile;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer {

    private final static String TAG = JsonSerializer.class.getName();

    /**
     * A JSONException is logged and the partly filled object is still returned, so callers may get
     * fewer keys. With no content type, content_type is omitted; with folder id 0, folder_id is omitted.
     */
    public static String fileToJson(UploadFile uploadFile) {
        JSONObject json = new JSONObject();

        try {
            json.put("file_name", uploadFile.getFileName());
            if (null != uploadFile.getContentType()) {
                json.put("content_type", uploadFile.getContentType());
            }
            if (0 != uploadFile.getFolderId()) {
                json.put("folder_id", uploadFile.getFolderId());
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed serialize the file into json string");
            e.printStackTrace();
        }

        return json.toString();
    }

    public static String folderToJson(Folder folder) {
        JSONObject json = new JSONObject();

        try {
            json.put("folder_name", folder.getName());
            json.put("parent_folder_id", folder.getParentId());
        } catch (JSONException e) {
            Log.e(TAG, "Failed serialize the folder into json string");
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * account_id is sent only when the account id is non-null. A null name, description or
     * visibility makes put drop that key rather than send null.
     */
    public static String projectToJson(Project project) {
        JSONObject json = new JSONObject();

        try {
            json.put("name", project.getName());
            json.put("description", project.getDescription());
            json.put("visibility", project.getVisibility());
            if (project.getAccountId() != null) {
                json.put("account_id", project.getAccountId());
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing project to json string");
            e.printStackTrace();
        }

        return json.toString();
    }

}
