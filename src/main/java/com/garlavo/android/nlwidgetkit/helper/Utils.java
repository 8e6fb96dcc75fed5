package com.garlavo.android.nlwidgetkit.helper;

/**
 * Small helpers of the kit.
 */
public class Utils {

    /**
     * @return the number of processor cores the VM can use, at least 1
     */
    public static int getNumberOfCPUCores() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
