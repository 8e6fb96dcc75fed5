/*
 * Sets a MediaPlayer's data source from a URL, passing request headers where the platform allows.
 * From Ice Cream Sandwich the URL is parsed into a Uri and passed with the headers to the public
 * Context overload. Before that, a setDataSource(String, Map) method is looked up reflectively on
 * MediaPlayer once per implementation instance and used when present, with a fallback to the plain
 * URL. The constants mirror MediaPlayer info and error codes for use on any level.
 */
package com.garlavo.media.control.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class MediaPlayerCompat {

    private MediaPlayerCompat() {

    }

    interface MediaPlayerCompatImpl {

        void setDataSource(MediaPlayer mp, Context context, String url, Map<String, String> headers) throws NullPointerException, IllegalArgumentException, IllegalStateException, InvocationTargetException, SecurityException, IOException;
    }

    static class BaseMediaPlayerCompatImpl implements MediaPlayerCompatImpl {

        /**
         * Null when the reflective lookup failed, which sends every call down the header-less
         * path.
         */
        private final Method setDataSourceMethod;

        BaseMediaPlayerCompatImpl(){
            Method method;
            try {
                method = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
            } catch (Exception e) {
                method = null;
            }

            setDataSourceMethod = method;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void setDataSource(MediaPlayer mp, Context context, String url, Map<String, String> headers) throws NullPointerException, IllegalArgumentException, IllegalStateException, InvocationTargetException, SecurityException, IOException {
            boolean set = false;

            // An empty header map is treated like no headers here, whereas the ICS path passes an
            // empty map through.
            if(headers != null && !headers.isEmpty() && setDataSourceMethod != null){
                // Reflective calls are serialized across all instances by locking on the class
                // object.
                synchronized (BaseMediaPlayerCompatImpl.class) {
                    try {
                        // An exception thrown by setDataSource itself reaches the caller wrapped
                        // in the declared InvocationTargetException. Only IllegalAccessException
                        // is swallowed, and it leads to the plain-URL fallback below.
                        setDataSourceMethod.invoke(mp, url, headers);
                        set = true;
                    }catch (IllegalAccessException e){

                    }
                }
            }

            if(!set){
                mp.setDataSource(url);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static class ICSMediaPlayerCompatImpl implements MediaPlayerCompatImpl {

        @Override
        public void setDataSource(MediaPlayer mp, Context context, String url, Map<String, String> headers) throws NullPointerException, IllegalArgumentException, IllegalStateException, InvocationTargetException, SecurityException, IOException {
            // Only a null map selects the URL-only overload. A non-null map, even an empty one,
            // goes through the Context and Uri overload.
            if(headers != null){
                mp.setDataSource(context, Uri.parse(url), headers);
            }else{
                mp.setDataSource(url);
            }
        }
    }

    static MediaPlayerCompatImpl impl;
    static{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            impl = new ICSMediaPlayerCompatImpl();
        }else{
            impl = new BaseMediaPlayerCompatImpl();
        }
    }

    @SuppressLint("InlinedApi")
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    @SuppressLint("InlinedApi")
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    @SuppressLint("InlinedApi")
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    @SuppressLint("InlinedApi")
    public static final int MEDIA_ERROR_TIMED_OUT = -110;
    @SuppressLint("InlinedApi")
    public static final int MEDIA_ERROR_IO = -1004;
    @SuppressLint("InlinedApi")
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    @SuppressLint("InlinedApi")
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    public static void setDataSource(MediaPlayer mp, Context context, String url, Map<String, String> headers) throws NullPointerException, IllegalArgumentException, IllegalStateException, InvocationTargetException, SecurityException, IOException {
        impl.setDataSource(mp, context, url, headers);
    }

}
