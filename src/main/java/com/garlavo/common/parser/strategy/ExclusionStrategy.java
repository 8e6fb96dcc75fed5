package com.garlavo.common.parser.strategy;

import java.lang.reflect.Field;

/**
 * Decides whether a field of a bean is left out of parsing.
 */
public interface ExclusionStrategy {

    boolean skip(Field field);
}
