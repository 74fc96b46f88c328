/*
 * Reads and writes Android system properties through the getprop and setprop binaries. getProps
 * turns getprop's "[key]: [value]" listing into a new map on every call, and getProp looks up one
 * key in that map. setProps calls setProp once per entry, and each setProp runs setprop in its own
 * su process with single-quoted arguments. Failures are logged as warnings and never thrown.
 */
package com.jaltelor.util.android.system;

import com.jaltelor.util.common.shell.CmdUtil;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SystemProperties {
	private static final ILogger log = ILoggerFactory
			.getILogger(SystemProperties.class);

	public static Map<String, String> getProps() {
		Map<String, String> propMap = new HashMap<String, String>();
		// An exception while running or parsing is logged, and whatever was put into the map
		// before it is returned.
		try {
			String ret = CmdUtil.exec("/system/bin/getprop",
					CmdUtil.ResultType.STDOUT);
			// getprop prints "[key]: [value]" lines. The brackets are removed and each line is
			// split at its first colon.
			String[] propArr = ret.split("\\n");
			if(propArr.length == 0){
				return propMap;
			}
			for (String kv : propArr) {
				kv = kv.replaceAll("\\[", "");
				kv = kv.replaceAll("\\]", "");
				String[] kvArr = kv.split(":", 2);
				String key = kvArr[0].trim();
				// A value containing ':' is kept whole. A missing value is stored as
				// "".
				String value = kvArr.length > 1 ? kvArr[1].trim() : "";
				// Empty output yields a single "" key, and a repeated key keeps the value of its
				// last line.
				propMap.put(key, value);
			}
		} catch (Exception e) {
			log.logw(e);
		}
		return propMap;
	}

	public static String getProp(String key) {
		// Runs the whole getprop listing on every call, and returns null when the key is absent.
		return getProps().get(key);
	}

	public static void setProps(Map<String, String> kvMap) {
		if (kvMap == null || kvMap.isEmpty()) {
			return;
		}
		// Each entry starts a separate su process, in the map's iteration order.
		Iterator<String> it = kvMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = kvMap.get(key);
			setProp(key, value);
		}
	}

	public static void setProp(String key, String value) {
		// A null or empty key or value is ignored, so this method cannot set a property to an
		// empty value.
		if (key == null || key.isEmpty()) {
			return;
		}
		if (value == null || value.isEmpty()) {
			return;
		}
		try {
			String cmd = String.format("/system/bin/setprop %s %s",
					shellQuote(key), shellQuote(value));
			// Merging stderr into stdout lets setprop's error text reach the verbose log.
			Process process = new ProcessBuilder("su").redirectErrorStream(true)
					.start();
			OutputStream os = process.getOutputStream();
			os.write((cmd + "\n").getBytes("UTF-8"));
			os.write("exit\n".getBytes("UTF-8"));
			os.flush();
			// Closing stdin after the exit line lets the shell end, so the read loop reaches end
			// of stream.
			os.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			StringBuilder ret = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				ret.append(line).append('\n');
			}
			reader.close();
			process.waitFor();
			log.logv(ret.toString());
		} catch (Exception e) {
			log.logw(e);
		}
	}

	private static String shellQuote(String arg) {
		// Each single quote becomes '\'' (close the quote, add an escaped quote, reopen), so it's
		// becomes 'it'\''s'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

}
