/*
 * Keeps one lazily created shared OkHttpClient and builds POST requests; both getters are
 * synchronized on the class, so concurrent first calls create only one client.
 */
package com.caltetra.qfq.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpHelper {

  public static OkHttpClient okHttpClient;

  public static  Request request;

  public synchronized static OkHttpClient getOkHttpClient() {

    if (okHttpClient == null) {
      okHttpClient = new OkHttpClient();
    }
    return okHttpClient;
  }

  public synchronized static  Request getRequest(String url, RequestBody body){
    request = new Request.Builder()
            .url(url)
            .post(body)
            .build();
    return request;
  }


}
