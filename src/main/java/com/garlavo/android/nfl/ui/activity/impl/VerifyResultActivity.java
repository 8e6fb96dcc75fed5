/*
 * Shows the outcome of linking the carrier account. startActivity stores the success flag as an
 * intent extra, and on creation showResultFragment reads it back. It hands the flag to a new
 * VerifyResultFragment in the fragment_page container and picks the success or error title to
 * match.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.VerifyResultFragment;
import com.garlavo.android.tracking.annotation.PageTracking;

/**
 * Hosts {@link VerifyResultFragment}, which shows whether linking the Vivo account succeeded.
 */
@PageTracking(category = "vivoverifyresult", pageName = "vivo")
public class VerifyResultActivity extends NFLBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showResultFragment();
    }

    public static void startActivity(Context context, boolean linkSuccess) {
        Intent intent = new Intent();
        intent.setClass(context, VerifyResultActivity.class);
        // This key must stay identical to the one read in showResultFragment, or the flag is lost
        // and the screen reports failure.
        intent.putExtra("nfl.app.key.extra.KEY_EXTRA_LINK_ACCOUNT_VIVO_SUCCESS", linkSuccess);
        context.startActivity(intent);
    }

    private void showResultFragment() {
        // A missing extra reads as false, so a launch without the flag shows the error page and
        // title.
        boolean success = getIntent().getBooleanExtra("nfl.app.key.extra.KEY_EXTRA_LINK_ACCOUNT_VIVO_SUCCESS", false);

        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_page, VerifyResultFragment.newInstance(success))
            .commit();

        if (success) {
            updateTitle("nl.p.vivo.success.title");
        } else {
            updateTitle("nl.p.vivo.error.title");
        }
    }
}
