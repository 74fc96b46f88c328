package com.jaltelor.util.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL 解码(UTF-8)
 */
public class URLCoder {

	public static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
}
