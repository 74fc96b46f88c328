/*
 * Picks a logger implementation for the platform. When OSInfo reports Android, each overload
 * passes its arguments to the matching LogUtil.getInstance overload; otherwise it returns a new
 * XLogger and ignores the class, tag, name and context. Each two-argument overload calls its
 * three-argument sibling with ignoreCheck set to true, so that flag defaults to true. The
 * one-argument forms go straight to LogUtil's one-argument getInstance.
 */
package com.jaltelor.util.logger;

import android.content.Context;

import com.jaltelor.util.android.log.LogUtil;
import com.jaltelor.util.common.os.OSInfo;
import com.jaltelor.util.pc.log.XLogger;

public class ILoggerFactory {
	
	private static boolean isAndroid() {
		return OSInfo.isAndroid();
	}
	
	/**
	 * Off Android, each call builds its own XLogger, so callers never share logger state there.
	 */
	public static ILogger getILogger(Class<? extends Object> clazz, String tag, boolean ignoreCheck) {

		return isAndroid() ? LogUtil.getInstance(clazz, tag, ignoreCheck) : new XLogger();
		
	}
	
	public static ILogger getILogger(Class<? extends Object> clazz, String tag) {

		return getILogger(clazz, tag, true);
		
	}

	public static ILogger getILogger(Class<? extends Object> clazz) {

		return isAndroid() ? LogUtil.getInstance(clazz) : new XLogger();
		
	}
	
	public static ILogger getILogger(String tag, String name, boolean ignoreCheck) {

		return isAndroid() ? LogUtil.getInstance(tag, name,ignoreCheck) : new XLogger();
		
	}
	
	public static ILogger getILogger(String tag, String name) {

		return getILogger(tag, name,true);
		
	}
	
	
	public static ILogger getILogger(String tag) {

		return isAndroid() ? LogUtil.getInstance(tag) : new XLogger();
		
	}
	
	public static ILogger getILogger(Context md, String name, boolean ignoreCheck) {

		return isAndroid() ? LogUtil.getInstance(md, name, ignoreCheck) : new XLogger();
		
	}
	
	public static ILogger getILogger(Context md, String name) {

		return getILogger(md, name, true);
		
	}
	
	
	public static ILogger getILogger(Context md) {

		return isAndroid() ? LogUtil.getInstance(md) : new XLogger();
		
	}
}
