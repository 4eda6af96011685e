/*
 * Sends the app's HTTP requests through one shared okhttp client, either blocking and returning
 * the response body as a string, or enqueued with one shared callback plus a caller's listener.
 * Except for downloads and uploads, each request carries the stored "token" as its Authorization
 * header and the stored "latLong" as X-Geo-Location, and each method resets the shared client's
 * 20-second timeouts before calling. Blocking methods return the body of a 2xx or 400 response
 * (getQuery also accepts 302) and the text "login error" for a 401. On any other code or exception
 * they retry once, tracked in retryCounts under an MD5 of URL plus parameters, then return a JSON
 * error string. Async methods register their listener in pendingCalls under the same kind of MD5
 * tag, so only the first of several identical in-flight requests is enqueued.
 */
package com.js.http;

import android.text.TextUtils;

import com.js.util.AppSettings;
import com.js.util.Logger;
import com.js.util.Md5Util;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * All members are static, so the client, the retry counters and the pending-call lists are shared
 * by every caller and every thread that uses this class.
 */
public class HttpUtil {

    /**
     * One client for all requests; the timeout and retry setters that each method calls before
     * newCall change this shared instance, not a per-request copy.
     */
    static OkHttpClient client = new OkHttpClient();
    /**
     * Media type of the JSON bodies; putJson and putAsync switch to formType only when their
     * payload is null.
     */
    public static final MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");
    public static final MediaType formType = MediaType.parse("form-data;charset=UTF-8");
    /** The body type of the form posts: their urlencoded parameter string. */
    public static final MediaType urlencodedType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
    /**
     * A synchronized map that the sync and async paths share. It maps a request key to its
     * remaining retry count.
     */
    static Map<String, Integer> retryCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Charset name sent in the "charset" header and passed to URLEncodedUtils in encodePairs;
     * encodeMap spells out "UTF-8" itself.
     */
    private static final String ENCODING = "UTF-8";
    /**
     * Maps a request tag, an MD5 of URL and parameters, to the list of callers waiting on that
     * request; registerCall is the only method here that writes to it, and it does so under a lock
     * on this map.
     */
    static Map<Object, List<PendingCall>> pendingCalls = new ConcurrentHashMap<>();
    /**
     * Every enqueue in this class passes this same instance, so async responses for all request
     * kinds go through one callback object.
     */
    static Callback callback = new RetryingCallback();

    /**
     * 注册一个待处理(未完成)的回调
     */
    private static boolean registerCall(Request request, int requestCode, HttpResultHandler listener) {
        // Returns true only for the first caller of a tag, and that caller must then enqueue the
        // request. Later callers with the same tag are appended to the existing list and get
        // false, so they do not start a second call. The lock makes the containsKey check and the
        // put one step; on the concurrent map alone, two threads could both see the tag missing
        // and both enqueue.
        boolean isFirst = false;
        PendingCall pendingCall = new PendingCall();
        pendingCall.requestCode = requestCode;
        pendingCall.listener = listener;
        synchronized (pendingCalls) {
            if (!pendingCalls.containsKey(request.tag())) {
                isFirst = true;
                List<PendingCall> call = new ArrayList<>();
                call.add(pendingCall);
                pendingCalls.put(request.tag(), call);
            } else {
                isFirst = false;
                List<PendingCall> call = pendingCalls.get(request.tag());
                call.add(pendingCall);
            }
        }
        return isFirst;
    }

