/*
 * Callback through which the recording popup reports a finished take with its file path and
 * length, and when the popup is shown and dismissed.
 */
package com.elvavan.cnmeach.newpack.util.audio.record;

public interface ALAudioRecordTask$ALAudioRecordTaskCallback {
    void onRecordComplete(String filePath, int duration);

    void onPopupShown();

    void onPopupDismissed();
}
