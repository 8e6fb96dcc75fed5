package com.garlavo.media.control;

/**
 * The last error a player reported: its codes and message.
 */
public class MediaError {

    public int what;

    public int extra;

    public String message;

    /**
     * Writes "Media error (what, extra): message" into the buffer and returns it.
     */
    public StringBuffer append(StringBuffer buffer) {
        buffer.append("Media error (").append(what).append(", ").append(extra).append(')');
        if (message != null) {
            buffer.append(": ").append(message);
        }
        return buffer;
    }

    @Override
    public String toString() {
        return append(new StringBuffer()).toString();
    }
}
