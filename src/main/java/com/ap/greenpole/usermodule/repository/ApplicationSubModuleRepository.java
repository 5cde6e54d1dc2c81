/*
 * Reads application sub-modules with native SQL on application_sub_modules: by exact module id and
 * name, by module id alone, or as pages filtered by substring on name and description, with or
 * without a module id.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.ApplicationSubModule;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface ApplicationSubModuleRepository extends JpaRepository<ApplicationSubModule, Long>, PagingAndSortingRepository<ApplicationSubModule, Long> {

    /**
     * Both columns must match exactly; an empty Optional means no sub-module of that name exists
     * under the module.
     */
    @Query(value = "SELECT * FROM application_sub_modules WHERE application_module_id = :applicationModuleId AND name = :name", nativeQuery = true)
    Optional<ApplicationSubModule> findByModuleIdAndName(long applicationModuleId, String name);

    /**
     * Name and description are substring filters, so empty strings match every row whose values
     * are non-null, but a row with a NULL description never matches because LIKE on NULL is not
     * true; the count query repeats the filter so page totals agree.
     */
    @Query(value = "SELECT * FROM application_sub_modules WHERE application_module_id = :applicationModuleId  AND name LIKE CONCAT('%', :name,'%')  AND description LIKE CONCAT('%', :description,'%') ", countQuery = "SELECT count(*) FROM application_sub_modules WHERE application_module_id = :applicationModuleId  AND name LIKE CONCAT('%', :name,'%')  AND description LIKE CONCAT('%', :description,'%') ", nativeQuery = true)
    Page<ApplicationSubModule> findAll(long applicationModuleId, String name, String description, Pageable pageable);

    @Query(value = "SELECT * FROM application_sub_modules WHERE name LIKE CONCAT('%', :name,'%')  AND description LIKE CONCAT('%', :description,'%') ", countQuery = "SELECT count(*) FROM application_sub_modules WHERE name LIKE CONCAT('%', :name,'%')  AND description LIKE CONCAT('%', :description,'%') ", nativeQuery = true)
    Page<ApplicationSubModule> findAll(String name, String description, Pageable pageable);

    /**
     * Unpaged and unfiltered, returning every sub-module of the module.
     */
    @Query(value = "SELECT * FROM application_sub_modules WHERE application_module_id = :applicationModuleId ", nativeQuery = true)
    List<ApplicationSubModule> findByModuleId(long applicationModuleId);
}
