/*
 * Defines a persisted employee record that holds only a name, stored in DEMO_EMPLOYEE and
 * displayed by that name. The public getter and setter go through protected accessors that first
 * run the fetch check and then report the change to EclipseLink change tracking. The setter also
 * raises the entity's own property-changed event, but only when the value really differs. The
 * attribute-name get/set pair gives the persistence layer direct field access and hands any other
 * attribute to StandardEntity.
 */
package com.company.demo.entity;

import com.haulmont.chile.core.annotations.NamePattern;
import com.haulmont.chile.core.model.utils.InstanceUtils;
import com.haulmont.cuba.core.entity.StandardEntity;
import com.haulmont.cuba.core.sys.CubaEnhanced;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@NamePattern("%s|name")
@Table(name = "DEMO_EMPLOYEE")
@Entity(name = "demo_Employee")
public class Employee extends StandardEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking, CubaEnhanced {
    private static final long serialVersionUID = 647926668111733636L;

    @Column(name = "NAME")
    private String name;

    public String getName() {
        return _persistence_get_name();
    }

    /**
     * Reads the old value through the getter, so the fetch check runs before anything is written.
     * The event fires only when propertyValueEquals reports a difference, so setting the same name
     * again raises no event.
     */
    public void setName(String name) {
        String oldName = this.getName();
        this._persistence_set_name(name);
        String newName = this.getName();
        if (!InstanceUtils.propertyValueEquals(oldName, newName)) {
            this.propertyChanged("name", oldName, newName);
        }

    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Nulling the listener, fetch group, session and primary key keeps the copy from sharing
        // that state with its source.
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    public Object _persistence_new(PersistenceObject factory) {
        return new Employee();
    }

    @Override
    public Object _persistence_get(String attribute) {
        return attribute == "name" ? this.name : super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "name") {
            this.name = (String)value;
        } else {
            super._persistence_set(attribute, value);
        }

    }

    protected String _persistence_get_name() {
        this._persistence_checkFetched("name");
        return this.name;
    }

    protected void _persistence_set_name(String name) {
        this._persistence_checkFetchedForSet("name");
        // Passes the old value to change tracking before the field is overwritten; if the
        // assignment ran first, both arguments would be the new name.
        this._persistence_propertyChange("name", this.name, name);
        this.name = name;
    }

}
