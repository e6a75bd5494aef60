/*
 * Viewer that downloads the current file through the cached download task and shows its contents
 * as plain text in a WebView, using TextViewerLoadCallback.
 */
package com.briverel.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.briverel.R;
import com.briverel.tasks.CachedFileDownloadTask;

public class TextViewerActivity extends ViewerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_viewer_layout);
        // setContentView must run first so that findViewById can find the WebView in the layout.
        WebView webView = (WebView) findViewById(R.id.text_viewer);
        CachedFileDownloadTask task = new CachedFileDownloadTask(getApplicationContext(), new TextViewerLoadCallback(this, webView));
        // The file's uri is the only argument handed to the download.
        task.start(new String[]{getFile().getUri()});
    }

}
