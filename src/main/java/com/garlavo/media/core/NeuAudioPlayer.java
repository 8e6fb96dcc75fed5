/*
 * Plays raw PCM audio through a streaming AudioTrack, driven by two worker threads. init() builds
 * the track from the channel count, sample width and rate given to the constructor. play() then
 * starts a writer thread and a poller thread. The writer pulls bytes from the listener's
 * onNeuAudioPlayerReadAudioSample and pushes them into the track. The poller turns the track's
 * playback head into positions for onNeuAudioPlayerUpdatePosition. Both loops act only while the
 * track reports PLAYSTATE_PLAYING, so pause() idles them without ending them, while stop() ends
 * both threads and releases the track, after which init() must run again before play() does
 * anything.
 */
package com.garlavo.media.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 音频播放器。用于原始数据音频播放。
 * 
 */
public class NeuAudioPlayer {
	public static final String TAG = "NeuAudioPlayer";

	/**
	 * Null means not yet initialized or already stopped; isStopped() reports exactly this, and
	 * write() and setPlaybackSpeed() return -1 while it is null.
	 */
	private AudioTrack mAudioTrack = null;

	/**
	 * 音频频道计数。
	 */
	private int mChannels = 2;

	/**
	 * 音频采样位数。
	 */
	private int mBitsPerSample = 16;

	/**
	 * 音频采样率。
	 */
	private int mSampleRate = 44100;

	/**
	 * 音频工作帧大小。
	 * 
	 * mChannels * (mBitsPerSample / 8)
	 */
	private int mFrameSize = 0;

	/**
	 * AudioTrack音频缓冲区大小。
	 * 
	 * 建议把缓冲区设为mFrameSize大小的整数倍(至少两倍). mBufferBytes必须等于mFrameSize的整数倍,
	 * 否则写到track的数据会残缺, 而导致声音卡顿, 断续.
	 * mBufferBytes必须大于getMinBufferSize(mSampleRate, channel, format), 否则创建AudioTrack失败.
	 */
	private int mBufferBytes = 0;

	/**
	 * 已播放的帧计数。
	 */
	private long mPlayedFrames = 0;
	/**
	 * Grows by 2^32 each time the 32-bit playback head wraps, so mPlayedFrames keeps counting past
	 * 2^32; init() resets it but stop() does not.
	 */
	private long mWrapAroundFrames = 0;
	/***
	 * 当前回调的媒体时间戳
	 */
	private long mCurrentPosition = 0;
	/***
	 * 下次回调的媒体时间戳
	 */
	private long mNextPosition = 0;
	/**
	 * 左声道音量。0.0到1.0.留空，表示保持原有设置。如果留空时尚未打开设备，会记录保存在这里。等下次打开时调setVolume.
	 */
	private float mLeftVolume = -1f;

	/**
	 * 右声道音量。0.0到1.0.留空，表示保持原有设置。如果留空时尚未打开设备，会记录保存在这里。等下次打开时调setVolume.
	 */
	private float mRightVolume = -1;

	public static interface OnNeuAudioPlayerListener {
		/**
		 * Called on the writer thread with the 65536-byte mSampleBuffer; the return value is how
		 * many bytes from index 0 are valid, and zero or less means no data on this pass.
		 */
		int onNeuAudioPlayerReadAudioSample(byte[] sampleBuffer);

		/**
		 * Called on the poller thread with the position of the frames played so far and the
		 * position 1024 frames later.
		 */
		void onNeuAudioPlayerUpdatePosition(long currentMs, long nextMs);

		/**
		 * Called on the writer thread on every pass that reads no data after setSourceEOS(true),
		 * so it repeats about every 5 ms while playback continues.
		 */
		void onAudioPlayerEOS();
	}

	/**
	 * 监听器。
	 */
	private OnNeuAudioPlayerListener mPlayerListener = null;

	/**
	 * 存放一次的读取的音频。
	 * 
	 */
	private byte[] mSampleBuffer = new byte[8192 * 8];

	/**
	 * 当写缓冲区不足时，暂时存放剩余的音频。
	 */
	private byte[] mRemainBuffer = new byte[8192 * 8];

	/**
	 * 写数据线程。
	 *
	 */
	private class WriteDataThread extends ThreadEx {
		private NeuAudioPlayer mPlayer = null;

		public WriteDataThread(NeuAudioPlayer player) {
			mPlayer = player;
			this.setName("WriteData Thread");
			this.setPriority(Thread.MAX_PRIORITY);
		}

