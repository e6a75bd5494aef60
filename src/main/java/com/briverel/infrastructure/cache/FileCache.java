package com.briverel.infrastructure.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

public class FileCache {

	private static final String TAG = FileCache.class.getSimpleName();
	
	private static File cacheDir;
	
	public static void trimCache(final Context context) {
		// At most one file is removed per call, so a cache of 13 files needs 3 calls to get down
		// to 10.
		cacheDir = context.getDir("hsfcache", Context.MODE_PRIVATE);
		
		final int cacheLimit = 10; // The number of files were allowing in the cache
		final File[] filesList = cacheDir.listFiles();
		if(filesList != null && cacheLimit < filesList.length){
			// If there are more files in the cache than allowed, remove one
			Arrays.sort(filesList, new CacheFileComparator()); 
			
			// Remove the first file of the sorted list
			filesList[0].delete();
		} 
	}
	
	/**
	 * Shares the "hsfcache" directory that trimCache trims.
	 */
	public static File getHsfCacheFile(final Context context, final String key) throws UnsupportedEncodingException {
		
		return getFileInDir(context, key, "hsfcache");
	}
	
	public static File getCacheFile(final Context context, final String key) throws UnsupportedEncodingException {
		
		return getFileInDir(context, key, "cache");
	}	
	
	public static File getDownloadedFile(final Context context, final String key) throws UnsupportedEncodingException {
		Log.d(TAG,"getDownloadedFile - key: " + key);

		// Files here go in a BriveRel folder in external storage, outside the app's private
		// directories.
		final File downloadDir = new File(Environment.getExternalStorageDirectory() + "/BriveRel");
		downloadDir.mkdir();
		
		final File result = new File(downloadDir, encodeKey(key));
		result.setReadable(true);
		return result;
	}
	
	public static File getFileInDir(final Context context, final String key, final String dirName) throws UnsupportedEncodingException {
		Log.d(TAG,"getFile - key: " + key);
	
		// getDir creates the private directory if needed; a local, so threads asking for other
		// directories at once do not swap it.
		final File cacheDir = context.getDir(dirName, Context.MODE_PRIVATE);
		

		return new File(cacheDir, encodeKey(key));
	}

	private static String encodeKey(final String key)
			throws UnsupportedEncodingException {
		return URLEncoder.encode(key, "UTF-8");
	}

	
}
