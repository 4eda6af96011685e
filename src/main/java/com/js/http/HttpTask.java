/*
 * Runs one HTTP call on an AsyncTask background thread and hands the response string to a
 * listener. executeWithListener stores the listener and request id, then starts the task. request
 * picks the HttpUtil call by method name, and onPostExecute passes the result to deliverResult,
 * which calls the listener at most once.
 */
package com.js.http;

import android.os.AsyncTask;

import com.js.util.Logger;

import org.apache.http.NameValuePair;

@SuppressWarnings("rawtypes")
public class HttpTask extends AsyncTask {

	public interface ResultListener {
		void onResult(String result, int requestId);
	}

	private String url;
	private String method;
	private ResultListener listener = null;
	private int requestId = 0;
	private boolean running = false;

	public HttpTask(String method, String url) {
		this.url = url;
		this.method = method;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The varargs passed to execute arrive here and are cast back to NameValuePair[].
		return request((NameValuePair[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

	protected String request(NameValuePair... params) {
		running = true;
		String result = null;
		// Method names other than POST, GET, PUT and DEL match no branch and yield null.
		if (running) {
			if ("POST".equals(method)) {
				try {
					// Any exception is swallowed, so a failed call also reaches the listener as
					// null.
					result = HttpUtil.postJson(url, params);
				} catch (Exception e) {
				}
			} else if ("GET".equals(method)) {
				try {
					result = HttpUtil.getQuery(url, params);
				} catch (Exception e) {

				}
			} else if ("PUT".equals(method)) {
				try {
					result = HttpUtil.putJson(url, params);
				} catch (Exception e) {

				}
			} else if ("DEL".equals(method)) {
				try {
					result = HttpUtil.deleteJson(url, params);
				} catch (Exception e) {

				}
			}
		}
		running = false;
		Logger.logVerbose(result);
		return result;
	}

	protected void deliverResult(String result) {
		try {
			synchronized (this) {
				if (listener != null) {
					listener.onResult(result, requestId);
					// Cleared after delivery so a second deliverResult call does nothing.
					listener = null;
				}
			}
		} catch (Exception e) {
			// Exceptions thrown by the listener are logged rather than passed on.
			Logger.logVerbose(e.getMessage());
		}
	}

	public void executeWithListener(ResultListener listener, int requestId, NameValuePair... params) {
		this.listener = listener;
		this.requestId = requestId;
		super.execute(params);
	}

	public void cancelTask(boolean interrupt) {
		synchronized (this) {
			// Clearing the listener under the same lock as deliverResult means a cancelled task
			// never reports, even if onPostExecute still runs.
			this.listener = null;
			this.running = false;
		}
		super.cancel(interrupt);
	}

	public boolean isRunning() {
		return this.running;
	}

}
