/*
 * JPA entity for a row of permissions: a value string, a module text, a description, and the id of
 * the sub-module it belongs to.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A permission value, such as PERMISSION_VIEW_WORKFLOW, of one sub-module.
 */
@Entity
@Table(name = "permissions")
public class Permission {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    /**
     * This string is what user permission rows and the interceptor compare. User permission rows
     * keep their own copy, so changing a value here leaves their copies unchanged.
     */
    String value;

    String module;

    String description;

    long subModuleId;

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModule() {
        return module;
    }

    public String getDescription() {
        return description;
    }

    public long getSubModuleId() {
        return subModuleId;
    }

    public void setSubModuleId(long subModuleId) {
        this.subModuleId = subModuleId;
    }
}
