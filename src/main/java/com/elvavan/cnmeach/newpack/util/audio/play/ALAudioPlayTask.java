/*
 * Plays a voice clip from a given local path, or from a file name in a directory, downloading the
 * file first when it is not saved yet. start calls startPlayback, which uses prepareSource to
 * decide whether the file is cached; if it is, it creates or reuses the player and plays,
 * otherwise it starts a download with this object as the listener. When the download finishes,
 * onComplete marks the file cached and calls startPlayback again, unless pause or stop set the
 * shared cancelled flag in the meantime. Player events pass through playerCallback, which keeps
 * the playing flag and forwards them to the caller's callback, as the download events are
 * forwarded too.
 */
package com.elvavan.cnmeach.newpack.util.audio.play;

import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadManager;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.android.ALFileUtils;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayerCallback;

/**
 * Android语音播放，支持播放、停止、暂停、下载、缓存功能
 */
public class ALAudioPlayTask implements ALHttpDownloadListener {
	private final String tag = "ALAudioPlayTask";

	/**
	 * Local file path: set by the path constructors, or built as directory plus fileName in
	 * prepareSource.
	 */
	private String path;
	private String fileName;
	private String directory;
	private Context context;
	private String audioUrl;
	private String token;
	/**
	 * Set to true by prepareSource or onComplete and never set back to false in this class.
	 */
	private boolean cached = false;

	ALAudioPlayTaskCallback callback;
	/**
	 * Created at once by the path constructor; tasks built from a file name get it in
	 * startPlayback.
	 */
	private ALMusicPlayer player;
	private ALHttpDownloadTask downloadTask;
	private boolean downloading = false;
	private boolean loop = false;
	boolean playing = false;
	private boolean paused = false;

	/**
	 * A player created later in startPlayback also gets this value through setCountDown.
	 */
	public void setLooping(boolean looping) {
		loop = looping;
		if (player != null) {
			player.setCountDown(loop);
		}
	}

	public ALAudioPlayTask(Context context, String path) {
		this.context = context;
		this.path = path;

		player = new ALMusicPlayer(context, path, playerCallback);
	}

	/**
	 * No player is made here; startPlayback creates one once the file is saved.
	 */
	public ALAudioPlayTask(Context context, String fileName,
                           String directory) {
		this.context = context;
		this.fileName = fileName;
		this.directory = directory;
	}

	public ALAudioPlayTask(Context context, String path,
                           ALAudioPlayTaskCallback callback) {
		this(context, path);
		this.callback = callback;
	}

	public ALAudioPlayTask(Context context, String fileName,
                           String directory, ALAudioPlayTaskCallback callback) {
		this(context, fileName, directory);
		this.callback = callback;
	}

	/**
	 * Set by pause and stop, cleared by startPlayback, and read by onComplete to skip playback.
	 */
	private boolean cancelled;

	public void setUrl(String url) {
		this.audioUrl = url;
	}

