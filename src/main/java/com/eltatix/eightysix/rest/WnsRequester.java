/*
 * Sends requests through the HttpClient from the WNS client factory, each run on a thread pool by
 * a RequestWorker AsyncTask. The worker takes a cache key when caching is on, then adds base, auth
 * and sign params and posts them as a UTF-8 form. It reads the whole body, queues it for caching
 * when asked, and parses it with Gson into the requested class. A null parse result starts up to
 * five chained retries that share the RequestData and cache key, and only the last worker in the
 * chain reaches the callback. Host accessors are inert, and the deprecated methods throw or return
 * null.
 */
package com.eltatix.eightysix.rest;

import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tencent.wns.client.inte.WnsClientFactory;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.applogger.BaseEntry;
import com.eltatix.eightysix.utils.AsyncTaskUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Rest 请求客户端
 */
public class WnsRequester extends BaseRequester {
    /**
     * Obtained once from the WNS factory in the constructor and shared by all workers.
     */
    private HttpClient mWnsHttpClient;

    public WnsRequester() {
        mWnsHttpClient = WnsClientFactory.getThirdPartyWnsService().getWnsHttpClient();
    }

    /**
     * The host accessors are inert here, because each worker reads the host from its own
     * RequestData.
     */
    @Override
    public String getHost() {
        return null;
    }

    @Override
    public void setHost(String host) {

    }

    @Override
    public void setSecondHost(String host) {

    }

    @Override
    @Deprecated
    public AsyncHttpClient getClient() {
        throw new RuntimeException("request stub!!!");
    }

    @Override
    @Deprecated
    public RequestHandle request(Object request, ResponseHandlerInterface handler) {
        throw new RuntimeException("request stub!!!");
    }

    @Override
    @Deprecated
    public RequestHandle request(RequestData data, ResponseHandlerInterface handler) {
        return null;
    }

    @Override
    public <T extends Response> void request(RequestData<T> request, OnResponse<T> onResponse, Class<T> clz) {
        // A fresh request starts at retry depth 0.
        new RequestWorker<>(request, onResponse, clz, 0).executeOnExecutor(AsyncTaskUtil.THREAD_POOL_EXECUTOR);
    }

    @Override
    public <T extends Response> void request(String requestSchemaId, OnResponse<T> onResponse, Class<T> clz, Object... params) {
        RequestData data = getRequestSchema().getRequest(requestSchemaId, params);
        if (data != null) {
            new RequestWorker<>(data, onResponse, clz, 0).executeOnExecutor(AsyncTaskUtil.THREAD_POOL_EXECUTOR);
        } else if (onResponse instanceof OnResponse2) {
            ((OnResponse2) onResponse).onResponseError(null);
        }
    }

    @Override
    @Deprecated
    public RequestHandle get(String api, org.apache.http.Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
        throw new RuntimeException("get stub!!!");
    }

    @Override
    @Deprecated
    public RequestHandle post(String api, org.apache.http.Header[] headers, RequestParams params, String contentType, ResponseHandlerInterface responseHandler) {
        throw new RuntimeException("post stub!!!");
    }

    /**
     * One attempt at a request; a null parse result hands the same RequestData to a new worker one
     * retry deeper.
     */
    private class RequestWorker<T extends Response> extends AsyncTask<Void, Void, T> {
        private RequestData mRequestData;
        private OnResponse<T> mOnResponse;
        private Class<T> mClz;
        /**
         * Retry depth of this attempt; only depths 0 to 4 may spawn another, so at most six
         * attempts run.
         */
        private int mRetry;
        /**
         * Set once this worker has started a retry, so onPostExecute delivers nothing and the
         * retry takes over.
         */
        private boolean mSkip;
        /**
         * The first attempt's cache key, which a retry keeps, since its params by then hold the
         * base, auth and sign params too.
         */
        private String mCacheKey;

        public RequestWorker(RequestData data, OnResponse<T> onResponse, Class<T> clz, int retry) {
            mRequestData = data;
            mOnResponse = onResponse;
            mClz = clz;
            mRetry = retry;
        }

