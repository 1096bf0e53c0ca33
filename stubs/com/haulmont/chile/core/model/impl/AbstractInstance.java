/*
 * Stand-in for the platform's AbstractInstance, which no registry here serves: property-change
 * listeners and the instance name.
 */
package com.haulmont.chile.core.model.impl;

import com.haulmont.chile.core.annotations.NamePattern;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractInstance {

    private transient List<PropertyChangeListener> listeners = new ArrayList<>();

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void propertyChanged(String property, Object prevValue, Object value) {
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(new PropertyChangeEvent(this, property, prevValue, value));
        }
    }

    // Fills the format of @NamePattern with the values of the attributes named after the bar.
    public String getInstanceName() {
        String[] parts = getClass().getAnnotation(NamePattern.class).value().split("\\|");
        String[] attributes = parts[1].split(",");
        Object[] values = new Object[attributes.length];
        try {
            for (int i = 0; i < attributes.length; i++) {
                values[i] = new PropertyDescriptor(attributes[i].trim(), getClass()).getReadMethod().invoke(this);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return String.format(parts[0], values);
    }
}
