/*
 * Java side of a native media engine. loadLibrary loads the native libraries and records the app's
 * paths and display format. init then registers fixed device-model entries, initializes the
 * engine, lists the device's hardware decoders and sends the decoder-name blacklist. Subclasses
 * get a native handle from createContext, which also records the instance in a shared map; the
 * static on*Handler methods look that handle up and forward events, samples and frames to the
 * matching abstract method. Instance getters turn the engine's delimited strings and packed arrays
 * into DataType objects, and the gif and snap methods forward directly to native calls.
 */
package com.garlavo.media.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base whose subclasses supply the six callback bodies; all configuration lives in static
 * fields, so one setup is shared by every player instance.
 */
public abstract class LibNeuPlayer {
    /**
     * Replaced on each loadLibrary call until loading succeeds; init, initHttps and
     * setCodecLicense read it.
     */
    private static Context              gContext = null;
    private static boolean              gIsJavaVideoPlayerEnabled = true;
    private static String               gLibPath = "";
    private static String               gDataPath = "";
    /**
     * Stays 1 until loadLibrary reads the default display's pixel format.
     */
    private static int                  gDisplayPixelFormat = 1;
    /**
     * Bit 0 gates event logging in onEventHandler; the default 0xFF has it set.
     */
    private static int                  gLogLevel = 0xFF;
    /**
     * Per event id on/off switches for event logging; an id with no entry is logged. Accessed only
     * while holding the map's own lock.
     */
    private static Map<Integer, Boolean>
                                        gLogTypes = new LinkedHashMap<>();
    /**
     * Pipe-separated decoder names, starting with one entry; the string reaches the engine only
     * inside init, so names added after init are never sent.
     */
    private static String               gOMXBlacklist = "OMX.rk.video_decoder.avc";
    /**
     * Keys are upper-cased "MANUFACTURER|MODEL" strings, kept in insertion order.
     */
    private static Set<String>          gModelBlocklist = new LinkedHashSet<>();
    /**
     * Pipe-separated MIME types filled by enumSupportedCodecs; empty before it runs or below API
     * 16.
     */
    private static String               gSupportedCodecs = "";
    private static boolean              gLibraryLoaded = false;
    private static boolean              gLibraryInited = false;
    /**
     * Maps native context handles to the owning player; every access is synchronized on the map
     * itself.
     */
    static HashMap<Long, Object> gContexts = new HashMap<>();

    /**
     * Records the library and data paths and the pixel format first, so they are set even if
     * loading then fails. The five libraries load in the listed order; if one throws
     * UnsatisfiedLinkError, the later ones are skipped, false is returned and the flag stays
     * clear, so the next call retries the whole sequence with its new context. After a success,
     * further calls return true and ignore their context.
     */
    public static boolean loadLibrary(Context context) {
        boolean result = true;
        if (!gLibraryLoaded) {
            gContext = context;
            ApplicationInfo appInfo = context.getApplicationInfo();
            gLibPath = appInfo.nativeLibraryDir + "/";
            gDataPath = appInfo.dataDir + "/";
            gDisplayPixelFormat = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getPixelFormat();
            result = false;
            try {
                System.loadLibrary("neucrypto");
                System.loadLibrary("neussl");
                System.loadLibrary("nlmbedtls");
                System.loadLibrary("curl");
                System.loadLibrary("neuplayer");
                gLibraryLoaded = true;
                result = true;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                NLog.exception(e);
            }
        }
        return result;
    }

