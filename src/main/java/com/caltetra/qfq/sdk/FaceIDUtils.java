/*
 * Pulls results out of a liveness-detection FaceIDDataStruct and writes image bytes to app
 * storage. getDelta returns the struct's delta string, the two image getters look up fixed keys in
 * its images map, and saveJPGFile stores a byte array as a uniquely named .jpg and returns its
 * path.
 */
package com.caltetra.qfq.sdk;

import android.content.Context;

import com.megvii.livenessdetection.bean.FaceIDDataStruct;
import com.megvii.livenesslib.util.Constant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public class FaceIDUtils {
	/**
	 * 获取flash增量比较值
	 * @param data 活体检测返回的数据结构
	 */
	public static String getDelta(FaceIDDataStruct data) {
		
		return data.delta;
	}
	
	/**
	 * 获取flash最佳帧图片数据 byte[]
	 * @param data
	 */
	public static byte[] getImageBest(FaceIDDataStruct data) {
		// Stays an empty array when the map has no "image_best" entry, so callers get zero bytes
		// rather than null.
		byte res[] = new byte[0];
		HashMap<String, byte[]> map = (HashMap<String, byte[]>) data.images;
		Set<String> keys = map.keySet();
		for (String key : keys) {
			byte image[] = map.get(key);
			if (key.equals("image_best")) {
				res = image;
			}
		}
		return res;
	}
	
	/**
	 * 获取环境图片数据 byte[]
	 * @param data
	 */
	public static byte[] getImageEnv(FaceIDDataStruct data) {
		// An empty array is returned when no "image_env" key exists.
		byte res[] = new byte[0];
		HashMap<String, byte[]> map = (HashMap<String, byte[]>) data.images;
		Set<String> keys = map.keySet();
		for (String key : keys) {
			byte image[] = map.get(key);
			if (key.equals("image_env")) {
				res = image;
			}
		}
		return res;
	}
	
	/**
	 * 保存图片
	 * @param mContext
	 * @param data 图片byte[]
	 * @param h_5eyes 图片标识，与系统时间拼接为文件名
	 * @return 文件存储路径
	 */
	public static String saveJPGFile(Context mContext, byte[] data, String h_5eyes){
		// Null data gives no file and a null path; null is also returned when the folder can't be
		// made or writing fails.
		if (data == null) {
			return null;
		}
		File filePictures = mContext.getExternalFilesDir(Constant.cacheImage);
		if (!filePictures.exists()) {
            if(!filePictures.mkdirs()){
                return null;
            }
        }
		FileOutputStream b = null;
		BufferedOutputStream bos = null;
		try {
			// Millis and a random 0–999999 are joined unpadded, then the tag: time 1234, random 56
			// and tag "env" give "123456_env.jpg".
			String fileName = "" + System.currentTimeMillis() + new Random().nextInt(1000000) + "_" + h_5eyes + ".jpg";
			b = new FileOutputStream(filePictures + "/" + fileName);
			bos = new BufferedOutputStream(b);
			bos.write(data);
			// The finally block closes bos, which flushes its buffer to disk, before this path
			// reaches the caller.
			return filePictures.getAbsolutePath() + "/" + fileName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (b != null) {
				try {
					b.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	
}
