/*
 * Fixed int ids from 0 to 4, one per name, with _all as 0.
 */
package com.garlavo.android.nfl;

public class BR {
    public static final int _all = 0;
    public static final int data = 1;
    public static final int game = 2;
    public static final int handler = 3;
    public static final int image = 4;
}
