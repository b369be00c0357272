/*
 * Wraps one of two recorders behind start and stop and exposes the resulting file. With useAdtsMix
 * true (the default), AdtsMixRecoder writes to basePath + fileName and receives audioSource as its
 * maximum duration. Otherwise ALAudioRecorder receives audioSource as its source and reports its
 * own output path. The recording flag makes start a no-op while recording and stop a no-op while
 * idle.
 */
package com.elvavan.cnmeach.branch.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.newpack.util.audio.aac.recorder.AdtsMixRecoder;

import java.io.File;

/***
 * Audio record task, recording either with ALAudioRecorder or with
 * AdtsMixRecoder.
 */
public class NewALAudioRecorderTask {
    private Context context;
    /**
     * no source
     */
    private final int noSource = -1;
    private int audioSource = noSource;
    private ALAudioRecorder audioRecorder;
    private String outputPath;
    private String basePath;
    private String fileName;
    /**
     * Read by start to choose the recorder and by getFilePath to choose where the path comes from.
     * getFilePath therefore assumes the flag still matches the recorder start created.
     */
    public boolean useAdtsMix = true;
    private AdtsMixRecoder adtsRecorder;

    private boolean recording = false;

    public NewALAudioRecorderTask(Context context, int audioSource,
            String basePath, String fileName) {
        this.context = context;
        this.audioSource = audioSource;
        this.basePath = basePath;
        this.fileName = fileName;
    }

    public synchronized void start(ALAudioRecordCallback callback) {
        if (context != null && !recording) {
            // Only an existing ALAudioRecorder triggers release here; release also stops and drops
            // any AdtsMixRecoder.
            if (audioRecorder != null) {
                release();
            }

            if (!useAdtsMix) {
                audioRecorder = new ALAudioRecorder(context, basePath, fileName,
                        audioSource, callback);
                audioRecorder.start();
            } else {
                // With no name, one is generated as "aac_" plus the current millis times 3; for
                // example, 1000 ms gives "aac_3000". It is stored in the field, so later starts
                // reuse the same name.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = "aac_" + System.currentTimeMillis()
                            * 3;
                }

                // Joined without a separator, so basePath must already end with one.
                outputPath = basePath + fileName;
                adtsRecorder = new AdtsMixRecoder(outputPath, callback);
                // In this mode the constructor's audioSource value serves as the maximum duration.
                adtsRecorder.setMaxDuration(audioSource);
                adtsRecorder.start();
            }
            recording = true;
        }
    }

    public synchronized void stop() {
        if (recording) {
            if (audioRecorder != null) {
                audioRecorder.stop();
            }
            if (adtsRecorder != null) {
                adtsRecorder.stop();
            }
            recording = false;
        }
    }

    public void release() {
        if (audioRecorder != null) {
            // Frees the ALAudioRecorder and stops the AdtsMixRecoder, nulling both. After that
            // getFilePath returns "".
            audioRecorder.release();
        }
        audioRecorder = null;

        if (adtsRecorder != null) {
            adtsRecorder.stop();
            adtsRecorder = null;
        }
    }

    public String getFilePath() {
        // Returns "" when neither recorder exists. In ADTS mode it returns the path built by
        // start.
        if (audioRecorder == null && adtsRecorder == null) {
            return "";
        } else if (useAdtsMix) {
            return outputPath;
        } else {
            return audioRecorder.getOutputPath();
        }
    }

    public File getFile() {
        String filePath = getFilePath();
        // An empty path maps to null rather than to a File.
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }
}
