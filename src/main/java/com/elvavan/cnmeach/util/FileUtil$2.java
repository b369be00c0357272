/*
 * The background thread behind FileUtil.clearCacheAsync. It copies the current user's photo files
 * from the icons directory into the temp directory, deletes the given path recursively and copies
 * the temp files back. It then deletes temp and calls the registered refresh listener.
 */
package com.elvavan.cnmeach.util;

import java.io.File;

// Clears a directory while keeping the user's photo files in the icon directory.
final class FileUtil$2 extends Thread
{
    final String path;

    FileUtil$2(String path)
    {
        super();
        this.path = path;
    }

    @Override
    public void run()
    {
        FileUtil.backupPhotosToTemp();

        try
        {
            FileUtil.deleteRecursively(new File(path));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        FileUtil.restoreTempPhotos();

        File temp = new File(FileUtil.tempDir);
        FileUtil.deleteRecursively(temp);

        try
        {
            // getFileSize returns 0 for a path that no longer exists, so the listener is called
            // once temp is fully removed.
            if (FileUtil.getFileSize(temp) == 0)
            {
                if (FileUtil.refreshListener != null)
                {
                    FileUtil.refreshListener.onFilesCleared();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
