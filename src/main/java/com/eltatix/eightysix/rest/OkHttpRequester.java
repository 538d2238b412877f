/*
 * Sends requests through OkHttp on a thread pool and hands the Gson-parsed reply to an OnResponse
 * on the main thread. Each call starts a RequestWorker AsyncTask. In the background it stamps the
 * start time, adds base params, adds auth params when token is set, signs, form-encodes everything
 * into a POST body and parses the reply into the given class. onPostExecute then routes the result
 * to onResponse or onResponseError. Host accessors and the deprecated handler-style methods do
 * nothing and return null.
 */
package com.eltatix.eightysix.rest;

import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.applogger.BaseEntry;
import com.eltatix.eightysix.utils.AsyncTaskUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rest 请求客户端
 */
public class OkHttpRequester extends BaseRequester {
    /**
     * One OkHttp client, made in the constructor and used by every worker this requester starts.
     */
    private OkHttpClient mOkHttpClient;

    public OkHttpRequester() {
        mOkHttpClient = new OkHttpClient();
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
    public AsyncHttpClient getClient() {
        return null;
    }

    @Override
    public RequestHandle request(Object request, ResponseHandlerInterface handler) {
        return null;
    }

    @Override
    public RequestHandle request(RequestData data, ResponseHandlerInterface handler) {
        return null;
    }

    /**
     * Sends the given RequestData as it is, without going through the request schema.
     */
    @Override
    public <T extends Response> void request(RequestData<T> request, OnResponse<T> onResponse, Class<T> clz) {
        new RequestWorker<>(request, onResponse, clz).executeOnExecutor(AsyncTaskUtil.THREAD_POOL_EXECUTOR);
    }

    /**
     * When the schema yields no RequestData for the id, nothing is sent and an OnResponse2 gets
     * onResponseError(null).
     */
    @Override
    public <T extends Response> void request(String requestSchemaId, OnResponse<T> onResponse, Class<T> clz, Object... params) {
        // The request schema builds the RequestData from the id and the varargs.
        RequestData data = getRequestSchema().getRequest(requestSchemaId, params);
        if (data != null) {
            new RequestWorker<>(data, onResponse, clz).executeOnExecutor(AsyncTaskUtil.THREAD_POOL_EXECUTOR);
        } else if (onResponse instanceof OnResponse2) {
            ((OnResponse2) onResponse).onResponseError(null);
        }
    }

    @Override
    public RequestHandle get(String api, org.apache.http.Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
        return null;
    }

    @Override
    public RequestHandle post(String api, org.apache.http.Header[] headers, RequestParams params, String contentType, ResponseHandlerInterface responseHandler) {
        return null;
    }

    /**
     * Runs one request off the main thread and delivers the result. It writes the request time and
     * the extended params back into the caller's RequestData object.
     */
    private class RequestWorker<T extends Response> extends AsyncTask<Void, Void, T> {
        private RequestData mData;
        private OnResponse<T> mOnResponse;
        private Class<T> mClz;

        public RequestWorker(RequestData data, OnResponse<T> onResponse, Class<T> clz) {
            mData = data;
            mOnResponse = onResponse;
            mClz = clz;
        }

        @Override
        protected T doInBackground(Void... params) {
            // Start time that the finally block subtracts to log the elapsed requesttime.
            mData.setRequestTime(System.currentTimeMillis());
            // Base params go in first and auth params only for token requests. sign() runs after
            // both, so it sees the complete param set.
            mData.setParams(putBaseParams(mData.getParams()));
            if (mData.isToken()) {
                mData.setParams(addAuthParams(mData.getParams()));
            }
            mData.getParams().sign();
            // The form builder holds the real POST body, and sb only builds a URL string for the
            // debug log.
            FormEncodingBuilder builder = new FormEncodingBuilder();
            StringBuilder sb = new StringBuilder();
            sb.append(mData.getHost());
            sb.append(mData.getApi());
            // Pairs are appended to the log string with no separator, so a=1 and b=2 appear as
            // ...?a=1b=2.
            sb.append('?');
            Iterator<Map.Entry<String, String>> it1 = mData.getParams().getUrlParams().entrySet().iterator();
            while (it1.hasNext()) {
                Map.Entry<String, String> en = it1.next();
                builder.add(en.getKey(), en.getValue());
                sb.append(en.getKey());
                sb.append('=');
                sb.append(en.getValue());
            }
            // Object-valued params are flattened one of three ways: sets, lists, and everything
            // else.
            Iterator<Map.Entry<String, Object>> it2 = mData.getParams().getUrlParamsWithObjects().entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, Object> en = it2.next();
                Object o = en.getValue();
                // For a set, only its first element is sent, and an empty set sends nothing.
                if (o instanceof HashSet<?>) {
                    if (!((HashSet<?>) o).isEmpty())
                        builder.add(en.getKey(), String.valueOf(((HashSet<?>) o).iterator().next()));
                } else if (o instanceof List<?>) {
                    // A list becomes indexed keys, so ids=[7, 9] is sent as ids[0]=7 and ids[1]=9.
                    List<?> l = (List<?>) o;
                    int N = l.size();
                    for (int i = 0; i < N; ++i) {
                        builder.add(String.format("%s[%d]", en.getKey(), i), String.valueOf(l.get(i)));
                        sb.append(en.getKey());
                        sb.append('=');
                        sb.append(en.getValue());
                    }
                } else {
                    // Any other object goes through String.valueOf, so a null value is sent as the
                    // text null.
                    builder.add(en.getKey(), String.valueOf(o));
                    sb.append(en.getKey());
                    sb.append('=');
                    sb.append(en.getValue());
                }
            }
            android.util.Log.d("[EIG]request", sb.toString());
            Reader reader = null;
            // Any exception in this block, whether from the network or from Gson, is swallowed and
            // ends at the null return, which onPostExecute treats as an error.
            try {
                // The URL has no query string, because every param travels in the form-encoded
                // POST body.
                Request request = new Request.Builder()
                        .url(mData.getHost() + mData.getApi())
                        .post(builder.build())
                        .build();
                // execute() blocks, which is allowed because this is the background thread; the
                // body is then parsed straight from its character stream into mClz.
                final com.squareup.okhttp.Response response = mOkHttpClient.newCall(request).execute();
                reader = response.body().charStream();
                return U.getGson().fromJson(reader, mClz);
            } catch (Exception ignored) {
            } finally {
                // The reader is closed whether parsing succeeded or not.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                // A timing entry is logged for every request, whether it failed or not, with the
                // milliseconds since setRequestTime.
                U.getAppLogger().log(new BaseEntry.Builder()
                        .measurement("request")
                        .tag("host", mData.getHost())
                        .tag("path", mData.getApi())
                        .field("requesttime", String.valueOf(System.currentTimeMillis() - mData.getRequestTime()))
                        .time(System.currentTimeMillis())
                        .build());
            }
            // Reached only after an exception has been swallowed above.
            return null;
        }

        @Override
        protected void onPostExecute(T t) {
            // When the parse result is null or there is no callback, only an OnResponse2 is told,
            // through onResponseError(null); anything it throws is ignored.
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
            handleObjectError(mData, t);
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
}
