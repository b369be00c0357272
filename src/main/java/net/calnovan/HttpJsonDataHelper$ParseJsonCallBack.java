/*
 * Receives the result of HttpJsonDataHelper.requestAdCover: a map of strings, or null when the
 * request failed before parsing.
 */
package net.calnovan;

public interface HttpJsonDataHelper$ParseJsonCallBack {
	void onResult(Object data);
}
