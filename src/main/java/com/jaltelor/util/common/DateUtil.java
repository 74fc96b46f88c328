/*
 * Formats, parses and checks date strings against patterns such as the FORMAT constants. It also
 * builds day and hour boundary values and renders a millisecond count as days and clock time. Each
 * pattern call creates its own SimpleDateFormat in the default locale, so no formatter is shared
 * between calls. format and parse report failure by printing the stack trace and returning an
 * empty string or null, and the day-boundary methods pass parse results straight on.
 */
package com.jaltelor.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT2 = "yyyy-MM-dd HH:mm";
	public static final String FORMAT3 = "yyyy-MM-dd_HH-mm-ss";
	public static final String FORMAT4 = "yyyyMMdd.HHmmss";
	public static final String FORMAT5 = "yyyy-MM-dd";
	
	public static String formatMillions(String format,long time){
		return format(format, new Date(time));
	}
	
	public static String format(String format,Date date){
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(format,Locale.getDefault());
			return sdf1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static Date parse(String format,String date){
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(format,Locale.getDefault());
			return sdf1.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Succeeds whenever parse does not throw; DateFormat.parse reads from the start and may stop
	 * early, so text after a valid prefix still matches.
	 */
	public static boolean match(String date,String format){
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(format,Locale.getDefault());
			sdf1.parse(date);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 根据 format 格式解析 date，获取该天的 00:00:00 时间（毫秒）
	 * @param format
	 * @param date
	 * @return
	 */
	public static long getBeginTime(String format,String date) {
		Date date1 = parse(format, date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
	
	/**
	 * 根据 format 格式解析 date，获取该天次日的 00:00:00 时间（毫秒）
	 * @param format
	 * @param date
	 * @return
	 */
	public static long getEndTime(String format,String date){
		Date date1 = parse(format, date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		// The lenient Calendar normalises hour 24 into 00:00 of the following day.
		cal.set(Calendar.HOUR_OF_DAY, 24);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
	
	/**
	 * 获取指定天的开始
	 * @param time 按 format 格式的时间
	 * @param format
	 * @return yyyy-MM-dd 00:00:00
	 */
	public static String makeDayStartTime(String time,String format){
		String d = format("yyyy-MM-dd", parse(format, time));
		return d + " 00:00:00";
	}
	
	/**
	 * 获取指定天的结束
	 * @param time 按 format 格式的时间
	 * @param format
	 * @return yyyy-MM-dd 23:59:59
	 */
	public static String makeDayEndTime(String time,String format){
		String d = format("yyyy-MM-dd", parse(format, time));
		return d + " 23:59:59";
	}
	
	public static String makeHourStartTime(String time){
		// Only the length check uses the trimmed text; the untrimmed string is appended, so "9"
		// becomes "09:00:00" and "13" becomes "13:00:00".
		return time.trim().length()>1?(time+":00:00"):"0"+time+":00:00";
	}
	public static String makeHourEndTime(String time){
		return time.trim().length()>1?(time+":59:59"):"0"+time+":59:59";
	}
	
	/***
	 * 单位是ms，类型是int，最大可表示离开始时间约24天
	 * return 天 小时:分钟:秒
	 */
	public static String getFormatedTime(int time){
		// Each unit subtracts the larger units already taken; 3725000 ms gives day 0, hour 1,
		// minute 2, second 5, printed as "01:02:05".
		int day = time / 1000 / 3600 / 24;
		int hour = (time - day * 1000 * 3600 * 24) / 1000 / 3600;
		int minute = (time - day * 1000 * 3600 * 24 - hour * 1000 * 3600) / 60/ 1000;
		int second = (time - day * 1000 * 3600 * 24 - hour*1000*3600 - minute *60 *1000)/1000;
		if(day > 0){
			// The day part appears only for at least one whole day: 90061000 ms prints "1 day
			// 01:01:01".
			return String.format(Locale.getDefault(),"%d day %s:%s:%s",day,hour<10?("0"+hour):hour,minute<10?("0"+minute):minute,second<10?("0"+second):second);
		}else{
			return String.format("%s:%s:%s",hour<10?("0"+hour):hour,minute<10?("0"+minute):minute,second<10?("0"+second):second);
		}
	}
	
}
