/*
 * Defines a persisted organization with a name and a many-to-many list of employees. The list is
 * stored through DEMO_ORGANIZATION_EMPLOYEE_LINK, where ORGANIZATION_ID refers to this row and
 * EMPLOYEE_ID to an Employee. Each public getter and setter goes through a protected accessor that
 * runs the fetch check and records the change for EclipseLink change tracking. The setters then
 * compare the old and new values and raise a property-changed event only on a real difference. The
 * attribute-name get/set pair lets the persistence layer read and write both fields directly,
 * deferring any other attribute to StandardEntity.
 */
package com.company.demo.entity;

import com.haulmont.chile.core.annotations.NamePattern;
import com.haulmont.chile.core.model.utils.InstanceUtils;
import com.haulmont.cuba.core.entity.StandardEntity;
import com.haulmont.cuba.core.sys.CubaEnhanced;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@NamePattern("%s|name")
@Table(name = "DEMO_ORGANIZATION")
@Entity(name = "demo_Organization")
public class Organization extends StandardEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking, CubaEnhanced {
    private static final long serialVersionUID = 3290676794106119979L;

    @Column(name = "NAME")
    private String name;

    /**
     * Employee holds no back-reference, so this list alone describes the link rows. The field has
     * no initializer and stays null until it is set or loaded.
     */
    @ManyToMany
    @JoinTable(name = "DEMO_ORGANIZATION_EMPLOYEE_LINK",
    joinColumns = @JoinColumn(name = "ORGANIZATION_ID"),
    inverseJoinColumns = @JoinColumn(name = "EMPLOYEE_ID"))
    private List<Employee> employees;

    public String getName() {
        return _persistence_get_name();
    }

    public void setName(String name) {
        String oldName = this.getName();
        this._persistence_set_name(name);
        String newName = this.getName();
        if (!InstanceUtils.propertyValueEquals(oldName, newName)) {
            this.propertyChanged("name", oldName, newName);
        }

    }

    public List<Employee> getEmployees() {
        return _persistence_get_employees();
    }

    /**
     * Reads the current list before and after the write and raises an event only when
     * propertyValueEquals reports a difference. Adding to or removing from the list returned by
     * getEmployees bypasses this setter, so such edits fire no event here.
     */
    public void setEmployees(List<Employee> employees) {
        List<Employee> oldEmployees = this.getEmployees();
        this._persistence_set_employees(employees);
        List<Employee> newEmployees = this.getEmployees();
        if (!InstanceUtils.propertyValueEquals(oldEmployees, newEmployees)) {
            this.propertyChanged("employees", oldEmployees, newEmployees);
        }

    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    public Object _persistence_new(PersistenceObject factory) {
        return new Organization();
    }

    @Override
    public Object _persistence_get(String attribute) {
        // Reads the raw field without the fetch check. For example, "employees" returns the list
        // field directly, and an unmatched name such as "id" falls through to StandardEntity.
        return attribute == "name" ? this.name : (attribute == "employees" ? this.employees : super._persistence_get(attribute));
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "name") {
            this.name = (String)value;
        } else if (attribute == "employees") {
            this.employees = (List)value;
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
        this._persistence_propertyChange("name", this.name, name);
        this.name = name;
    }

    protected List<Employee> _persistence_get_employees() {
        this._persistence_checkFetched("employees");
        return this.employees;
    }

    /**
     * Hands the previous list to change tracking before replacing it, so the tracker sees the old
     * reference. A null argument is stored as it is.
     */
    protected void _persistence_set_employees(List<Employee> employees) {
        this._persistence_checkFetchedForSet("employees");
        this._persistence_propertyChange("employees", this.employees, employees);
        this.employees = employees;
    }

}
