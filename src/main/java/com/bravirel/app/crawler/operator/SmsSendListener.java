/*
 * Reset-screen version of SendSmsListener: it opens a compose screen to the number from
 * getSmsReceiver with the body from getSmsContent, and logs no event.
 */
package com.bravirel.app.crawler.operator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravirel.app.crawler.domin.OperatorInfo;

class SmsSendListener implements View.OnClickListener {

    final OperatorFindPwdActivity activity;
    final OperatorInfo.NextEntity.ParamEntity param;

    SmsSendListener(final OperatorFindPwdActivity activity,
            final OperatorInfo.NextEntity.ParamEntity param) {
        super();
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("smsto:" + activity.getSmsReceiver(param));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", activity.getSmsContent(param));
        activity.startActivity(intent);
    }
}
