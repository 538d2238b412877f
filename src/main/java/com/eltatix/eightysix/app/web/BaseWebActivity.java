/*
 * Opens the given URL in a WebView. start passes the URL as the "url" extra, and the top bar shows
 * the URL's own "title" query parameter.
 */
package com.eltatix.eightysix.app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.app.BaseActivity;
import com.eltatix.eightysix.app.Layout;

/**
 * A web page, titled by its URL's "title" param.
 */
@Layout(R.layout.activity_base_web)
public class BaseWebActivity extends BaseActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, BaseWebActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // getQueryParameter decodes the value, so a URL ending in ?title=My%20Page shows My Page;
        // without the parameter the value is null.
        getTopBar().setTitle(Uri.parse(url).getQueryParameter("title"));
        ((WebView) findViewById(R.id.wb_base)).loadUrl(url);
    }
}