		@Override
		public void run() {
			mPlayer.onWriteData();
		}
	}

	/**
	 * AudioTrack读取解码数据的线程。
	 */
	private WriteDataThread mWriteDataThread = null;

	/**
	 * 更新播放头位置线程。
	 *
	 */
	private class UpdatePositionThread extends ThreadEx {
		private NeuAudioPlayer mPlayer = null;

		public UpdatePositionThread(NeuAudioPlayer player) {
			mPlayer = player;
			this.setName("UpdatePosition Thread");
			this.setPriority(Thread.MAX_PRIORITY);
		}

		@Override
		public void run() {
			mPlayer.onUpdatePosition();
		}
	}

	/**
	 * 更新播放头位置线程。
	 */
	private UpdatePositionThread mUpdatePositionThread = null;

	/***
	 * 是否正在播放
	 */
	private boolean mIsPlaying = false;
	/***
	 * 是否暂停播放
	 */
	private boolean mIsPaused = false;
	/***
	 * 数据源已结束
	 */
	private boolean mEOS = false;

	/**
	 * 错误，调试用。
	 */
	private String mLastError = "";

	/**
	 * @param channels
	 *            音频频道数
	 * @param bitsPerSample
	 *            采样位数
	 * @param sampleRate
	 *            采样率
	 */
	public NeuAudioPlayer(int channels, int bitsPerSample, int sampleRate) {
		// Zero for any argument selects a default: 2 channels, 16 bits, or the device's native
		// output rate for the music stream.
		mChannels = (channels == 0) ? 2 : channels;
		mBitsPerSample = (bitsPerSample == 0) ? 16 : bitsPerSample;
		mSampleRate = (sampleRate == 0) ? AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC) : sampleRate;

