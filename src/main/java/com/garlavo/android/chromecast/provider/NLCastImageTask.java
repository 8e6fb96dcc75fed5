/*
 * Loads a bitmap from a URL on a background thread and hands it to a listener on the main thread.
 * doInBackground opens the stream, decodes only the image size first, rewinds or reopens the
 * stream, then decodes the full image; onPostExecute passes the result, which may be null, to the
 * listener. destroy detaches the listener and requests cancellation, so no result reaches a
 * discarded caller.
 */
package com.garlavo.android.chromecast.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class NLCastImageTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * 30 seconds converted to 30000 milliseconds, used for both the connect and the read timeout.
     */
    private final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(30);

    private final Context context;

    private final String url;

    private OnImageLoadedListener listener;

    public NLCastImageTask(Context context, String url, OnImageLoadedListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap result = null;
        InputStream is = null;
        try {
            is = openStream(url);
            // openStream returns null for a null url or a null resolver stream, and the task then
            // ends with a null bitmap.
            if (is == null) {
                return null;
            }

            // First pass only reads the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // A zero width or height means the bounds pass found no image, so the full decode is
            // skipped and null is returned.
            if (options.outWidth == 0 || options.outHeight == 0) {
                return null;
            }

            // Rewind the stream, or reopen it when it cannot be reset
            try {
                // If reset throws IOException, the first stream is closed and the URL opened
                // again, so the full decode starts from the first byte.
                is.reset();
            } catch (IOException e) {
                is.close();
                is = openStream(url);
                if (is == null) {
                    return null;
                }
            }

            options.inJustDecodeBounds = false;
            // A sample size of 1 decodes at full resolution; the bounds read above are not used
            // for scaling.
            options.inSampleSize = 1;

            // Checked before the costly full decode, so a task cancelled through destroy skips it.
            if (isCancelled()) {
                return null;
            }

            result = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whichever stream is current, the reopened one if reset failed; a failure to
            // close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    private InputStream openStream(String url) throws Exception {
        Uri uri = (url == null ? null : Uri.parse(url));
        if (uri == null) return null;
        // The scheme is lower-cased, so "FILE" and "file" are treated alike.
        String scheme = (uri.getScheme() == null ? null : uri.getScheme().toLowerCase());

        InputStream inputStream;
        // android.resource, content and file URIs are read through the content resolver; every
        // other scheme, such as http, goes through URLConnection.
        if (scheme != null && "android.resource".equals(scheme)
                || "content".equals(scheme)
                || "file".equals(scheme)) {
            inputStream = context.getContentResolver().openInputStream(uri);
        } else {
            URL imageUrl = new URL(uri.toString());
            URLConnection connection = imageUrl.openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            inputStream = connection.getInputStream();
        }

        // Wrapped in a BufferedInputStream that both decode passes read from.
        return inputStream == null ? null : new BufferedInputStream(inputStream);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Null after destroy, so a result that still arrives is dropped.
        if (listener != null) {
            listener.onImageLoaded(bitmap);
        }
    }

    public void destroy() {
        listener = null;
        // cancel(false) lets a running download finish, but isCancelled then stops the full
        // decode, and AsyncTask does not call onPostExecute for a cancelled task.
        cancel(false);
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(Bitmap bitmap);
    }
}
