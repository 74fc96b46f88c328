package com.jaltelor.util.common;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {
	/***
	 * s左对齐 格式化
	 * @param s
	 * @param max 最大的长度，超过该值，不处理
	 * @return
	 */
	public static String formatLeftS(String s,int max){
		// Width is kept at least 1. Longer strings are not cut.
		return String.format("%-" + (max<1?1:max) + "s", s);
	}
	
	/***
	 * long 整型右对齐 0 格式化
	 * @param l
	 * @param max 最多位数
	 * @return
	 */
	public static String format0Right(long l,int max){
		// Numbers longer than max are not cut.
		return String.format("%0" + (max<1?1:max) + "d", l);
	}
	
	/***
	 * double 浮点型右对齐 0 格式化
	 * @param d
	 * @param max 最多长度
	 * @param maxPrecious 小数点后的最大精度
	 * @return
	 */
	public static String format0Right(double d,int max,int maxPrecious){
		return String.format("%0" + (max<1?1:max) + "." + (maxPrecious<0?0:maxPrecious) + "f", d);
	}
	
	/**
	 * 原始字符串按照新的编码进行编码后生成新的字符串
	 * @param s
	 * @param simpleName
	 * @return
	 * @throws Exception
	 */
	public static String changEncode(String s,String simpleName) throws Exception{
		// The ISO8859_1 bytes are the low 8 bits of each char. This only restores text first
		// decoded as Latin-1.
		return new String(s.getBytes("ISO8859_1"),simpleName);
	}
	
	/***
	 * 使用delim切分s，如果碰到qualifier，则改变状态
	 * <br/><br/>如果 "ss,\"a,b\",cc"，使用 , 切分为：ss "a,b" cc
	 * <br/><br/>如果 "ss,\"a,b\"cc"，使用 , 切分为：ss "a b"cc
	 * 	@param s  要切分的字符串
	 * 	@param delim  分隔符
	 * 	@param qualifier  是否进入处理
	 * <br/>
	 * @return
	 */
	public static String[] split(String s,char delim,char qualifier){
		String stringQulifier = String.valueOf(qualifier);
		// A qualifier followed by delim marks a closing qualifier.
		String stringQulifierDelim = stringQulifier + delim;
		boolean flag = false;
		char c = 0;
		List<String> list = new ArrayList<String>();

		int lastDelim = 0;
		if (s != null && !s.isEmpty()){
			int len = s.length();
			for(int i=0;i<len;i++){
				c = s.charAt(i);
				if(c == qualifier){
					flag = flag?false:true;
					int beforeCharIndex = i-1;
					// From index 2 on, an opening qualifier must follow delim, or it is treated as
					// plain text.
					if(flag && beforeCharIndex > 0){//从开始符到上一个，不是分隔符，结束处理
						if(s.charAt(beforeCharIndex)!=delim) flag = false;
					}
					if(!flag) continue;
					int nextCharIndex = i+1;
					if(nextCharIndex >= len) continue;//再往下，已经没有其他字符了，开始符，结束符在最后，结束处理
					String ssubstr = s.substring(nextCharIndex, len);//从qualifier的下一个字符开始到最后的字串
					// Quoting stays on only if a closing qualifier+delim or a trailing qualifier
					// follows. Otherwise the qualifier is literal.
					if(ssubstr.contains(stringQulifierDelim) || ssubstr.endsWith(stringQulifier)){//字串存在任意标志符结束字串，开始符不是开始，结束处理
						continue;
					}else{
						flag = false;
						continue;
					}
				}else if(c == delim){
					if(!flag){
						//碰到分隔符，并且不是 qualifier 非处理状态（不是引号包裹）,当前位置截取，加入集合
						String substring2 = s.substring(lastDelim, i);
						// A field that is just the qualifier is dropped. Qualifiers stay inside
						// other fields.
						if(!stringQulifier.equals(substring2))
							list.add(substring2);
						lastDelim = i+1;
					}
				}
			}
			// The last field is always added, so "a," yields "a" and "". Null or empty input gives
			// an empty array.
			list.add(s.substring(lastDelim,s.length()));
		}
		return list.toArray(new String[list.size()]);
	}
}
