/*
 * Plain response object, not mapped to any table, that pairs a module's name and description with
 * a list of sub-modules. It has no id of its own.
 */
package com.ap.greenpole.usermodule.model;

import java.util.List;

/**
 * An application module with its sub-modules.
 */
public class ModuleAndSubModule {
    String name;
    String description;
    /**
     * Jackson names this property from getSubmodules, giving "submodules" with a lower-case m.
     */
    List<ApplicationSubModule> submodules;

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

    public List<ApplicationSubModule> getSubmodules() {
        return submodules;
    }

    public void setSubmodules(List<ApplicationSubModule> submodules) {
        this.submodules = submodules;
    }
}
