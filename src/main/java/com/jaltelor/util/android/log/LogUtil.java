/*
 * Implements ILogger on top of Android's Log and Toast. Each instance carries a tag from
 * Tag.getTag, an optional Context used only for toasts, and an optional MyPrint printer created
 * when a method name is given. The logv/logd/logi/logw/loge families write to logcat under the tag
 * while the instance's flag is on, and forward plain messages to the printer. The flag starts from
 * a system property and can be flipped per instance, and millions and sleep are the timing helpers
 * the dialog and location utilities use in their polling loops.
 */
package com.jaltelor.util.android.log;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.MyPrint;
import com.jaltelor.util.logger.Tag;

public class LogUtil implements ILogger {
	
	private MyPrint myPrint;
	
	public static final String LOGCAT_TAG = "LogUtil.logcat.enable"; 
	
	/**
	 * The instance initializer below overwrites this default, since field initializers and
	 * initializer blocks run in source order before any constructor body.
	 */
	private boolean ENABLE_LOGCAT_LOG = false; 
	
	private String TAG;
	
	private Context context;
	
	/*
	 * -DLogUtil.logcat.enable=false [null if should show all log into logcat, except if set to false]
	 */
	{
		// Logcat stays on unless the property is exactly "false"; an unset property or any other
		// value enables it.
		ENABLE_LOGCAT_LOG = !"false".equals(System.getProperty(LOGCAT_TAG));
	}

	private LogUtil(String tag) {
		// Every constructor chains here, so each instance gets its tag from Tag.getTag; the
		// class-based ones pass the simple class name.
		TAG = Tag.getTag(tag);
	}
	
	/*
	 * true reuses the shared MyPrint instance, false creates a new one
	 */
	private void initMyPrinter(String methodName, boolean isNewInstance) {
		if(isNewInstance)
			this.myPrint = MyPrint.getInstance(methodName, true);
		else
			//new instance
			this.myPrint = MyPrint.newInstance(methodName, true);
	}
	
	private LogUtil(Class<? extends Object> clazz) {
		this(clazz.getSimpleName());
	}
	
	private LogUtil(Class<? extends Object> clazz, String methodName, boolean isNewInstance) {
		this(clazz);
		initMyPrinter(methodName, isNewInstance);
	}
	
	private LogUtil(String tag, String methodName, boolean isNewInstance) {
		this(tag);
		initMyPrinter(methodName, isNewInstance);
	}
	
	/**
	 * Only the Context constructors store the context, and show() does nothing without one.
	 */
	private LogUtil(Context context) {
		this(context.getClass());
		this.context = context;
	}
	
	private LogUtil(Context context, String methodName) {
		this(context.getClass(), methodName, true);
	}
	
	private LogUtil(Context context, String methodName, boolean isNewInstance) {
		this(context.getClass(), methodName, isNewInstance);
		this.context = context;
	}
	
	public static LogUtil getInstance(String tag) {
		return new LogUtil(tag);
	}
	
	public static LogUtil getInstance(String tag, String methodName) {
		return getInstance(tag, methodName, true);
	}
	
	public static LogUtil getInstance(String tag, String methodName, boolean isNewInstance) {
		return new LogUtil(tag, methodName, isNewInstance);
	}
	
	public static LogUtil getInstance(Class<? extends Object> clazz) {
		return new LogUtil(clazz);
	}
	
	public static LogUtil getInstance(Class<? extends Object> clazz, String methodName) {
		return getInstance(clazz, methodName, true);
	}
	
	public static LogUtil getInstance(Class<? extends Object> clazz, String methodName, boolean isNewInstance) {
		return new LogUtil(clazz, methodName, isNewInstance);
	}
	
	public static LogUtil getInstance(Context context) {
		return new LogUtil(context);
	}
	
	public static LogUtil getInstance(Context context, String methodName) {
		return getInstance(context, methodName, true);
	}
	
	public static LogUtil getInstance(Context context, String methodName, boolean isNewInstance) {
		return new LogUtil(context, methodName, isNewInstance);
	}
	
	/**
	 *  enable logcat
	 */
	@Override
		public void enableLogcat() {
			ENABLE_LOGCAT_LOG = true;
		}

	/**
	 *  disable logcat
	 */
	@Override
	public void disableLogcat() {
		ENABLE_LOGCAT_LOG = false;
	}
		
	/**
	 * @return current millions
	 */
	@Override
	public long millions() {
		// Wall-clock time, so deadlines built from it shift if the system clock is changed.
		return System.currentTimeMillis();
	}
	
	/**
	 * show message in Toast, will toast for short time
	 * @param message
	 */
	@Override
	public void show(final String message) {
		show(message,Toast.LENGTH_SHORT);
	}
	
