/*
 * Callbacks that InterfaceServer drives: text is converted in the request thread, then success and
 * finish run on the main thread.
 */
package com.caltetra.qfq.server;

public interface ResponseListener {
	public void onStartInMainThread(Object responseModel);
	public Object onSuccessInRequestThread(int operationType, String content);
	public void onSuccessInMainThread(int operationType,String content, Object responseModel);
	public void onFinishInMainThread(Object responseModel);
}
