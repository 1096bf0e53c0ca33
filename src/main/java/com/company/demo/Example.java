/*
 * `Example ORGANIZATION EMPLOYEE...` stores the organization with those employees, printing each
 * property-changed event, then reads it back from the database and prints it by instance name.
 */
package com.company.demo;

import com.company.demo.entity.Employee;
import com.company.demo.entity.Organization;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Reads args[0] as the organization name and each later argument as an employee name; with no
 * arguments the loop adds nothing and reading args[0] throws ArrayIndexOutOfBoundsException.
 */
public class Example {

    public static void main(String[] args) {
        PropertyChangeListener printer = event -> System.out.println(
                event.getPropertyName() + ": " + event.getOldValue() + " -> " + event.getNewValue());

        List<Employee> employees = new ArrayList<>();
        // Starts at 1 to skip the organization name: for the arguments Acme Ann Bob it builds two
        // employees, Ann and Bob.
        for (int i = 1; i < args.length; i++) {
            Employee employee = new Employee();
            // The printer is registered before setName, so the first name assignment is printed as
            // well.
            employee.addPropertyChangeListener(printer);
            employee.setName(args[i]);
            employees.add(employee);
        }
        Organization organization = new Organization();
        organization.addPropertyChangeListener(printer);
        organization.setName(args[0]);
        organization.setEmployees(employees);

        EntityManagerFactory factory = Persistence.createEntityManagerFactory("demo");
        EntityManager em = factory.createEntityManager();
        em.getTransaction().begin();
        // Employees and the organization are persisted in one transaction, and the commit writes
        // them together.
        employees.forEach(em::persist);
        em.persist(organization);
        em.getTransaction().commit();
        em.close();

        // Evicting the shared cache makes the find on the new EntityManager read the committed
        // rows from the database instead of returning the cached objects.
        factory.getCache().evictAll();
        Organization loaded = factory.createEntityManager().find(Organization.class, organization.getId());
        System.out.println(loaded.getInstanceName() + ": " + loaded.getEmployees().stream()
                .map(Employee::getInstanceName).collect(Collectors.joining(", ")));
        factory.close();
    }
}
