/*
 * Spring Data repository for user groups. It adds two native PostgreSQL queries: a paged filter
 * with substring matching and a lookup by exact name.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.UserGroup;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * For example, name "ops" and description "team" skip a group "devops" described as "Team A":
 * PostgreSQL LIKE is case-sensitive, and both conditions must hold. The count query repeats the
 * filter, so the page totals agree.
 */
@Transactional
@Repository
public interface UserGroupRepository extends JpaRepository<UserGroup, Long>, PagingAndSortingRepository<UserGroup, Long> {

    /**
     * Substring match on name and description, like the sub-module filter.
     */
    @Query(value = "SELECT * FROM user_groups WHERE name LIKE CONCAT('%', :name,'%')  AND description LIKE CONCAT('%', :description,'%') ", countQuery = "SELECT count(*) FROM user_groups WHERE name LIKE CONCAT('%', :name,'%')  AND description LIKE CONCAT('%', :description,'%') ", nativeQuery = true)
    Page<UserGroup> findAll(String name, String description, Pageable pageable);

    /**
     * Exact, case-sensitive match. With an Optional return, two groups of the same name make the
     * call throw instead of picking one.
     */
    @Query(value = "SELECT * FROM user_groups WHERE name = :name", nativeQuery = true)
    Optional<UserGroup> findByName(String name);
}
