/*
 * Manages Android processes and apps through shell commands run by CmdUtil. Process data comes
 * from the output of ps, split into lines and then into whitespace-separated columns: kill turns
 * matching rows into kill commands, and getProcesses turns rows into DroidProcess records with
 * each process's oom_adj read from /proc. Clearing data and force-stopping build pm and am command
 * strings and hand them all in one call to execAsRoot, which logs the result and swallows
 * failures, while start runs its am command without root.
 */
package com.jaltelor.util.android.system;

import com.jaltelor.util.common.StringUtil;
import com.jaltelor.util.common.shell.CmdUtil;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {

	/**
	 * One parsed ps row; toString lays the fields out as columns of widths 10, 6, 6, 6, 3 and 30
	 * through StringUtil.formatLeftS.
	 */
	public static class DroidProcess {

		private String user;
		private int pid;
		private int ppid;
		private String name;
		private int oom_adj;

		private String task_state;

		@Override
		public String toString() {
			return new StringBuffer()
					.append(StringUtil.formatLeftS(user, 10))
					.append(StringUtil.formatLeftS(String.valueOf(pid), 6))
					.append(StringUtil.formatLeftS(String.valueOf(ppid), 6))
					.append(StringUtil.formatLeftS(String.valueOf(oom_adj), 6))
					.append(StringUtil.formatLeftS(task_state, 3))
					.append(StringUtil.formatLeftS(name, 30)).toString();
		}

		public DroidProcess() {
			super();
		}

		public DroidProcess(String user, int pid, int ppid, String task_state,
				String name, int oom_adj) {
			super();
			this.user = user;
			this.pid = pid;
			this.ppid = ppid;
			this.name = name;
			this.oom_adj = oom_adj;
			this.task_state = task_state;
		}

		public String getUser() {
			return user;
		}

		public void setUser(String user) {
			this.user = user;
		}

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getPpid() {
			return ppid;
		}

		public void setPpid(int ppid) {
			this.ppid = ppid;
		}

		public String getTask_state() {
			return task_state;
		}

		public void setTask_state(String task_state) {
			this.task_state = task_state;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getOom_adj() {
			return oom_adj;
		}

		public void setOom_adj(int oom_adj) {
			this.oom_adj = oom_adj;
		}
	}

	private static final ILogger log = ILoggerFactory.getILogger(AppUtil.class);

	public static void startMonkey(int port) {
		// The trailing & backgrounds monkey in the shell, so the root command can return while
		// monkey keeps listening on port.
		execAsRoot(String.format("monkey --port %d &", port));
	}

	public static void killMonkey() {
		kill("com.android.commands.monkey");
	}

	public static void kill(String... names) {
		if (names == null || names.length == 0) {
			return;
		}
		try {
			// As a regex, backslash-n matches the newline character, so split yields one entry per
			// output line.
			final String EOL = "\\n";
			String allApps = CmdUtil.exec("ps",CmdUtil.ResultType.STDOUT);
			String[] lines = allApps.split(EOL);
			if (lines.length == 0) {
				return;
			}
			List<String> cmds = new ArrayList<String>();
			for (String line : lines) {
				if (line == null || line.isEmpty()) {
					continue;
				}
				for (String name : names) {
					if (name == null || name.isEmpty()) {
						continue;
					}
					// Substring match: a name matches a row containing it in any column, and a row
					// matching two names yields two identical kill commands.
					if (line.contains(name)) {
						log.logv(">" + line);
						// Columns are split on runs of whitespace and fields[1] is taken as the
						// pid, e.g. a row "root 123 1 ..." gives "kill 123".
						String[] fields = line.split("\\s{1,}");
						if (fields.length > 1) {
							cmds.add("kill " + fields[1]);
						}
					}
				}
			}
			for (String cmd : cmds) {
				log.logv(">" + cmd);
			}
			// All collected commands go to a single root call; nulls and empty names were skipped
			// above.
			execAsRoot(cmds.toArray(new String[cmds.size()]));
		} catch (Exception e) {
			log.logw(e);
		}
	}

	/**
	 * Null or empty package names are skipped, and each remaining one becomes its own pm clear
	 * command, all run in one root call; forceStop below follows the same steps with am
	 * force-stop.
	 */
	public static void clearData(String... packageNames) {
		if (packageNames == null || packageNames.length == 0) {
			return;
		}
		List<String> cmds = new ArrayList<String>();
		for (String packageName : packageNames) {
			if (packageName == null || packageName.isEmpty()) {
				continue;
			}
			cmds.add("pm clear " + packageName);
		}
		for (String cmd : cmds) {
			log.logv(">" + cmd);
		}
		execAsRoot(cmds.toArray(new String[cmds.size()]));
	}

	public static void forceStop(String... packageNames) {
		if (packageNames == null || packageNames.length == 0) {
			return;
		}
		List<String> cmds = new ArrayList<String>();
		for (String packageName : packageNames) {
			if (packageName == null || packageName.isEmpty()) {
				continue;
			}
			cmds.add("am force-stop " + packageName);
		}
		for (String cmd : cmds) {
			log.logv(">" + cmd);
		}
		execAsRoot(cmds.toArray(new String[cmds.size()]));
	}

	public static void start(String component) {
		if (component == null || component.isEmpty()) {
			return;
		}
		// -W makes am wait for the launch to finish; -n takes the component in package/activity
		// form, and the command output is logged.
		final String BASIC_CMD = "am start -W -a android.intent.action.MAIN -c android.intent.category.LAUNCHER";
		String cmd = BASIC_CMD + " -n " + component;
		try {
			String res = CmdUtil.exec(cmd);
			log.logv(res);
		} catch (Exception e) {
			log.loge(e);
		}
	}

	/**
	 * Exceptions are logged and not rethrown, so callers get no signal that a command failed.
	 */
	private static void execAsRoot(String... cmds) {
		try {
			int n = CmdUtil.execAsRoot(cmds);
			log.logd("> " + n);
		} catch (Exception e) {
			log.loge(e);
		}
	}

	public static List<DroidProcess> getProcesses() {
		List<DroidProcess> res = new ArrayList<DroidProcess>();
		try {
			final String EOL = "\\n";
			final String PS_ALL_CMD = "ps";
			String allApps = CmdUtil.exec(PS_ALL_CMD,CmdUtil.ResultType.STDOUT);
			String[] lines = allApps.split(EOL);
			if (lines.length == 0) {
				return res;
			}

			for (String line : lines) {
				// Rows starting with USER are the ps header row.
				if (line == null || line.isEmpty() || line.startsWith("USER")) {
					continue;
				}
				String[] fields = line.split("\\s{1,}");
				// Indices assume a ps layout with the state in column 7 and the name in column 8;
				// a row with fewer columns throws, which ends the scan and returns the rows
				// collected so far.
				String user = fields[0];
				String pid = fields[1];
				String ppid = fields[2];
				String task_state = fields[7];
				String name = fields[8];
				// The ps command appears in its own listing and is left out.
				if ("ps".equals(name)) {
					continue;
				}
				// One extra shell call per process reads its oom_adj; an empty result skips the
				// row.
				String res2 = CmdUtil.exec(String.format(
						"cat /proc/%s/oom_adj", pid),CmdUtil.ResultType.STDOUT);
				res2 = res2.trim();
				if (res2.isEmpty()) {
					continue;
				}
				// A non-numeric value throws and is caught below, ending the scan with the rows
				// gathered so far.
				int oom_adj = Integer.valueOf(res2);
				res.add(new AppUtil.DroidProcess(user, Integer.valueOf(pid),
						Integer.valueOf(ppid), task_state, name, oom_adj));

			}
		} catch (Exception e) {
			log.logw(e);
		}
		return res;
	}
}
