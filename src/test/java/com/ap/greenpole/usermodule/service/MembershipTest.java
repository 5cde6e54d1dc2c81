/*
 * Tests the group and workflow-role services directly: rows are inserted with jdbc, service
 * methods are called, and the user_permissions table is read back for user 5. Joining a group is
 * expected to grant the permissions of every sub-module under the modules linked to that group.
 * Joining a workflow role is expected to grant the permissions linked to that role's workflows.
 * Leaving either membership takes those rows away again. A third test checks the role list's
 * workflow filter, paging and user counts.
 */
package com.ap.greenpole.usermodule.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ap.greenpole.usermodule.DatabaseTest;
import com.ap.greenpole.usermodule.model.UserGroupApplicationModulePivot;
import com.ap.greenpole.usermodule.model.UserGroupUserPivot;
import com.ap.greenpole.usermodule.model.WorkflowRole;
import com.ap.greenpole.usermodule.model.WorkflowRoleUserPivot;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

class MembershipTest extends DatabaseTest {
    @Autowired
    UserGroupService userGroupService;

    @Autowired
    WorkflowRoleService workflowRoleService;

    /**
     * Sorting by value lets each test compare against a fixed list regardless of insertion order.
     */
    List<String> valuesOfUser5() {
        return jdbc.queryForList("SELECT value FROM user_permissions WHERE user_id = 5 ORDER BY value", String.class);
    }

    @Test
    void groupMembershipGrantsAndRevokesTheModulesPermissions() {
        jdbc.execute("INSERT INTO user_groups (name, description) VALUES ('Clerks', 'front desk')");
        // Sub-modules 1 and 2 sit in module 1 and sub-module 3 in module 2; permissions A, B and C
        // attach to them in that order.
        jdbc.execute("INSERT INTO application_sub_modules (application_module_id, name, description) VALUES (1, 'Roles', ''), (1, 'Groups', ''), (2, 'Reports', '')");
        jdbc.execute("INSERT INTO permissions (value, sub_module_id) VALUES ('A', 1), ('B', 2), ('C', 3)");
        // "Cle" and "desk" find Clerks by part of its name and part of its description.
        assertEquals(1, userGroupService.getAll("Cle", "desk", Pageable.unpaged()).getTotalElements());
        assertTrue(userGroupService.getByName("Clerks").isPresent());

        UserGroupApplicationModulePivot module = new UserGroupApplicationModulePivot();
        module.setUserGroupId(1);
        module.setApplicationModuleId(1);
        userGroupService.createUserGroupApplicationModulePivot(module);
        assertTrue(userGroupService.getByUserGroupAndModuleId(1, 1).isPresent());

        UserGroupUserPivot member = new UserGroupUserPivot();
        member.setUserGroupId(1);
        member.setUserId(5);
        // Adding user 5 to group 1, which is linked to module 1, grants A and B from its
        // sub-modules but not C from module 2.
        userGroupService.createUserGroupUserPivot(member);
        assertEquals(List.of("A", "B"), valuesOfUser5());

        // Removing the membership clears both granted values for user 5.
        userGroupService.deleteUserGroupUserPivot(userGroupService.getByUserGroupAndUserId(1, 5).get());
        assertEquals(List.of(), valuesOfUser5());
        assertFalse(userGroupService.getByUserGroupAndUserId(1, 5).isPresent());

        userGroupService.deleteUserGroupApplicationModulePivot(module);
        assertFalse(userGroupService.getByUserGroupAndModuleId(1, 1).isPresent());
    }

    @Test
    void roleMembershipGrantsAndRevokesThePermissionsOfTheRolesWorkflows() {
        jdbc.execute("INSERT INTO workflows (name, levels) VALUES ('Approve', 1), ('Review', 1)");
        jdbc.execute("INSERT INTO permissions (value, sub_module_id) VALUES ('A', 0), ('B', 0)");
        // Permission A belongs to workflow 1 and B to workflow 2, while role 1 is placed only in
        // workflow 2.
        jdbc.execute("INSERT INTO workflow_permission_pivot (workflow_id, permission_id) VALUES (1, 1), (2, 2)");
        jdbc.execute("INSERT INTO workflow_roles (name, description) VALUES ('Reviewer', '')");
        jdbc.execute("INSERT INTO workflow_and_role_pivot (workflow_id, workflow_role_id) VALUES (2, 1)");

        WorkflowRoleUserPivot member = new WorkflowRoleUserPivot();
        member.setWorkflowRoleId(1);
        member.setUserId(5);
        // User 5 joins role 1, so only B, from workflow 2, is granted.
        workflowRoleService.createWorkflowRoleUserPivot(member);
        assertEquals(List.of("B"), valuesOfUser5());

        workflowRoleService.deleteWorkflowRoleUserPivot(workflowRoleService.getByWorkflowRoleAndUserId(1, 5).get());
        assertEquals(List.of(), valuesOfUser5());
        assertFalse(workflowRoleService.getByWorkflowRoleAndUserId(1, 5).isPresent());
    }

    @Test
    void roleListFiltersByWorkflowWithUserCounts() {
        jdbc.execute("INSERT INTO workflow_roles (name, description) VALUES ('Approver', ''), ('Reviewer', ''), ('Signer', '')");
        // Reviewer (role 2) is in workflows 1 and 3 and Signer (role 3) in workflow 1; Approver is
        // in none, and only Reviewer has users, 5 and 6.
        jdbc.execute("INSERT INTO workflow_and_role_pivot (workflow_id, workflow_role_id) VALUES (1, 2), (3, 2), (1, 3)");
        jdbc.execute("INSERT INTO workflow_role_user_pivot (workflow_role_id, user_id) VALUES (2, 5), (2, 6)");

        // A workflow id of 0 is expected to return all three roles, so it adds no workflow filter.
        assertEquals(3, workflowRoleService.getAll("", "", 0, Pageable.unpaged()).getTotalElements());
        // Filtering on workflow 1 keeps Reviewer and Signer; with one item per page sorted by id,
        // Reviewer comes first with a user count of 2 and Signer on the next page.
        Page<WorkflowRole> first = workflowRoleService.getAll("", "", 1, PageRequest.of(0, 1, Sort.by("id")));
        assertEquals(2, first.getTotalElements());
        assertEquals("Reviewer", first.getContent().get(0).getName());
        assertEquals(2, first.getContent().get(0).getUserCount());
        assertEquals("Signer", workflowRoleService.getAll("", "", 1, first.nextPageable()).getContent().get(0).getName());
        // Looking up by name also fills in the user count.
        assertEquals(2, workflowRoleService.getByName("Reviewer").get().getUserCount());
        // Role 2 has two user links and two workflow links.
        assertEquals(2, workflowRoleService.getWorkflowRoleUserPivotCount(2));
        assertEquals(2, workflowRoleService.getWorkflowAndRolePivotCount(2));
    }
}
