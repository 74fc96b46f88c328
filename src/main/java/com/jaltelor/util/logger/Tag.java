/*
 * Builds tags as "prefix-name", using the prefix from setTag or "AndroidTester" when none is set;
 * getTag(Foo.class) gives "AndroidTester-Foo".
 */
package com.jaltelor.util.logger;

public class Tag {
	public static final String LOG_TAG = "AndroidTester";
	private static String TAG = null;
	
	public static void setTag(String tag){
		Tag.TAG = tag;
	}
	
	public static String getTag(Class<?> clazz){
		return getTag(clazz.getSimpleName());
	}
	
	public static String getTag(String name){
		String tag = null;
		tag = TAG != null ? TAG : LOG_TAG;
		return String.format("%s-%s", tag,name);
	}
}
