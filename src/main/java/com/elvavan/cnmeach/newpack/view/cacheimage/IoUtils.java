package com.elvavan.cnmeach.newpack.view.cacheimage;

import java.io.Closeable;

/**
 * Stream helpers for image loading.
 */
public class IoUtils {

	/** Closes the stream if there is one; a failure to close is ignored. */
	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// nothing more can be done with a stream that fails to close
			}
		}
	}
}
