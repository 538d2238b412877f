/*
 * Batches BaseEntry records and posts them as InfluxDB line-protocol text to C.INFLUX_URL through
 * OkHttp. log queues each entry under the instance lock. Once more than ten entries wait and no
 * request is in flight, it moves them into a snapshot and enqueues one asynchronous POST. Both
 * callbacks take the same lock to clear the in-flight flag, and on failure or a status outside 200
 * to 300 they put the snapshot back.
 */
package com.eltatix.eightysix.applogger;

import android.util.Log;

import com.eltatix.eightysix.C;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;

/**
 * InfluxDB Entry Logger
 */
public class InfluxDbEntryLogger implements EntryLogger {
    private static final String INFLUX_URL = C.INFLUX_URL;
    private OkHttpClient mOkHttpClient;
    /**
     * True while a POST is outstanding; it stops a second batch from starting, so entries logged
     * meanwhile just accumulate.
     */
    private boolean mRequesting;

    final List<BaseEntry> mEntries = new LinkedList<BaseEntry>();

    public InfluxDbEntryLogger() {
        mOkHttpClient = new OkHttpClient();
    }

    @Override
    public synchronized void log(BaseEntry entry) {
        mEntries.add(entry);
        // The 11th queued entry triggers a send. After a failure the re-queued entries wait for
        // the next log call, since nothing else retries them.
        if (mEntries.size() > 10 && !mRequesting) {
            mRequesting = true;
            final List<BaseEntry> copied = new LinkedList<>(mEntries);
            mEntries.clear();

            Request request = new Request.Builder().url(INFLUX_URL)
                .post(new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("text/plain");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // The payload is built only when OkHttp writes the body, on its own
                        // thread, and it is built from the snapshot rather than the shared queue.
                        String payload = getPayload(copied);
                        Log.d("[EIG]applogger", "payload: " + payload);
                        sink.writeUtf8(payload);
                    }
                }).build();

            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    synchronized (InfluxDbEntryLogger.this) {
                        // Re-queued entries land after any logged during the request, so the next
                        // batch is not in time order.
                        mEntries.addAll(copied);
                        mRequesting = false;
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    synchronized (InfluxDbEntryLogger.this) {
                        mRequesting = false;
                        Log.d("[EIG]applogger", "response code: " + response.code());
                        if (response.code() < 200 || response.code() > 300) {
                            mEntries.addAll(copied);
                            Log.d("[EIG]applogger", "response: " + response.body().string());
                        }
                        response.body().close();
                    }
                }
            });
        }
    }

    private String getPayload(List<BaseEntry> entries) {
        final StringBuilder builder = new StringBuilder();
        for (BaseEntry entry : entries) {
            builder.append(getPayload(entry));
        }
        return builder.toString();
    }

    /**
     * Builds one line; for example, measurement app, tag os set to "android 5", field count set to
     * 3 and time 123 give app,os=android\ 5 count=3 123.
     */
    private String getPayload(BaseEntry entry) {
        final StringBuilder sb = new StringBuilder();
        sb.append(entry.measurement);

        final Map<String, String> tags = entry.tags;
        if (tags != null) {
            sb.append(',');
            for (Map.Entry<String, String> item : tags.entrySet()) {
                // A space, comma or equals sign in a tag value is escaped with a backslash.
                sb.append(item.getKey()).append('=').append(item.getValue().replaceAll("[ ,=]", "\\\\$0")).append(',');
            }
            // Drops the trailing comma. With an empty map this removes the comma just added, which
            // leaves the bare measurement.
            sb.deleteCharAt(sb.length() - 1);
        }

        final Map<String, String> fields = entry.fields;
        if (fields != null) {
            sb.append(' ');
            for (Map.Entry<String, String> item : fields.entrySet()) {
                sb.append(item.getKey()).append('=').append(item.getValue()).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        // A zero time is left out of the line.
        if (entry.nanotime != 0L)
            sb.append(' ').append(entry.nanotime);

        sb.append('\n');
        return sb.toString();
    }
}
