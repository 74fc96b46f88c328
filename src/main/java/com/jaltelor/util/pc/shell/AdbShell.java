/*
 * Drives adb across several Android devices from the command line. main picks one of four modes
 * from the first argument: connect, disconnect or reconnect the serials listed in a file, or run
 * every line of a command file on each device. Before execute runs, testAdb probes the adb server
 * on a separate thread, restarts it if it fails or hangs, and may set the shared static limiting
 * flag. That flag makes execute take devices from the serial file instead of `adb devices`, and
 * connect and disconnect each device around its commands. read is the common line reader for both
 * files and drops blank lines and # comments.
 */
package com.jaltelor.util.pc.shell;

import android.annotation.SuppressLint;

import com.jaltelor.util.android.system.SystemClock;
import com.jaltelor.util.common.file.FileUtil;
import com.jaltelor.util.common.os.OSInfo;
import com.jaltelor.util.common.shell.CmdUtil;
import com.jaltelor.util.common.shell.CmdUtil.ResultType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AdbShell {

	/**
	 * Set by testAdb when adb does not answer within 5 seconds or the serial file lists more than
	 * four entries; execute reads it to choose its device source.
	 */
	private static boolean limiting = false;
	/**
	 * Both flags are volatile because the probe thread in testAdb writes them while the main
	 * thread polls them.
	 */
	private static volatile boolean restart = false;
	private static volatile boolean finishTest = false;
	private static final String CHARSET = "utf-8";
	

	/**
	 * Runs each command on each device in turn, printing a header per device and the output of
	 * each command. If the command file is empty or unreadable, it returns without touching any
	 * device.
	 */
	@SuppressLint("DefaultLocale")
	private static void execute(String serialnoFile, String cmdsFile) {
		String[] cmds = read(cmdsFile);
		if (null == cmds || cmds.length == 0) {
			return;
		}
		Set<String> serialnos = null;
		if (limiting) {
			serialnos = getListDevices(serialnoFile);
		} else {
			serialnos = getRuntimeDevices();
		}
		
		// An empty set covers both an empty serial file and a failed `adb devices` call.
		if (serialnos.isEmpty()) {
			System.err.println("not found device");
			return;
		}
		for (String serialno : serialnos) {
			//需要对每台设备（serialno）:
			System.out.println("=> " + serialno);
			// This check applies only to listed devices. A device is connected only when the shell
			// probe fails, and it is skipped if connecting also fails. Serials from `adb devices`
			// are used as found.
			if (limiting && !isAlive(serialno) && !connect(serialno)) {
				System.out.println("warning: ignored, not alive: " + serialno);
				continue;
			}
			for (String cmd : cmds) {
				//逐条使用serialno执行每条命令：
				System.out.println(" >" + cmd);
				//如果使用adb执行，则兼容网络设备和usb设备的adb命令：
				if (!cmd.contains("push") && !cmd.contains("PUSH")) {
					executeOnDevice(cmd, serialno);
				} else {
					//push命令的参数可能是文件夹，这时应该分别对文件夹内的每个文件分别push
					String[] tokens = cmd.split("\\s{1,}");
					// The source path is token 2 in "adb push src dst" and token 4 in "adb -s X
					// push src dst". For example, "adb -s X push /data/a.apk /sdcard/" gives
					// "/data/a.apk". Any command containing "push" takes this branch.
					String file = tokens["-s".equals(tokens[1]) ? 4 : 2];
					if (file.contains("*")) {
						String[] s = file.split("\\*", -1);
						File f = new File(s[0]);
						// listFiles returns null when the path is not a readable directory, and
						// then nothing is pushed.
						File[] files = f.listFiles();
						if (null != files) {
							for (File fs : files) {
								String fp = fs.getAbsolutePath();
								if (fs.isDirectory()) {
									System.out.println("@@ ignore(directory): " + fp);
									continue;
								}
								if (!fp.toLowerCase(Locale.getDefault()).endsWith(s[1].toLowerCase())) {
									System.out.println(String.format("@@ ignore(not %s): %s", s[1], fp));
									continue;
								}
								// replace substitutes every occurrence of the pattern text in the
								// command, not just the source token.
								executeOnDevice(cmd.replace(file, fp), serialno);
							}
						}
					} else {
						// Without a wildcard, a regular file is pushed as written, and a directory
						// expands to one push per file directly inside it. A missing path runs
						// nothing.
						File f = new File(file);
						if (f.isFile()) {
							executeOnDevice(cmd, serialno);
						} else {
							File[] files = f.listFiles();
							if (null != files) {
								for (File fs : files) {
									String fp = fs.getAbsolutePath();
									if (fs.isDirectory()) {
										System.out.println("@@ ignore(directory): " + fp);
										continue;
									}
									executeOnDevice(cmd.replace(file, fp), serialno);
								}
							}
						}
					}
				}
				System.out.println();
			}
			System.out.println("\n");
			// In limiting mode each device is disconnected after its commands, whether or not this
			// run connected it.
			if (limiting) {
				disconnect(serialno);
			}
		}
		System.out.println("Complete.");
	}
	
	private static void executeOnDevice(String cmd, String serialno) {
		String cmd_ = cmd;
		try {
			//兼容处理：如果命令开头是"adb"而且不是"adb -s"开头，则丰富化成"adb -s serialno ***" 的命令形式
			if (cmd_.startsWith("adb") && !cmd_.startsWith("adb -s")) {
				cmd_ = cmd_.replaceFirst("^adb", "adb -s " + serialno);
				System.out.println(" -> " + cmd_);
			}
			// A failing command is printed and skipped, so the remaining commands and devices
			// still run.
			String result = CmdUtil.exec(cmd_, ResultType.BOTH);
			System.out.println(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void reconnectToList(String serialnoFile) {
		// Disconnecting first makes the following connect start from a fresh connection for each
		// listed serial.
		disconnectFromList(serialnoFile);
		connectToList(serialnoFile);
	}
	
	private static void disconnectFromList(String serialnoFile) {
		// read returns an empty array rather than null for an unreadable file, so the loop then
		// does nothing.
		String[] serialnos = read(serialnoFile);
		for (String serialno : serialnos) {
			disconnect(serialno);
		}
		System.out.println("Complete.");
	}
	
	private static void connectToList(String serialnoFile) {
		String[] serialnos = read(serialnoFile);
		for (String serialno : serialnos) {
			connect(serialno);
		}
		System.out.println("Complete.");
	}
	
	private static Set<String> getRuntimeDevices() {
		Set<String> serialnos = new HashSet<String>();
		InputStreamReader irs = null;
		BufferedReader br = null;
		try {
			Process proc = Runtime.getRuntime().exec("adb devices");
			irs = new InputStreamReader(proc.getInputStream());
			br = new BufferedReader(irs);
			br.readLine();
			String line;
			while ((line = br.readLine()) != null) {
				if (line.contains("device")) {
					String serialno = line.trim().split("\\s{1,}")[0];
					System.out.println("get device  " + serialno);
					serialnos.add(serialno);
				}
			}
		} catch (Exception e) {
			System.err.println("cannot get devices");
			e.printStackTrace();
		} finally {
			if (irs != null) {
				try {
					irs.close();
				} catch (Exception e) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
		return serialnos;
	}
	
	private static Set<String> getListDevices(String serialnoFile) {
		Set<String> serialnos = new HashSet<String>();
		String[] items = read(serialnoFile);
		if (null == items || items.length == 0) {
			return serialnos;
		}
		for (String item : items) {
			if (null == item) {
				continue;
			}
			item = item.trim();
			if (item.isEmpty()) {
				continue;
			}
			if (!item.contains(":")) {
				item += ":5555";
			}
			System.out.println("add device  " + item);
			serialnos.add(item);
		}
		return serialnos;
	}
	
	private static boolean isAlive(String serialno) {
		String cmd = String.format("adb -s %s shell date", serialno);
		try {
			String res = CmdUtil.exec(cmd, ResultType.BOTH);
			// A device counts as dead only when the output contains both "error: device" and "not
			// found". Any other output, including other errors, counts as alive, and an exception
			// counts as dead.
			return !(res.contains("error: device") && res.contains("not found"));
		} catch (Exception e) {
			System.err.println("cannot get device " + serialno);
			e.printStackTrace();
		}
		return false;
	}
	
	private static boolean connect(String serialno) {
		String cmd = "adb connect " + serialno;
		boolean success = false;
		try {
			System.out.println("connecting " + serialno);
			String res = CmdUtil.exec(cmd, ResultType.BOTH);
			System.out.println(res);
			// Success is decided by substring, so adb's "already connected to" reply also counts.
			if (res.contains("connected to")) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	private static boolean disconnect(String serialno) {
		String cmd = "adb disconnect " + serialno;
		// Starts as true: only a "No such device" reply or an exception counts as failure.
		boolean success = true;
		try {
			System.out.println("disconnecting " + serialno);
			String res = CmdUtil.exec(cmd, ResultType.BOTH);
			System.out.println(res);
			if (res.contains("No such device")) {
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	private static void killAdbServer() {
		String cmd = "";
		// On Windows, /T also ends child processes and /F forces termination. On Linux, the
		// pipeline takes the PID column of every process line mentioning adb, excluding grep
		// itself, and kills each one with signal 9.
		if (OSInfo.isWindows()) {
			cmd = "taskkill /T /F /IM adb.exe";
		} else if (OSInfo.isLinux()) {
			cmd = "ps -ef | grep -v 'grep '| grep adb | awk '{FS=\" \"} {print $2}' | while read s; do kill -9  $s;  done";
		}
		try {
			System.out.println("killing adb server");
			String res = CmdUtil.exec(cmd, ResultType.BOTH);
			System.out.println(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void startAdbServer() {
		try {
			System.out.println("starting adb server");
			String res = CmdUtil.exec("adb start-server", ResultType.BOTH);
			System.out.println(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The main thread polls every 500 ms while a probe thread runs `adb devices`. If the probe has
	 * not finished after 5 seconds, limiting and restart are set and the thread is interrupted. If
	 * it finishes, limiting depends only on the count of listed serials. A restart kills the
	 * server, waits 2 s, starts it and waits 5 s more.
	 */
	private static void testAdb(final String serialnoFile){
		Thread th = new Thread() {
			@Override
			public void run() {
				//启动子线程执行对adb状态的测试
				try {
					String res = CmdUtil.exec("adb devices", ResultType.BOTH);
					// This text is the adb client's reply when no server daemon can be reached.
					if (res.contains("error: cannot connect to daemon")) {
						//如果返回错误需要重启adb server
						restart = true;
					}
				} catch (Exception e) {
				}
				//通知循环，测试已经结束
				finishTest = true;
			}
		};
		th.start();
		
		//主线程循环等待测试结束，最多5秒
		long t0 = SystemClock.millions();
		long tdis = 0;
		while (true) {
			SystemClock.sleep(500);
			tdis = SystemClock.millions();
			// The timeout is checked only after each sleep, so with t0 at 0 the first chance to
			// give up is the poll at about 5000 ms.
			if (tdis - t0 >= 5000 && !finishTest) {
				try {
					// 如果5秒内adb无反应，则限制设备、需要重启adb，并中断子线程
					limiting = true;
					restart = true;
					th.interrupt();
				} catch (Exception e) {
				}
				break;
			}
			if (finishTest) {
				//如果adb有反应，还需要判断设备数量是否超4台
				String[] serials = read(serialnoFile);
				// For example, five entries in the serial file turn on limiting, while four or
				// fewer leave it as it was.
				if (null != serials && serials.length > 4) {
					limiting = true;
				}
				break;
			}
		}
		if (restart) {
			killAdbServer();
			SystemClock.sleep(2000);
			startAdbServer();
			SystemClock.sleep(5000);
		}
	}
	
	/**
	 * Reads the file as UTF-8 and trims each line, skipping blank lines and lines starting with
	 * "#". Inline comments are cut off, so "adb shell ls # list" becomes "adb shell ls". If
	 * reading fails, it returns the lines read so far, possibly none, and never returns null.
	 */
	private static String[] read(String file) {
		List<String> lines = new ArrayList<String>();
		FileInputStream fip = null;
		InputStreamReader irs = null;
		BufferedReader bf = null;
		try {
			fip = new FileInputStream(file);
			irs = new InputStreamReader(fip, CHARSET);
			bf = new BufferedReader(irs);
			String line;
			while ((line = bf.readLine()) != null) {
				line = line.trim();
				line = line.replaceAll("\r\n", "");
				line = line.replace("\n", "");
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.contains("#")) {
					line = line.substring(0, line.indexOf("#")).trim();
					if (line.isEmpty()) {
						continue;
					}
				}
				lines.add(line);
			}
		} catch (Exception e) {
			System.err.println(String.format("cannot open file '%s'", file));
			e.printStackTrace();
		} finally {
			if (fip != null) {
				try {
					fip.close();
				} catch (Exception e2) {
				}
			}
			if (irs != null) {
				try {
					irs.close();
				} catch (Exception e2) {
				}
			}
			if (bf != null) {
				try {
					bf.close();
				} catch (Exception e2) {
				}
			}
		}
		String[] items = lines.toArray(new String[lines.size()]);
		return items;
	}
	
	
	private static void printUsage() {
		System.err.println("***usage:  AdbShell <cmdType> <args>");
		System.err.println("cmdType:   connect,disconnect,reconnect,execute");
		System.err.println("  connect    <serialnosFile>             连接设备");
		System.err.println("  disconnect <serialnosFile>             断开设备");
		System.err.println("  reconnect  <serialnosFile>             重新连接设备");
		System.err.println("  execute    <serialnosFile> <cmdsFile>  在指定设备上执行指令(单行指令)");
	}
	
	public static void main(String[] args) {
		/**
		 *  -1, 参数验证
		 */
		String cmdType;
		String serialnosFile;
		String cmdsFile = "";
		// A null args array counts as zero arguments and falls into the usage exit.
		int argNum = args == null ? 0 : args.length;
		if (argNum < 2) {
			printUsage();
			System.exit(-1);
		}
		
		cmdType = args[0];
		serialnosFile = args[1];
		
		// The serial file must exist for every mode, including execute.
		if (!FileUtil.exists(serialnosFile)) {
			System.err.println(String.format("'%s' not exists", serialnosFile));
			System.exit(-1);
		}
		
		/**
		 *  1, 连接一个文件指定和网络连接设备
		 */
		if ("connect".equals(cmdType)) {        //adb connect 192.168.0.2:5555
			connectToList(serialnosFile);
			return;
		}
		
		/**
		 *  2, 断开设备连接
		 */
		if ("disconnect".equals(cmdType)) {     //adb disconnect 192.168.0.2:5555
			disconnectFromList(serialnosFile);
			return;
		}
		
		/**
		 *  3, 重新连接设备
		 */
		if ("reconnect".equals(cmdType)) {
			reconnectToList(serialnosFile);
			return;
		}
		
		/**
		 *  4, 在连接设备上执行文件指定的命令
		 */
		if ("execute".equals(cmdType)) {
			// execute is the only mode that needs a third argument.
			if (argNum < 3) {                   //对"execute"类型命令，需要第3个参数：cmdsFile
				printUsage();
				System.exit(-1);
			}
			cmdsFile = args[2];
			if (!FileUtil.exists(cmdsFile)) {
				System.err.println(String.format("'%s' not exists", cmdsFile));
				System.exit(-1);
			}
			
			//测试adb server状态，必要时重启adb server：
			testAdb(serialnosFile);
			// This prints whenever testAdb set limiting, including after an adb timeout.
			if (limiting) {
				System.out.println("\nwarn: more than 4 devices dectected \n\n");
			}
			execute(serialnosFile, cmdsFile);
			return;
		}
		
		// An unknown mode prints usage and exits with status -1, like the other argument errors.
		System.err.println(String.format("ERROR: unknow cmdType '%s'", cmdType));
		printUsage();
		System.exit(-1);
	}

}
