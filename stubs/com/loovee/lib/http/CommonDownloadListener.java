package com.loovee.lib.http;

/** Replacement for the maker's HTTP library: a download listener that ignores what it doesn't override. */
public abstract class CommonDownloadListener implements LooveeDownloadListener {

    @Override
    public void onStart(boolean rangeSupport, long startPosition, LooveeHeaders headers, long totalLength) {
    }

    @Override
    public void onProgress(int progress, long nowLength) {
    }

    @Override
    public void onFinish(String file) {
    }

    @Override
    public void onDownloadError(Exception e) {
    }

    @Override
    public void onCancel() {
    }
}
