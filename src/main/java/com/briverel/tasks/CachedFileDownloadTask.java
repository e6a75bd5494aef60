/*
 * Runs a download of the URL in its first String parameter into the private cache directory
 * through FileDownloader.getCachedFile, reusing an existing file.
 */
package com.briverel.tasks;

import android.content.Context;

import com.briverel.infrastructure.cache.FileDownloader;
import com.briverel.views.callbacks2.DownloadedFileHandler;

import java.io.File;

public class CachedFileDownloadTask extends FileDownloadTask {

	@Override
	protected Object runTask(final Object[] params) {
		// params must really be a String[] at runtime or this cast throws; download reads only the
		// first element.
		return download((String[]) params);
	}

	public CachedFileDownloadTask(final Context context, final DownloadedFileHandler fileToEdit) {
		super(context, fileToEdit);
	}

	@Override
	protected File download(final String... params) {
		return FileDownloader.getCachedFile(getContext(), params[0]);
	}

}
