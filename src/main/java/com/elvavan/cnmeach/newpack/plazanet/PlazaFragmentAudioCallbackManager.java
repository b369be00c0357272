/*
 * Fans the events of an audio play task out to any number of registered plaza listeners. The
 * static audioCallback is the single ALAudioPlayTaskCallback handed to whatever drives playback.
 * Each of its methods logs the event, sends an app-wide broadcast for start, pause and completion,
 * and then calls the same method on every listener in the shared static callbacks Vector, in
 * registration order. Listeners join with addCallback and leave with removeCallback; because the
 * list is static, a listener stays registered, and reachable, until removeCallback is called with
 * it.
 */
package com.elvavan.cnmeach.newpack.plazanet;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask;

import java.util.Vector;

import net.dalrira.Events;

public class PlazaFragmentAudioCallbackManager{
	/**
	 * Shared by every caller in the process and package-visible; it holds no nulls or equal
	 * duplicates as long as entries arrive only through addCallback.
	 */
	static Vector callbacks = new Vector();
	
	public static ALAudioPlayTask.ALAudioPlayTaskCallback audioCallback = new ALAudioPlayTask.ALAudioPlayTaskCallback(){

		@Override
		public void onComplete() {
			ALlog.infoLog("audio--语音播放停止");
			// Completion and pause both send the stop broadcast, ahead of the listener calls, so
			// the broadcast goes out even with no listeners registered.
			broadcastPlayStop();
			if(callbacks.size() > 0){
	    		for (int i = 0; i < callbacks.size(); i++) {
	    			PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
	    			callback.onComplete();
	    		}
	    		
	    	}				
		}

		@Override
		public void onProgress(int ms) {
			// Progress is forwarded in milliseconds exactly as received and sends no broadcast, so
			// it reaches listeners but not broadcast receivers.
			ALlog.infoLog("audio--语音播放时间更新--" + ms);
			if(callbacks.size() > 0){
	    		for (int i = 0; i < callbacks.size(); i++) {
	    			PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
	    			callback.onProgress(ms);
	    		}
	    		
	    	}				
		}

		@Override
		public void onPlayStart() {
			ALlog.infoLog("audio--语音开始播放");
			// Play start is the only event that sends the start broadcast.
			broadcastPlayStart();
			if(callbacks.size() > 0){
	    		for (int i = 0; i < callbacks.size(); i++) {
	    			PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
	    			callback.onPlayStart();
	    		}
			}				
		}

		@Override
		public void onPlayPause() {
			ALlog.infoLog("audio--语音暂停播放");
			broadcastPlayStop();
			if(callbacks.size() > 0){
	    		for (int i = 0; i < callbacks.size(); i++) {
	    			PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
	    			callback.onPlayPause();
	    		}
			}				
		}

		@Override
		public void onError() {
			// Errors reach listeners without a stop broadcast, so a receiver that saw a start
			// broadcast gets no matching stop from this path.
			ALlog.infoLog("audio--语音播放出错");
			if(callbacks.size() > 0){
	    		for (int i = 0; i < callbacks.size(); i++) {
	    			PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
	    			callback.onError();
	    		}
	    		
	    	}				
		}

		@Override
		public void onDownloadProgress(int percent) {
			// Like errors and progress, download events send no broadcast; the percent is passed
			// on unchanged.
			ALlog.infoLog("audio--语音签名下载进度更新" + percent);
			if(callbacks.size() > 0){
	    		for (int i = 0; i < callbacks.size(); i++) {
	    			PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
	    			callback.onDownloadProgress(percent);
	    		}
			}				
		}

		@Override
		public void onDownloadStart() {
			ALlog.infoLog("audio--开始下载语音签名");
			if (callbacks.size() > 0) {
				for (int i = 0; i < callbacks.size(); i++) {
					PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
					callback.onDownloadStart();
				}
			}				
		}

		@Override
		public void onDownloadComplete(String originUrl) {
			ALlog.infoLog("audio--语音签名下载完成，即将开始播放");
			if (callbacks.size() > 0) {
				for (int i = 0; i < callbacks.size(); i++) {
					PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
					callback.onDownloadComplete(originUrl);
				}
			}					
		}

		@Override
		public void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {
			ALlog.infoLog("audio--语音签名下载失败"+errorCode);
			if(callbacks.size() > 0){
	    		for (int i = 0; i < callbacks.size(); i++) {
	    			PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback = (PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback) callbacks.get(i);
	    			callback.onDownloadError(errorCode);
	    		}
	    		
	    	}
		}
		
	};
	
	/**
	 * Skips null and any callback already present by equals, so registering the same listener
	 * twice still gives one call per event.
	 */
	public 	static void addCallback(PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback){
		if(callback != null && !callbacks.contains(callback)){
			callbacks.addElement(callback);
		}
	}

	/**
	 * Removes the first element equal to callback; a null or unregistered callback leaves the list
	 * untouched.
	 */
	public static void removeCallback(PlazaFragmentAudioCallbackManager$PlazaFragmentAudioCallback callback){
		if(callback != null){
			callbacks.remove(callback);
		}
	}
	
	/**
	 * Sends through App.appContext, which is dereferenced here and so must be set before any
	 * start, pause or completion event arrives.
	 */
	static void broadcastPlayStart(){
		Intent intent = new Intent(Events.ACTION_PLAZA_AUDIO_PLAY_START);
		App.appContext.sendBroadcast(intent);
	}

	/**
	 * Pause and completion share this action and add no extras, so a receiver cannot tell them
	 * apart from the intent alone.
	 */
	static void broadcastPlayStop(){
		Intent intent = new Intent(Events.ACTION_PLAZA_AUDIO_PLAY_STOP);
		App.appContext.sendBroadcast(intent);
	}
	
}
