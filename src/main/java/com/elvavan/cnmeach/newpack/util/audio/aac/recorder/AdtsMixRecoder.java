/*
 * Runs one recording. start sets up the microphone, the encoder and the output file and hands them
 * to a worker thread. The worker feeds PCM into the encoder and writes each encoded frame behind
 * its header. When stop or the time limit clears recording, the worker sends end of stream, drains
 * the encoder and releases everything. The recording flag is the only signal between the threads,
 * and every callback goes through the handler.
 */
package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the microphone as AAC-LC in an ADTS stream (a file of AAC frames, each behind its
 * 7-byte ADTS header), mono at 16 kHz. The samples are read on a thread of their own and encoded
 * with the platform's AAC encoder; the callback hears, on the thread that made the recorder, the
 * start, each second, the loudest sample of each read and the stop.
 */
public class AdtsMixRecoder {

	private static final int SAMPLE_RATE = 16000;
	private static final int BIT_RATE = 32000;
	/** The ADTS index of 16 kHz. */
	private static final int FREQUENCY_INDEX = 8;

	private final String outputPath;
	private final ALAudioRecordCallback callback;
	private final Handler handler;
	private volatile boolean recording;
	private int maxDuration;
	private Thread thread;

	public AdtsMixRecoder(String outputPath, ALAudioRecordCallback callback) {
		this.outputPath = outputPath;
		this.callback = callback;
		Looper looper = Looper.myLooper();
		// Callbacks go to the looper of the creating thread, or to the main looper when that
		// thread has none.
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/** The longest recording in milliseconds; 0 (the default) sets no limit. */
	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public boolean isRecording() {
		return recording;
	}

	public synchronized void start() {
		if (recording) {
			return;
		}
		// At least 2048 bytes per read, which is 1024 16-bit samples, or 64 ms at 16 kHz.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 2048);
		final AudioRecord audioRecord;
		final MediaCodec encoder;
		final FileOutputStream out;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
			format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
			format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
			encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			try {
				out = new FileOutputStream(outputPath);
			} catch (IOException e) {
				audioRecord.release();
				encoder.release();
				// The outer catch only reports, so the recorder and encoder must be released here
				// before rethrowing.
				throw e;
			}
		} catch (Exception e) {
			report(ALAudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL);
			return;
		}
		// Set before the worker starts, because the worker takes input only while this is true.
		recording = true;
		try {
			encoder.start();
			audioRecord.startRecording();
		} catch (Exception e) {
			audioRecord.release();
			encoder.release();
			try {
				out.close();
			} catch (IOException ignored) {
			}
			report(ALAudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL);
			return;
		}
		final int readSize = bufferSize;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				record(audioRecord, encoder, out, readSize);
			}
		}, "AdtsMixRecoder");
		thread.start();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onRecordStart();
				}
			}
		});
	}

	/** Stops the recording and waits until the file is complete. */
	public void stop() {
		Thread running;
		synchronized (this) {
			if (!recording) {
				return;
			}
			recording = false;
			running = thread;
		}
		try {
			// Waits at most two seconds for the worker to drain and close the file, so the worker
			// may still be running when this returns.
			running.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void record(AudioRecord audioRecord, MediaCodec encoder, FileOutputStream out, int readSize) {
		byte[] pcm = new byte[readSize];
		long samples = 0;
		int seconds = 0;
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		try {
			boolean inputDone = false;
			while (true) {
				if (!inputDone) {
					int index = encoder.dequeueInputBuffer(10000);
					if (index >= 0) {
						ByteBuffer input = encoder.getInputBuffer(index);
						input.clear();
						// No more is read than the codec's buffer holds.
						int read = recording ? audioRecord.read(pcm, 0, Math.min(pcm.length, input.remaining())) : 0;
						int length = Math.max(read, 0);
						input.put(pcm, 0, length);
						// The timestamp comes from the samples so far: 8000 samples give 500000
						// µs.
						long timeUs = samples * 1000000L / SAMPLE_RATE;
						// Once recording is false, this buffer is queued empty with the
						// end-of-stream flag, and no more input is taken.
						inputDone = !recording;
						encoder.queueInputBuffer(index, 0, length, timeUs,
								inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
						// Two bytes per mono 16-bit sample.
						samples += length / 2;
						// With maxDuration 60000 the limit is reached at 960000 samples, and the
						// next pass then queues end of stream.
						if (recording && maxDuration > 0 && samples * 1000L / SAMPLE_RATE >= maxDuration) {
							recording = false;
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (callback != null) {
										callback.onMaxDuration();
									}
								}
							});
						}
						if (length > 0) {
							// The second counter rises once per whole second: at 16000 samples, 1
							// > 0 raises it to 1 and onTick(1) is sent; otherwise 0 means no tick.
							report(loudest(pcm, length), (int) (samples / SAMPLE_RATE) > seconds ? ++seconds : 0);
						}
					}
				}
				int outIndex = encoder.dequeueOutputBuffer(info, 10000);
				if (outIndex >= 0) {
					// Codec-config output is not written, because each ADTS header carries the
					// format itself.
					if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
						ByteBuffer output = encoder.getOutputBuffer(outIndex);
						byte[] frame = new byte[info.size];
						output.position(info.offset);
						output.get(frame);
						// The length passed includes the 7 header bytes.
						out.write(adtsHeader(frame.length + 7));
						out.write(frame);
					}
					encoder.releaseOutputBuffer(outIndex, false);
					// The loop ends only on the encoder's end-of-stream buffer or on an exception.
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						break;
					}
				} else if (inputDone && outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					continue;
				}
			}
		} catch (Exception e) {
			// report also clears recording, and the finally block still releases everything and
			// sends onRecordStop.
			report(ALAudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
		} finally {
			audioRecord.stop();
			audioRecord.release();
			encoder.stop();
			encoder.release();
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onRecordStop();
					}
				}
			});
		}
	}

	private static int loudest(byte[] pcm, int length) {
		int max = 0;
		for (int i = 0; i + 1 < length; i += 2) {
			// Samples are little-endian and signed: the bytes 0x00 and 0x80 give -32768, which is
			// reported as 32768.
			max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
		}
		return max;
	}

	/** The ADTS header of a frame of packetLength bytes, header included: AAC-LC, mono. */
	static byte[] adtsHeader(int packetLength) {
		int profile = 2;
		int channels = 1;
		// For a 200-byte frame, packetLength 207 fills the 13-bit length field: 207 >> 11 puts 0
		// in byte 3, (207 & 0x7FF) >> 3 puts 25 in byte 4, and (207 & 7) << 5 plus 0x1F puts 255
		// in byte 5.
		return new byte[] { (byte) 0xFF, (byte) 0xF9,
				(byte) (((profile - 1) << 6) + (FREQUENCY_INDEX << 2) + (channels >> 2)),
				(byte) (((channels & 3) << 6) + (packetLength >> 11)), (byte) ((packetLength & 0x7FF) >> 3),
				(byte) (((packetLength & 7) << 5) + 0x1F), (byte) 0xFC };
	}

	private void report(final int amplitude, final int second) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onAmplitude(amplitude);
					if (second > 0) {
						// Only the reads that crossed a whole second carry a tick.
						callback.onTick(second);
					}
				}
			}
		});
	}

	private void report(final ALAudioRecorder.ALAudioRecordErroCode code) {
		// Clearing the flag makes a running worker send end of stream and finish.
		recording = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(code);
				}
			}
		});
	}
}
