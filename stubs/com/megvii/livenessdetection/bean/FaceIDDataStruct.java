/*
 * Stand-in for the Face++ liveness SDK (com.megvii.livenessdetection.bean.FaceIDDataStruct), not
 * served by any registry: the data of a liveness run (delta and the images by name).
 */
package com.megvii.livenessdetection.bean;

import java.util.Map;

/**
 * 活体检测返回的数据
 */
public class FaceIDDataStruct {
    public String delta;
    public Map<String, byte[]> images;
}
