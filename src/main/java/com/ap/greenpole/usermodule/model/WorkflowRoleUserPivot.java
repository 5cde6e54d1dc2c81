/*
 * JPA entity for a row of workflow_role_user_pivot, which gives one workflow role to one user.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Gives a workflow role to a user.
 */
@Entity
@Table(name = "workflow_role_user_pivot")
public class WorkflowRoleUserPivot {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    /**
     * Plain id columns. The repository counts a role's users from these rows and finds the exact
     * pair.
     */
    long workflowRoleId;

    long userId;

    public long getId() {
        return id;
    }

    public long getWorkflowRoleId() {
        return workflowRoleId;
    }

    public void setWorkflowRoleId(long workflowRoleId) {
        this.workflowRoleId = workflowRoleId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
