/*
 * Handles the finished config download. It parses the file with Gson into the static
 * AnimViewConfig.animViewConfig, then starts one download per config entry that names a zip. Each
 * zip is saved under .downanimview, and a ZipDownloadListener extracts it. Start, progress, error
 * and cancel events are ignored.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.os.Environment;

import com.google.gson.Gson;
import com.loovee.lib.http.LooveeDownloadListener;
import com.loovee.lib.http.LooveeHeaders;
import com.loovee.lib.http.LooveeHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class ConfigDownloadListener implements LooveeDownloadListener {
    ConfigDownloadListener() {
    }

    @Override
    public void onStart(boolean rangeSupport, long startPosition, LooveeHeaders headers, long totalLength) {
    }

    @Override
    public void onProgress(int progress, long nowLength) {
    }

    @Override
    public void onFinish(String file) {
        Gson gson = new Gson();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // A parse failure throws before this assignment, so any earlier config is kept and no
            // zip is fetched.
            AnimViewConfig.animViewConfig = gson.fromJson(AnimConfigLoader.readStream(in), AnimViewConfig.class);
            File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview");
            for (AnimViewConfig.List list : AnimViewConfig.animViewConfig.list) {
                // Example: "car.zip" resolves inside the directory and is fetched, while
                // "../car.zip" resolves to its parent and is skipped.
                if (list.zip == null || !isInside(baseDir, new File(baseDir, list.zip))) {
                    continue;
                }
                LooveeHttp.createHttp().download(AnimViewConfig.animViewConfig.down_host + list.zip, Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview", list.zip, true, false, new ZipDownloadListener(list));
            }
        } catch (Exception e) {
            // Any failure, including a null list, is logged and stops the rest of the loop; the
            // finally block still closes the stream.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onDownloadError(Exception e) {
    }

    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The added separator stops a sibling such as ".downanimviewX" from passing. The base
            // directory itself also fails this test, and an IOException counts as outside.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onCancel() {
    }
}
