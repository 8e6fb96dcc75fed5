/*
 * Shows the team-selection onboarding screen. On creation it records through
 * SharedPreferenceManager that onboarding has been shown, localizes the title, skip and continue
 * labels, and places a TeamsFragment in the fragment_page container. The skip and continue buttons
 * both send a page-click tracking event carrying the current favorites string and then close the
 * activity, so the two differ only in which view was tapped.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.TeamsFragment;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.ui.widget.NLTextView;

@PageTracking(pageName = "onboarding", category = "onboarding", pageDetail = "select your teams")
public class OnBoardingActivity extends NFLBaseActivity {

  @BindView(R.id.boarding_title) NLTextView mBoardingTitle;
  @BindView(R.id.boarding_skip) NLTextView mBoardingSkip;
  @BindView(R.id.go_on) NLTextView mContinue;

  /**
   * Starts the screen with no extras, so all content comes from TeamsFragment and the shared
   * managers.
   */
  public static void startActivity(final Context context) {
    Intent intent = new Intent(context, OnBoardingActivity.class);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_boarding;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs on every creation, before either button is tapped, so the mark is written even if the
    // user leaves by another route.
    SharedPreferenceManager.getDefault().setShowOnBoarding();
    setupViews();

  }



  private void setupViews() {

    mBoardingTitle.setLocalizationText("nl.p.teams.select.yourteams.low");
    mBoardingSkip.setLocalizationText("nl.p.teams.skip");
    mContinue.setLocalizationText("nl.p.teams.continue");
    // Replace rather than add, so a re-created activity swaps in a fresh TeamsFragment instead of
    // stacking a second one in fragment_page.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_page, TeamsFragment.newInstance()).commit();
  }




  @OnClick(R.id.boarding_skip) public void BoardingSkip() {
    trackPageClick();
    finish();
  }

  @OnClick(R.id.go_on) public void BoardingContinue() {
    trackPageClick();
    finish();
  }

  /**
   * The favorites string is read when the button is tapped, so it reflects any teams picked in
   * TeamsFragment up to that moment; this.getClass() identifies the page for the tracking helper.
   */
  private void trackPageClick() {
    NLTrackingBasicParams customParams = new NLTrackingBasicParams();
    customParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
    NLTrackingHelper.tryTrackPageClick(this.getClass(), customParams);
  }

}
