/*
 * Workflow service. It inherits id-based reads and writes from BaseRepoService, adds a filtered
 * listing and a lookup by name, and manages the rows that tie workflow roles to workflows.
 */
package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.Workflow;
import com.ap.greenpole.usermodule.model.WorkflowAndRolePivot;
import com.ap.greenpole.usermodule.repository.WorkflowAndRolePivotRepository;
import com.ap.greenpole.usermodule.repository.WorkflowRepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Workflow service, which also assigns workflow roles to workflows.
 */
@Service
public class WorkflowService extends BaseRepoService<Workflow> {

    /**
     * Spring injects the same WorkflowRepository bean given to the constructor. It is kept here,
     * typed, because the base class's copy is private and lacks the custom queries.
     */
    @Autowired
    WorkflowRepository repository;

    @Autowired
    WorkflowAndRolePivotRepository workflowAndRolePivotRepository;

    @Autowired
    public WorkflowService(WorkflowRepository repository) {
        super(repository);
    }

    /**
     * Goes straight to the repository, so unlike getById the results do not pass through
     * resolveFields.
     */
    public Page<Workflow> getAll(String name, String levels, Pageable pageable) {
        return repository.findAll(name, levels, pageable);
    }

    public Optional<Workflow> getByName(String name) {
        return repository.findByName(name);
    }

    /**
     * Lets a caller check for an existing link before creating one; the repository itself does not
     * stop duplicates.
     */
    public Optional<WorkflowAndRolePivot> getByWorkflowAndRoleId(long workflowId, long workflowRoleId) {
        return workflowAndRolePivotRepository.findByWorkflowAndRoleId(workflowId, workflowRoleId);
    }

    /**
     * saveAndFlush writes the row at once, so the returned pivot carries its generated id.
     */
    public WorkflowAndRolePivot createWorkflowAndRolePivot(WorkflowAndRolePivot workflowAndRolePivot) {
        return workflowAndRolePivotRepository.saveAndFlush(workflowAndRolePivot);
    }

    /**
     * Only the id is used, so pass a pivot that was loaded or saved. A new object still has id 0.
     */
    public void deleteWorkflowAndRolePivot(WorkflowAndRolePivot workflowAndRolePivot) {
        workflowAndRolePivotRepository.deleteById(workflowAndRolePivot.getId());
    }
}
