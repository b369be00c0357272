/*
 * Listener contract through which ALAudioRecorder reports recording start, stop, elapsed-second
 * ticks, amplitude samples, errors and reaching its maximum duration.
 */
package com.elvavan.cnmeach.newpack.util.android.media.audio.recorder;

public interface ALAudioRecordCallback{

	/**
	 * 录音开始
	 */
	public void onRecordStart();

	/**
	 * 录音停止
	 */
	public void onRecordStop();

	/**
	 * 时间跳动回调
	 */
	public void onTick(int duration);

	/**
	 * 音量跳动回调
	 */
	public void onAmplitude(int amplitude);

	/**
	 * 录音错误
	 */
	public void onError(ALAudioRecorder.ALAudioRecordErroCode errorCode);

	/**
	 * 达到最大时间
	 */
	public void onMaxDuration();	
	
}
