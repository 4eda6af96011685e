/*
 * Runs one HttpTask at a time. execute cancels any task still held, dropping its listener, before
 * starting the new one, so only the latest request's result is delivered. cancel does the same
 * without starting another task.
 */
package com.js.http;

import org.apache.http.NameValuePair;

public class HttpRequestManager {

	private HttpTask currentTask = null;

	public void execute(HttpTask.ResultListener listener, int requestId, String method, String url, NameValuePair... params) {
		if (this.currentTask != null) {
			this.currentTask.cancelTask(true);
		}
		currentTask = new HttpTask(method, url);
		currentTask.executeWithListener(listener, requestId, params);
	}

	public void cancel() {
		if (currentTask != null) {
			currentTask.cancelTask(true);
			currentTask = null;
		}
	}

	public boolean isRunning() {
		// False when no task is held, including after cancel.
		return (currentTask != null) ? currentTask.isRunning() : false;
	}
}
