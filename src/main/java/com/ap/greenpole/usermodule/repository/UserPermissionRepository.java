package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.UserPermission;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * The interceptor calls this on every guarded request. Only user_permissions.value is compared;
 * the permissions table is not consulted.
 */
@Transactional
@Repository
public interface UserPermissionRepository extends JpaRepository<UserPermission, Long>, PagingAndSortingRepository<UserPermission, Long> {

    /**
     * The first row of the user with that value; a value granted more than once has several rows.
     */
    @Query(value = "SELECT * FROM user_permissions WHERE value = :value AND user_id = :userId ORDER BY id LIMIT 1", nativeQuery = true)
    Optional<UserPermission> findByValueAndUserId(String value, long userId);
}
