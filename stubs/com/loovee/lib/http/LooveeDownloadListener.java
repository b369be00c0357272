package com.loovee.lib.http;

/** Replacement for the maker's HTTP library (com.loovee.lib): what a download reports, on the main thread. */
public interface LooveeDownloadListener {
    void onStart(boolean rangeSupport, long startPosition, LooveeHeaders headers, long totalLength);

    void onProgress(int progress, long nowLength);

    void onFinish(String file);

    void onDownloadError(Exception e);

    void onCancel();
}
