/*
 * Runs the main screen: a drawer holding a MenuFragment, a bottom navigation bar, and a toolbar
 * with a season spinner and a score-visibility switch, with content fragments swapped in by menu
 * selection or by routing. onActivityCreated wires the views and registers this activity with
 * APIManager, the score observer list, the cast mini controller and the position-update listener.
 * onActivityDestroyed removes each of those again, so a new registration needs a matching removal.
 * Menu picks, routing and fast-switching events all lead to showPrimaryFragment or
 * showSecondaryFragment, with selectedMenu holding the current bottom-bar item. Playback positions
 * are passed on to a GameDetailFragment nested in GamesMasterFragment.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.Optional;

import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.ui.activity.NFLBaseVideoActivity;
import com.garlavo.android.nfl.ui.fragment.impl.GameDetailFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GamesMasterFragment;
import com.garlavo.android.nfl.ui.fragment.impl.MenuFragment;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.util.PageTagUtil;
import com.garlavo.android.nlrouter.annotation.ActivityRouter;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.app.core.application.manager.NLTextManager;
import com.garlavo.app.core.assist.MenuActionsAware;
import com.garlavo.app.core.ui.widget.BottomNavigationView;
import com.garlavo.app.core.ui.widget.INLTextView;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.apprate.NLAppRate;

import java.util.List;

@ActivityRouter
public class MainActivity extends NFLBaseVideoActivity implements APIManager.NLAPIListener
        ,MenuActionsAware {

    @BindView(R.id.main_bottom_bar_container)
    BottomNavigationView mBottomNavigationView;
    @BindView(R.id.toolbar_season_spinner) Spinner mSeasonSpinner;
    /**
     * Optional bindings stay null when the layout has no such view, which is why every use of
     * these two checks for null first.
     */
    @Nullable @BindView(R.id.toolbar_scores) NLTextView mScoreTextView;
    @Nullable @BindView(R.id.toolbar_scores_switch) SwitchCompat mSwitchCompat;
    /**
     * Built in registerAudioReceivers and detached from drawerLayout in onActivityDestroyed.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    /**
     * Bottom-bar item now shown; onMenuSelected compares against it by reference to ignore a
     * repeat pick, and onFragmentRouting sets it when a routed title matches a menu.
     */
    private DynamicMenu selectedMenu;

    /**
     * Added to the text helper's score observers in onActivityCreated and removed in
     * onActivityDestroyed; only score-access changes are acted on.
     */
    private INLTextView scoreTextListener = new INLTextView(){
        @Override
        public void onLocalizationChanged() {

        }

        @Override
        public void onScoreAccessChanged(boolean isScoreAuthorized) {
            if(mSwitchCompat != null) {
                // Keeps the toolbar switch in step when score access changes elsewhere; setChecked
                // fires the switch listener only on a real state change, so the round trip through
                // onScoresSwitchChanged ends after one pass.
                mSwitchCompat.setChecked(isScoreAuthorized);
            }

        }

        @Override
        public void onLocalTimeChanged(boolean isLocalTimeEnabled) {

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other activities; whether a dialog appears
        // is left to NLAppRate.
        NLAppRate.showRateDialogIfNeeded(this);
    }

    /**
     * Uses an explicit intent with no extras, so onMenuSelected then finds no intent extras to
     * merge into the first fragment.
     */
    public static void startThisActivity(Activity from){
        Intent intent = new Intent();
        intent.setClass(from, MainActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up the drawer toggle, the season spinner, the score label and switch, and the
        // drawer's MenuFragment.
        registerAudioReceivers();
        // Makes this activity the bottom bar's listener, so taps arrive in onMenuSelected.
        setupToolbar();
        NLAppRate.appLaunch();
        TeamHelper.getInstance().getTeamList();
        // Needed for onAuthenticate callbacks.
        APIManager.getDefault().registerNLAPIListener(this);
        NLTextManager.getInstance().getTextHelper().addScoreObserver(scoreTextListener);
        if(SharedPreferenceManager.getDefault().isShowOnBoarding()){
            // Onboarding is started on top without finishing this activity, so the main screen is
            // underneath when it closes.
            OnBoardingActivity.startActivity(this);
        }
        NLCast.getManager().checkGooglePlayServices(this, false);
        NLCast.getManager().addMiniController(this,R.id.cast_container);
        // Feeds onPositionUpdate below.
        addOnPositionUpdateListener();
        SearchHelper.getInstance().setWeekLabelMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NLCast.getManager().setReadyForShowcaseView(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getPrimaryNavigationIcon() {
        return R.drawable.icon_action_bar_navigation_menu;
    }

    /**
     * Wraps the drawer in a toggle tied to mToolbar, fills the season spinner from ScheduleHelper,
     * seeds the score label and switch, and finally places MenuFragment in the left drawer.
     */
    private void registerAudioReceivers() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, mToolbar, R.string.DRAWER_OPEN, R.string.DRAWER_CLOSE) {
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                // Forces the options menu to be rebuilt each time the drawer fully closes or fully
                // opens.
                supportInvalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);
        // The adapter and the item listener below share this one list, so a spinner position maps
        // straight to a season string.
        final List<String> seasons = ScheduleHelper.getInstance().getSeasonList();
        ArrayAdapter<String> seasonSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_season_spinner, seasons);
        seasonSpinnerAdapter.setDropDownViewResource(R.layout.item_season_spinner_dropdown);
        mSeasonSpinner.setAdapter(seasonSpinnerAdapter);
        mSeasonSpinner.setPrompt(ScheduleHelper.getInstance().getSelectedSeason());
        // Selection and listener are applied 100 ms later on the main thread; the null check
        // matters because unbind sets mSeasonSpinner to null if the activity is torn down first.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mSeasonSpinner != null) {
                    mSeasonSpinner.setSelection(ScheduleHelper.getInstance().getSelectedSeasonIndex(), true);
                    mSeasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // Only a GamesMasterFragment reacts: picking position 1, for example,
                            // passes seasons.get(1) to it, while any other fragment ignores the
                            // spinner.
                            Fragment fragment = getCurrentFragment();
                            if (fragment instanceof GamesMasterFragment) {
                                ((GamesMasterFragment) fragment).onSeasonChanged(seasons.get(position));
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        }, 100);
        if(mScoreTextView != null){
            mScoreTextView.setLocalizationText("nl.p.menu.scores");
        }
        if(mSwitchCompat != null){
            // Seeds the switch from the stored preference; if that changes its state, the bound
            // change listener fires onScoresSwitchChanged and broadcasts the value.
            mSwitchCompat.setChecked(SharedPreferenceManager.getDefault().isShowScore());
        }

        // Installs MenuFragment in the drawer.
        unregisterAudioReceivers();
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnCheckedChanged(R.id.toolbar_scores_switch)
    @Optional
    void onScoresSwitchChanged() {
        if(mSwitchCompat != null){
            NLTextManager.getInstance().getTextHelper().notifyScoreAccessChanged(mSwitchCompat.isChecked());
        }
    }

    private void unregisterAudioReceivers() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add keeps a single menu fragment in the drawer.
        fragmentTransaction.replace(R.id.left_drawer, new MenuFragment());
        fragmentTransaction.commit();
    }

    private void setupToolbar() {
        if (mBottomNavigationView != null) {
            mBottomNavigationView.setMenuSelectListener(this);
            // Menu items are handed over only after the listener is set.
            mBottomNavigationView.setMenu(MenuManager.getDefault().getBottomMenuList());
        }
    }

    /**
     * Only closes any open drawer; onBackPressed uses it.
     */
    private void routeIntentData() {
        if (drawerLayout != null)
            drawerLayout.closeDrawers();

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer; only when it is closed does the default back
        // handling run.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            routeIntentData();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityDestroyed() {
        // Each step undoes a registration made in onActivityCreated, before the base class
        // finishes teardown.
        if (drawerLayout != null)
            drawerLayout.removeDrawerListener(drawerToggle);

        APIManager.getDefault().unregisterNLAPIListener(this);

        NLTextManager.getInstance().getTextHelper().removeScoreObserver(scoreTextListener);
        NLCast.getManager().removeMiniController(this, R.id.cast_container);
        removeOnPositionUpdateListener();
        super.onActivityDestroyed();
    }

    @Override
    public boolean onFragmentRouting(Class<? extends Fragment> targetFindFragment,
                                     Bundle extras, @Nullable Fragment alreadyExistingTarget) {
        // Picks the fragment to show: the existing instance if given, else a new one from the
        // no-arg constructor. A reflection failure is only printed, leaving fragment null so
        // nothing is shown. The base class result is returned in every case past the null-class
        // check.
        if (targetFindFragment == null) {
            return false;
        }
        Fragment fragment = null;
        if (alreadyExistingTarget != null) {
            fragment = alreadyExistingTarget;
        } else {
            try {
                fragment = targetFindFragment.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (fragment != null) {
            String title = "";
            if (extras != null) {
                fragment.setArguments(extras);
                // The menu title in the extras decides the slot: a title MenuManager can find
                // selects that bottom-bar item and shows the fragment as primary, any other shows
                // it as secondary.
                title = extras
                        .getString("com.garlavo.android.nlrouter.api.NLRouter.s_NLROUTER_KEY_MENU_TITLE_KEY");
            }

            DynamicMenu menu = MenuManager.getDefault().find(title);
            if (menu == null) {
                showSecondaryFragment(fragment, title);
            } else {
                selectedMenu = menu;
                mBottomNavigationView.setSelection(menu);
                showPrimaryFragment(fragment, menu.getTitle());
            }
        }
        return super.onFragmentRouting(targetFindFragment, extras, alreadyExistingTarget);
    }

    @Override
    public boolean onMenuSelected(DynamicMenu menu) {
        // Returns false for null or for the menu already selected. Otherwise it records and
        // highlights the menu, builds its fragment, merges the launching intent's extras into the
        // fragment arguments, shows it and resyncs the spinner.
        boolean selected = false;
        if (menu != null && selectedMenu != menu) {
            selectedMenu = menu;
            mBottomNavigationView.setSelection(menu);
            Fragment fragment=instantiateMenuFragment(menu);
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                // With existing arguments, putAll lets intent extras overwrite keys of the same
                // name.
                if (fragment.getArguments() == null) {
                    fragment.setArguments(bundle);
                } else {
                    fragment.getArguments().putAll(bundle);
                }
            }
            showPrimaryFragment(fragment, menu.getTitle());
            mSeasonSpinner.setSelection(ScheduleHelper.getInstance().getSelectedSeasonIndex());
            // The spinner is shown only for the menu whose id is kGames; getId must not be null.
            mSeasonSpinner.setVisibility(menu.getId().equals("kGames") ? View.VISIBLE : View.GONE);
            selected = true;
        }
        return selected;
    }

    @Override
    protected boolean isDisablePIPWhenCast() {
        return true;
    }

    @Override
    public void onAccessToken(String token, boolean isJustLogout) {

    }

    @Override
    public void onAuthenticate(boolean isConnected) {
        // Losing the connection sends the user to LandingActivity and closes this screen; a true
        // value changes nothing.
        if(!isConnected){
            LandingActivity.startThisActivity(this);
            finish();
        }
    }


    @Override
    public void onFastSwitchingBarItemSelected(UIFullScreenEvent event) {
        // Network events map to kNetwork and red-zone events to kRedZone; anything else is a game.
        // The page tag for the playing video is updated in every branch.
        if (event != null) {
            String menuId = null;
            if (event.isNetworkEvent()) {
                mCurrentPlayingVideoPageTag = PageTagUtil.getNetworkPageTag();
                menuId = "kNetwork";
            } else if (event.isRedZoneEvent()) {
                mCurrentPlayingVideoPageTag = PageTagUtil.getRedzonePageTag();
                menuId = "kRedZone";
            } else {
                mCurrentPlayingVideoPageTag = PageTagUtil.getGameDetailPageTag(event.getNlsGame());
                // If the games list is already shown, it just moves its selection to the event's
                // game and no menu switch happens.
                if(getCurrentFragment() instanceof GamesMasterFragment){
                   ((GamesMasterFragment) getCurrentFragment()).updateSelectedGame(event);
                    return;
                }
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The event rides in the intent extras so onMenuSelected copies it into the new
                // fragment's arguments.
                bundle.putSerializable("nfl.app.key.extra.fast_select_ui_game", event);
                getIntent().putExtras(bundle);
                menuId = "kGames";
            }
            onMenuSelected(MenuManager.getDefault().find(menuId));
            // Removed right after, so later menu switches don't carry the game. If the found menu
            // is already selected, onMenuSelected does nothing and only this removal has an
            // effect.
            getIntent().removeExtra("nfl.app.key.extra.fast_select_ui_game");
        }
    }

    @Override
    public void onPlayerSizeChanged(int mode) {
        super.onPlayerSizeChanged(mode);
        // Mode 3 locks the drawer closed; any other mode unlocks it.
        if(mode == 3){
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }else{
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onPositionUpdate(long currentPosition, String eid) {
        super.onPositionUpdate(currentPosition, eid);
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof GamesMasterFragment){
            // Forwards the position only to the first GameDetailFragment among
            // GamesMasterFragment's children; any other current fragment gets nothing.
            List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
            if(fragments != null && fragments.size() > 0){
                for (Fragment childFragment : fragments) {
                    if(childFragment instanceof GameDetailFragment){
                        ((GameDetailFragment) childFragment).onPositionUpdate(currentPosition, eid);
                        break;
                    }
                }
            }

        }
    }
}
