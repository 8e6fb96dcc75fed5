/*
 * Stateless static helpers for the player. They broadcast a pause command and classify view
 * intents by URL scheme. They also test URIs for m3u8, mp4 or local file sources and read streams
 * into strings. The rest parse ';'/',' separated pairs into MultiCDNBytes and fetch a URL body
 * over HTTP GET. The private constructor keeps the class from being instantiated.
 */
package com.garlavo.media.control.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garlavo.media.control.MediaLog;
import com.garlavo.media.control.MultiCDNBytes;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

/**
 * 多媒体工具类
 */
public class MediaUtil {
    public static final String AUDIO_CONTROL_ACTION = "com.android.music.musicservicecommand";

    public static final int INTENT_TYPE_UNKNOWN = 0;
    public static final int INTENT_TYPE_WEB_PAGE = 1;

    private MediaUtil() {//do nothing
    }

    /**
     * Sends a broadcast with this action and the extra command=pause; the result depends on
     * whatever receivers handle it.
     */
    public static void pauseAudio(Context context) {
        Intent intent = new Intent(AUDIO_CONTROL_ACTION);
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
    }

    /**
     * Only ACTION_VIEW with an http or https scheme in any letter case gives INTENT_TYPE_WEB_PAGE.
     * A missing uri or scheme gives INTENT_TYPE_UNKNOWN. The intent itself must be non-null.
     */
    public static int parseIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri uri = intent.getData();
            if(uri != null) {
                final String scheme = uri.getScheme();
                if(scheme != null) {
                    if("http".equals(scheme.toLowerCase(Locale.US))
                            || "https".equals(scheme.toLowerCase(Locale.US))) {
                        return INTENT_TYPE_WEB_PAGE;
                    }
                }
            }
        }
        return INTENT_TYPE_UNKNOWN;
    }

    /**
     * 检测{@code dataSource}是否是m3u8的地址
     * <p>检测完整地址或路径部分的后缀是否为.m3u8</p>
     * @param dataSource 视频播放地址
     * @return 是否为m3u8地址
     */
    public static boolean isM3u8DataSource(String dataSource) throws URISyntaxException, NullPointerException {
        if(dataSource == null) {
            throw new NullPointerException("Data source can not be null.");
        }

        // A string that is not a valid URI raises URISyntaxException to the caller.
        URI uri = new URI(dataSource);
        return isM3u8DataSource(uri);
    }

    public static boolean isM3u8DataSource(URI uri) {
        if(uri != null) {
            String path = uri.getPath();
            return path != null
                    && (uri.toString().toLowerCase(Locale.US).endsWith(".m3u8")
                    || path.toLowerCase(Locale.US).endsWith(".m3u8"));
        }
        return false;
    }

    /**
     * 检测{@code uri}是否是mp4的地址
     * <p>检测完整地址或路径部分的后缀是否为.mp4</p>
     * @param uri 视频播放地址
     * @return 是否为mp4地址
     */
    public static boolean isMP4DataSource(URI uri) {
        if(uri != null) {
            String path = uri.getPath();
            return path != null
                    && (uri.toString().toLowerCase(Locale.US).endsWith(".mp4")
                    || path.toLowerCase(Locale.US).endsWith(".mp4"));
        }
        return false;
    }

    /**
     * 检测{@code uri}是否为本地视频播放地址
     * @param uri 视频播放地址
     * @return 是否为本地播放地址
     */
    public static boolean isLocalDataSource(URI uri) {
        if(uri != null) {
            final String scheme = uri.getScheme();
            // Only the file scheme, in any case, counts as local; a relative URI with no scheme is
            // not local.
            return scheme != null && scheme.equalsIgnoreCase("file");
        }
        return false;
    }

    public static String readDataFromStream(InputStream inputStream) {
        // Decodes with the default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing newline, so "a\nb" is returned
                // as "a\nb\n". An IOException returns whatever was read before it.
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
            // Both the reader and the raw stream are closed, so the caller's stream cannot be
            // reused.
            closeQuietly(inputStream);
        }

        return builder.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static MultiCDNBytes[] parseMultiCDNBytes(String value) {
        MultiCDNBytes[] multiCDNBytesArray = null;
        // Null or empty input returns null rather than an empty array.
        if (!TextUtils.isEmpty(value)) {
            String[] strArrays = value.trim().split(";");
            multiCDNBytesArray = new MultiCDNBytes[strArrays.length];
            for(int i = 0, length = strArrays.length; i < length; i++) {
                // Entries without exactly two comma parts stay null in the result. For example
                // "a,10;b;c,5" gives [(a,10), null, (c,5)]. The number is not trimmed, so " 10" or
                // any non-numeric text throws NumberFormatException.
                String[] partArrays = strArrays[i].split(",");
                if (partArrays.length == 2) {
                    multiCDNBytesArray[i] = new MultiCDNBytes(partArrays[0], Long.parseLong(partArrays[1]));
                }
            }
        }

        return multiCDNBytesArray;
    }

    public static String connectWithUrl(String url) {
        HttpURLConnection connection = null;
        String data = null;
        MediaLog.d("NeuPlayer", "Request URL:" +url);
        if (!TextUtils.isEmpty(url)) {
            InputStream inputStream = null;
            try {
                URL realUrl = new URL(url);
                // The cast requires an http or https URL.
                connection = (HttpURLConnection) realUrl.openConnection();
                // Both timeouts are 3000 ms.
                connection.setReadTimeout(3000);
                connection.setConnectTimeout(3000);
                connection.setRequestMethod("GET");
                connection.connect();
                int code = connection.getResponseCode();

                // Only status 200 reads the body. Any other code, or any caught exception, leaves
                // the result null.
                if (code == 200) {
                    MediaLog.d("NeuPlayer", "HTTP Request success");
                    inputStream = connection.getInputStream();
                    if (inputStream != null) {
                        data = readStreamToString(inputStream);
                    }
                } else {
                    MediaLog.d("NeuPlayer", "HTTP Request failed, Response Code is:" + code);
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed and the connection disconnected on every path, success or
                // failure.
                if (inputStream != null) {
                    closeQuietly(inputStream);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return data;
    }

    private static String readStreamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Unlike readDataFromStream, line breaks are dropped, so "a\nb" becomes "ab". An
                // IOException returns null instead of partial data.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(reader);
        }

        return builder.toString();
    }
}
