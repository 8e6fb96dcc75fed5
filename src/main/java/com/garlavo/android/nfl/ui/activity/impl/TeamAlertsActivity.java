/*
 * Lists team notification settings behind a sign-in gate. At creation it binds the labels, builds
 * the adapter and sets the visibility for the current login state. It then registers for
 * authentication changes from APIManager and personal-data loads from PersonalManager, and removes
 * both registrations on destroy. An authentication change re-toggles between the list and the
 * sign-in prompt and rebinds the rows; a successful personal load only rebinds them. The sign-in
 * button opens SignInActivity.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.NFLNotificationManager;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.widget.holder.TeamAlertsHolder;
import com.garlavo.android.nlrouter.annotation.ActivityRouter;
import com.garlavo.android.nlrouter.api.NLRouter;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.services.personalize.response.NLSPListContentResponse;

@ActivityRouter(hosts = "teamAlerts",parentActivityHost = "main")
public class TeamAlertsActivity extends NFLBaseActivity implements PersonalManager.PersonalLoadCallBack, APIManager.NLAPIListener
{


	/**
	 * Navigates through the router using the teamAlerts host with no parameters, rather than
	 * building an explicit intent.
	 */
	public static void startActivity(Context context)
	{
		NLRouter.linkToActivity(context, NLRouter.composeNavigationUri("teamAlerts", null, null), false);
	}

	@BindView(R.id.team_alerts_title)
	NLTextView mTitle;
	@BindView(R.id.team_alerts_list)
	RecyclerView mAlertsList;
	@BindView(R.id.content)
	View mContent;
	@BindView(R.id.no_login_content)
	View mNoLoginContent;
	@BindView(R.id.button_sign)
	NLTextView mBtnSign;
	@BindView(R.id.no_sign_msg)
	NLTextView mNoSignMsg;


	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_team_alerts;
	}

	@Override
	public void onActivityCreated(Bundle saveInstance)
	{
		super.onActivityCreated(saveInstance);

		mTitle.setLocalizationText("nl.ui.selectteam");
		mToolbarTitle.setLocalizationText("nl.p.menu.team.alert");
		mAlertsList.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is created before the listeners are registered below, so callbacks already
		// find it set. The null checks in the callbacks cover the field before that point.
		alertsAdapter = new TeamAlertsAdapter();
		mAlertsList.setAdapter(alertsAdapter);

		updateLoginState();

		APIManager.getDefault().registerNLAPIListener(this);
		PersonalManager.getDefault().registerPersonalLoadCallback(this);

		mBtnSign.setLocalizationText("nl.p.signin.button");
		mNoSignMsg.setLocalizationText("nl.p.favorite.needlogin");
	}

	@OnClick(R.id.button_sign)
	public void goSign()
	{
		Intent intent = new Intent(this, SignInActivity.class);
		// Sets the signin_register extra to true on the sign-in intent.
		intent.putExtra("nfl.app.key.extra.signin_register", true);
		startActivity(intent);
	}

	@Override
	public void onActivityDestroyed()
	{
		APIManager.getDefault().unregisterNLAPIListener(this);
		PersonalManager.getDefault().unregisterPersonalLoadCallback(this);
		// Both registrations are removed before the base teardown, so neither manager keeps
		// calling into a destroyed activity.
		super.onActivityDestroyed();
	}

	@Override
	public void onAccessToken(String token, boolean isAnonymous)
	{

	}

	@Override
	public void onAuthenticate(boolean authenticated)
	{
		// Visibility is updated first and the rows are then rebound, so a login or logout
		// refreshes both the gate and the list.
		updateLoginState();
		if(alertsAdapter != null)
		{
			alertsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPersonalLoadSuccess(NLSPListContentResponse response)
	{
		// notifyDataSetChanged only rebinds rows from the array the adapter already holds; it does
		// not fetch the teams again.
		if(alertsAdapter != null)
		{
			alertsAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onPersonalLoadFailed(boolean error)
	{

	}

	/**
	 * Exactly one of the two containers is visible at any time: the list content when
	 * authenticated, and the sign-in prompt otherwise.
	 */
	private void updateLoginState()
	{
		if (APIManager.getDefault().isAuthenticated())
		{
			mContent.setVisibility(View.VISIBLE);
			mNoLoginContent.setVisibility(View.GONE);
		} else
		{
			mContent.setVisibility(View.GONE);
			mNoLoginContent.setVisibility(View.VISIBLE);
		}
	}

	private class TeamAlertsAdapter extends RecyclerView.Adapter<TeamAlertsHolder>
	{
		/**
		 * Read once from NFLNotificationManager when the adapter is built, so changes made to the
		 * manager's teams later reach the list only if the same array was modified.
		 */
		private TeamNotification[] teams;

		public TeamAlertsAdapter()
		{
			teams = NFLNotificationManager.getNotification().getTeams();
		}

		@Override
		public TeamAlertsHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = getLayoutInflater().inflate(R.layout.item_team_alerts, parent, false);
			return new TeamAlertsHolder(view, TeamAlertsActivity.this);
		}

		@Override
		public void onBindViewHolder(TeamAlertsHolder holder, int position)
		{
			if (holder != null)
			{
				// position is always below getItemCount, which is 0 for a null array, so teams is
				// non-null whenever this runs.
				holder.setData(teams[position]);
			}
		}

		@Override
		public int getItemCount()
		{
			// A null teams array yields zero rows instead of failing.
			return teams == null ? 0 : teams.length;
		}
	}

	/**
	 * Assigned in onActivityCreated; it stays null until then.
	 */
	private TeamAlertsAdapter alertsAdapter;
}
