/*
 * Stage hooks for ALAsycTask, which ignores what onPreExecute and onPostExecute return.
 */
package com.elvavan.cnmeach.newpack.image.util;

public interface ALAsyncTaskCallback {

	public Object onPreExecute();
	
	public Object doInBackground(Object params);
	
	public Object onPostExecute(Object result);
	
}
