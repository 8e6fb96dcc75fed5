/*
 * Declares a class-level annotation with a page name, detail, category and click flag, which
 * default to empty strings and false; it is kept in class files but not readable by reflection at
 * runtime.
 */
package com.garlavo.android.tracking.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface PageTracking {

    public String pageName() default "";
    public String pageDetail() default "";
    public String category() default "";
    public boolean isActionClick() default false;


}
