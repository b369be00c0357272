package com.elvavan.cnmeach.newpack.android.imageProcess;

/**
 * How a photo just taken is kept: scaled to the requested size when scaling is enabled, and saved
 * in the save path's folder.
 */
public class ALImageProcessParams {
	private int requestWidth;
	private int requestHeight;
	private boolean scaleEnabled;
	private String savePath;

	public int getRequestWidth() {
		return requestWidth;
	}

	public void setRequestWidth(int requestWidth) {
		this.requestWidth = requestWidth;
	}

	public int getRequestHeight() {
		return requestHeight;
	}

	public void setRequestHeight(int requestHeight) {
		this.requestHeight = requestHeight;
	}

	public boolean isScaleEnabled() {
		return scaleEnabled;
	}

	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
