/*
 * The receiver that LogUtil registers for media mount and unmount. On mount it recreates the log
 * directory and file, starts a fresh file once the old one passes 2,000,000 bytes, and reopens the
 * stream and writer. These are LogUtil's shared statics. On unmount it clears the file and closes
 * and nulls both the stream and the writer.
 */
package com.elvavan.cnmeach.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

final class LogUtil$1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Intents that carry no action are ignored.
        if (action == null)
            return;

        if (action.equals(Intent.ACTION_MEDIA_MOUNTED))
        {
            File tempFile = new File(LogUtil.logDir);
            // logFile is reassigned before the directory check, so it stays set even if the
            // directory cannot be made.
            LogUtil.logFile = new File(LogUtil.logDir + "/AndroidRec.vmd");
            if (tempFile.exists() || tempFile.mkdirs())
            {
                if (!LogUtil.logFile.exists())
                {
                    try
                    {
                        // If the file cannot be created, nothing is opened; an IOException is only
                        // logged and the code still tries to open the stream.
                        if (!LogUtil.logFile.createNewFile())
                            return;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // the log file is limited to about 2 MB
                    if (LogUtil.logFile.length() > 2000000)
                    {
                        LogUtil.logFile.delete();

                        try
                        {
                            if (!LogUtil.logFile.createNewFile())
                                return;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                try
                {
                    // Opens in append mode so entries already in the file are kept.
                    LogUtil.logStream = new FileOutputStream(LogUtil.logFile, true);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    return;
                }

                try
                {
                    LogUtil.writer = new OutputStreamWriter(LogUtil.logStream, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
        {
            // Setting writer to null afterwards makes LogUtil.log skip writing until the media is
            // mounted again.
            LogUtil.logFile = null;
            if (LogUtil.logStream != null)
            {
                try
                {
                    LogUtil.logStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                LogUtil.logStream = null;
            }

            if (LogUtil.writer != null)
            {
                try
                {
                    LogUtil.writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                LogUtil.writer = null;
            }
        }
    }
}
