/*
 * Connects the carrier verification fragment to its inflated layout. The constructor looks up each
 * view by id and stores it in the fragment's fields. It also gives the country-code and get-PIN
 * panels debounced click handlers that forward to getCountryCode and getPin. unbind clears every
 * field set here and detaches both panel listeners, and it may run only once per binding.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.NFLPlainTimer;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class CarrierVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Target whose fields are filled here. unbind sets it to null, which also marks the bindings as
   * already cleared.
   */
  private CarrierVerificationFragment fragment;

  /**
   * Kept so unbind can still remove this panel's click listener after the fragment's own field is
   * nulled.
   */
  private View countryCodePanelView;

  private View getPinPanelView;

  @UiThread
  public CarrierVerificationFragment_ViewBinding(final CarrierVerificationFragment target,
      View source) {
    this.fragment = target;

    // Each lookup fails with the quoted field description if the id is absent or the view has the
    // wrong class. A layout missing any of these ids therefore fails at bind time.
    target.mCarrierDescription = Utils.findRequiredViewAsType(source, R.id.carrier_description,
        "field 'mCarrierDescription'", NLTextView.class);
    target.mCountryCode = Utils.findRequiredViewAsType(source, R.id.country_code,
        "field 'mCountryCode'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'",
        EditText.class);
    target.mGetPin = Utils.findRequiredViewAsType(source, R.id.get_pin, "field 'mGetPin'",
        NLTextView.class);
    target.mCarrierBottomTitle =
        Utils.findRequiredViewAsType(source, R.id.carrier_bottom_title, "field 'mCarrierBottomTitle'", NLTextView.class);
    target.mCarrierBottomDesc =
        Utils.findRequiredViewAsType(source, R.id.carrier_bottom_desc, "field 'mCarrierBottomDesc'", NLTextView.class);
    View view = Utils.findRequiredView(source, R.id.country_code_panel,
        "field 'mCountryCodePanel' and method 'getCountryCode'");
    target.mCountryCodePanel = view;
    countryCodePanelView = view;
    // The debouncing listener drops a repeat click that arrives in quick succession, so a double
    // tap calls getCountryCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCountryCode();
      }
    });
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", NLImageView.class);
    // The local variable is reused for the second panel; the first panel stays reachable through
    // countryCodePanelView.
    view = Utils.findRequiredView(source, R.id.get_pin_panel, "field 'mGetPinPanel' and method 'getPin'");
    target.mGetPinPanel = view;
    getPinPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPin();
      }
    });
    target.mPlainTimer = Utils.findRequiredViewAsType(source, R.id.plain_timer, "field 'mPlainTimer'", NFLPlainTimer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarrierVerificationFragment target = this.fragment;
    // Stops a second unbind, when the stored panel references below would already be null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    target.mCarrierDescription = null;
    target.mCountryCode = null;
    target.mEtPhone = null;
    target.mGetPin = null;
    target.mCarrierBottomTitle = null;
    target.mCarrierBottomDesc = null;
    target.mCountryCodePanel = null;
    target.mLogo = null;
    target.mGetPinPanel = null;
    target.mPlainTimer = null;

    // target.mCountryCodePanel is null by now, so the stored reference is what lets the listener
    // be removed.
    countryCodePanelView.setOnClickListener(null);
    countryCodePanelView = null;
    getPinPanelView.setOnClickListener(null);
    getPinPanelView = null;
  }
}
