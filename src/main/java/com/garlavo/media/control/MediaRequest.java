package com.garlavo.media.control;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A class that completely describes a media request.
 *
 * Information of player framework reads through a {@link MediaRequest} object.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MediaRequest implements Serializable
{
    // Fixed so previously serialized requests still deserialize. Changing it makes those stored
    // instances unreadable.
    private static final long serialVersionUID = 3890759293564429196L;

    public static final int DATA_SOURCE_TYPE_UNKNOWN = 0;

    /**
     * A data source type describes the source is a normal media object with a specified duration.
     */
    public static final int DATA_SOURCE_TYPE_ARCHIVE = 1;

    /**
     * A data source type describes the source is a live stream.
     */
    public static final int DATA_SOURCE_TYPE_LIVE = 2;

    /**
     * A data source type notifies player to decode a file downloaded video.
     */
    public static final int DATA_SOURCE_TYPE_OFFLINE_MP4 = 3;

    public static final String CONTENT_TYPE_M3U8 = "application/x-mpegURL";
    public static final String CONTENT_TYPE_MP4 = "video/mp4";

    private String dataSource;
    private int dataSourceType;
    // A boxed Long, so null means no seek was requested.
    private Long seekWhenPrepared;
    private boolean advertisementEnabled;
    private MediaEncryption mediaEncryption;
    private String contentType;
    // Every value put here must be serializable, or serializing the request throws
    // NotSerializableException.
    private HashMap<String, Object> params;

    public MediaRequest()
    {
        this(null);
    }

    public MediaRequest(String dataSource)
    {
        this(dataSource, DATA_SOURCE_TYPE_UNKNOWN);
    }

    public MediaRequest(String dataSource, int dataSourceType)
    {
        this.dataSource = dataSource;
        this.dataSourceType = dataSourceType;
        // Every constructor chains here, so advertisements start enabled.
        advertisementEnabled = true;
    }

    public MediaRequest setDataSource(String dataSource)
    {
        this.dataSource = dataSource;
        return this;
    }

    public String getDataSource()
    {
        // Only the offline type gets the prefix, and the stored field stays unprefixed, so
        // toString prints the raw value. A null source of this type yields the prefix followed by
        // "null".
        if (DATA_SOURCE_TYPE_OFFLINE_MP4 == dataSourceType) return "GarlaVoOfflineMp4:" + dataSource;
        else return dataSource;
    }

    public MediaRequest setDataSourceType(int dataSourceType)
    {
        this.dataSourceType = dataSourceType;
        return this;
    }

    public int getDataSourceType()
    {
        return dataSourceType;
    }

    public void setMediaEncryption(MediaEncryption mediaEncryption)
    {
        this.mediaEncryption = mediaEncryption;
    }

    public MediaEncryption getMediaEncryption()
    {
        return mediaEncryption;
    }

    public MediaRequest setSeekWhenPrepared(Long seekWhenPrepared)
    {
        this.seekWhenPrepared = seekWhenPrepared;
        return this;
    }

    public Long getSeekWhenPrepared()
    {
        return seekWhenPrepared;
    }

    public MediaRequest setAdvertisementEnabled(boolean advertisementEnabled)
    {
        this.advertisementEnabled = advertisementEnabled;
        return this;
    }

    public boolean isAdvertisementEnabled()
    {
        return advertisementEnabled;
    }

    public MediaRequest setContentType(String contentType)
    {
        if (contentType != null)
        {
            // Blank or whitespace-only input is stored as null, so getContentType never returns an
            // empty string.
            contentType = contentType.trim();
            if (contentType.length() == 0) contentType = null;
        }
        this.contentType = contentType;
        return this;
    }

    public String getContentType()
    {
        return contentType;
    }

    /**
     * Mark this stream as an m3u8 stream.
     *
     * @param isM3u8DataSource ignored; the content type is always set to {@link #CONTENT_TYPE_M3U8}.
     *
     * @deprecated Use {@link #setContentType} and specify a {@link #CONTENT_TYPE_M3U8} content type.
     */
    @Deprecated
    public MediaRequest setM3u8DataSource(Boolean isM3u8DataSource)
    {
        setContentType(CONTENT_TYPE_M3U8);
        return this;
    }

    /**
     * @return true if this stream is marked as a m3u8 stream.
     *
     * @deprecated Check if {@link #getContentType()} returns {@link #CONTENT_TYPE_M3U8}.
     */
    @Deprecated
    public boolean isM3u8DataSource()
    {
        // The match is exact and case sensitive, so a content type differing only in letter case
        // is not treated as m3u8.
        return CONTENT_TYPE_M3U8.equals(contentType);
    }

    /**
     * DRM is not supported in this library; only logs an error.
     */
    public void setDRMLicense(String licenseServerUrl, String actionToken)
    {
        // Both arguments are discarded; nothing is stored.
        warnDrmUnsupported();
    }

    public String getDRMLicenseServer()
    {
        warnDrmUnsupported();
        return null;
    }

    public String getDRMToken()
    {
        warnDrmUnsupported();
        return null;
    }

    private void warnDrmUnsupported()
    {
        MediaLog.e("MediaRequest", "DO NOT support DRM, please use NLMediaPlayer 5.x version.");
    }

    /**
     * Associate a custom parameter with this request
     *
     * @param key   the name.
     * @param value the value of the parameter, usually a string.
     *
     * @return this request itself.
     */
    public MediaRequest putParam(String key, Object value)
    {
        getParams().put(key, value);
        return this;
    }

    public Object getParam(String key)
    {
        return null == params ? null : params.get(key);
    }

    public Map<String, Object> getParams()
    {
        // The map is created on first use and returned live, so changes made through it change
        // this request. getParam never creates it.
        if (null == params) params = new HashMap<>();
        return params;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        toString(sb, null);
        return sb.toString();
    }

    /**
     * @hide
     *
     */
    public void toString(StringBuffer sb, String indent)
    {
        if (null != indent) sb.append(indent);
        sb.append("uri: '").append(dataSource).append("'\n");

        if (null != indent) sb.append(indent);
        sb.append("type: '");
        switch (dataSourceType)
        {
            case DATA_SOURCE_TYPE_ARCHIVE:
                sb.append("normal");
                break;
            case DATA_SOURCE_TYPE_LIVE:
                sb.append("live");
                break;
            // The offline MP4 and unknown types both print as unknown.
            default:
                sb.append("unknown");
                break;
        }
        sb.append("'\n");

        if (null != indent) sb.append(indent);
        sb.append("content type: '").append(null == contentType ? "unspecified" : contentType).append("'\n");

        if (null != indent) sb.append(indent);
        sb.append("parameters: {");
        if (null != params && !params.isEmpty())
        {
            final String extraIndent;
            if (null == indent)
            {
                extraIndent = "\n";
            }
            else
            {
                // Entries get the indent twice over. For example, an indent of two spaces gives
                // four. With a null indent, entries start at column zero.
                extraIndent = "\n" + indent + indent;
            }
            // HashMap iteration order is unspecified, so parameter order in the output can vary.
            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                sb.append(extraIndent).append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        sb.append("}");
    }
}
