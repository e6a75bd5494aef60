package com.briverel.infrastructure.http.parser;

import android.util.Log;

import com.briverel.models.FileUpload;
import com.briverel.models.KeyValue;
import com.briverel.models.UploadSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the upload request responses
 */
public class UploadResponseParser {
    /**
     * Log entries from this class are tagged with ResponseParser's class name.
     */
    private final static String TAG = ResponseParser.class.getName();

    /**
     * @param content JSON representing information about the upload session
     * @return the upload session information
     */
    public static UploadSession parseUploadSession(String content) {
        // A missing id or file_size_limit makes the whole session result null.
        UploadSession result = new UploadSession();

        try {
            JSONObject contentJSON = new JSONObject(content);

            result.setId(contentJSON.getString("id"));
            result.setFileSizeLimit(contentJSON.getInt("file_size_limit"));
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing the upload session");
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * @param content JSON representing the response for adding a file to the upload session
     * @return parse the file response
     */
    public static FileUpload parseAddFileResponse(String content) {
        FileUpload fileUpload = new FileUpload();

        try {
            JSONObject contentJSON = new JSONObject(content);

            fileUpload.setFileId(contentJSON.getInt("file_id"));
            // parseMultipartFormData catches its own errors and returns null, so the fields can be null
            // while the rest of the response parses.
            fileUpload.setFormFields(parseMultipartFormData(contentJSON.getJSONArray("multipart_form_data")));
            fileUpload.setHttpMethod(contentJSON.getString("http_method"));
            fileUpload.setUrl(contentJSON.getString("url"));
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing the add file to upload session");
            e.printStackTrace();
            fileUpload = null;
        }

        return fileUpload;
    }

    /**
     * @param dataJSON contains the details about the multipart form data
     * @return the multipart form data in the form of a list
     */
    public static List parseMultipartFormData(JSONArray dataJSON) {
        // Pairs keep the order of the response array. One entry without name or value makes the
        // whole list null.
        List<KeyValue> multipartFormData = new ArrayList<KeyValue>();

        try {
            for (int i = 0; i < dataJSON.length(); i++) {
                JSONObject itemJSON = dataJSON.getJSONObject(i);
                KeyValue keyValue = new KeyValue();

                keyValue.setKey(itemJSON.getString("name"));
                keyValue.setValue(itemJSON.getString("value"));
                multipartFormData.add(keyValue);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed parsing the JSON response while parsing the multipart form data");
            e.printStackTrace();
            multipartFormData = null;
        }

        return multipartFormData;
    }
}
