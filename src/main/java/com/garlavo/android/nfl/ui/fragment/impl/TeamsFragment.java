/*
 * Shows TeamHelper's sorted team list with sticky section headers, and refreshes it when favorite
 * teams load or a team is tapped. On activity creation it registers itself with PersonalManager,
 * builds the adapter, and starts loadFavoriteTeam behind a loading circle. The result comes back
 * through PersonalLoadCallBack. Both refresh paths fill the adapter again from TeamHelper rather
 * than from the response or the click. onDestroyView removes the registration and the adapter
 * callback.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.adapter.TeamsAdapter;
import com.garlavo.android.nfl.ui.widget.holder.TeamsHolder;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.personalize.response.NLSPListContentResponse;

public class TeamsFragment extends NFLBaseFragment implements
        PersonalManager.PersonalLoadCallBack,
        TeamsHolder.TeamItemCallBack {


    @BindView(R.id.team_list)
    RecyclerView mTeamList;
    private TeamsAdapter teamsAdapter;


    public static TeamsFragment newInstance() {
        return new TeamsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teams, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers before the load starts, so its reply cannot arrive before a listener exists.
        PersonalManager.getDefault().registerPersonalLoadCallback(this);
        setupTeamList();
        loadFavoriteTeams();
    }

    private void loadFavoriteTeams() {
        showLoadingCircle();
        PersonalManager.getDefault().loadFavoriteTeam();
    }

    private void setupTeamList() {
        mTeamList.setLayoutManager(new LinearLayoutManager(getActivity()));

        teamsAdapter = new TeamsAdapter(getActivity(), TeamHelper.getInstance().getTeamListSorted(), this);
        mTeamList.setAdapter(teamsAdapter);
        final CStickyRecyclerHeadersDecoration headersDecoration = new CStickyRecyclerHeadersDecoration(teamsAdapter);
        // The sticky headers keep their own state, so they are invalidated whenever the adapter
        // reports a full data change.
        teamsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
        mTeamList.addItemDecoration(headersDecoration);
    }


    @Override
    public void onTeamClick(boolean isSelected) {
        if (teamsAdapter != null) {
            teamsAdapter.resetData(TeamHelper.getInstance().getTeamListSorted());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pending request and unregisters, so a late reply does not reach a fragment
        // without a view.
        PersonalManager.getDefault().destroyRequest();
        PersonalManager.getDefault().unregisterPersonalLoadCallback(this);
        if (teamsAdapter != null) {
            teamsAdapter.unregisterChangeCallBack();
        }
    }

    @Override
    public void onPersonalLoadSuccess(NLSPListContentResponse favoriteTeams) {
        // The favoriteTeams response is not read; the list is taken again from TeamHelper.
        if (teamsAdapter != null) {
            hideLoadingCircle();
            teamsAdapter.resetData(TeamHelper.getInstance().getTeamListSorted());
        }
    }


    @Override
    public void onPersonalLoadFailed(boolean isEmpty) {
        // A fragment that is no longer attached skips the update. isEmpty true suppresses the
        // failure toast.
        if (getActivity() != null) {
            hideLoadingCircle();
            if (!isEmpty) {
                Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.teamloadfailed"), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
