/*
 * Shows the account part of the menu: a sign-out button and a list of the user's subscriptions.
 * Once the activity is created, it builds a MenuPresenter with itself as the passive view and
 * fills the subscription panel. The panel gets one row per subscription whose SKU is in the
 * helper's supported set, or a single "no subscriptions" row. Tapping sign out shows a loading
 * circle and asks the presenter to sign out; the presenter reports back through onError,
 * onNoConnectionError or onSignOutSuccess, and all three end in handleSignOutResult.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.BR;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.GameAudioManager;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.presenter.MenuPresenter;
import com.garlavo.android.nfl.ui.activity.impl.LandingActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.passiveview.MenuPassiveView;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSSubscription;

import java.util.List;

public class MenuAccountFragment extends NFLBaseFragment implements MenuPassiveView {

    @BindView(R.id.menu_account_sign_out)
    NLTextView mSignOut;

    @BindView(R.id.menu_account_subs_list_panel)
    LinearLayout mSubsListPanel;

    /**
     * The loading circle is hidden again in handleSignOutResult, whichever presenter callback
     * arrives.
     */
    @OnClick(R.id.menu_account_sign_out)
    void onSignOutClicked() {
        showLoadingCircle();
        presenter.signout();
    }

    private MenuPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_account, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onSignOutClicked and onDestroyView both use the presenter, so it must be set here before
        // either of them runs.
        this.presenter = new MenuPresenter(this);
        setupContent();
    }

    @Override
    public void onDestroyView() {
        this.presenter.destroy();
        super.onDestroyView();
    }

    private void setupContent() {
        mSignOut.setLocalizationText("nl.ui.logout");

        List<NLSSubscription> subs = SubscriptionHelper.getInstance().getSubscriptions();
        // Stays false when the list is null or empty, or has no supported SKU, and then the
        // placeholder row is added. Example: three subscriptions with one supported SKU give one
        // data row and no placeholder; three with none supported give only the placeholder.
        boolean added = false;
        if (subs != null && !subs.isEmpty()) {
            ArraySet<String> supportSKU = SubscriptionHelper.getInstance().getSupportSKU();
            for (NLSSubscription sub : subs) {
                // Null entries are skipped, and each SKU must match an entry of the supported set
                // exactly.
                if (sub != null && supportSKU.contains(sub.getSku())) {
                    added = true;
                    addSubscriptionItem(sub);
                }
            }
        }

        if (!added) {
            addSubscriptionItem(null);
        }
    }

    @Override
    public void onError(Exception error) {
        // Both failure callbacks ignore their argument and show the same generic sign-out-failed
        // alert.
        handleSignOutResult(false);
    }

    @Override
    public void onNoConnectionError(String error) {
        handleSignOutResult(false);
    }

    @Override
    public void onSignOutSuccess() {
        handleSignOutResult(true);
    }

    private void handleSignOutResult(boolean success) {
        hideLoadingCircle();
        // Audio is closed on both success and failure.
        GameAudioManager.getDefault().closeAudio();
        if (success) {
            Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.signoutsuccess"), Toast.LENGTH_SHORT).show();
            // On success the landing screen is started and the hosting activity is finished, so
            // going back does not return to this menu.
            LandingActivity.startThisActivity(getActivity());
            getActivity().finish();
        } else {
            showAlert(null, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.signoutfailed"));
        }
    }

    private void addSubscriptionItem(NLSSubscription sub) {
        // A null sub means the placeholder row: the status view is hidden, the title takes the
        // no-subscriptions localization key, and no data binding is used.
        if (sub == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View itemView = inflater.inflate(R.layout.item_menu_account_subscription, mSubsListPanel, false);
            itemView.findViewById(R.id.menu_account_subs_status).setVisibility(View.GONE);
            NLTextView title = (NLTextView) itemView.findViewById(R.id.menu_account_subs_title);
            title.setLocalizationText("nl.p.menu.no.subs");
            mSubsListPanel.addView(itemView);
        } else {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_menu_account_subscription, mSubsListPanel, false);
            binding.setVariable(BR.data, sub);
            // executePendingBindings applies the bound subscription at once, so the row already
            // shows its values when it is added.
            binding.executePendingBindings();
            mSubsListPanel.addView(binding.getRoot());
        }
    }
}