		mWriteDataThread = null;
	}

	/**
	 * 设置监听器。
	 * 
	 * @param listener
	 */
	public void setListener(OnNeuAudioPlayerListener listener) {
		mPlayerListener = listener;
	}

	public void setSourceEOS(boolean EOS) {
		mEOS = EOS;
	}

	/**
	 * 初始化AudioTrack。
	 * 
	 * @return
	 */
	public boolean init() {
		mLastError = "";

		// Any width other than 16 maps to 8-bit PCM, and any channel count other than 2 maps to
		// mono.
		int format = (mBitsPerSample == 16) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;

		int channels = (mChannels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;

		int minBufferBytes = AudioTrack.getMinBufferSize(mSampleRate, channels, format);

		// Bytes per frame, for example stereo 16-bit gives 2 * (16 / 8) = 4 and mono 8-bit gives 1
		// * 1 = 1.
		mFrameSize = mChannels * (mBitsPerSample / 8);
		// Four times the platform minimum, which keeps the size above getMinBufferSize as the
		// field comment requires.
		mBufferBytes = minBufferBytes * 4;
		// Counters are cleared here so that a reopened player reports positions from zero again.
		mPlayedFrames = 0;
		mWrapAroundFrames = 0;
		mCurrentPosition = 0;
		mNextPosition = 0;

		mIsPlaying = false;
		mIsPaused = false;

		try {
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, channels, format, mBufferBytes,
					AudioTrack.MODE_STREAM);

			// 应用在打开设备前保存的音量。
			if ((mLeftVolume >= -0.0001f) || (mRightVolume >= -0.0001f)) {
				mAudioTrack.setStereoVolume(mLeftVolume, mRightVolume);
			}
		} catch (IllegalArgumentException ex) {
			mLastError = ex.toString();
			mAudioTrack = null;
		}

		// The constructor can return a track that failed to initialize without throwing; such a
		// track is released, init() returns false, and mLastError stays empty in that case.
		if ((mAudioTrack != null) && (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED)) {
			mAudioTrack.release();
			mAudioTrack = null;
		}

		return (mAudioTrack != null);
	}

	public String getLastError() {
		return mLastError;
	}

	/**
	 * 音频频道计数。
	 * 
	 * @return
	 */
	public int getChannels() {
		return mChannels;
	}

	/**
	 * 音频采样位数。
	 * 
	 * @return
	 */
	public int getBitsPerSample() {
		return mBitsPerSample;
	}

	/**
	 * 音频采样率。
	 * 
	 * @return
	 */
	public int getSampleRate() {
		return mSampleRate;
	}

	/**
	 * 音频工作帧大小。
	 * 
	 * mChannels * (mBitsPerSample / 8)
	 */
	public int getFrameSize() {
		return mFrameSize;
	}

	/**
	 * AudioTrack音频缓冲区大小。
	 * 
	 * 建议把缓冲区设为mFrameSize大小的整数倍(至少两倍). mBufferBytes必须等于mFrameSize的整数倍,
	 * 否则写到track的数据会残缺, 而导致声音卡顿, 断续.
	 * mBufferBytes必须大于getMinBufferSize(mSampleRate, channel, format), 否则创建AudioTrack失败.
	 */
	public int getBufferBytes() {
		return mBufferBytes;
	}

	/**
	 * 设置声音大小控制.可以用于全局或者频道控制.
	 * 
	 * @param leftVolume
	 *            最终音量乘数。把一个频道写入数据乘以此数量
	 * @param rightVolume
	 *            最终音量乘数。把另一个频道写入数据乘以此数量。
	 */
	public void setVolume(float leftVolume, float rightVolume) {
		if (mAudioTrack == null) {
			// 临时保存起来。等下次打开时再设入。
			mLeftVolume = leftVolume;
			mRightVolume = rightVolume;
		} else {
			mAudioTrack.setStereoVolume(leftVolume, rightVolume);
		}
	}

	/**
	 * 写数据到AudioTrack。详情阅读AudioTrack的文档。
	 * 
	 * @param audioData
	 * @param offsetInBytes
	 * @param sizeInBytes
	 * @return 如果小于0，表示失败。否则表示成功写入字节数。
	 */
	public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
		if (mAudioTrack == null) {
			return -1;
		} else {
			return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
		}
	}

	/**
	 * 开始播放。
	 */
	public void play() {
		// Threads are created only when their fields are null, so resuming after pause() reuses
		// the running threads, while play() after stop() and init() starts new ones.
		if ((mAudioTrack != null) && (!mIsPlaying)) {
			if (mWriteDataThread == null) {
				mWriteDataThread = new WriteDataThread(this);
				mWriteDataThread.start();
			}

			if (mUpdatePositionThread == null) {
				mUpdatePositionThread = new UpdatePositionThread(this);
				mUpdatePositionThread.start();
			}

			// 开始播放。
			mAudioTrack.play();
			mIsPlaying = true;
			mIsPaused = false;
		}
	}

	/**
	 * 暂停播放。
	 */
	public void pause() {
		if (mAudioTrack != null) {
			// Only the track is paused; both worker threads keep running and sleep in their loops
			// until play() resumes the track.
			mAudioTrack.pause();
			mIsPlaying = false;
			mIsPaused = true;
		}
	}

	/**
	 * 停止播放。
	 */
	public void stop() {
		// The track is stopped first so both loops see a non-playing state; flush and release wait
		// until the threads have exited because both loops call mAudioTrack directly.
		if (mAudioTrack != null) {
			// 注意stop()的状态。此处我们就不flush了。
			mAudioTrack.stop();
		}

		if (mWriteDataThread != null) {
			mWriteDataThread.stopAndWait();
			mWriteDataThread = null;
		}

		if (mUpdatePositionThread != null) {
			mUpdatePositionThread.stopAndWait();
			mUpdatePositionThread = null;
		}

		if (mAudioTrack != null) {
			// 停止读取线程再做flush
			mAudioTrack.flush();

			mAudioTrack.release();
			mAudioTrack = null;
		}
		// mWrapAroundFrames and mNextPosition are left as they are; init() clears them.
		mPlayedFrames = 0;
		mCurrentPosition = 0;

		mIsPlaying = false;
		mIsPaused = false;
		mEOS = false;
		NLog.d(TAG, "NeuAudioPlayer - stop.");
	}

	/***
	 * 音频正在播放中
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		return mIsPlaying;
	}

	/***
	 * 音频暂停播放
	 * 
	 * @return
	 */
	public boolean isPaused() {
		return mIsPaused;
	}

	/***
	 * 音频停止播放
	 * 
	 * @return
	 */
	public boolean isStopped() {
		return (mAudioTrack == null);
	}

	/***
	 * 播放速率设置
	 * 
	 * @return
	 */
	public int setPlaybackSpeed(double speed) {
		if (mAudioTrack == null) {
			return -1;
		}

		// Speed scales the sample rate, for example 1.5 at 44100 Hz gives 66150 Hz; a speed that
		// Util.isDoubleEqual treats as 1.0 uses the exact rate, so truncation in the product
		// cannot leave it a hertz short.
		int playbackRate = (int) (mSampleRate * speed);
		if (Util.isDoubleEqual(speed, 1.0d)) {
			playbackRate = mSampleRate;
		}

		int ret = mAudioTrack.setPlaybackRate(playbackRate);
		NLog.d("NeuAudioPlayer", String.format("setPlaybackSpeed(%.3f, %dHz).", speed, playbackRate));

		return ret;
	}

	public void onWriteData() {
		// Bytes the track did not accept on the previous pass; while this is non-zero they are
		// retried before any new data is read, keeping the stream in order.
		int remainBytes = 0;
		while (mWriteDataThread.isRunning()) {
			boolean success = false;
			if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				int sampleBytes = 0;
				if (remainBytes > 0) {
					System.arraycopy(mRemainBuffer, 0, mSampleBuffer, 0, remainBytes);
					sampleBytes = remainBytes;
				} else {
					sampleBytes = mPlayerListener.onNeuAudioPlayerReadAudioSample(mSampleBuffer);
					if (mEOS && (sampleBytes <= 0)) {
						mPlayerListener.onAudioPlayerEOS();
					}
				}

				if (sampleBytes > 0) {
					success = true;
					remainBytes = 0;
					int wroteBytes = write(mSampleBuffer, 0, sampleBytes);
					if (wroteBytes < 0) {
						NLog.d(TAG, String.format("NeuAudioPlayer - failed, %d.", wroteBytes));
						success = false;
					} else if (wroteBytes < sampleBytes) { // 可能写出一部分。
						if (wroteBytes >= 0) {
							remainBytes = sampleBytes - wroteBytes;
							System.arraycopy(mSampleBuffer, wroteBytes, mRemainBuffer, 0, remainBytes);
						}
						NLog.d(TAG, String.format("NeuAudioPlayer - remain : %d/%d.", wroteBytes, sampleBytes));
						success = false;
					}
					else if (wroteBytes == sampleBytes) {
						// nothing to do.
					} else { // wroteBytes > sampleBytes. impossible.
						NLog.d(TAG, String.format("NeuAudioPlayer - exception, %d.", wroteBytes));
						success = false;
					}
				}
			}

			// Reached whenever nothing was written in full: the track is not playing, there is no
			// data, a write failed, or a write was partial.
			if (success == false) {
				// over writing or getting EOS,sleep
				Util.msleep(5);
			}
		}

		NLog.d(TAG, "onWriteData - exit.");
	}

	public void onUpdatePosition() {
		// -1 marks "no reading yet", so the first sample after the thread starts only sets the
		// baseline.
		long prevPlaybackHeadPostion = -1, currentPlaybackHeadPostion = -1;
		while (mUpdatePositionThread.isRunning()) {
			if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {

				// getPlaybackHeadPosition returns a signed int; masking with 0xFFFFFFFF reads it
				// as unsigned (0 to 2^32-1), so it keeps counting past Integer.MAX_VALUE.
				currentPlaybackHeadPostion = mAudioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL;
				if (Util.IsInt32WrapAround(currentPlaybackHeadPostion, prevPlaybackHeadPostion)) {
					// 0x100000000 is 2^32 frames, about 27 hours at 44100 Hz.
					mWrapAroundFrames += 0x100000000L;
					NLog.d(TAG, "getPlaybackHeadPosition wrap around!");
				}

				// A callback fires only when the head has advanced since the last reading; a
				// stalled head produces none.
				if (prevPlaybackHeadPostion >= 0 && currentPlaybackHeadPostion > prevPlaybackHeadPostion) {
					mPlayedFrames = mWrapAroundFrames + currentPlaybackHeadPostion;
					mCurrentPosition = Util.ConvertFrame2Time(mPlayedFrames, mSampleRate);
					// The next position lies 1024 frames ahead, which at 44100 Hz is 1024 / 44100
					// ≈ 0.0232 s.
					mNextPosition = Util.ConvertFrame2Time(mPlayedFrames + 1024, mSampleRate);
					if (mPlayerListener != null) {
						mPlayerListener.onNeuAudioPlayerUpdatePosition(mCurrentPosition, mNextPosition);

					}
				}
				prevPlaybackHeadPostion = currentPlaybackHeadPostion;
			}

			// Sleeps 2 ms on every pass whether or not the track is playing.
			Util.msleep(2);
		}

		NLog.d(TAG, "onUpdatePosition - exit.");
	}
}
