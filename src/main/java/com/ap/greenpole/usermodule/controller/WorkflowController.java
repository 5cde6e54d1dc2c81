/*
 * REST endpoints under /workflow manage workflows and their links to workflow roles. Workflows are
 * listed, read, created, updated, switched on or off, and deleted through WorkflowService. The
 * names must be unique across all workflows. Role links are WorkflowAndRolePivot records.
 * Assigning a role is idempotent: an existing link is returned first, before the workflow or role
 * is checked. Removing a missing link is answered with HTTP 200 and code "01" rather than an error
 * status. Replies use GenericResponse with "00" for success and "01" for failure.
 */
package com.ap.greenpole.usermodule.controller;

import com.ap.greenpole.usermodule.annotation.PreAuthorizePermission;
import com.ap.greenpole.usermodule.model.GenericResponse;
import com.ap.greenpole.usermodule.model.Workflow;
import com.ap.greenpole.usermodule.model.WorkflowAndRolePivot;
import com.ap.greenpole.usermodule.model.WorkflowRole;
import com.ap.greenpole.usermodule.service.WorkflowRoleService;
import com.ap.greenpole.usermodule.service.WorkflowService;

import io.github.thecarisma.FatalObjCopierException;

import java.util.Map;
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
@RequestMapping("/workflow")
public class WorkflowController {

  @Autowired
  WorkflowService service;
  @Autowired
  WorkflowRoleService workflowRoleService;

  @PreAuthorizePermission("PERMISSION_VIEW_WORKFLOW")
  @RequestMapping(value = "/list", method = RequestMethod.GET, produces = "application/json")
  public ResponseEntity<?> getAll(Pageable pageable, @RequestParam(required = false, defaultValue = "") String name,
                                  @RequestParam(required = false, defaultValue = "") String levels) {
    // Absent filters arrive as empty strings; the service decides how they narrow the page.
    Page<Workflow> workflows = service.getAll(name, levels, pageable);
    return new ResponseEntity<>(new GenericResponse<>("00", "", workflows), HttpStatus.OK);
  }

