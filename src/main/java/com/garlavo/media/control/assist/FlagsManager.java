package com.garlavo.media.control.assist;

import java.util.HashMap;

public final class FlagsManager
{
	public static final int CHANGES_ALL = -1;

	private int lastFlag;
	private final HashMap<String, Integer> flagsByName = new HashMap<String, Integer>();

	/**
	 * Returns 1, 2, 4, ... in turn, one bit per call. Only 32 distinct bits exist; the 32nd call
	 * returns the sign bit.
	 */
	public int next()
	{
		int flag = this.lastFlag;
		if (flag == 0) flag = 1;
		else flag = flag << 1;
		this.lastFlag = flag;
		return flag;
	}

	public int next(final String name)
	{
		int flag = this.next();
		// Each name may be registered only once; a repeat throws.
		if (this.flagsByName.put(name, flag) != null)
		{
			throw new IllegalStateException("Flag - " + name + " exists.");
		}
		return flag;
	}

	public int get(final String name)
	{
		final Integer flag = this.flagsByName.get(name);
		// Unknown names give 0, so they add nothing to a mask.
		return flag != null ? flag.intValue() : 0;
	}

	/** Matches flags against the on/off tags of a {@link TagsParser.TagsValue}. */
	public static class FlagsPair
	{
		public final boolean reverse;
		public final int mask;
		public final int flags;

		public FlagsPair(final FlagsManager flagsManager, final TagsParser.TagsValue tagsValue)
		{
			int onFlags = collectFlags(flagsManager, tagsValue.on, true);
			int mask = collectFlags(flagsManager, tagsValue.off, false) | onFlags;
			// With no known tags the mask is 0. Then matches() always returns reverse and
			// changed() is always false.
			int flags = mask == 0 ? CHANGES_ALL : onFlags;
			this.reverse = tagsValue.reverse;
			this.mask = mask;
			this.flags = flags;
		}

		private static int collectFlags(final FlagsManager flagsManager, final String[] tags, final boolean on)
		{
			int flags = 0;
			if (tags != null)
			{
				for (String flag : tags)
				{
					// "off" tags carry a one-character prefix
					if (!on) flag = flag.substring(1);
					flags |= flagsManager.get(flag);
				}
			}
			return flags;
		}

		/** @return Returns {@code true} if this object matches the specified flags. */
		public boolean matches(final int flags)
		{
			// Example: on tag A=1, off tag B=2 gives mask 3 and flags 1. Input 5 masks to 1 and
			// matches; reverse inverts the result.
			return ((this.mask & flags) == this.flags) != this.reverse;
		}

		/** @return Returns {@code true} if this object matches the flags changes. */
		public boolean changed(final int flagChanges)
		{
			return (this.mask & flagChanges) != 0;
		}
	}
}
