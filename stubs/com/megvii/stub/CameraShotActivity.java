/*
 * Shared part of the Face++ scan stand-ins (liveness, ID card, bank card): with no vendor engine
 * each one takes a single photo through the platform camera. Camera permission missing: resultCode
 * 1000; no photo: RESULT_CANCELED.
 */
package com.megvii.stub;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照（扫描类替身共用）
 */
public abstract class CameraShotActivity extends Activity {

    private static final int RESULT_NO_CAMERA_PERMISSION = 1000;
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;//相机已打开，等待结果
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_NO_CAMERA_PERMISSION);
            finish();
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (resultCode != RESULT_OK || bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        onPhoto(out.toByteArray());
        finish();
    }

    /**
     * 按照片设置结果（或打开下一页），之后页面关闭
     */
    protected abstract void onPhoto(byte[] jpeg);

    /**
     * 照片写到 dir 下（没有则创建），返回路径，写不了返回 null
     */
    protected static String saveJpeg(File dir, String name, byte[] jpeg) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(jpeg);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
