/*
 * Serves application sub-modules with their permissions attached. getAll chooses a query scoped to
 * one module or a global query, and resolveFields then fills each sub-module's permissions with
 * one extra query per row. moduleAndSubModules builds on getAll and returns, for each requested
 * module id, the module's name, its description and all of its sub-modules.
 */
package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.ApplicationModule;
import com.ap.greenpole.usermodule.model.ApplicationSubModule;
import com.ap.greenpole.usermodule.model.ModuleAndSubModule;
import com.ap.greenpole.usermodule.repository.ApplicationModuleRepository;
import com.ap.greenpole.usermodule.repository.ApplicationSubModuleRepository;
import com.ap.greenpole.usermodule.repository.PermissionRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class ApplicationSubModuleService extends BaseRepoService<ApplicationSubModule> {
    @Autowired
    ApplicationModuleRepository applicationModuleRepository;

    @Autowired
    ApplicationSubModuleRepository repository;

    @Autowired
    PermissionRepository permissionRepository;

    @Autowired
    public ApplicationSubModuleService(ApplicationSubModuleRepository repository) {
        super(repository);
    }
    /**
     * Empty strings leave the value, module and description filters open, so this attaches every
     * permission of the sub-module whose value is non-null.
     */
    @Override
    public void resolveFields(ApplicationSubModule applicationSubModule) {
        applicationSubModule.setPermissions(permissionRepository.findAllBy("", "", "", applicationSubModule.getId()));
    }

    public Page<ApplicationSubModule> getAll(long applicationModuleId, String name, String description, Pageable pageable) {
        Page<ApplicationSubModule> page;
        // A module id of 0 or below selects the query with no module filter; for example, 0 lists
        // the sub-modules of every module.
        if(applicationModuleId > 0)
            page = repository.findAll(applicationModuleId, name, description, pageable);
        else page = repository.findAll(name, description, pageable);
        page.forEach(this::resolveFields);
        return page;
    }

    public Optional<ApplicationSubModule> getByModuleIdAndName(long applicationModuleId, String name) {
        return repository.findByModuleIdAndName(applicationModuleId, name);
    }

    /**
     * Output follows input order: an id with no module is skipped, a repeated id gives a repeated
     * entry, and a null element fails when it is unboxed for the long cast.
     */
    public List<ModuleAndSubModule> moduleAndSubModules(List<Integer> moduleIds) {
        List<ModuleAndSubModule> moduleAndSubModules = new ArrayList<>();
        for(Integer moduleId : moduleIds) {
            Optional<ApplicationModule> applicationModule = applicationModuleRepository.findById((long)moduleId);
            if(applicationModule.isPresent()) {
                ModuleAndSubModule moduleAndSubModule = new ModuleAndSubModule();
                moduleAndSubModule.setDescription(applicationModule.get().getDescription());
                moduleAndSubModule.setName(applicationModule.get().getName());
                // Unpaged, so every sub-module of the module is loaded, each with its permissions
                // resolved.
                moduleAndSubModule.setSubmodules(this.getAll(applicationModule.get().getId(), "", "", Pageable.unpaged()).getContent());
                moduleAndSubModules.add(moduleAndSubModule);
            }
        }
        return moduleAndSubModules;
    }
}
