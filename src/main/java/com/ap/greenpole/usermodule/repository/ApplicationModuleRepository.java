/*
 * Spring Data repository for application modules, keyed by Long ids, with only the inherited CRUD,
 * paging and sorting methods.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.ApplicationModule;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Being on the interface, the annotation runs each repository call in a transaction.
 */
@Transactional
@Repository
public interface ApplicationModuleRepository extends JpaRepository<ApplicationModule, Long>, PagingAndSortingRepository<ApplicationModule, Long> {
}
