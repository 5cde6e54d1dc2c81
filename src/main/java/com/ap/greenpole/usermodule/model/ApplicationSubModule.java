/*
 * JPA entity for a row of application_sub_modules. It is tied to its module by a plain id column
 * and carries a list of permissions that is not stored.
 */
package com.ap.greenpole.usermodule.model;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A sub-module of an application module, with the permissions that belong to it.
 */
@Entity
@Table(name = "application_sub_modules")
public class ApplicationSubModule {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    /**
     * A bare id column with no JPA association, so loading a sub-module never loads its module.
     * Permissions point back here through subModuleId.
     */
    long applicationModuleId;

    String name;

    String description;

    /**
     * Transient: the list is neither written nor read with the row, so it stays null after a load
     * until a caller sets it.
     */
    @Transient
    List<Permission> permissions;

    public long getId() {
        return id;
    }

    public long getApplicationModuleId() {
        return applicationModuleId;
    }

    public void setApplicationModuleId(long applicationModuleId) {
        this.applicationModuleId = applicationModuleId;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }
}
