package com.jaltelor.util.common;

public class UnicodeUtil {
	private static final String UNICODE_PREFIX = "\\u";

	private static final String DATA_PREFIX = "00";

	public static String encode(String str) {
		char[] arr = str.toCharArray();
		String temp = "";
		StringBuffer sb = new StringBuffer();
		for (char c : arr) {
			temp = Integer.toHexString(c);
			sb.append(UNICODE_PREFIX);
			if (temp.length() <= 2) {
				sb.append(DATA_PREFIX);
			}
			sb.append(temp);
		}
		return sb.toString();
	}

	public static String decode(String str) {
		StringBuffer sb = new StringBuffer();
		int begin = 0, end = 0;
		while (begin > -1) {
			// Skips the two-character prefix; decode expects input to start with it and stops once
			// no further prefix is found.
			begin = begin + 2;
			end = str.indexOf(UNICODE_PREFIX, begin);
			String temp = end == -1 ? str.substring(begin, str.length()) : str
					.substring(begin, end);

			int i = Integer.parseInt(temp, 16);
			char c = (char) i;
			sb.append(Character.valueOf(c).toString());
			begin = end;
		}
		return sb.toString();
	}
}
