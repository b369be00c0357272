/*
 * Downloads an update package and mirrors its progress in a status bar notification. startUpdate
 * stores the context in a static field and hands the download to ALHttpDownloadManager with one
 * shared listener. That listener creates the progress notification on start, refreshes it when the
 * percentage changes, turns it into an install prompt at completion and into an error notice on
 * failure. The helpers read strings from the static context, so startUpdate must run before any
 * callback. App.isDownloadingUpdate is set while a download runs and cleared on completion or
 * error.
 */
package com.elvavan.cnmeach.newpack.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadManager;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask.ALHttpDownloadErrorCode;
import com.elvavan.cnmeach.newpack.android.notification.ALNotification;
import com.elvavan.cnmeach.newpack.android.notification.ALNotification.ALNotificationType;
import com.elvavan.cnmeach.newpack.android.notification.ALNotificationManager;

public class ALUpdateApkManager {
	/**
	 * Set by each startUpdate call and used by every callback and helper; a later call replaces it
	 * for all of them.
	 */
	static Context context;

	/**
	 * One listener instance serves all downloads, so its notification and progress fields are
	 * shared across them.
	 */
	private static ALHttpDownloadListener downloadListener = new ALHttpDownloadListener() {
		ALNotification notification = null;
		// Last percentage shown; updates are skipped while the reported value is unchanged, so ten
		// callbacks at 42% post one update.
		int progress = 0;
		@Override
		public void onStart(String fileName) {
			App.isDownloadingUpdate = true;
			notification = createProgressNotification(context, fileName);
		}

		@Override
		public void onProgress(final ALHttpDownloadTask task) {
			// A Handler built with no Looper argument posts to the Looper of the thread calling
			// onProgress, so that thread must have one.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if(progress != task.getProgress()){
						progress = task.getProgress();
						updateProgressNotification(context, notification, task.getProgress(), task.getFilePath(), task.getFileName());
					}
				}
			});
		}

		@Override
		public void onComplete(ALHttpDownloadTask task) {
			App.isDownloadingUpdate = false;
			// The progress entry is cancelled and then posted again at 100, which rebuilds it as
			// the finished install prompt under the same id.
			ALNotificationManager.cancelNotification(context, notification);
			updateProgressNotification(context, notification, 100, task.getFilePath(), task.getFileName());

		}

		@Override
		public void onError(ALHttpDownloadErrorCode code, String message, ALHttpDownloadTask task) {
			App.isDownloadingUpdate = false;
			showDownloadError(context, notification, code, message);
		}
	};

	/**
	 * The context is saved before the download starts so the callbacks and helpers can use it.
	 */
	public static void startUpdate(Context cxt, String url, String dir, String fileName){
		context = cxt;
		ALHttpDownloadManager.startDownload(cxt, url, dir, fileName, downloadListener);
	}

	/**
	 * 创建下载进度通知
	 */
	static ALNotification createProgressNotification(Context context, String fileName){
		// Title and content come from a format string with the file name; an empty name gets a
		// fixed escaped placeholder title instead.
		ALNotification notification = new ALNotification(context, ALNotificationType.AL_NOTIFICATION_TYPE_PROGRESS,
				String.format(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_6), fileName));
		
		if(!TextUtils.isEmpty(fileName)){
			notification.setContentTitle(String.format(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_6), fileName));
		} else {
			notification.setContentTitle("\u6b63\u5728\u83b7\u53d6\u6587\u4ef6\u540d");
		}
		notification.setContentText(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_2) + " 0%");
		notification.setSmallIcon(R.drawable.icon_notification);
		// A fixed id means each later notify with this notification replaces the same entry
		// instead of adding a new one.
		notification.setNotificationId(-2073947336);
		
		notification.setContentIntent(ALNotification.createLaunchIntent(context));
		// Starts as a determinate bar at 0 of 100; tapping it launches the app until completion
		// swaps the intent.
		notification.setProgress(100, 0, false);
        // 发出通知  
        ALNotificationManager.getNotificationManager(context).notify(notification.getNotificationId(), notification.build());  
        
        return notification;
	}
	
	/**
	 * 下载进度更新
	 */
	static void updateProgressNotification(Context context, ALNotification notification, int progress, String filePath, String fileName){
		// Example: progress 42 gives a bar at 42 of 100 and content text ending in " 42%".
		notification.setProgress(100, progress, false);
		notification.setContentTitle(String.format(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_4), fileName));
		notification.setContentText(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_2) + " " + progress + "%");
		// At 100 the title and ticker switch to the finished text and, when an install intent can
		// be built for filePath, tapping opens it; FLAG_UPDATE_CURRENT updates the extras of an
		// existing matching PendingIntent.
		if(progress == 100){
		    notification.setContentTitle(String.format(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_5), fileName));
		    notification.setTicker(String.format(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_5), fileName));
			Intent intent = AndroidUtils.getInstallIntent(context, filePath);
			if(intent != null){
				notification.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
        // 发出通知  
        ALNotificationManager.getNotificationManager(context).notify(notification.getNotificationId(), notification.build());  
	}
	
	/**
	 * 显示下载错误提示
	 */
	static void showDownloadError(Context context, ALNotification notification, ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode, String fileName) {
        // The old progress entry is cancelled and the same object is reposted as a normal
        // notification carrying the error text.
        ALNotificationManager.cancelNotification(ALUpdateApkManager.context, notification);
		//下载出错后，删除当前通知
        
        notification.setType(ALNotificationType.AL_NOTIFICATION_TYPE_NORMAL);
        notification.setTicker(String.format(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_8), fileName));
        // This fixed title is replaced by whichever switch branch runs below.
        notification.setContentTitle("\u4e0b\u8f7d\u5931\u8d25");
        
		switch (errorCode) {
		// The external-storage error code gets its own title; every other code shares the generic
		// failure title.
		case AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE:
		    notification.setContentTitle(String.format(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_10), fileName));
			break;

		default:
		    notification.setContentTitle(String.format(ALUpdateApkManager.context.getString(R.string.newbie_guide_au_9), fileName));
			break;
		}
        ALNotificationManager.getNotificationManager(context).notify(notification.getNotificationId(), notification.build());
	}
	
}
