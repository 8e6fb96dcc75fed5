package com.garlavo.media.core;

import java.io.Serializable;

/**
 * Plain value types shared by the player core, the controllers and the codecs.
 */
public final class DataType {

    private DataType() {
    }

    /**
     * Which decoder path a NeuPlayer uses. Every local type plays through android.media.MediaPlayer;
     * the type is kept so callers can tell how the player was asked for.
     */
    public enum PlayerType {
        Native,
        GarlaVoAuto,
        GarlaVoSoftware,
        Remote
    }

    /**
     * One entry of a "key=value" or "key:value" list.
     */
    public static class KeyValue {
        public String key;
        public String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * A stream variant: id, bits per second and an optional "WxH" resolution. alias is a display
     * name that selectors may fill in.
     */
    public static class IdBitrate {
        public final int id;
        public final int bitrate;
        public final String resolution;
        public String alias;

        public IdBitrate(int id, int bitrate, String resolution) {
            this.id = id;
            this.bitrate = bitrate;
            this.resolution = resolution;
        }

        @Override
        public String toString() {
            return "IdBitrate{id=" + id + ", bitrate=" + bitrate + ", resolution=" + resolution + "}";
        }
    }

    /**
     * An audio or subtitle track: id, language code and display name.
     */
    public static class IdLanguage {
        public final int id;
        public final String language;
        public final String name;

        public IdLanguage(int id, String language, String name) {
            this.id = id;
            this.language = language;
            this.name = name;
        }

        @Override
        public String toString() {
            return "IdLanguage{id=" + id + ", language=" + language + ", name=" + name + "}";
        }
    }

    /**
     * The seekable window in milliseconds.
     */
    public static class SeekRange {
        public long start;
        public long end;

        public void setSeekRange(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    public static class VideoSize {
        public int width;
        public int height;

        public void setVideoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Keys of an offline download: the RSA pair, the device key and the content key that the key
     * file service hands back. Serialized with MediaEncryption, so only String fields.
     */
    public static class KeyData implements Serializable {
        private static final long serialVersionUID = 5361284490275836391L;

        public String publicKey;
        public String privateKey;
        public String deviceKey;
        public String decryptKey;
    }

    /**
     * Runtime figures of the current player.
     */
    public static class PlayerInfo {
        /** Download speed in kbps. */
        public int downloadSpeed;
        /** "cdn,bytes;cdn,bytes", as MediaUtil.parseMultiCDNBytes reads it. */
        public String multiCDNBytes;
        public long bytesLoaded;
        public int bitrate;
        public int videoWidth;
        public int videoHeight;
        public long position;
        public long duration;
        public String dataSource;

        @Override
        public String toString() {
            return "source: " + dataSource + "\nposition: " + position + " / " + duration
                    + "\nvideo: " + videoWidth + " * " + videoHeight + "\nbitrate: " + bitrate
                    + "\ndownload speed: " + downloadSpeed + " kbps\nbytes loaded: " + bytesLoaded
                    + "\ncdn bytes: " + multiCDNBytes;
        }
    }

    /**
     * Download failures counted by kind.
     */
    public static class DownloadError {
        public int m3u8Count;
        public int tsCount;
        public int keyCount;
        public String description;
    }

    /**
     * One encoded output sample of NeuCodec.
     */
    public static class MediaSample {
        public byte[] buffer;
        public int size;
        public int flags;
        public long timestamp;
        public boolean isCodecConfig;
        public boolean isKey;
    }

    /**
     * One demuxed input sample of a decoder. Encrypted samples carry their crypto info in
     * metaData.
     */
    public static class StreamSample {
        public byte[] data;
        public int size;
        public long dts;
        public long pts;
        public boolean isEncrypted;
        public byte[] metaData;
        public int metaSize;
    }

    public static class AudioConfig {
        public int sampleRateInHz = 44100;
        public int channelCount = 2;
        public int bitsPerSample = 16;
    }

    /**
     * Decoded PCM; data must be allocated with exactly the decoded size.
     */
    public static class AudioRawSample {
        public final AudioConfig config = new AudioConfig();
        public byte[] data;
        public long dts;
    }

    public static class AACConfig {
        public int sampleRate = 44100;
        public int channels = 2;
        public int bitRate = 64000;
    }

    public static class AVCConfig {
        public int width = 640;
        public int height = 360;
        public int bitRate = 800000;
        public float frameRate = 30f;
        public int colorFormat;
        public int keyInterval = 1;
    }
}
