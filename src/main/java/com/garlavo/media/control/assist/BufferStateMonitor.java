package com.garlavo.media.control.assist;

import android.os.SystemClock;

/**
 * A class help to monitor buffer state.
 */
@SuppressWarnings("unused")
public abstract class BufferStateMonitor
{
	/** The default timeout value used to determination buffer state. It is {@value}. */
	public static final long DEFAULT_TIMEOUT = 1500;

	private final long timeout;

	/**
	 * 0 = released, 1 = resumed, 2 = paused. Buffering is only detected in state 1.
	 */
	private int state;

	private long lastPosition;
	private long bufferStartTime;
	private long pendingStartTime;

	private boolean buffering;

	/** Initialize a BufferStateMonitor with the default timeout. */
	public BufferStateMonitor()
	{
		this(DEFAULT_TIMEOUT);
	}

	/** Initialize a BufferStateMonitor with the specified timeout. */
	public BufferStateMonitor(final long timeout)
	{
		this.timeout = timeout;
		// Puts the monitor into the released state. No callback fires here because buffering
		// starts out false.
		this.release();
	}

	/** Called when the buffering state changes, with the time spent waiting so far. */
	public abstract void onBufferStateChanged(final boolean buffering, final long duration);

	/** Called when the playback is about to resume. This exits pause and released state. */
	public void resume()
	{
		if (this.state != 1)
		{
			this.state = 1;
			// The pending start is taken only on entry into state 1, so repeated resume calls keep
			// the first time.
			this.pendingStartTime = currentUptime();
		}
	}

	/** Called when the playback is paused. This enter the paused state. */
	public void pause()
	{
		this.state = 2;
		this.setBuffering(false);
	}

	/** Called when the playback is released. This enter the released state. */
	public void release()
	{
		this.state = 0;
		this.lastPosition = Long.MIN_VALUE;
		this.setBuffering(false);
	}

	/** Indicates the buffering state of the media content. */
	public boolean isBuffering()
	{
		return this.buffering;
	}

	private void setBuffering(final boolean buffering)
	{
		this.applyBuffering(buffering, Long.MIN_VALUE);
	}

	private void applyBuffering(final boolean buffering, final long duration)
	{
		// Any applied change drops the pending start, so the short 100 ms check after resume is
		// used at most once.
		this.pendingStartTime = Long.MIN_VALUE;
		if (buffering != this.buffering)
		{
			this.buffering = buffering;
			// A negative duration (the Long.MIN_VALUE default) means measure from bufferStartTime,
			// giving the time spent buffering when it ends.
			this.onBufferStateChanged(buffering,
				duration < 0 ? currentUptime() - this.bufferStartTime : duration);
		}
		if (!buffering) this.bufferStartTime = Long.MIN_VALUE;
	}

	private static final long currentUptime()
	{
		return SystemClock.uptimeMillis();
	}

	/** Updates the buffer state based on the current position. */
	public void updatePosition(final long position)
	{
		if (this.state == 1)
		{
			if (this.lastPosition != position)
			{
				this.lastPosition = position;
				// Any position change ends buffering and clears both start times.
				this.setBuffering(false);
			}
			else if (!this.buffering)
			{
				final long now = currentUptime();
				final long pendingBufferStartTime = this.pendingStartTime;
				if (pendingBufferStartTime != Long.MIN_VALUE)
				{
					long duration = now - pendingBufferStartTime;
					// Just after resume a stalled position counts as buffering after 100 ms,
					// backdated to the resume time. Example: resumed at 5000, same position seen
					// at 5120, reports buffering with duration 120.
					if (duration >= 100)
					{
						this.applyBuffering(true, duration);
						this.bufferStartTime = pendingBufferStartTime;
					}
				}
				else
				{
					final long bufferStartTime = this.bufferStartTime;
					// The first stalled sample only records the time. Buffering is reported once
					// the position stays unchanged for the timeout (1500 ms by default).
					if (bufferStartTime == Long.MIN_VALUE) this.bufferStartTime = now;
					else
					{
						final long duration = now - bufferStartTime;
						if (duration >= this.timeout) this.applyBuffering(true, duration);
					}
				}
			}
		}
	}
}
