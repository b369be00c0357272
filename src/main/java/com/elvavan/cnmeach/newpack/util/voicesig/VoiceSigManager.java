/*
 * Stores the fields of a Voiceintro in App.preferences under voiceSig_ keys and builds one back
 * from them, and attaches an intro to a User. loadVoiceIntro takes the length and file URL from
 * ALAudioRecordManager, not from the stored voiceSig_len and voiceSig_fileUrl keys.
 */
package com.elvavan.cnmeach.newpack.util.voicesig;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordManager;

import net.dalrira.User;
import net.dalrira.Voiceintro;

/**
 * Keeps the user's voice signature in App.preferences.
 */
public class VoiceSigManager {
	
	public static void saveVoiceIntro(Voiceintro voiceIntro){
		// Each value is committed in its own edit, seven synchronous writes in all. An exception
		// partway through leaves the earlier keys written.
		App.preferences.edit().putInt("voiceSig_score", voiceIntro.getScore()).commit();
		App.preferences.edit().putInt("voiceSig_vol", voiceIntro.getVolume()).commit();
		App.preferences.edit().putInt("voiceSig_timbre", voiceIntro.getTimbre()).commit();
		App.preferences.edit().putInt("voiceSig_freq", voiceIntro.getFrequency()).commit();
		App.preferences.edit().putInt("voiceSig_tone", voiceIntro.getTone()).commit();
		App.preferences.edit().putInt("voiceSig_len", voiceIntro.getLength()).commit();
		App.preferences.edit().putString("voiceSig_fileUrl", voiceIntro.getFileUrl()).commit();
	}
	
	public static Voiceintro loadVoiceIntro(){
		Voiceintro intro = new Voiceintro();
		// Any key that was never saved reads back as -1.
		intro.setFrequency(App.preferences.getInt("voiceSig_freq", -1));
		intro.setVolume(App.preferences.getInt("voiceSig_vol", -1));
		intro.setTimbre(App.preferences.getInt("voiceSig_timbre", -1));
		intro.setTone(App.preferences.getInt("voiceSig_tone", -1));
		intro.setScore(App.preferences.getInt("voiceSig_score", -1));
		
		intro.setLength(ALAudioRecordManager.getMyAudioLength());
		intro.setFileUrl(ALAudioRecordManager.getMyAudioPath());
		return intro;
	}
	
	/**
	 * Does nothing when user or intro is null or the file URL is empty. Otherwise the intro's
	 * length is overwritten with the recorder's length before attaching.
	 */
	public static void attachVoiceIntro(User user,Voiceintro intro){
		if(user == null || intro == null || TextUtils.isEmpty(intro.getFileUrl()))
		    return;
		intro.setLength(ALAudioRecordManager.getMyAudioLength());
		user.setVoiceIntro(intro);
	}
}
