/*
 * Reads workflow permission links from workflow_permission_pivot, and every query joins
 * permissions to fill the value column through the p.value alias. Because the joins are inner
 * joins, a pivot row whose permission row is missing is never returned. The role query also joins
 * workflow_and_role_pivot and yields one row per workflow link, so a permission held by two
 * workflows of the same role comes back twice.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.WorkflowPermission;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface WorkflowPermissionRepository extends JpaRepository<WorkflowPermission, Long>, PagingAndSortingRepository<WorkflowPermission, Long> {

    /**
     * Filters on value alone, across all workflows.
     */
    @Query(value = "SELECT up.id as id, permission_id, workflow_id, p.value as value FROM workflow_permission_pivot up " +
            "INNER JOIN permissions p ON p.id = up.permission_id WHERE value = ?1", nativeQuery = true)
    Optional<WorkflowPermission> findByValue(String value);

    /**
     * A call with a primitive long resolves to this joined query; a call with a boxed Long
     * resolves to the inherited findById instead.
     */
    @Query(value = "SELECT up.id as id, permission_id, workflow_id, p.value as value FROM workflow_permission_pivot up " +
            "INNER JOIN permissions p ON p.id = up.permission_id WHERE up.id = ?1", nativeQuery = true)
    Optional<WorkflowPermission> findById(long id);

    /**
     * Narrows the value match to one workflow.
     */
    @Query(value = "SELECT up.id as id, permission_id, workflow_id, p.value as value FROM workflow_permission_pivot up " +
            "INNER JOIN permissions p ON p.id = up.permission_id WHERE value = ?1 AND workflow_id = ?2", nativeQuery = true)
    Optional<WorkflowPermission> findByValueAndWorkflowId(String value, long workflowId);

    /**
     * Every permission link of one workflow, with its value.
     */
    @Query(value = "SELECT up.id as id, permission_id, workflow_id, p.value as value FROM workflow_permission_pivot up " +
            "INNER JOIN permissions p ON p.id = up.permission_id WHERE workflow_id = ?1", nativeQuery = true)
    List<WorkflowPermission> findAllByWorkflowId(long workflowId);

    /**
     * Every permission linked to the workflows that one workflow role is assigned to.
     */
    @Query(value = "SELECT up.id as id, permission_id, up.workflow_id, p.value as value FROM workflow_permission_pivot up " +
            "INNER JOIN permissions p ON p.id = up.permission_id " +
            "INNER JOIN workflow_and_role_pivot wr ON wr.workflow_id = up.workflow_id WHERE wr.workflow_role_id = ?1", nativeQuery = true)
    List<WorkflowPermission> findAllByWorkflowRoleId(long workflowRoleId);
}
