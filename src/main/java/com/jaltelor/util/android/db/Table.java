package com.jaltelor.util.android.db;

import java.util.List;

/**
 * 数据表: 建表语句及增删改查(通过 adapter.getExecutor() 执行)
 */
public interface Table {

	String getTableName();

	String getCreateSQL();

	long insert(DBAdapter adapter, Entity item);

	long replace(DBAdapter adapter, Entity item);

	boolean delete(DBAdapter adapter, Entity item);

	boolean update(DBAdapter adapter, Entity item);

	List<Entity> get(DBAdapter adapter, long itemIndex);

	List<Entity> getAll(DBAdapter adapter);
}
