/*
 * Fetches a splash image over HTTP and records where it was stored and which version it is.
 * downloadSplash builds a URL from the app version and screen size and downloads into a temporary
 * file under App.coverView. The class is its own download listener, and onComplete moves the
 * temporary file to the final name and saves that path in preferences. The downloading flag stops
 * a second download from starting while one is running, and onError clears the stored version.
 */
package com.elvavan.cnmeach.newpack.android;

import android.content.SharedPreferences;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadManager;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask.ALHttpDownloadErrorCode;
import com.elvavan.cnmeach.newpack.android.ALFileUtils;

public class ALSplashManager implements ALHttpDownloadListener {
    private final String TAG = ALSplashManager.class.getSimpleName();
    private static ALSplashManager instance;
    private final String TEMP_SUFFIX = "_tmp";
    private final String SPLASH_DIR_NAME = "splash";
    /**
     * Set when a download starts and cleared in onComplete and onError; while it is true,
     * downloadSplash does nothing.
     */
    private boolean downloading = false;

    public static ALSplashManager getInstance() {
        if (instance == null) {
            instance = new ALSplashManager();
        }
        return instance;
    }

    //保存splash图片路径
    public void setSplashPath(String splashPath){
        SharedPreferences sharedPreferences = App.preferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("splash_path", splashPath);
            editor.commit();
        }
    }

    //保存splash版本
    public void setSplashVersion(String version){
        SharedPreferences sharedPreferences = App.preferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("splash_ver", version);
            editor.commit();
        }
    }

    public String getSplashVersion() {
        return App.preferences.getString("splash_ver", "");
    }

    /**
     * Stores the version and returns true only when it differs from the saved one; saved "3" and
     * given "4" stores "4" and returns true, while given "3" returns false.
     */
    public boolean updateSplashVersion(String version) {
        boolean result = false;
        if(!getSplashVersion().equals(version)){
            setSplashVersion(version);
            result = true;
        }
        return result;
    }

    /**
     * synchronized keeps two callers from both passing the flag check. File names are appended to
     * App.coverView with no separator added.
     */
    public synchronized void downloadSplash(String baseUrl) {
        if(!downloading){
            String url = "";
            // The slash check avoids a doubled or missing separator: base "x/" and base "x" both
            // give "x/android/<version>/<width>/<height>".
            if(baseUrl.endsWith("/")){
                url = baseUrl + "android/"+ App.getVersionName()+"/"+ App.screenWidth+"/"+App.screenHeight;
            } else {
                url = baseUrl + "/android/"+ App.getVersionName()+"/"+ App.screenWidth+"/"+App.screenHeight;
            }
            String dir = App.coverView;
            // Removes any leftover temporary file or directory from an earlier attempt before
            // downloading to the same name.
            ALFileUtils.deleteFile(dir + SPLASH_DIR_NAME + TEMP_SUFFIX);
            String splashName = SPLASH_DIR_NAME + TEMP_SUFFIX;
            ALHttpDownloadManager.startDownload(App.appContext, url, dir, splashName, this);
            downloading = true;
        }
   }

    @Override
    public void onProgress(ALHttpDownloadTask task) {
    }

    @Override
    public void onComplete(ALHttpDownloadTask task) {
        task.getFilePath();
        downloading = false;
        // renameFile replaces an existing splash file, so the saved path changes only after a
        // successful move that left the file in place.
        if(ALFileUtils.renameFile(task.getFilePath(), App.coverView + SPLASH_DIR_NAME)){
            if(ALFileUtils.fileExists(App.coverView + SPLASH_DIR_NAME)){
                setSplashPath(App.coverView + SPLASH_DIR_NAME);
            }
        }
    }

    @Override
    public void onStart(String fileName) {
    }

    @Override
    public void onError(ALHttpDownloadErrorCode code, String message, ALHttpDownloadTask task) {
        downloading = false;
        // Clearing the version makes the next updateSplashVersion call with any non-empty version
        // return true.
        setSplashVersion("");
    }
}
