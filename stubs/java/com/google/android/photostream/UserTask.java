// Stands in for com.google.android.photostream.UserTask (background work with main-thread callbacks).
package com.google.android.photostream;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;

public abstract class UserTask<Params, Progress, Result> {

	/**
	 * This is an unbounded pool of daemon threads; the library bounds both its pool and its queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "UserTask");
			t.setDaemon(true);
			return t;
		}
	});

	private FutureTask<Result> future;

	public abstract Result doInBackground(Params... params);

	public void onPreExecute() {
	}

	public void onPostExecute(Result result) {
	}

	public void onCancelled() {
	}

	/** onPreExecute here, doInBackground on a worker, then onPostExecute or onCancelled on the main thread. */
	public final UserTask<Params, Progress, Result> execute(final Params... params) {
		// A second execute runs the task again here; the library throws IllegalStateException once
		// a task has started.
		onPreExecute();
		final Handler main = new Handler(Looper.getMainLooper());
		future = new FutureTask<Result>(new Callable<Result>() {
			public Result call() {
				return doInBackground(params);
			}
		}) {
			// Also runs at once on cancel, so onCancelled can abort a blocking read.
			@Override
			protected void done() {
				main.post(new Runnable() {
					public void run() {
						if (isCancelled()) {
							onCancelled();
							return;
						}
						try {
							onPostExecute(get());
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						} catch (ExecutionException e) {
							throw new RuntimeException(e.getCause());
						}
					}
				});
			}
		};
		EXECUTOR.execute(future);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future != null && future.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return future != null && future.isCancelled();
	}
}
