/*
 * Saves and reads the user's voice data in the app's shared preferences, each value under its own
 * fixed key.
 */
package com.elvavan.cnmeach.newpack.util.audio.record;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

public class ALAudioRecordManager {

	/**
	 * 保存个人页面的语音地址
	 */
	public static void setPersonInfoAudioPath(String path){
		// commit writes the value at once and returns only after it is stored.
		App.preferences.edit().putString("personInfoAudioPath", path).commit();
	}

	/**
	 * 从本地获取个人页面的语音
	 */
	public static String getPersonInfoAudioPath() {
		// Returns an empty string when nothing was saved.
		return App.preferences.getString("personInfoAudioPath", "");
	}
	
	/**
	 * 保存我的语音地址
	 */
	public static void setMyAudioPath(String path){
		App.preferences.edit().putString("myAudioPath", path).commit();
	}
	
	/**
	 * 从本地获取我的语音地址
	 */
	public static String getMyAudioPath() {
		return App.preferences.getString("myAudioPath", "");
	}
	
	/**
	 * 保存个人语音是否上传服务器成功的状态
	 */
	public static void setMyAudioUploadState(boolean state) {
		App.preferences.edit().putBoolean("myAudio_upload_state", state).commit();
	}
	
	/**
	 * 获取个人语音是否上传服务器成功的状态
	 */
	public static boolean isMyAudioUploadState() {
		// Stays false until a state has been saved.
		return App.preferences.getBoolean("myAudio_upload_state", false);
	}

	/**
	 * 保存个人语音的长度
	 */
	public static void setMyAudioLength(int len) {
		App.preferences.edit().putInt("myAudio_len", len).commit();
	}
	
	/**
	 * 获取个人语音的长度
	 */
	public static int getMyAudioLength() {
		return App.preferences.getInt("myAudio_len", 0);
	}
	
	/**
	 * 本地是否有我的语音
	 */
	public static boolean hasMyAudio() {
		// Reads the same "myAudioPath" key as getMyAudioPath: true for any non-empty path, false
		// for the empty default.
		return !TextUtils.isEmpty(App.preferences.getString("myAudioPath", "")); 
	}
}
