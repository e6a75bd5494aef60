/*
 * Base for unchecked network errors that can show themselves to the user as a dialog. The dialog
 * has a fixed title and a message given as a string resource id, and its one button closes it
 * through a DialogDismissListener.
 */
package com.briverel.errors;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.briverel.R;

public abstract class ConnectivityException extends RuntimeException {
	public void showErrorDialog(Context context, int error) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.exception_dialog);
		dialog.setTitle(R.string.exception_title);
		dialog.getWindow().setBackgroundDrawableResource(R.color.background_gray);
		((TextView) dialog.findViewById(R.id.exception_dialog_text)).setText(error);
		((Button) dialog.findViewById(R.id.exception_dialog_button)).setOnClickListener(new DialogDismissListener(
				this, dialog));
		dialog.show();
	}

}
