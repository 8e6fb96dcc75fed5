/*
 * Fills the country list. Every row is a DataBindingHolder inflated from item_get_country and
 * given the single handler passed at construction.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.UICountry;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;

/**
 * The countries of the carrier phone-number form (item_get_country rows); a click goes to the
 * handler.
 */
public class GetCountryAdapter extends DataBindingAdapter<UICountry> {

    private final DataBindingHandler<UICountry> handler;

    public GetCountryAdapter(LayoutInflater layoutInflater, DataBindingHandler<UICountry> handler) {
        super(layoutInflater);
        this.handler = handler;
    }

    @Override
    public DataBindingHolder<UICountry> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and the same handler.
        return new DataBindingHolder<>(inflater, parent, R.layout.item_get_country, handler);
    }
}
