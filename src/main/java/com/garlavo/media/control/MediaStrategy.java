/*
 * Holds a player's preferred decoder, the hardware decoder SDK range and a software bandwidth
 * threshold as four public ints, seeded from MediaControl defaults. fromString splits
 * comma-separated text into key:value statements and hands each value to a parse method, which
 * keeps the current field when the text is not recognised or not an integer. from copies all four
 * fields, and clone and clean are built on it. toString prints the same keys, clamping
 * out-of-range numbers in the text only.
 */
package com.garlavo.media.control;

/**
 * A class to describe the decoder selection strategy of the player.
 *
 * @hide
 */
@SuppressWarnings("unused")
public class MediaStrategy implements Cloneable
{
    /**
     * clean copies from this shared instance, so it must stay unmodified for clean to restore the
     * constructor defaults.
     */
    private static final MediaStrategy defaults = new MediaStrategy();

    public int preferredDecoder;

    public int minHardwareDecoderSDK;

    public int maxHardwareDecoderSDK;

    /**
     * The bandwidth threshold related to the software decoder.
     */
    public int softwareBandwidthThreshold;

    public MediaStrategy()
    {
        preferredDecoder = MediaControl.DECODER_UNSPECIFIED;
        minHardwareDecoderSDK = MediaControl.DEFAULT_MIN_HARDWARE_DECODER_SDK;
        maxHardwareDecoderSDK = MediaControl.DEFAULT_MAX_HARDWARE_DECODER_SDK;
        softwareBandwidthThreshold = MediaControl.DEFAULT_SOFTWARE_BANDWIDTH_THRESHOLD;
    }

    /**
     * Equality covers all four fields, and any object that is not a MediaStrategy, null included,
     * compares unequal.
     */
    @Override
    public boolean equals(final Object o)
    {
        boolean isEqualTo = false;
        if (o instanceof MediaStrategy)
        {
            final MediaStrategy strategy = (MediaStrategy) o;
            isEqualTo = preferredDecoder == strategy.preferredDecoder &&
                    minHardwareDecoderSDK == strategy.minHardwareDecoderSDK &&
                    maxHardwareDecoderSDK == strategy.maxHardwareDecoderSDK &&
                    softwareBandwidthThreshold == strategy.softwareBandwidthThreshold;
        }
        return isEqualTo;
    }

    /**
     * Built through the constructor and from rather than super.clone, so no
     * CloneNotSupportedException can arise, and the copy shares no state because every field is a
     * primitive.
     */
    @Override
    public MediaStrategy clone()
    {
        MediaStrategy clone = new MediaStrategy();
        clone.from(this);
        return clone;
    }

    /**
     * Resets all four fields to the constructor defaults.
     */
    public void clean()
    {
        from(defaults);
    }

    /**
     * A null source throws NullPointerException. A new field must be added here, in equals and in
     * toString together, or copies and comparisons will silently skip it.
     */
    public void from(final MediaStrategy source)
    {
        preferredDecoder = source.preferredDecoder;
        minHardwareDecoderSDK = source.minHardwareDecoderSDK;
        maxHardwareDecoderSDK = source.maxHardwareDecoderSDK;
        softwareBandwidthThreshold = source.softwareBandwidthThreshold;
    }

    /**
     * Parses a comma separated list of {@code key:value} statements.
     * <p>
     * Keys (case insensitive):
     * <ul>
     * <li>{@code decoder}: {@code native_hardware} (alias {@code hard}), {@code garlavo_hardware} (alias {@code nlhard}),
     * {@code garlavo_software} (alias {@code nlsoft}), {@code unspecified} (alias {@code auto})</li>
     * <li>{@code minSDK} (alias {@code sdk}): an integer</li>
     * <li>{@code maxSDK}: an integer</li>
     * <li>{@code softBandwidth} (alias {@code bitrateCap}): an integer</li>
     * </ul>
     * Malformed statements, unknown keys and unparsable values are ignored.
     * <p>
     * Example: <code>decoder:native_hardware,minSDK:12,maxSDK:26</code>
     */
    public void fromString(String strategy)
    {
        // Null or blank input leaves every field unchanged.
        if (null == strategy) return;
        strategy = strategy.trim();
        if (0 == strategy.length()) return;

        // For example, "decoder:hard, minSDK:21" yields two statements, which are trimmed one at a
        // time below.
        final String[] statements = strategy.split(",");
        for (String statement : statements)
        {
            if (null == statement) continue;
            statement = statement.trim();
            if (0 == statement.length()) continue;

            final int index = statement.indexOf(':');
            // A statement needs a colon that is not its last character, so "decoder" and "minSDK:"
            // are skipped. The first colon splits the statement, so "a:b:c" gives key "a" and
            // value "b:c".
            if (-1 == index || index == statement.length() - 1) continue;

            final String key = statement.substring(0, index).trim();
            if (0 == key.length()) continue;

            final String value = statement.substring(index + 1).trim();
            if (0 == value.length()) continue;

            // Keys match ignoring case and unknown keys do nothing. Statements apply in order, so
            // "sdk:16,minSDK:21" leaves minHardwareDecoderSDK at 21.
            if ("decoder".equalsIgnoreCase(key))
                parseDecoder(value);
            else if ("sdk".equalsIgnoreCase(key) ||
                    "minSDK".equalsIgnoreCase(key))
                parseMinHardwareDecoderSDK(value);
            else if ("maxSDK".equalsIgnoreCase(key))
                parseMaxHardwareDecoderSDK(value);
            else if ("softBandwidth".equalsIgnoreCase(key) ||
                    "bitrateCap".equalsIgnoreCase(key))
                parseSoftwareBandwidthThreshold(value);
        }
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        toString(sb);
        return sb.toString();
    }

