/*
 * Default DialogFactory built on AlertDialog and ProgressDialog. Each method builds and shows a
 * dialog and returns it, or returns null when no activity is given.
 */
package com.garlavo.iap.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogFactoryImpl implements DialogFactory {

  private final static IapLogger logger = IapLogger.create(DialogFactoryImpl.class);

  /**
   * The confirm text becomes the negative button; with a null listener the button still dismisses
   * the dialog, as AlertDialog buttons do by default.
   */
  @Override public AlertDialog showMessageDialog(Activity activity, String title, String message, String confirm,
      DialogInterface.OnClickListener confirmListener) {
    logger.info("showMessageDialog: [{}, {}, {}, {}]",activity,title,message,confirmListener);
    if (activity == null) {
      return null;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(title)
        .setMessage(message)
        .setNegativeButton(confirm, confirmListener);
    AlertDialog alert = builder.create();
    alert.show();
    return alert;
  }

  @Override public Dialog showSelectionDialog(Activity activity, String title, String cancel,
      String[] items, final OnItemSelectedListener selectionListener) {
    // Returns null for a missing activity or an empty item list, as the interface contract
    // requires.
    if (activity == null || items == null || items.length<=0) {
      return null;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    // which is the tapped index into items; tapping a list item also dismisses the dialog.
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (selectionListener != null) {
          selectionListener.onSelected(which);
        }
      }
    });
    // With a null cancel text no button is added; closing the dialog with the back key or an
    // outside touch calls neither listener method.
    if(cancel!=null) {
      builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialogInterface, int which) {
          if (selectionListener != null) {
            selectionListener.onCanceled();
          }
        }
      });
    }
    AlertDialog alert = builder.create();
    alert.show();
    return alert;
  }

  @Override public ProgressDialog showLoadingDialog(Activity activity, String message) {
    logger.info("showLoadingDialog: [{}, {}]",activity, message);
    if (activity == null) {
      return null;
    }

    ProgressDialog progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage(message);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    // Not cancelable, so the dialog stays up until the caller dismisses the returned instance.
    progressDialog.setCancelable(false);
    progressDialog.show();

    return progressDialog;
  }
}
