package com.garlavo.services.personalize.bean;

/**
 * One item of the user's watch history; the position is where the user stopped.
 */
public class NLSPUserHistory extends NLSPUserRecord {
    private static final long serialVersionUID = -4265917394411760239L;
}
