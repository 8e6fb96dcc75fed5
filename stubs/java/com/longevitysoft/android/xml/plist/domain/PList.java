// Stand-in for the longevitysoft Android plist library (not served by any registry): a parsed
// plist document, with only what this project calls.
package com.longevitysoft.android.xml.plist.domain;

public class PList {

    private PListObject rootElement;

    public PListObject getRootElement() {
        return rootElement;
    }

    public void setRootElement(PListObject rootElement) {
        this.rootElement = rootElement;
    }
}
