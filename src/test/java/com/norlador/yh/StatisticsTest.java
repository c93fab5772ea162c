package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.database.Cursor;
import android.os.Looper;

import com.norlador.stub.StubServer;
import com.norlador.yh.statistics.StatisticsDBUtil;
import com.norlador.yh.statistics.StatisticsManager;

/** The statistics package runs on the test's clock, so a long pause takes no real time. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norlador.yh.statistics")
public class StatisticsTest {

	@Test
	public void usageIsReportedAndFailedReportsAreSentLater() throws Exception {
		// two start records an earlier run could not send, backed up as postAppInfo does
		StatisticsDBUtil db = StatisticsDBUtil.getConnection(RuntimeEnvironment.getApplication());
		db.BackupStartInfoInsert("1.0", 1000L);
		db.BackupStartInfoInsert("1.0", 2000L);
		db.close();

		// first start: baseinfo; with the rid it returns, the backed-up starts and this one
		StubServer.start();
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// Three reports are expected: the backed-up starts at 1000 and 2000 plus this one, all
		// under the rid that baseinfo returned.
		until(() -> rid() != null && sent("appinfo\\|" + rid() + "\\|1\\.0\\|\\d+").size() == 3);
		String rid = rid();
		assertEquals(1, sent("appinfo\\|" + rid + "\\|1\\.0\\|1000").size());
		assertEquals(1, sent("appinfo\\|" + rid + "\\|1\\.0\\|2000").size());
		// Starts that were sent leave the backup.
		assertEquals(0, backups(false));

		// the splash counted its click and hands over to the city list; there a long pause while
		// the statistics host is unreachable
		splash.pause();
		ActivityController<MoreOperLocalConfigActivity> cities = Robolectric.buildActivity(
				MoreOperLocalConfigActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
		String url = StatisticsManager.URL;
		// With port 1 the reports fail, so the leave is backed up instead. The URL is restored in
		// finally even if the wait fails.
		StatisticsManager.URL = "http://stats.example:1/yh/statistics";
		try {
			pauseLong(cities);
			until(() -> backups(true) == 1);
		} finally {
			StatisticsManager.URL = url;
		}
		assertEquals(0, sent("leaveinfo\\|" + rid + ".*").size());

		// the next long pause sends the backed-up leave with its clicks, then the current one
		pauseLong(cities);
		String leave = "leaveinfo\\|" + rid + "\\|1\\.0\\|\\d+\\|\\d+\\|\\d+\\|yh\\|";
		until(() -> sent(leave + ".*").size() == 2);
		// The backed-up leave carries the splash's click, [{"1":"1"}], and the current one has an
		// empty array.
		assertEquals(1, sent(leave + "\\[\\{\"1\":\"1\"\\}\\]").size());
		assertEquals(1, sent(leave + "\\[\\]").size());
		until(() -> backups(true) == 0);
	}

	private static void pauseLong(ActivityController<?> screen) {
		screen.pause();
		// The pause lasts 16 seconds on the test's clock, which the statistics package also runs
		// on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		screen.resume();
		settle();
	}

	/** Backed-up leave records (or start records) in the app's statistics database. */
	private static int backups(boolean leave) {
		StatisticsDBUtil db = StatisticsDBUtil.getConnection(RuntimeEnvironment.getApplication());
		Cursor c = leave ? db.BackupAppInfoSelect() : db.BackupStartInfoSelect();
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	private static String rid() {
		StatisticsDBUtil db = StatisticsDBUtil.getConnection(RuntimeEnvironment.getApplication());
		Cursor c = db.ridSelect();
		// This stays null until baseinfo has stored a rid.
		String rid = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return rid;
	}

	private static List<String> sent(String regex) {
		List<String> found = new ArrayList<String>();
		// The list's lock is held while scanning, since the stub may still be adding reports.
		synchronized (StubServer.statistics) {
			for (String m : StubServer.statistics)
				if (m.matches(regex))
					found.add(m);
		}
		return found;
	}
}
