package com.jaltelor.util.logger;

/**
 * 日志接口(Android 下为 LogUtil, PC 下为 XLogger)
 */
public interface ILogger {

	void enableLogcat();

	void disableLogcat();

	long millions();

	void sleep(long millis);

	void show(String message);

	void show(String message, int duration);

	void println(String content);

	void println(Exception e);

	String getCurrentMethodInfo(Throwable throwable);

	String getStackTrace(Throwable throwable);

	void logv(String message);

	void logv(Throwable throwable);

	void logv(String message, Throwable throwable);

	void logd(String message);

	void logd(Throwable throwable);

	void logd(String message, Throwable throwable);

	void logi(String message);

	void logi(Throwable throwable);

	void logi(String message, Throwable throwable);

	void logw(String message);

	void logw(Throwable throwable);

	void logw(String message, Throwable throwable);

	void loge(String message);

	void loge(Throwable throwable);

	void loge(String message, Throwable throwable);
}
