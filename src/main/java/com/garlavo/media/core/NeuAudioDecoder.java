/*
 * Decodes AAC audio one sample at a time with Android MediaCodec and hands the decoded PCM to a
 * listener. The codec is created on the first write from the extra data given as csd-0, with a
 * MediaCrypto when a DRM session manager is set. Each write queues one compressed sample and
 * appends its dts to a queue. Each read takes at most one output buffer, pairs it with the oldest
 * queued dts, and pushes it through the listener. flush queues end of stream and then reads until
 * nothing more comes back, and stop releases the codec so that the next write builds a new one.
 */
package com.garlavo.media.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.garlavo.media.core.drm.StreamingDrmSessionManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Jelly Bean is the API level that added the MediaCodec calls used below.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NeuAudioDecoder {
    public final static String TAG = "NeuAudioDecoder";

    /**
     * Callbacks run on whichever thread calls write, read or flush. The array in the sample
     * returned by the alloc callback sets how many bytes read copies out of the output buffer.
     */
    public interface OnNeuAudioDecoderListener {
        DataType.AudioRawSample onNeuAudioDecoderAllocSample(int size);

        void onNeuAudioDecoderPushSample(DataType.AudioRawSample sample);

        void onNeuAudioDecoderOutputFormatChanged(int channelCount, int bitsPerSample, int sampleRate);

        void onError(int errCode, String errDesc);

        void onException(Exception e);
    }

    private MediaCodec mCodec = null;
    private StreamingDrmSessionManager mDrmSessionManager = null;
    private MediaCodec.BufferInfo mOutputBufferInfo = null;
    private MediaFormat mMediaFormat = null;
    private ByteBuffer[] mInputBuffers = null, mOutputBuffers = null;
    /**
     * -1 means no buffer index is currently held from the codec.
     */
    private int mInputIndex = -1, mOutputIndex = -1;
    /**
     * Used as csd-0, so write returns -1 until this has been set.
     */
    private ByteBuffer mExtraData = null;

    private OnNeuAudioDecoderListener mNeuAudioDecoderListener = null;

    /**
     * These defaults build the codec's input format. Channel count and sample rate are replaced
     * when the output format changes, while bits per sample stays 16 because nothing in this class
     * updates it.
     */
    private int mChannelCount = 2;
    private int mBitsPerSample = 16;
    private int mSampleRate = 44100;

    /**
     * A FIFO of dts values, one per queued data sample, given to output buffers in the order they
     * arrive.
     */
    private Vector<Long> mSampleDts;

    public NeuAudioDecoder() {
        mSampleDts = new Vector<>();
    }

    public void setDrmSessionMgr(StreamingDrmSessionManager drmSessionMgr) {
        mDrmSessionManager = drmSessionMgr;
    }

    public void setAudioDecoderListener(OnNeuAudioDecoderListener listener) {
        mNeuAudioDecoderListener = listener;
    }

    /**
     * A null argument is ignored, so any earlier extra data is kept.
     */
    public void setExtraData(ByteBuffer extraData) {
        if (extraData != null) {
            mExtraData = extraData;
        }
    }

    /**
     * Does nothing, because the codec is created on demand by write.
     */
    public boolean start() {
        return true;
    }

    /**
     * release still runs if stop throws. Clearing the dts queue keeps old timestamps off the first
     * outputs of the next codec, which write creates because mCodec is now null.
     */
    public void stop() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (Exception e) {
            } finally {
                try {
                    mCodec.release();
                } catch (Exception e) {
                } finally {
                    mCodec = null;
                    mSampleDts.clear();
                }
            }
        }
    }

    /** Hands back the input buffer of a sample that could not be queued, and drops its dts. */
    private void dropFailedInput(long pts) {
        // This relies on being called right after write appended this sample's dts, so the last
        // entry is the one to drop.
        mSampleDts.removeElementAt(mSampleDts.size() - 1);
        try {
            // Queuing zero bytes hands the dequeued buffer back to the codec so the index is not
            // lost.
            mCodec.queueInputBuffer(mInputIndex, 0, 0, pts, 0);
        } catch (Exception ignored) {
        }
        mInputIndex = -1;
    }

    /**
     * Returns the input buffer index used, or -1 when the codec cannot be created, no input
     * buffer frees up within 1000 µs, or the sample cannot be queued. A null sample, or one with
     * no data or size 0, queues end of stream instead of data.
     */
    public int write(DataType.StreamSample streamSample) {
        int ret = -1;

        if (!maybeInitMediaCodec()) {
            return ret;
        }

        // Waits up to 1000 µs, and a negative result means no buffer is free.
        mInputIndex = dequeueInputBuffer();
        if (mInputIndex >= 0) {
            if (streamSample != null) {
                // The dts is recorded before queuing, and a failed queue removes it again through
                // dropFailedInput.
                mSampleDts.add(streamSample.dts);

                // Sample data starts after a 7-byte header which is not passed to the codec
                if (!streamSample.isEncrypted) {
                    if (streamSample.data != null && streamSample.size > 0) {
                        try {
                            ByteBuffer input = mCodec.getInputBuffers()[mInputIndex];
                            input.clear();
                            // Copies size − 7 bytes starting at offset 7, so a size of 200 copies
                            // 193. For a size of 5 the length is −2, put throws, and the catch
                            // drops the input.
                            input.put(streamSample.data, 7, streamSample.size - 7);

                            mCodec.queueInputBuffer(mInputIndex, 0, streamSample.size - 7, streamSample.pts, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mNeuAudioDecoderListener != null) {
                                mNeuAudioDecoderListener.onException(e);
                            }
                            dropFailedInput(streamSample.pts);
                        }
                    } else {
                        mCodec.queueInputBuffer(mInputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                } else {
                    if (streamSample.data != null && streamSample.size > 0) {
                        try {
                            MediaCodec.CryptoInfo cryptoInfo = null;
                            if (streamSample.isEncrypted) {
                                // Builds a CryptoInfo from the sample's metadata that describes
                                // the protected byte ranges.
                                cryptoInfo = CryptoInfoHelper.parseCryptoInfo(streamSample.metaData, streamSample.metaSize, 0);
                            }
                            // Uses the array cached at init or at the last output-buffers-changed
                            // event.
                            ByteBuffer data = mInputBuffers[mInputIndex];
                            data.clear();
                            data.put(streamSample.data, 7, streamSample.size - 7);

                            if (streamSample.isEncrypted) {
                                if (cryptoInfo != null) {
                                    mCodec.queueSecureInputBuffer(mInputIndex, 0, cryptoInfo, streamSample.pts, 0);
                                } else {
                                    NLog.e(TAG, "NeuVideoDecoder, No CryptoInfo in Sample");
                                    // Without crypto info, the buffer is queued as end of stream
                                    // instead of as data.
                                    mCodec.queueSecureInputBuffer(mInputIndex, 0, null, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                }
                            } else {
                                mCodec.queueInputBuffer(mInputIndex, 0, streamSample.size - 7, streamSample.pts, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mNeuAudioDecoderListener != null) {
                                mNeuAudioDecoderListener.onException(e);
                            }
                            dropFailedInput(streamSample.pts);
                        }
                    } else {
                        mCodec.queueInputBuffer(mInputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            } else {
                // A null sample means end of stream. The secure call is used when a DRM manager is
                // set because the codec was then configured with a crypto object.
                if (mDrmSessionManager != null) {
                    mCodec.queueSecureInputBuffer(mInputIndex, 0, null, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mCodec.queueInputBuffer(mInputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }
            // After a failed queue, dropFailedInput has reset mInputIndex to -1, so the caller
            // gets -1.
            ret = mInputIndex;
        }

        return ret;
    }

    /**
     * Returns true after a format change, a buffers change, or one delivered output buffer. It
     * returns false when there is no codec, nothing is ready within 50 µs, or dequeueing failed,
     * which is what ends flush's loop.
     */
    public boolean read() {
        boolean ret = false;
        if (mCodec == null) {
            return ret;
        }

        do {
            try {
                if (mOutputIndex < 0) {
                    mOutputIndex = mCodec.dequeueOutputBuffer(mOutputBufferInfo, 50);
                }

                if (mOutputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                } else if (mOutputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    mMediaFormat = mCodec.getOutputFormat();
                    parseMediaFormat();
                    // Unlike the other listener calls, this one has no null check.
                    mNeuAudioDecoderListener.onNeuAudioDecoderOutputFormatChanged(mChannelCount, mBitsPerSample, mSampleRate);
                    ret = true;
                    break;
                } else if (mOutputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Both arrays are refreshed because write's encrypted path and the code below
                    // index into them.
                    mInputBuffers = mCodec.getInputBuffers();
                    mOutputBuffers = mCodec.getOutputBuffers();
                    ret = true;
                    break;
                }

                if (mOutputIndex < 0) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mNeuAudioDecoderListener != null) {
                    mNeuAudioDecoderListener.onException(e);
                }
            }

            if (mOutputIndex < 0) {
                break;
            }

            ret = true;
            try {
                ByteBuffer data = mOutputBuffers[mOutputIndex];
                // Starts copying at the codec's offset, and data.get fills the whole sample array.
                data.position(mOutputBufferInfo.offset);

                int size = mOutputBufferInfo.size;
                DataType.AudioRawSample sample = mNeuAudioDecoderListener.onNeuAudioDecoderAllocSample(size);
                sample.config.sampleRateInHz = mSampleRate;
                sample.config.channelCount = mChannelCount;
                sample.config.bitsPerSample = mBitsPerSample;

                data.get(sample.data);
                // The oldest recorded dts belongs to this output. If the queue is empty, the
                // sample keeps whatever dts the allocator set.
                if (!mSampleDts.isEmpty()) {
                    sample.dts = mSampleDts.elementAt(0).longValue();
                    mSampleDts.removeElementAt(0);
                }

                mNeuAudioDecoderListener.onNeuAudioDecoderPushSample(sample);
            } catch (Exception e) {
                e.printStackTrace();
                if (mNeuAudioDecoderListener != null) {
                    mNeuAudioDecoderListener.onException(e);
                }
            }

            // The buffer is returned without rendering even if the push above threw, so the codec
            // does not run out of output buffers.
            mCodec.releaseOutputBuffer(mOutputIndex, false);
            mOutputIndex = -1;
        } while (false);

        return ret;
    }

    public void flush() {
        // Queues end of stream, then drains until read returns false.
        write(null);

        while (read()) ;
    }

    /**
     * Returns true if a codec already exists or is created now. It returns false without extra
     * data, when DRM is set but there is no MediaCrypto, or on an exception, and the codec is then
     * null so the next write tries again.
     */
    private boolean maybeInitMediaCodec() {
        boolean ret = true;
        do {
            if (mCodec != null) {
                break;
            }

            if (mExtraData == null) {
                ret = false;
                break;
            }

            try {
                String mime = MediaFormat.MIMETYPE_AUDIO_AAC;
                // The format is built from the current mSampleRate and mChannelCount, which are
                // 44100 and 2 unless a previous codec's output changed them.
                MediaFormat format = MediaFormat.createAudioFormat(mime, mSampleRate, mChannelCount);
                format.setByteBuffer("csd-0", mExtraData);

                mCodec = MediaCodec.createDecoderByType(mime);

                MediaCrypto crypto = null;
                if (mDrmSessionManager != null) {
                    crypto = mDrmSessionManager.getMediaCrypto();
                    if (crypto == null) {
                        Log.e(TAG, "initMediaCodec: audio mediaCrypto == null");
                        mCodec.release();
                        mCodec = null;
                        ret = false;
                        break;
                    }
                }

                // A null surface and flag 0 configure a plain decoder, and crypto is null when no
                // DRM manager is set.
                mCodec.configure(format, null, crypto, 0);
                mCodec.start();
                mInputBuffers = mCodec.getInputBuffers();
                mOutputBuffers = mCodec.getOutputBuffers();
                mOutputBufferInfo = new MediaCodec.BufferInfo();
                // Index and format state are reset because they belonged to any earlier codec.
                mMediaFormat = null;
                mInputIndex = -1;
                mOutputIndex = -1;
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
                if (mCodec != null) {
                    try {
                        mCodec.release();
                    } catch (Exception ignored) {
                    }
                    mCodec = null;
                }
                if (mNeuAudioDecoderListener != null) {
                    mNeuAudioDecoderListener.onException(e);
                }
            }
        } while (false);

        return ret;
    }

    private int dequeueInputBuffer() {
        int inputIndex = -1;
        try {
            inputIndex = mCodec.dequeueInputBuffer(1000);
        } catch (Exception e) {
            e.printStackTrace();
            if (mNeuAudioDecoderListener != null) {
                mNeuAudioDecoderListener.onException(e);
            }
        }

        return inputIndex;
    }

    private void parseMediaFormat() {
        // getInteger throws if a key is missing, and read's catch reports that to the listener.
        mChannelCount = mMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        mSampleRate = mMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

}
