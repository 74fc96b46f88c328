/*
 * Sets and reads the device clock: the setTime overloads funnel a pattern string, epoch
 * milliseconds or a Date into one root date -s command, and the helpers return the current time or
 * a randomly delayed future time in milliseconds.
 */
package com.jaltelor.util.android.system;

import com.jaltelor.util.common.DateUtil;
import com.jaltelor.util.common.random.RandomUtil;
import com.jaltelor.util.common.shell.CmdUtil;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.Date;

public class SystemClock {

	private final static ILogger log = ILoggerFactory
			.getILogger(SystemClock.class);

	/**
	 * DateUtil parses value with pattern, then the result passes down through the long and Date
	 * overloads.
	 */
	public static void setTime(String pattern, String value) {
		Date time = DateUtil.parse(value, pattern);
		SystemClock.setTime(time.getTime());
	}

	public static void setTime(long time) {
		SystemClock.setTime(new Date(time));
	}

	public static void setTime(Date time) {
		// The date command receives the time in yyyyMMdd.HHmmss form; a failing root call is only
		// logged.
		String t = DateUtil.format("yyyyMMdd.HHmmss", time);
		int n;
		try {
			n = CmdUtil.execAsRoot(new String[] { String.format("date -s %s", t) });
			log.logd("> " + n);
		} catch (Exception e) {
			log.loge(e);
		}
	}

	public static long millions() {
		return System.currentTimeMillis();
	}

	public static long futureRandomMillions() {
		// The default window is 60 * 1000 = 60000 ms, so the result falls at most about one minute
		// after now.
		return SystemClock.futureRandomMillions(60 * 1000);
	}

	public static long futureRandomMillions(long max) {
		return SystemClock.millions() + RandomUtil.randomLong(0, max);
	}

	public static void sleep(long time) {
		try {
			// Values below 1 become 1 ms, so zero or negative input never reaches Thread.sleep.
			Thread.sleep(time < 1 ? 1 : time);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets callers see the interrupt after sleep returns
			// early.
			Thread.currentThread().interrupt();
		}
	}
}
