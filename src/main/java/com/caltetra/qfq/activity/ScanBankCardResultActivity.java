/*
 * Shows a scanned bank card's number, which the user can edit, next to the card image, both taken
 * from the launching intent's extras. Confirm returns the edited number, with the original file
 * path and confidence, as RESULT_OK and closes.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.megvii.demo.util.MoreEditView;
import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.GlideManager;

public class ScanBankCardResultActivity extends BaseActivity implements View.OnClickListener {

    private MoreEditView mCardNumEditView;
    private ImageView mBankCardImage;
    private TextView mConfirmButton;
    private String mBankcardNum;
    private String mConfidence;
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_scan_bankcard_result);
        baseInitView();
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFuiouTipGone();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.check_card_num));
        setBackClick();
        mCardNumEditView = (MoreEditView) findViewById(R.id.act_scan_bankcard_result_edt_card_num);
        mBankCardImage = (ImageView) findViewById(R.id.act_scan_bankcard_result_iv_card_image);
        mConfirmButton = (TextView) findViewById(R.id.act_scan_bankcard_result_tv_confirm);
        mConfirmButton.setOnClickListener(this);
    }

    private void loadData() {
        // The extra keys "filePath", "bankNum" and "confidence" must match the ones the caller
        // sets, and they are reused for the result intent.
        mFilePath = getIntent().getStringExtra("filePath");
        mBankcardNum = getIntent().getStringExtra("bankNum");
        mConfidence = getIntent().getStringExtra("confidence");
        mCardNumEditView.setStr(mBankcardNum);
        GlideManager.glideLoader(this, mFilePath, mBankCardImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_scan_bankcard_result_tv_confirm:
                confirm();
                break;
        }
    }

    private void confirm() {
        // Reads the number back from the edit view, so corrections the user made replace the
        // scanned value.
        String number = mCardNumEditView.getNumText();
        Intent intent = new Intent();
        intent.putExtra("filePath", mFilePath);
        intent.putExtra("bankNum", number);
        // Confidence is passed back unchanged even if the user edited the number.
        intent.putExtra("confidence", mConfidence);
        setResult(RESULT_OK, intent);
        finish();
    }
}
