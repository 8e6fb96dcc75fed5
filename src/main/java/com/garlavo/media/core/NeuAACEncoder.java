/*
 * Wraps a NeuCodec configured as an AAC audio encoder: call setConfig before start, then write
 * input and read encoded samples. stop releases the codec so a later start builds a fresh one.
 */
package com.garlavo.media.core;

import android.annotation.TargetApi;
import android.media.MediaFormat;

@TargetApi(16)
public class NeuAACEncoder {
    private NeuCodec    mCodec = null;
    private DataType.AACConfig
                        mConfig = new DataType.AACConfig();

    public void setConfig(DataType.AACConfig config) {
        mConfig = config;
    }

    public boolean start() {
        // Each start creates a new encoder from the current config's sample rate, channel count
        // and bit rate.
        mCodec = new NeuCodec(true, MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mConfig.sampleRate, mConfig.channels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mConfig.bitRate);
        mCodec.configure(format);
        return mCodec.start();
    }

    public void stop() {
        if (mCodec != null) {
            mCodec.stop();
            mCodec = null;
        }
    }

    /**
     * Valid only between start and stop, while mCodec is set.
     */
    public int write(long timeUS, byte[] data) {
        return mCodec.write(timeUS, data);
    }

    public DataType.MediaSample read(DataType.MediaSample sample) {
        return mCodec.read(sample);
    }

    public MediaFormat getOutputFormat() {
        return mCodec.getOutputFormat();
    }
}
