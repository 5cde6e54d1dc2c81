/*
 * REST endpoints under /workflow/permission attach permissions to workflows as WorkflowPermission
 * records. They work on the repositories directly, and use WorkflowService only to look up
 * workflows. Create checks that both the workflow and the permission exist before saving. When
 * either is missing it answers with status 200, code "01" and null data rather than an error
 * status. Read and delete address a single link by its own id, and both give 404 when it is
 * absent.
 */
package com.ap.greenpole.usermodule.controller;

import com.ap.greenpole.usermodule.annotation.PreAuthorizePermission;
import com.ap.greenpole.usermodule.model.GenericResponse;
import com.ap.greenpole.usermodule.model.Permission;
import com.ap.greenpole.usermodule.model.Workflow;
import com.ap.greenpole.usermodule.model.WorkflowPermission;
import com.ap.greenpole.usermodule.repository.PermissionRepository;
import com.ap.greenpole.usermodule.repository.WorkflowPermissionRepository;
import com.ap.greenpole.usermodule.service.WorkflowService;

import java.util.List;
import java.util.Optional;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workflow/permission")
public class WorkflowPermissionController {
  @Autowired
  WorkflowPermissionRepository workflowPermissionRepository;
  @Autowired
  PermissionRepository permissionRepository;
  @Autowired
  WorkflowService workflowService;

  @PreAuthorizePermission("PERMISSION_VIEW_WORKFLOW_PERMISSION")
  @RequestMapping(value = "/list", method =
          RequestMethod.GET, produces = "application/json")
  public ResponseEntity<?> getAll(@RequestParam(value = "workflowId", defaultValue = "0") long workflowId) {
    // Without a workflowId parameter the id defaults to 0, and the whole matching list is returned
    // unpaged.
    List<WorkflowPermission> workflowPermissions = workflowPermissionRepository.findAllByWorkflowId(workflowId);
    return new ResponseEntity<>(new GenericResponse<>("00", "", workflowPermissions), HttpStatus.OK);
  }

  /**
   * The path id is a workflow permission id, not a workflow id.
   */
  @PreAuthorizePermission("PERMISSION_VIEW_WORKFLOW_PERMISSION")
  @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = "application/json")
  public ResponseEntity<?> getById(@PathVariable("id") long id) {
    Optional<WorkflowPermission> workflowPermission = workflowPermissionRepository.findById(id);
    if (!workflowPermission.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "No permission with the specified id found", ""),
          HttpStatus.NOT_FOUND);
    }

    return new ResponseEntity<>(new GenericResponse<>("00", "", workflowPermission.get()),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_ASSIGN_WORKFLOW_PERMISSION")
  @RequestMapping(method = RequestMethod.POST, produces = "application/json")
  public ResponseEntity<?> create(@Valid @RequestBody WorkflowPermission workflowPermission) {
    // The workflow is checked first, so when both ids are bad only the workflow message is
    // returned.
    Optional<Workflow> workflow = workflowService.getById(workflowPermission.getWorkflowId());
    if (!workflow.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "The workflow does with the id '" + workflowPermission.getWorkflowId() + "' does not exist", null),
          HttpStatus.OK);
    }

    // The permission is looked up directly in its repository, not through a service.
    Optional<Permission> permission = permissionRepository.findById(workflowPermission.getPermissionId());
    if (!permission.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "The permission does with the id '"
          + workflowPermission.getPermissionId() + "' does not exist", null), HttpStatus.OK);
    }

    // saveAndFlush writes to the database at once, so the reply carries the stored entity and any
    // constraint error surfaces within this request.
    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully added the new permission for the user", workflowPermissionRepository.saveAndFlush(workflowPermission)),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_MODIFY_WORKFLOW_PERMISSION")
  @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = "application/json")
  public ResponseEntity<?> delete(@PathVariable("id") long id) {
    // The record is loaded first so that a missing id gives 404 rather than a failure from
    // deleteById.
    Optional<WorkflowPermission> workflowPermission = workflowPermissionRepository.findById(id);
    if (!workflowPermission.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "No permission with the specified id found", ""),
          HttpStatus.NOT_FOUND);
    }

    // The record read above is kept in memory and returned in the reply after the row is deleted.
    workflowPermissionRepository.deleteById(id);
    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully deleted the permission", workflowPermission.get()),
        HttpStatus.OK);
  }
}