    /**
     * @hide
     *
     */
    public void toString(StringBuffer sb)
    {
        // Clamping affects the printed text only: a minHardwareDecoderSDK of -5 prints as 0, and a
        // threshold of -7 prints as -1, while the fields keep -5 and -7.
        sb.append("decoder: ").append(decoderName(preferredDecoder));
        sb.append(", minSDK: ").append(clampSdk(minHardwareDecoderSDK));
        sb.append(", maxSDK: ").append(clampSdk(maxHardwareDecoderSDK));
        sb.append(", softBandwidth: ").append(clampBandwidth(softwareBandwidthThreshold));
    }

    public void parseDecoder(String decoder)
    {
        preferredDecoder = parseDecoderId(decoder, preferredDecoder);
    }

    /**
     * Each name and its alias map to the same MediaControl constant, ignoring case. Null or
     * unknown text matches nothing and returns defaultIfError, so parseDecoder keeps the current
     * decoder.
     */
    private static int parseDecoderId(String decoder, int defaultIfError)
    {
        final int parsed;
        if ("native_hardware".equalsIgnoreCase(decoder))
            parsed = MediaControl.DECODER_NATIVE_HARDWARE;
        else if ("hard".equalsIgnoreCase(decoder))
            parsed = MediaControl.DECODER_NATIVE_HARDWARE;
        else if ("garlavo_hardware".equalsIgnoreCase(decoder))
            parsed = MediaControl.DECODER_GARLAVO_HARDWARE;
        else if ("nlhard".equalsIgnoreCase(decoder))
            parsed = MediaControl.DECODER_GARLAVO_HARDWARE;
        else if ("garlavo_software".equalsIgnoreCase(decoder))
            parsed = MediaControl.DECODER_GARLAVO_SOFTWARE;
        else if ("nlsoft".equalsIgnoreCase(decoder))
            parsed = MediaControl.DECODER_GARLAVO_SOFTWARE;
        else if ("unspecified".equalsIgnoreCase(decoder))
            parsed = MediaControl.DECODER_UNSPECIFIED;
        else if ("auto".equalsIgnoreCase(decoder))
            parsed = MediaControl.DECODER_UNSPECIFIED;
        else parsed = defaultIfError;
        return parsed;
    }

    /**
     * Any id other than the three named decoders prints as "unspecified", the same text as
     * DECODER_UNSPECIFIED.
     */
    private static String decoderName(final int decoderId)
    {
        final String name;
        switch (decoderId)
        {
            case MediaControl.DECODER_NATIVE_HARDWARE:
                name = "native_hardware";
                break;
            case MediaControl.DECODER_GARLAVO_HARDWARE:
                name = "garlavo_hardware";
                break;
            case MediaControl.DECODER_GARLAVO_SOFTWARE:
                name = "garlavo_software";
                break;
            default:
                name = "unspecified";
                break;
        }
        return name;
    }

    public void parseMinHardwareDecoderSDK(String sdk)
    {
        minHardwareDecoderSDK = parseSdkValue(sdk, minHardwareDecoderSDK);
    }

    public void parseMaxHardwareDecoderSDK(String sdk)
    {
        maxHardwareDecoderSDK = parseSdkValue(sdk, maxHardwareDecoderSDK);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, non-numeric text or values outside
     * int range, such as "9999999999", and the previous value is then returned. A leading sign is
     * accepted, so "-3" parses to -3.
     */
    private static int parseSdkValue(final String valueString, final int defaultIfError)
    {
        final int parsed;
        try
        {
            parsed = Integer.parseInt(valueString);
        }
        catch (NumberFormatException e)
        {
            return defaultIfError;
        }
        return parsed;
    }

    private static int clampSdk(final int sdk)
    {
        return Math.max(sdk, 0);
    }

    public void parseSoftwareBandwidthThreshold(final String bandwidth)
    {
        softwareBandwidthThreshold = parseBandwidthValue(bandwidth, softwareBandwidthThreshold);
    }

    /**
     * Uses the same parsing rule as the SDK values. Negative numbers are stored as given, and only
     * toString clamps them.
     */
    private static int parseBandwidthValue(final String valueString, final int defaultIfError)
    {
        final int parsed;
        try
        {
            parsed = Integer.parseInt(valueString);
        }
        catch (NumberFormatException e)
        {
            return defaultIfError;
        }
        return parsed;
    }

    private static int clampBandwidth(final int bandwidth)
    {
        return Math.max(bandwidth, -1);
    }
}
