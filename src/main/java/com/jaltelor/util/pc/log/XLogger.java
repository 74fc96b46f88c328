/*
 * Implements ILogger for non-Android hosts. Every log level writes its message to standard output,
 * and throwables are printed with one stack frame per line. The show and println methods do
 * nothing. The logcat flag starts on unless the system property LogUtil.logcat.enable is exactly
 * "false", and enableLogcat and disableLogcat switch it per instance.
 */
package com.jaltelor.util.pc.log;

import com.jaltelor.util.logger.ILogger;

public class XLogger implements ILogger {
	
	/**
	 * The property is read once, when each instance is constructed.
	 */
	public static final String LOGCAT_TAG = "LogUtil.logcat.enable";
	private String TAG;
	//日志输出开关，默认打开
	private boolean ENABLE_LOGCAT_LOG = !"false".equals(System.getProperty(LOGCAT_TAG));

	@Override
	public void enableLogcat() {
		this.ENABLE_LOGCAT_LOG = true;
	}
	
	@Override
	public void disableLogcat() {
		this.ENABLE_LOGCAT_LOG = false;
	}

	@Override
	public long millions() {
		return System.currentTimeMillis();
	}
	
	/**
	 * Restoring the interrupt flag lets code further up the stack still see the interruption; the
	 * sleep just ends early.
	 */
	@Override
	public void sleep(long millions) {
		try {
			Thread.sleep(millions);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public String getCurrentMethodInfo(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		if(ex != null) {
			StackTraceElement[] stes = ex.getStackTrace();
			if(stes != null && stes.length != 0) {
				sb.append(stes[0].toString());
			} else {
				sb.append("stackTraceElements of throwable specified is empty");
			}
		} else {
			sb.append("throwable specified is null");
		}
		return sb.toString();
	}
	
	@Override
	public String getStackTrace(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		if(ex != null) {
			StackTraceElement[] stes = ex.getStackTrace();
			if(stes != null && stes.length != 0) {
				for(StackTraceElement ste : stes) {
					sb.append(ste.toString());
					sb.append("\n");
				}
			} else {
				sb.append("stackTraceElements of throwable specified is empty");
			}
		} else {
			sb.append("throwable specified is null");
		}
		return sb.toString();
	}

	@Override
	public void logv(String logString) {
		System.out.println(logString);
	}

	@Override
	public void logv(Throwable ex) {
		System.out.println(getStackTrace(ex));
	}

	@Override
	public void logv(String tip, Throwable ex) {
		logv(tip);
		logv(ex);
	}
	
	@Override
	public void logd(String logString) {
		System.out.println(logString);
	}

	@Override
	public void logd(Throwable ex) {
		System.out.println(getStackTrace(ex));
	}

	@Override
	public void logd(String tip, Throwable ex) {
		logd(tip);
		logd(ex);
	}
	
	@Override
	public void logi(String logString) {
		System.out.println(logString);
	}

	@Override
	public void logi(Throwable ex) {
		System.out.println(getStackTrace(ex));
	}

	@Override
	public void logi(String tip, Throwable ex) {
		logi(tip);
		logi(ex);
	}
	
	@Override
	public void logw(String logString) {
		System.out.println(logString);
	}

	@Override
	public void logw(Throwable ex) {
		System.out.println(getStackTrace(ex));
	}

	@Override
	public void logw(String tip, Throwable ex) {
		logw(tip);
		logw(ex);
	}
	
	@Override
	public void loge(String logString) {
		System.out.println(logString);
	}

	@Override
	public void loge(Throwable ex) {
		System.out.println(getStackTrace(ex));
	}

	@Override
	public void loge(String tip, Throwable ex) {
		loge(tip);
		loge(ex);
	}
	
	/**
	 * With no UI on this platform, the show methods are no-ops.
	 */
	@Override
	public void show(String tip, int duration) {
	}

	@Override
	public void show(String tip) {
	}

	/**
	 * Unlike MyPrint, these println overloads discard their input entirely.
	 */
	@Override
	public void println(Exception e) {
		
	}

	@Override
	public void println(String line) {
		
	}
}
