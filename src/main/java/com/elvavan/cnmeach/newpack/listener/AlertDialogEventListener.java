package com.elvavan.cnmeach.newpack.listener;

/**
 * 弹窗事件.
 */
public interface AlertDialogEventListener extends DialogEventsListener {
}
