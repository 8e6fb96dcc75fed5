/*
 * Holds a parsed PList; only code in this package, such as PListUtil.parse, can construct one.
 */
package com.garlavo.media.core;

import com.longevitysoft.android.xml.plist.domain.PList;

/**
 * A parsed plist document.
 */
public class PListData {

    private final PList pList;

    PListData(PList pList) {
        this.pList = pList;
    }

    public PList getpList() {
        return pList;
    }
}
