/*
 * Manages workflow roles, counts their users and gives permissions to users who are assigned a
 * role. Assigning a user reads every permission of every workflow linked to the role through the
 * joined workflow permission query, saves one user permission row per result and then saves the
 * role-user pivot. Removing a user repeats that read and deletes matching rows by value before it
 * deletes the pivot. resolveFields fills in the user count on page and lookup results.
 */
package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.UserPermission;
import com.ap.greenpole.usermodule.model.WorkflowPermission;
import com.ap.greenpole.usermodule.model.WorkflowRole;
import com.ap.greenpole.usermodule.model.WorkflowRoleUserPivot;
import com.ap.greenpole.usermodule.repository.UserPermissionRepository;
import com.ap.greenpole.usermodule.repository.WorkflowAndRolePivotRepository;
import com.ap.greenpole.usermodule.repository.WorkflowPermissionRepository;
import com.ap.greenpole.usermodule.repository.WorkflowRoleRepository;
import com.ap.greenpole.usermodule.repository.WorkflowRoleUserPivotRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class WorkflowRoleService extends BaseRepoService<WorkflowRole> {

    @Autowired
    WorkflowRoleRepository repository;

    @Autowired
    WorkflowRoleUserPivotRepository workflowRoleUserPivotRepository;

    @Autowired
    WorkflowAndRolePivotRepository workflowAndRolePivotRepository;

    @Autowired
    WorkflowPermissionRepository workflowPermissionRepository;

    @Autowired
    UserPermissionRepository userPermissionRepository;

    @Autowired
    public WorkflowRoleService(WorkflowRoleRepository repository) {
        super(repository);
    }
    /**
     * Runs one count query per role, so getAll issues one extra query for each row of the page.
     */
    @Override
    public void resolveFields(WorkflowRole workflowRole) {
        workflowRole.setUserCount(workflowRoleUserPivotRepository.findByWorkflowRoleIdCount(workflowRole.getId()));
    }

    /**
     * Filters by workflow in the query, so the pages and the total count only the linked roles. A
     * workflow id of 0 or below keeps every role.
     */
    public Page<WorkflowRole> getAll(String name, String description, long workflowId, Pageable pageable) {
        Page<WorkflowRole> page = repository.findAll(name, description, workflowId, pageable);
        page.forEach(this::resolveFields);
        return page;
    }

    public Optional<WorkflowRole> getByName(String name) {
        Optional<WorkflowRole> result = repository.findByName(name);
        // The user count is filled in only when a role is found.
        result.ifPresent(this::resolveFields);
        return result;
    }

    /**
     * Returns the pivot that links the user to the role, if there is one;
     * deleteWorkflowRoleUserPivot needs its id.
     */
    public Optional<WorkflowRoleUserPivot> getByWorkflowRoleAndUserId(long workflowRoleId, long userId) {
        return workflowRoleUserPivotRepository.findByWorkflowRoleAndUserId(workflowRoleId, userId);
    }

    public WorkflowRoleUserPivot createWorkflowRoleUserPivot(WorkflowRoleUserPivot workflowRoleUserPivot) {
        // Copies the permissions of every workflow the role is assigned to.
        List<WorkflowPermission> workflowPermissions = workflowPermissionRepository.findAllByWorkflowRoleId(workflowRoleUserPivot.getWorkflowRoleId());
        // A permission found through two workflows of the role comes back twice and gives the user
        // two rows; a role with no workflows adds none.
        for(WorkflowPermission workflowPermission : workflowPermissions) {
            UserPermission userRole = new UserPermission();
            userRole.setUserId(workflowRoleUserPivot.getUserId());
            userRole.setPermissionId(workflowPermission.getPermissionId());
            userRole.setValue(workflowPermission.getValue());
            userPermissionRepository.saveAndFlush(userRole);
        }
        // Saved after the permission rows, so a failure while copying leaves no pivot for the
        // user.
        return workflowRoleUserPivotRepository.saveAndFlush(workflowRoleUserPivot);
    }

    public void deleteWorkflowRoleUserPivot(WorkflowRoleUserPivot workflowRoleUserPivot) {
        List<WorkflowPermission> workflowPermissions = workflowPermissionRepository.findAllByWorkflowRoleId(workflowRoleUserPivot.getWorkflowRoleId());
        for(WorkflowPermission workflowPermission : workflowPermissions) {
            // Finds the rows to remove by value, one per value, through the same workflows as the
            // create.
            Optional<UserPermission> result = userPermissionRepository.findByValueAndUserId(workflowPermission.getValue(), workflowRoleUserPivot.getUserId());
            // A missing row is skipped, so a value with no row for the user raises no error.
            result.ifPresent(userPermission -> userPermissionRepository.delete(userPermission));
        }
        // Deletes by the pivot's own id, after its permission rows are removed.
        workflowRoleUserPivotRepository.deleteById(workflowRoleUserPivot.getId());
    }

    /**
     * The same count that resolveFields stores on a role.
     */
    public long getWorkflowRoleUserPivotCount(long workflowRoleId) {
        return workflowRoleUserPivotRepository.findByWorkflowRoleIdCount(workflowRoleId);
    }

    /**
     * Counts the role's workflow links through the workflow-and-role pivot repository.
     */
    public long getWorkflowAndRolePivotCount(long workflowRoleId) {
        return workflowAndRolePivotRepository.findByWorkflowAndRoleIdCount(workflowRoleId);
    }
}