    /**
     * 发送json请求
     * @param url
     * @param builder key为"json"
     */
    public static String postJson(String url, NameValuePair... builder) throws Exception {
        // Only a first pair named "json" supplies the body; any other pairs are ignored, and
        // without such a pair the body is the empty string.
        String json = "";
        if (builder.length > 0 && "json".equals(builder[0].getName())) {
            json = builder[0].getValue();
        }
        Logger.logVerbose("请求链接：" + url + "参数：" + json);
        // The retry key is an MD5 of URL plus body, so two identical posts running at once share a
        // single retry entry.
        String md5Url = Md5Util.md5(url + json);
        RequestBody body = RequestBody.create(jsonType, json);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("charset", ENCODING)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .post(body)
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        String result = "";
        try {
            Response response = null;
            response = client.newCall(request).execute();
            // A 400 is returned like a success so the caller can read the server's error body. Any
            // other code except 401 is turned into an IOException below, so it lands in the same
            // catch as network failures and gets retried.
            if (response.isSuccessful() || response.code() == 400) {
                result = response.body().string();
                Logger.logVerbose("返回结果：" + result);
                // Removing the entry on success gives a later identical request a fresh retry
                // budget.
                retryCounts.remove(md5Url);
            } else if (response.code() == 401) {
                result = "login error";
                retryCounts.remove(md5Url);
            } else {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception ex) {
            // Allows exactly one retry. The first failure finds no entry, stores 1 and calls
            // again. If that call also fails, it reads 1, computes 0, removes the entry and builds
            // the error JSON. So a request is attempted at most twice, and the inner call's result
            // becomes this call's result.
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                result = postJson(url, builder);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    result = postJson(url, builder);
                } else {
                    retryCounts.remove(md5Url);
                    //连接异常
                    if (ex instanceof ConnectException) {
                        // "ENETUNREACH" in the message marks an unreachable network and gets its
                        // own message. Other connect failures, bind failures and all remaining
                        // exceptions each get a fixed JSON string with result "error", count 0,
                        // data null and a msg.
                        if (ex.getMessage().contains("ENETUNREACH")) {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请检查您的网络\"}";
                        } else {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"连接失败\"}";
                        }
                    } else if (ex instanceof BindException) {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败!\"}";
                    } else {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败\"}";
                    }
                }
            }
        }
        return result;
    }

    /**
     * 发送json请求
     * @param url
     * @param builder key为"json"
     */
    public static String deleteJson(String url, NameValuePair... builder)
            throws Exception {
        // Takes its body the same way as postJson and handles status and retries the same way;
        // only the HTTP method differs.
        String json = "";
        if (builder.length > 0 && "json".equals(builder[0].getName())) {
            json = builder[0].getValue();
        }
        Logger.logVerbose("请求链接：" + url + "参数：" + json);
        String md5Url = Md5Util.md5(url + json);
        RequestBody body = RequestBody.create(jsonType, json);

        // delete(body) comes after post(body) and replaces the method, so the request goes out as
        // DELETE and carries the JSON body.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("charset", ENCODING)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .post(body)
                .delete(body)
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        String result = "";
        try {
            Response response = null;
            response = client.newCall(request).execute();
            if (response.isSuccessful() || response.code() == 400) {
                result = response.body().string();
                Logger.logVerbose("返回结果：" + result);
                retryCounts.remove(md5Url);
            } else if (response.code() == 401) {
                result = "login error";
                retryCounts.remove(md5Url);
            } else {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception ex) {
            if (retryCounts.get(md5Url) == null) {// 第一次发生异常
                retryCounts.put(md5Url, 1);
                result = deleteJson(url, builder);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    result = deleteJson(url, builder);
                } else {
                    retryCounts.remove(md5Url);
                    // 连接异常
                    if (ex instanceof ConnectException) {
                        if (ex.getMessage().contains("ENETUNREACH")) {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请检查您的网络\"}";
                        } else {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"连接失败\"}";
                        }
                    } else if (ex instanceof BindException) {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败!\"}";
                    } else {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败\"}";
                    }
                }
            }
        }
        return result;
    }

    /**
     * Async form post built from name-value pairs. The encodePairs string is the body, and its MD5
     * together with the URL is both the request tag and the retry key. Network results reach the
     * shared callback, not this method.
     */
    public static void postFormAsync(String url, int requestId, HttpResultHandler listener, NameValuePair... builder) {
        String param = encodePairs(builder);
        String md5Url = Md5Util.md5(url + param);
        // The body is the urlencoded parameter string. Its media type is the form type, which
        // okhttp sends as the Content-Type header.
        RequestBody body = RequestBody.create(urlencodedType, param);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("charset", ENCODING)
                .tag(Md5Util.md5(url + param))
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .post(body)
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        try {
            // Only the first registrant of this tag enqueues; if an identical request is already
            // in flight, the listener is just added to its list.
            if (registerCall(request, requestId, listener)) {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            // This catch sees only failures while registering or enqueuing, since network errors
            // arrive later through the callback. It reruns the whole method once using the same
            // counter scheme as the blocking methods and never notifies the listener itself.
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                postFormAsync(url, requestId, listener, builder);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    postFormAsync(url, requestId, listener, builder);
                } else {
                    retryCounts.remove(md5Url);
                }
            }
        }
    }

    /**
     * POST请求发送表单数据
     * @param url
     * @param map 参数会放在Form表单中发送给服务器
     */
    public static String postForm(String url, Map<String, String> map) throws Exception {
        // Blocking form post from a map. encodeMap leaves a trailing '&', so {a=1} becomes "a=1&",
        // and that exact string feeds both the body and the MD5 key.
        String param = encodeMap(map);
        RequestBody body = RequestBody.create(urlencodedType, param);
        String md5Url = Md5Util.md5(url + param);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("charset", ENCODING)
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .post(body)
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        String result = "";
        try {
            Response response;
            response = client.newCall(request).execute();
            if (response.isSuccessful() || response.code() == 400) {
                result = response.body().string();
                retryCounts.remove(md5Url);
            } else if (response.code() == 401) {
                result = "login error";
                retryCounts.remove(md5Url);
            } else {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception ex) {
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                result = postForm(url, map);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    result = postForm(url, map);
                } else {
                    //连接异常
                    if (ex instanceof ConnectException) {
                        if (ex.getMessage().contains("ENETUNREACH")) {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请检查您的网络\"}";
                        } else {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"连接失败\"}";
                        }
                    } else if (ex instanceof BindException) {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败!\"}";
                    } else {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败\"}";
                    }
                    // Here the entry is removed after the error JSON is built rather than before;
                    // either way the next identical request starts with no entry.
                    retryCounts.remove(md5Url);
                }
            }
        }

        return result;
    }

    public static void postFormAsync(String url, int requestId, HttpResultHandler listener, Map<String, String> map) {
        // Logs the raw, unencoded parameters first. Otherwise it mirrors the pair-based overload,
        // with encodeMap producing the body, the tag and the key.
        logRequest(url, map);

        String param = encodeMap(map);
        String md5Url = Md5Util.md5(url + param);
        RequestBody body = RequestBody.create(urlencodedType, param);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("charset", ENCODING)
                .tag(Md5Util.md5(url + param))
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .post(body)
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        try {
            if (registerCall(request, requestId, listener)) {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                postFormAsync(url, requestId, listener, map);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    postFormAsync(url, requestId, listener, map);
                } else {
                    retryCounts.remove(md5Url);
                }
            }
        }
    }

    /**
     * Get方法发起请求并获取响应
     * @param url
     * @param builder 请求url后附带参数。例如：http://host.example/a?xx=xx&xx=xx
     */
    public static String getQuery(String url, NameValuePair... builder) {
        // Parameters go into the query string; with no pairs the URL still ends in "?".
        String param = encodePairs(builder);
        Logger.logVerbose("请求链接：" + url + "参数：" + param);
        String md5Url = Md5Util.md5(url + param);

        // Sets no charset or Content-Type header, and leaves retry-on-connection-failure at
        // whatever the shared client last had.
        Request request = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .build();

        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        String result = "";
        try {
            Response response = null;
            response = client.newCall(request).execute();
            // 302 is accepted as well, so the body of a redirect response that reaches this code
            // is returned instead of retried.
            if (response.isSuccessful() || response.code() == 302 || response.code() == 400) {
                //赋值jwt token
                if (url.contains("login")) {
                    Headers headers = response.headers();
                    if (!TextUtils.isEmpty(headers.get("Authorization"))) {
                        AppSettings.putString("token", headers.get("Authorization"));
                        Logger.logVerbose("Authorization：" + headers.get("Authorization"));
                    }
                }
                result = response.body().string();
                retryCounts.remove(md5Url);
                Logger.logVerbose("返回结果：" + result);
            } else if (response.code() == 401) {
                result = "login error";
                retryCounts.remove(md5Url);
            } else {
                Logger.logVerbose("返回结果：" + result);
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception ex) {
            Logger.logVerbose("异常：" + ex.getMessage());
            // Tests containsKey instead of comparing with null; since no null values are ever
            // stored, the two tests agree.
            if (!retryCounts.containsKey(md5Url)) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                result = getQuery(url, builder);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    result = getQuery(url, builder);
                } else {
                    //连接异常
                    if (ex instanceof ConnectException) {
                        if (ex.getMessage().contains("ENETUNREACH")) {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请检查您的网络\"}";
                        } else {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"连接失败\"}";
                        }
                    } else if (ex instanceof BindException) {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败!\"}";
                    } else {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败\"}";
                    }
                    retryCounts.remove(md5Url);
                }
            }
        }
        return result;
    }

    /**
     * Get方法发起请求并获取响应
     * @param url
     * @param builder 请求url后附带参数。例如：http://host.example/a?xx=xx&xx=xx
     */
    public static void getAsync(String url, int requestId, HttpResultHandler listener, NameValuePair... builder) {
        // Async GET: the parameters go only into the query string, the request has no body, and
        // the tag and key come from the MD5 of URL plus encoded pairs.
        String param = encodePairs(builder);
        String md5Url = Md5Util.md5(url + param);
        Logger.logVerbose("请求链接：" + url + "参数：" + param);
        Request request = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("charset", ENCODING)
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .tag(Md5Util.md5(url + param))
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        try {
            if (registerCall(request, requestId, listener)) {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                getAsync(url, requestId, listener, builder);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    getAsync(url, requestId, listener, builder);
                } else {
                    retryCounts.remove(md5Url);
                }
            }
        }
    }

    /**
     * Put方法发起请求并获取响应
     * @param url
     * @param builder 请求url后附带参数。例如：http://host.example/a?xx=xx&xx=xx
     */
    public static void putAsync(String url, int requestId, HttpResultHandler listener, NameValuePair... builder) {
        // The encoded parameters are sent twice, in the query string and as the PUT body, and both
        // the tag and the key are derived from them.
        String param = encodePairs(builder);
        String md5Url = Md5Util.md5(url + param);
        Logger.logVerbose("请求链接：" + url + "参数：" + param);
        Request request = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("charset", ENCODING)
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .tag(Md5Util.md5(url + param))
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .put(RequestBody.create(param != null ? jsonType : formType, param))
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        try {
            if (registerCall(request, requestId, listener)) {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                putAsync(url, requestId, listener, builder);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    putAsync(url, requestId, listener, builder);
                } else {
                    retryCounts.remove(md5Url);
                }
            }
        }
    }

    /**
     * Delete方法发起请求并获取响应
     * @param url
     * @param builder 请求url后附带参数。例如：http://host.example/a?xx=xx&xx=xx
     */
    public static void deleteAsync(String url, int requestId, HttpResultHandler listener, Map<String, String> builder) {
        // Uses encodeMap, so the query ends in '&', for example url?id=5&; the DELETE carries no
        // body.
        String param = encodeMap(builder);
        String md5Url = Md5Util.md5(url + param);
        Logger.logVerbose("请求链接：" + url + "参数：" + param);
        Request request = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("charset", ENCODING)
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .tag(Md5Util.md5(url + param))
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .delete()
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        try {
            if (registerCall(request, requestId, listener)) {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                deleteAsync(url, requestId, listener, builder);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    deleteAsync(url, requestId, listener, builder);
                } else {
                    retryCounts.remove(md5Url);
                }
            }
        }
    }

    /**
     * Get方法发起请求并获取响应
     * @param url
     * @param map 请求url后附带参数。例如：http://host.example/a?xx=xx&xx=xx
     */
    public static String getForm(String url, Map<String, String> map) {
        // Blocking GET with the map in the query string; status handling and the one-retry scheme
        // match postForm.
        String param = encodeMap(map);
        String md5Url = Md5Util.md5(url + param);

        Request request = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .build();

        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        String result = "";
        try {
            Response response;
            response = client.newCall(request).execute();
            if (response.isSuccessful() || response.code() == 400) {
                result = response.body().string();
                retryCounts.remove(md5Url);
            } else if (response.code() == 401) {
                result = "login error";
                retryCounts.remove(md5Url);
            } else {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception ex) {
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                result = getForm(url, map);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    result = getForm(url, map);
                } else {
                    //连接异常
                    if (ex instanceof ConnectException) {
                        if (ex.getMessage().contains("ENETUNREACH")) {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请检查您的网络\"}";
                        } else {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"连接失败\"}";
                        }
                    } else if (ex instanceof BindException) {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败!\"}";
                    } else {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败\"}";
                    }
                    retryCounts.remove(md5Url);
                }
            }
        }

        return result;
    }

    /**
     * Put发送json数据
     */
    public static String putJson(String url, NameValuePair... builder) {
        // As in postJson, the body comes from a first pair named "json", but it is sent with PUT
        // to the bare URL and without charset or Content-Type headers.
        String json = "";
        if (builder.length > 0 && "json".equals(builder[0].getName())) {
            json = builder[0].getValue();
        }
        Logger.logVerbose("请求链接：" + url + "参数：" + json);
        String md5Url = Md5Util.md5(url + json);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .put(RequestBody.create(json != null ? jsonType : formType, json))
                .build();

        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        String result = "";
        try {
            Response response;
            response = client.newCall(request).execute();
            if (response.isSuccessful() || response.code() == 400) {
                result = response.body().string();
                retryCounts.remove(md5Url);
            } else if (response.code() == 401) {
                result = "login error";
                retryCounts.remove(md5Url);
            } else {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception ex) {
            // Logs the failure before the retry decision, so a request that fails twice logs two
            // messages.
            Logger.logVerbose(ex.getMessage());
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                result = putJson(url, builder);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    result = putJson(url, builder);
                } else {
                    //连接异常
                    if (ex instanceof ConnectException) {
                        if (ex.getMessage().contains("ENETUNREACH")) {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请检查您的网络\"}";
                        } else {
                            result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"连接失败\"}";
                        }
                    } else if (ex instanceof BindException) {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败!\"}";
                    } else {
                        result = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败\"}";
                    }
                    retryCounts.remove(md5Url);
                }
            }
        }
        // Logged once per call level, so a retried request also logs the inner call's result.
        Logger.logVerbose("请求结果：" + result);
        return result;
    }

    /**
     * 以JSON格式发送GET请求
     * @param url
     * @param map 请求参数
     */
    public static void getJsonAsync(String url, int requestId, HttpResultHandler listener, Map<String, String> map) {
        // Despite the JSON Content-Type header, the GET has no body; the map reaches the server
        // only through the query string built by encodeMap.
        String param = encodeMap(map);
        String md5Url = Md5Util.md5(url + param);
        Logger.logVerbose("请求链接：" + url + "参数：" + param);
        Request request = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("charset", ENCODING)
                .tag(Md5Util.md5(url + param))
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Authorization", AppSettings.getString("token", ""))
                .addHeader("X-Geo-Location", AppSettings.getString("latLong", ""))
                .build();

        client.setRetryOnConnectionFailure(true);
        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        try {
            if (registerCall(request, requestId, listener)) {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            if (retryCounts.get(md5Url) == null) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                getJsonAsync(url, requestId, listener, map);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    getJsonAsync(url, requestId, listener, map);
                } else {
                    retryCounts.remove(md5Url);
                }
            }
        }
    }

    /**
     * GET方法下载单个文件
     * @param url
     * @param filePath 文件全路径
     * @throws IOException
     */
    public static void downloadFile(String url, String filePath, boolean overrideIfExist) throws IOException {
        // Missing parent folders are created first so the output stream can open the file.
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // An existing file is either deleted for a fresh download or kept as is, in which case no
        // request is made at all.
        if (file.exists()) {
            if (overrideIfExist) {
                file.delete();
            } else {
                return;
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .build();
        // Runs on the calling thread with whatever timeouts the shared client last had, and adds
        // no token or location header.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            response.body().byteStream();
            // Copies in chunks of 1024 * 8 = 8192 bytes until read returns -1.
            byte[] buffer = new byte[1024 * 8];
            int len = 0;
            file.createNewFile();
            BufferedInputStream inputStream = new BufferedInputStream(response.body().byteStream());
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                // Flushing writes out the final buffered chunk.
                outputStream.flush();
            } finally {
                // The finally block closes both streams even if a read or write fails; the
                // IOException still reaches the caller.
                outputStream.close();
                inputStream.close();
            }
        } else {
            // A non-2xx response only closes its body. No file is written and no exception is
            // thrown, so the caller has to check for the file to notice the failure.
            response.body().close();
        }
    }

    /**
     * 上传文件
     * @param url 链接
     * @param files {"filePath1","filePath2",......}
     * @param requestId 请求ID
     * @param listener 请求回调
     */
    public static void uploadFiles(int requestId, String url, NameValuePair[] builder, String[] files, HttpResultHandler listener) {
        // Builds a multipart/form-data body: each pair becomes a text part with no media type,
        // then each path becomes a file part.
        MultipartBuilder multipartBuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);
        // 遍历参数
        for (NameValuePair nameValuePair : builder) {
            multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + nameValuePair.getName() + "\""),
                    RequestBody.create(null, nameValuePair.getValue()));
        }
        String filePaths = "";
        // 处理文件
        for (String file : files) {
            // The full path is used as both the part name and the filename, and the file content
            // is typed as application/octet-stream.
            multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + file + "\"; filename=\"" + file + "\""),
                    RequestBody.create(MediaType.parse("application/octet-stream"), new File(file)));
            filePaths += file;
        }
        String param = encodePairs(builder);
        // The key and tag include the concatenated paths, so the same parameters with different
        // files count as different requests.
        String md5Url = Md5Util.md5(url + param + filePaths);
        RequestBody requestBody = multipartBuilder.build();

        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        try {
            // The request is built inside the try, so a builder failure such as a malformed URL
            // also goes through the retry path. Only URL, body and tag are set; no token or
            // location header is added.
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(md5Url)
                    .build();
            if (registerCall(request, requestId, listener)) {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            if (!retryCounts.containsKey(md5Url)) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                uploadFiles(requestId, url, builder, files, listener);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    uploadFiles(requestId, url, builder, files, listener);
                } else {
                    retryCounts.remove(md5Url);
                }
            }
        }
    }

    /**
     * 上传文件
     * @param url 链接
     * @param files {"filePath1","filePath2",......}
     * @param requestId 请求ID
     * @param listener 请求回调
     */
    public static void uploadFilesWithQuery(int requestId, String url, NameValuePair[] builder, String[] files, HttpResultHandler listener) {
        // Same as uploadFiles, except the pairs travel in the query string instead of as multipart
        // parts.
        MultipartBuilder multipartBuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);
        // 拼接参数
        String param = encodePairs(builder);
        String filePaths = "";
        // 处理文件
        for (String file : files) {
            multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + file + "\"; filename=\"" + file + "\""),
                    RequestBody.create(MediaType.parse("application/octet-stream"), new File(file)));
            filePaths += file;
        }
        // Calling encodePairs again yields the same string as param, so the key follows the same
        // formula as in uploadFiles: URL, then parameters, then paths.
        String md5Url = Md5Util.md5(url + encodePairs(builder) + filePaths);
        RequestBody requestBody = multipartBuilder.build();

        client.setConnectTimeout(20, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);

        try {
            Request request = new Request.Builder()
                    .url(url + "?" + param)
                    .addHeader("charset", ENCODING)
                    .post(requestBody)
                    .tag(md5Url)
                    .build();
            if (registerCall(request, requestId, listener)) {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            if (!retryCounts.containsKey(md5Url)) {//第一次发生异常
                retryCounts.put(md5Url, 1);
                uploadFilesWithQuery(requestId, url, builder, files, listener);
            } else if (retryCounts.get(md5Url) > 0) {
                int value = retryCounts.get(md5Url) - 1;
                if (value > 0) {
                    retryCounts.put(md5Url, value);
                    uploadFilesWithQuery(requestId, url, builder, files, listener);
                } else {
                    retryCounts.remove(md5Url);
                }
            }
        }
    }

    /**
     * get请求key1=values1&key2=values2格式参数
     */
    private static String encodePairs(NameValuePair... builder) {
        // URLEncodedUtils.format joins the pairs as name=value separated by '&' and form-encodes
        // them in UTF-8, so (a,1),(b,"x y") gives "a=1&b=x+y"; with no pairs it gives an empty
        // string.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        int i = 0;
        for (i = 0; i < builder.length; i++) {
            list.add(builder[i]);
        }
        return URLEncodedUtils.format(list, ENCODING);
    }

    /**
     * 拼接请求参数
     * @param params 参数列表
     * @return 字符串
     */
    private static String encodeMap(Map<String, String> params) {
        // Keys and values are URL-encoded and every pair ends with '&', in the map's iteration
        // order, so {q="a b"} gives "q=a+b&"; an empty map gives "".
        StringBuilder buffer = new StringBuilder("");
        try {
            Set<Map.Entry<String, String>> set = params.entrySet();// 取出键值(多对键值)
            for (Map.Entry<String, String> entry : set) {// 遍历多对键值
                String key = entry.getKey();// 取出当前对的键
                String value = entry.getValue();// 取出当前对的值
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
                buffer.append(key + "=" + value + "&");
            }

            return buffer.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only through the catch, which drops any partial output.
        return "";
    }

    private static void logRequest(String url, Map<String, String> params) {
        // Builds a readable "?k=v&k2=v2" string for the log only. The first entry gets '?' because
        // none is present yet, and later entries get '&'; nothing is encoded.
        StringBuilder str = new StringBuilder("");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (str.indexOf("?") < 0) {
                str.append("?");
            } else {
                str.append("&");
            }
            str.append(entry.getKey() + "=" + entry.getValue());
        }
        Logger.logVerbose("请求链接：" + url + "参数：" + str.toString());
    }

    /**
     * 待处理(未完成)回调对象
     */
    static class PendingCall {
        /**
         * One waiting caller of a tag: the request ID it passed and the listener it gave.
         */
        int requestCode;
        HttpResultHandler listener;

        /**
         * Private, but still reachable from the enclosing class; in this class only registerCall
         * creates instances.
         */
        private PendingCall() {}
    }

    /**
     * A Map.Entry over two strings whose Map.Entry methods forward to key(), value() and
     * replaceValue().
     */
    private static class StringEntry implements Map.Entry {
        private String key;
        private String value;

        @Override
        public Object getKey() {
            return key();
        }

        @Override
        public Object getValue() {
            return value();
        }

        @Override
        public Object setValue(Object value) {
            // Casts to String, so a non-String argument throws ClassCastException; returns the
            // newly stored value.
            return replaceValue((String) value);
        }

        public StringEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String key() {
            return key;
        }

        public String value() {
            return value;
        }

        public String replaceValue(String value) {
            this.value = value;
            // Returns the value just set, not the one it replaced.
            return this.value;
        }
    }
}
