/*
 * Looks up permissions by exact value or by substring filters, optionally narrowed to one
 * sub-module, with native SQL on the permissions table.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.Permission;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface PermissionRepository extends JpaRepository<Permission, Long>, PagingAndSortingRepository<Permission, Long> {
    /**
     * Same query as findAllByValue, but returned as a single optional result.
     */
    @Query(value = "SELECT * FROM permissions WHERE value = ?1", nativeQuery = true)
    Optional<Permission> findByValue(String value);

    @Query(value = "SELECT * FROM permissions WHERE value = ?1", nativeQuery = true)
    List<Permission> findAllByValue(String value);

    /**
     * COALESCE turns a NULL module or description into an empty string, so an empty filter still
     * matches those rows; value has no COALESCE, so a row with a NULL value never matches.
     */
    @Query(value = "SELECT * FROM permissions WHERE value LIKE CONCAT('%', :value,'%')  AND COALESCE(module,'') LIKE CONCAT('%', :module,'%')  AND COALESCE(description,'') LIKE CONCAT('%', :description,'%') ", nativeQuery = true)
    List<Permission> findAllBy(@Param("value") String value, @Param("module") String module, @Param("description") String description);

    /**
     * Adds an exact sub_module_id match; the services pass empty strings for the three filters to
     * fetch every permission of one sub-module.
     */
    @Query(value = "SELECT * FROM permissions WHERE value LIKE CONCAT('%', :value,'%')  AND COALESCE(module,'') LIKE CONCAT('%', :module,'%')  AND COALESCE(description,'') LIKE CONCAT('%', :description,'%') AND sub_module_id = :subModuleId", nativeQuery = true)
    List<Permission> findAllBy(@Param("value") String value, @Param("module") String module, @Param("description") String description, @Param("subModuleId") Long subModuleId);
}
