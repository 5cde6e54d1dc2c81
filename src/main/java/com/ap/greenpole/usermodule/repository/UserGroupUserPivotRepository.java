/*
 * Spring Data repository for group membership rows, with one native query that finds a row by
 * group and user.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.UserGroupUserPivot;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface UserGroupUserPivotRepository extends JpaRepository<UserGroupUserPivot, Long>, PagingAndSortingRepository<UserGroupUserPivot, Long> {

    /**
     * An empty result means the user is not in the group. A duplicated pair makes this Optional
     * query throw.
     */
    @Query(value = "SELECT * FROM user_group_user_pivot WHERE user_group_id = :userGroupId AND user_id = :userId", nativeQuery = true)
    Optional<UserGroupUserPivot> findByUserGroupAndUserId(long userGroupId, long userId);
}
