/*
 * Base activity that builds the shared screen shell. It wraps the context for fonts, inflates the
 * subclass layout, looks up the toolbar and global loading views, and hosts fragments through a
 * FragmentNavigationComposite. Fragment shows and finishes go through executeFragmentTransaction,
 * which runs them at once while resumed and otherwise queues them until onResume. Intent data is
 * routed to fragments by NLRouter after creation and on each new intent. Cast support hooks the
 * options menu, item selection and volume keys, and forwards interaction calls to a
 * DefaultInteractionDelegate. Registrations made in onActivityCreated are released in
 * onActivityDestroyed.
 */
package com.garlavo.android.nfl.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.awares.IInteractionAware;
import com.garlavo.android.nfl.assists.delegates.DefaultInteractionDelegate;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.ui.composite.FragmentNavigationComposite;
import com.garlavo.android.nfl.ui.widget.NFLLoadingLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nlrouter.api.NLRouter;
import com.garlavo.android.nlwidgetkit.progressbar.NLProgressBar;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.application.manager.LocalizationManager;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.ui.activity.BaseActionBarActivity;
import com.garlavo.engine.ui.fragment.BaseFragmentAware;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * {@link NFLBaseActivity} extends {@link BaseActionBarActivity} to enhance following behaviors: <ul> <li>make activity instance as
 * a fragment container (via {@link FragmentNavigationComposite})</li> <li>implement interaction interface (via {@link
 * DefaultInteractionDelegate})</li> <li>add casting function</li> </ul>
 */
