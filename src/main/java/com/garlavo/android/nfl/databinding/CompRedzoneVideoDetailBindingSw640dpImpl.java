package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * sw640dp variant of the red zone video detail binding. Its layout places the views side by side
 * but binds the same views in the same slots, so the default variant's bindings serve it.
 */
public class CompRedzoneVideoDetailBindingSw640dpImpl extends CompRedzoneVideoDetailBindingImpl {

    public CompRedzoneVideoDetailBindingSw640dpImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
