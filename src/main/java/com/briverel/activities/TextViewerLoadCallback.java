/*
 * Reads a downloaded file into a string and loads it into the WebView as plain UTF-8 text.
 */
package com.briverel.activities;

import android.webkit.WebView;

import com.briverel.files.IoUtils;
import com.briverel.views.callbacks2.DownloadedFileHandler;

import java.io.File;

class TextViewerLoadCallback extends DownloadedFileHandler {
    final TextViewerActivity activity;
    final WebView webView;

    TextViewerLoadCallback(TextViewerActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onFileDownloaded(File file) {
        String data = null;
        try {
            // Any read failure is printed and data stays null; loadData below still runs with that
            // null value.
            data = IoUtils.readFileToString(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadData(data, "text/plain", "UTF-8");
    }
}
