/*
 * Adapts the base task to an ALAsyncTaskCallback, forwarding the pre-execute, background and
 * post-execute stages to it.
 */
package com.elvavan.cnmeach.newpack.image.util;

public class ALAsycTask extends AsyncTask{

	private ALAsyncTaskCallback callback;
	
	public ALAsycTask(ALAsyncTaskCallback callback){
		this.callback = callback;
		// A null callback makes the constructor throw, so no usable task exists without one.
		if(callback == null)throw new IllegalArgumentException("\u5f02\u6b65\u4efb\u52a1\u56de\u8c03\u51fd\u6570\u4e0d\u80fd\u4e3a\u7a7a");
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Only the first argument reaches the callback, and running with no arguments fails here.
		Object o = params[0];//取第一个参数作为参数
		return callback.doInBackground(o);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		callback.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		callback.onPreExecute();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
}
