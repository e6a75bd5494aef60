/*
 * Opens a fixed URL with an ACTION_VIEW intent when clicked; openUrl is public so the same launch
 * can run without a click.
 */
package com.briverel.views.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class UrlClickListener implements View.OnClickListener {

	private Activity activity;
	private String url;

	public UrlClickListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		openUrl();
	}

	public void openUrl() {
		// Uri.parse does not check the string; startActivity throws if no app handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

}
