/*
 * Exercises the workflow endpoints: before each test two workflows are created through the API,
 * "Approve" with 3 levels and "Review" with 2, addressed as ids 1 and 2. The create, assign and
 * remove helpers build JSON bodies and send them through callWith, each with its own permission
 * string. Tests then check list filters, name conflicts, partial updates, activation, deletion,
 * and adding and removing a workflow role on a workflow, judging each call by HTTP status and
 * "$.code".
 */
package com.ap.greenpole.usermodule.controller;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ap.greenpole.usermodule.DatabaseTest;
import com.ap.greenpole.usermodule.model.WorkflowRole;
import com.ap.greenpole.usermodule.repository.WorkflowRoleRepository;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;

class WorkflowControllerTest extends DatabaseTest {
    /**
     * Permission string shared by the update, activate and delete requests.
     */
    static final String MODIFY = "PERMISSION_MODIFY_WORKFLOW";

    @Autowired
    WorkflowRoleRepository workflowRoleRepository;

    @BeforeEach
    void createWorkflows() throws Exception {
        // Creation order fixes the ids: "Approve" is expected as workflow 1 and "Review" as 2.
        create("Approve", 3);
        create("Review", 2);
    }

    /**
     * Every workflow made here is created active, which later tests rely on.
     */
    ResultActions create(String name, int levels) throws Exception {
        return callWith("PERMISSION_CREATE_WORKFLOW", post("/workflow"),
                "{\"name\":\"" + name + "\",\"levels\":" + levels + ",\"active\":true}");
    }

    ResultActions assign(long workflowId, long workflowRoleId) throws Exception {
        return callWith("PERMISSION_ADD_USER_TO_WORKFLOW_ROLE", post("/workflow/assignRole"),
                "{\"workflowId\":" + workflowId + ",\"workflowRoleId\":" + workflowRoleId + "}");
    }

    ResultActions remove(long workflowId, long workflowRoleId) throws Exception {
        return callWith("PERMISSION_REMOVE_ROLE_FROM_WORKFLOW_ROLE", delete("/workflow/removeRole"),
                "{\"workflowId\":" + workflowId + ",\"workflowRoleId\":" + workflowRoleId + "}");
    }

    @Test
    void listFiltersByNameAndLevels() throws Exception {
        // name=App matches only "Approve", so names match in part; levels=2 matches only "Review".
        callWith("PERMISSION_VIEW_WORKFLOW", get("/workflow/list?name=App"), "")
                .andExpect(jsonPath("$.data.content", hasSize(1))).andExpect(jsonPath("$.data.content[0].levels").value(3));
        callWith("PERMISSION_VIEW_WORKFLOW", get("/workflow/list?levels=2"), "")
                .andExpect(jsonPath("$.data.content", hasSize(1))).andExpect(jsonPath("$.data.content[0].name").value("Review"));
    }

    @Test
    void createRefusesAUsedNameAndGetFindsById() throws Exception {
        // Re-creating "Approve" with other levels still gives 409 and code "01", so the conflict
        // rests on the name alone.
        create("Approve", 1).andExpect(status().isConflict()).andExpect(jsonPath("$.code").value("01"));
        mvc.perform(get("/workflow/1")).andExpect(jsonPath("$.data.name").value("Approve"));
        mvc.perform(get("/workflow/9")).andExpect(status().isNotFound());
    }

    @Test
    void updateKeepsWhatTheBodyLeavesOut() throws Exception {
        // A missing id gives 404, and renaming workflow 2 to the name workflow 1 holds gives 409.
        callWith(MODIFY, patch("/workflow/9"), "{\"name\":\"x\"}").andExpect(status().isNotFound());
        callWith(MODIFY, patch("/workflow/2"), "{\"name\":\"Approve\"}").andExpect(status().isConflict());
        // Keeping its own name is allowed, and active, left out of the body, stays true from
        // creation.
        callWith(MODIFY, patch("/workflow/1"), "{\"name\":\"Approve\",\"levels\":5}")
                .andExpect(jsonPath("$.data.levels").value(5)).andExpect(jsonPath("$.data.active").value(true));
    }

    @Test
    void activateChangesActiveAlone() throws Exception {
        // The activate response is not checked; the get that follows shows that only active
        // changed while name and levels stay as created.
        callWith(MODIFY, patch("/workflow/activate/1"), "{\"active\":false}");
        mvc.perform(get("/workflow/1")).andExpect(jsonPath("$.data.active").value(false))
                .andExpect(jsonPath("$.data.name").value("Approve")).andExpect(jsonPath("$.data.levels").value(3));
    }

    @Test
    void deleteGivesBackTheWorkflow() throws Exception {
        // Delete answers with the workflow it removed, after which get finds nothing.
        callWith(MODIFY, delete("/workflow/2"), "").andExpect(jsonPath("$.data.name").value("Review"));
        mvc.perform(get("/workflow/2")).andExpect(status().isNotFound());
    }

    @Test
    void assignAndRemoveRole() throws Exception {
        // The role is saved straight through the repository and is expected to get id 1.
        WorkflowRole role = new WorkflowRole();
        role.setName("Approver");
        workflowRoleRepository.save(role);

        // A missing workflow or role gives 404; removing before any assign gives "01", the first
        // assign "00", a repeated assign "01" that still returns the link, then remove "00" once
        // and "01" after.
        assign(9, 1).andExpect(status().isNotFound());
        assign(1, 9).andExpect(status().isNotFound());
        remove(1, 1).andExpect(jsonPath("$.code").value("01"));
        assign(1, 1).andExpect(jsonPath("$.code").value("00"));
        assign(1, 1).andExpect(jsonPath("$.code").value("01"))
                .andExpect(jsonPath("$.data.workflowRoleId").value(1));
        remove(1, 1).andExpect(jsonPath("$.code").value("00"))
                .andExpect(jsonPath("$.data.workflowId").value(1));
        remove(1, 1).andExpect(jsonPath("$.code").value("01"));
    }
}
