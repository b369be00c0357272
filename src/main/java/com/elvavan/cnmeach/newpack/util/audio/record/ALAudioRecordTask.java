/*
 * Runs a popup for hold-to-record voice clips, with playback of the take and submission. Pressing
 * the record button starts either an AdtsMixRecoder or an ALAudioRecorder writing into saveDir.
 * Lifting or cancelling the touch stops it and keeps the output path in fileUrl, and a long enough
 * hold swaps the record button for a play control. Recorder and player callbacks update the shared
 * duration text and the amplitude bar. Submitting stores the path and length in
 * ALAudioRecordManager, broadcasts a message when logged in and notifies the callback. Dismissing
 * the popup resets the views and stops any playback or recording; ignoreNextEvent swallows one
 * player completion after a reset.
 */
package com.elvavan.cnmeach.newpack.util.audio.record;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.android.ALSdcardUtils;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.android.ALFileUtils;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.newpack.util.audio.aac.recorder.AdtsMixRecoder;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.dalrira.Events;
import net.dalrira.Message;

public class ALAudioRecordTask
        implements PopupWindow.OnDismissListener, ActivityManager.ActivityLifeCycleListener, ALAudioRecordCallback, ALAudioPlayTask.ALAudioPlayTaskCallback {

    private final String tag = "ALAudioRecordTask";
    private ALAudioRecordTask$ALAudioRecordTaskCallback callback;
    private BaseActivity activity;
    private String timeFormat;
    /**
     * Popup and its views, built in the constructor; most methods dereference it without a null
     * check, so it must be set before any other call.
     */
    ALAudioRecordTaskInfo info;
    private ALAudioRecorder recorder;
    private ALAudioPlayTask player;
    private AdtsMixRecoder aacRecorder;
    private String fileName;
    private String fileUrl;
    private final String fileSuffix = ".amr";
    private final String defaultDir = App.voiceCacheDir;
    /**
     * 5 * 60 * 1000 = 300000 ms, the cap handed to whichever recorder startRecording creates.
     */
    private final int maxDurationMs = 5 * 60 * 1000;
    private int currentMaxDuration;
    private String aacFilePath;
    private String saveDir;
    private long startTime;
    /**
     * Set by reset so the next onComplete is ignored; cleared by showPopup, by an accepted take in
     * stopRecording, or by that first onComplete.
     */
    private boolean ignoreNextEvent;
    /**
     * Recorded length in whole seconds as reported by onTick; the time format splits it into
     * minutes and seconds, so 125 shows as 2 and 5.
     */
    private int duration;
    /**
     * Chooses the AdtsMixRecoder branch in startRecording; false, the constructor value, uses
     * ALAudioRecorder.
     */
    private boolean useAac;
    private boolean saveOnFinish;
    private boolean dismissOnFinish;

    public ALAudioRecordTask(BaseActivity baseActivity, ALAudioRecordTask$ALAudioRecordTaskCallback callback) {
        // Delegating first sets every default and binds the listeners before the callback is
        // stored.
        this(baseActivity);
        this.callback = callback;
    }

    public ALAudioRecordTask(BaseActivity baseActivity) {
        this.currentMaxDuration = maxDurationMs;
        this.saveDir = defaultDir;
        this.startTime = 0;
        this.ignoreNextEvent = false;
        this.duration = 0;
        this.useAac = false;
        this.saveOnFinish = true;
        this.dismissOnFinish = true;

        this.activity = baseActivity;

        // bindListeners reads this immediately, so it has to be built before that call.
        info = ALPopWindowUtils.buildRecordPopWindow(activity, false);

        bindListeners();
    }

    /**
     * Dismiss the popup window and stop recording
     */
    public void dismissPopup() {
        if (info != null && info.getPopupWindow() != null) {
            info.getPopupWindow().dismiss();
        }
    }

    /**
     * @return true if the popup is showing.
     * @return false if the popup is not initialized or is not showing.
     */
    public boolean isPopupShowing() {
        // Returns false only when info is null; otherwise it asks the popup window directly.
        return info != null ? info.getPopupWindow().isShowing() : false;
    }

    private void bindListeners() {
        if (info.getPlayButton() != null) {
            info.getPlayButton().setOnClickListener(playListener);
        }

        if (info.getResetButton() != null) {
            info.getResetButton().setOnClickListener(resetListener);
        }

        if (info.getSubmitButton() != null) {
            info.getSubmitButton().setOnClickListener(submitListener);
        }

        if (info.getCloseButton() != null) {
            info.getCloseButton().setOnClickListener(dismissListener);
        }

        if (info.getRecordButton() != null) {
            info.getRecordButton().setOnTouchListener(touchListener);
        }

        // Routes every way of closing the popup, including outside touches, through onDismiss and
        // so onPopupDismissed.
        info.getPopupWindow().setOnDismissListener(this);
        // Format string that takes minutes then seconds, used by every duration display in this
        // class.
        timeFormat = activity.getResources().getString(R.string.str_audio_record_time_format);
        // Register BaseActivity lifecycle
        ActivityManager.getInstance().setLifeCycleListener(this);
    }

    private void showPlayView() {
        // Brings back the record button so a new take can be made.
        showView(info.getRecordButton());
    }

    private void hidePlayView() {
        hideView(info.getRecordButton());
    }

    private void showHintView() {
        showView(info.getHintView());
    }

    private void hideHintView() {
        hideView(info.getHintView());
    }

    private void showCompleted() {
        showView(info.getPlayButton());
        setViewBackground(info.getPlayButton(), R.drawable.btn_play);
    }

    private void updateDurationText() {
        // Shows the stored recorded length, restoring the text after playback progress overwrote
        // it with the play position.
        String durationString = String.format(this.timeFormat, this.duration / 60, this.duration % 60);
        info.getDurationText().setText(durationString);
    }

    private void hideCompleted() {
        hideView(info.getPlayButton());
    }

    private void showRecording() {
        showView(info.getPlayButton());
        setViewBackground(info.getPlayButton(), R.drawable.btn_pause);
    }

    private void setProgress(int progress) {
        info.getProgressBar().setProgress(progress);
    }

    private void setDurationText(int duration) {
        String durationString = String.format(this.timeFormat, duration / 60, duration % 60);
        info.getDurationText().setText(durationString);
    }

    private void clearDurationText() {
        info.getDurationText().setText("");
    }

    /**
     * Show Recorder Popup。
     *
     * @param attachedView
     */
    public void showPopup(View attachedView) {
        // A null anchor does nothing, so neither the callback nor the flag reset happens.
        if (attachedView != null) {
            info.getPopupWindow().showAtLocation(attachedView, Gravity.CENTER_VERTICAL, 0, 0);
            if (callback != null) {
                callback.onPopupShown();
            }
            ignoreNextEvent = false;
        }
    }

    public void release() {
        // Only drops references; nothing is stopped here, which is why onActivityFinished stops
        // the recorders first.
        recorder = null;
        player = null;
        aacRecorder = null;
    }

    public void reset() {
        // Raised before stopping the player so a completion reported for the dropped playback is
        // swallowed in onComplete.
        ignoreNextEvent = true;

        stopPlayer();

        clearDurationText();
        hideHintView();
        showPlayView();
        hideCompleted();

        // Clears the path so a submit after a reset does not send the discarded take.
        fileUrl = "";
        fileName = "";
    }

    @Override
    public void onRecordStart() {
        duration = 0;
        setDurationText(0);
    }

    @Override
    public void onRecordStop() {
        // A stop reported by the recorder, such as reaching its cap, takes the same path as
        // lifting the finger.
        stopRecording();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onError(ALAudioRecorder.ALAudioRecordErroCode alAudioRecordErroCode) {
        duration = 0;
        clearDurationText();
    }

    @Override
    public void onAmplitude(int i) {
        // Scales a 16-bit amplitude to percent: 16384 gives 50, and anything at or above 32768 is
        // clamped to 100.
        int progress = 100 * i / 32768;
        progress = progress <= 100 ? progress : 100;
        setProgress(progress);
    }

    @Override
    public void onTick(int i) {
        duration = i;
        setDurationText(i);
    }

    @Override
    public void onMaxDuration() {

    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void setViewBackground(View view, int background) {
        if (view != null) {
            view.setBackgroundResource(background);
        }
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (info.getPopupWindow() != null) {
                info.getPopupWindow().dismiss();
            }
        }
    };

    private View.OnClickListener resetListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            reset();
        }
    };

    final void submitRecord() {
        // Playback is stopped first so the player is not left running after the popup closes.
        stopPlayer();

        if (saveOnFinish) {
            ALAudioRecordManager.setMyAudioPath(fileUrl);
            ALAudioRecordManager.setPersonInfoAudioPath(fileUrl);
            ALAudioRecordManager.setMyAudioLength(duration);

            // Logged in: the take is broadcast as a message with its URL, name and length in
            // seconds as text; otherwise it is only flagged for a later upload.
            if (App.isLoggedIn()) {
                Intent intent = new Intent(Events.ACTION_AUDIO_RECORD_COMPLETE);
                Message msg = new Message();
                msg.setType(37);
                msg.setFileUrl(fileUrl);
                msg.setFileName(fileName);
                msg.setAudioLength("" + duration);
                intent.putExtra("msg", msg);
                activity.sendBroadcast(intent);

                ALlog.infoLog("=====>  fileUrl=" + fileUrl + ",fileName=" + fileName + ",viewId=" + fileUrl + ",len=" + duration);
            } else {
                ALAudioRecordManager.setMyAudioUploadState(true);
            }
        } else {
            App.isLoggedIn();
        }

        // The callback fires whether or not saveOnFinish is set.
        if (callback != null) {
            callback.onRecordComplete(fileUrl, duration);
        }

        if (dismissOnFinish) {
            // Dismissing triggers onDismiss, which resets the views and clears fileUrl after the
            // callback already received it.
            info.getPopupWindow().dismiss();
        }
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            submitRecord();
        }
    };

    @Override
    public void onComplete() {
        // Player finished: after a reset the event is consumed once; otherwise the play icon
        // returns and the recorded length is shown again.
        if (ignoreNextEvent) {
            ignoreNextEvent = false;
        } else {
            showCompleted();
            stopPlayer();
            updateDurationText();
        }
    }

    @Override
    public void onError() {
        stopPlayer();
        showCompleted();
        updateDurationText();
    }

    @Override
    public void onProgress(int progress) {
        // Playback position reuses the duration text, so onComplete and onError restore the
        // recorded length afterwards.
        setDurationText(progress);
    }

    final void togglePlay() {
        // A click while playing pauses and drops the player, so the next click builds a new
        // ALAudioPlayTask; an existing player that is not playing is left as is.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                player = null;
            }
        } else {
            player = new ALAudioPlayTask(activity, fileUrl, this);
            player.start();
        }
    }

    private void stopPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            player = null;
        }
    }

    private View.OnClickListener playListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            togglePlay();
        }
    };

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {

    }

    @Override
    public void onDownloadProgress(int progress) {

    }

    @Override
    public void onDownloadComplete(String filepath) {

    }

    @Override
    public void onDismiss() {
        onPopupDismissed();
    }

    private void onPopupDismissed() {
        // The callback hears of the dismissal first; reset then clears the views, and a recorder
        // still running, such as when the popup closes mid-hold, is stopped last.
        if (callback != null) {
            callback.onPopupDismissed();
        }

        reset();
        stopPlayer();

        activity.resumeAfterRecord();
        if (recorder != null) {
            if (recorder.isRecording()) {
                recorder.stop();
            }
            recorder = null;
        }

        if (aacRecorder != null) {
            aacRecorder.stop();
            aacRecorder = null;
        }
    }

    @Override
    public void onActivityCreated(BaseActivity baseActivity) {

    }

    @Override
    public void onActivityStarted(BaseActivity baseActivity) {

    }

    @Override
    public void onActivityResumed(BaseActivity baseActivity) {

    }

    @Override
    public void onActivityPaused(BaseActivity baseActivity) {
        stopPlayer();
        // Pausing the activity cuts playback, so the stored recorded length replaces any playback
        // position on screen.
        if (duration > 0) {
            setDurationText(duration);
        }
    }

    @Override
    public void onActivityStopped(BaseActivity baseActivity) {

    }

    @Override
    public void onActivityFinished(BaseActivity baseActivity) {
        // Stops any running recorder, then drops the references.
        if (recorder != null && recorder.isRecording()) {
            recorder.stop();
        }
        if (aacRecorder != null) {
            aacRecorder.stop();
        }
        release();
    }

    @Override
    public void onActivityDestroyed(BaseActivity baseActivity) {

    }

    private void startRecording() {
        // Without a mounted card nothing starts and no message is shown.
        if (ALSdcardUtils.isSdcardMounted()) {
            PlazaFragment.resumeSelectedAudio();
            if (!ALFileUtils.fileExists(saveDir)) {
                ALFileUtils.createDirectory(saveDir);
            }

            // Cleared so a failed start cannot leave a previous take's path to submit.
            fileUrl = null;
            aacFilePath = null;
            // Name is the current time in milliseconds plus ".amr", so each press gets a fresh
            // file.
            fileName = System.currentTimeMillis() + fileSuffix;
            startTime = System.currentTimeMillis();

            if (this.useAac) {
                // The AAC path is built by plain concatenation, so a trailing slash is added
                // first: dir/aac plus the timestamped name.
                if (!saveDir.endsWith("/")) {
                    saveDir += "/";
                }
                aacFilePath = saveDir + "aac" + fileName;
                aacRecorder = new AdtsMixRecoder(aacFilePath, this);
                aacRecorder.setMaxDuration(currentMaxDuration);
                aacRecorder.start();
            } else {
                recorder = new ALAudioRecorder(activity, saveDir, fileName, currentMaxDuration, this);
                recorder.start();
            }

            setDurationText(0);
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            // The output path is read before stop, while the recorder reference is still valid.
            fileUrl = recorder.getOutputPath();
            recorder.stop();
            recorder = null;
        }

        if (aacRecorder != null) {
            aacRecorder.stop();
            aacRecorder = null;
        }

        // The AAC file replaces fileUrl only if it was actually written.
        if (useAac && ALFileUtils.fileExists(aacFilePath)) {
            fileUrl = aacFilePath;
        }

        setProgress(0);

        long elapsedTime = System.currentTimeMillis() - startTime;
        long minDuration = 1;// minimum 1 second
        // Integer seconds must exceed 1, so a 1999 ms hold gives 1 and is rejected, while 2000 ms
        // gives 2 and is accepted.
        if (elapsedTime / 1000 > minDuration) {
            showHintView();
            hidePlayView();
            showCompleted();
            ignoreNextEvent = false;
        } else {
            MyToastUtil.getInstance().showCenterToast(activity.getString(R.string.string_record_deny));
            clearDurationText();
        }
    }

    @Override
    public void onPlayStart() {
        setDurationText(0);
        // Switches the play control to its pause image while playback runs.
        showRecording();
    }

    /**
     * 手指点击录音
     */
    private void handleTouch(int action) {
        // Down starts a take; up and cancel both stop it, so a gesture taken over by a parent view
        // still ends the recording.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                break;

            default:
                break;
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            handleTouch(event.getAction());
            // Returning false leaves the event unconsumed, so the view's own touch handling also
            // runs.
            return false;
        }
    };

}
