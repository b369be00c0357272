/*
 * Holds the popup window and the view references that ALAudioRecordTask wires up and updates,
 * filled in through the setters. Any field may be left null. The task checks the buttons and the
 * hint view before use, but it calls the popup window, progress bar and duration text directly, so
 * those must be set before the task is built. The time hint, status and error text views have only
 * setters here and are not read by the task.
 */
package com.elvavan.cnmeach.newpack.util.audio.record;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;

public class ALAudioRecordTaskInfo implements Serializable {

    private PopupWindow popupWindow;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    private View resetButton;

    public View getResetButton() {
        return resetButton;
    }

    public void setResetButton(View resetButton) {
        this.resetButton = resetButton;
    }

    /**
     * Shows a play image after a take and a pause image during playback.
     */
    private View playButton;

    public View getPlayButton() {
        return playButton;
    }

    public void setPlayButton(View playButton) {
        this.playButton = playButton;
    }

    private View submitButton;

    public View getSubmitButton() {
        return submitButton;
    }

    public void setSubmitButton(View submitButton) {
        this.submitButton = submitButton;
    }

    private View recordButton;

    public View getRecordButton() {
        return recordButton;
    }

    public void setRecordButton(View recordButton) {
        this.recordButton = recordButton;
    }

    private View closeButton;

    public View getCloseButton() {
        return closeButton;
    }

    public void setCloseButton(View closeButton) {
        this.closeButton = closeButton;
    }

    /**
     * Shown once a take is accepted, hidden again by reset.
     */
    private View hintView;

    public void setHintView(View hintView) {
        this.hintView = hintView;
    }

    public View getHintView() {
        return hintView;
    }

    /**
     * Receives the amplitude as a percent from 0 to 100 while recording, and 0 when the recording
     * stops.
     */
    private ProgressBar progressBar;

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private TextView durationText;

    public TextView getDurationText() {
        return durationText;
    }

    public void setDurationText(TextView durationText) {
        this.durationText = durationText;
    }

    private TextView timeHintText;

    public void setTimeHintText(TextView timeHintText) {
        this.timeHintText = timeHintText;
    }

    private TextView statusText;

    public void setStatusText(TextView statusText) {
        this.statusText = statusText;
    }

    private TextView errorText;

    public void setErrorText(TextView errorText) {
        this.errorText = errorText;
    }

    public ALAudioRecordTaskInfo() {
    }


}
