/*
 * Same four-stage callback contract as ResponseListener, except that the main-thread success
 * callback also receives a producttype string.
 */
package com.caltetra.qfq.server;

public interface ResponseListener2 {
	void onStartInMainThread(Object responseModel);
	Object onSuccessInRequestThread(int operationType, String content);
	void onSuccessInMainThread(int operationType, String content, Object responseModel, String producttype);
	void onFinishInMainThread(Object responseModel);
}
