package com.garlavo.media.control.assist;

public class ErrorBuilder
{
	private CharSequence message;
	private Throwable cause;

	/** Sets the specified message and no cause. */
	public ErrorBuilder set(final CharSequence message)
	{
		this.message = message;
		// Clears any earlier cause, so message and cause always come from the same call.
		this.cause = null;
		return this;
	}

	/** Sets the specified cause and takes its message from {@code cause.getMessage()}. */
	public ErrorBuilder set(final Throwable cause)
	{
		// cause must be non-null. The message is null when the throwable has none.
		this.message = cause.getMessage();
		this.cause = cause;
		return this;
	}

	public CharSequence getMessage()
	{
		return this.message;
	}

	public Throwable getCause()
	{
		return this.cause;
	}
}
