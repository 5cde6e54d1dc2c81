/*
 * JPA entity for a row of workflows, holding a name, a number of levels and an active flag.
 */
package com.ap.greenpole.usermodule.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A workflow; roles are assigned to it and permissions granted through it.
 */
@Entity
@Table(name = "workflows")
public class Workflow {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    String name;

    /**
     * A primitive int, so a row read with no levels gives 0. The name filter matches it as text.
     */
    int levels;

    /**
     * Boxed, so a missing value reads as null. isActive returns the wrapper, and unboxing a null
     * in a condition throws.
     */
    Boolean active;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevels() {
        return levels;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
