/*
 * Extracts one downloaded animation zip into its own folder under .downanimview, named after the
 * config entry's ani_id, where RenderView later loads frames and sounds from. The target folder
 * must stay inside the base directory after canonical resolution; otherwise the zip is not
 * extracted. All other download events are ignored.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.os.Environment;

import com.elvavan.cnmeach.common.util.FileMover;
import com.loovee.lib.http.LooveeDownloadListener;
import com.loovee.lib.http.LooveeHeaders;

import java.io.File;
import java.io.IOException;

class ZipDownloadListener implements LooveeDownloadListener {
    final AnimViewConfig.List animConfig;

    ZipDownloadListener(AnimViewConfig.List list) {
        this.animConfig = list;
    }

    @Override
    public void onStart(boolean rangeSupport, long startPosition, LooveeHeaders headers, long totalLength) {
    }

    @Override
    public void onProgress(int progress, long nowLenght) {
    }

    @Override
    public void onFinish(String file) {
        File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview");
        String targetDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview/" + this.animConfig.ani_id;
        if (!isInside(baseDir, new File(targetDir))) {
            return;
        }
        FileMover.extract(file, targetDir, false);
    }

    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Unlike the check in ConfigDownloadListener, the base directory itself passes here.
            // An ani_id such as "../x" resolves outside it and fails, and an IOException also
            // counts as outside.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDownloadError(Exception e) {
    }

    @Override
    public void onCancel() {
    }
}