	public void setCallback(ALAudioPlayTaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * 是否正在播放
	 */
	public synchronized boolean isPlaying() {
		return player == null ? false : player.isPlaying();
	}

	/**
	 * 是否正在下载
	 */
	public synchronized boolean isDownloading() {
		return downloading;
	}

	/**
	 * 是否已开始播放
     */
	public boolean isStarted() {
		return playing;
	}

	/**
	 * 是否已暂停
	 */
	public boolean isPaused() {
		return paused;
	}

	/**
	 * 获取总时长
	 */
	public int getDuration() {
		// Returns 0 until a player exists.
		return player == null ? 0 : player.getDurationSeconds();
	}
	
	/**
	 * 获取当前播放位置
	 */
	public int getPosition() {
		return player == null ? 0 : player.getCurrentPositionSeconds();
	}

	/**
	 * 开始播放
	 */
	public void start() {
		paused = false;
		startPlayback();
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		paused = true;
		pausePlayback();
	}

	/**
	 * 继续播放
	 */
	public void resume() {
		paused = false;
		resumePlayback();
	}
	
	/**
	 * 停止播放
	 */
	public void stop() {
		paused = false;
		stopPlayback();
	}
	
	private void pausePlayback() {
		// Until the next start, a download that completes only marks the file cached and does not
		// play it.
		cancelled = true;
		if (player != null) {
			player.stop();
		}
		if (downloading) {
			downloading = false;
			if (downloadTask != null) {
				downloadTask.setListener(null);
				downloadTask = null;
			}
		}
	}

	private void startPlayback() {
		cancelled = false;
		prepareSource();

		if (cached) {
			if (player == null) {
				player = new ALMusicPlayer(context, path, playerCallback);
				player.setCountDown(loop);
			}
			player.play();
			downloading = false;
		} else {
			// A URL given through setUrl is kept, and then buildUrl does not run, so token is not
			// set.
			if (TextUtils.isEmpty(audioUrl)) {
				buildUrl();
			}
			// The URL has already been built, so for "abc" it asks for fileid=abc and saves the
			// file as "abc.aac"; later calls find the suffix and leave the name alone.
			if (!fileName.contains(".aac"))
				fileName = fileName + ".aac";
			// This task is the listener; onComplete calls startPlayback again, and
			// prepareSource then finds the saved file.
			downloadTask = ALHttpDownloadManager.startDownloadWithToken(context, audioUrl, directory, token, fileName, this);
		}
	}

	private void stopPlayback() {
		cancelled = true;
		if (player != null) {
			player.pause();
		}
		if (downloading) {
			downloading = false;
			if (downloadTask != null) {
				downloadTask.setListener(null);
				downloadTask = null;
			}
		}
	}

	private void resumePlayback() {
		if (player != null) {
			player.resume();
		}
	}

	private void buildUrl() {
		String ip;
		String port;
		// A fixed host and port are used when no server config is loaded.
		if (App.serverConfig == null) {
			ip = "203.0.113.10";
			port = "80";
		} else {
			ip = App.serverConfig.getMediaHost();
			port = App.serverConfig.getMediaPort();
		}
		audioUrl = "http://" + ip + ":" + port + "/MediaServer/audio?fileid="
				+ fileName;
		token = App.account.getToken();
	}

	/**
	 * A directory that did not exist is created, and because it cannot hold the file yet, cached
	 * keeps its value.
	 */
	private void prepareSource() {
		if (!TextUtils.isEmpty(fileName)) {
			if (!TextUtils.isEmpty(directory)) {
				if (!ALFileUtils.fileExists(directory)) {
					ALFileUtils.createDirectory(directory);
				} else {
					if (!directory.endsWith("/"))
						directory += "/";
					// For example "/a/voice" becomes "/a/voice/" and "/a/voice/abc.aac" is
					// checked.
					if (ALFileUtils.fileExists(directory + fileName)) {
						cached = true;
					}
				}
				path = directory + fileName;
			}
		} else if (!TextUtils.isEmpty(path)) {
			cached = true;
		}
	}

	@Override
	public void onProgress(ALHttpDownloadTask task) {
		if (callback != null)
			callback.onDownloadProgress(task.getProgress());
	}

	@Override
	public void onComplete(ALHttpDownloadTask task) {
		// The file is marked cached even when cancelled, so the next start plays it without
		// downloading.
		cached = true;
		downloading = false;
		downloadTask = null;

		if (cancelled)
			return;

		if (callback != null)
			callback.onDownloadComplete(task.getFilePath());
		
		// Playback restarts only when this download's URL still equals audioUrl.
		if (!TextUtils.isEmpty(task.getUrl()) && task.getUrl().equals(audioUrl)) {
			startPlayback();
		}
	}

	@Override
	public void onStart(String path) {
		// The downloading flag is only set here, when the download manager reports the start.
		downloading = true;
		if (callback != null)
			callback.onDownloadStart();
	}

	@Override
	public void onError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode,
                  String errorMessage, ALHttpDownloadTask task) {
		// cached stays false, so the next start tries the download again.
		downloading = false;
		downloadTask = null;
		
		if (callback != null)
			callback.onDownloadError(errorCode);
	}
	
	private ALMusicPlayerCallback playerCallback = new ALMusicPlayerCallback() {
		
		@Override
		public void onComplete() {
			playing = false;
			if (callback != null) {
				callback.onComplete();
			}
		}
		
		@Override
		public void onProgress(int time) {
			if (callback != null) {
				callback.onProgress(time);
			}
		}
		
		@Override
		public void onPlayPause() {
			playing = false;
			if (callback != null) {
				callback.onPlayPause();
			}
		}
		
		@Override
		public void onPlayStart() {
			// isStarted reads this flag.
			playing = true;
			if (callback != null) {
				callback.onPlayStart();
			}
		}
		
		@Override
		public void onError() {
			playing = false;
			if (callback != null) {
				callback.onError();
			}
		}
	};

	/**
	 * Callers get the player events and the download events through one interface.
	 */
	public interface ALAudioPlayTaskCallback extends ALMusicPlayerCallback {
		void onDownloadStart();
		void onDownloadProgress(int progress);
		void onDownloadComplete(String path);
		void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode);
	}
}
