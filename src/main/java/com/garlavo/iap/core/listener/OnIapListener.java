/*
 * Combines the setup, query, purchase and consume callbacks into one listener type.
 */
package com.garlavo.iap.core.listener;

public interface OnIapListener extends OnSetupListener, OnQueryListener, OnPurchaseListener, OnConsumeListener
{


}
