/*
 * Shows the list of teams. The static startActivity helper launches it from any Context. After the
 * base class calls onActivityCreated, registerAudioReceivers sets the toolbar title by
 * localization key and puts a new TeamsFragment into the fragment_page container.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.TeamsFragment;

/**
 * This activity is for displaying teams list.
 */
public class TeamsActivity extends NFLBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TeamsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teams;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerAudioReceivers();
    }

    private void registerAudioReceivers() {
        mToolbarTitle.setLocalizationText("nl.p.teams.title");
        // replace swaps out whatever fragment the container holds, and commit applies the change
        // asynchronously, after this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_page, TeamsFragment.newInstance()).commit();
    }

}
