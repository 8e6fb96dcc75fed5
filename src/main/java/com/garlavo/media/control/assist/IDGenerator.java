/*
 * Hands out ints from min to max inclusive in order, wrapping back to min after max; for example,
 * (0, 2) yields 0, 1, 2, 0.
 */
package com.garlavo.media.control.assist;

public class IDGenerator
{
	private final int min, max;
	private int current;

	public IDGenerator()
	{
		this(0, 0xFFFF);
	}

	public IDGenerator(final int min, final int max) throws IllegalArgumentException
	{
		if (min >= max) throw new IllegalArgumentException("Illegal min/max value.");
		this.min = min;
		this.max = max;
		this.current = min;
	}

	public int next()
	{
		final int id = this.current;
		if (id >= this.max) this.current = this.min;
		else this.current = id + 1;
		return id;
	}
}
