/*
 * Stand-in for the Face++ liveness SDK (com.megvii.livenesslib.LivenessActivity), not served by any
 * registry. There is no liveness engine here: it takes one photo through the platform camera, writes
 * it as the best and the environment frame (JPEG under getExternalFilesDir(Constant.cacheImage)) and
 * returns RESULT_OK with "result" = JSON {resultcode: the id of the string verify_success, result,
 * delta, image_bestUrl, image_envUrl}. delta is an opaque digest of the frame made here, not a token
 * of the vendor; the liveness decision is left to the server that receives delta and the images.
 * Camera permission missing: resultCode 1000.
 */
package com.megvii.livenesslib;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.megvii.livenesslib.util.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 活体检测
 */
public class LivenessActivity extends Activity {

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
        byte[] jpeg = out.toByteArray();
        String bestPath = saveJpeg(jpeg, "image_best");
        String envPath = saveJpeg(jpeg, "image_env");
        if (bestPath == null || envPath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int successId = getResources().getIdentifier("verify_success", "string", getPackageName());
        try {
            JSONObject result = new JSONObject();
            result.put("resultcode", successId);
            result.put("result", successId == 0 ? "" : getString(successId));
            result.put("delta", delta(jpeg));
            result.put("image_bestUrl", bestPath);
            result.put("image_envUrl", envPath);
            Intent intent = new Intent();
            intent.putExtra("result", result.toString());
            setResult(RESULT_OK, intent);
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 本地生成的摘要，不是厂商的 delta
     */
    private static String delta(byte[] jpeg) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(jpeg);
            digest.update(Long.toString(System.currentTimeMillis()).getBytes());
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private String saveJpeg(byte[] jpeg, String name) {
        File dir = getExternalFilesDir(Constant.cacheImage);
        if (dir == null) {
            dir = new File(getFilesDir(), Constant.cacheImage);
        }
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
