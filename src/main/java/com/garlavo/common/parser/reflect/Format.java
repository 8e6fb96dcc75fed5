package com.garlavo.common.parser.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a text value is read: pattern and timeZone for dates (empty: the parser's defaults; the
 * pattern "SSS" reads epoch milliseconds), radix for whole numbers. Handed on to the items of a
 * list or array field.
 */
@Transmit
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Format {

    String pattern() default "";

    String timeZone() default "";

    int radix() default 10;
}
