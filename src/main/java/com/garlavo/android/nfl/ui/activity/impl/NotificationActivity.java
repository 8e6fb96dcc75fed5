/*
 * Shows either one team's notification or the full list of game notifications, chosen by the query
 * parameters of the router URI that started the activity. startActivity encodes the type, and for
 * teams the team id, into a notifications URI. onActivityCreated reads them back, fetches the
 * matching array from NFLNotificationManager and sets the toolbar title. A null or empty array
 * switches the screen to a localized empty message instead of the list.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.NFLNotificationManager;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.widget.adapter.NotificationAdapter;
import com.garlavo.android.nlrouter.annotation.ActivityRouter;
import com.garlavo.android.nlrouter.api.NLRouter;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.notification.bean.BaseNotification;
import com.garlavo.notification.bean.impl.TeamNotification;

@ActivityRouter(hosts = "notifications", parentActivityHost = "main")
public class NotificationActivity extends NFLBaseActivity
{
    /**
     * A type of 2 adds type=team and the teamId to the URI; 1 adds type=game. Any other value adds
     * no type, and the screen then shows the empty state.
     */
    public static final int NOTIFICATION_TYPE_TEAM = 2;
    public static final int NOTIFICATION_TYPE_GAME = 1;
    @BindView(R.id.notification_list)
    RecyclerView mNotificationList;

    public static void startActivity(Context context, @NOTIFICATION_TYPE int type, String teamId)
    {
        // ArrayMap holds the query parameters that composeNavigationUri turns into the URI read
        // back in onActivityCreated.
        ArrayMap<String, String> param = new ArrayMap<>();
        if (type == NOTIFICATION_TYPE_TEAM)
        {
            param.put("type", "team");
            param.put("teamId", teamId);
        } else if (type == NOTIFICATION_TYPE_GAME)
        {
            param.put("type", "game");
        }
        NLRouter.linkToActivity(context, NLRouter.composeNavigationUri("notifications", null, param), false);
    }

    @BindView(R.id.empty_content)
    NLTextView mEmptyContent;


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_notification;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Relies on the intent carrying data, as the router link built in startActivity does; the
        // URI is used without a null check.
        Uri uri = getIntent().getData();
        String type = uri.getQueryParameter("type");
        BaseNotification[] notifications = null;
        if (TextUtils.equals(type, "team"))
        {
            String teamId = uri.getQueryParameter("teamId");
            notifications = getTeamNotifications(teamId);
            // getTeamNotifications returns either null or a one-element array, so index 0 is
            // always present inside this branch.
            if (notifications != null)
            {
                mToolbarTitle.setLocalizationText(notifications[0].getName());
            }
        } else if (TextUtils.equals(type, "game"))
        {
            mToolbarTitle.setLocalizationText("nl.p.menu.game.alert");
            notifications = getGameNotifications();
        }
        // The game path can return null or an empty array, and the team path returns null when no
        // id matches; all of these lead to the empty message.
        if (notifications == null || notifications.length == 0)
        {
            mNotificationList.setVisibility(View.GONE);
            mEmptyContent.setVisibility(View.VISIBLE);
            mEmptyContent.setLocalizationText("nl.ui.game.no.game.alerts");
        } else
        {
            mNotificationList.setLayoutManager(new LinearLayoutManager(this));
            mNotificationList.setAdapter(new NotificationAdapter(notifications, this, false));
        }
    }

    private BaseNotification[] getGameNotifications()
    {
        return NFLNotificationManager.getNotification().getGames();
    }

    /**
     * Returns the first non-null team whose notification id equals teamId, wrapped in a
     * one-element array, or null. TextUtils.equals treats two nulls as equal, so a missing teamId
     * matches a team with a null id.
     */
    private BaseNotification[] getTeamNotifications(String teamId)
    {
        TeamNotification[] teams = NFLNotificationManager.getNotification().getTeams();
        if (teams != null && teams.length != 0)
        {
            for (TeamNotification t : teams)
            {
                if (t != null && TextUtils.equals(t.getNotificationId(), teamId))
                {
                    return new TeamNotification[]{
                            t};
                }
            }
        }
        return null;
    }

    /**
     * A marker annotation with no members or retention, so it documents the expected values but
     * enforces nothing.
     */
    @interface NOTIFICATION_TYPE
    {

    }
}
