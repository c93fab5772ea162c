package com.norlador.yh.statistics;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception to <time>.stacktrace in the files dir, for StatisticsManager to
 * upload, then hands it on to the previous handler.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * May be null; then the exception ends with this handler.
	 */
	private final Thread.UncaughtExceptionHandler previous;

	private final Context context;

	public DefaultExceptionHandler(Thread.UncaughtExceptionHandler previous, Context context) {
		this.previous = previous;
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Writing the trace is best effort: a failure is only printed, so the previous handler
		// still gets the exception.
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			// The current time in milliseconds names the file, so each crash gets its own file.
			FileOutputStream out = context.openFileOutput(System.currentTimeMillis() + ".stacktrace",
					Context.MODE_PRIVATE);
			out.write(trace.toString().getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
