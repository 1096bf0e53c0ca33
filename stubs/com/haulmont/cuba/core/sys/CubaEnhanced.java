/*
 * Stand-in for the platform's CubaEnhanced marker, which no registry here serves.
 */
package com.haulmont.cuba.core.sys;

public interface CubaEnhanced {
}
