/*
 * Stand-in for the Face++ bank-card scan SDK (com.megvii.demo.BankCardScanActivity), not served by
 * any registry. Without the vendor's recognition engine it takes one photo through the platform
 * camera (CameraShotActivity), saves it, and opens the result activity it is given
 * ("key_result_activity_class") with "filePath", "bankNum" = "" (nothing recognised, the user types
 * the number there) and "confidence" = "0"; that activity's result goes straight back to the caller
 * (FLAG_ACTIVITY_FORWARD_RESULT).
 */
package com.megvii.demo;

import android.content.Intent;

import com.megvii.stub.CameraShotActivity;

import java.io.File;

/**
 * 银行卡扫描
 */
public class BankCardScanActivity extends CameraShotActivity {

    @Override
    protected void onPhoto(byte[] jpeg) {
        File dir = getExternalFilesDir("bankcard");
        String filePath = saveJpeg(dir == null ? new File(getFilesDir(), "bankcard") : dir, "bankcard", jpeg);
        if (filePath == null) {
            setResult(RESULT_CANCELED);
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
    }
}
