package net.dalrira;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * A receiver that a screen registers with its own filter and unregisters when it closes.
 */
public abstract class ChatBroadCast extends BroadcastReceiver {
    protected Activity activity;
    protected IntentFilter intentFilter = new IntentFilter();
    public boolean isRegistered;

    public ChatBroadCast(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        activity.registerReceiver(this, intentFilter);
        isRegistered = true;
    }

    public void unregister() {
        isRegistered = false;
        activity.unregisterReceiver(this);
    }
}
