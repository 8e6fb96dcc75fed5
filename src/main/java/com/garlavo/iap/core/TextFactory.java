/*
 * Looks up a display string for a text key, such as those in IapManager.Text.
 */
package com.garlavo.iap.core;

public interface TextFactory {

    String getString(String key);
}
