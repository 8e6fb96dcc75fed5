package com.garlavo.media.control.assist;

import android.os.Handler;
import android.os.Message;

/**
 * Schedule events utilize Handler and Message.
 */
@SuppressWarnings("unused")
public abstract class HandlerTimer
{
	/** A special value indicates that no update is needed. */
	public static final long INTERVAL_NONE = -1;

	private static final int MESSAGE = 1;

	/**
	 * Binds to the looper of the constructing thread, so instances must be created on a thread
	 * with a Looper.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(final Message msg)
		{
			boolean ret = true;
			switch (msg.what)
			{
				case MESSAGE:
					final long interval = onUpdate();
					// A negative interval such as INTERVAL_NONE ends the cycle; 0 reschedules at
					// once.
					if (interval >= 0) mHandler.sendEmptyMessageDelayed(MESSAGE, interval);
					break;
				default:
					ret = false;
			}
			return ret;
		}
	});

	/** Returns a new value representing the 'shortest' time */
	public static long chooseInterval(long from, long to)
	{
		// Negative means "none". Examples: (500, -1) gives 500, (500, 200) gives 200, (-1, 200)
		// gives 200.
		if (from >= 0)
		{
			to = to < 0 ? from : Math.min(from, to);
		}
		return to;
	}

	/** Returns the new refresh interval in milliseconds.<br/>
	 * Returns {@link #INTERVAL_NONE} to indicate that no more update is needed.
	 */
	protected abstract long onUpdate();

	/**
	 * Start the updates.
	 */
	public void startUpdate()
	{
		// Dropping any queued update first keeps at most one message pending. The first onUpdate
		// runs on the next loop pass.
		this.stopUpdate();
		this.mHandler.sendEmptyMessage(MESSAGE);
	}

	/**
	 * Stop the updates.
	 */
	public void stopUpdate()
	{
		this.mHandler.removeMessages(MESSAGE);
	}

	/** Determines whether {@link HandlerTimer} is updating. */
	public boolean isUpdating()
	{
		// Returns false while onUpdate runs, because the message has already left the queue.
		return this.mHandler.hasMessages(MESSAGE);
	}
}
