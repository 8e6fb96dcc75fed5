/*
 * Wraps android.media.MediaCodec as a single encoder or decoder for one MIME type, using the
 * synchronous buffer-array calls. configure() stores the format, start() creates, configures and
 * starts the codec, write() queues input, read() polls output, and stop() releases the codec.
 * Input timestamps are rebased so the first written sample is 0, and read() adds the same base
 * back, so callers see their own timeline on the output.
 */
package com.garlavo.media.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
// FOR android.media.MediaCodec

public class NeuCodec {
	private boolean mIsEncoder = false; // 是编码器true;是解码器false;
	private String mType = "";
	private MediaCodec mCodec = null;
	private MediaFormat mFormat = null;

	private boolean mIsEOS = false;
	private long mBaseTimestamp = -1;

	public NeuCodec(boolean isEncoder, String type) {
		mIsEncoder = isEncoder;
		mType = type;
	}

	/**
	 * Returns the first codec in list order that is an encoder and supports the type, compared
	 * case-insensitively; decoders are skipped, and null means no match.
	 */
	public static MediaCodecInfo getCapabilitiesForType(String type) {
		int nCodecs = MediaCodecList.getCodecCount();
		for (int iCodec = 0; iCodec < nCodecs; iCodec++) {
			MediaCodecInfo info = MediaCodecList.getCodecInfoAt(iCodec);

			if (!info.isEncoder()) {// 只查找编码器
                continue;
            }

			String[] types = info.getSupportedTypes();
			for (int iType = 0; iType < types.length; ++iType) {
				if (types[iType].equalsIgnoreCase(type)) {
                    return info;
                }
			}
		}

		return null;
	}

	public void configure(MediaFormat format) {
		mFormat = format;
	}

	/**
	 * Must follow configure(); on any exception the codec is released, the exception is logged,
	 * and false is returned.
	 */
	public boolean start() {
		mIsEOS = false;
		mBaseTimestamp = -1;

		boolean ret = true;
		try {
			if (mIsEncoder) {
				mCodec = MediaCodec.createEncoderByType(mType);
				mCodec.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			} else {
				mCodec = MediaCodec.createDecoderByType(mType);
				mCodec.configure(mFormat, null, null, 0);
			}

			mCodec.start();
		} catch (Exception ex) {
			ex.printStackTrace();

			NLog.exception(ex);

			if (mCodec != null) {
				mCodec.release();
				mCodec = null;
			}

			ret = false;
		}

		return ret;
	}

	public void stop() {
		if (mCodec != null) {
			mCodec.stop();
			mCodec.release();
			mCodec = null;
		}

		mBaseTimestamp = -1;
		// Setting EOS makes read() return null until start() runs again.
		mIsEOS = true;
	}

	public MediaFormat getOutputFormat() {
		return (mCodec == null) ? null : mCodec.getOutputFormat();
	}

	public int write(long timestamp, byte[] buffer) {
		int ret = 0;
		if (mCodec == null) {
			ret = -1;
		} else {
			ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
			// A timeout of -1 waits without limit for a free input buffer, so this call blocks
			// while the codec's output is not being drained.
			int inputBufIndex = mCodec.dequeueInputBuffer(-1);
			if (inputBufIndex < 0) {
				ret = -1;
			} else {
				// A null buffer queues an empty input flagged END_OF_STREAM; read() later sets
				// mIsEOS when the matching output flag appears.
				if (buffer != null) {
					ByteBuffer inputBuf = inputBuffers[inputBufIndex];
					inputBuf.clear();
					inputBuf.put(buffer);

					// Example: a first write at 5000000 sets the base, so it is queued as 0 and a
					// later 5020000 is queued as 20000; read() adds 5000000 back.
					if (mBaseTimestamp == -1) {
						mBaseTimestamp = timestamp;// 第一帧的timestamp
					}

					mCodec.queueInputBuffer(inputBufIndex, 0, buffer.length, timestamp - mBaseTimestamp, 0);
				} else {
					mCodec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				}
			}
		}

		return ret;
	}

	public DataType.MediaSample read(DataType.MediaSample ms) {
		DataType.MediaSample ret = null;
		if ((mCodec != null) && (!mIsEOS)) {
			ByteBuffer[] outputBuffers = mCodec.getOutputBuffers();
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			// A timeout of 0 polls without waiting; any negative index, such as no output yet or a
			// format or buffer change, makes read() return null.
			int outIndex = mCodec.dequeueOutputBuffer(bufferInfo, 0);
			if (outIndex >= 0) {

				if (ms == null) {
					ms = new DataType.MediaSample();
				}

				ByteBuffer buffer = outputBuffers[outIndex];

				buffer.position(bufferInfo.offset);
				buffer.limit(bufferInfo.offset + bufferInfo.size);

				// The caller's array is reused when it is large enough, so it may be longer than
				// the data; ms.size holds the valid length.
				if ((ms.buffer == null) || (ms.buffer.length < bufferInfo.size)) {
					ms.buffer = new byte[bufferInfo.size];
				}
				ms.flags = bufferInfo.flags;
				ms.size = bufferInfo.size;

				buffer.get(ms.buffer, 0, bufferInfo.size);

				mCodec.releaseOutputBuffer(outIndex, false);

				ms.timestamp = bufferInfo.presentationTimeUs + mBaseTimestamp;
				ms.isCodecConfig = ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0);
				ms.isKey = ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0);

				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					mIsEOS = true;
				}

				ret = ms;
			}
		}

		return ret;
	}

	public boolean isEOS() {
		return mIsEOS;
	}

}
