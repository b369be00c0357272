/*
 * Holds a save path, a file name and a callback for a recording; it has only setters, and the
 * recording flag keeps its initial false.
 */
package com.elvavan.cnmeach.newpack.util.audio.record;

public class ALAudioRecordConfig {
	private String path;
	private String name;
	private boolean recording = false;
	private ALAudioRecordTask$ALAudioRecordTaskCallback callback;

	public ALAudioRecordConfig() {
		
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCallback(ALAudioRecordTask$ALAudioRecordTaskCallback callback) {
		this.callback = callback;
	}

}
