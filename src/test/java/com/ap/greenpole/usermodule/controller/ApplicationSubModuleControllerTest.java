/*
 * Exercises the sub-module HTTP endpoints against a database that gets two application modules,
 * "Users" and "Reports", before each test, which the tests address as module ids 1 and 2. The
 * create helper posts a sub-module body for a given module id, and each test chains creates with
 * list, multiple, get, delete and patch requests. Each request is judged by its HTTP status, the
 * "$.code" field and the "$.data" payload. Requests that carry a permission string go through
 * callWith, while the plain get and multiple calls go straight through mvc.
 */
package com.ap.greenpole.usermodule.controller;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ap.greenpole.usermodule.DatabaseTest;
import com.ap.greenpole.usermodule.model.ApplicationModule;
import com.ap.greenpole.usermodule.model.Permission;
import com.ap.greenpole.usermodule.repository.ApplicationModuleRepository;
import com.ap.greenpole.usermodule.repository.PermissionRepository;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;

class ApplicationSubModuleControllerTest extends DatabaseTest {
    @Autowired
    ApplicationModuleRepository applicationModuleRepository;

    @Autowired
    PermissionRepository permissionRepository;

    @BeforeEach
    void saveModules() {
        // The order of this array fixes the ids the tests depend on: "Users" is saved first and is
        // used as module 1, "Reports" second as module 2.
        for (String name : new String[] {"Users", "Reports"}) {
            ApplicationModule module = new ApplicationModule();
            module.setName(name);
            module.setDescription(name + " admin");
            applicationModuleRepository.save(module);
        }
    }

    /**
     * The description is derived from the name, e.g. create(1, "Roles") posts
     * {"applicationModuleId":1,"name":"Roles","description":"Roles page"}.
     */
    ResultActions create(long moduleId, String name) throws Exception {
        return callWith("PERMISSION_CREATE_APPLICATION_SUB_MODULE", post("/sub_module"),
                "{\"applicationModuleId\":" + moduleId + ",\"name\":\"" + name + "\",\"description\":\"" + name + " page\"}");
    }

    @Test
    void listFiltersAndCarriesPermissions() throws Exception {
        // Only the first create checks "$.code"; the three creates are expected to yield
        // sub-module 1 (Roles, module 1), 2 (Groups, module 1) and 3 (Roles, module 2).
        create(1, "Roles").andExpect(jsonPath("$.code").value("00"));
        create(1, "Groups");
        create(2, "Roles");
        // The permission is tied to sub-module 1 through its sub-module id alone, and the list
        // response must still carry it inside that item's permissions array.
        Permission permission = new Permission();
        permission.setValue("PERMISSION_VIEW_ROLE");
        permission.setSubModuleId(1);
        permissionRepository.save(permission);

        // Of the three sub-modules, "Groups" fails name=Rol and the module-2 "Roles" fails
        // applicationModuleId=1, so size 1 also shows that a partial name matches.
        callWith("PERMISSION_VIEW_APPLICATION_SUB_MODULE", get("/sub_module/list?applicationModuleId=1&name=Rol"), "")
                .andExpect(jsonPath("$.data.content", hasSize(1)))
                .andExpect(jsonPath("$.data.content[0].permissions[0].value").value("PERMISSION_VIEW_ROLE"));
        // description=Roles matches "Roles page" in both modules but not "Groups page", giving 2,
        // so the description filter also matches part of the text.
        callWith("PERMISSION_VIEW_APPLICATION_SUB_MODULE", get("/sub_module/list?description=Roles"), "")
                .andExpect(jsonPath("$.data.content", hasSize(2)));
    }

    @Test
    void multipleGivesEachExistingModuleWithItsSubModules() throws Exception {
        create(1, "Roles");
        // Of ids 1 and 9 only module 1 exists, so one entry, "Users", comes back with its
        // sub-modules nested under "submodules"; the missing id is dropped rather than failing the
        // call.
        mvc.perform(get("/sub_module/multiple?workflowId=1,9"))
                .andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].name").value("Users"))
                .andExpect(jsonPath("$.data[0].submodules[0].name").value("Roles"));
    }

    @Test
    void getByIdAndDelete() throws Exception {
        create(1, "Roles");
        mvc.perform(get("/sub_module/1")).andExpect(jsonPath("$.data.name").value("Roles"));
        // Delete answers with the sub-module it removed.
        callWith("PERMISSION_MODIFY_APPLICATION_SUB_MODULE", delete("/sub_module/1"), "")
                .andExpect(jsonPath("$.data.name").value("Roles"));
        // Once deleted, get answers 404 with code "01", and a second delete of the same id is also
        // a 404.
        mvc.perform(get("/sub_module/1")).andExpect(status().isNotFound()).andExpect(jsonPath("$.code").value("01"));
        callWith("PERMISSION_MODIFY_APPLICATION_SUB_MODULE", delete("/sub_module/1"), "").andExpect(status().isNotFound());
    }

    @Test
    void createNeedsAModuleAndANameNewToIt() throws Exception {
        // Module 9 does not exist, giving 404; the same name twice in module 1 gives 409, yet
        // module 2 accepts it, so names need only be unique within one module.
        create(9, "Roles").andExpect(status().isNotFound());
        create(1, "Roles").andExpect(status().isOk());
        create(1, "Roles").andExpect(status().isConflict()).andExpect(jsonPath("$.code").value("01"));
        create(2, "Roles").andExpect(status().isOk());
    }

    @Test
    void updateKeepsWhatTheBodyLeavesOutAndRefusesAnotherSubModulesName() throws Exception {
        create(1, "Roles");
        create(1, "Groups");
        String permission = "PERMISSION_MODIFY_APPLICATION_SUB_MODULE";
        // A missing id gives 404; renaming sub-module 2 to "Roles", which sub-module 1 holds in
        // the same module, gives 409.
        callWith(permission, patch("/sub_module/9"), "{\"name\":\"Roles\"}").andExpect(status().isNotFound());
        callWith(permission, patch("/sub_module/2"), "{\"name\":\"Roles\"}").andExpect(status().isConflict());
        // Sub-module 1 may keep its own name, and the applicationModuleId the body leaves out
        // stays 1.
        callWith(permission, patch("/sub_module/1"), "{\"name\":\"Roles\",\"description\":\"changed\"}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.id").value(1))
                .andExpect(jsonPath("$.data.applicationModuleId").value(1))
                .andExpect(jsonPath("$.data.description").value("changed"));
        // Reading it back shows the change was stored, not only echoed in the patch response.
        mvc.perform(get("/sub_module/1")).andExpect(jsonPath("$.data.name").value("Roles"))
                .andExpect(jsonPath("$.data.description").value("changed"));
    }
}