	/**
	 * show message in Toast, can choose toast for short or long time
	 * @param message
	 * @param duration
	 */
	@Override
	public void show(final String message, final int duration) {
		// A null context or a null message makes the toast a silent no-op.
		if (context != null && message != null ) {
			if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
				Toast.makeText(this.context, message, duration).show();
			} else {
				// A Toast needs a prepared Looper on the thread that creates it, so off the main
				// thread a fresh thread prepares one, shows the toast and runs Looper.loop().
				new Thread() {
					public void run() {
						Looper.prepare();
						final Looper mLooper = Looper.myLooper();
						// loop() blocks until quit, so a second thread quits the looper after 5000
						// ms and the toast thread can end. mLooper is captured right after
						// prepare(), so this is the looper that gets quit.
						new Thread() {
							@Override
							public void run() {
								LogUtil.this.sleep(5000);
								mLooper.quit();
							}
						}.start();
						Toast.makeText(context, message, duration).show();
						Looper.loop();
					}
				}.start();
			}
		}
	}
	
	/**
	 * passes the content to MyPrint when logcat output is enabled and a printer exists
	 */
	@Override
	public void println(String content) {
		// myPrint is set only by the constructors that take a method name, so other instances
		// never forward to the printer.
		if(ENABLE_LOGCAT_LOG && myPrint != null) {
			myPrint.println(content);
		}
	}
	
	/**
	 * passes the exception to MyPrint when logcat output is enabled and a printer exists
	 */
	@Override
	public void println(Exception e) {
		if(ENABLE_LOGCAT_LOG && myPrint != null) {
			myPrint.println(e);
		}
	}
	
	/**
	 * get the top stack trace element of the throwable
	 * @param throwable
	 * @return
	 */
	@Override
	public String getCurrentMethodInfo(Throwable throwable) {
		// Returns only the first frame; for a Throwable created at the call site, that is the
		// calling method's location.
		StringBuffer sb = new StringBuffer();
		if (throwable != null) {
			StackTraceElement[] stackTraceElements = throwable.getStackTrace();
   		 	if (stackTraceElements != null && stackTraceElements.length != 0) {
	 			sb.append(stackTraceElements[0].toString());
   			 } else {
   				 sb.append("stackTraceElements of throwable specified is empty");
   			 }
		} else {
			sb.append("throwable specified is null");
		}
		return sb.toString();
	}

	@Override
	public String getStackTrace(Throwable throwable) {
		StringBuffer sb = new StringBuffer();
		if (throwable != null) {
			StackTraceElement[] stackTraceElements = throwable.getStackTrace();
   		 	if (stackTraceElements != null && stackTraceElements.length != 0) {
	 			for (StackTraceElement stackTraceElement : stackTraceElements) {
	 				// Each frame is followed by a newline, so the result ends with one.
	 				sb.append(stackTraceElement.toString()).append("\n");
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
	public void logv(String message) {
		if (ENABLE_LOGCAT_LOG) {
			// The null placeholder goes only to logcat. println below still receives the original,
			// possibly null, message and checks the flag again.
			Log.v(TAG, message == null ? "message specified is null" : message);
		}
		println(message);
	}

	@Override
	public void logv(Throwable throwable) {
		if (ENABLE_LOGCAT_LOG) {
			if (throwable != null) {
				// A missing exception message is logged as an empty string, and Log appends the
				// throwable's stack.
				Log.v(TAG, throwable.getMessage() == null ? "" : throwable.getMessage(), throwable);
			} else {
				// A fresh Throwable is attached so the logcat entry still carries the stack of the
				// caller that passed null.
				Log.v(TAG, "throwable specified is null", new Throwable());
			}
		}
	}

	@Override
	public void logv(String message, Throwable throwable) {
		// Produces two separate entries, the message first and the throwable second; only the
		// message half reaches the printer.
		logv(message);
		logv(throwable);
	}
	
	@Override
	public void logd(String message) {
		// Same pattern as logv at debug level; logi, logw and loge repeat it at their own levels.
		if (ENABLE_LOGCAT_LOG) {
			Log.d(TAG, message == null ? "message specified is null" : message);
		}
		println(message);
	}
	
	@Override
	public void logd(Throwable throwable) {
		if (ENABLE_LOGCAT_LOG) {
			if (throwable != null) {
				Log.d(TAG, throwable.getMessage() == null ? "" : throwable.getMessage(), throwable);
			} else {
				Log.d(TAG, "throwable specified is null", new Throwable());
			}
		}
	}
	
	@Override
	public void logd(String message, Throwable throwable) {
		logd(message);
		logd(throwable);
	}
	
	@Override
	public void logi(String message) {
		if (ENABLE_LOGCAT_LOG) {
			Log.i(TAG, message == null ? "message specified is null" : message); 
		}
		println(message);
	}
	
	@Override
	public void logi(Throwable throwable) {
		if (ENABLE_LOGCAT_LOG) {
			if (throwable != null) {
				Log.i(TAG, throwable.getMessage() == null ? "" : throwable.getMessage(), throwable);
			} else {
				Log.i(TAG, "throwable specified is null", new Throwable());
			}
		}
	}
	
	@Override
	public void logi(String message, Throwable throwable) {
		logi(message);
		logi(throwable);
	}
	
	@Override
	public void logw(String message) {
		if (ENABLE_LOGCAT_LOG) {
			Log.w(TAG, message == null ? "message specified is null" : message);
		}
		println(message);
	}
	
	@Override
	public void logw(Throwable throwable) {
		if (ENABLE_LOGCAT_LOG) {
			if (throwable != null) {
				Log.w(TAG, throwable.getMessage() == null ? "" : throwable.getMessage(), throwable);
			} else {
				Log.w(TAG, "throwable specified is null", new Throwable());
			}
		}
	}
	
	@Override
	public void logw(String message, Throwable throwable) {
		logw(message);
		logw(throwable);
	}
	
	@Override
	public void loge(String message) {
		if (ENABLE_LOGCAT_LOG) {
			Log.e(TAG, message == null ? "message specified is null" : message);
		}
		println(message);
	}
	
	@Override
	public void loge(Throwable throwable) {
		if (ENABLE_LOGCAT_LOG) {
			if (throwable != null) {
				Log.e(TAG, throwable.getMessage() == null ? "" : throwable.getMessage(), throwable);
			} else {
				Log.e(TAG, "throwable specified is null", new Throwable());
			}
		}
	}
	
	@Override
	public void loge(String message, Throwable throwable) {
		loge(message);
		loge(throwable);
	}
	
	@Override
	public void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag means later Thread.sleep calls on this thread throw at
			// once. Polling loops built on this method then stop pausing and run until their
			// deadline.
			Thread.currentThread().interrupt();
		}
	}
}
