/*
 * JPA entity for a row of workflow_and_role_pivot, which assigns one workflow role to one workflow
 * by their ids.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Assigns a workflow role to a workflow.
 */
@Entity
@Table(name = "workflow_and_role_pivot")
public class WorkflowAndRolePivot {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    /**
     * Plain id columns. WorkflowService looks up, creates and deletes these rows by the workflow
     * and role pair.
     */
    long workflowId;

    long workflowRoleId;

    public long getId() {
        return id;
    }

    public long getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(long workflowId) {
        this.workflowId = workflowId;
    }

    public long getWorkflowRoleId() {
        return workflowRoleId;
    }

    public void setWorkflowRoleId(long workflowRoleId) {
        this.workflowRoleId = workflowRoleId;
    }
}
