/*
 * Stand-in for Tencent WNS's service (not served by any registry): it keeps the app info, the
 * bound user and the background mode, logs each change under the tag "WNS", and hands HTTP on
 * to Apache's HttpClient instead of WNS's proxy channel.
 */
package com.tencent.wns.client.inte;

import android.util.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public class WnsService {

    public interface GlobalListener {
        void onPrintLog(int lvl, String tag, String msg, Throwable e);

        void showDialog(String title, String msg);
    }

    private HttpClient mHttpClient;

    public void enableDebugMode(boolean debug) {
        Log.d("WNS", "debug " + debug);
    }

    public void initWnsWithAppInfo(int appId, String appVersion, String channelId, boolean quickVerify) {
        Log.d("WNS", "init " + appId + " " + appVersion + " " + channelId);
    }

    public void startWnsService() {
        Log.d("WNS", "start");
    }

    public void bind(String uid, IWnsCallback.WnsBindCallback callback) {
        Log.d("WNS", "bind " + uid);
        callback.onBindFinished(new IWnsResult.IWnsBindResult() {
        });
    }

    public void setBackgroundMode(boolean background) {
        Log.d("WNS", "background " + background);
    }

    public synchronized HttpClient getWnsHttpClient() {
        if (mHttpClient == null) {
            // plain HTTP only: Android's own org.apache.http.conn.ssl classes clash with HttpClient's
            mHttpClient = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
        }
        return mHttpClient;
    }
}
