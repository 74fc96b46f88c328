package com.jaltelor.util.android.system;

/**
 * 存储/内存大小单位
 */
public enum Unit {
	KB, MB, GB
}
