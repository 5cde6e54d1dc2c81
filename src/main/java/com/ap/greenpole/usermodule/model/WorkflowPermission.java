/*
 * JPA entity for a row of workflow_permission_pivot, which links a workflow to a permission. The
 * permission's value is read by a Hibernate formula.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Formula;

/**
 * Grants a permission through a workflow. The value is read from the permission.
 */
@Entity
@Table(name = "workflow_permission_pivot")
public class WorkflowPermission {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    long workflowId;

    long permissionId;

    /**
     * The subquery runs inside the select whenever the entity is loaded; permission_id is this
     * row's column for permissionId. The field is never inserted or updated and has no setter, so
     * a freshly saved object keeps null until it is reloaded.
     */
    @Formula("(SELECT p.value FROM permissions p WHERE p.id = permission_id)")
    String value;

    public long getId() {
        return id;
    }

    public long getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(long workflowId) {
        this.workflowId = workflowId;
    }

    public long getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(long permissionId) {
        this.permissionId = permissionId;
    }

    public String getValue() {
        return value;
    }
}
