/*
 * Fetches the authorization configuration for a given status. It publishes the result as a sticky
 * event, so subscribers that register later still receive the latest one. On failure it shows the
 * error message as a long toast instead.
 */
package com.caltetra.qfq.refresh;

import android.content.Context;
import android.widget.Toast;

import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.AuthInfoConfigImpl;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.utils.common.ToastUtil;

public class AuthConfigInfo {

    public static void refresh(final Context context, int status) {
        new AuthInfoConfigImpl().getConfigInfo(context, status, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The cast expects AuthInfoConfigImpl to deliver an AuthInfoConfigModel; any other
                // type throws ClassCastException inside the callback.
                AuthInfoConfigModel infoModel = (AuthInfoConfigModel) result;
                EventBusManager.postSticky(new AuthInfoConfigModelEvent(infoModel));
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
