/*
 * Fetches the animation config and reads text streams for it. downloadConfig asks LooveeHttp to
 * save the response of /client/car/index on the debug or release host as config.json in
 * .downanimview on external storage, and ConfigDownloadListener handles the finished file.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.os.Environment;

import com.loovee.lib.http.LooveeHttp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.dalrira.VersionConfig;

public class AnimConfigLoader {
    public static String readStream(InputStream is) throws IOException {
        // The stream is decoded with the platform default charset and is never closed here, so the
        // caller keeps ownership of it. Every line gets a trailing "\n", even the last: "a\nb"
        // comes back as "a\nb\n".
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        while (true) {
            String line = in.readLine();
            if (line == null) {
                return buffer.toString();
            }
            buffer.append(line + "\n");
        }
    }

    public static void downloadConfig() {
        LooveeHttp.createHttp().download(((VersionConfig.isDebugVersion ? "https://debug.app.example" : "https://www.app.example") + "/client/car/index"), Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview", "config.json", false, true, new ConfigDownloadListener());
    }
}
