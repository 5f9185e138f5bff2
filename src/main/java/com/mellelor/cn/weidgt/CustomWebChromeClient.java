/*
 * Adapter from this WebChromeClient to two small interfaces: the owning screen registers a
 * ProgressCallback and a FileChooserCallback, and the two overridden hooks forward each event
 * straight to them. Both must be set before the WebView fires those events, as neither hook checks
 * for null.
 */
package com.mellelor.cn.weidgt;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Forwards page progress and file-chooser requests to the screen that owns the WebView.
 */
public class CustomWebChromeClient extends WebChromeClient {

    public interface ProgressCallback {
        void onProgressChanged(WebView view, int newProgress);
    }

    public interface FileChooserCallback {
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);
    }

    private ProgressCallback progressCallback;
    private FileChooserCallback fileChooserCallback;

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setFileChooserCallback(FileChooserCallback fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressCallback.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        fileChooserCallback.onShowFileChooser(filePathCallback);
        // Returning true means the chooser request is handled here, so the WebView waits for
        // filePathCallback to be answered by the FileChooserCallback's owner.
        return true;
    }
}
