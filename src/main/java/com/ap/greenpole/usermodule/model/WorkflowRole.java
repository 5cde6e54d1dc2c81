/*
 * JPA entity for a row of workflow_roles, with a name, a description and a user count that is not
 * stored.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A role that can be assigned to workflows and given to users.
 */
@Entity
@Table(name = "workflow_roles")
public class WorkflowRole {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    String name;

    String description;

    /**
     * Transient: every load leaves it at 0 until a caller sets it with setUserCount. Writes ignore
     * it.
     */
    @Transient
    long userCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }
}
