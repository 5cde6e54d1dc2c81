/*
 * JPA entity for a row of user_permissions: a user id, a permission id, and the permission's
 * value.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A permission value held by a user.
 */
@Entity
@Table(name = "user_permissions")
public class UserPermission {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    long userId;

    long permissionId;

    /**
     * The value is stored on this row so that the interceptor's lookup queries only this table. It
     * is set separately from permissionId, and nothing here keeps the two in step.
     */
    String value;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public void setValue(String value) {
        this.value = value;
    }
}
