/*
 * Manages user groups and their links to application modules and to users. Linking a user to a
 * group walks from the group's module pivots to their sub-modules and then to their permissions,
 * and copies every permission found into that user's permission rows. Unlinking walks the same
 * path and removes matching rows by value. Linking or unlinking a module changes only the module
 * pivot, so users already in the group keep the permissions copied earlier.
 */
package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.ApplicationSubModule;
import com.ap.greenpole.usermodule.model.Permission;
import com.ap.greenpole.usermodule.model.UserGroup;
import com.ap.greenpole.usermodule.model.UserGroupApplicationModulePivot;
import com.ap.greenpole.usermodule.model.UserGroupUserPivot;
import com.ap.greenpole.usermodule.model.UserPermission;
import com.ap.greenpole.usermodule.repository.ApplicationSubModuleRepository;
import com.ap.greenpole.usermodule.repository.PermissionRepository;
import com.ap.greenpole.usermodule.repository.UserGroupApplicationModulePivotRepository;
import com.ap.greenpole.usermodule.repository.UserGroupRepository;
import com.ap.greenpole.usermodule.repository.UserGroupUserPivotRepository;
import com.ap.greenpole.usermodule.repository.UserPermissionRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class UserGroupService extends BaseRepoService<UserGroup> {

    @Autowired
    UserGroupRepository repository;

    @Autowired
    UserGroupApplicationModulePivotRepository userGroupApplicationModulePivotRepository;

    @Autowired
    UserGroupUserPivotRepository userGroupUserPivotRepository;

    @Autowired
    ApplicationSubModuleRepository applicationSubModuleRepository;

    @Autowired
    PermissionRepository permissionRepository;

    @Autowired
    UserPermissionRepository userPermissionRepository;

    @Autowired
    public UserGroupService(UserGroupRepository repository) {
        super(repository);
    }

    /**
     * Runs the inherited resolveFields on each row of the page before returning it.
     */
    public Page<UserGroup> getAll(String name, String description, Pageable pageable) {
        Page<UserGroup> page = repository.findAll(name, description, pageable);
        page.forEach(this::resolveFields);
        return page;
    }

    public Optional<UserGroup> getByName(String name) {
        return repository.findByName(name);
    }

    public Optional<UserGroupApplicationModulePivot> getByUserGroupAndModuleId(long userGroupId, long applicationModuleId) {
        return userGroupApplicationModulePivotRepository.findByUserGroupAndModuleId(userGroupId, applicationModuleId);
    }

    public Optional<UserGroupUserPivot> getByUserGroupAndUserId(long userGroupId, long userId) {
        return userGroupUserPivotRepository.findByUserGroupAndUserId(userGroupId, userId);
    }

    /**
     * Saves and flushes at once, with no check for an existing pair; getByUserGroupAndModuleId is
     * the lookup for one.
     */
    public UserGroupApplicationModulePivot createUserGroupApplicationModulePivot(UserGroupApplicationModulePivot userGroupApplicationModulePivot) {
        return userGroupApplicationModulePivotRepository.saveAndFlush(userGroupApplicationModulePivot);
    }

    /**
     * Deletes by the link's id only; permission rows already copied to group members are left as
     * they are.
     */
    public void deleteUserGroupApplicationModulePivot(UserGroupApplicationModulePivot userGroupApplicationModulePivot) {
        userGroupApplicationModulePivotRepository.deleteById(userGroupApplicationModulePivot.getId());
    }

    /**
     * Saves one UserPermission row per permission found, without checking rows the user already
     * holds: a group with 2 modules, each with 3 sub-modules of 4 permissions, adds 24 rows, each
     * flushed on its own.
     */
    public UserGroupUserPivot createUserGroupUserPivot(UserGroupUserPivot userGroupUserPivot) {
        List<UserGroupApplicationModulePivot> applicationModules = userGroupApplicationModulePivotRepository.findByUserGroupId(userGroupUserPivot.getUserGroupId());
        for(UserGroupApplicationModulePivot applicationModule : applicationModules) {
            List<ApplicationSubModule> applicationSubModules = applicationSubModuleRepository.findByModuleId(applicationModule.getApplicationModuleId());
            for(ApplicationSubModule applicationSubModule : applicationSubModules) {
                // Empty filters fetch every permission of the sub-module that has a non-null
                // value, the same set ApplicationSubModuleService attaches.
                List<Permission> permissions = permissionRepository.findAllBy("", "", "", applicationSubModule.getId());
                for(Permission permission : permissions) {
                    UserPermission userRole = new UserPermission();
                    userRole.setUserId(userGroupUserPivot.getUserId());
                    userRole.setPermissionId(permission.getId());
                    userRole.setValue(permission.getValue());
                    userPermissionRepository.saveAndFlush(userRole);
                }
            }
        }
        // The pivot is saved only after all permission rows, so an exception while copying leaves
        // no pivot row for the user.
        return userGroupUserPivotRepository.saveAndFlush(userGroupUserPivot);
    }

    /**
     * Walks the same group, module, sub-module and permission path as createUserGroupUserPivot, so
     * it removes what the group grants now, not what was copied when the user joined.
     */
    public void deleteUserGroupUserPivot(UserGroupUserPivot userGroupUserPivot) {
            List<UserGroupApplicationModulePivot> applicationModules = userGroupApplicationModulePivotRepository.findByUserGroupId(userGroupUserPivot.getUserGroupId());
            for(UserGroupApplicationModulePivot applicationModule : applicationModules) {
                List<ApplicationSubModule> applicationSubModules = applicationSubModuleRepository.findByModuleId(applicationModule.getApplicationModuleId());
                for(ApplicationSubModule applicationSubModule : applicationSubModules) {
                    List<Permission> permissions = permissionRepository.findAllBy("", "", "", applicationSubModule.getId());
                    for(Permission permission : permissions) {
                        // Matches only on value and user, so it removes a row whichever group or
                        // role granted it, and deletes at most one row per permission visited.
                        Optional<UserPermission> result = userPermissionRepository.findByValueAndUserId(permission.getValue(), userGroupUserPivot.getUserId());
                        result.ifPresent(userPermission -> userPermissionRepository.delete(userPermission));
                    }
                }
            }
        // Needs the pivot's own id, not the group id or the user id.
        userGroupUserPivotRepository.deleteById(userGroupUserPivot.getId());
    }
}
