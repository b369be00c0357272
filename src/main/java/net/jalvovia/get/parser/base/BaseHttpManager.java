/*
 * Starts HTTP requests on new threads and routes each reply to the parser registered for its
 * namespace. fetch, fetchWithParams and fetchHot return at once. Their threads call
 * dispatchPrimary or dispatchSecondary, which find the query tag's xmlns and hand the reply to
 * parserConfig, so results arrive on the worker thread.
 */
package net.jalvovia.get.parser.base;

import java.util.HashMap;

/**
 * HTTP 管理, 在发起请求的类直接使用
 * 
 */
public class BaseHttpManager {

	public BaseHttpManager() {
	}

	public BaseHttpManager(BaseHttpInfoCallback callback) {
		this();
		this.callback = callback;
	}

	private final String TAG = "BaseHttpManager";

	/*
	 * 用于回调
	 */
	public void setCallback(BaseHttpInfoCallback callback) {
		this.callback = callback;
	}

	/**
	 * Read by worker threads only at dispatch or failure time, so a callback set after a fetch
	 * starts can still receive that fetch's result.
	 */
	BaseHttpInfoCallback callback = null;

	/*
	 * 解析配置
	 */
	BaseHttpParserConfig parserConfig = new BaseHttpParserConfig();

	/*
	 * http请求, 使用传入的参数
	 */
	public void fetchWithParams(final String url, final HashMap params) {
		new BaseHttpManager$1(this, url, params).start();
	}

	/*
	 * http请求, 使用公共参数
	 */
	public void fetch(final String url) {
		new BaseHttpManager$2(this, url).start();
	}

	public void fetchHot(final String url) {
		new BaseHttpManager$3(this, url).start();
	}

	/*
	 * 按名字空间分发响应
	 */
	final void dispatchPrimary(String result) {
		BaseHttpNameSpaceParser nameSpaceParser = new BaseHttpNameSpaceParser(
				new BaseHttpManager$4(this, result));
		try {
			nameSpaceParser.parse(result, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void dispatchSecondary(String result) {
		BaseHttpNameSpaceParser nameSpaceParser = new BaseHttpNameSpaceParser(
				new BaseHttpManager$5(this, result));
		try {
			nameSpaceParser.parse(result, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
