/*
 * Hosts the menu header and two child fragments, one for the account and one for settings, both
 * found by id in the child fragment manager. When the user is authenticated, the header shows the
 * account title and the user name. Clicking the header switcher icon rotates the icon about its X
 * axis, hides or shows the settings child fragment, and flips the expanded flag. The account child
 * is never hidden or shown by this code.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.ui.widget.NLTextView;

public class MenuFragment extends NFLBaseFragment {

    @BindView(R.id.menu_header_title)
    NLTextView mMenuHeaderTitle;

    @BindView(R.id.menu_header_subtitle)
    NLTextView mMenuHeaderSubTitle;

    @BindView(R.id.menu_header_switcher)
    ImageView mMenuHeaderSwitcher;

    /**
     * Example: expanded starts true, so the first click rotates 0 to 180 degrees and hides
     * settings, and expanded becomes false. The next click rotates 180 back to 0 and shows
     * settings.
     */
    @OnClick(R.id.menu_header_switcher)
    void clicked() {
        ObjectAnimator animator;
        if (expanded) {
            animator = ObjectAnimator.ofFloat(mMenuHeaderSwitcher, View.ROTATION_X, 0f, 180f);
            hideSettings();
        } else {
            animator = ObjectAnimator.ofFloat(mMenuHeaderSwitcher, View.ROTATION_X, 180f, 0f);
            showSettings();
        }
        animator.setDuration(200);
        // The icon stays unclickable for the 200 ms animation, so a second toggle cannot start
        // while one is running. End and cancel both restore clickability, so the icon is not left
        // disabled.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mMenuHeaderSwitcher.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mMenuHeaderSwitcher.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mMenuHeaderSwitcher.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        // The flag is flipped right after start, not on animation end, so it holds the new state
        // at once.
        expanded = !expanded;
    }

    private MenuAccountFragment accountFragment;

    private MenuSettingsFragment settingsFragment;

    private boolean expanded = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_master, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When not authenticated, the header title and subtitle keep whatever the layout set.
        if (APIManager.getDefault().isAuthenticated()) {
            mMenuHeaderTitle.setLocalizationText("nl.p.menu.header.account");
            String userName = APIManager.getDefault().getNLSAuthenticationResponse().getUsername();
            // VIP users get an asterisk appended, so a user name "abc" shows as "abc*".
            mMenuHeaderSubTitle.setText(APIManager.getDefault().getNLSAuthenticationResponse().isVIP() ? userName + "*" : userName);
        }
        // Each lookup returns null if the layout holds no fragment with that id; hideSettings and
        // showSettings then commit an empty transaction.
        accountFragment = (MenuAccountFragment) getChildFragmentManager().findFragmentById(R.id.menu_account_fragment);
        settingsFragment = (MenuSettingsFragment) getChildFragmentManager().findFragmentById(R.id.menu_settings_fragment);
    }

    private void hideSettings() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (settingsFragment != null) {
            ft.hide(settingsFragment);
        }
        ft.commit();
    }

    private void showSettings() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (settingsFragment != null) {
            ft.show(settingsFragment);
        }
        ft.commit();
    }
}
