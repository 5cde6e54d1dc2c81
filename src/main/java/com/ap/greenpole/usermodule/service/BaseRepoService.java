package com.ap.greenpole.usermodule.service;

import io.github.thecarisma.FatalObjCopierException;
import io.github.thecarisma.ObjCopier;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The reads and writes every entity service shares. What it gives back has gone through
 * resolveFields, which a service overrides to fill in fields that are not columns.
 */
public class BaseRepoService<T> {
    private final JpaRepository<T, Long> repository;

    public BaseRepoService(JpaRepository<T, Long> repository) {
        this.repository = repository;
    }

    /**
     * Does nothing by default. Overrides receive entities straight from the repository and after
     * every save.
     */
    public void resolveFields(T entity) {
    }

    public Optional<T> getById(long id) {
        Optional<T> result = repository.findById(id);
        // Only a found entity is resolved; empty stays empty.
        result.ifPresent(this::resolveFields);
        return result;
    }

    public T save(T entity) {
        // Flushing here makes database errors surface at once and sets the generated id before
        // resolveFields runs.
        T result = repository.saveAndFlush(entity);
        resolveFields(result);
        return result;
    }

    /**
     * Copies the fields the request sets onto the stored entity, then saves it.
     */
    public T update(T stored, T request) throws FatalObjCopierException {
        ObjCopier.copyFields(stored, request);
        return save(stored);
    }

    public void delete(long id) {
        repository.deleteById(id);
    }
}
