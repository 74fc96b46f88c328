package com.caltetra.qfq.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MyIntentService extends IntentService {

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * 启动下载
     *
     */
    public static void startActionBaz() {
        String path = Environment.getExternalStorageDirectory()
                + "/MyDownload/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        String apkFile = path + System.currentTimeMillis() + "wfq.apk";
        File LoadFile = new File(apkFile);
        if (LoadFile.exists()) {
            LoadFile.delete();
        }
        try {
            String apkUrl = "http://imtt.dd.qq.com/16891/25A34731E50E43D2E2AAF053B7C0C8BF.apk?fsname=com.caltetra.wfq_1.2.3_2018081115.apk&csr=1bbd";
            URL url = new URL(apkUrl);
            URLConnection conn =url.openConnection();
            int total = conn.getContentLength();
            System.out.println("长度 :" + total);
            //用InputStream接收发送消息并获取数据
            InputStream is = conn.getInputStream();

            byte[] buffer = new byte[1024];
            int len;
            int sum = 0;
            OutputStream output = new FileOutputStream(apkFile);
            // 只读取总长度的千分之一
            while ((len = is.read(buffer)) != -1) {
                sum += len;
                if (sum >= total * 0.001) {
                    System.out.println("长度 :" + sum);
                    break;
                }
                output.write(buffer, 0, len);
            }
            output.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        startActionBaz();
    }

}
