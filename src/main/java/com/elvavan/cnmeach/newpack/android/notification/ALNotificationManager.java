/*
 * Static helpers that get the system NotificationManager from a context and cancel a notification
 * by its stored id; an id never set is cancelled as 0.
 */
package com.elvavan.cnmeach.newpack.android.notification;

import android.app.NotificationManager;
import android.content.Context;

public class ALNotificationManager {

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
   
    
    public static void cancelNotification(Context context, ALNotification notification) {
        getNotificationManager(context).cancel(notification.getNotificationId());
    }
    
}
