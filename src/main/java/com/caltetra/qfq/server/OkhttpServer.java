/*
 * Posts form data with OkHttp and delivers the outcome to an OkhttpResponsListener. post sends the
 * request asynchronously. OkHttp's callback thread packs the listener, and on success the body,
 * into a Message, and the Handler calls onFailure or onSuccess on its own looper. A missing
 * network and errors while building the request instead call onFailure directly on the caller's
 * thread.
 */
package com.caltetra.qfq.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.Util;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpServer {


    public static OkhttpServer instance;
    private OkhttpResponsListener listener;

    public static synchronized OkhttpServer getInstance(Context context) {
        if (instance == null) {
            instance = new OkhttpServer(context.getApplicationContext());
        }
        return instance;
    }

    private Context applicationContext;
    private OkhttpServer(Context context) {
        applicationContext =context;
    }

    //失败和成功的消息类型
    private int FAILURE = 0x01;
    /**
     * These values, 1 and 2, must match the literal cases in handleMessage.
     */
    private int SUCCESS = 0x02;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the first instance through getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ((OkhttpResponsListener) msg.obj).onFailure( "请求错误");
                    break;
                case 2:
                    // Success messages carry {listener, body}, so each call's listener travels
                    // with its own reply.
                    Object[] pair = (Object[]) msg.obj;
                    String obj = (String) pair[1];
                    ((OkhttpResponsListener) pair[0]).onSuccess(obj);
                    break;
            }
        }
    };

    public void post(Map<String, String> map, String url, final OkhttpResponsListener listener){
        this.listener=listener;
        if(Util.checkNetwork(applicationContext)) {
            try {
                // A new client is built for each call.
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBody = new FormBody.Builder();
                Iterator iterator = map.entrySet().iterator();
                LogUtil.v("http", "post请求参数：\n"+"    url:"+url);
                while (iterator.hasNext()) {
                    Map.Entry next = (Map.Entry) iterator.next();
                    // Entries are added in the map's iteration order; keys and values are cast to
                    // String.
                    formBody.add((String) next.getKey(), (String) next.getValue());
                    LogUtil.i("http", "    "+(String) next.getKey() + ":" + (String) next.getValue()+"\n");
                }
                final FormBody build = formBody.build();
                final Request request = new Request
                        .Builder()
                        .url(url)
                        .post(build)
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = Message.obtain();
                        message.what = FAILURE;
                        message.obj = listener;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read before the status check, and any HTTP error status is
                        // reported as the generic failure without that body.
                        String string = response.body().string();
                        Message message = Message.obtain();
                        if (!response.isSuccessful()) {
                            message.what = FAILURE;
                            message.obj = listener;
                            handler.sendMessage(message);
                            return;
                        }
                        LogUtil.i("http", "成功返回参数：\n"+string);
                        message.what = SUCCESS;
                        message.obj = new Object[]{listener, string};
                        handler.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Errors while building the request are reported synchronously, not through the
                // Handler.
                listener.onFailure("请求错误");
            }
        }else {
            // With no network the listener gets the check_network_text string immediately and
            // nothing is sent.
            listener.onFailure(applicationContext.getResources().getString(R.string.check_network_text));
        }

    }

}
