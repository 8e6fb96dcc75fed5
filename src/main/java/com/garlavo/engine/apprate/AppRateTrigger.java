/*
 * Contract for one rate-prompt condition: per-launch hook, satisfied check, and reset.
 */
package com.garlavo.engine.apprate;

public interface AppRateTrigger {

    String getId();

    void appLaunch();

    boolean isTriggered();

    void reset();

}
