/*
 * Stand-in for the Face++ bank-card scan SDK (com.megvii.demo.BankCardScanActivity), not served by
 * any registry. Without the vendor's recognition engine it takes one photo through the platform
 * camera, saves it, and opens the result activity it is given ("key_result_activity_class") with
 * "filePath", "bankNum" = "" (nothing recognised, the user types the number there) and
 * "confidence" = "0"; that activity's result goes straight back to the caller
 * (FLAG_ACTIVITY_FORWARD_RESULT). Camera permission missing: resultCode 1000.
 */
package com.megvii.demo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 银行卡扫描
 */
public class BankCardScanActivity extends Activity {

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
        String filePath = resultCode == RESULT_OK && bitmap != null ? saveJpeg(bitmap) : null;
        if (filePath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Class<?> resultActivity = (Class<?>) getIntent().getSerializableExtra("key_result_activity_class");
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        intent.putExtra("bankNum", "");//没有识别引擎，卡号由用户填写
        intent.putExtra("confidence", "0");
        if (resultActivity == null) {
            setResult(RESULT_OK, intent);
        } else {
            intent.setClass(this, resultActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
        finish();
    }

    private String saveJpeg(Bitmap bitmap) {
        File dir = getExternalFilesDir("bankcard");
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "bankcard_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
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
