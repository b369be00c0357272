/*
 * Holds the options that createPopWindow reads: footer and background resources, where -1 means
 * none, the close-button and frame-background flags, outside-touch dismissal and an optional
 * dismiss callback. It also holds the Context used to inflate the frame. By default the close
 * button and frame show and an outside touch dismisses the popup.
 */
package com.elvavan.cnmeach.newpack.util.popwindow;

import android.content.Context;

public class BasePopWindowConfig {
	
	/**
	 * This class has no setter for footerRes, backgroundRes or closeVisible, so through it they
	 * keep these defaults.
	 */
	private int footerRes = -1;
	private int backgroundRes = -1;
	private boolean closeVisible = true;
	private boolean showBackground = true;
	/** Whether a touch outside the popup closes it. */
	private boolean outsideDismiss = true;
	
	/**
	 * createPopWindow gets its LayoutInflater from this Context, so it has to be set.
	 */
	private Context context;
	private ALPopWindowUtils.NewPopWindowCallback dismissCallback;
	
	public BasePopWindowConfig(Context context) {
		super();
		this.context = context;
	}

	public int getFooterRes() {
		return footerRes;
	}

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public Context getContext() {
		return context;
	}

	public void setDismissCallback(ALPopWindowUtils.NewPopWindowCallback dismiss) {
		this.dismissCallback = dismiss;
	}
	
	public ALPopWindowUtils.NewPopWindowCallback getDismissCallback(){
		return this.dismissCallback;
	}

	public boolean getCloseVisible() {
		return closeVisible;
	}

	public void setOutsideDismiss(boolean outsideDismiss) {
		this.outsideDismiss = outsideDismiss;
	}

	public boolean getOutsideDismiss() {
		return outsideDismiss;
	}

	public void setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
	}
	
	public boolean getShowBackground(){
		return showBackground;
	}
}
