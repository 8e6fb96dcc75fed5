package com.garlavo.media.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * Small helpers of the player core: text conversion, key/value splitting, sleeping, audio frame
 * arithmetic and a plain HTTP POST.
 */
public final class Util {

    private static final int HTTP_TIMEOUT_MS = 15000;

    private Util() {
    }

    /**
     * The first size bytes as UTF-8 text; a size beyond the array is cut to its length.
     */
    public static String byteArray2String(byte[] data, int size) {
        if (data == null || size <= 0) {
            return "";
        }
        return new String(data, 0, Math.min(size, data.length), StandardCharsets.UTF_8);
    }

    public static String charArray2String(char[] data, int length) {
        if (data == null || length <= 0) {
            return "";
        }
        return new String(data, 0, Math.min(length, data.length));
    }

    /**
     * Splits "k1=v1;k2=v2" style text: items by the itemRegex, each item at the first separator.
     * Items without the separator, or with an empty key, are skipped; keys and values are trimmed.
     */
    public static ArrayList<DataType.KeyValue> splitKeyValues(String text, String itemRegex, String separator) {
        ArrayList<DataType.KeyValue> result = new ArrayList<>();
        if (text == null || text.length() == 0) {
            return result;
        }
        for (String item : text.split(itemRegex)) {
            int index = item.indexOf(separator);
            if (index <= 0) {
                continue;
            }
            String key = item.substring(0, index).trim();
            if (key.length() == 0) {
                continue;
            }
            result.add(new DataType.KeyValue(key, item.substring(index + separator.length()).trim()));
        }
        return result;
    }

    /**
     * -1 for null or non-numeric text.
     */
    public static int String2int(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isDoubleEqual(double a, double b) {
        return Math.abs(a - b) < 1e-6;
    }

    /**
     * Sleeps; an interrupt ends the sleep early and keeps the thread's interrupt flag.
     */
    public static void msleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * AudioTrack reports its play head as a 32-bit frame count: a drop of more than 2^30 frames
     * from the previous reading means the counter wrapped rather than went back.
     */
    public static boolean IsInt32WrapAround(long current, long previous) {
        return previous > current && previous - current > 0x40000000L;
    }

    /**
     * Frames to milliseconds, e.g. 44100 frames at 44100 Hz give 1000.
     */
    public static long ConvertFrame2Time(long frames, int sampleRate) {
        if (sampleRate <= 0) {
            return 0;
        }
        return frames * 1000L / sampleRate;
    }

    /**
     * POSTs data (or an empty body) with the headers and returns the response body on a 2xx
     * status. Otherwise returns null and writes the reason into error.
     */
    public static byte[] executePost(String url, byte[] data, Map<String, String> headers, StringBuilder error)
            throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            try {
                if (data != null) {
                    out.write(data);
                }
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                if (error != null) {
                    error.append("HTTP ").append(code);
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null) {
                        error.append(": ").append(new String(readAll(errorStream), StandardCharsets.UTF_8));
                    }
                }
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (IOException e) {
            if (error != null) {
                error.append(e.getMessage() != null ? e.getMessage() : e.toString());
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static byte[] readAll(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = input.read(chunk)) > 0) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        } finally {
            input.close();
        }
    }
}
