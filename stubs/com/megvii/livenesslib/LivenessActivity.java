/*
 * Stand-in for the Face++ liveness SDK (com.megvii.livenesslib.LivenessActivity), not served by any
 * registry. There is no liveness engine here: it takes one photo through the platform camera
 * (CameraShotActivity), writes it as the best and the environment frame (JPEG under
 * getExternalFilesDir(Constant.cacheImage)) and returns RESULT_OK with "result" = JSON {resultcode: the
 * id of the string verify_success, delta, image_bestUrl, image_envUrl}. delta is an opaque digest of
 * the frame made here, not a token of the vendor; the liveness decision is left to the server that
 * receives delta and the images.
 */
package com.megvii.livenesslib;

import android.content.Intent;
import android.util.Base64;

import com.megvii.livenesslib.util.Constant;
import com.megvii.stub.CameraShotActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 活体检测
 */
public class LivenessActivity extends CameraShotActivity {

    @Override
    protected void onPhoto(byte[] jpeg) {
        File dir = getExternalFilesDir(Constant.cacheImage);
        if (dir == null) {
            dir = new File(getFilesDir(), Constant.cacheImage);
        }
        String bestPath = saveJpeg(dir, "image_best", jpeg);
        String envPath = saveJpeg(dir, "image_env", jpeg);
        if (bestPath == null || envPath == null) {
            setResult(RESULT_CANCELED);
            return;
        }
        int successId = getResources().getIdentifier("verify_success", "string", getPackageName());
        try {
            JSONObject result = new JSONObject();
            result.put("resultcode", successId);
            result.put("delta", delta(jpeg));
            result.put("image_bestUrl", bestPath);
            result.put("image_envUrl", envPath);
            Intent intent = new Intent();
            intent.putExtra("result", result.toString());
            setResult(RESULT_OK, intent);
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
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
}
