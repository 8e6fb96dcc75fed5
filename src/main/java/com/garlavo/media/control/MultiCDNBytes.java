package com.garlavo.media.control;

/**
 * Bytes loaded from one CDN (host) in the current session.
 */
public class MultiCDNBytes {

    public final String cdnName;

    public final long bytesLoaded;

    public MultiCDNBytes(String cdnName, long bytesLoaded) {
        this.cdnName = cdnName;
        this.bytesLoaded = bytesLoaded;
    }

    @Override
    public String toString() {
        return cdnName + "," + bytesLoaded;
    }
}
