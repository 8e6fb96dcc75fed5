/*
 * Excludes fields from bean parsing by their modifiers and by the ignore flag of AutoFill.
 */
package com.garlavo.common.parser.strategy;

import com.garlavo.common.parser.reflect.AutoFill;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Leaves out static, transient and compiler-made fields, and fields marked @AutoFill(ignore = true).
 */
public class DefaultExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean skip(Field field) {
        // A null field gets false, so the decision is left to the caller.
        if (field == null) {
            return false;
        }
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
            return true;
        }
        // Only the ignore flag of AutoFill counts here; a key or path alone never excludes a
        // field.
        AutoFill autoFill = field.getAnnotation(AutoFill.class);
        return autoFill != null && autoFill.ignore();
    }
}
