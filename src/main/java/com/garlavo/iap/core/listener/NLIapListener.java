/*
 * Combines the consume, purchase, query and setup callbacks into one listener type.
 */
package com.garlavo.iap.core.listener;

public interface NLIapListener extends NLConsumeListener, NLPurchaseListener, NLQueryListener, NLSetupListener {
}
