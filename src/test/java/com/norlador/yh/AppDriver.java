package com.norlador.yh;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.photostream.UserTask;
import com.norlador.stub.StubServer;

/** Drives the app as a user would: starts screens, lets background work finish, reads and taps texts. */
public class AppDriver {

	/**
	 * Runs the main looper (its clock 100 ms a round) and waits for background tasks until both are quiet (at most 20 s);
	 * quiet for six rounds, past the 500 ms that a "more" footer waits before it starts its task.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 6 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			pause(20);
			quiet = busy() ? 0 : quiet + 1;
		}
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			pause(20);
		}
	}

	/** Starts the activity the intent resolves to (explicit or through the manifest's filters). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		StubServer.start();
		if (intent.getComponent() == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(intent, 0);
			if (info == null)
				throw new AssertionError("no activity for " + intent);
			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts the screen that the given one asked for last; null when it asked for none. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : AppDriver.<T>start(intent);
	}

	/** The texts shown under the view, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	/** The shown view whose text is exactly the given one; fails when there is none. */
	public static View find(View root, String text) {
		View v = lookup(root, text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" in:\n" + texts(root));
		return v;
	}

	/** Clicks the shown view with that text, then settles. */
	public static void tap(View root, String text) {
		find(root, text).performClick();
		settle();
	}

	private static View lookup(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = lookup(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	private static boolean busy() {
		try {
			Field f = UserTask.class.getDeclaredField("EXECUTOR");
			f.setAccessible(true);
			return ((ThreadPoolExecutor) f.get(null)).getActiveCount() > 0
					|| AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor
					&& ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0
					|| !shadowOf(Looper.getMainLooper()).isIdle();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
