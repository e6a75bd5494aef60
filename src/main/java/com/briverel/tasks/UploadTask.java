/*
 * Uploads one file through five UploadApi calls run in order: open a session for the project,
 * create the upload file record, send the content, attach the storage response, and fetch the
 * resulting file model. Each step runs only when the step before it produced a value. Every
 * exception is logged instead of thrown, so any failure ends in a null result. That result and the
 * file name saved during the upload are then handed to the listener.
 */
package com.briverel.tasks;

import android.content.Context;
import android.util.Log;

import com.briverel.api.UploadApi;
import com.briverel.models.EnabledFlag;
import com.briverel.models.File;
import com.briverel.models.FileUpload;
import com.briverel.models.UploadFile;
import com.briverel.models.UploadSession;
import com.briverel.views.callbacks2.UploadResultHandler;

public class UploadTask extends ErrorAwareTask {

	private UploadResultHandler listener;
	private static final String TAG = UploadTask.class.getSimpleName();
	private String uploadName;

	public UploadTask(final Context context, final UploadResultHandler listener){
		super(context);
		this.listener = listener;
	}

	@Override
	protected Object runTask(final Object[] params) {
		// The array must be an UploadFile[] at runtime, not an Object[] that merely holds
		// UploadFiles, or this cast throws.
		return uploadFile((UploadFile[]) params);
	}
	
	
	/************************************* STEP 1 *************************************************/
	protected File uploadFile(final UploadFile... uploadFiles) {
		boolean success = false;
		final UploadFile uploadFile = uploadFiles[0];
		// Kept in a field because onResult receives only the returned file, yet the listener also
		// needs the name.
		uploadName = uploadFile.getFileName();

		UploadSession upload = null;
		try {
			upload = UploadApi.openUploadSession(uploadFile.getProjectId());
		} catch (final Exception e) {
			Log.e(TAG, "Upload Step 1 exception: " + e.toString());
		}
		
		/************************************* STEP 2 *************************************************/
		FileUpload fileUpload = null;
		if (upload != null) {
			try {
				fileUpload = UploadApi.createUploadFile(upload, uploadFile);
			} catch (final Exception e) {
				Log.e(TAG, "Upload step 2 exception: " + e.toString());
			}
		}

		/************************************* STEP 3 *************************************************/
		String storageResponse = null;
		if (fileUpload != null) {
			try {
				storageResponse = UploadApi.uploadFileContent(fileUpload, uploadFile);
			} catch (final Exception e) {
				Log.e(TAG, "Upload step 3 exception: " + e.toString());
			}
		}

		/************************************* STEP 4 *************************************************/
		try {
			// A null storageResponse covers every earlier failure, since steps 2 and 3 are skipped
			// once a value is missing.
			success = storageResponse != null ? UploadApi.attachStorageResponse(
					upload, fileUpload, storageResponse) : false;
		} catch (final Exception e) {
			Log.e(TAG, "Upload step 4 exception: " + e.toString());
		}

		File uploadFileResponse = null;

		/************************************* STEP 5 *************************************************/
		if (success) {
			try {
				uploadFileResponse = UploadApi.fetchUploadedFile(upload,
						new EnabledFlag());
			} catch (final Exception e) {
				Log.d(TAG, "Upload step 5 exception: " + e.toString());
			}
		}

		// Null when any step failed or step 4 reported false.
		return uploadFileResponse;
	}

	@Override
	protected void onResult(final Object result) {
		notifyListener((File) result);
	}

	protected void notifyListener(final File uploadFileResponse) {
		// Called on failure too, in which case the file passed is null.
		listener.onUploadComplete(uploadFileResponse, uploadName);
	}

}
