/*
 * Plays one audio source through an Android MediaPlayer and reports start, pause, per-second
 * progress, completion and errors to an ALMusicPlayerCallback. The player is loaded either from a
 * raw resource or from a file name looked up in App.voiceCacheDir, and the constructor prepares it
 * right away. Every release path sets mediaPlayer to null, and the start methods then load it
 * again from the stored source, so one instance can be played again after it stops. The progress
 * ticker runs on the Handler made in the constructor, so ticks and callbacks arrive on that
 * thread's looper.
 */
package com.elvavan.cnmeach.newpack.util.android.media.audio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

public class ALMusicPlayer {

	enum MusicSourceType {
		AL_MUSIC_TYPE_STRING_PATH, AL_MUSIC_TYPE_URI, AL_MUSIC_TYPE_RAW_SOURCE
	}

	/**
	 * Delay between progress ticks in milliseconds; each tick adds or takes away exactly one
	 * second, so the count only matches real time at this value.
	 */
	private static final int progressIntervalMs = 1000;
	ALMusicPlayerCallback callback;
	MediaPlayer mediaPlayer;
	private String path;
	private Uri uri;
	private int rawResId;
	boolean looping;
	/**
	 * Checked before every start, pause and resume; the prepared listener sets it to false.
	 */
	public boolean preparing = false;
	Handler handler;

	/**
	 * Next value passed to onProgress; startPlaying sets it, while pause and resume leave it as it
	 * is.
	 */
	int positionSeconds = 0;
	boolean countDown = false;
	private Context context;

