/*
 * Tests the demo entities against the "demo" persistence unit through one EntityManagerFactory
 * that every test shares. Writes go through inTransaction, which commits and then clears the
 * shared cache, so later finds on fresh EntityManagers load from the database. The helper stored
 * builds an organization with its employees and persists them this way. Each test checks one
 * behavior: a round trip with employees, change events, committing changes to managed entities,
 * lazy loading outside a fetch group, and the _persistence_ hooks.
 */
package com.company.demo.entity;

import static org.junit.Assert.*;

import com.haulmont.cuba.core.entity.StandardEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.eclipse.persistence.jpa.JpaCache;
import org.junit.Test;

public class EntityJobsTest {
    /**
     * Created once for the class; every helper and test draws EntityManagers from it and so shares
     * its cache and database.
     */
    private static final EntityManagerFactory factory = Persistence.createEntityManagerFactory("demo");

    // Clears the shared cache after the commit, so that reads go to the database.
    private static void inTransaction(Consumer<EntityManager> work) {
        EntityManager em = factory.createEntityManager();
        em.getTransaction().begin();
        work.accept(em);
        em.getTransaction().commit();
        ((JpaCache) factory.getCache()).clear();
    }

    private static Employee employee(String name) {
        Employee employee = new Employee();
        employee.setName(name);
        return employee;
    }

    private static Organization stored(String name, Employee... employees) {
        Organization organization = new Organization();
        organization.setName(name);
        // Copies into an ArrayList because List.of gives an immutable list, so the organization
        // holds a list that can still be changed.
        organization.setEmployees(new ArrayList<>(List.of(employees)));
        inTransaction(em -> {
            List.of(employees).forEach(em::persist);
            em.persist(organization);
        });
        return organization;
    }

    private static String names(List<Employee> employees) {
        // Sorting makes the result independent of the loaded list's order: employees loaded as Bob
        // then Ann give Ann,Bob.
        return employees.stream().map(Employee::getInstanceName).sorted().collect(Collectors.joining(","));
    }

    @Test
    public void storesAndLoadsOrganizationWithEmployees() {
        Organization organization = stored("Acme", employee("Ann"), employee("Bob"));
        EntityManager em = factory.createEntityManager();
        Organization loaded = em.find(Organization.class, organization.getId());
        assertEquals("Acme", loaded.getInstanceName());
        assertEquals("Ann,Bob", names(loaded.getEmployees()));
        // The JPQL uses the entity name demo_Employee and expects exactly one employee named Ann,
        // since getSingleResult throws when there are none or several.
        assertEquals("Ann", em.createQuery("select e from demo_Employee e where e.name = :name", Employee.class)
                .setParameter("name", "Ann").getSingleResult().getName());
        // Counts this organization's link rows that join an existing employee row, so 2 shows both
        // employees were written and linked; the Number cast covers whichever numeric type the
        // driver returns.
        assertEquals(2L, ((Number) em.createNativeQuery("SELECT COUNT(*) FROM DEMO_ORGANIZATION_EMPLOYEE_LINK L"
                + " JOIN DEMO_EMPLOYEE E ON E.ID = L.EMPLOYEE_ID WHERE L.ORGANIZATION_ID = ?")
                .setParameter(1, organization.getId()).getSingleResult()).longValue());
    }

    @Test
    public void settersRaiseEventsOnlyOnRealChange() {
        List<String> events = new ArrayList<>();
        Employee ann = new Employee();
        Organization organization = new Organization();
        for (StandardEntity entity : List.of(ann, organization)) {
            entity.addPropertyChangeListener(e -> events.add(e.getPropertyName() + ":" + e.getOldValue() + ">" + e.getNewValue()));
        }
        ann.setName("Ann");
        // Each value is set twice so that only the first write of it is expected to raise an
        // event.
        ann.setName("Ann");
        organization.setName("Acme");
        organization.setName("Acme");
        organization.setEmployees(List.of(ann));
        // An equal list in a new ArrayList is expected to raise no event, so the expected list
        // holds just one employees event, from null.
        organization.setEmployees(new ArrayList<>(List.of(ann)));
        assertEquals(List.of("name:null>Ann", "name:null>Acme", "employees:null>" + List.of(ann)), events);
    }

    @Test
    public void changesOnManagedEntitiesAreCommitted() {
        Organization organization = stored("Initech", employee("Cid"));
        Employee dee = employee("Dee");
        inTransaction(em -> {
            // This EntityManager manages the found organization, so the setter changes are
            // expected to reach the database at commit without a merge.
            Organization managed = em.find(Organization.class, organization.getId());
            em.persist(dee);
            managed.setName("Initrode");
            managed.setEmployees(new ArrayList<>(List.of(dee)));
        });
        // A fresh EntityManager after inTransaction cleared the cache, so these values come from
        // the database.
        Organization loaded = factory.createEntityManager().find(Organization.class, organization.getId());
        assertEquals("Initrode", loaded.getName());
        assertEquals("Dee", names(loaded.getEmployees()));
    }

    @Test
    public void getterLoadsAttributeMissingFromFetchGroup() {
        Organization organization = stored("Globex", employee("Eve"));
        Organization partial = factory.createEntityManager()
                .createQuery("select o from demo_Organization o where o.id = :id", Organization.class)
                .setParameter("id", organization.getId())
                .setHint("eclipselink.fetch-group.attribute", "name")
                .getSingleResult();
        assertFalse(partial._persistence_isAttributeFetched("employees"));
        // Calling the getter on the unfetched attribute is expected to load it, giving Eve.
        assertEquals("Eve", names(partial.getEmployees()));
    }

    @Test
    public void persistenceHooksReachFieldsAndCloneDropsListener() {
        Employee employee = employee("Fay");
        assertEquals("Fay", employee._persistence_get("name"));
        assertEquals(employee.getId(), employee._persistence_get("id"));
        employee._persistence_set("name", "Gus");
        assertEquals("Gus", employee.getName());
        // _persistence_new is expected to give a new object of the same class, Employee.
        assertEquals(Employee.class, employee._persistence_new(employee).getClass());
        employee._persistence_setPropertyChangeListener(event -> { });
        Employee copy = (Employee) employee._persistence_shallow_clone();
        assertEquals("Gus", copy.getName());
        // The shallow clone keeps field values such as the name but is expected not to carry over
        // the change listener set above.
        assertNull(copy._persistence_getPropertyChangeListener());
    }
}
