/*
 * Answers surface questions according to SDK level, using one of a three-step chain of
 * implementations chosen once in the static block. Before Honeycomb the holder needs an explicit
 * surface type, which setSurfaceType applies through the deprecated SurfaceHolder.setType. From
 * Honeycomb that call does nothing and isNeedSurfaceType is false. From Jelly Bean MR2 isReusable
 * also reports true. The pixel format always comes from the default display of the window service.
 */
package com.garlavo.media.control.compat;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class SurfaceCompat {

    private SurfaceCompat() {

    }

    interface SurfaceCompatImpl {

        boolean isReusable();

        boolean isNeedSurfaceType();

        int getPixelFormat(Context context);

        void setSurfaceType(SurfaceHolder surfaceHolder, int surfaceType);
    }

    static class BaseSurfaceCompatImpl implements SurfaceCompatImpl {

        @Override
        public boolean isReusable() {
            return false;
        }

        @Override
        public boolean isNeedSurfaceType() {
            return true;
        }

        @Override
        public int getPixelFormat(Context context) {
            // The window service is looked up on every call; nothing is cached.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //noinspection deprecation
            return windowManager.getDefaultDisplay().getPixelFormat();
        }

        @Override
        public void setSurfaceType(SurfaceHolder surfaceHolder, int surfaceType) {
            //noinspection deprecation
            surfaceHolder.setType(surfaceType);
        }
    }

    static class HCSurfaceCompatImpl extends BaseSurfaceCompatImpl {

        @Override
        public boolean isNeedSurfaceType() {
            return false;
        }

        @Override
        public void setSurfaceType(SurfaceHolder surfaceHolder, int surfaceType) {

        }
    }

    /**
     * Inherits the Honeycomb no-op surface type and changes only isReusable.
     */
    static class JB2SurfaceCompatImpl extends HCSurfaceCompatImpl {
        @Override
        public boolean isReusable() {
            return true;
        }
    }

    /**
     * Values passed to setSurfaceType. They take effect only in the pre-Honeycomb implementation,
     * because later ones ignore them.
     */
    public static final int SURFACE_TYPE_NORMAL = 0;
    public static final int SURFACE_TYPE_HARDWARE = 1;
    public static final int SURFACE_TYPE_GPU = 2;
    public static final int SURFACE_TYPE_PUSH_BUFFERS = 3;

    static SurfaceCompatImpl impl;
    static{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            impl = new JB2SurfaceCompatImpl();
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            impl = new HCSurfaceCompatImpl();
        }else{
            impl = new BaseSurfaceCompatImpl();
        }
    }

    public static boolean isReusable(){
        return impl.isReusable();
    }

    public static boolean isNeedSurfaceType(){
        return impl.isNeedSurfaceType();
    }

    public static int getPixelFormat(Context context){
        return impl.getPixelFormat(context);
    }

    public static void setSurfaceType(SurfaceHolder surfaceHolder, int surfaceType){
        impl.setSurfaceType(surfaceHolder, surfaceType);
    }


}
