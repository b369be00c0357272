/*
 * Adds a back-press callback to the show and hide view events.
 */
package com.elvavan.cnmeach.newpack.listener;

public interface DialogEventsListener extends ViewEventListener {
	void onBackPressed();
}
