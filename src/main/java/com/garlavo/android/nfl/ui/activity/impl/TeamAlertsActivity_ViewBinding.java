/*
 * Binds the six views of the team alerts screen to the activity's fields and attaches a debounced
 * click handler on the sign-in button that calls goSign. Unbinding nulls the fields, detaches the
 * click handler and can run only once.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class TeamAlertsActivity_ViewBinding implements Unbinder
{
    private TeamAlertsActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view it was attached to.
     */
    private View goSignButton;

    @UiThread
    public TeamAlertsActivity_ViewBinding(TeamAlertsActivity target)
    {
        // Without an explicit root, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeamAlertsActivity_ViewBinding(final TeamAlertsActivity target, View source)
    {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.team_alerts_title, "field 'mTitle'", NLTextView.class);
        target.mAlertsList = Utils.findRequiredViewAsType(source, R.id.team_alerts_list, "field 'mAlertsList'", RecyclerView.class);
        target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mNoLoginContent = Utils.findRequiredView(source, R.id.no_login_content, "field 'mNoLoginContent'");

        // A single lookup serves both the field and the click binding; castView then checks that
        // the view is an NLTextView.
        View view = Utils.findRequiredView(source, R.id.button_sign, "field 'mBtnSign' and method 'goSign'");
        target.mBtnSign = Utils.castView(view, R.id.button_sign, "field 'mBtnSign'", NLTextView.class);
        goSignButton = view;
        // Butterknife's debouncing listener drops rapid repeat clicks, so a double tap starts the
        // sign-in activity once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.goSign();
            }
        });

        target.mNoSignMsg = Utils.findRequiredViewAsType(source, R.id.no_sign_msg, "field 'mNoSignMsg'", NLTextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TeamAlertsActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored target is nulled first, so a second unbind hits the exception above.
        this.target = null;

        target.mTitle = null;
        target.mAlertsList = null;
        target.mContent = null;
        target.mNoLoginContent = null;
        target.mBtnSign = null;
        target.mNoSignMsg = null;

        // Detaching the listener stops a late click from calling goSign on an unbound activity.
        goSignButton.setOnClickListener(null);
        goSignButton = null;
    }
}
