/*
 * Wraps java.io.File for existence checks, splitting a path into parent and name, creating
 * directories, deleting files or trees, and choosing a path's separator. createPathByFileName
 * chains getPathByFileName into createPath, so a name with no parent yields null and creates
 * nothing.
 */
package com.jaltelor.util.common.file;

import java.io.File;

public class FileUtil {
	/**
	  *判断文件是否存在
	  */
	public static boolean exists(String path){
		File file = new File(path);
		return file.exists();
	}
	
	public static String getPathByFileName(String fileName){
		if(fileName == null) return null;
		File file = new File(fileName);
		return file.getParent();
	}
	
	public static String getFileNameByPath(String path){
		if(path == null) return null;
		File file = new File(path);
		return file.getName();
	}
	
	public static boolean createPathByFileName(String fileName){
		return createPath(getPathByFileName(fileName));
	}
	
	public static boolean createPath(String path){
		if(path != null){
			File file = new File(path);
			if(!file.exists()){
				return file.mkdirs();
			}
			return true;
		}
		return false;
	}
	
	public static boolean deleteFile(String path){
		File file = new File(path);
		if(file.exists() && file.canWrite()){
			return file.delete(); 
		}
		return false;
	}
	
	/**
	 * Children go before the directory itself, since File.delete removes only empty directories;
	 * entries that are not writable are skipped.
	 */
	public static void deleteAllFiles(String path){
		File file = new File(path);
		if(file.exists() && file.canWrite()){
			File[] fs = file.listFiles();
			if(fs != null){
				for (File file2 : fs) {
					if(file2.exists() && file2.canWrite()){
						if(file2.isFile()){
							file2.delete();
						}else{
							deleteAllFiles(file2.getPath());
						}
					}
				}
			}
			file.delete();
		}
	}
	
	/**
	 * 获取文件路径上的分隔符
	 * @param path
	 * @return
	 */
	public static String getSeparator(String path){
		// Any forward slash wins; a backslash is chosen only when the path has backslashes and no
		// forward slash.
		if (path == null || path.contains("/") || !path.contains("\\")){
			return "/";
		} else {
			return "\\";
		}
	}
}
