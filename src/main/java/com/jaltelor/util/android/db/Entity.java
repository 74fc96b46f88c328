package com.jaltelor.util.android.db;

/**
 * 数据表中的一行
 */
public interface Entity {
}
