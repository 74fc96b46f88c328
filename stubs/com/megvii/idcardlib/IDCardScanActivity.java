/*
 * Stand-in for the Face++ ID-card scan SDK (com.megvii.idcardlib.IDCardScanActivity), not served by
 * any registry. Without the vendor's quality engine it takes one photo of the requested side
 * ("side") through the platform camera (CameraShotActivity) and returns its JPEG bytes as
 * "idcardImg"; no quality judgement is made.
 */
package com.megvii.idcardlib;

import android.content.Intent;
import android.os.Bundle;

import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.stub.CameraShotActivity;

/**
 * 身份证扫描
 */
public class IDCardScanActivity extends CameraShotActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IDCardAttr.IDCardSide side = (IDCardAttr.IDCardSide) getIntent().getSerializableExtra("side");
        setTitle(side == IDCardAttr.IDCardSide.IDCARD_SIDE_BACK ? "身份证反面" : "身份证正面");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPhoto(byte[] jpeg) {
        Intent intent = new Intent();
        intent.putExtra("idcardImg", jpeg);
        setResult(RESULT_OK, intent);
    }
}
