package com.elvavan.cnmeach.activity;

/**
 * A screen as its adapters see it: it loads its shared drawables, frees them, and stops its
 * loading indicator.
 */
public interface ActivityCallback {
	void loadDrawables();

	void releaseDrawables();

	void cancelLoading();
}
