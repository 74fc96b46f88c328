/*
 * Converts non-negative long values to and from base 2, 8, 16 and a base-26 letter notation where
 * A is 1 and Z is 26. The public methods pick a digit table and delegate to a shared positional
 * parser or string builder. Parsing reads '0' to '9' directly and looks every other character up
 * in a map that only the hex and base-26 readers supply.
 */
package com.jaltelor.util.common;

import java.util.HashMap;
import java.util.Map;

public class MNumber {
	
	private static final char[] cs2 = {'0','1'};
	private static final char[] cs8 = {'0','1','2','3','4','5','6','7'};
	private static final char[] cs16 = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	private static final char[] cs26 = {'Z','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
	
	private static long fromScale(int s,String num,Map<Character,Long> map){
		long r = 0;
		int len = num.length();
		char ch = 0;
		long poww = 0;
		for(int i=0;i<len;i++){
			// Place value is s raised to the distance from the last character; "1F" in base 16
			// gives 1*16 + 15 = 31.
			poww = (long)Math.pow(s, len - i -1);
			ch = num.charAt(i);
			if(ch <= '9' && ch >= '0')
				r += Long.valueOf(String.valueOf(ch)) * poww;
			else
				r += map.get(ch) * poww;
		}
		return r;
	}
	
	private static String toScale(int m,char[] cs,long num){
		long i = 0;
		StringBuffer sb = new StringBuffer();
		// A zero or negative number never enters the loop and yields an empty string.
		while(num > 0){
			i = num / m;
			sb.insert(0, cs[(int)(num%m)]);
			num = i;
		}
		return sb.toString();
	}
	
	private static String toBijective26(long num){
		StringBuffer sb = new StringBuffer();
		while(num > 0){
			// Decrementing first turns digits 1..26 into remainders 0..25, which index A..Z after
			// the +1; 28 gives "AB" (1*26 + 2).
			num--;
			sb.insert(0, cs26[(int)(num % 26) + 1]);
			num = num / 26;
		}
		return sb.toString();
	}
	
	public static long from2Scale(String num2){
		return fromScale(2, num2, null);
	}
	
	public static long from8Scale(String num8){
		return fromScale(8, num8, null);
	}
	
	public static long from16Scale(String num16){
		Map<Character,Long> map = new HashMap<Character, Long>();
		// Only uppercase A to F are put in the map.
		for(int i=0,len=cs16.length;i<len;i++){
			map.put(cs16[i], (long)i);
		}
		return fromScale(16, num16, map);
	}
	
	public static long from26Scale(String num26){
		Map<Character,Long> map = new HashMap<Character, Long>();
		for(int i=1,len=cs26.length;i<len;i++){
			map.put(cs26[i], (long)i);
		}
		// The loop starts at index 1, skipping the leading Z; this keeps Z at 26, so "AZ" parses
		// as 52.
		map.put('Z', 26l);
		return fromScale(26, num26, map);
	}
	
	public static String to2Scale(long num){
		return toScale(2, cs2, num);
	}
	
	public static String to8Scale(long num){
		return toScale(8, cs8, num);
	}
	
	public static String to16Scale(long num){
		return toScale(16, cs16, num);
	}
	
	public static String to26Scale(long num){
		// For multiples of 26, num-1 is converted and its last digit replaced by Z. 52:
		// 51 converts to "AY", returned as "AZ" (1*26+26).
		if(num % 26 == 0){
			String s = toBijective26(num - 1);
			int len = s.length();
			if(len > 1){
				return s.substring(0, len - 1) + "Z";
			}
			return "Z";
		}
		return toBijective26(num);
	}
	
	
	public static void main(String[] args) {
	}
}
