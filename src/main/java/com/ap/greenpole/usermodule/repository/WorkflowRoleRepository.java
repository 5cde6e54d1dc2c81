/*
 * Spring Data repository for workflow roles. It adds a paged filter that can narrow to one
 * workflow's roles, and a lookup by exact name.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.WorkflowRole;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * With workflowId 5, only roles whose id appears in a pivot row with workflow_id 5 come back. With
 * 0 or -1, the subquery is skipped and every role matching the text is returned. The count query
 * repeats all three conditions, so Page totals match the rows.
 */
@Transactional
@Repository
public interface WorkflowRoleRepository extends JpaRepository<WorkflowRole, Long>, PagingAndSortingRepository<WorkflowRole, Long> {

    /**
     * Substring match on name and description, like the sub-module filter, and with a workflow id
     * above 0 only the roles linked to that workflow.
     */
    @Query(value = "SELECT * FROM workflow_roles WHERE name LIKE CONCAT('%', :name,'%')  AND description LIKE CONCAT('%', :description,'%') AND (:workflowId <= 0 OR id IN (SELECT workflow_role_id FROM workflow_and_role_pivot WHERE workflow_id = :workflowId))", countQuery = "SELECT count(*) FROM workflow_roles WHERE name LIKE CONCAT('%', :name,'%')  AND description LIKE CONCAT('%', :description,'%') AND (:workflowId <= 0 OR id IN (SELECT workflow_role_id FROM workflow_and_role_pivot WHERE workflow_id = :workflowId))", nativeQuery = true)
    Page<WorkflowRole> findAll(String name, String description, long workflowId, Pageable pageable);

    /**
     * Exact, case-sensitive match. Two roles with one name make this Optional query throw.
     */
    @Query(value = "SELECT * FROM workflow_roles WHERE name = :name", nativeQuery = true)
    Optional<WorkflowRole> findByName(String name);
}
