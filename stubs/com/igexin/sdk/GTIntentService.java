/*
 * Stand-in for the Getui push SDK's service base (com.igexin.sdk.GTIntentService), not served by any
 * registry. There is no connection to a push server. Each start of the subclass (an IntentService,
 * callbacks on its worker thread) delivers onReceiveServicePid and onReceiveClientId with a client id
 * computed on the device (a digest of the Android id and the package); a start whose intent carries a
 * byte[] extra "payload" delivers that payload to onReceiveMessageData instead (a pass-through
 * message).
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 个推消息接收服务
 */
public abstract class GTIntentService extends IntentService {

    private static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        byte[] payload = intent == null ? null : intent.getByteArrayExtra(EXTRA_PAYLOAD);
        if (payload != null) {
            onReceiveMessageData(this, new GTTransmitMessage(payload));
        } else {
            onReceiveServicePid(this, Process.myPid());
            onReceiveClientId(this, clientId());
        }
    }

    /**
     * 由 Android id 和包名算出的 cid
     */
    private String clientId() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + getPackageName();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(seed.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
