/*
 * Onboarding screen that lists notification settings for the user's favorite teams and for global
 * alerts. Once the activity exists, it sets the localized title and builds team rows from favorite
 * team codes through a RecyclerView adapter. It then inflates one row per global alert into a
 * linear container. Tearing down the view sends a local broadcast saying onboarding has finished.
 * The three view fields are assigned by the matching binding class.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.widget.adapter.NotificationAdapter;
import com.garlavo.android.nfl.ui.widget.holder.GlobeAlertHolder;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.impl.airship.AirshipNotificationManager;

import java.util.ArrayList;
import java.util.List;

public class OnboardingNotificationFragment extends NFLBaseFragment {
  @BindView(R.id.global_notification_title) NLTextView mGlobalAlertTitle;

  @BindView(R.id.fav_team_notifications) RecyclerView mFavTeamNotificationList;
  @BindView(R.id.list_alert) LinearLayout mListAlert;

  public static OnboardingNotificationFragment newInstance() {
    return new OnboardingNotificationFragment();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_notification, container, false);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Takes a localization key, not literal text.
    mGlobalAlertTitle.setLocalizationText("nl.p.app.title");
    loadFavoriteTeams();
    loadGlobalAlerts();
  }

  private void loadGlobalAlerts() {
    Alert[] alerts = AirshipNotificationManager.getDefault().getGlobalAlerts();
    // A null or empty alert array adds no rows.
    if (alerts != null && alerts.length > 0) {
      for (Alert alert : alerts) {
        // With no parent passed, root layout attributes from the item XML are dropped, and addView
        // gives the row the container's default params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.globe_alert_item, null, false);
        GlobeAlertHolder holder = new GlobeAlertHolder(view);
        holder.setData(alert);
        mListAlert.addView(view);
      }
    }
  }

  private void loadFavoriteTeams() {
    List<String> favoriteTeams = PersonalManager.getDefault().getFavoriteTeams();
    List<TeamNotification> teamNotifications = new ArrayList<>();
    // Empty codes and codes with no matching team are skipped. For example, codes [A, "", X] with
    // X unknown produce one row.
    for (String code : favoriteTeams) {
      if (!TextUtils.isEmpty(code)) {
        Teams.Team team = TeamHelper.getInstance().getTeamByCode(code);
        if (team != null) {
          teamNotifications.add(new TeamNotification(team.getId(), team.getFullName(), team.getCode()));
        }
      }
    }

    // With no valid favorites, no layout manager or adapter is set and the list stays empty.
    if (teamNotifications.isEmpty()) {
      return;
    }
    
    mFavTeamNotificationList.setLayoutManager(new LinearLayoutManager(getActivity()));
    mFavTeamNotificationList.setAdapter(
        new NotificationAdapter(teamNotifications.toArray(new TeamNotification[0]), getActivity(), true));

  }

  @Override public void onDestroyView() {
    // Sent before super.onDestroyView, while getActivity still returns the host. Local receivers
    // for this action are told onboarding ended whenever this view is torn down.
    Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_FINISH_ONBOARDING");
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    super.onDestroyView();
  }
}
