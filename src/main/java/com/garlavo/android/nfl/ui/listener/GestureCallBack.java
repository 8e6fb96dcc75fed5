/*
 * Reports a gesture to onGesture as one of six int codes, 1 to 6.
 */
package com.garlavo.android.nfl.ui.listener;

public interface GestureCallBack {

    /**
     * Each code pairs a direction with the screen side or edge where it happened.
     */
    int GESTURE_TYPE_LEFT_AT_LEFT = 1;
    int GESTURE_TYPE_RIGHT_AT_LEFT = 2;
    int GESTURE_TYPE_LEFT_AT_RIGHT = 3;
    int GESTURE_TYPE_RIGHT_AT_RIGHT = 4;
    int GESTURE_TYPE_UP_AT_TOP = 5;
    int GESTURE_TYPE_DOWN_AT_TOP = 6;

    void onGesture(int type);
}
