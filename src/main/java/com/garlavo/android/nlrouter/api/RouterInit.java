package com.garlavo.android.nlrouter.api;

import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.fragment.impl.GamesMasterFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkFragment;
import com.garlavo.android.nfl.ui.fragment.impl.RedZoneFragment;
import com.garlavo.android.nfl.ui.fragment.impl.SearchMasterFragment;

/**
 *
 * In this class, do the mapping registration.<br>
 *
 */
public final class RouterInit implements INLRouterInit
{

    @Override
    public void init()
    {
        // Now do mapping registration.
        NLRouter.registerActivity("default", MainActivity.class, null);
        // Registration order sets match priority. The last argument is the menu title key put into
        // the callback's extras.
        NLRouter.registerFragment("games", GamesMasterFragment.class, null, "kGames");
        NLRouter.registerFragment("network", NetworkFragment.class, null, "kNetwork");
        NLRouter.registerFragment("redzone", RedZoneFragment.class, null, "kRedZone");
        NLRouter.registerFragment("search", SearchMasterFragment.class, null, "kSearch");
        // The hosts of the other screens (activities such as teamAlerts, notifications, video and
        // the fragment tabs); registered after the ones above, which keep their precedence.
        RouterMapping.init();
    }

}
