/*
 * Exposes the shared get, save, update and delete of BaseRepoService for application modules,
 * adding nothing of its own.
 */
package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.ApplicationModule;
import com.ap.greenpole.usermodule.repository.ApplicationModuleRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationModuleService extends BaseRepoService<ApplicationModule> {

    /**
     * Spring injects the repository through this constructor and hands it to the base class, which
     * keeps it private.
     */
    @Autowired
    public ApplicationModuleService(ApplicationModuleRepository repository) {
        super(repository);
    }
}
