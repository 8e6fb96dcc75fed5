/*
 * Routes view layer-type calls through one implementation, chosen once by SDK level in the static
 * block. Before Honeycomb the calls do nothing and the layer type reads as LAYER_TYPE_NONE. From
 * Honeycomb they go to View.getLayerType and setLayerType. From Jelly Bean MR1 the paint alone can
 * be changed with View.setLayerPaint. The public static methods only forward to impl, and the
 * constants mirror the View layer types so callers can use them on any level.
 */
package com.garlavo.media.control.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

@SuppressWarnings("SameParameterValue")
public class CommonCompat {

    private CommonCompat() {

    }

    interface CommonCompatImpl {

        int getLayerType(View view);

        void setLayerType(View view, int layerType, Paint paint);

        void setLayerPaint(View view, Paint paint);
    }

    static class BaseCommonCompatImpl implements CommonCompatImpl {

        @Override
        public int getLayerType(View view) {
            return LAYER_TYPE_NONE;
        }

        @Override
        public void setLayerType(View view, int layerType, Paint paint) {

        }

        @Override
        public void setLayerPaint(View view, Paint paint) {
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class HCCommonCompatImpl implements CommonCompatImpl {

        @Override
        public int getLayerType(View view) {
            return view.getLayerType();
        }

        @Override
        public void setLayerType(View view, int layerType, Paint paint) {
            view.setLayerType(layerType, paint);
        }

        @Override
        public void setLayerPaint(View view, Paint paint) {
            // Before setLayerPaint existed, the paint is changed by re-applying the current layer
            // type with the new paint. The view is then invalidated so it redraws with that paint.
            setLayerType(view, getLayerType(view), paint);
            view.invalidate();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static class JBMR1ViewCompatImpl extends HCCommonCompatImpl {

        @Override
        public void setLayerPaint(View view, Paint paint) {
            view.setLayerPaint(paint);
        }
    }

    /**
     * Assigned once when the class loads. It is package-visible and not final.
     */
    static CommonCompatImpl impl;
    static{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            impl = new JBMR1ViewCompatImpl();
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            impl = new HCCommonCompatImpl();
        }else{
            impl = new BaseCommonCompatImpl();
        }

    }

    @SuppressLint("InlinedApi")
    public static final int LAYER_TYPE_NONE = 0;
    @SuppressLint("InlinedApi")
    public static final int LAYER_TYPE_SOFTWARE = 1;
    @SuppressLint("InlinedApi")
    public static final int LAYER_TYPE_HARDWARE = 2;

    public static int getLayerType(View view){
        return impl.getLayerType(view);
    }

    public static void setLayerType(View view, int layerType, Paint paint){
        impl.setLayerType(view, layerType, paint);
    }

    public static void setLayerPaint(View view, Paint paint){
        impl.setLayerPaint(view, paint);
    }
}
