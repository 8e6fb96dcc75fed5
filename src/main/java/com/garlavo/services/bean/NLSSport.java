package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A sport of the home answer. The answer carries it, but nothing reads its fields yet, so it holds
 * none.
 */
public class NLSSport implements Serializable {
    private static final long serialVersionUID = 1139860718319776608L;
}
