/*
 * Fills a caller's Point with a display's size, chosen once in the static block. From Honeycomb
 * MR2 onward it uses Display.getSize, and before that the deprecated getWidth and getHeight.
 */
package com.garlavo.media.control.compat;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

public class DisplayCompat {

    private DisplayCompat() {

    }

    interface DisplayCompatImpl {

        void getSize(Display display, Point size);
    }

    static class BaseDisplayCompatImpl implements DisplayCompatImpl {

        @SuppressWarnings("deprecation")
        @Override
        public void getSize(Display display, Point size) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    static class HCMR2DisplayCompatImpl implements DisplayCompatImpl {

        @Override
        public void getSize(Display display, Point size) {
            display.getSize(size);
        }
    }

    static DisplayCompatImpl impl;

    static{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            impl = new HCMR2DisplayCompatImpl();
        }else{
            impl = new BaseDisplayCompatImpl();
        }
    }

    /**
     * Writes into result and returns that same object, so one Point can be reused or the call
     * chained. Result must be non-null, since both implementations write into it.
     */
    public static Point getSize(Display display, Point result){
        impl.getSize(display, result);
        return result;
    }
}
