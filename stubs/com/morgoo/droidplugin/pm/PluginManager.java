package com.morgoo.droidplugin.pm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for DroidPlugin's plug-in manager (a host program that runs other APKs inside the app).
 * Running a plug-in's code can't be done here; this keeps the part the app uses: installPackage
 * reads the APK's package name and keeps a copy under the app's "Plugin" folder, the way
 * DroidPlugin stores installed plug-ins, and isPluginPackage tells whether a package is installed
 * there. init takes the host application's context.
 */
public class PluginManager {
    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
    public static final int INSTALL_FAILED_INVALID_APK = -2;
    public static final int INSTALL_REPLACE_EXISTING = 2;

    private static final PluginManager INSTANCE = new PluginManager();
    private Context context;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context hostContext) {
        context = hostContext.getApplicationContext();
    }

    public boolean isPluginPackage(String packageName) throws RemoteException {
        return context != null && packageName != null && installedApk(packageName).isFile();
    }

    public int installPackage(String filepath, int flags) throws RemoteException {
        if (context == null) {
            throw new RemoteException("plug-in manager not initialised");
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filepath, 0);
        if (info == null || info.packageName == null) {
            return INSTALL_FAILED_INVALID_APK;
        }
        File target = installedApk(info.packageName);
        if (target.exists() && (flags & INSTALL_REPLACE_EXISTING) == 0) {
            return INSTALL_FAILED_ALREADY_EXISTS;
        }
        target.getParentFile().mkdirs();
        try {
            copy(new File(filepath), target);
        } catch (IOException e) {
            target.delete();
            return INSTALL_FAILED_INVALID_APK;
        }
        return INSTALL_SUCCEEDED;
    }

    private File installedApk(String packageName) {
        return new File(new File(context.getDir("Plugin", Context.MODE_PRIVATE), packageName), "apk/base-1.apk");
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
