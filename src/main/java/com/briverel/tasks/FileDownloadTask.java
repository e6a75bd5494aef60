package com.briverel.tasks;

import android.content.Context;

import com.briverel.infrastructure.cache.FileDownloader;
import com.briverel.views.callbacks2.DownloadedFileHandler;

import java.io.File;

/**
 * Fetches a file into the local cache and passes the File to the downloaded-file handler.
 */
public class FileDownloadTask extends ErrorAwareTask
{

	private DownloadedFileHandler listener;
	private String               fileName;
	private Context              appContext;

	@Override
	protected void onResult(Object result)
	{
		deliverFile((File) result);
	}

	/**
	 * Download a file in the background
	 * 
	 * @param params The <code>String</code> URL of the file being loaded
	 * 
	 **/
	@Override
	protected Object runTask(Object[] params)
	{
		// start must receive a String[]. Only the first URL is used.
		return download((String[]) params);
	}

	/**
	 * With this constructor fileName stays null and is passed to getCachedFileNamed as is.
	 */
	public FileDownloadTask(Context context, DownloadedFileHandler loader)
	{
		super(context);
		listener = loader;
		appContext = context;
	}

	public FileDownloadTask(Context context, String name, DownloadedFileHandler loader)
	{
		super(context);
		listener = loader;
		appContext = context;
		fileName = name;
	}

	/**
	 * @param data The download URL of the file to load
	 * @return The locally cached File object
	 */
	protected File download(String... data)
	{
		return FileDownloader.getCachedFileNamed(appContext, data[0], fileName);
	}

	/**
	 * @param result The locally cached file
	 */
	protected void deliverFile(File result)
	{
		listener.onFileDownloaded(result);
	}

	public Context getContext()
	{
		return appContext;
	}

}
