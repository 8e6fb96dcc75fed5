package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Default variant of the network video detail binding. Its layout binds the same views in the
 * same slots as the sw640dp variant (image 1, play button 2, live label 3, duration 4, name 5,
 * description 6, placeholder 7 by id), so that variant's bindings and play click serve it.
 */
public class CompNetworkVideoDetailBindingImpl extends CompNetworkVideoDetailBindingSw640dpImpl {

    public CompNetworkVideoDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
