package com.elvavan.cnmeach.newpack.image.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own background task: doInBackground runs on a pooled worker thread, onPreExecute
 * before it and onPostExecute after it on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
	private static Handler mainHandler;

	private boolean started;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	/** Overridden by tasks that release work on cancellation; this task is never cancelled. */
	protected void onCancelled() {
	}

	/** Starts the task once; call it on the main thread. */
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		if (started) {
			throw new IllegalStateException("A task can be executed only once");
		}
		started = true;
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				handler().post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}

	private static synchronized Handler handler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
