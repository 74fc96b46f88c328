package com.caltetra.qfq.utils.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class JsonUtils {

    /**
     * 读取 assets 下的 json 文件，读取失败时返回 ""
     */
    public static String openLocalJsonFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
