/*
 * Spring Data repository for workflow-to-role links. Its native queries find one link by both ids
 * and count the links of a role.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.WorkflowAndRolePivot;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface WorkflowAndRolePivotRepository extends JpaRepository<WorkflowAndRolePivot, Long>, PagingAndSortingRepository<WorkflowAndRolePivot, Long> {

    /**
     * Used to see whether a role is already on a workflow. Two rows for the same pair would make
     * the Optional query throw.
     */
    @Query(value = "SELECT * FROM workflow_and_role_pivot WHERE workflow_id = :workflowId AND workflow_role_id = :workflowRoleId", nativeQuery = true)
    Optional<WorkflowAndRolePivot> findByWorkflowAndRoleId(long workflowId, long workflowRoleId);

    /**
     * The number of workflows the role is assigned to.
     */
    @Query(value = "SELECT count(*) FROM workflow_and_role_pivot WHERE workflow_role_id = :workflowRoleId", nativeQuery = true)
    long findByWorkflowAndRoleIdCount(long workflowRoleId);
}
