/*
 * Holds the settings for joining two images: the two URLs, which joint layout to use, the optional
 * seam line's width and color, the paint alpha, the diagonal direction and an outline to cut
 * afterwards. A Builder collects the values. Its constructor requires the two URLs and the joint
 * type, and the rest are optional. build() wraps the builder, and each getter reads straight from
 * it. The joint delegates read the stroke, alpha, direction and outline values while drawing, and
 * the base delegate reads the outline to decide whether to cut the result.
 */
package com.garlavo.android.nlwidgetkit.imageview.config;

import android.support.annotation.NonNull;

import com.garlavo.android.nlwidgetkit.imageview.delegate.NLImageViewDiagonalJointDelegate;
import com.garlavo.android.nlwidgetkit.imageview.delegate.NLImageViewOutlineCutDelegate;

import java.io.Serializable;

public class NLImageJointConfig implements Serializable {

    private static final long serialVersionUID = -5905253900417083946L;

    /**
     * The config keeps the builder itself rather than copies of its values, so calling a setter on
     * the same builder after build() changes what this config's getters return.
     */
    private Builder builder;

    NLImageJointConfig(Builder builder) {
        this.builder = builder;
    }

    public String getLeftUrl() {
        return builder.leftUrl;
    }

    public String getRightUrl() {
        return builder.rightUrl;
    }

    public int getJointType() {
        return builder.jointType;
    }

    public float getJointStrokeWidth() {
        return builder.jointStrokeWidth;
    }

    public String getJointStrokeColor() {
        return builder.jointStrokeColor;
    }

    public int getAlpha() {
        return builder.alpha;
    }

    public int getDiagonalJointDirection() {
        return builder.diagonalJointDirection;
    }

    public int getImageOutline() {
        return builder.imageOutline;
    }

    public static class Builder implements Serializable {

        private String leftUrl;
        private String rightUrl;
        private int jointType;

        // Default jointStrokeWidth is -1, the joint line is only drawn when jointStrokeWidth is not negative.
        private float jointStrokeWidth = -1;
        /**
         * Parsed with Color.parseColor only when a seam line is drawn; a null or empty value
         * leaves the paint's own color.
         */
        private String jointStrokeColor;
        /**
         * Only the diagonal delegate reads this; the default puts the seam on the line from the
         * top-right corner to the bottom-left corner.
         */
        private int diagonalJointDirection = NLImageViewDiagonalJointDelegate.DIRECTION_RIGHT_TO_LEFT;
        /**
         * -1 means no alpha is set; createPaint applies only values from 0 to 255, so anything
         * outside that range leaves the paint opaque.
         */
        private int alpha = -1;
        /**
         * With OUTLINE_NONE the joined bitmap goes to the callback without being cut.
         */
        private int imageOutline = NLImageViewOutlineCutDelegate.OUTLINE_NONE;

        public Builder(@NonNull String leftUrl, @NonNull String rightUrl, int jointType) {
            this.leftUrl = leftUrl;
            this.rightUrl = rightUrl;
            this.jointType = jointType;
        }

        public Builder jointStrokeWidth(float jointStrokeWidth) {
            this.jointStrokeWidth = jointStrokeWidth;
            return this;
        }

        public Builder jointStrokeColor(String jointStrokeColor) {
            this.jointStrokeColor = jointStrokeColor;
            return this;
        }

        public Builder alpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder diagonalJointDirection(int diagonalJointDirection) {
            this.diagonalJointDirection = diagonalJointDirection;
            return this;
        }

        public Builder imageOutline(int imageOutline) {
            this.imageOutline = imageOutline;
            return this;
        }

        public NLImageJointConfig build() {
            return new NLImageJointConfig(this);
        }

    }

}
