package com.garlavo.media.core.drm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * DRM initialisation data (PSSH) of a stream, per DRM scheme.
 */
public abstract class DrmInitData {

    /**
     * The init data for one scheme, or null when the stream has none for it.
     */
    public abstract SchemeInitData get(UUID schemeUuid);

    /**
     * Init data kept per scheme UUID.
     */
    public static final class Mapped extends DrmInitData {

        private final Map<UUID, SchemeInitData> schemeData = new HashMap<>();

        @Override
        public SchemeInitData get(UUID schemeUuid) {
            return schemeData.get(schemeUuid);
        }

        public void put(UUID schemeUuid, SchemeInitData initData) {
            schemeData.put(schemeUuid, initData);
        }
    }

    public static final class SchemeInitData {
        public final String mimeType;
        public final byte[] data;

        public SchemeInitData(String mimeType, byte[] data) {
            if (mimeType == null || data == null) {
                throw new NullPointerException("Mime type and data cannot be null.");
            }
            this.mimeType = mimeType;
            this.data = data;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SchemeInitData)) {
                return false;
            }
            SchemeInitData other = (SchemeInitData) obj;
            return mimeType.equals(other.mimeType) && Arrays.equals(data, other.data);
        }

        @Override
        public int hashCode() {
            return mimeType.hashCode() * 31 + Arrays.hashCode(data);
        }
    }
}
