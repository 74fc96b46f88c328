/*
 * Wraps a java.util.Properties loaded from one file path. Reads use the in-memory copy,
 * setProperty changes only that copy, and persistant writes the whole set back to the same path.
 * Callers get either a process-wide shared instance through getInstance or an independent one
 * through newInstance, and checkPropertyFile can check for or create the file first.
 */
package com.jaltelor.util.android.config;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/**
 * Properties操作工具
 * <br>
 */
public class PropertiesUtil
{
	private static final ILogger log = ILoggerFactory.getILogger(PropertiesUtil.class);
	/**
	 * Shared by all getInstance callers; it is set on the first call and never replaced.
	 */
	private static PropertiesUtil instance;
	private Properties props;
	private String propertyFile;

	private PropertiesUtil(String propertyFile)
	{
		props = new Properties();
		this.propertyFile = propertyFile;
		FileInputStream fis = null;
		try
		{
			// A missing or unreadable file is logged and leaves props empty, so later lookups
			// return null or their default instead of failing.
			fis = new FileInputStream(propertyFile);
			props.load(fis);
		}
		catch (Exception e)
		{
			log.loge("propertyFile: " + propertyFile);
			log.loge(e);
		}
		finally
		{
			try
			{
				if (fis != null)
				{
					fis.close();
				}
			}
			catch (Exception e2)
			{
				// ignored
			}
		}
	}

	public synchronized static PropertiesUtil getInstance(String propertyFile)
	{
		// Only the first call's path is used; later calls with another path still get the first
		// file's instance.
		if (instance == null)
		{
			instance = new PropertiesUtil(propertyFile);
		}
		return instance;
	}

	public static PropertiesUtil newInstance(String propertyFile)
	{
		return new PropertiesUtil(propertyFile);
	}

	/**
	 * 检测配置文件是否有效
	 *
	 * @param propertyFile
	 * @param isCreate     若配置文件不存在，设置是否创建
	 * @return
	 */
	public static boolean checkPropertyFile(String propertyFile, boolean isCreate)
	{
		// Returns true only when the file already exists or was just created; with isCreate false,
		// a missing file gives false.
		if (propertyFile == null || "".equals(propertyFile))
		{
			log.loge(new Throwable("not specified 'propertyFile', null or empty..."));
			return false;
		}
		File file = new File(propertyFile);
		try
		{
			if (!file.exists())
			{
				if (isCreate)
				{
					return file.createNewFile();
				}
				return false;
			}
			return true;
		}
		catch (IOException e)
		{
			log.loge(e);
		}
		return false;
	}

	public void setProperty(String key, String value)
	{
		props.setProperty(key, value);
	}

	public String getValue(String key)
	{
		return props.getProperty(key);
	}

	/**
	 * 获取配置文件中的内容
	 *
	 * @param key
	 * @param defaultValue 当key不存在时使用
	 * @return
	 */
	public String getValue(String key, String defaultValue)
	{
		return props.getProperty(key, defaultValue);
	}

	/**
	 * 写入属性到properties
	 */
	public boolean persistant()
	{
		FileOutputStream fis = null;
		try
		{
			// Opening the stream truncates the file, and store then rewrites every entry held in
			// props, so keys loaded earlier survive but the file's former comments and key order
			// do not.
			fis = new FileOutputStream(propertyFile);
			props.store(fis, null);
			return true;
		}
		catch (Exception e)
		{
			log.loge(new Throwable(String.format(Locale.getDefault(), "failed to persistant '%s'", propertyFile)));
		}
		finally
		{
			try
			{
				if (fis != null)
				{
					fis.close();
				}
			}
			catch (Exception e2)
			{
				// ignored
			}
		}
		return false;
	}
}
