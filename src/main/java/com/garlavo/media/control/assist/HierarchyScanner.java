/*
 * Reports every view added under a ViewGroup this listener is installed on, including deeper
 * descendants. An added child is reported first, then the listener installs itself on it and
 * reports its existing children recursively, top-down. A removal uninstalls the listener and
 * reports descendants before the removed child itself, bottom-up.
 */
package com.garlavo.media.control.assist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public abstract class HierarchyScanner implements ViewGroup.OnHierarchyChangeListener
{
	public abstract void onDescendantViewAdded(final View descendant);

	public abstract void onDescendantViewRemoved(final View descendant);

	@Override
	public final void onChildViewAdded(final View parent, final View child)
	{
		this.onDescendantViewAdded(child);
		this.scan(child, this);
	}

	@Override
	public final void onChildViewRemoved(final View parent, final View child)
	{
		this.scan(child, null);
		this.onDescendantViewRemoved(child);
	}

	private void scan(final View view, final ViewGroup.OnHierarchyChangeListener listener)
	{
		if (view instanceof ViewGroup)
		{
			final ViewGroup parent = (ViewGroup)view;
			parent.setOnHierarchyChangeListener(listener);

			// An AdapterView still gets the listener, but its current children are not reported.
			if (!(parent instanceof AdapterView))
			{
				for (int i = 0, count = parent.getChildCount(); i < count; i++)
				{
					final View child = parent.getChildAt(i);
					if (listener != null) this.onChildViewAdded(parent, child);
					else this.onChildViewRemoved(parent, child);
				}
			}
		}
	}
}
