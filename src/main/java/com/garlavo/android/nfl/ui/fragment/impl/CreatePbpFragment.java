/*
 * Shows a search form with three spinners (plays, season, weeks) and a go button, and keeps the
 * shared SearchHelper selection in step with what the user picks. setupViews runs from
 * onActivityCreated and gives each spinner its own SearchFilterAdapter and selection listener.
 * onSuccess reads the search config from SearchHelper, fills each adapter from the group of
 * matching type, and seeds the helper with each adapter's first item. Each listener removes the
 * helper's entries of its type before adding the new pick. The go button opens
 * SearchResultActivity on phones and otherwise hands the click to the SearchCallBack found in
 * onAttach.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.android.nfl.ui.activity.impl.SearchResultActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.listener.SearchCallBack;
import com.garlavo.android.nfl.ui.widget.adapter.SearchFilterAdapter;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.ui.util.NLFragments;

import java.util.ArrayList;

@PageTracking(category = "create play by play", pageDetail = "landing", pageName = "search", isActionClick = true)
public class CreatePbpFragment extends NFLBaseFragment {

    /**
     * Takes no arguments; everything the fragment shows comes from SearchHelper rather than from a
     * Bundle.
     */
    public static CreatePbpFragment newInstance() {
        return new CreatePbpFragment();
    }

    @BindView(R.id.plays_title)
    NLTextView mPlaysTitle;
    @BindView(R.id.from)
    NLTextView mFrom;
    @BindView(R.id.search_go)
    NLTextView mSearch;
    @BindView(R.id.spinner_plays)
    Spinner mSpinnerPlays;
    @BindView(R.id.spinner_season)
    Spinner mSpinnerSeason;
    @BindView(R.id.spinner_week)
    Spinner mSpinnerWeek;

    private NLTrackingBasicParams trackingParams;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_play, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapters are created here, and onSuccess and the three listeners read them, so
        // onSuccess relies on this having run first.
        setupViews();
    }

    private SearchCallBack callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is looked up once on attach and is used only by search() on non-phone
        // devices, which checks it for null first.
        callback = NLFragments.getCallback(this, SearchCallBack.class);
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        // The params object is created on the first call and reused afterwards, so each call
        // overwrites the same favorites_list entry.
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
        // The favourites string is re-read on every call, so the tracked value follows changes
        // made since the previous page event.
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return trackingParams;
    }

    private void setupViews() {
        mPlaysTitle.setLocalizationText("nl.p.search.seaall");
        mFrom.setLocalizationText("nl.p.search.from");
        mSearch.setLocalizationText("nl.p.search.go");
        mSearch.setSelected(true);
        // Each spinner gets its own adapter instance, which onSuccess later fills from the
        // matching config group.
        playsAdapter = new SearchFilterAdapter(getActivity());
        mSpinnerPlays.setAdapter(playsAdapter);
        mSpinnerPlays.setOnItemSelectedListener(playsSelectionListener);
        seasonAdapter = new SearchFilterAdapter(getActivity());
        mSpinnerSeason.setAdapter(seasonAdapter);
        mSpinnerSeason.setOnItemSelectedListener(seasonSelectionListener);
        weekAdapter = new SearchFilterAdapter(getActivity());
        mSpinnerWeek.setAdapter(weekAdapter);
        mSpinnerWeek.setOnItemSelectedListener(weekSelectionListener);
    }

    public void onSuccess() {
        hideLoadingCoverView();
        // The config is taken from SearchHelper rather than passed in, so it must already be
        // stored there when this runs.
        Searches searches = SearchHelper.getInstance().getSearchConfig();
        // A null config, a null group list or an empty group list all count as no data and show
        // the same message as onError.
        if (searches != null && searches.getGroups() != null && !searches.getGroups().isEmpty()) {
            ArrayList<Searches.SearchGroup> groups = searches.getGroups();
            // Groups are matched by type string; a type absent from the config leaves that
            // spinner's adapter as it was.
            Searches.SearchGroup playsGroup = getGroupByType("plays", groups);
            Searches.SearchGroup seasonGroup = getGroupByType("season", groups);
            Searches.SearchGroup weeksGroup = getGroupByType("weeks", groups);
            if (playsGroup != null) {
                playsAdapter.setData(playsGroup.getFilters());
            }
            if (seasonGroup != null) {
                seasonAdapter.setData(seasonGroup.getFilters());
            }
            if (weeksGroup != null) {
                weekAdapter.setData(weeksGroup.getFilters());
            }
            // Position 0 of each adapter is added to the helper, so a selection exists for each
            // type before the user changes any spinner.
            if (playsAdapter != null) {
                SearchHelper.getInstance().addSelectionPbp(playsAdapter.getItem(0));
            }
            if (seasonAdapter != null) {
                SearchHelper.getInstance().addSelectionPbp(seasonAdapter.getItem(0));
            }
            if (weekAdapter != null) {
                SearchHelper.getInstance().addSelectionPbp(weekAdapter.getItem(0));
            }
        } else {
            showErrorMessage("nl.message.nodatamessage");
        }
    }

    /**
     * Set in setupViews and read by onSuccess and by the three selection listeners.
     */
    private SearchFilterAdapter playsAdapter;
    private SearchFilterAdapter seasonAdapter;
    private SearchFilterAdapter weekAdapter;

    public void onError() {
        showErrorMessage("nl.message.nodatamessage");
    }

    /**
     * On each pick, all plays-type entries are removed from the helper before the new one is
     * added; for example, choosing position 2 replaces the stored plays filter with
     * playsAdapter.getItem(2).
     */
    private AdapterView.OnItemSelectedListener playsSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (null != playsAdapter) {
                SearchHelper.getInstance().removeAllSelectionPbpByType("plays");
                SearchHelper.getInstance().addSelectionPbp(playsAdapter.getItem(position));
            }
        }

        // A spinner losing its selection leaves the helper's last entry for that type in place.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Same replace-then-add step as the plays listener, keyed on the season type.
     */
    private AdapterView.OnItemSelectedListener seasonSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (null != seasonAdapter) {
                SearchHelper.getInstance().removeAllSelectionPbpByType("season");
                SearchHelper.getInstance().addSelectionPbp(seasonAdapter.getItem(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Same step keyed on weeks, the type string that onSuccess also uses to find the week group.
     */
    private AdapterView.OnItemSelectedListener weekSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (null != weekAdapter) {
                SearchHelper.getInstance().removeAllSelectionPbpByType("weeks");
                SearchHelper.getInstance().addSelectionPbp(weekAdapter.getItem(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Returns the first group whose type equals specifiedType, so later duplicates of a type are
     * ignored. Returns null when nothing matches or specifiedType is null. groups is iterated
     * without a null check, so callers must pass a list; onSuccess checks it before calling.
     */
    public Searches.SearchGroup getGroupByType(String specifiedType, ArrayList<Searches.SearchGroup> groups) {
        if (null != specifiedType) {
            for (Searches.SearchGroup group : groups) {
                if (specifiedType.equals(group.getType())) {
                    return group;
                }
            }
        }
        return null;
    }

    @OnClick(R.id.search_go)
    public void search() {
        // Phones open a separate results screen. Other devices delegate to the host through
        // callback, and the click does nothing if no callback was found. Both paths pass false.
        if (DeviceManager.getDefault().isPhone()) {
            SearchResultActivity.startActivity(getActivity(), false);
        } else {
            if (callback != null) {
                callback.onSearchClick(false);
            }
        }
    }
}
