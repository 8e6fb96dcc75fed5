// Stand-in for the longevitysoft Android plist library (not served by any registry): a plist
// <string>, with only what this project calls.
package com.longevitysoft.android.xml.plist.domain;

public class String extends PListObject {

    private java.lang.String value;

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }
}
