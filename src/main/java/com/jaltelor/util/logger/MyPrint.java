/*
 * Writes timestamped lines to log files in a directory and starts a new file whenever the hour of
 * the clock changes. println compares the current hour with the stored HH. On a change, initFile
 * closes the old writer and opens a file named "log_" plus the timestamp. If requested, it also
 * points System.out and System.err at that file. getInstance hands out one shared instance, while
 * newInstance builds independent ones that can write to the same directory.
 */
package com.jaltelor.util.logger;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MyPrint {
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat hhdf = new SimpleDateFormat("HH");
	private static MyPrint instance;
	private PrintWriter pw;
	private OutputStream os = null;
	private String logFilePath;
	private boolean sysRedirect = false;
	private int HH = -1;
	
	/**
	 * The directory and any missing parents are created at once, but no file is opened until the
	 * first println.
	 */
	private MyPrint(String logpath, boolean sysRedirect) {
		logFilePath = logpath;
		File file = new File(logFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		this.sysRedirect = sysRedirect;
	}
	
	/**
	 * The first caller's path and flag win; later calls get the same instance even when they pass
	 * different arguments.
	 */
	public static synchronized MyPrint getInstance(String logpath, boolean sysRedirect) {
		if (instance == null) {
			instance = new MyPrint(logpath, sysRedirect);
		}
		return instance;
	}
	
	public static MyPrint newInstance(String logpath, boolean sysRedirect) {
		return new MyPrint(logpath, sysRedirect);
	}
	
	private int getHours(Date d) {
		return Integer.parseInt(hhdf.format(d));
	}
	
	/**
	 * On any failure the streams are closed, pw becomes null and HH goes back to -1. The next
	 * println then tries again to open a file, and lines logged in between are dropped.
	 */
	private void initFile(Date d) {
		PrintStream ps = null;
		try {
			if (null != pw) {
				try {
					pw.close();
				} catch (Exception e) {
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat("_yyyy-MM-dd_HH.mm.ss");
			File file = new File(logFilePath + "/log_" + sdf.format(d) + ".log");
			if (!file.exists()) {
				file.createNewFile();
			}

			os = new FileOutputStream(file.getAbsolutePath());
			pw = new PrintWriter(os, true);
			if (sysRedirect) {
				ps = new PrintStream(os, true);
				System.setErr(ps);
				System.setOut(ps);
			}
			// This reenters println while this thread already holds its monitors, which Java
			// allows. checkLogFile has already stored the current hour, so no second file is
			// opened.
			println("\n\n\n\n\n-----------------------------------");
		} catch (Exception e) {
			if (os != null) {
				try {
					os.close();
				} catch (Exception ex) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ex) {
				}
			}
			if (pw != null) {
				try {
					pw.close();
				} catch (Exception ex) {
				}
			}
			pw = null;
			HH = -1;
			e.printStackTrace();

		}
	}
	
	/**
	 * HH starts at -1, which is never an hour from 0 to 23, so the first call always opens a file.
	 * For example, with HH at 13, a call at 14:00:02 switches to a new file.
	 */
	private void checkLogFile(Date d) {
		int curHH = getHours(new Date());
		if (curHH != HH) {
			HH = curHH;
			initFile(d);
		}
	}
	
	/**
	 * Formatting happens under the hhdf lock because SimpleDateFormat instances are not
	 * thread-safe.
	 */
	public synchronized void println(String logString) {
		synchronized (hhdf) {
			Date d = new Date();
			checkLogFile(d);
			if (null != pw) {
				synchronized (os) {
					pw.println(df.format(d) + ": " + logString);
					pw.flush();
				}
			}
		}
	}
	
	/**
	 * The trace goes to standard error rather than to pw; only with sysRedirect does it end up in
	 * the log file.
	 */
	public synchronized void println(final Exception e) {
		e.printStackTrace();
	}
	
}
