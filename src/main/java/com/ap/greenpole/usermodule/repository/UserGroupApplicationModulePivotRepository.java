/*
 * Reads the links between user groups and application modules from user_group_modules_pivot with
 * native SQL, returning either the link for one group and module pair or every link of a group.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.UserGroupApplicationModulePivot;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface UserGroupApplicationModulePivotRepository extends JpaRepository<UserGroupApplicationModulePivot, Long>, PagingAndSortingRepository<UserGroupApplicationModulePivot, Long> {

    /**
     * Both ids must match; an empty Optional means the module is not linked to the group.
     */
    @Query(value = "SELECT * FROM user_group_modules_pivot WHERE user_group_id = :userGroupId  AND application_module_id = :applicationModuleId ", nativeQuery = true)
    Optional<UserGroupApplicationModulePivot> findByUserGroupAndModuleId(long userGroupId, long applicationModuleId);

    /**
     * Returns an empty list for a group with no linked modules.
     */
    @Query(value = "SELECT * FROM user_group_modules_pivot WHERE user_group_id = :userGroupId ", nativeQuery = true)
    List<UserGroupApplicationModulePivot> findByUserGroupId(long userGroupId);
}
