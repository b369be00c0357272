/*
 * Scrolls the settings list down to y 1000, which ScrollView clamps to its content height.
 */
package com.elvavan.cnmeach.activity;

class ScrollToBottomRunnable implements Runnable {
	final SystemSetting activity;

	ScrollToBottomRunnable(SystemSetting activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, 1000);
	}
}
