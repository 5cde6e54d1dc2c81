/*
 * Walks a permission through being linked to a workflow, listed, fetched and deleted, in one test.
 * The workflow is created through the API with only a name, and the permission is saved through
 * the repository; both are used as id 1.
 */
package com.ap.greenpole.usermodule.controller;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ap.greenpole.usermodule.DatabaseTest;
import com.ap.greenpole.usermodule.model.Permission;
import com.ap.greenpole.usermodule.repository.PermissionRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;

class WorkflowPermissionControllerTest extends DatabaseTest {
    /**
     * Permission string for the list and single-get requests.
     */
    static final String VIEW = "PERMISSION_VIEW_WORKFLOW_PERMISSION";

    @Autowired
    PermissionRepository permissionRepository;

    ResultActions link(long workflowId, long permissionId) throws Exception {
        return callWith("PERMISSION_ASSIGN_WORKFLOW_PERMISSION", post("/workflow/permission"),
                "{\"workflowId\":" + workflowId + ",\"permissionId\":" + permissionId + "}");
    }

    @Test
    void linkListGetAndDelete() throws Exception {
        // The body holds only a name, and the response is not checked.
        callWith("PERMISSION_CREATE_WORKFLOW", post("/workflow"), "{\"name\":\"Approve\"}");
        Permission permission = new Permission();
        permission.setValue("PERMISSION_APPROVE");
        permissionRepository.save(permission);

        // A missing workflow still answers 200, with code "01" in the body, so failures on this
        // endpoint show in "$.code" rather than the status; a missing permission 9 also gives
        // "01".
        link(9, 1).andExpect(status().isOk()).andExpect(jsonPath("$.code").value("01"));
        link(1, 9).andExpect(jsonPath("$.code").value("01"));
        link(1, 1).andExpect(jsonPath("$.code").value("00"));

        // Listing by workflow returns the linked permissions themselves, read here by their value.
        callWith(VIEW, get("/workflow/permission/list?workflowId=1"), "")
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].value").value("PERMISSION_APPROVE"));
        callWith(VIEW, get("/workflow/permission/1"), "").andExpect(jsonPath("$.data.value").value("PERMISSION_APPROVE"));
        // Delete answers with the permission's value, and the get after it must then give 404.
        callWith("PERMISSION_MODIFY_WORKFLOW_PERMISSION", delete("/workflow/permission/1"), "")
                .andExpect(jsonPath("$.data.value").value("PERMISSION_APPROVE"));
        callWith(VIEW, get("/workflow/permission/1"), "").andExpect(status().isNotFound());
    }
}
