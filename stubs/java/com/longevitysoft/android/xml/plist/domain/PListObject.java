// Stand-in for the longevitysoft Android plist library (not served by any registry): the base of
// the plist value types, with only what this project calls.
package com.longevitysoft.android.xml.plist.domain;

public abstract class PListObject {
}
