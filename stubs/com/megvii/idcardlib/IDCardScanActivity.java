/*
 * Stand-in for the Face++ ID-card scan SDK (com.megvii.idcardlib.IDCardScanActivity), not served by
 * any registry. Without the vendor's quality engine it takes one photo of the requested side
 * ("side") through the platform camera and returns its JPEG bytes as "idcardImg"; no quality
 * judgement is made. Camera permission missing: resultCode 1000.
 */
package com.megvii.idcardlib;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.ByteArrayOutputStream;

/**
 * 身份证扫描
 */
public class IDCardScanActivity extends Activity {

    private static final int RESULT_NO_CAMERA_PERMISSION = 1000;
    private static final int REQUEST_CAPTURE = 1;

    private IDCardAttr.IDCardSide mSide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSide = (IDCardAttr.IDCardSide) getIntent().getSerializableExtra("side");
        if (mSide == null) {
            mSide = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
        }
        setTitle(mSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? "身份证正面" : "身份证反面");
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
        Intent intent = new Intent();
        intent.putExtra("idcardImg", out.toByteArray());
        setResult(RESULT_OK, intent);
        finish();
    }
}
