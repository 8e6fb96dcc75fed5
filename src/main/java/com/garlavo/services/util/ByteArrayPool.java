package com.garlavo.services.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * A pool of byte[] buffers whose total size is limited. Buffers larger than
 * the limit are never kept.
 */
public class ByteArrayPool {

	protected static final Comparator<byte[]> BUF_COMPARATOR = new Comparator<byte[]>() {
		@Override
		public int compare(byte[] lhs, byte[] rhs) {
			return compareBySize(lhs, rhs);
		}

		public int compareBySize(byte[] lhs, byte[] rhs) {
			return lhs.length - rhs.length;
		}
	};

	/**
	 * Available buffers in the order they were returned, oldest first.
	 */
	private List<byte[]> lruBuffers = new LinkedList<byte[]>();

	/** Available buffers in order from smallest to largest. */
	private List<byte[]> sortedBuffers = new ArrayList<byte[]>(64);

	/** The maximum number of bytes allowed in this pool. */
	private final int sizeLimit;

	/** The total number of bytes currently in this pool. */
	private int currentSize = 0;

	/**
	 * Creates a buffer pool for byte arrays with the given maximum total size.
	 * 
	 * @param sizeLimit
	 *            the maximum total size of available buffers
	 */
	public ByteArrayPool(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	public synchronized byte[] getBuf(int len) {
		for (int i = 0; i < sortedBuffers.size(); i++) {
			byte[] buf = sortedBuffers.get(i);
			if (buf.length >= len) {
				currentSize -= buf.length;
				sortedBuffers.remove(i);
				lruBuffers.remove(buf);
				return buf;
			}
		}
		return new byte[len];
	}

	public synchronized void returnBuf(byte[] buf) {
		if (buf == null || buf.length > sizeLimit) {
			return;
		}
		lruBuffers.add(buf);
		int pos = Collections.binarySearch(sortedBuffers, buf, BUF_COMPARATOR);
		if (pos < 0) {
			pos = -pos - 1;
		}
		sortedBuffers.add(pos, buf);
		currentSize += buf.length;
		trimToSize();
	}

	/**
	 * Removes buffers from the pool until its size is no more than
	 * {@code sizeLimit}.
	 */
	private synchronized void trimToSize() {
		while (currentSize > sizeLimit) {
			byte[] buf = lruBuffers.remove(0);
			sortedBuffers.remove(buf);
			currentSize -= buf.length;
		}
	}

}
