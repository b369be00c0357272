/*
 * Builds system notifications through Notification.Builder; every setter forwards to the builder,
 * and the title, text and progress setters also keep a copy. build() produces the notification.
 * For the progress type on platforms before Jelly Bean, it then swaps in a custom layout filled
 * from those copies, so the setters must run before build(). The stored id is what
 * ALNotificationManager.cancelNotification cancels by.
 */
package com.elvavan.cnmeach.newpack.android.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.android.AndroidVersionCheckUtils;

import net.calnovan.LooveeService;

/**
 * Wraps the platform's Notification.Builder and keeps its own copy of the title, text and
 * progress, because build() must copy them into a custom view on older platforms.
 */
public class ALNotification {

    private Notification notification;
    private Notification.Builder builder;
    private Context context;
    private ALNotificationType type;
    private CharSequence contentTitle, contentText;
    private int progress, maxProgress;
    private int notificationId;
    
    /**
     * The ticker is set here, so every notification starts with one; a later setTicker call
     * replaces it.
     */
    public ALNotification(Context context, ALNotificationType type, CharSequence ticker) {
        this.context = context;
        this.type = type;
        builder = new Notification.Builder(this.context);
        setTicker(ticker);
    }
    
    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setType(ALNotificationType type) {
        this.type = type;
    }
    
    public Notification build() {
        notification = builder.build();
        // The type is read at build time, so a setType call after construction changes which
        // branch runs. If setProgress was never called, the custom bar shows 0 out of 0, since
        // both fields default to zero.
        if(type == ALNotificationType.AL_NOTIFICATION_TYPE_PROGRESS && !AndroidVersionCheckUtils.isJellyBeanOrLater()) {
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_with_progress);
            // The indeterminate flag goes only to the builder, so this bar is always drawn as
            // determinate.
            notification.contentView.setProgressBar(R.id.download_color_left, progress, maxProgress, false);
            notification.contentView.setTextViewText(R.id.download_text_size, contentText);
            notification.contentView.setTextViewText(R.id.download_file_name, contentTitle);
        }
        return notification;
    }
  
    public void setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
    }
    
    public void setContentTitle(CharSequence contentTitle) {
        builder.setContentTitle(contentTitle);
        this.contentTitle = contentTitle;
    }
    
    public void setContentText(CharSequence contentText) {
        builder.setContentText(contentText);
        this.contentText = contentText;
    }
    
    public void setProgress(int progress, int maxProgress, boolean indeterminate) {
        this.progress = progress;
        this.maxProgress = maxProgress;
        builder.setProgress(progress, maxProgress, indeterminate);
    }
    
    public void setTicker(CharSequence ticker) {
        builder.setTicker(ticker);
    }
    
    public void setContentIntent(PendingIntent pendingIntent) {
        builder.setContentIntent(pendingIntent);
    }
    
    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one pending intent. Each
     * call updates its extras with those of the newest launch intent.
     */
    public static PendingIntent createLaunchIntent(Context context) {
        Intent i=new Intent(context, context.getClass());
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // the pending intent wraps the service's launch intent, not the one built above
        return PendingIntent.getActivity(context, 0,LooveeService.getLaunchIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public enum ALNotificationType {
        
        AL_NOTIFICATION_TYPE_NORMAL,
        AL_NOTIFICATION_TYPE_PROGRESS,
        
    }
}
