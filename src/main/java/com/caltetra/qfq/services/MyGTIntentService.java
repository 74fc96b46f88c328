package com.caltetra.qfq.services;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.caltetra.qfq.activity.SplashActivity;
import com.caltetra.qfq.application.WFQApplication;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.GeTuiInfoImpl;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData() 处理透传消息<br>
 * onReceiveClientId() 接收 cid <br>
 * onReceiveOnlineState() cid 离线上线通知 <br>
 * onReceiveCommandResult() 各种事件处理回执 <br>
 */
public class MyGTIntentService extends GTIntentService {

    /**
     * 当GTSdk启动以后会启动一个服务，该服务用于与个推服务器进行沟通。如果该服务挂了，GTSdk也要对服务进行拉起。
     * 这个方法会通知当前服务进程的ID，用做对服务进行拉起的自定义操作
     *
     * @param context
     * @param pid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 接收 cid
     *
     * @param context
     * @param clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        WFQApplication.getInstance().setCid(clientid);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "j_ge_tui_info");
        map.put("cid", WFQApplication.getInstance().getCid());
        RequestModel requestModel = new RequestModel(map);
        GeTuiInfoImpl getuiInfoImpl = new GeTuiInfoImpl();
        getuiInfoImpl.getUserInfo(this, requestModel, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {


            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.makeText(errMsg, Toast.LENGTH_SHORT).show();

            }
        });
        LogUtil.d("GTIntentService", "onReceiveClientId -> " + "当前线程 " + Thread.currentThread().getName());
        LogUtil.d("GTIntentService", "onReceiveClientId -> " + "clientId = " + clientid);
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String message = new String(msg.getPayload());
        if (message != null) {
            LogUtil.d("GTIntentService", "onReceiveMessageData ->");
            Intent homeIntent = new Intent(context, SplashActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.putExtra("data", message);
            startActivity(homeIntent);
        }
    }

    /**
     * 接收 cid 状态
     *
     * @param context
     * @param status
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean status) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * 点击通知栏消息
     *
     * @param context
     * @param gtNotificationMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }


    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        LogUtil.d("GTIntentService", "onNotificationMessageArrived -> " + "gtCmdMessage.getAction() = " + gtCmdMessage.getAction());
    }
}
