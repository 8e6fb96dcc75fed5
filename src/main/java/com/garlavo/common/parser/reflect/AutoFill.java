package com.garlavo.common.parser.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells the parser where a field's value is found. key names the entry to read (empty: the field
 * name), path lists the entries to step into first, and ignore leaves the field out of parsing.
 * It belongs to its own field only, so it is not handed on to the items of a list.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoFill {

    String key() default "";

    String[] path() default {};

    boolean ignore() default false;
}
