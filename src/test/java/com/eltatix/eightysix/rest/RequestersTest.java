/*
 * Checks the REST layer, mostly against a stub server that logs each call. The first tests send
 * schema requests through U.request: the schema turns an API id and positional arguments into a
 * signed, token-bearing call whose answer arrives on the main thread. Further tests build
 * RequestData by hand and aim WnsRequester and OkHttpRequester at a LocalServer. They cover
 * failures, empty replies, caching, list parameters and empty sets. Result collects every
 * callback, and await returns the first, so tests that count calls can tell whether a request
 * answered more than once.
 */
package com.eltatix.eightysix.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.eltatix.eightysix.C;
import com.eltatix.eightysix.LocalServer;
import com.eltatix.eightysix.StubServer;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestersTest {

    /** Keeps what a request ends with, and whether it came on the main thread. */
    static class Result implements OnResponse2<Response> {
        /**
         * Holds a Response, a Throwable or the string "error". It is synchronized because
         * callbacks can arrive off the test thread while await polls.
         */
        final List<Object> calls = Collections.synchronizedList(new ArrayList<>());
        boolean onMainThread;

        @Override
        public void onResponse(Response response) {
            // Recorded on each response, so the tests can check the answer was delivered on the
            // main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            calls.add(response);
        }

        @Override
        public void onResponseError(Throwable e) {
            // A null error becomes "error", so tests can compare it and count it like any other
            // entry.
            calls.add(e == null ? "error" : e);
        }

        /**
         * Returns only the first callback; any later ones stay in calls for tests that check the
         * count.
         */
        Object await() {
            Wait.until(() -> !calls.isEmpty());
            return calls.get(0);
        }
    }

    @Before
    public void setUp() {
        // Signs in as user 1 before each test, so token requests carry an account.
        StubServer.signIn("1");
    }

    /**
     * Gives the lowercase hex form of the UTF-8 MD5 digest, two digits per byte, to compare with
     * the request sign.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void aSchemaRequestReachesTheServerSignedAndAnswersOnTheMainThread() {
        Result result = new Result();
        // 7 and 老王 fill the remark_name schema parameters by position, becoming viewId and
        // remarkName.
        U.request("remark_name", result, Response.class, 7, "老王");
        assertEquals(0, ((Response) result.await()).code);
        assertTrue(result.onMainThread);
        String call = StubServer.lastCall("/user/remark_name");
        // Keys appear in alphabetical order with sign among them: platform, remarkName, sign, then
        // token, userId, version and viewId.
        assertTrue(call, call.startsWith("/user/remark_name 0 platform=android&remarkName=老王&sign="));
        assertTrue(call, call.endsWith("&token=token1&userId=1&version=1&viewId=7"));
    }

    @Test
    public void anUnknownIdSendsNothingAndOnlyTokenRequestsCarryTheAccount() {
        int logSize = StubServer.log().size();
        Result unknown = new Result();
        // An id missing from the schema must end in one onResponseError(null) and send nothing.
        U.request("no_such_api", unknown, Response.class, 1);
        Result sync = new Result();
        U.request("sync", sync, Response.class);
        assertEquals(0, ((Response) sync.await()).code);
        assertEquals(Collections.singletonList("error"), unknown.calls);
        // Only calls logged during this test are checked. Each must be /sync, which proves the
        // unknown id sent nothing, and must not carry userId or token.
        for (String call : StubServer.logSince(logSize)) {
            assertTrue(call, call.startsWith("/sync 0 platform=android&sign="));
            assertFalse(call, call.contains("userId") || call.contains("token"));
        }
    }

    @Test
    public void theSchemaNamesParamsByPosition() {
        // The four arguments map in order to sex, sameFactory, sameHometown and page, so 2,1,0,3
        // give sex=2 and page=3.
        RequestData data = new WnsRequester().getRequestSchema().getRequest("nearby", 2, 1, 0, 3);
        assertEquals(C.HOST, data.getHost());
        assertEquals("/user/nearby", data.getApi());
        assertTrue(data.isToken() && data.isCache());
        assertEquals("2", data.getParams().getUrlParams().get("sex"));
        assertEquals("1", data.getParams().getUrlParams().get("sameFactory"));
        assertEquals("0", data.getParams().getUrlParams().get("sameHometown"));
        assertEquals("3", data.getParams().getUrlParams().get("page"));
        assertNull(new WnsRequester().getRequestSchema().getRequest("no_such_api"));
    }

    @Test
    public void signCoversTheSortedStringParamsButItself() throws Exception {
        RequestParams params = new RequestParams();
        params.put("b", "2");
        params.put("a", "1");
        // A list value is not a string parameter, so it must stay out of the signed text.
        params.put("ids", (Object) Arrays.asList(4, 7));
        params.sign();
        assertEquals(md5("a=1&b=2"), params.getUrlParams().get("sign"));
        params.put("c", "3");
        // Signing again must ignore the old sign. The second digest covers "a=1&b=2&c=3" with no
        // sign= part, and the list still stays out.
        params.sign();
        assertEquals(md5("a=1&b=2&c=3"), params.getUrlParams().get("sign"));
    }

    @Test
    public void failuresEndInOnResponseErrorNull() throws Exception {
        Result unreachable = new Result();
        // A connection to this address is expected to fail, and the failure must reach
        // onResponseError with null.
        new WnsRequester().request(new RequestData<>("http://127.0.0.1:9", "/x", new RequestParams(), false, false), unreachable, Response.class);
        assertEquals("error", unreachable.await());

        try (LocalServer html = new LocalServer(0, 200, "<html>busy</html>")) {
            Result notJson = new Result();
            new WnsRequester().request(new RequestData<>(html.url(), "/x", new RequestParams(), false, false), notJson, Response.class);
            assertEquals("error", notJson.await());
            // A reply that is not JSON is an error but is not retried: the server sees one post.
            assertEquals(1, html.bodies.size());
        }
    }

    @Test
    public void anEmptyReplyIsSentFiveTimesMore() throws Exception {
        try (LocalServer empty = new LocalServer(0, 200, "")) {
            Result result = new Result();
            new WnsRequester().request(new RequestData<>(empty.url(), "/x", new RequestParams(), false, false), result, Response.class);
            assertEquals("error", result.await());
            // One first try plus five retries gives six posts for an empty reply, yet the caller
            // gets a single error callback.
            assertEquals(6, empty.bodies.size());
            assertEquals(1, result.calls.size());
        }
    }

    @Test
    public void aCachedRequestWritesItsRawReplyToTheCache() throws Exception {
        String reply = "{\"code\":0,\"message\":\"cached\"}";
        try (LocalServer server = new LocalServer(0, 200, reply)) {
            WnsRequester requester = new WnsRequester();
            RequestParams params = new RequestParams();
            params.put("page", "1");
            // The cache file sits in the app cache dir under the name genCacheKey derives from the
            // api and params.
            File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), requester.genCacheKey("/cached", params));
            Result result = new Result();
            requester.request(new RequestData<>(server.url(), "/cached", params, false, true), result, Response.class);
            assertEquals("cached", ((Response) result.await()).message);
            Wait.until(cached::exists);
            // Waits for the full length as well as existence, since the file can exist before the
            // whole reply is written.
            Wait.until(() -> cached.length() == reply.length());
            // The cache holds the raw reply text, not a re-serialised Response.
            assertEquals(reply, new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void okHttpSendsTheSameRequest() {
        Result result = new Result();
        // OkHttpRequester resolves the same schema id, so its call must look like the WNS one.
        new OkHttpRequester().request("remark_name", result, Response.class, 7, "阿梅");
        assertEquals(0, ((Response) result.await()).code);
        assertTrue(result.onMainThread);
        String call = StubServer.lastCall("/user/remark_name");
        assertTrue(call, call.startsWith("/user/remark_name 0 platform=android&remarkName=阿梅&sign="));
    }

    @Test
    public void okHttpSendsAListAsIndexedKeys() throws Exception {
        try (LocalServer server = new LocalServer(0, 200, "{\"code\":0}")) {
            RequestParams params = new RequestParams();
            params.put("ids", (Object) Arrays.asList(4, 7));
            Result result = new Result();
            new OkHttpRequester().request(new RequestData<>(server.url(), "/x", params, false, false), result, Response.class);
            result.await();
            // The body is URL-encoded, so the brackets are decoded before the check.
            String body = URLDecoder.decode(server.bodies.get(0), "UTF-8");
            // A list becomes one form key per element, indexed from zero: [4, 7] gives
            // ids[0]=4&ids[1]=7.
            assertTrue(body, body.contains("ids[0]=4&ids[1]=7"));
        }
    }

    @Test
    public void anEmptySetIsLeftOutOfTheForm() throws Exception {
        try (LocalServer server = new LocalServer(0, 200, "{\"code\":0}")) {
            // Both requesters post to the same server, so two bodies are expected, one from each.
            for (IRESTRequester requester : Arrays.asList(new OkHttpRequester(), new WnsRequester())) {
                RequestParams params = new RequestParams();
                params.put("page", "1");
                params.put("tags", (Object) new HashSet<String>());
                Result result = new Result();
                requester.request(new RequestData<>(server.url(), "/x", params, false, false), result, Response.class);
                assertEquals(0, ((Response) result.await()).code);
            }
            assertEquals(2, server.bodies.size());
            for (String body : server.bodies) {
                // An empty set must be dropped from the form entirely while the other params stay.
                assertTrue(body, body.contains("page=1") && !body.contains("tags"));
            }
        }
    }
}
