/*
 * Spring Data repository for role-to-user rows, with native queries that count a role's users and
 * find one role-and-user pair.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.WorkflowRoleUserPivot;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface WorkflowRoleUserPivotRepository extends JpaRepository<WorkflowRoleUserPivot, Long>, PagingAndSortingRepository<WorkflowRoleUserPivot, Long> {

    /**
     * Counts rows, not distinct users, so a pair stored twice counts twice. This is a value a
     * caller can put into WorkflowRole.setUserCount.
     */
    @Query(value = "SELECT count(*) FROM workflow_role_user_pivot WHERE workflow_role_id = :workflowRoleId", nativeQuery = true)
    long findByWorkflowRoleIdCount(long workflowRoleId);

    /**
     * An empty result means the user lacks the role. A duplicated pair makes the Optional query
     * throw.
     */
    @Query(value = "SELECT * FROM workflow_role_user_pivot WHERE workflow_role_id = :workflowRoleId AND user_id = :userId", nativeQuery = true)
    Optional<WorkflowRoleUserPivot> findByWorkflowRoleAndUserId(long workflowRoleId, long userId);
}
