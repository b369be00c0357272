package com.elvavan.cnmeach.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Press-to-talk voice: records the microphone into a file (AMR) and plays a recorded file back.
 * One recording or one playback runs at a time; stop ends whichever runs.
 */
public class VideoRecorder {
	private MediaRecorder recorder;
	private MediaPlayer player;
	/** Told when a playback ends by itself; may be null. */
	private final MediaPlayer.OnCompletionListener completionListener;

	public VideoRecorder() {
		this(null);
	}

	public VideoRecorder(MediaPlayer.OnCompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	public void start(File file) throws IOException {
		stop();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
	}

	/** The loudest level since the last call, 0 to 32767; 0 while not recording. */
	public int getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}

	public void play(String path) {
		stop();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
					if (completionListener != null) {
						completionListener.onCompletion(mp);
					}
				}
			});
			player.prepare();
			player.start();
		} catch (IOException e) {
			stop();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before any sound was taken: the file stays empty
			}
			recorder.release();
			recorder = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
