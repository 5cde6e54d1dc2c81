package com.ap.greenpole.usermodule.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permission value a caller must hold to reach the annotated endpoint.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PreAuthorizePermission {
    /**
     * Matched exactly against the caller's user_permissions values; runtime retention lets the
     * interceptor read it.
     */
    String value();
}
