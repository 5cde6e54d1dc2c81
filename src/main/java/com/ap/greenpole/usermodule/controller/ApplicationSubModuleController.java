/*
 * REST endpoints under /sub_module list, read, create, update and delete application sub-modules,
 * and hand storage to ApplicationSubModuleService. Every reply wraps its data in GenericResponse,
 * with code "00" on success and "01" on failure, alongside a matching HTTP status. Create first
 * checks that the parent module exists through ApplicationModuleService, then that the name is
 * unused within that module. Update keeps the same name rule but checks it against the module the
 * stored record already belongs to. Listing and the changing calls are guarded by
 * PreAuthorizePermission; the /multiple and /{id} reads carry no such annotation.
 */
package com.ap.greenpole.usermodule.controller;

import com.ap.greenpole.usermodule.annotation.PreAuthorizePermission;
import com.ap.greenpole.usermodule.model.ApplicationSubModule;
import com.ap.greenpole.usermodule.model.GenericResponse;
import com.ap.greenpole.usermodule.service.ApplicationModuleService;
import com.ap.greenpole.usermodule.service.ApplicationSubModuleService;

import io.github.thecarisma.FatalObjCopierException;

import java.util.List;
import java.util.Optional;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController()
@RequestMapping("/sub_module")
public class ApplicationSubModuleController {

  @Autowired
  ApplicationModuleService applicationModuleService;
  @Autowired
  ApplicationSubModuleService service;

  @PreAuthorizePermission("PERMISSION_VIEW_APPLICATION_SUB_MODULE")
  @RequestMapping(value = "/list", method = RequestMethod.GET, produces = "application/json")
  public ResponseEntity<?> getAll(Pageable pageable,
                                  @RequestParam(required = false, defaultValue = "0") Long applicationModuleId,
                                  @RequestParam(required = false, defaultValue = "") String name,
                                  @RequestParam(required = false, defaultValue = "") String description) {
    // Absent filters arrive as module id 0 and empty strings; the service decides how those values
    // act as filters.
    Page<ApplicationSubModule> subModules = service.getAll(applicationModuleId, name, description, pageable);
    return new ResponseEntity<>(new GenericResponse<>("00", "", subModules), HttpStatus.OK);
  }

  /**
   * workflowId is optional, so a request without it passes null to moduleAndSubModules.
   */
  @RequestMapping(value = "/multiple", method = RequestMethod.GET, produces = "application/json")
  public ResponseEntity<?> getMultipleById(@RequestParam(required = false) List<Integer> workflowId) {
    return new ResponseEntity<>(new GenericResponse<>("00", "", service.moduleAndSubModules(workflowId)),
        HttpStatus.OK);
  }

  @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = "application/json")
  public ResponseEntity<?> getById(@PathVariable("id") long id) {
    Optional<ApplicationSubModule> subModule = service.getById(id);
    if (!subModule.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "No application sub module with the specified id found", ""),
          HttpStatus.NOT_FOUND);
    }
    return new ResponseEntity<>(new GenericResponse<>("00", "", subModule.get()),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_CREATE_APPLICATION_SUB_MODULE")
  @RequestMapping(method = RequestMethod.POST, produces = "application/json")
  public ResponseEntity<?> create(@Valid @RequestBody ApplicationSubModule module) {
    // The parent module must exist before anything else is checked; a missing parent gives 404
    // even if the name would also clash.
    if (!applicationModuleService.getById(module.getApplicationModuleId()).isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "A application module with id '"
          + module.getApplicationModuleId() + "' does not exist", ""), HttpStatus.NOT_FOUND);
    }

    // Uniqueness is scoped to the module id and name together, so the same name may exist under a
    // different module; a clash gives 409.
    if (service.getByModuleIdAndName(module.getApplicationModuleId(), module.getName()).isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "A application sub module with same name already exist", ""),
          HttpStatus.CONFLICT);
    }

    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully added the new application sub module", service.save(module)),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_MODIFY_APPLICATION_SUB_MODULE")
  @RequestMapping(value = "/{id}", method = RequestMethod.PATCH, produces = "application/json")
  public ResponseEntity<?> update(@PathVariable("id") long id, @Valid @RequestBody ApplicationSubModule module)
      throws FatalObjCopierException {
    Optional<ApplicationSubModule> stored = service.getById(id);
    if (!stored.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "The application sub module does not exist", ""),
          HttpStatus.NOT_FOUND);
    }

    // The name is looked up under the stored record's module id, not the id in the request body.
    Optional<ApplicationSubModule> old = service.getByModuleIdAndName(stored.get().getApplicationModuleId(),
        module.getName());
    // A match counts as a clash only when it is another record, so saving a sub-module under its
    // own current name passes.
    if (old.isPresent() && old.get().getId() != stored.get().getId()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "A application sub module with same name already exist", ""),
          HttpStatus.CONFLICT);
    }

    // The service merges the request into the stored entity and returns the result, which is what
    // the reply carries; a copy failure propagates as FatalObjCopierException.
    module = service.update(stored.get(), module);

    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully updated the application sub module", module),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_MODIFY_APPLICATION_SUB_MODULE")
  @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = "application/json")
  public ResponseEntity<?> delete(@PathVariable("id") long id) {
    // The entity is loaded before deletion so that it can still be returned in the reply after the
    // row is gone.
    Optional<ApplicationSubModule> subModule = service.getById(id);
    if (!subModule.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "No application sub module with the specified id found", ""),
          HttpStatus.NOT_FOUND);
    }

    service.delete(id);
    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully deleted the application sub module", subModule.get()),
        HttpStatus.OK);
  }

}
