// Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 1.5.0 uses and
// which Android SDK 35 (the Robolectric host here) no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
