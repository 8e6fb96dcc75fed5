/*
 * Binds the activity's list view and empty-state text view to its fields, looking each one up by
 * id under a root view. It also clears those fields again on unbind, which may run only once per
 * binding.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class NotificationActivity_ViewBinding implements Unbinder
{
    private NotificationActivity target;

    @UiThread
    public NotificationActivity_ViewBinding(NotificationActivity target)
    {
        // Without an explicit root, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationActivity_ViewBinding(NotificationActivity target, View source)
    {
        this.target = target;

        // Butterknife's required lookup throws if the id is missing or the view is not of the
        // given type, naming the field in the message.
        target.mNotificationList = Utils.findRequiredViewAsType(source, R.id.notification_list, "field 'mNotificationList'",
                RecyclerView.class);
        target.mEmptyContent = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'mEmptyContent'",
                NLTextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NotificationActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored target is nulled before the fields are cleared, so a second unbind hits the
        // exception above.
        this.target = null;

        target.mNotificationList = null;
        target.mEmptyContent = null;
    }
}
