/*
 * Holds one request's user id, list of string values, module name and sub-module id as plain
 * fields with getters and setters, and checks none of them.
 */
package com.ap.greenpole.usermodule.model;

import java.util.List;

public class MultipleValuesRequest {
    long userId;
    List<String> values;

    String module;

    /**
     * A primitive, so it reads 0 rather than null when never set.
     */
    long subModuleId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<String> getValues() {
        return values;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public long getSubModuleId() {
        return subModuleId;
    }

    public void setSubModuleId(long subModuleId) {
        this.subModuleId = subModuleId;
    }
}
