/*
 * A tap on the image code label logs the event and shows a loading state. It then asks crawlerApi
 * for a new image, using the refresh method and parameters gathered in createImgCodeView;
 * ResponseHandler receives the image as pic_code.
 */
package com.bravirel.app.crawler.operator;

import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;

class ImgCodeRefreshListener implements View.OnClickListener {

    final OperatorFindPwdActivity activity;

    ImgCodeRefreshListener(final OperatorFindPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent("sdk_mobile_getbackpassword",
                "operation_getbackpassword_vcoderefresh");
        activity.imageCodeLabel.showLoading();
        activity.crawlerApi.request(activity.crawlerStatus, activity.imgRefreshMethod, activity.imgRefreshParams,
                activity.applyFrom);
    }
}
