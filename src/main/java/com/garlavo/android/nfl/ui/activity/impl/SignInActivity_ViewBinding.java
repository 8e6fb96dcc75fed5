/*
 * Binds SignInActivity's toolbar menu view to its mToolbarMenu field and sends that view's clicks
 * to onSignInClicked. The one-argument constructor looks the view up under the window's decor
 * view, and the two-argument form accepts any root view. unbind undoes the field and listener and
 * may run only once; a second call throws.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    /**
     * The view is kept so that unbind can detach its click listener after the activity's field has
     * been cleared.
     */
    private View toolbarMenuView;

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source, so a layout without
        // toolbar_menu fails at bind time.
        view = Utils.findRequiredView(source, R.id.toolbar_menu, "field 'mToolbarMenu' and method 'onSignInClicked'");
        target.mToolbarMenu = Utils.castView(view, R.id.toolbar_menu, "field 'mToolbarMenu'", NLTextView.class);
        toolbarMenuView = view;
        // A DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
        // double tap runs onSignInClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignInClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInActivity target = this.target;
        // A null target means unbind already ran, so a repeated call is rejected with an
        // exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbarMenu = null;

        toolbarMenuView.setOnClickListener(null);
        toolbarMenuView = null;
    }
}
