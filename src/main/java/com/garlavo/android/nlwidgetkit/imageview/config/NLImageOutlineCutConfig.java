/*
 * Carries the inputs for cutting a bitmap into a shape: the source bitmap, the outline type, the
 * size of the canvas to draw into and an optional alpha. NLImageViewOutlineCutDelegate reads them
 * through the getters, which read the wrapped builder's fields at call time, as in the joint
 * config.
 */
package com.garlavo.android.nlwidgetkit.imageview.config;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class NLImageOutlineCutConfig implements Serializable {

    private static final long serialVersionUID = 9185924966319250261L;

    private Builder builder;

    NLImageOutlineCutConfig(Builder builder) {
        this.builder = builder;
    }

    public Bitmap getSourceBitmap() {
        return builder.sourceBitmap;
    }

    public int getOutlineType() {
        return builder.outlineType;
    }

    public int getContainerWidth() {
        return builder.containerWidth;
    }

    public int getContainerHeight() {
        return builder.containerHeight;
    }

    public int getAlpha() {
        return builder.alpha;
    }

    public static class Builder {

        private Bitmap sourceBitmap;
        private int outlineType;
        /**
         * Width and height default to 0 and become the size of the bitmap that cut() creates. They
         * need positive values, because Bitmap.createBitmap rejects a zero side. The joint
         * delegate falls back to the joined bitmap's size when its view has none.
         */
        private int containerWidth;
        private int containerHeight;
        /**
         * -1 leaves the mask paint's alpha unchanged; only values from 0 to 255 are applied.
         */
        private int alpha = -1;

        public Builder(@NonNull Bitmap sourceBitmap) {
            this.sourceBitmap = sourceBitmap;
        }

        public Builder outlineType(int outlineType) {
            this.outlineType = outlineType;
            return this;
        }

        public Builder containerWidth(int containerWidth) {
            this.containerWidth = containerWidth;
            return this;
        }

        public Builder containerHeight(int containerHeight) {
            this.containerHeight = containerHeight;
            return this;
        }

        public Builder alpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public NLImageOutlineCutConfig build() {
            return new NLImageOutlineCutConfig(this);
        }

    }

}
