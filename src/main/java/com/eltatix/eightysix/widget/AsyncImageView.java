package com.eltatix.eightysix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eltatix.eightysix.utils.AsyncTaskUtil;
import com.eltatix.eightysix.utils.ImageUtils;

/**
 * An image view that shows the image at a URL, loaded off the main thread.
 */
public class AsyncImageView extends ImageView {

    private String mUrl;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image at url once it is loaded, unless another URL has been set by then; an empty
     * url clears the image.
     */
    public void setUrl(final String url) {
        // Set first, so a load still running for an earlier URL sees the mismatch and drops its
        // result.
        mUrl = url;
        Bitmap cached = TextUtils.isEmpty(url) ? null : ImageUtils.getCached(url);
        // Clears the old picture at once when this URL isn't cached, so a reused view never shows
        // the last one.
        setImageBitmap(cached);
        if (cached != null || TextUtils.isEmpty(url)) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return ImageUtils.load(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread. A null bitmap from a failed load clears the image.
                if (url.equals(mUrl)) {
                    setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTaskUtil.THREAD_POOL_EXECUTOR);
    }
}
