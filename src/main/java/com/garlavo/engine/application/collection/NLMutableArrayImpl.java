/*
 * Stores a list of data values and creates the backing list only on the first add, so an array
 * that was never added to has a null list, which every reader treats as empty. Lookups and
 * iteration replace null entries with NLData.UNDEFINED.
 */
package com.garlavo.engine.application.collection;

import java.util.ArrayList;
import java.util.List;

public class NLMutableArrayImpl extends NLMutableDataImpl implements NLMutableArray {

	private static final long	serialVersionUID	= 642121678228883078L;

	protected List<NLData>		mArray;

	/**
	 * With create false this returns null for an untouched array; only add asks it to create the
	 * list.
	 */
	protected List<NLData> getArray(final boolean create) {

		List<NLData> array = this.mArray;
		if (array == null && create) {
			array = new ArrayList<NLData>();
			mArray = array;
		}

		return array;
	}

	@Override
	public int type() {
		return 2;
	}

	@Override
	public String toString() {
		final List<NLData> array = this.getArray(false);
		return array != null ? array.toString() : "[]";
	}

	@Override
	public NLData select(final String key, final Object value, final boolean indeterminate) {

		final List<NLData> array = this.getArray(false);
		if (array != null) {

			// Returns the first non-null entry, in list order, whose contains matches.
			for (final NLData entry : array) {
				if (entry != null) {
					if (entry.contains(key, value, indeterminate)) {
						return entry;
					}
				}
			}

		}
		return NLData.UNDEFINED;
	}

	@Override
	public NLData get(final int index) {

		NLData value = null;
		final List<NLData> array = this.getArray(false);
		// Out-of-range indexes, including negatives, and null entries stored by add all give
		// UNDEFINED.
		if (array != null && index >= 0 && index < array.size()) {
			value = array.get(index);
		}
		return value != null ? value : NLData.UNDEFINED;
	}

	@Override
	public int length() {
		final List<NLData> array = this.getArray(false);
		return array != null ? array.size() : 0;
	}

	@Override
	public Iterable<NLData> array() {
		Iterable<NLData> target = this.getArray(false);
		if (target == null) {
			target = NLData.EMPTY_ARRAY;
		}
		return target;
	}

	@Override
	public void each(final NLData.NLArrayIterator iterator) {

		final List<NLData> array = this.getArray(false);
		if (array != null) {

			int index = 0;
			for (NLData data : array) {
				if (data == null) {
					data = NLData.UNDEFINED;
				}
				// A false result from the iterator stops the walk; index counts every entry, nulls
				// included.
				if (!iterator.on(index, data)) {
					break;
				}
				index++;
			}

		}
	}

	@Override
	public void add(final NLData data) {
		this.getArray(true).add(data);
	}
}