	// Reports the elapsed (or, when counting down, remaining) seconds once per interval
	private Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {

			if (callback != null && mediaPlayer != null) {
				callback.onProgress(positionSeconds);
				if (countDown) {

					positionSeconds--;
				} else {
					positionSeconds++;
				}
			}

			// The ticker posts itself again even when the callback or player is null, so it only
			// stops once removeCallbacks is called.
			handler.postDelayed(this, progressIntervalMs);

		}
	};

	/**
	 * Raw resource is the default; only the String-path constructor changes it.
	 */
	private MusicSourceType sourceType = MusicSourceType.AL_MUSIC_TYPE_RAW_SOURCE;

	public ALMusicPlayer(Context context, int rawResId,
			ALMusicPlayerCallback callback) {
		this.callback = callback;

		this.context = context;
		this.rawResId = rawResId;
		// A Handler with no arguments uses the calling thread's Looper, so the player must be
		// built on a looper thread such as the UI thread.
		handler = new Handler();

		// The player is prepared before play is called, so getDurationSeconds already has a value.
		prepareFromRawResource(context, this.rawResId, callback);
	}

	public ALMusicPlayer(Context context, String pathString,
			ALMusicPlayerCallback callback) {
		this.sourceType = MusicSourceType.AL_MUSIC_TYPE_STRING_PATH;
		this.callback = callback;

		this.context = context;
		this.path = pathString;
		handler = new Handler();

		prepareFromPath(context, this.path, callback);
	}

	public void setCountDown(boolean countDown) {
		this.countDown = countDown;
	}

	public void setCallback(ALMusicPlayerCallback callback) {
		this.callback = callback;
	}

	private MediaPlayer prepareFromUri(Context context, Uri uri,
			final ALMusicPlayerCallback callback) {
		// MediaPlayer.create returns a prepared player, or null if it fails; on null, mediaPlayer
		// stays null and the callback is not told.
		mediaPlayer = MediaPlayer.create(context, uri);

		if (mediaPlayer != null) {
			try {
				mediaPlayer.setLooping(looping);
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// While looping the track starts again, so the player is released and
						// onComplete reported only when looping is off.
						if (!looping) {

							releasePlayer();
							if (ALMusicPlayer.this.callback != null) {
								ALMusicPlayer.this.callback.onComplete();
							}
						}
					}
				});
				mediaPlayer.setOnErrorListener(new OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// The player is released before the callback runs, so the callback sees
						// mediaPlayer as null.
						releasePlayer();
						if (ALMusicPlayer.this.callback != null) {
							ALMusicPlayer.this.callback.onError();
						}
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				if (this.callback != null) {
					this.callback.onError();
				}
			}

		}
		return null;
	}

	private MediaPlayer prepareFromRawResource(Context context, int resId,
			final ALMusicPlayerCallback callback) {
		// Same setup as the URI variant, but the source is a resource id.
		mediaPlayer = MediaPlayer.create(context, resId);

		if (mediaPlayer != null) {
			try {
				mediaPlayer.setLooping(looping);
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						if (!looping) {

							releasePlayer();
							if (ALMusicPlayer.this.callback != null) {
								ALMusicPlayer.this.callback.onComplete();
							}
						}
					}
				});
				mediaPlayer.setOnErrorListener(new OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						releasePlayer();
						if (ALMusicPlayer.this.callback != null) {
							ALMusicPlayer.this.callback.onError();
						}
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				if (this.callback != null) {
					this.callback.onError();
				}
			}

		}
		return null;
	}

	private MediaPlayer prepareFromPath(Context context, String path,
			final ALMusicPlayerCallback callback) {

		// A player made with new has no data source and, unlike create, must be prepared here.
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.reset();
			ALlog.error("path=" + path);
			// Only the last path segment is used. The file is read from App.voiceCacheDir. For example,
			// "x/y/song.mp3" becomes App.voiceCacheDir + "/song.mp3".
			String[] paths = path.split("/");
			String string = "";
			if (paths != null && paths.length > 0) {

				string = paths[paths.length - 1];
			}
			String file = App.voiceCacheDir + "/" + string;
			ALlog.error("file=" + file);
			mediaPlayer.setDataSource(file);
			mediaPlayer.setLooping(looping);
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					preparing = false;
				}
			});
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (!looping) {

						releasePlayer();
						if (ALMusicPlayer.this.callback != null) {
							ALMusicPlayer.this.callback.onComplete();
						}
					}
				}
			});
			mediaPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					releasePlayer();
					if (ALMusicPlayer.this.callback != null) {
						ALMusicPlayer.this.callback.onError();
					}
					return false;
				}
			});

			// prepare() blocks until ready. Any exception from setDataSource or prepare is
			// reported through onError, and mediaPlayer is released and set to null.
			mediaPlayer.prepare();

		} catch (Exception e) {
			e.printStackTrace();
			// The player is released here because one exists even when setDataSource or prepare
			// fails.
			mediaPlayer.release();
			mediaPlayer = null;
			if (this.callback != null) {
				this.callback.onError();
			}
		}
		return null;
	}

	public void play() {
		startPlaying();
	}

	public void startPlayback(boolean resume) {

		ensurePlaying(resume);
	}

	public void resume() {
		resumePlayer();
	}

	public boolean isPlaying() {
		// When the player is null or still preparing this returns false without asking
		// MediaPlayer.
		return mediaPlayer == null || preparing ? false : mediaPlayer
				.isPlaying();
	}

	public void stop() {
		// Stopping early still reports onComplete, the same as reaching the end.
		releasePlayer();
		if (callback != null) {
			callback.onComplete();
		}
	}

	public void release() {
		releasePlayer();
	}

	public void pause() {
		pausePlayer();
	}

	public int getDurationSeconds() {
		return mediaPlayer != null ? Math.round(mediaPlayer.getDuration() / 1000 ): 0;
	}
    
	public int getCurrentPositionSeconds() {
		// Converts the millisecond position to whole seconds.
		return mediaPlayer != null ? Math.round(mediaPlayer.getCurrentPosition() / 1000) : 0;
	}

	public void setLooping(boolean looping) {
		// Kept in a field so a player loaded again later gets the same setting.
		this.looping = looping;
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(looping);
		}
	}

	/**
	 * A Java finally block runs even after the return in the catch block, so the ticker is removed
	 * and the player is reset, released and set to null whether or not stop() throws.
	 */
	final void releasePlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				return;
			} finally {
				handler.removeCallbacks(progressRunnable);
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void startPlaying() {

		// Calling play while audio is already playing does nothing, so the progress count is not
		// reset.
		if (!isPlaying()) {

			// After a release, the player is loaded again from the stored source type.
			if (mediaPlayer == null) {
				switch (sourceType) {
				case AL_MUSIC_TYPE_STRING_PATH:

					prepareFromPath(context, path, callback);
					break;
				case AL_MUSIC_TYPE_URI:

					prepareFromUri(context, uri, callback);
					break;
				case AL_MUSIC_TYPE_RAW_SOURCE:

					prepareFromRawResource(context, rawResId, callback);
					break;

				default:
					break;
				}
			}

			if (mediaPlayer != null && !preparing) {
				ALlog.error(".................mPlayer="
						+ mediaPlayer.getCurrentPosition());

				mediaPlayer.start();
				if (callback != null) {
					callback.onPlayStart();
				}
				// Counting up reports 1, 2, 3 and so on; counting down starts at the duration, so
				// a 90-second track reports 90, 89 and onward.
				positionSeconds = 1;
				if (countDown) {
					positionSeconds = getDurationSeconds();
				}

				// Pending ticks are removed before posting, so only one ticker chain is ever
				// running.
				handler.removeCallbacks(progressRunnable);
				handler.post(progressRunnable);
			}
		}
	}

	/**
	 * Starts audio without onPlayStart or progress ticks; resume is not read.
	 */
	private void ensurePlaying(boolean resume) {

		if (mediaPlayer == null) {
			switch (sourceType) {
			case AL_MUSIC_TYPE_STRING_PATH:

				prepareFromPath(context, path, callback);
				break;
			case AL_MUSIC_TYPE_URI:

				prepareFromUri(context, uri, callback);
				break;
			case AL_MUSIC_TYPE_RAW_SOURCE:

				prepareFromRawResource(context, rawResId, callback);
				break;

			default:
				break;
			}
		}

		if (mediaPlayer != null && !preparing) {
			mediaPlayer.start();
		}
	}

	private void pausePlayer() {
		// Pausing when the player is not playing does nothing, so onPlayPause is not sent twice.
		if (mediaPlayer != null && !preparing && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// Stopping the ticker keeps positionSeconds, so resume continues the count from where
			// it stopped.
			handler.removeCallbacks(progressRunnable);
			if (callback != null) {
				callback.onPlayPause();
			}
		}
	}

	private void resumePlayer() {
		// Unlike play, resume never loads the player again; after a release it does nothing.
		if (mediaPlayer == null || preparing)
			return;
		if (mediaPlayer != null && !preparing) {
			mediaPlayer.start();
			if (callback != null) {
				callback.onPlayStart();
			}
			handler.removeCallbacks(progressRunnable);
			// The count goes on from the paused value instead of starting again at 1 or the
			// duration.
			handler.post(progressRunnable);
		}
	}

}