  @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = "application/json")
  public ResponseEntity<?> getById(@PathVariable("id") long id) {
    Optional<Workflow> workflow = service.getById(id);
    if (!workflow.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "No workflow with the specified id found", ""),
          HttpStatus.NOT_FOUND);
    }
    return new ResponseEntity<>(new GenericResponse<>("00", "", workflow.get()),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_CREATE_WORKFLOW")
  @RequestMapping(method = RequestMethod.POST, produces = "application/json")
  public ResponseEntity<?> create(@Valid @RequestBody Workflow workflow) {
    // The name check is global, not scoped to any parent, and a clash gives 409.
    if (service.getByName(workflow.getName()).isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "A workflow with same name already exist", ""),
          HttpStatus.CONFLICT);
    }

    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully added the new workflow", service.save(workflow)),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_MODIFY_WORKFLOW")
  @RequestMapping(value = "/{id}", method = RequestMethod.PATCH, produces = "application/json")
  public ResponseEntity<?> update(@PathVariable("id") long id, @Valid @RequestBody Workflow workflow)
      throws FatalObjCopierException {
    Optional<Workflow> stored = service.getById(id);
    if (!stored.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "The workflow does not exist", ""),
          HttpStatus.NOT_FOUND);
    }

    // Looks up the name from the body; a hit on the workflow being edited, compared by the path
    // id, is not a clash.
    Optional<Workflow> old = service.getByName(workflow.getName());
    if (old.isPresent() && old.get().getId() != id) {
      return new ResponseEntity<>(new GenericResponse<>("01", "A workflow with same name already exist", ""),
          HttpStatus.CONFLICT);
    }

    // The service copies the request onto the stored workflow and returns the merged entity sent
    // back in the reply.
    workflow = service.update(stored.get(), workflow);

    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully updated the workflow", workflow),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_MODIFY_WORKFLOW")
  @RequestMapping(value = "/activate/{id}", method = RequestMethod.PATCH, produces = "application/json")
  public ResponseEntity<?> activateDeactivate(@PathVariable("id") long id, @RequestBody Map<String, Boolean> body)
      throws FatalObjCopierException {
    Optional<Workflow> workflow = service.getById(id);
    if (!workflow.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "The workflow does not exist", ""),
          HttpStatus.NOT_FOUND);
    }

    // If the body has no "active" key the current flag is kept. For example, {} leaves it
    // unchanged but the workflow is still saved, while {"active": false} switches it off.
    workflow.get().setActive(body.getOrDefault("active", workflow.get().isActive()));

    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully updated the workflow active status", service.save(workflow.get())),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_MODIFY_WORKFLOW")
  @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = "application/json")
  public ResponseEntity<?> delete(@PathVariable("id") long id) {
    Optional<Workflow> workflow = service.getById(id);
    if (!workflow.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "No workflow with the specified id found", ""),
          HttpStatus.NOT_FOUND);
    }

    service.delete(id);
    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully deleted the workflow", workflow.get()),
        HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_ADD_USER_TO_WORKFLOW_ROLE")
  @RequestMapping(value = "/assignRole", method = RequestMethod.POST, produces = "application/json")
  public ResponseEntity<?> addWorkflowRoleToWorkflow(@Valid @RequestBody WorkflowAndRolePivot workflowAndRolePivot) {
    // An existing link is checked first, so a repeat request returns that link with code "01" and
    // status 200 without creating a duplicate.
    Optional<WorkflowAndRolePivot> data = service.getByWorkflowAndRoleId(workflowAndRolePivot.getWorkflowId(),
        workflowAndRolePivot.getWorkflowRoleId());
    if (data.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "", data), HttpStatus.OK);
    }

    // Both ends of the link must exist; a missing workflow or role gives 404 and nothing is saved.
    Optional<Workflow> workflow = service.getById(workflowAndRolePivot.getWorkflowId());
    if (!workflow.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "No workflow with the id '"
          + workflowAndRolePivot.getWorkflowId() + "' found", ""),
          HttpStatus.NOT_FOUND);
    }

    Optional<WorkflowRole> workflowRole = workflowRoleService.getById(workflowAndRolePivot.getWorkflowRoleId());
    if (!workflowRole.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "No workflow role with the id '"
          + workflowAndRolePivot.getWorkflowRoleId() + "' found", ""),
          HttpStatus.NOT_FOUND);
    }

    // The reply carries whatever the service returns from creating the pivot record.
    return new ResponseEntity<>(new GenericResponse<>("00", "Successfully added the user to the workflow",
        service.createWorkflowAndRolePivot(workflowAndRolePivot)), HttpStatus.OK);
  }

  @PreAuthorizePermission("PERMISSION_REMOVE_ROLE_FROM_WORKFLOW_ROLE")
  @RequestMapping(value = "/removeRole", method = RequestMethod.DELETE, produces = "application/json")
  public ResponseEntity<?> removeWorkflowRoleFromWorkflow(@Valid @RequestBody WorkflowAndRolePivot workflowAndRolePivot) {
    // The pivot is looked up by the workflow and role ids in the body, so the request body must
    // name both ends of the link.
    Optional<WorkflowAndRolePivot> data = service.getByWorkflowAndRoleId(workflowAndRolePivot.getWorkflowId(),
        workflowAndRolePivot.getWorkflowRoleId());
    // A link that does not exist is reported with code "01" but status 200, and the empty lookup
    // result is put in the data field.
    if (!data.isPresent()) {
      return new ResponseEntity<>(new GenericResponse<>("01", "The workflow role with id '"
          + workflowAndRolePivot.getWorkflowRoleId()
          + "' is not assigned to the workflow '" + workflowAndRolePivot.getWorkflowId() + "'", data),
          HttpStatus.OK);
    }

    // The loaded pivot entity is deleted and then echoed back in the reply.
    service.deleteWorkflowAndRolePivot(data.get());
    return new ResponseEntity<>(new GenericResponse<>("00",
        "Successfully removed the workflow role from the workflow",
        data.get()), HttpStatus.OK);
  }

}