public abstract class NFLBaseActivity extends BaseActionBarActivity implements IInteractionAware,
        FragmentNavigationComposite.FragmentNavigationCompositeCallback, NLRouter.INLFragmentRoutingCallback {

    protected Toolbar mToolbar;
    protected NLTextView mToolbarTitle;

    private Unbinder unbinder;
    private FragmentNavigationComposite fragmentNavigation;
    /**
     * Transactions deferred by executeFragmentTransaction while not resumed. onResume runs them in
     * insertion order and then clears the list. Access is locked on NFLBaseActivity.class, so that
     * one lock is shared by every instance.
     */
    private ArrayList<Runnable> pendingTransactions = new ArrayList<>();
    /**
     * True only between onResume and onPause; executeFragmentTransaction uses it to choose between
     * running a transaction now and queueing it.
     */
    private boolean resumed = false;
    protected NLProgressBar mGlobalLoadingCircle;
    protected NFLLoadingLayout mGlobalLoadingCoverLayout;
    private View globalLoadingPanel;
    private DefaultInteractionDelegate interactionDelegate;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper lets Calligraphy apply its font
        // handling to views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Hook for subclasses to supply extra tracking params for page start and stop; the default
     * null passes none.
     */
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Orientation is adjusted before the layout is inflated.
        adjustOrientation();
        setContentView(getLayoutId());

        // Any of these views may be null when the subclass layout lacks the id; the toolbar and
        // the title are null-checked before use.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (NLTextView) findViewById(R.id.toolbar_title);
        mGlobalLoadingCoverLayout = (NFLLoadingLayout) findViewById(R.id.nfl_global_loading_layout);
        mGlobalLoadingCircle = (NLProgressBar) findViewById(R.id.nfl_global_loading_circle);
        globalLoadingPanel = findViewById(R.id.global_loading_circle_panel);

        // Binding happens after setContentView so the subclass's annotated views exist in the
        // inflated hierarchy.
        unbinder = ButterKnife.bind(this);
        // The delegate needs the loading views found above, so it can only be built here;
        // interaction calls made before this point have no delegate.
        interactionDelegate = new DefaultInteractionDelegate(this, mGlobalLoadingCoverLayout, mGlobalLoadingCircle,
                globalLoadingPanel);
        // A locale change restarts the activity (see localeChangedListener); this registration is
        // removed in onActivityDestroyed.
        LocalizationManager.getDefault().registerOnLocaleChangedListener(localeChangedListener);

        //make activity as a fragment container
        fragmentNavigation = new FragmentNavigationComposite(this, getSupportFragmentManager(), this);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            setupToolbar();
        }
        // Paired with unregisterAudioReceivers in onActivityDestroyed.
        registerAudioReceivers();
    }

    private void registerAudioReceivers() {
        IntentFilter filter = new IntentFilter();
        // Both actions are registered, but onReceive acts only on the start action; the close
        // action is received and ignored.
        filter.addAction("com.garlavo.nfl.action_audio_close");
        filter.addAction("com.garlavo.nfl.action_audio_start");
        registerReceiver(audioStartReceiver, filter);
    }

    private void unregisterAudioReceivers() {
        unregisterReceiver(audioStartReceiver);
    }

    private BroadcastReceiver audioStartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_start")) {
                // When audio playback starts, any connected cast session is dropped; with no
                // connection nothing happens.
                if (NLCast.getManager().isConnected()) {
                    NLCast.getManager().disconnect();
                }
            }
        }
    };

    /**
     * override if need to make adjustment for terms of device and OEM.
     */
    protected void adjustOrientation() {
        DeviceManager.getDefault().adjustOrientation(this);
    }

    // setup the toolbar options menu
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // A subclass that returns 0 (or less) skips both the cast menu and the media route button.
        // The method still returns true, so the menu is still shown.
        int menuRes = getCastMenu();
        if(menuRes > 0) {
            getMenuInflater().inflate(menuRes, menu);
            NLCast.getManager().setupMediaRouterButton(this, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        NLCast.getManager().onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        // The cast manager gets the first chance at each item. The home/up item maps to
        // onBackPressed, so toolbar navigation follows the same fragment-first back logic.
        if(NLCast.getManager().onOptionsItemSelected(item)) {
            result = true;
        } else {
            int id = item.getItemId();
            switch (id) {
                case android.R.id.home:
                    onBackPressed();
                    result = true;
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    protected int getCastMenu() {
        return R.menu.menu_cast;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page tracking starts here and stops in onStop, each time with the subclass's custom
        // params.
        NLTrackingHelper.tryTrackPageStart(getClass(), composeCustomTrackingParams());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before draining. A queued runnable that calls executeFragmentTransaction
        // again therefore runs at once instead of adding to the list while it is being iterated.
        resumed = true;
        synchronized (NFLBaseActivity.class) {
            if (pendingTransactions.size() > 0) {
                for (Runnable runnable : pendingTransactions) {
                    runnable.run();
                }
            }
            // The list is cleared after all runnables have run, so each queued transaction
            // executes once.
            pendingTransactions.clear();
        }
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so transactions requested from this point on
        // are queued rather than run.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NLTrackingHelper.tryTrackPageStop(getClass(), composeCustomTrackingParams());
    }

    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            // The built-in title and home display are turned off because the title is shown in
            // mToolbarTitle instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        @DrawableRes int icon = getPrimaryNavigationIcon();
        // A zero icon leaves whatever icon the toolbar already has, whereas updateNavigationIcon
        // clears it.
        if (icon != 0) {
            mToolbar.setNavigationIcon(icon);
        }
    }

    @Override
    public void onActivityPostCreated(Bundle savedInstanceState) {
        super.onActivityPostCreated(savedInstanceState);
        // Intent data is routed first, and the composite's saved fragment state is then restored
        // only when recreating from a saved state.
        routeIntentData();
        if (savedInstanceState != null) {
            fragmentNavigation.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes routeIntentData read the new data URI, and it makes a locale restart
        // relaunch this latest intent.
        setIntent(intent);
        routeIntentData();
    }

    @Override
    public void onBackPressed() {
        //subclass's customization when its fragment hierarchy could be changed.
        boolean handledByFragment = false;
        // Back is resolved in order: the current fragment if it is a BaseFragmentAware, then the
        // composite's own navigation, and finally finishing the activity.
        Fragment fragment = fragmentNavigation.getCurrentFragment();
        if (fragment instanceof BaseFragmentAware) {
            handledByFragment = ((BaseFragmentAware)fragment).onBackPressed();
        }

        if (!handledByFragment) {
            if (!fragmentNavigation.onBackPressed()) {
                finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys go to the cast manager first, so they can control a cast session; unhandled
        // events follow normal dispatch.
        boolean handledByCast = NLCast.getManager().onDispatchVolumeKeyEvent(event);
        if (handledByCast) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onActivityDestroyed() {
        // Teardown mirrors onActivityCreated: composite, locale listener, view bindings and audio
        // receiver, before the superclass runs.
        fragmentNavigation.destroy();
        LocalizationManager.getDefault().unregisterOnLocaleChangedListener(localeChangedListener);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterAudioReceivers();
        super.onActivityDestroyed();
    }

    private final LocalizationManager.OnLocaleChangedListener localeChangedListener = new LocalizationManager.OnLocaleChangedListener() {
        @Override
        public void onLocaleChanged(LocalizationManager manager) {
            // The same launch intent is restarted after finishing, so the new activity is rebuilt
            // with the new locale and the same routing data.
            Intent launchIntent = NFLBaseActivity.this.getIntent();
            NFLBaseActivity.this.finish();
            NFLBaseActivity.this.startActivity(launchIntent);
        }
    };

    /**
     * subclass override to return the corresponding layout res id.
     */
    protected abstract int getLayoutId();

    protected int getOptionsMenuId() {
        return 0;
    }

    protected boolean isPrimaryMode() {
        // Returns false before onActivityCreated has built the composite.
        return fragmentNavigation != null && fragmentNavigation.isPrimaryMode();
    }

    private void routeIntentData() {
        Uri routerData = getIntent().getData();
        // Routing happens only when the intent carries a data URI; NLRouter reports the match back
        // through onFragmentRouting.
        if (routerData != null) {
            NLRouter.linkToFragment(NFLBaseActivity.this, routerData, this);
        }
    }

    /**
     * The default returns false and shows nothing; subclasses override it to display the routed
     * fragment.
     */
    @Override
    public boolean onFragmentRouting(Class<? extends Fragment> targetClazzFound, Bundle extras, @Nullable Fragment alreadyExistingTarget) {
        //subclass need to override to show necessary fragment.
        return false;
    }

    // start == implements FragmentNavigationCompositeCallback ================================================================================
    @Override
    public void onFragmentsChanged() {
        //in order to update toolbar navigation icon to align with mode change ( primary or secondary )
        updateNavigationIcon();
    }

    /**
     * Valid only after onActivityCreated has built the composite.
     */
    protected final Fragment getCurrentFragment() {
        return fragmentNavigation.getCurrentFragment();
    }

    protected final Fragment instantiateMenuFragment(DynamicMenu menuItem) {
        // Calls the two-argument overload with null, unlike showPrimaryFragment and
        // showSecondaryFragment, which use the one-argument form.
        return fragmentNavigation.instantiateMenuFragment(menuItem, null);
    }

    /**
     * When resumed, the runnable runs synchronously on the caller's thread; otherwise it waits for
     * the next onResume.
     */
    protected final void executeFragmentTransaction(Runnable runnable) {
        //execute transaction immediately when we are at resumed state,
        //otherwise to make the transaction to be executed lazily when current activity resume.
        if (resumed) {
            runnable.run();
        } else {
            synchronized (NFLBaseActivity.class) {
                pendingTransactions.add(runnable);
            }
        }
    }

    protected final void finishCurrentFragment() {
        executeFragmentTransaction(new Runnable() {
            @Override
            public void run() {
                // The current fragment is looked up when the runnable runs, not when it is queued.
                // A deferred call therefore finishes whichever fragment is current at resume.
                fragmentNavigation.finishFragment(fragmentNavigation.getCurrentFragment());
            }
        });
    }

    protected final void finishFragment(final Fragment fragment) {
        executeFragmentTransaction(new Runnable() {
            @Override
            public void run() {
                // Unlike finishCurrentFragment, the target is fixed when the call is made.
                fragmentNavigation.finishFragment(fragment);
            }
        });
    }

    protected void showPrimaryFragment(DynamicMenu menuItem) {
        Fragment fragment = fragmentNavigation.instantiateMenuFragment(menuItem);
        // When the menu item yields no fragment, nothing is shown and the title stays unchanged.
        if (fragment != null) {
            showPrimaryFragment(fragment, menuItem.getTitle());
        }
    }

    protected void showPrimaryFragment(final Fragment fragment, final String title) {
        // The title changes immediately even when the fragment transaction itself is deferred
        // until resume.
        updateTitle(title);
        executeFragmentTransaction(new Runnable() {
            @Override
            public void run() {
                fragmentNavigation.showPrimaryFragment(fragment, title);
            }
        });
    }

    protected void showSecondaryFragment(String menuId) {
        // If the id is unknown to MenuManager, or no fragment can be built for it, the call does
        // nothing.
        DynamicMenu menu = MenuManager.getDefault().find(menuId);
        if (menu != null) {
            Fragment fragment = fragmentNavigation.instantiateMenuFragment(menu);
            if (fragment != null) {
                showSecondaryFragment(fragment, menu.getTitle());
            }
        }
    }

    protected void showSecondaryFragment(final Fragment fragment, final String title) {
        updateTitle(title);
        executeFragmentTransaction(new Runnable() {
            @Override
            public void run() {
                fragmentNavigation.showSecondaryFragment(fragment, title);
            }
        });
    }

    private void updateNavigationIcon() {
        if (mToolbar != null) {
            int res = 0;
            // The icon follows the composite's mode. A zero resource clears the icon (null)
            // instead of keeping the previous one.
            if (isPrimaryMode()) {
                res = getPrimaryNavigationIcon();
            } else {
                res = getSecondaryNavigationIcon();
            }
            if (res != 0) {
                mToolbar.setNavigationIcon(res);
            } else {
                mToolbar.setNavigationIcon(null);
            }
        }
    }

    @DrawableRes
    protected int getPrimaryNavigationIcon() {
        // Both defaults use the same back drawable; subclasses override either one to tell the
        // primary and secondary modes apart.
        return R.drawable.icon_action_bar_navigation_back;
    }

    @DrawableRes
    protected int getSecondaryNavigationIcon() {
        return R.drawable.icon_action_bar_navigation_back;
    }

    /**
     * About toolbar title updating - the title of toolbar is non-static and related to the currently displayed fragment ( menu item?),
     * so using updateTitle method could avoid Activity instance to hold the detailed info of this title could be ( eg.key ), from the OO principle
     * ( class should hold property with up-to-down structure ), the place where do the updating is proper.
     */
    protected void updateTitle(String titleKey) {
        if (mToolbarTitle != null) {
            // The argument is passed to NLTextView as a localization key rather than as display
            // text.
            mToolbarTitle.setLocalizationText(titleKey);
        }
    }
    // end == implements FragmentNavigationCompositeCallback ==================================================================================

    // start == implements IInteractionAware ================================================================================
    @Override
    public void showAlert(String title, String msg) {
        // All IInteractionAware calls are forwarded to the delegate built in onActivityCreated.
        interactionDelegate.showAlert(title, msg);
    }

    @Override
    public void showLoadingCircle() {
        interactionDelegate.showLoadingCircle();
    }

    @Override
    public void hideLoadingCircle() {
        interactionDelegate.hideLoadingCircle();
    }

    @Override
    public void showLoadingCoverView() {
        interactionDelegate.showLoadingCoverView();
    }

    @Override
    public void hideLoadingCoverView() {
        interactionDelegate.hideLoadingCoverView();
    }

    @Override
    public void showErrorMessage(String errorKey) {
        interactionDelegate.showErrorMessage(errorKey);
    }

    @Override
    public void launchAuthFlow() {
        interactionDelegate.launchAuthFlow();
    }

    @Override
    public void openFullScreenPlayer(Activity source, @NonNull NFLVideoController.NFLMediaRequest mediaRequest) {
        interactionDelegate.openFullScreenPlayer(source, mediaRequest);
    }
    // end == implements IInteractionAware ==================================================================================
}
