/*
 * Fixed integer ids for the names _all, data, game, handler and image.
 */
package com.garlavo.android.download;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int game = 2;

  public static final int handler = 3;

  public static final int image = 4;
}
