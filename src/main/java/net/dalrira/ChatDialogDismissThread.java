package net.dalrira;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

/**
 * Counts a dialog's seconds down and then asks the handler to hide it (what 1, obj the dialog,
 * arg1 0), unless it was cancelled first.
 */
public class ChatDialogDismissThread extends Thread {
    private final ViewGroup group;
    private final Handler handler;
    private int seconds;
    private volatile boolean cancelled;

    public ChatDialogDismissThread(ViewGroup group, Handler handler, int seconds) {
        this.group = group;
        this.handler = handler;
        this.seconds = seconds;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (seconds > 0 && !cancelled) {
                Thread.sleep(1000);
                seconds--;
            }
        } catch (InterruptedException e) {
            return;
        }
        if (!cancelled) {
            Message msg = handler.obtainMessage(1, seconds, 0, group);
            handler.sendMessage(msg);
        }
    }
}
