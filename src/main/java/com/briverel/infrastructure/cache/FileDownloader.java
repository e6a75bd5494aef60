/*
 * Fetches a URL over HTTP into a local file once and reuses that file on later calls. The three
 * lookup variants differ in where the file lives and what it is named: an extension-suffixed name
 * in the private hsfcache directory, the raw URL in the private cache directory, or a
 * caller-chosen name in external storage. Each variant asks FileCache for the target file and
 * downloads only when that file does not exist yet. IO and encoding failures are logged rather
 * than thrown, and the shared copy step deletes a partly written file before rethrowing.
 */
package com.briverel.infrastructure.cache;

import android.content.Context;
import android.util.Log;

import com.briverel.files.FileExtension;
import com.briverel.files.IoUtils;
import com.briverel.infrastructure.http.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;

public class FileDownloader {

	private static final String TAG = FileDownloader.class.getName();
	
	public static String getCachedFilePath(final Context context, final String url) {
		String result = null;
		try {
			// Adding the extension before keying means a URL with and without the HSF suffix map
			// to the same cached file.
			final File localFile = FileCache.getHsfCacheFile(context, appendExtension(url));
			if (!localFile.exists()) {
				downloadToFile(localFile, url);
			}
			// Reached only once the file exists or has just been downloaded, so any checked
			// failure leaves result null.
			result = localFile.getPath();
		}
		catch (final UnsupportedEncodingException e) {
			Log.e(TAG,"Failed fetching the bitmap for url: " + url);
			e.printStackTrace();
		}
		catch (final IOException e) {
			Log.e(TAG,"Failed fetching the bitmap due to IO exception: " + url);
			e.printStackTrace();
		}
		return result;
	}
	
	private static String appendExtension(String url) {
		return needsExtension(url) ? url + "." + FileExtension.HSF.getValue() : url;
	}
	
	private static boolean needsExtension(String url) {
		// Example: 'doc.pdf' splits to ['doc','pdf'] and 'pdf' is compared; a URL with no dot
		// compares its whole text, and one made only of dots splits to an empty array and gets the
		// extension.
		final String[] splitFileName = url.split("\\.");
		if (splitFileName.length > 0) {
			final String fileExtension = splitFileName[splitFileName.length - 1];
			return !FileExtension.HSF.getValue().equals(fileExtension);
		}
		
		return true;
	}
	
	public static File getCachedFile(final Context context, final String url) {
		File localFile = null;
		try {
			localFile = FileCache.getCacheFile(context, url);
			if (!localFile.exists()) {
				downloadToFile(localFile, url);
			}
		}
		catch (final UnsupportedEncodingException e) {
			Log.e(TAG,"Failed fetching the bitmap for url: " + url);
			e.printStackTrace();
		}
		catch (final IOException e) {
			Log.e(TAG,"Failed fetching the bitmap due to IO exception: " + url);
			e.printStackTrace();
		}
		// After a failed download the file is still returned even though it may not exist, so
		// callers have to check exists().
		return localFile;
	}
	
	public static File getCachedFileNamed(final Context context, final String url, final String filePath) {
		File localFile = null;
		try {
			// A non-null filePath replaces the URL only as the file name; the URL is still what
			// gets downloaded.
			localFile = FileCache.getDownloadedFile(context, filePath == null ? url : filePath);
			if (!localFile.exists()) {
				downloadToFile(localFile, url);
			} 
		}
		catch (final UnsupportedEncodingException e) {
			Log.e(TAG,"Failed fetching the bitmap for url: " + url);
			e.printStackTrace();
		}
		catch (final IOException e) {
			Log.e(TAG,"Failed fetching the bitmap due to IO exception: " + url);
			e.printStackTrace();
		}
		return localFile;
	}	

	private static void downloadToFile(final File localFile, final String url) throws IOException {

		final RestClient client = new RestClient();
		final HttpResponse response = client.getResponse(url, null);
		copyStreamToFile(localFile, response.getEntity().getContent());
	}

	public static void copyStreamToFile(final File destination, final InputStream stream) {			
        FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(destination);
			try {
				// The finally closes the output before the catch deletes the file, and closes the
				// input stream even when copying throws.
				IoUtils.copyStream(stream,outputStream);
			} finally {
				outputStream.close();
				stream.close();
			}
		} catch (final Throwable e) {
			// A partial file would later pass as cached, so it is removed.
			destination.delete();
			// Checked exceptions such as IOException come back out unchanged, so callers' catch
			// blocks still see them; the throw keyword only tells the compiler this line does not
			// complete.
			throw rethrowUnchecked(e);
		}
	}

	// Rethrows any throwable without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
		// The cast to T is erased at runtime and T is inferred as RuntimeException at the call
		// site, so the original throwable is thrown without being wrapped or declared.
		throw (T) thrown;
	}
	
}
