/*
 * Shows two radio buttons that order search results newest-first or oldest-first. After the
 * activity is created, it labels them from localized configuration strings and checks the one
 * matching SearchHelper's current order. It then listens for changes, writes the new order to
 * SearchHelper and tells the host through PlayFilterCallBack.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;

public class PlayFilterFragment extends NFLBaseFragment {

    @BindView(R.id.rg_search_filter)
    RadioGroup mSearchFilter;

    @BindView(R.id.new_to_old)
    RadioButton mNewToOld;

    @BindView(R.id.old_to_new)
    RadioButton mOldToNew;

    public static PlayFilterFragment newInstance() {
        return new PlayFilterFragment();
    }

    /**
     * Fetched from the host in onAttach and possibly null, so it is checked before every use.
     */
    private PlayFilterCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plays_filter, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs in onActivityCreated, after onCreateView has returned, which is why the views are
        // available here.
        setupFilterOptions();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        callBack = NLFragments.getCallback(this, PlayFilterCallBack.class);
    }

    private void setupFilterOptions() {
        mNewToOld.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.result.filter.newtoold.name"));
        mOldToNew.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.result.filter.oldtonew.name"));

        // The initial check is made before the listener is attached, so restoring the saved order
        // neither writes back to SearchHelper nor notifies the host.
        if (SearchHelper.getInstance().isNewToOld()) {
            mNewToOld.setChecked(true);
        } else {
            mOldToNew.setChecked(true);
        }

        mSearchFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // true means newest first. Any other id leaves the order unchanged, but the host
                // is still notified below.
                switch (checkedId) {
                    case R.id.new_to_old:
                        SearchHelper.getInstance().setSearchResultFilter(true);
                        break;
                    case R.id.old_to_new:
                        SearchHelper.getInstance().setSearchResultFilter(false);
                        break;
                    default:
                        break;
                }

                if (null != callBack) {
                    callBack.onPlayFilterItemClick();
                }
            }
        });
    }

    /**
     * Called after each selection change, once SearchHelper already holds the new order.
     */
    public interface PlayFilterCallBack {
        void onPlayFilterItemClick();
    }
}
