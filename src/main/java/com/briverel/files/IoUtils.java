/*
 * Static helpers for streams, files, URIs and Play services. copyStream moves bytes between
 * streams the caller keeps open. readFileToString opens a file and delegates to
 * readStreamToString. The URI helpers turn URIs into paths or File objects. Apart from the log
 * tag, no state is kept between calls.
 */
package com.briverel.files;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class IoUtils
{
	private static final String TAG = IoUtils.class.getName();

	/**
	 * Neither stream is closed. Any exception is logged and rethrown, so a partial copy is never
	 * returned as complete.
	 */
	public static OutputStream copyStream(InputStream input, OutputStream output) throws IOException
	{
		try
		{
			byte[] buffer = new byte[1024];
			while (true)
			{
				// A read may return fewer than 1024 bytes, so exactly the count read is written;
				// -1 marks the end of the stream.
				int read = input.read(buffer, 0, 1024);
				if (read == -1)
					return output;
				output.write(buffer, 0, read);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Failed copying stream");
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Expects the provider to return a cursor with a _data column and at least one row;
	 * getColumnIndexOrThrow throws IllegalArgumentException if the column is missing.
	 */
	public static String getRealPathFromUri(Activity activity, Uri uri)
	{
		Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
		int columnIndex = cursor.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		String path = cursor.getString(columnIndex);
		cursor.close();
		return path;
	}

	public static boolean isGooglePlayServicesAvailable(Activity activity)
	{
		// True only when this check returns exactly ConnectionResult.SUCCESS.
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	public static boolean isMediaUri(String uri)
	{
		// A plain prefix test on the string, so only image content URIs on internal or external
		// storage count.
		return (uri.startsWith(MediaStore.Images.Media.INTERNAL_CONTENT_URI.toString())) || (uri.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
	}

	public static String readFileToString(File file)
	throws IOException
	{
		FileInputStream stream = new FileInputStream(file);
		try
		{
			return readStreamToString(stream);
		}
		finally
		{
			stream.close();
		}
	}

	public static String readStreamToString(InputStream stream)
	throws IOException
	{
		// Uses the default charset. readLine drops each line ending and a "\n" is appended to
		// every line, so "a\r\nb" returns "a\nb\n" and an empty stream returns "".
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder builder = new StringBuilder();
		while (true)
		{
			String line = reader.readLine();
			if (line == null)
				return builder.toString();
			builder.append(line).append("\n");
		}
	}

	/**
	 * Uses only the URI's path part and ignores its scheme; a null uri or a null path gives null.
	 */
	public static File uriToFile(Uri uri)
	{
		File file = null;
		if (uri != null)
		{
			String path = uri.getPath();
			if (path != null)
				file = new File(path);
		}
		return file;
	}
}
