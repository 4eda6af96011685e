/*
 * Shared OkHttp callback that retries failed requests and passes each final result to every caller
 * waiting on the same request tag. Retry counts live in HttpUtil.retryCounts and the waiters in
 * HttpUtil.pendingCalls, both keyed by the request's tag, which must be a String.
 */
package com.js.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Iterator;

final class RetryingCallback implements Callback {

	@Override
	public void onFailure(Request request, IOException e) {
		Object tag = request.tag();
		synchronized (HttpUtil.retryCounts) {
			if (!HttpUtil.retryCounts.containsKey(tag)) {
				HttpUtil.retryCounts.put((String) tag, 1);//1 is retry count
				HttpUtil.client.newCall(request).enqueue(HttpUtil.callback);
				return;
			} else if (HttpUtil.retryCounts.get(tag) > 0) {
				HttpUtil.retryCounts.put((String) tag, HttpUtil.retryCounts.get(tag) - 1);//decrement
				HttpUtil.client.newCall(request).enqueue(HttpUtil.callback);
				return;
			}
			HttpUtil.retryCounts.remove(tag);
		}
		// Once retries run out, each waiter for this tag gets onError with the last exception, and
		// the tag's waiter list is dropped.
		synchronized (HttpUtil.pendingCalls) {
			if (HttpUtil.pendingCalls.containsKey(tag) && HttpUtil.pendingCalls.get(tag) != null) {
				if (HttpUtil.pendingCalls.get(tag) != null) {
					for (HttpUtil.PendingCall pc : HttpUtil.pendingCalls.get(tag)) {
						pc.listener.onError(pc.requestCode, e);
					}
					HttpUtil.pendingCalls.remove(tag);
				}
			}
		}
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// Status 400 and 401 count as answers, not failures, so their bodies reach onSuccess
		// without a retry.
		if (!response.isSuccessful() && response.code() != 400 && response.code() != 401) {
			// The body is closed before the retry so its connection is released.
			response.body().close();
			onFailure(response.request(), new IOException("Unexpected code " + response));
			return;
		}
		Object tag = response.request().tag();
		synchronized (HttpUtil.retryCounts) {
			if (HttpUtil.retryCounts.containsKey(tag)) {//success, remove the tag of retry map
				HttpUtil.retryCounts.remove(tag);
			}
		}
		synchronized (HttpUtil.pendingCalls) {
			if (HttpUtil.pendingCalls.containsKey(tag) && HttpUtil.pendingCalls.get(tag) != null) {
				if (HttpUtil.pendingCalls.get(tag) != null) {
					Iterator<HttpUtil.PendingCall> itr = HttpUtil.pendingCalls.get(tag).iterator();
					// Read once because a response body can be consumed only once; every waiter
					// gets the same string.
					String body = response.body().string();
					while (itr.hasNext()) {
						HttpUtil.PendingCall pc = itr.next();
						pc.listener.onSuccess(pc.requestCode, body);
					}
					// The entry is removed so the same waiters are not notified twice.
					HttpUtil.pendingCalls.remove(tag);
				}
			}
		}
	}
}
