package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A league group of the schedule. The answer carries it, but nothing reads its fields yet, so it
 * holds none.
 */
public class NLSLeagueGroup implements Serializable {
    private static final long serialVersionUID = 2925936567053664153L;
}
