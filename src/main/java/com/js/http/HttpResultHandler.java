/*
 * Success and error callbacks for an HTTP request, each tagged with the caller's request code so
 * one handler can serve several requests.
 */
package com.js.http;

public interface HttpResultHandler {

	void onSuccess(int requestCode, String result);
	void onError(int requestCode, Exception e);
}
