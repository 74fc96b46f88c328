/*
 * A process-wide singleton that launches the operator verification screen and routes results to a
 * caller's callback. setData must run before startOperatorTask. setData stores the status and
 * callback and replaces the WebSocketManager callback with a RongCallBack built from them.
 * startOperatorTask then optionally connects the socket, registers the same pair with
 * CrawlerTaskManager and starts CrawlerOperatorVerifyActivity.
 */
package com.bravirel.app.crawler.operator;

import android.content.Context;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.CrawlerTaskManager;

public class CrawlerOperatorTask {

	Context mContext;
	private CrawlerStatus mCrawlerStatus;
	private CrawlerCallBack mCrawlerCallBack;

	private CrawlerOperatorTask(Context ctx) {
		// The application context is kept so that the singleton does not hold on to the caller's
		// activity.
		mContext = ctx.getApplicationContext();
		RongCallBack callback = new RongCallBack(mCrawlerStatus, mCrawlerCallBack);
		websocket.WebSocketManager ws = websocket.WebSocketManager.getInstance(mContext);
		ws.setCallBack(callback);
	}

	public void setData(CrawlerStatus mCrawlerStatus,CrawlerCallBack callBack){
		this.mCrawlerStatus = mCrawlerStatus;
		this.mCrawlerCallBack = callBack;
		websocket.WebSocketManager.getInstance(mContext).setCallBack(new RongCallBack(mCrawlerStatus, callBack));
	}

	public void startOperatorTask(boolean auto,String method) {
		// Only auto mode opens the web socket.
		if(auto) websocket.WebSocketManager.getInstance(mContext).connect();
		CrawlerTaskManager.getInstance().setCallback(mCrawlerStatus,mCrawlerCallBack);
        CrawlerOperatorVerifyActivity.start(mContext,mCrawlerStatus,method);
	}

	private static CrawlerOperatorTask sInstance;

	public static CrawlerOperatorTask getInstance(Context ctx) {
		if (sInstance == null) {
			synchronized (CrawlerOperatorTask.class) {
				if (sInstance == null) {
					sInstance = new CrawlerOperatorTask(ctx);
				}
			}
		}
		return sInstance;
	}
}