        @Override
        protected T doInBackground(Void... params) {
            // The target is host plus api, and all params go in the body.
            HttpPost request = new HttpPost(mRequestData.getHost() + mRequestData.getApi());
            String cacheKey = null;
            // The key is taken before putBaseParams below changes the params, so on a first
            // attempt it depends only on the api and the caller's own params.
            if (mRequestData.isCache()) {
                cacheKey = mCacheKey != null ? mCacheKey : genCacheKey(mRequestData.getApi(), mRequestData.getParams());
                android.util.Log.d("[EIG]Cache", "Request: " + mRequestData.toString());
                android.util.Log.d("[EIG]Cache", "CacheIn: " + cacheKey);
            }
            // Each attempt resets the start time, so the logged requesttime covers that attempt
            // alone.
            mRequestData.setRequestTime(System.currentTimeMillis());
            // Base, then auth for token requests, then sign(), which sees every param added before
            // it.
            mRequestData.setParams(putBaseParams(mRequestData.getParams()));
            if (mRequestData.isToken()) {
                mRequestData.setParams(addAuthParams(mRequestData.getParams()));
            }
            mRequestData.getParams().sign();
            T t = null;
            InputStream is = null;
            HttpResponse response = null;
            String rawData = null;
            String logInfo;
            // A failure while building the form or the log line returns null before any network
            // call, and no timing entry is written.
            try {
                List<NameValuePair> nvps = new ArrayList<>();
                Iterator<Map.Entry<String, String>> it1 = mRequestData.getParams().getUrlParams().entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry<String, String> en = it1.next();
                    nvps.add(new BasicNameValuePair(en.getKey(), en.getValue()));
                }
                Iterator<Map.Entry<String, Object>> it2 = mRequestData.getParams().getUrlParamsWithObjects().entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry<String, Object> en = it2.next();
                    Object o = en.getValue();
                    if (o instanceof List<?>) {
                        List<?> l = (List<?>) o;
                        int N = l.size();
                        for (int i = 0; i < N; ++i) {
                            nvps.add(new BasicNameValuePair(String.format("%s[%d]", en.getKey(), i), String.valueOf(l.get(i))));
                        }
                    } else {
                        // A set is reduced to its first element, and an empty set sends nothing;
                        // a list becomes indexed keys such as ids[0] and ids[1].
                        if (o instanceof HashSet<?>) {
                            if (((HashSet<?>) o).isEmpty())
                                continue;
                            o = ((HashSet<?>) o).iterator().next();
                        }
                        // Scalars go through String.valueOf, so a null value is sent as the text
                        // null.
                        nvps.add(new BasicNameValuePair(en.getKey(), String.valueOf(o)));
                    }
                }
                // The pairs are URL-encoded as UTF-8 to form the POST body.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
                request.setEntity(entity);
                // Debug URL built from the same pairs, each followed by '&': a=1 and b=2 give
                // ...?a=1&b=2&.
                StringBuilder sb = new StringBuilder();
                sb.append(mRequestData.getHost());
                sb.append(mRequestData.getApi());
                sb.append('?');
                Iterator<NameValuePair> it3 = nvps.iterator();
                while (it3.hasNext()) {
                    NameValuePair p = it3.next();
                    sb.append(p.getName());
                    sb.append('=');
                    sb.append(p.getValue());
                    sb.append('&');
                }
                // Drops the trailing '&', or the '?' itself when there are no pairs.
                sb.deleteCharAt(sb.length() - 1);
                logInfo = sb.toString();
                android.util.Log.d("[EIG]request", logInfo);
            } catch (Exception e) {
                return t;
            }
            try {
                // execute() blocks, which is allowed because this is the background thread.
                response = mWnsHttpClient.execute(request);
                is = response.getEntity().getContent();
                // The whole body is read into memory in 1024-byte chunks before any parsing.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int size;
                while ((size = is.read(data)) != -1) {
                    baos.write(data, 0, size);
                }
                // Decoded with the platform default charset and trimmed before logging, caching
                // and parsing.
                rawData = baos.toString().trim();
                // The two size logs are in KB: the first counts encoded bytes and the second
                // counts chars, which differ for multibyte text.
                android.util.Log.d("[EIG]response", "size: " + (rawData.getBytes().length / 1024f));
                android.util.Log.d("[EIG]response", "size: " + (rawData.length() / 1024f));
                android.util.Log.d("[EIG]response", rawData + "\n");
                // Caching is queued before parsing, so a body that then fails to parse is cached
                // as well.
                if (mRequestData.isCache() && cacheKey != null) {
                    new CacheInWorker(cacheKey, rawData).executeOnExecutor(AsyncTaskUtil.THREAD_POOL_EXECUTOR);
                }
                // Gson returns null for an empty body, which triggers the retry below; malformed
                // JSON throws instead and lands in the catch.
                t = U.getGson().fromJson(rawData, mClz);
                // an unparsable body is retried a few times; this worker then stays silent
                if (t == null && mRetry < 5) {
                    // The retry reuses this RequestData, whose params already hold this attempt's
                    // base, auth and sign params, and it carries over the cache key.
                    RequestWorker<T> retry = new RequestWorker<>(mRequestData, mOnResponse, mClz, mRetry + 1);
                    retry.mCacheKey = cacheKey;
                    retry.executeOnExecutor(AsyncTaskUtil.THREAD_POOL_EXECUTOR);
                    mSkip = true;
                    report(logInfo, response.getStatusLine().getStatusCode(), null, rawData);
                }
            } catch (Exception e) {
                // Network, read and JSON-syntax failures are not retried. The status is 0 when no
                // response arrived, and null goes to onPostExecute.
                report(logInfo, response == null ? 0 : response.getStatusLine().getStatusCode(), e, rawData);
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                // Each attempt, retried or not, logs its own timing entry.
                U.getAppLogger().log(new BaseEntry.Builder()
                        .measurement("request")
                        .tag("host", mRequestData.getHost())
                        .tag("path", mRequestData.getApi())
                        .field("requesttime", String.valueOf(System.currentTimeMillis() - mRequestData.getRequestTime()))
                        .time(System.currentTimeMillis())
                        .build());
            }
            return t;
        }

        @Override
        protected void onPostExecute(T t) {
            if (mSkip) {
                return;
            }
            // When the result is null or there is no callback, only an OnResponse2 hears of it,
            // through onResponseError(null), and anything it throws is ignored.
            if (t == null || mOnResponse == null) {
                if (mOnResponse instanceof OnResponse2) {
                    try {
                        android.util.Log.d("[EIG]response", "onResponseError");
                        ((OnResponse2) mOnResponse).onResponseError(null);
                    } catch (Throwable ignored) {
                    }
                }
                return;
            }
            android.util.Log.d("[EIG]response", "onResponse");
            // Runs on the parsed reply before the callback sees it.
            handleObjectError(mRequestData, t);
            try {
                // If onResponse throws, an OnResponse2 gets that exception through
                // onResponseError, and a plain OnResponse loses it.
                mOnResponse.onResponse(t);
            } catch (Throwable e) {
                if (mOnResponse instanceof OnResponse2) {
                    try {
                        android.util.Log.d("[EIG]response", "onResponseError");
                        ((OnResponse2) mOnResponse).onResponseError(e);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    private void report(String log, int status, Exception e, String rawData) {
    }
}