    /**
     * Rebuilds the decoder MIME list from MediaCodecList. It skips encoders, codecs whose
     * lower-cased name contains "omx.google" unless it contains "omx.google.aac", and types
     * containing ".sw.dec". Each kept type is lower-cased and appended after a "|" unless the list
     * string already contains it. For example, decoders reporting "video/avc" and then
     * "audio/mp4a-latm" yield "video/avc|audio/mp4a-latm", and a second "video/avc" adds nothing.
     */
    public static void enumSupportedCodecs() {
        gSupportedCodecs = "";
        // The index-based MediaCodecList calls need API 16; on older systems the list stays empty
        // but is still logged.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            for (int i = 0, count = MediaCodecList.getCodecCount(); i < count; i++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                if (mediaCodecInfo.isEncoder()) continue;

                String def = mediaCodecInfo.getName().toLowerCase();
                if (def.contains("omx.google") && !def.contains("omx.google.aac")) continue;

                String[] types = mediaCodecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    String type = types[j].toLowerCase();
                    if (!type.contains(".sw.dec") && !gSupportedCodecs.contains(type)) {
                        if (!gSupportedCodecs.isEmpty()) {
                            gSupportedCodecs += "|";
                        }
                        gSupportedCodecs += type;
                    }
                }
            }
        }
        android.util.Log.d("NeuPlayer", gSupportedCodecs);
    }

    public static String getSupportedCodecs() {
        return gSupportedCodecs;
    }

    /**
     * Appends after a "|" separator and ignores empty names. A name only affects the engine if it
     * is added before init, which sends the string once.
     */
    public static void addOMXBlacklist(String name) {
        if(!name.isEmpty()) {
            gOMXBlacklist += "|";
            gOMXBlacklist += name;
        }
    }

    /**
     * Upper-cases both parts so matching against Build values ignores case, e.g. ("abc", "x1")
     * stores "ABC|X1"; adding an existing key changes nothing.
     */
    public static void addModelBlacklist(String manufacturer, String model) {
        String key = manufacturer.toUpperCase() + "|" + model.toUpperCase();
        if (!gModelBlocklist.contains(key)) {
            gModelBlocklist.add(key);
        }
    }

    /**
     * True when the running device's manufacturer and model, upper-cased the same way, form a
     * stored key.
     */
    public static boolean inModelBlacklist() {
        String key = android.os.Build.MANUFACTURER.toUpperCase() + "|" + android.os.Build.MODEL.toUpperCase();
        return gModelBlocklist.contains(key);
    }

    /**
     * Needs a prior successful loadLibrary, which sets the context and library path passed to
     * jni_init. Adds four fixed model entries, then initializes the engine; only on success does
     * it enumerate decoders, send the OMX blacklist and set the flag. A failed jni_init returns
     * false and leaves the flag clear, so a later call repeats everything; the model keys added
     * again are no-ops.
     */
    public static boolean init() {
        boolean result = true;
        if (!gLibraryInited) {
            addModelBlacklist("Sony", "D2202");
            addModelBlacklist("Sony", "D2203");
            addModelBlacklist("Sony", "D2206");
            addModelBlacklist("Sony", "D2243");

            result = jni_init(gContext, android.os.Build.VERSION.SDK_INT, getLibPath(), false);
            if (result) {
                enumSupportedCodecs();
                jni_setOMXBlacklist(gOMXBlacklist);
                gLibraryInited = true;
            }
        }
        return result;
    }

    public static void enableJavaVideoPlayer(boolean enable) {
        gIsJavaVideoPlayerEnabled = enable;
    }

    public static boolean isJavaVideoPlayerEnabled() {
        return gIsJavaVideoPlayerEnabled;
    }

    public static String getLibPath() {
        return gLibPath;
    }

    public static String getDataPath() {
        return gDataPath;
    }

    /**
     * Copies a raw resource to the given file path in 1 KB chunks. Returns true only after every
     * byte is written and the stream is closed. Any exception is printed and yields false, which
     * can leave a partial file behind.
     */
    public static boolean copyResourceFile(Context context, int resId, String fileName) {
        boolean result = false;
        try {
            Resources res = context.getResources();
            if (res != null) {
                InputStream is = res.openRawResource(resId);
                if (is != null) {
                    try {
                        FileOutputStream fos = new FileOutputStream(fileName);
                        if (fos != null) {
                            try {
                                int size;
                                byte[] buffer = new byte[1024];
                                // read returns -1 at end of stream; the > 0 test also stops on a
                                // zero-length read.
                                while ((size = is.read(buffer)) > 0) {
                                    fos.write(buffer, 0, size);
                                }
                                fos.close();
                                result = true;
                            } finally {
                                fos.close();
                            }
                        }
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getDisplayPixelFormat() {
        return gDisplayPixelFormat;
    }

    /**
     * Keeps the level locally because onEventHandler tests its bit 0 before logging, then passes
     * it to the engine.
     */
    protected static void jniSetLogLevel(int logLevel) {
        gLogLevel = logLevel;
        jni_setLogLevel(logLevel);
    }

    /**
     * The switch is consulted by onEventHandler; false silences logging for that id only, and the
     * event is still dispatched to the player.
     */
    public static void enableLogType(int logType, boolean enable) {
        synchronized (gLogTypes) {
            gLogTypes.put(logType, enable);
        }
    }

    /**
     * Reads a raw certificate resource as text in 1 KB chunks via Util.byteArray2String and hands
     * the text to the engine. If gContext is still null, the resulting exception is caught like a
     * read error. Whatever text was read so far, possibly none, is still sent.
     */
    public static void initHttps(int certResId) {
        StringBuffer result = new StringBuffer();
        try {
            Resources res = gContext.getResources();
            if (res != null) {
                InputStream is = res.openRawResource(certResId);
                if (is != null) {
                    int size;
                    byte[] buffer = new byte[1024];
                    while ((size = is.read(buffer)) > 0) {
                        result.append(Util.byteArray2String(buffer, size));
                    }
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jni_initHttps(result.toString());
    }

    /**
     * Uses the same reading scheme as initHttps on a license resource and sends the text with the
     * codec name; a failed read still sends partial or empty text.
     */
    public static void setCodecLicense(String codecName, int licResId) {
        StringBuffer result = new StringBuffer();
        try {
            Resources res = gContext.getResources();
            if (res != null) {
                InputStream is = res.openRawResource(licResId);
                if (is != null) {
                    int size;
                    byte[] buffer = new byte[1024];
                    while ((size = is.read(buffer)) > 0) {
                        result.append(Util.byteArray2String(buffer, size));
                    }
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jni_setCodecLicense(codecName, result.toString());
    }

    /**
     * Registers this object under the new native handle so the static callbacks can route to it.
     * The handle is the key for every instance getter and is later passed to closeContext.
     */
    protected long createContext() {
        long ctx = jni_create();
        synchronized (gContexts) {
            gContexts.put(ctx, this);
        }
        return ctx;
    }

    /**
     * Removes the mapping before closing the native context, so a callback that arrives during or
     * after the close finds no player and is dropped.
     */
    protected void closeContext(long ctx) {
        synchronized (gContexts) {
            gContexts.remove(ctx);
        }
        jni_close(ctx);
    }

    /**
     * Fills a two-element array from the engine and stores both values divided by 1000, e.g. 5000
     * and 125000 become 5 and 125; integer division drops remainders. The array starts zeroed, so
     * nothing written gives 0 and 0.
     */
    protected void getSeekRange(long ctx, DataType.SeekRange seekRange) {
        long[] range = new long[2];
        jni_getSeekRange(ctx, range);
        if (range != null && range.length == 2) {
            seekRange.setSeekRange(range[0] / 1000, range[1] / 1000);
        } else {
            seekRange.setSeekRange(0, 0);
        }
    }

    /**
     * Copies width then height from the engine's two-element array; since the array starts zeroed,
     * a call that writes nothing yields 0 x 0.
     */
    protected void getVideoSize(long ctx, DataType.VideoSize videoSize) {
        int[] size = new int[2];
        jni_getVideoSize(ctx, size);
        if (size != null && size.length == 2) {
            videoSize.setVideoSize(size[0], size[1]);
        } else {
            videoSize.setVideoSize(0, 0);
        }
    }

    /**
     * Each packed long holds the stream id in its high 32 bits and the bit rate in its low 32
     * bits, e.g. (3L << 32) | 800000 gives id 3 and 800000. The resolution label comes from
     * getSourceResolution by id and is null if absent. Entries pass through a HashMap keyed by id,
     * so a repeated id keeps its last entry and the list follows the map's iteration order, not
     * the engine's.
     */
    protected List<DataType.IdBitrate> getBitrates(long ctx) {
        Map<Integer, String> rates = getSourceResolution(ctx);
        Map<Integer, DataType.IdBitrate> bitrateMap = new HashMap<>();
        List<DataType.IdBitrate> bitrateList = new ArrayList<>();
        long[] rateList = jni_getBitrates(ctx);
        if (rateList != null && rateList.length > 0) {
            for (int i = 0; i < rateList.length; i++) {
                int id = (int) (rateList[i] >>> 32);
                // The int cast keeps the low 32 bits.
                int bps = (int) (rateList[i] >>> 0);
                String resolution = rates.get(id);
                DataType.IdBitrate idBitrate = new DataType.IdBitrate(id, bps, resolution);
                bitrateMap.put(id, idBitrate);
            }
        }
        for (Map.Entry<Integer, DataType.IdBitrate> idBitrate:bitrateMap.entrySet()) {
            bitrateList.add(idBitrate.getValue());
        }
        return bitrateList;
    }

    /**
     * Parses the engine's "|"-separated "id:label" list, e.g. "1:1280x720|2:1920x1080" maps 1 and
     * 2 to those labels. Keys go through Util.String2int, and a repeated key keeps its last label.
     */
    protected Map<Integer, String> getSourceResolution(long ctx) {
        Map<Integer, String> result = new HashMap<>();
        List<DataType.KeyValue> keyValues = Util.splitKeyValues(jni_getSourceResolution(ctx), "\\|", ":");
        for (DataType.KeyValue keyValue:keyValues) {
            int key = Util.String2int(keyValue.key);
            String value = keyValue.value;
            result.put(key, value);
        }
        return result;
    }

    /**
     * Parses "|"-separated "id:value" entries in engine order. The value splits at its first comma
     * into language and name, e.g. "2:eng,Main" gives id 2, "eng" and "Main", while "3:fra" gives
     * "fra" and an empty name. Repeated ids stay as separate entries.
     */
    protected List<DataType.IdLanguage> getAudioStreams(long ctx) {
        List<DataType.IdLanguage> result = new ArrayList<>();
        List<DataType.KeyValue> keyValues = Util.splitKeyValues(jni_getAudioStreams(ctx), "\\|", ":");
        for (DataType.KeyValue keyValue:keyValues) {
            int key = Util.String2int(keyValue.key);
            String lang = keyValue.value;
            String name = "";
            int sepPos = keyValue.value.indexOf(",");
            if (sepPos >= 0) {
                lang = keyValue.value.substring(0, sepPos);
                name = keyValue.value.substring(sepPos + 1);
            }
            DataType.IdLanguage idLanguage = new DataType.IdLanguage(key, lang, name);
            result.add(idLanguage);
        }
        return result;
    }

    /**
     * Same parsing as getAudioStreams, applied to the subtitle stream list.
     */
    protected List<DataType.IdLanguage> getSubtitleStreams(long ctx) {
        List<DataType.IdLanguage> result = new ArrayList<>();
        List<DataType.KeyValue> keyValues = Util.splitKeyValues(jni_getSubtitleStreams(ctx), "\\|", ":");
        for (DataType.KeyValue keyValue:keyValues) {
            int key = Util.String2int(keyValue.key);
            String lang = keyValue.value;
            String name = "";
            int sepPos = keyValue.value.indexOf(",");
            if (sepPos >= 0) {
                lang = keyValue.value.substring(0, sepPos);
                name = keyValue.value.substring(sepPos + 1);
            }
            DataType.IdLanguage idLanguage = new DataType.IdLanguage(key, lang, name);
            result.add(idLanguage);
        }
        return result;
    }

    /**
     * Pass-through to the engine's GIF writer; the returned handle is what gifAddFrame and
     * gifDestroy take.
     */
    public static long gifCreate(String fileName, int width, int height, int frameRate, int bppQuality, int palQuality) {
        return jni_gifCreate(fileName, width, height, frameRate, bppQuality, palQuality);
    }

    public static int gifAddFrame(long gifCtx, int[] data) {
        return jni_gifAddFrame(gifCtx, data);
    }

    public static void gifDestroy(long gifCtx) {
        jni_gifDestroy(gifCtx);
    }

    /**
     * Snapshot pass-through; the returned handle is what snapProcess, the two getters and
     * snapDestroy take.
     */
    public static long snapCreate(String fileName, long position, int maxWidth, int maxHeight) {
        return jni_snapCreate(fileName, position, maxWidth, maxHeight);
    }

    public static boolean snapProcess(long ctx) {
        return jni_snapProcess(ctx);
    }

    public static int[] snapGetRealWidthAndHeight(long ctx) {
        return jni_snapGetRealWidthAndHeight(ctx);
    }

    public static byte[] snapGetData(long ctx) {
        return jni_snapGetData(ctx);
    }

    public static void snapDestroy(long ctx) {
        jni_snapDestroy(ctx);
    }

    /**
     * Static entry point keyed by native handle. It turns the first length chars into text and
     * logs it as "0x%08X:text" when bit 0 of gLogLevel is set and the id isn't switched off, e.g.
     * id 0x1F logs "0x0000001F:...". The text is then split into ";"-separated "key=value" pairs
     * and forwarded to the registered player. An unknown handle drops the event after logging.
     */
    private static void onEventHandler(long ctx, int eventId, char[] eventData, int length) {
        String eventStr = Util.charArray2String(eventData, length);
        if ((gLogLevel & 1) == 1) {
            boolean isEnabled;
            synchronized (gLogTypes) {
                isEnabled = gLogTypes.containsKey(eventId) ? gLogTypes.get(eventId) : true;
            }
            if (isEnabled) {
                NLog.log(1, String.format("0x%08X:%s", eventId, eventStr));
            }
        }
        Object obj;
        synchronized (gContexts) {
            // The lookup holds the map lock, but the handler call below runs after it is released,
            // so other threads' lookups and registrations aren't held up by a slow handler.
            obj = gContexts.get(ctx);
        }
        if (obj != null) {
            ((LibNeuPlayer) obj).onEventHandler(eventId, Util.splitKeyValues(eventStr, ";", "="));
        }
    }
    
    /**
     * Forwards engine log text to NLog under the "CoreLibrary" tag at the engine's level.
     */
    private static void onLogPost(int logLevel, char[] logData, int length) {
        NLog.log("CoreLibrary", logLevel, Util.charArray2String(logData, length));
    }

    /**
     * This and the following sample and render dispatchers share one pattern: look up the handle
     * under the map lock, then forward the arguments unchanged. Callbacks for closed or unknown
     * handles are ignored.
     */
    private static void onVideoSampleHandler(long ctx, int type, int flags, long dts, long pts, int width, int height, boolean raw, byte[] data, int size, byte[] rawData, int rawSize) {
        Object obj;
        synchronized (gContexts) {
            obj = gContexts.get(ctx);
        }
        if (obj != null) {
            ((LibNeuPlayer) obj).onVideoSampleHandler(type, flags, dts, pts, width, height, raw, data, size, rawData, rawSize);
        }
    }

    private static void onAudioSampleHandler(long ctx, int type, int flags, long pts, byte[] data, int size, byte[] rawData, int rawSize) {
        Object obj;
        synchronized (gContexts) {
            obj = gContexts.get(ctx);
        }
        if (obj != null) {
            ((LibNeuPlayer) obj).onAudioSampleHandler(type, flags, pts, data, size, rawData, rawSize);
        }
    }

    private static void onVideoRenderHandler(long ctx, long pts, int width, int height, int bpp, int[] data) {
        Object obj;
        synchronized (gContexts) {
            obj = gContexts.get(ctx);
        }
        if (obj != null) {
            ((LibNeuPlayer) obj).onVideoRenderHandler(pts, width, height, bpp, data);
        }
    }

    private static void onAudioRenderHandler(long ctx, long pts, int channels, int sampleRate, byte[] data) {
        Object obj;
        synchronized (gContexts) {
            obj = gContexts.get(ctx);
        }
        if (obj != null) {
            ((LibNeuPlayer) obj).onAudioRenderHandler(pts, channels, sampleRate, data);
        }
    }

    private static void onSubtitleRenderHandler(long ctx, int codec, int flags, long beginDts, long endDts, int x, int y, int w, int h, byte[] data, int size) {
        Object obj;
        synchronized (gContexts) {
            obj = gContexts.get(ctx);
        }
        if (obj != null) {
            ((LibNeuPlayer) obj).onSubtitleRenderHandler(codec, flags, beginDts, endDts, x, y, w, h, data, size);
        }
    }

    /**
     * Implemented by each player; invoked only through the static dispatchers above, after the
     * handle lookup succeeds.
     */
    protected abstract void onEventHandler(int eventId, ArrayList<DataType.KeyValue> keyValues);
    protected abstract void onVideoSampleHandler(int type, int flags, long dts, long pts, int width, int height, boolean raw, byte[] data, int size, byte[] rawData, int rawSize);
    protected abstract void onAudioSampleHandler(int type, int flags, long pts, byte[] data, int size, byte[] rawData, int rawSize);
    protected abstract void onVideoRenderHandler(long pts, int width, int height, int bpp, int[] data);
    protected abstract void onAudioRenderHandler(long pts, int channels, int sampleRate, byte[] data);
    protected abstract void onSubtitleRenderHandler(int codec, int flags, long beginDts, long endDts, int x, int y, int w, int h, byte[] data, int size);

    /**
     * Native entry points; most take a context handle from jni_create, while the snap and gif
     * calls take their own handles.
     */
    private static native boolean       jni_init(Context context, int appVer, String res, boolean sw);
    protected static native void        jni_term();
    protected static native String      jni_getLibraryVersion(String baseVer);
    private static native void          jni_setLogLevel(int logLevel);
    private static native void          jni_setOMXBlacklist(String blackList);
    public static native void           putEnv(String name, String value);
    public static native byte[]         jni_getMediaInfo(String url);
    public static native String         jni_generateKeyData(String postData);
    public static native void           jni_scaleARGB(int srcW, int srcH, int[] srcData, int dstW, int dstH, int[] dstData);
    public static native void           jni_convertARGB2YUV(int width, int height, int[] argb, int border, byte[] yuv);
    public static native void           jni_convertRGBA2ARGB(int width, int height, byte[] rgba, int[] argb);
    private static native long          jni_create();
    private static native void          jni_close(long ctx);
    protected static native void        jni_destroy(long ctx);
    protected static native void            jni_setDefaultLanguage(long ctx, String audioLang, String subtitleLang);
    protected static native void            jni_setVideoSurface(long ctx, Surface surface);
    protected static native void            jni_setDataSource(long ctx, String url, int inputType);
    protected static native void            jni_setAudioFormat(long ctx, int sampleRate, int bitsPerSample, int bytesPerSample);
    protected static native void            jni_prepare(long ctx);
    protected static native void            jni_abortPrepare(long ctx);
    protected static native void            jni_removeHttpHeaders(long ctx);
    protected static native void            jni_setHttpHeader(long ctx, String name, String value);
    protected static native void            jni_setHttpTimeout(long ctx, int retries, int connTimeout, int readTimeout);
    protected static native void            jni_setHttpProxy(long ctx, int type, String host, String auth);
    protected static native void            jni_setCookieManager(long ctx, int id);
    protected static native void		    jni_releaseCookieManager(int id);
    protected static native void            jni_clearGlobalCookies();
    protected static native void            jni_initHttps(String certs);
    protected static native void            jni_setKeyRedirect(long ctx, String keyUrl, byte[] data);
    protected static native void            jni_setKeyData(long ctx, String type, String data);
    protected static native void            jni_setHandleRender(long ctx, boolean apply);
    protected static native void            jni_setDecodeMode(long ctx, int mode);
    protected static native void            jni_setBandwidthRange(long ctx, int minBandwidth, int maxBandwidth);
    protected static native void            jni_setDefaultBitrate(long ctx, int bitrate);
    protected static native void            jni_setSupportedCodecs(long ctx, String codecs);
    protected static native void            jni_setPreciseSeek(long ctx, boolean apply);
    protected static native void            jni_setVideoFirstFrameDisplayed(long ctx);
    protected static native void            jni_setCodecLicense(String name, String license);
    protected static native void            jni_setLicense(String license);
    protected static native void            jni_play(long ctx);
    protected static native void            jni_pause(long ctx);
    protected static native void            jni_stop(long ctx);
    protected static native boolean         jni_hasClosedCaption(long ctx);
    protected static native int             jni_closedCaptionChannel(long ctx);
    protected static native void            jni_selectClosedCaption(long ctx, int channel);
    protected static native boolean         jni_isMbr(long ctx);
    protected static native boolean         jni_isLive(long ctx);
    protected static native boolean         jni_isEnded(long ctx);
    protected static native int[]           jni_getDisplayFrame(long ctx, int[] data);
    protected static native long            jni_getPlayingPosition(long ctx);
    protected static native long            jni_getCurrentPosition(long ctx);
    protected static native long            jni_getDuration(long ctx);
    protected static native String          jni_getSubtitleStreams(long ctx);
    protected static native int             jni_getSubtitleStreamId(long ctx);
    protected static native String          jni_getAudioStreams(long ctx);
    protected static native int             jni_getAudioStreamId(long ctx);
    protected static native String          jni_getSourceResolution(long ctx);
    protected static native long[]          jni_getBitrates(long ctx);
    protected static native int             jni_getBitrateId(long ctx);
    protected static native String          jni_getThumbnailStreams(long ctx);
    protected static native int             jni_readPCMAudioSample(long ctx, byte[] data);
    protected static native void            jni_writePCMAudioSample(long ctx, byte[] data, int size, long duration, int sampleRate, int sampleSize, int endian, boolean sign, boolean vbr);
    protected static native boolean         jni_getMetadataInfoByTime(long ctx, int mode, int id, long pts, Object metadata);
    protected static native int             jni_readAudioSample(long ctx, int mode);
    protected static native int             jni_readVideoSample(long ctx, int mode);
    protected static native void            jni_getVideoSize(long ctx, int[] size);
    protected static native void            jni_getSeekRange(long ctx, long[] range);
    protected static native void            jni_updatePlayerPosition(long ctx, long playingPosition, long cachedPeekDuration);
    protected static native void            jni_getPlayerInfo(long ctx, Object data);
    protected static native void            jni_seekTo(long ctx, long position);
    protected static native void            jni_switchAudioStream(long ctx, int id);
    protected static native void            jni_switchSubtitleStream(long ctx, int id);
    protected static native void            jni_switchBitrate(long ctx, int id);
    protected static native void            jni_addSubtitleStream(long ctx, String url, String language, String label);
    protected static native long		    jni_snapCreate(String fileName, long seconds, int maxWidth, int maxHeight);
    protected static native boolean         jni_snapProcess(long snapCtx);
    protected static native int[]           jni_snapGetRealWidthAndHeight(long snapCtx);
    protected static native byte[]          jni_snapGetData(long snapCtx);
    protected static native void 	        jni_snapDestroy(long snapCtx);
    protected static native long 	        jni_gifCreate(String fileName, int w, int h, int fps, int bppQ, int palQ);
    protected static native int 	        jni_gifAddFrame(long gifCtx, int[] data);
    protected static native void 	        jni_gifDestroy(long gifCtx);
    protected static native void 	        jni_test(int logLevel, String testString);
}
