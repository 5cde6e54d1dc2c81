/*
 * JPA entity for a row of user_group_user_pivot, which pairs a user group id with a user id.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Makes a user a member of a user group.
 */
@Entity
@Table(name = "user_group_user_pivot")
public class UserGroupUserPivot {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    /**
     * Plain id columns with no associations. The repository finds a membership by the exact pair.
     */
    long userGroupId;

    long userId;

    public long getId() {
        return id;
    }

    public long getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(long userGroupId) {
        this.userGroupId = userGroupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
