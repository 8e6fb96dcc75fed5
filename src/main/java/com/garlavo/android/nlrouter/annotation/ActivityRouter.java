package com.garlavo.android.nlrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * This annotation is used to declare an activity as an router.<br>
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ActivityRouter
{
    /**
     * One or more hosts that are used to match urls;
     *
     * @return
     */
    String[] hosts() default "default";

    /**
     * The parameters that places in the specified order at the end of each host.
     *
     * @return
     */
    String[] params() default "";

    /**
     * The host of the activity placed below this one when it is opened with its parent.
     */
    String parentActivityHost() default "";
}
