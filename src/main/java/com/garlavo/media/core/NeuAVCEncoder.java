/*
 * Wraps a NeuCodec configured as an AVC video encoder: call setConfig before start, then write
 * frames and read encoded samples. stop releases the codec so a later start builds a fresh one.
 */
package com.garlavo.media.core;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

@TargetApi(16)
public class NeuAVCEncoder {
    private NeuCodec    mCodec = null;
    private DataType.AVCConfig
                        mConfig = new DataType.AVCConfig();

    public NeuAVCEncoder() {
        // Defaults to planar YUV 4:2:0; setConfig replaces the whole config object, including this
        // color format.
        mConfig.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    public void setConfig(DataType.AVCConfig config) {
        mConfig = config;
    }

    /**
     * Builds the format from width, height, bit rate, frame rate, color format and key-frame
     * interval, then returns the codec's start result.
     */
    public boolean start() {
        mCodec = new NeuCodec(true, MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mConfig.width, mConfig.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mConfig.bitRate);
        format.setFloat(MediaFormat.KEY_FRAME_RATE, mConfig.frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mConfig.colorFormat);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mConfig.keyInterval);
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
