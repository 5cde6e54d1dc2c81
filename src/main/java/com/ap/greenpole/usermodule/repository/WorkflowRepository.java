/*
 * Spring Data repository for workflows, with native queries for a paged filter by name and levels
 * and for a lookup by exact name.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.Workflow;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * CAST turns levels into text so that it can be matched as a substring: levels "1" matches
 * workflows with 1, 10 or 21 levels. Name matching is case-sensitive.
 */
@Transactional
@Repository
public interface WorkflowRepository extends JpaRepository<Workflow, Long>, PagingAndSortingRepository<Workflow, Long> {

    /**
     * Substring match on name and levels, like the sub-module filter.
     */
    @Query(value = "SELECT * FROM workflows WHERE name LIKE CONCAT('%', :name,'%')  AND CAST(levels AS VARCHAR) LIKE CONCAT('%', :levels,'%') ", countQuery = "SELECT count(*) FROM workflows WHERE name LIKE CONCAT('%', :name,'%')  AND CAST(levels AS VARCHAR) LIKE CONCAT('%', :levels,'%') ", nativeQuery = true)
    Page<Workflow> findAll(String name, String levels, Pageable pageable);

    /**
     * Exact match. Two workflows sharing a name make this Optional query throw.
     */
    @Query(value = "SELECT * FROM workflows WHERE name = :name", nativeQuery = true)
    Optional<Workflow> findByName(String name);
}
