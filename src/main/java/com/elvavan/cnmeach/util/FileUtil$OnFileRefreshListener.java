/*
 * Callback that FileUtil's cache-clearing thread calls after the temp directory is deleted.
 */
package com.elvavan.cnmeach.util;

public interface FileUtil$OnFileRefreshListener
{
    public void onFilesCleared();
}
