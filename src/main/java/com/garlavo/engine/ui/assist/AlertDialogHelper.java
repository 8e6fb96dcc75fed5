/*
 * Builds an AlertDialog from hooks that subclasses override: title, message, icon, button labels
 * and click handlers. Each create() or show() call makes a new builder and queries those hooks
 * with the context's Resources. A dialog is built only when the stored context is an Activity.
 * Otherwise no dialog appears, null is returned, and onCancel runs at once with flags saying which
 * buttons would have existed. Cancelling a shown dialog goes through the same onCancel routing, so
 * a subclass sees the cancellation as a click on its negative button or, failing that, its
 * positive button.
 */
package com.garlavo.engine.ui.assist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;

/**
 * 封装处理AlertDialog
 */
public abstract class AlertDialogHelper {

    private final Context               context;
    private final String                title;
    private final String                message;
    private final Drawable              icon;

    /**
     * Only an Activity can host the dialog here; any other context, including null, yields false.
     */
    public static boolean isDialogSupported(final Context context) {
        return context instanceof Activity;
    }

    public static AlertDialog create(final AlertDialogHelper helper) {
        return helper.create();
    }

    public static AlertDialog show(final AlertDialogHelper helper) {
        return helper.show();
    }

    public AlertDialogHelper(final Context context) {
        // With no strings, title and message stay null unless getTitle and getMessage are
        // overridden; the null literals resolve to the String overload.
        this(context, null, null);
    }

    public AlertDialogHelper(final Context context, final int title, final int message) {
        this(context, context.getString(title), context.getString(message));
    }

    public AlertDialogHelper(final Context context, final String title, final String message) {
        // -1 marks no icon, because the int overload below resolves only ids greater than zero.
        this(context, title, message, -1);
    }

    public AlertDialogHelper(final Context context, final int title, final int message, final int icon) {
        this(context, context.getString(title), context.getString(message), icon);
    }

    public AlertDialogHelper(final Context context, final String title, final String message, final int icon) {
        // A resource id of zero or below gives a null icon, which buildDialog skips; a positive id
        // is loaded now, not at build time.
        this(context, title, message, icon > 0 ? context.getResources().getDrawable(icon) : null);
    }

    public AlertDialogHelper(final Context context, final String title, final String message, final Drawable icon) {
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.context = context;
    }

    public boolean isCancelable() {
        return true;
    }

    /**
     * The default hooks return the constructor values and ignore Resources. Subclasses can use it
     * to resolve text at build time, and it is null when the context is null.
     */
    public String getTitle(final Resources resources) {
        return title;
    }

    public String getMessage(final Resources resources) {
        return message;
    }

    public Drawable getIcon(final Resources resources) {
        return icon;
    }

    /**
     * A null label, the default, means the button is not added; a non-null label adds it and
     * routes its clicks to onPositiveButtonClick.
     */
    public String getPositiveButton(final Resources resources) {
        return null;
    }

    public String getNegativeButton(final Resources resources) {
        return null;
    }

    public void onPositiveButtonClick(final DialogInterface dialog) {
    }

    public void onNegativeButtonClick(final DialogInterface dialog) {
    }

    /**
     * Maps a cancel to a button. With both buttons the negative handler wins, with only a positive
     * one the positive handler runs, and with neither nothing happens. Example: labels OK and
     * Cancel, the user cancels, so onNegativeButtonClick runs. dialog is null when no Activity was
     * available.
     */
    public void onCancel(final DialogInterface dialog, final boolean positive, final boolean negative) {
        if (negative) {
            onNegativeButtonClick(dialog);
        } else if (positive) {
            onPositiveButtonClick(dialog);
        }
    }

    public AlertDialog create() {
        final AlertDialog.Builder builder = buildDialog();
        // Returns null when there was no Activity; in that case onCancel has already run.
        return builder != null ? builder.create() : null;
    }

    public AlertDialog show() {
        final AlertDialog.Builder builder = buildDialog();
        // show() both creates and displays the dialog, so it needs no separate create() call.
        return builder != null ? builder.show() : null;
    }

    private AlertDialog.Builder buildDialog() {
        AlertDialog.Builder builder = null;
        final Context context = this.context;
        // Resources may be null here and is handed to the hooks unchanged.
        final Resources resources = context != null ? context.getResources() : null;
        if (isDialogSupported(context)) {
            builder = new AlertDialog.Builder(context);
            builder.setCancelable(isCancelable());
            builder.setTitle(getTitle(resources));
            builder.setMessage(getMessage(resources));
            final Drawable icon = getIcon(resources);
            if (icon != null) {
                builder.setIcon(icon);
            }
            final String positive = getPositiveButton(resources);
            // Captured so the cancel listener below knows which buttons were offered when this
            // dialog was built.
            final boolean hasPositiveButton = positive != null;
            if (hasPositiveButton) {
                builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        onPositiveButtonClick(dialog);
                    }
                });
            }
            final String negative = getNegativeButton(resources);
            final boolean hasNegativeButton = negative != null;
            if (hasNegativeButton) {
                builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        onNegativeButtonClick(dialog);
                    }
                });
            }
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    AlertDialogHelper.this.onCancel(dialog, hasPositiveButton, hasNegativeButton);
                }
            });
        } else {
            // No dialog can be shown, so the request is treated as cancelled at once; the button
            // getters are still called to pick the handler.
            onCancel(null, getPositiveButton(resources) != null, getNegativeButton(resources) != null);
        }
        return builder;
    }

}
