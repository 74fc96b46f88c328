/*
 * Reports memory and CPU figures on Android from two sources: the kernel files /proc/meminfo and
 * /proc/stat, and one run of top under su. System memory is parsed by line position from
 * /proc/meminfo. Per-process figures come from the top row whose first column equals the pid. CPU
 * usage comes from a background thread that samples /proc/stat once a second and keeps the latest
 * percentage in shared volatile fields. getUsage starts that thread on demand, and the thread
 * stops itself once getUsage has not been called for ten minutes.
 */
package com.jaltelor.util.android.system;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemInfo {
	/**
	 * Chooses which top column getMemory(Unit, MemoryType, String) parses: column 6 for VIRTUAL,
	 * column 7 for RESIDENT.
	 */
	public static enum MemoryType {
		VIRTUAL, RESIDENT
	};

	private static final ILogger log = ILoggerFactory
			.getILogger(SystemInfo.class);

	public static final String MEMINFO = "/proc/meminfo";

	/**
	 * 获取可用内存
	 */
	public static long getFreeMemory(Unit unit) {
		// The raw value is in kB, and each division truncates, so 1500000 kB gives 1464 MB or 1
		// GB. A unit not named in the switch returns -1.
		long mem = getMemory(0);
		switch (unit) {
		case KB:
			return mem;
		case MB:
			return mem / 1024;
		case GB:
			return mem / (1024 * 1024);
		}
		return -1;
	}

	/**
	 * 获取总内存
	 */
	public static long getTotalMemory(Unit unit) {
		long mem = getMemory(1);
		switch (unit) {
		case KB:
			return mem;
		case MB:
			return mem / 1024;
		case GB:
			return mem / (1024 * 1024);
		}
		return -1;
	}

	/**
	 * 0=free, 1=total
	 */
	private static long getMemory(int type) {
		// Returns 0 for both kinds if the file cannot be opened or read.
		FileReader fReader = null;
		BufferedReader bReader = null;
		long tpm = 0,fpm = 0,bfpm=0,cpm=0;
		try {
			fReader = new FileReader(MEMINFO);
			bReader = new BufferedReader(fReader);
			String line = null;
			// MemTotal:         892716 kB
			line = bReader.readLine();
			// Lines are read by position, so the file must start with MemTotal, MemFree, an optional
			// MemAvailable, Buffers and Cached in that order. Token 1 is the number and token 2 is "kB".
			line = line.split(REGBLANK)[1];
			tpm = Long.parseLong(line);
			// MemFree:           18360 kB
			line = bReader.readLine();
			line = line.split(REGBLANK)[1];
			fpm = Long.parseLong(line);
			// Buffers:           24444 kB
			line = bReader.readLine();
			if (line.startsWith("MemAvailable:")) {
				line = bReader.readLine();
			}
			line = line.split(REGBLANK)[1];
			bfpm = Long.parseLong(line);
			// Cached:           554624 kB
			line = bReader.readLine();
			line = line.split(REGBLANK)[1];
			cpm = Long.parseLong(line);

			// Free memory counts buffers and page cache as reclaimable, for example 18360 + 24444
			// + 554624 = 597428 kB.
			fpm += bfpm;
			fpm += cpm;
		} catch (IOException e) {
			log.loge("get meminfo error. msg: " + e.getMessage());
			return 0;
		} finally {
			if (null != bReader) {
				try {
					bReader.close();
				} catch (Exception e) {
				}
			}
			if (null != fReader) {
				try {
					fReader.close();
				} catch (Exception e) {
				}
			}
		}
		return type == 0 ? fpm : tpm;
	}


	/**
	 * 获取PID对应进程的内存
	 */
	public static long getMemory(Unit unit, MemoryType type, String pid) {
		// A -1 from the helper stays -1 in KB, but becomes 0 in MB or GB because integer division
		// truncates toward zero.
		long mem = getMemory(type, pid);
		switch (unit) {
		case KB:
			return mem;
		case MB:
			return mem / 1024;
		case GB:
			return mem / (1024 * 1024);
		}
		return -1;
	}

	/**
	 * 获取进程内存
	 */
	private static long getMemory(MemoryType type, String pid) {
		BufferedReader reader = null;
		DataOutputStream os = null;
		String line = null;
		long ret = -1;
		try {
			// quote the argument so the shell cannot interpret it
			String memcmd = "top -n 1 | grep '" + String.valueOf(pid).replace("'", "'\\''") + "'";
			// execute the command on the environment interface
			Process process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			// Grab the results
			reader = new BufferedReader(new InputStreamReader(process
					.getInputStream()));
			// The trailing exit ends the su shell, so its output stream reaches end of stream;
			// without it the read loop would block waiting for more lines.
			os.writeBytes(memcmd + " \n");
			os.writeBytes(" exit \n");
			os.flush();
			line = reader.readLine();
			// grep can also match the pid inside other columns, so rows are skipped until the
			// first token of the trimmed row equals the pid. If no row matches, the result stays
			// -1.
			while (null != line && !String.valueOf(pid).equals(line.trim().split(REGBLANK)[0])) {
				line = reader.readLine();
			}
			if (null != line) {
				String[] ls = line.split(REGBLANK);
				switch (type) {
				case VIRTUAL:
					// The last character is dropped as a unit suffix, so "123456K" parses as
					// 123456.
					String vrt = ls[6];
					ret = Long.parseLong(vrt.substring(0, vrt.length() - 1));
					break;
				case RESIDENT:
					String res = ls[7];
					ret = Long.parseLong(res.substring(0, res.length() - 1));
					break;
				}
			}
			process.waitFor();
		} catch (Exception e) {
			// Any exception, a failed parse included, is logged and -1 is returned.
			log.loge("Error occured while getProcessMemory, msg:"
					+ e.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			} // Do nothing...we're closing anyway
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			} // Do nothing...we're closing anyway
		}
		return ret;
	}

	/**
	 * 返回获取进程内存及占用率信息
	 * 
	 * @return 内存信息串
	 */
	public static String getProcessInfo(String pid) {
		StringBuffer infoStr = new StringBuffer();
		BufferedReader reader = null;
		DataOutputStream os = null;

		try {
			// A null pid throws here, is caught below, and the method returns an empty string.
			pid = pid.trim();
			// quote the argument so the shell cannot interpret it
			String cmd = "top -n 1 | grep '" + pid.replace("'", "'\\''") + "'";
			// execute the command on the environment interface
			Process process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			// Grab the results
			reader = new BufferedReader(new InputStreamReader(process
					.getInputStream()));
			os.writeBytes(cmd + " \n");
			os.writeBytes(" exit \n");
			os.flush();
			String line = reader.readLine();
			while (line != null && !pid.equals(line.trim().split(REGBLANK)[0])) {
				line = reader.readLine();
			}
			if (line != null) {
				String[] ls = line.split(REGBLANK);
				// The CPU column is copied as printed, while RSS is converted to MB, so "204800K"
				// gives "mem: 200 MB".
				String cpu = ls[3];
				infoStr.append("cpu: ");
				infoStr.append(cpu);
				String rssStr = ls[7];
				long rss = Long.parseLong(rssStr
						.substring(0, rssStr.length() - 1));
				rss /= 1024;
				infoStr.append("  mem: ").append(rss).append(" MB");
			}

			process.waitFor();
		} catch (Exception e) {
			log.loge("Error occured while getProcessInfo, msg:"
					+ e.getMessage());
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}
		return infoStr.toString();
	}

	private static final String CPUINFO = "/proc/stat";
	/**
	 * Busy and total jiffies from the previous /proc/stat sample, used as the base of the next
	 * delta.
	 */
	private static volatile long tcpu = 0L;
	private static volatile long tbsy = 0L;
	/**
	 * Most recent usage percentage, written by the sampler thread and read by getUsage.
	 */
	private static volatile double tusage = 0.0d;
	/**
	 * Time of the last getUsage call; the sampler exits once it is more than MAXINTERVAL old.
	 */
	private static volatile long startTime = 0L;
	/**
	 * Ten minutes, in milliseconds.
	 */
	private static final long MAXINTERVAL = 10 * 60 * 1000;
	/**
	 * Splits on runs of one or more whitespace characters.
	 */
	private static final String REGBLANK = "\\s{1,}";
	/**
	 * True while a sampler thread is running. It is set and cleared under LOCK.
	 */
	private static volatile boolean exec = false;
	private static final Object LOCK = new Object();

	/*
	 * cpu user nice system idle iowait irq softirq 40978928 0 13775618 38559987
	 * 15326 9866 818548
	 */
	public static String getUsage() {
		// last invoke
		startTime = System.currentTimeMillis();
		// Checking and setting exec under the lock means concurrent callers start only one thread.
		// Because the thread clears exec under the same lock, a later call can start a new one.
		synchronized (LOCK) {
			if (!exec) {
				exec = true;
				execUsage();
				log.logd("start execUsage thread...");
			}
		}
		// The value comes from the previous sample, so the first call reports 0%. A NaN (no
		// elapsed jiffies) passes both comparisons, and Math.round turns it into 0.
		double usage = tusage < 0 ? 0.0 : (tusage > 100 ? 100.0 : tusage);
		return Math.round(usage) + "%";
	}

	private static void execUsage() {
		new Thread() {
			@Override
			public void run() {
				while (exec && (System.currentTimeMillis() - startTime <= MAXINTERVAL)) {
					BufferedReader reader = null;
					FileReader fr = null;
					try {
						fr = new FileReader(CPUINFO);
						reader = new BufferedReader(fr);
						// The first line holds aggregate totals, with ls[0] being "cpu".
						String[] ls = reader.readLine().split(REGBLANK);
						long user = Long.parseLong(ls[1]);
						long nice = Long.parseLong(ls[2]);
						long system = Long.parseLong(ls[3]);
						long idle = Long.parseLong(ls[4]);
						long iowait = Long.parseLong(ls[5]);
						long irq = Long.parseLong(ls[6]);
						long softirq = Long.parseLong(ls[7]);
						long currBsy = user + nice + system;
						long currCpu = user + nice + system + idle + iowait + irq + softirq;
						// For example, a previous sample of busy 1000, total 5000 and a current
						// one of busy 1050, total 5200 gives 50 / 200 * 100 = 25%. The first
						// sample is measured against zeros, so it gives the average since boot.
						double usage = (double) (currBsy - tbsy) / (double) (currCpu - tcpu) * 100.0;
						tcpu = currCpu;
						tbsy = currBsy;
						tusage = usage;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (null != reader) {
							try {
								reader.close();
							} catch (Exception e) {

							}
						}
						if (null != fr) {
							try {
								fr.close();
							} catch (Exception e) {

							}
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {

					}
				}
				// The flag is cleared under the lock, so getUsage never sees it set for a thread
				// that has already left its loop.
				synchronized (LOCK) {
					exec = false;
				}
				log.logd("stop execUsage thread...");
			}
		}.start();
	}

}
