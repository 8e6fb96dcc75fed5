package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A date of the game calendar. The answer carries it, but nothing reads its fields yet, so it
 * holds none.
 */
public class NLSGameDate implements Serializable {
    private static final long serialVersionUID = 5999430145116433197L;
}
