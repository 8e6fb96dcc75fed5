package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A download offered for a game. The answer carries it, but nothing reads its fields yet, so it
 * holds none.
 */
public class NLSDownload implements Serializable {
    private static final long serialVersionUID = 2893354578074919123L;
}
