/*
 * JPA entity for a row of user_group_modules_pivot, which pairs one user group id with one
 * application module id.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Links a user group to an application module.
 */
@Entity
@Table(name = "user_group_modules_pivot")
public class UserGroupApplicationModulePivot {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    /**
     * Both ids are plain columns with no JPA associations, so a link row loads no group or module.
     */
    long userGroupId;

    long applicationModuleId;

    public long getId() {
        return id;
    }

    public long getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(long userGroupId) {
        this.userGroupId = userGroupId;
    }

    public long getApplicationModuleId() {
        return applicationModuleId;
    }

    public void setApplicationModuleId(long applicationModuleId) {
        this.applicationModuleId = applicationModuleId;
    }
}
