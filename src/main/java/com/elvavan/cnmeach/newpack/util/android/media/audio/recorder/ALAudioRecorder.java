/*
 * Records microphone audio into an AMR-NB file under a given directory and reports progress
 * through an ALAudioRecordCallback. start() builds and prepares a MediaRecorder when none exists,
 * starts it, then schedules two self-reposting Runnables on one Handler: a tick every second and
 * an amplitude sample every 250 ms. stop(), a recorder error and any recorder info event all lead
 * to stopRecording, which releases the recorder and cancels both Runnables. release() does the
 * same without reporting a stop and also drops the callback. A null recorder field means the next
 * start must prepare again.
 */
package com.elvavan.cnmeach.newpack.util.android.media.audio.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.android.ALSdcardUtils;
import com.elvavan.cnmeach.newpack.android.ALFileUtils;

import java.io.File;

public class ALAudioRecorder {

	MediaRecorder recorder;
	/**
	 * Created in the constructor, so the tick and amplitude tasks run on the Looper of the thread
	 * that built this object, and that thread needs one.
	 */
	Handler handler;
	ALAudioRecordCallback callback;

	private String directory;
	private String fileName;
	private Context context;

	private boolean recording;

	private final int tickIntervalMillis = 1000;
	private final int amplitudeIntervalMillis = 250;

	private final int unsetValue = -1;
	private final int defaultSourceId = MediaRecorder.AudioSource.MIC;

	/**
	 * Milliseconds handed to MediaRecorder.setMaxDuration; -1 leaves no limit set.
	 */
	private int maxDuration = unsetValue;

	private final String filePrefix = "audio_";
	private final String fileSuffix = ".amr";

	private String outputPath;

	/**
	 * Number reported by the next onTick; reset to 1 on each start and incremented after every
	 * tick.
	 */
	int elapsedSeconds;

	public static enum ALAudioRecordErroCode {
		/**
		 * 初始化录音器出错
		 */
		AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL,

		/**
		 * 无扩展存储卡
		 */
		AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE,

		/**
		 * 未知异常
		 */
		AL_AUDIO_RECORD_TYPE_ERROR_UNKONW,
	}

	public ALAudioRecorder(Context context, String directory, String fileName,
			int maxDuration, ALAudioRecordCallback callback) {
		super();
		this.directory = directory;
		this.fileName = fileName;
		this.context = context;
		this.handler = new Handler();
		this.callback = callback;
		this.maxDuration = maxDuration;
	}

	/**
	 * 初始化录音器
	 */
	private void prepareRecorder() {
		// With no mounted card nothing is built and recorder stays null, so startRecording returns
		// without starting.
		if (!ALSdcardUtils.isSdcardMounted()) {
			if (this.callback != null) {
				this.callback
						.onError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE);
			}
			return;
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(defaultSourceId);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		if (maxDuration != unsetValue)
			recorder.setMaxDuration(maxDuration);

		File dir = new File(directory);
		if (!ALFileUtils.fileExists(directory))
			dir.mkdirs();

		// A generated name is stored back into fileName, so later recordings by this same instance
		// reuse that name.
		if (TextUtils.isEmpty(fileName)) {
			fileName = filePrefix + System.currentTimeMillis() + fileSuffix;
		}
		File outputFile = new File(dir, fileName);
		outputFile.deleteOnExit();

		outputPath = outputFile.getAbsolutePath();
		recorder.setOutputFile(outputFile.getAbsolutePath());

		recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				stopRecording();
				if (callback != null)
					callback.onError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
			}
		});

		// Every info event stops recording, but only the max-duration code also reports
		// onMaxDuration, which arrives after onRecordStop.
		recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				stopRecording();
				switch (what) {
				case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
					if (callback != null)
						callback.onMaxDuration();
					break;
				default:
					break;
				}
			}

		});

		try {
			recorder.prepare();
		} catch (Exception e) {
			// Releasing and nulling the recorder here lets the next start retry the whole prepare
			// from scratch.
			recorder.release();
			recorder = null;
			if (this.callback != null)
				callback.onError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL);
		}

	}

	public void start() {
		this.startRecording();
	}

	public void stop() {
		this.stopRecording();
	}

	public void release() {
		recording = false;
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}

		handler.removeCallbacks(tickTask);
		handler.removeCallbacks(amplitudeTask);
		// Unlike stopRecording, no onRecordStop is sent; with the callback cleared, any later
		// event stays silent.
		callback = null;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public boolean isRecording() {
		return recording;
	}

	private void startRecording() {
		if (recording)
			return;

		if (recorder == null)
			prepareRecorder();

		if (recorder == null)
			return;

		recording = true;

		recorder.start();

		handler.removeCallbacks(tickTask);
		handler.removeCallbacks(amplitudeTask);

		// The first tick runs 1000 ms after start and reports 1, so after three seconds onTick has
		// received 1, 2 and 3.
		elapsedSeconds = 1;
		handler.postDelayed(tickTask, tickIntervalMillis);
		handler.postDelayed(amplitudeTask, amplitudeIntervalMillis);
		if (this.callback != null)
			callback.onRecordStart();
	}

	final void stopRecording() {
		// Does nothing when no recorder exists, so onRecordStop fires at most once per recording.
		if (recorder == null)
			return;

		recording = false;
		try {
			if (recorder != null) {
				recorder.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}

		handler.removeCallbacks(tickTask);
		handler.removeCallbacks(amplitudeTask);
		if (this.callback != null)
			callback.onRecordStop();
	}

	private Runnable tickTask = new Runnable() {
		public void run() {
			if (callback != null && recorder != null) {
				callback.onTick(elapsedSeconds);
			}

			elapsedSeconds++;
			// Reposts itself whether or not it reported; only removeCallbacks in stopRecording,
			// release or a new start ends the chain.
			handler.postDelayed(this, tickIntervalMillis);
		}
	};

	private Runnable amplitudeTask = new Runnable() {
		public void run() {
			if (callback != null && recorder != null) {
				// getMaxAmplitude returns the peak since its previous call, so each value covers
				// roughly the last 250 ms.
				callback.onAmplitude(recorder.getMaxAmplitude());
			}

			handler.postDelayed(this, amplitudeIntervalMillis);
		}
	};

}
