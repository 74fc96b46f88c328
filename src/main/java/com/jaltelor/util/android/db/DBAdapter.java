/*
 * Opens one SQLite database through SQLiteOpenHelper and leaves the table-specific work to the
 * supplied Table objects. Each CRUD method passes this adapter to the matching Table method.
 * Creating the database runs each table's create statement, and an upgrade drops every table and
 * creates it again. open must be called before isOpen, getExecutor or the CRUD calls, because db
 * is null until then.
 */
package com.jaltelor.util.android.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库操作(统一管理)
 * <br>
 */
public class DBAdapter
{
	protected final ILogger log = ILoggerFactory.getILogger(getClass());
	private final String dbName;
	/**
	 * The map keys are only used for iteration; each Table supplies its own name and create SQL.
	 */
	private final Map<String,Table> tables;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for databases created with a lower
	 * version.
	 */
	private final int dbVersion = 1;
	protected SQLiteDatabase db;
	protected DBHelper dbHelper;

	public DBAdapter(Context ctx,String dbName,Map<String,Table> tables)
	{
		this.dbName = dbName;
		this.tables = tables;
		dbHelper = new DBHelper(ctx);
	}

	public DBAdapter open() throws SQLException
	{
		// getWritableDatabase creates the database and runs onCreate on first use, so the schema
		// is built here, not in the constructor.
		db = dbHelper.getWritableDatabase();
		return this;
	}
	public boolean isOpen()
	{
		return db.isOpen();
	}

	public void close()
	{
		// Closes through the helper, which closes the database db refers to; call open again
		// before any further use.
		dbHelper.close();
	}

	public SQLiteDatabase getExecutor()
	{
		return db;
	}

	public Map<String,Table> getTables()
	{
		return tables;
	}

	public long insert(Table table,Entity item)
	{
		return table.insert(this,item);
	}

	public long replace(Table table,Entity item)
	{
		return table.replace(this,item);
	}

	public boolean delete(Table table,Entity item)
	{
		return table.delete(this,item);
	}

	public boolean update(Table table,Entity item)
	{
		return table.update(this,item);
	}

	public List<Entity> get(Table table,long itemIndex)
	{
		return table.get(this,itemIndex);
	}

	public List<Entity> getAll(Table table)
	{
		return table.getAll(this);
	}

	private class DBHelper extends SQLiteOpenHelper
	{
		public DBHelper(Context context)
		{
			super(context,dbName,null,dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			Set<String> keys = tables.keySet();
			for(String key : keys)
			{
				Table table = tables.get(key);
				String sql = table.getCreateSQL();
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
		{
			log.logi(String.format("Upgrading database from version %d to %d, which will destroy all old data",
					oldVersion,newVersion));
			Set<String> keys = tables.keySet();
			for(String key : keys)
			{
				Table table = tables.get(key);
				// The drop happens before onCreate rebuilds the tables empty, so all existing rows
				// are lost.
				db.execSQL(String.format("DROP TABLE IF EXISTS %s",table.getTableName()));
			}
			onCreate(db);
		}
	}
}
