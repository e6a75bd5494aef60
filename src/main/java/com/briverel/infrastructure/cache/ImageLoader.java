/*
 * Loads bitmaps scaled for a requested height and width. It looks first in the in-memory
 * BitmapCache, then in a private disk cache file, and last on the network. Memory and disk entries
 * share one key built from the URL or resource id plus the size, so each size of an image is
 * stored separately. Downloads go through FileDownloader's copy step. Decoding first reads only
 * the image bounds to pick a sample size, then decodes in RGB_565 with one retry after running out
 * of memory.
 */
package com.briverel.infrastructure.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.Log;

import com.briverel.infrastructure.http.RestClient;
import com.briverel.models.ThumbnailSettings;
import com.briverel.views.util.UiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImageLoader {
	
	private static final String TAG = ImageLoader.class.getSimpleName();
	
	public static Bitmap loadImage(final Context context, final String url, final ThumbnailSettings settings, final int height, final int width) {
		Bitmap bitmap = null;
		
		// Example: 'img', 100, 200 gives 'img?height=100&width=200'; FileCache URL-encodes that
		// string for the disk file name.
		final String key = buildCacheKey(url,height,width);
		
		try {
			bitmap = BitmapCache.getBitmap(key);
			
			if (bitmap == null) {
				//Now check if we have it on the disk
				final File cacheFile = FileCache.getCacheFile(context,key);
				
				// A missing or undecodable file yields null and sends the load to the network; the
				// download then overwrites any bad cached file.
				bitmap = decodeScaled(cacheFile,height,width);
				
				if (bitmap == null) {
					fetchFromWeb(cacheFile,url,settings);
					
					bitmap = decodeScaled(cacheFile,height,width);
				}
				
				// On failure bitmap stays null and nothing is cached, so the next call tries the
				// network again.
				if (bitmap != null) {
					//New bitmap, lets cache it
					BitmapCache.putBitmap(key, bitmap);
				}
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
		
		return bitmap;
	}
	
	public static Bitmap loadResourceImage(final Context context, final int resourceId, final int height, final int width) {
		// Height and width only shape the key here; the decode below does not use them.
		final String key = buildCacheKey(String.valueOf(resourceId),height,width);
		
		Bitmap bitmap = BitmapCache.getBitmap(key);
		
		if (bitmap == null) {
	        bitmap = BitmapFactory.decodeResource(context.getResources(),resourceId);
	        
			if (bitmap != null) {
				//New bitmap, lets cache it
				BitmapCache.putBitmap(key, bitmap);
			}
		}
		
		return bitmap;
	}
	
	public static Bitmap getCachedImage(final String url, final int height, final int width) {
		// Only the memory cache is consulted; a miss returns null without touching disk or
		// network.
		return BitmapCache.getBitmap(buildCacheKey(url,height,width));
	}
	
	protected static String buildCacheKey(final String url, final int height, final int width) {
		return url + "?height=" + height + "&width=" + width;
	}
	
	private static void fetchFromWeb(final File destination, final String url, final ThumbnailSettings settings) throws IOException {
		Log.d(TAG,"fetchImageFromWeb - url: " + url);
	
		final RestClient client = new RestClient();
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// The size setting becomes a 'type' query pair for either request path below.
		if (settings != null && settings.getSize() != null) {
			params.add(new BasicNameValuePair("type",settings.getSize().getValue()));
		}
		
		
		if (settings != null && settings.getEnabled()) {
			final HttpResponse response = client.getResponse(url, params);
			
			// With no response nothing is written, so the second decode in loadImage finds no
			// usable file and returns null.
			if (response != null) {
				copyStreamToFile(destination,response.getEntity().getContent());
			}
		}
		else {
			final InputStream stream = client.openStream(url, params);
			
			copyStreamToFile(destination,stream);
		}
		
	}
	public static void copyStreamToFile(final File destination, final InputStream stream) {
		// Delegates so that a failed copy also deletes the partial file and rethrows.
		FileDownloader.copyStreamToFile(destination, stream);
	}
	
	
	private static Bitmap decodeScaled(final File file, final int height, final int width) {
		Bitmap bitmap = null;
		
		try {
			if (file.exists()) {
				final Options bounds = readImageBounds(file);
				// Bounds come from a header-only pass, so the sample size is known before any
				// pixel memory is allocated.
				final int scale = UiUtils.calculateInSampleSize(bounds, height, width);
				
				bitmap = decodeFile(file,scale);
			}
		}
		catch (final FileNotFoundException e) {
			Log.e(TAG,"Failed getting the bitmap, specified file could not be found");
			e.printStackTrace();
		} catch (final IOException e) {
			Log.e(TAG,"Failed getting the bitmap, IO exception");
			e.printStackTrace();
		}
		
		return bitmap;
	}
	private static Bitmap decodeFile(final File file, final int inSampleSize) throws IOException {
	    Bitmap bitmap = null;

	    final Options options = new Options();

	    options.inSampleSize = inSampleSize;
	    // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha;
	    // dithering softens the reduced colour depth.
	    options.inPreferredConfig=Config.RGB_565;
	    options.inDither=true;

	    FileInputStream fis = new FileInputStream(file);
	    try {
	        bitmap = BitmapFactory.decodeStream(fis, null, options);
	    }
	    catch (final OutOfMemoryError ex) {
	    	ex.printStackTrace();
	    	System.gc();
	    	fis.close();
	    	// The first stream is partly consumed, so the retry reopens the file from the start
	    	// after requesting garbage collection.
	    	fis = new FileInputStream(file);
	    	try {
	    		bitmap = BitmapFactory.decodeStream(fis, null, options);
	    	}
	        catch (final OutOfMemoryError exx) {    	
	        	// A second failure is swallowed and the method returns null.
	        	exx.printStackTrace();
	        }
	    }

	    fis.close();

	    return bitmap;
	}
	private static Options readImageBounds(final File file) throws IOException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth and outHeight are filled; decodeStream returns null and no pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		
		final InputStream in = new FileInputStream(file);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		
	    return options;
	}
}
