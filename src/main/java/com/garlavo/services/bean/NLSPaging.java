package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * Paging of a game schedule. The answer carries it, but nothing reads its fields yet, so it holds
 * none.
 */
public class NLSPaging implements Serializable {
    private static final long serialVersionUID = 667999233159137346L;
}
