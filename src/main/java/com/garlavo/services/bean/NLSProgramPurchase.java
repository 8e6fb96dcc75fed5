package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A purchase offered for a game. The answer carries it, but nothing reads its fields yet, so it
 * holds none.
 */
public class NLSProgramPurchase implements Serializable {
    private static final long serialVersionUID = 4514847334570130130L;
}
