/*
 * Persists one string as a Base64 line in a private ".meach" file and reads it back, so
 * readEncoded returns what the last saveEncoded wrote. Both methods build the path from
 * App.appContext's files directory, so App.appContext must be set first. Errors are printed and
 * swallowed rather than thrown.
 */
package com.elvavan.cnmeach.newpack.util.alutils;

import com.elvavan.cnmeach.App;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.calnovan.Base64;

public class AlAccountManager {

    /**
     * Each save truncates the single ".meach" file in the app's private files folder, which no other
     * app reads, and writes one Base64 line, replacing whatever was stored before.
     */
    public static void saveEncoded(String key, String value) {
        File file = new File(App.appContext.getFilesDir(), ".meach");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter wb = null;
        try {
            wb = new BufferedWriter(new FileWriter(file));
            // getBytes uses the platform default charset, as does new String in readEncoded, so
            // text round-trips on one device; a null value throws an uncaught
            // NullPointerException.
            wb.write(Base64.encode(value.getBytes()));
            wb.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (wb != null) {
                try {
                    wb.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readEncoded(String key) {
        // Returned unchanged when the file cannot be opened, so a missing file yields an empty
        // string.
        String line = "";
        File file = new File(App.appContext.getFilesDir(), ".meach");
        BufferedReader wb = null;
        try {
            wb = new BufferedReader(new FileReader(file));
            line = wb.readLine();
            // If decoding throws, the catch below leaves line holding the raw, still-encoded text,
            // and that is what gets returned.
            line = new String(Base64.decode(line));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (wb != null) {
                try {
                    wb.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}
