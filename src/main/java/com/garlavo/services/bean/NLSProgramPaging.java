package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * Paging of a program list. Pages count from 1, so more pages follow while pageNumber is below
 * totalPages.
 */
public class NLSProgramPaging implements Serializable {
    private static final long serialVersionUID = 3970418315024816407L;

    private int pageNumber;
    private int totalPages;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
