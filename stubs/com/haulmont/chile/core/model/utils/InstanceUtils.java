/*
 * Stand-in for the platform's InstanceUtils, which no registry here serves.
 */
package com.haulmont.chile.core.model.utils;

import java.util.Objects;

public final class InstanceUtils {

    public static boolean propertyValueEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
