/*
 * Tests HttpUtil's synchronous and asynchronous requests against an in-process HttpServer bound to
 * loopback on a free port. handle picks each reply from the request path and records what arrived:
 * a per-path hit count, every Authorization header, and the method, Content-Type and body. The
 * tests compare those records with what HttpUtil returns to count retries and check headers and
 * bodies. setUp must initialise AppSettings before any call, because the login reply's token is
 * stored there. Each test gets a fresh server, which tearDown stops.
 */
package com.js.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.js.util.AppSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** HttpUtil's reply rules (400 body, 401 marker, one retry then error JSON) against a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {

    /**
     * The exact error JSON a synchronous call is expected to return after a server error outlasts
     * its retry. REFUSED is the one expected when no connection can be made.
     */
    private static final String FAILED = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"请求失败\"}";
    private static final String REFUSED = "{\"result\":\"error\",\"count\":0,\"data\":null,\"msg\":\"连接失败\"}";

    private HttpServer server;
    private String base;
    /**
     * Concurrent collections because handle runs on the server's pool threads while the test
     * thread reads them.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * String.valueOf turns a missing header into the text "null", so a request without a token is
     * still recorded.
     */
    private final List<String> authHeaders = new CopyOnWriteArrayList<>();
    /** Per path: the method, Content-Type and body of the last request. */
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws IOException {
        AppSettings.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, so parallel runs do not collide.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // A cached pool lets requests be handled at the same time, so one sleeping "slow" request
        // does not hold up others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        // Strips the leading slash: "/fail2" becomes "fail2", the key used by hits and sent.
        String path = ex.getRequestURI().getPath().substring(1);
        // n is this request's number for its path, 1 on the first hit, which is what makes "flaky"
        // fail only once.
        int n = hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        authHeaders.add(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        // Example entry: "POST application/x-www-form-urlencoded;charset=UTF-8 a=1". The body is
        // read in full before the reply is sent.
        sent.put(path, ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int code = 200;
        String body = "ok";
        if (path.equals("bad")) {
            code = 400;
            body = "{\"result\":\"fail\",\"msg\":\"bad input\"}";
        } else if (path.equals("auth")) {
            code = 401;
            body = "denied";
        } else if (path.startsWith("fail") || (path.equals("flaky") && n == 1)) {
            code = 500;
        } else if (path.equals("login")) {
            // The token comes back as a response header. The login test expects HttpUtil to save
            // it under "token" and send it on later requests.
            ex.getResponseHeaders().add("Authorization", "tok-1");
        } else if (path.equals("slow")) {
            try {
                // Holds the reply for 300 ms, so the second identical async request starts while
                // the first is still in flight.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the byte count of the UTF-8 body, not its character count.
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * A path never requested counts as 0 hits.
     */
    private int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /**
     * HttpUtil's JSON methods take their payload as a name-value pair named "json".
     */
    private static NameValuePair json(String value) {
        return new BasicNameValuePair("json", value);
    }

    @Test
    public void syncReplies_400BodyAsIs_401Marker_loginSavesToken() throws Exception {
        String badBody = "{\"result\":\"fail\",\"msg\":\"bad input\"}";
        // A 400 reply comes back as its body, unchanged, for GET and POST alike. Two calls give
        // exactly 2 hits, so there is no retry.
        assertEquals(badBody, HttpUtil.getQuery(base + "bad"));
        assertEquals(badBody, HttpUtil.postJson(base + "bad", json("{}")));
        assertEquals(2, hits("bad"));

        assertEquals("login error", HttpUtil.getQuery(base + "auth"));
        assertEquals("login error", HttpUtil.putJson(base + "auth", json("{}")));
        assertEquals("401 is never retried", 2, hits("auth"));

        // After this login, the next request's Authorization header must be tok-1, the last entry
        // recorded.
        HttpUtil.getQuery(base + "login", new BasicNameValuePair("mobile", "13800000000"));
        assertEquals("tok-1", AppSettings.getString("token", ""));
        HttpUtil.getForm(base + "ok", new java.util.HashMap<String, String>());
        assertEquals("tok-1", authHeaders.get(authHeaders.size() - 1));
    }

    @Test
    public void syncFailure_retriedOnce_thenErrorJson_withFreshBudgetNextTime() throws Exception {
        // One call makes 2 hits, the request and one retry. The second call reaches 4, so each
        // call gets its own retry.
        assertEquals(FAILED, HttpUtil.getQuery(base + "fail"));
        assertEquals(2, hits("fail"));
        assertEquals(FAILED, HttpUtil.getQuery(base + "fail"));
        assertEquals(4, hits("fail"));

        assertEquals(FAILED, HttpUtil.postJson(base + "fail2", json("{\"a\":1}")));
        assertEquals(2, hits("fail2"));

        assertEquals("ok", HttpUtil.postJson(base + "flaky", json("{}")));
        assertEquals(2, hits("flaky"));

        // Nothing listens on closedUrl's port, so the result is REFUSED rather than FAILED.
        assertEquals(REFUSED, HttpUtil.getQuery(closedUrl()));
    }

    @Test
    public void async_oneCallServesEveryWaiter_andFailureEndsInOnError() throws Exception {
        final Map<Integer, String> results = new ConcurrentHashMap<>();
        // Counts down once per callback, success or error, for request codes 1 and 2.
        final CountDownLatch done = new CountDownLatch(2);
        HttpResultHandler collect = new HttpResultHandler() {
            @Override
            public void onSuccess(int requestCode, String result) {
                results.put(requestCode, result);
                done.countDown();
            }

            @Override
            public void onError(int requestCode, Exception e) {
                results.put(requestCode, "error");
                done.countDown();
            }
        };
        // Both calls use the same URL and parameters while the first still sleeps. One server hit
        // must serve both handlers with "ok".
        HttpUtil.getAsync(base + "slow", 1, collect, new BasicNameValuePair("p", "1"));
        HttpUtil.getAsync(base + "slow", 2, collect, new BasicNameValuePair("p", "1"));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("ok", results.get(1));
        assertEquals("ok", results.get(2));
        assertEquals(1, hits("slow"));

        final CountDownLatch failed = new CountDownLatch(1);
        final AtomicInteger errors = new AtomicInteger();
        HttpUtil.getAsync(closedUrl(), 7, new HttpResultHandler() {
            @Override
            public void onSuccess(int requestCode, String result) {
            }

            @Override
            public void onError(int requestCode, Exception e) {
                errors.addAndGet(requestCode);
                failed.countDown();
            }
        });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // Gives a second onError time to arrive. The sum stays 7 only if onError ran exactly once
        // with code 7.
        Thread.sleep(200);
        assertEquals("one onError, with its request code", 7, errors.get());

        final CountDownLatch serverError = new CountDownLatch(1);
        HttpUtil.getAsync(base + "fail3", 8, new HttpResultHandler() {
            @Override
            public void onSuccess(int requestCode, String result) {
            }

            @Override
            public void onError(int requestCode, Exception e) {
                serverError.countDown();
            }
        });
        assertTrue("a 500 ends in onError", serverError.await(10, TimeUnit.SECONDS));
        // The async path reaches 3 hits on a 500, one more than the synchronous calls make.
        assertEquals("after its retries", 3, hits("fail3"));
    }

    @Test
    public void formPostsGoAsForm_deleteJsonSendsItsBody() throws Exception {
        String form = "POST application/x-www-form-urlencoded;charset=UTF-8 a=1";
        Map<String, String> map = new HashMap<>();
        map.put("a", "1");
        assertEquals("ok", HttpUtil.postForm(base + "form", map));
        // The Map overload leaves a trailing "&" after each pair, while the NameValuePair overload
        // (form3) sends none.
        assertEquals(form + "&", sent.get("form"));

        final CountDownLatch done = new CountDownLatch(2);
        HttpResultHandler count = new HttpResultHandler() {
            @Override
            public void onSuccess(int requestCode, String result) {
                done.countDown();
            }

            @Override
            public void onError(int requestCode, Exception e) {
            }
        };
        HttpUtil.postFormAsync(base + "form2", 1, count, map);
        HttpUtil.postFormAsync(base + "form3", 2, count, new BasicNameValuePair("a", "1"));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(form + "&", sent.get("form2"));
        assertEquals(form, sent.get("form3"));

        assertEquals("ok", HttpUtil.deleteJson(base + "del", json("{\"id\":1}")));
        // DELETE here carries a JSON body, recorded like a POST's.
        assertEquals("DELETE application/json;charset=UTF-8 {\"id\":1}", sent.get("del"));
    }

    @Test
    public void downloadFile_writesTheFileAndClosesIt() throws Exception {
        // The "dl" subdirectory is not created by the test beforehand.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/ok.txt");
        HttpUtil.downloadFile(base + "ok", file.getPath(), true);
        assertEquals("ok", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Linux's /proc/self/fd lists this process's open descriptors. Resolving each one must not
        // lead to the downloaded file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals("no handle left open on the file", file.getCanonicalPath(), fd.getCanonicalPath());
        }
    }

    private static String closedUrl() throws IOException {
        int port;
        // The socket is closed before returning, so nothing listens on the port when the URL is
        // used.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        return "http://127.0.0.1:" + port + "/x";
    }
}
