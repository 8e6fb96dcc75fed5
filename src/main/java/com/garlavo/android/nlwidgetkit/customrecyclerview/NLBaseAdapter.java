package com.garlavo.android.nlwidgetkit.customrecyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the kit's RecyclerView adapters.
 */
public abstract class NLBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements INLAdapter
{
}
