/*
 * Data-bound row for a program guide entry. It also remembers the bound entry and whether it is
 * live, and can set the image binding variable on its own.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.view.View;

import com.garlavo.android.nfl.BR;
import com.garlavo.android.nfl.ui.model.UIEpg;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.util.AssistUtil;

public class NetworkVideoDetailHolder extends DataBindingHolder<UIEpg> {

    /**
     * Starts true, so isLive reports live before the first bind.
     */
    private boolean live = true;
    private UIEpg epg;

    public NetworkVideoDetailHolder(View itemView, DataBindingHandler<UIEpg> dataBindingHandler) {
        super(itemView, dataBindingHandler);
    }

    public boolean isLive() {
        return this.live;
    }

    public UIEpg getEpg() {
        return this.epg;
    }

    public void setImage(String url) {
        mViewDataBinding.setVariable(BR.image, url);
        mViewDataBinding.executePendingBindings();
    }

    @Override
    public void onViewDataBinding(UIEpg data) {
        epg = data;
        super.onViewDataBinding(data);
        // live is computed after the binding runs, so it is not yet updated during that bind. A
        // null data argument throws NullPointerException here.
        live = AssistUtil.isLiveEpg(data.getSource());
    }
}
