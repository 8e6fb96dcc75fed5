/*
 * Builds the settings part of the menu. It holds localized labels, version and device id rows,
 * switches for local time and score display, a teams entry, a downloads entry, and a panel of web
 * page links followed by an app-info entry. The two switches start from values in
 * SharedPreferenceManager and report changes to the text helper from NLTextManager. A score
 * observer, registered in onActivityCreated and removed in onDestroyView, keeps the scores switch
 * in step with score-access changes made elsewhere. Web page rows come from slide menu entries
 * whose UI component is "WebViewPage"; clicking one opens a web view activity.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.garlavo.android.nfl.BR;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.ui.activity.impl.CommonWebViewActivity;
import com.garlavo.android.nfl.ui.activity.impl.DownloadManagerActivity;
import com.garlavo.android.nfl.ui.activity.impl.TeamsActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.app.core.application.manager.NLTextManager;
import com.garlavo.app.core.ui.fragment.AppInfoFragment;
import com.garlavo.app.core.ui.widget.INLTextView;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.ArrayList;
import java.util.List;

public class MenuSettingsFragment extends NFLBaseFragment {

    @BindView(R.id.menu_my_stuff)
    NLTextView mMyStuff;

    @BindView(R.id.menu_my_downloads)
    NLTextView mMyDownloads;

    @BindView(R.id.rl_menu_team)
    FrameLayout mRlMenuTeam;

    @OnClick(R.id.menu_my_downloads)
    void OnMyDownloadsClicked() {
        DownloadManagerActivity.startActivity(getActivity(), DownloadManagerActivity.class);
    }

    @BindView(R.id.menu_settings)
    NLTextView mSettings;

    @BindView(R.id.menu_local_time)
    NLTextView mLocalTime;

    @BindView(R.id.menu_local_time_switch)
    SwitchCompat mLocalTimeSwitch;

    /**
     * The switch is read with isChecked rather than taken as a parameter, so the value sent is its
     * state after the change.
     */
    @OnCheckedChanged(R.id.menu_local_time_switch)
    void onLocalTimeSwitchChanged() {
        NLTextManager.getInstance().getTextHelper().notifyLocalTimeChanged(mLocalTimeSwitch.isChecked());
    }

    @BindView(R.id.menu_scores)
    NLTextView mScores;

    @BindView(R.id.menu_scores_switch)
    SwitchCompat mScoresSwitch;

    @OnCheckedChanged(R.id.menu_scores_switch)
    void onScoresSwitchChanged() {
        NLTextManager.getInstance().getTextHelper().notifyScoreAccessChanged(mScoresSwitch.isChecked());
    }

    @BindView(R.id.menu_team)
    NLTextView mMenuTeam;

    @OnClick(R.id.menu_team_switch)
    void onTeamClick() {
        TeamsActivity.startActivity(getActivity());
    }

    @BindView(R.id.menu_more)
    NLTextView mMore;

    @BindView(R.id.menu_webview_panel)
    LinearLayout mWebViewItemsPanel;

    @BindView(R.id.menu_version)
    NLTextView mVersion;

    @BindView(R.id.menu_version_content)
    TextView mVersionContent;

    @BindView(R.id.menu_did)
    NLTextView mDID;

    @BindView(R.id.menu_did_content)
    TextView mDIDContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_settings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Web page rows are added before the about row, so the app-info entry ends up after them
        // in the panel.
        setLocalizedLabels();
        addWebViewItems();
        addAboutItem();
        // The observer is registered only after the views exist, because it writes to
        // mScoresSwitch. Removing it in onDestroyView stops callbacks from reaching a torn-down
        // view.
        NLTextManager.getInstance().getTextHelper().addScoreObserver(textObserver);
    }

    @Override
    public void onDestroyView() {
        NLTextManager.getInstance().getTextHelper().removeScoreObserver(textObserver);
        super.onDestroyView();
    }

    private void setLocalizedLabels() {
        mMyStuff.setLocalizationText("nl.p.menu.my.stuff");
        mMyDownloads.setLocalizationText("nl.p.menu.my.downloads");
        mSettings.setLocalizationText("nl.p.menu.settings");
        mLocalTime.setLocalizationText("nl.p.menu.local.time");
        mScores.setLocalizationText("nl.p.menu.scores");
        mMore.setLocalizationText("nl.p.menu.more");
        mVersion.setLocalizationText("nl.p.menu.version");
        mDID.setLocalizationText("nl.p.menu.did");
        mVersionContent.setText("9.0816");
        mMenuTeam.setLocalizationText("nl.p.teams.title");
        // The device id is shown exactly as DeviceManager returns it, with no localization.
        mDIDContent.setText(DeviceManager.getDefault().getDeviceId());

        mLocalTimeSwitch.setChecked(SharedPreferenceManager.getDefault().isShowLocalTime());
        mScoresSwitch.setChecked(SharedPreferenceManager.getDefault().isShowScore());
    }

    /**
     * Adds an item for every slide menu entry that opens a web view page.
     */
    private void addWebViewItems() {
        List<DynamicMenu> menuList = MenuManager.getDefault().getSlideMenuList();
        ArrayList<DynamicMenu> filterList = new ArrayList<>();
        // A null or empty menu list leaves filterList empty, so no web rows are added.
        if (menuList != null && !menuList.isEmpty()) {
            for (DynamicMenu menu : menuList) {
                // TextUtils.equals is null-safe, so entries with no UI component are skipped
                // instead of throwing.
                if (menu != null && (TextUtils.equals(menu.getUIComponent(), "WebViewPage"))) {
                    filterList.add(menu);
                }
            }
        }

        for (final DynamicMenu menu : filterList) {
            addWebViewItem(menu);
        }
    }

    private INLTextView textObserver = new INLTextView() {
        @Override
        public void onLocalizationChanged() {
        }

        @Override
        public void onScoreAccessChanged(boolean enabled) {
            // CompoundButton.setChecked notifies listeners only when the state changes, so setting
            // the value already shown does not fire onScoresSwitchChanged again.
            mScoresSwitch.setChecked(enabled);
        }

        @Override
        public void onLocalTimeChanged(boolean showLocalTime) {
        }
    };

    private void addWebViewItem(final DynamicMenu menu) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The fragment root is passed only to derive layout params. attachToRoot is false, and the
        // row is added to the web view panel below.
        View itemView = inflater.inflate(R.layout.item_menu_webview_layout, (ViewGroup) getView(), false);
        // DataBindingUtil.bind attaches a binding to the row that was already inflated, and the
        // menu entry becomes its data variable.
        ViewDataBinding binding = DataBindingUtil.bind(itemView);
        binding.setVariable(BR.data, menu);
        binding.executePendingBindings();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the entry's "url" parameter, and the title is the entry's
                // title key resolved through the localization config.
                CommonWebViewActivity.startThisActivity(getActivity(), menu.getParam("url"), ConfigurationManager.NLConfigurations.NLLocalization.getString(menu.getTitle()));
            }
        });
        mWebViewItemsPanel.addView(itemView);
    }

    private void addAboutItem() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.item_menu_webview_layout, (ViewGroup) getView(), false);
        // Reuses the web item layout but fills only its title, directly and without a data
        // binding.
        NLTextView about = (NLTextView) itemView.findViewById(R.id.menu_webview_item_title);
        about.setLocalizationText("nl.p.menu.appinfo");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInfoFragment appInfoFragment = AppInfoFragment.newInstance(null, null);
                // Shown as a dialog in the child fragment manager under the tag "AppInfo";
                // newInstance gets null for both arguments.
                appInfoFragment.show(getChildFragmentManager(), "AppInfo");
            }
        });
        mWebViewItemsPanel.addView(itemView);
    }
}
