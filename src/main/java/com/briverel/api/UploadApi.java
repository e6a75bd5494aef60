/*
 * Runs a file upload through the private REST API in steps that feed each other. openUploadSession
 * opens a session for a project. createUploadFile registers a file's metadata in that session and
 * gets back a storage URL and form fields. uploadFileContent posts the bytes to that URL.
 * attachStorageResponse hands the storage reply back to the file record. fetchUploadedFile then
 * reads the result. Each call builds its own RestClient, and a missing response body gives null,
 * false or an empty File rather than an exception.
 */
package com.briverel.api;

import android.util.Log;

import com.briverel.infrastructure.http.RestClient;
import com.briverel.infrastructure.http.parser.ResponseParser;
import com.briverel.infrastructure.http.parser.UploadResponseParser;
import com.briverel.models.EnabledFlag;
import com.briverel.models.File;
import com.briverel.models.FileUpload;
import com.briverel.models.KeyValue;
import com.briverel.models.UploadFile;
import com.briverel.models.UploadSession;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadApi
{
	private static final String TAG = UploadApi.class.getName();

	public static UploadSession openUploadSession(int id)
	{
		String uploadsResponse;
		// The project id sits in the path, and the POST body is an empty string, so the path alone
		// says where the session is opened.
		String url = "https://api.service.example/api/v3/private/projects/" + id + "/uploads";
		RestClient restClient;

		restClient = new RestClient();
		uploadsResponse = restClient.postJson(url, "");

		// A null response means no body came back; only a real body is handed to the parser.
		return uploadsResponse == null ? null : UploadResponseParser.parseUploadSession(uploadsResponse);
	}

	/**
	 * Registers file metadata under the session id. The returned FileUpload carries the
	 * storage URL in getUrl and the form fields in getFormFields.
	 */
	public static FileUpload createUploadFile(UploadSession upload, UploadFile fileMetaData)
	{
		String fileResponse;
		String url = "https://api.service.example/api/v3/private/uploads/" + upload.getId() + "/files";

		RestClient restClient = new RestClient();

		// The metadata is turned into JSON by JsonSerializer.fileToJson and sent as the request
		// body; the session id goes only in the path.
		fileResponse = restClient.postJson(url, JsonSerializer.fileToJson(fileMetaData));

		return fileResponse == null ? null : UploadResponseParser.parseAddFileResponse(fileResponse);
	}

	public static String uploadFileContent(FileUpload fileMetadata, UploadFile file)
	{
		String uploadUrl = fileMetadata.getUrl();

		RestClient restClient = new RestClient();
		// BROWSER_COMPATIBLE mode builds the form the way a browser would, with one part per
		// field.
		MultipartEntity stringParts = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		try
		{
			// Unchecked cast: getFormFields must hold only KeyValue entries.
			for (KeyValue pair : (List<KeyValue>) fileMetadata.getFormFields())
			{
				// Server-issued fields are added first, in list order, and the file part goes last
				// under the name "file".
				stringParts.addPart(pair.getKey(), new StringBody(pair.getValue()));
			}

			// file.getContentType() is passed as the FileBody content-type argument.
			FileBody fileBody = new FileBody(file.getFile(), file.getContentType());
			stringParts.addPart(new FormBodyPart("file", fileBody));

		}
		catch (UnsupportedEncodingException e)
		{
			// If a StringBody cannot be built, the trace is printed and whatever parts were
			// already added are still posted below.
			e.printStackTrace();
		}

		return restClient.postMultipart(uploadUrl, stringParts);
	}

	/**
	 * getFileId identifies the file record. Returns true only if the request succeeded and a body
	 * came back.
	 */
	public static boolean attachStorageResponse(UploadSession upload, FileUpload fileMetadata,
	        String storageResponse)
	{
		String postUrl = "https://api.service.example/api/v3/private/uploads/" + upload.getId() + "/files/"
		        + fileMetadata.getFileId();
		String body;
		RestClient restClient = new RestClient();

		// Each double quote becomes backslash-quote so the reply fits inside the JSON string built
		// next; for example a"b becomes a\"b. quoteReplacement is needed because a backslash is
		// special in a replacement string.
		storageResponse = storageResponse.replaceAll(Pattern.quote("\""),
		        Matcher.quoteReplacement("\\\""));
		body = "{ \"storage_response\":\"" + storageResponse + "\"}";

		String response = restClient.putJson(postUrl, body);
		// Both a success status and a non-null body are needed for true.
		return restClient.isSuccessful() && response != null;
	}

	public static File fetchUploadedFile(UploadSession upload, EnabledFlag details)
	{
		String responseText;
		String postUrl = "https://api.service.example/api/v3/private/uploads/" + upload.getId();
		RestClient restClient = new RestClient();

		List<NameValuePair> params = buildDetailsParams(details);

		responseText = restClient.putForm(postUrl, params);

		File result = new File();
		try
		{
			// The reply must be a JSON array; only its first object is parsed. On a JSONException
			// the empty File made above is returned.
			JSONArray array = new JSONArray(responseText);
			JSONObject jsonResponse = array.getJSONObject(0);
			result = ResponseParser.parseFile(jsonResponse);
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Failed parsing the JSON response while loading uploaded file back in");
			e.printStackTrace();
		}

		return result;
	}

	public static List buildDetailsParams(EnabledFlag details)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null flag adds no parameter and leaves an empty list; Boolean.TRUE adds details=true.
		if (details.getEnabled() != null)
			params.add(new BasicNameValuePair("details", String.valueOf(details.getEnabled())));
		return params;
	}

}
