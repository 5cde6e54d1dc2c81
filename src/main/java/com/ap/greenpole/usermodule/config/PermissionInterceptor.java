/*
 * Guards controller methods by permission. Spring MVC calls preHandle before each handler runs; it
 * reads the handler's annotation, then the caller id from the request, then looks up that pair in
 * the user permission table. A refusal is written straight to the response as a JSON envelope, and
 * the request stops there. The same bean is both the MVC configuration and the interceptor it
 * registers.
 */
package com.ap.greenpole.usermodule.config;

import com.ap.greenpole.usermodule.annotation.PreAuthorizePermission;
import com.ap.greenpole.usermodule.model.GenericResponse;
import com.ap.greenpole.usermodule.repository.UserPermissionRepository;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Lets a request reach an endpoint marked with @PreAuthorizePermission only when the signed-in
 * caller holds that permission value. The sign-in service hands the caller's id on as the "userId"
 * request attribute. Unmarked endpoints are open to all.
 */
@Configuration
public class PermissionInterceptor implements HandlerInterceptor, WebMvcConfigurer {

  @Autowired
  UserPermissionRepository userPermissionRepository;

  @Autowired
  ObjectMapper objectMapper;

  @Override
  public void addInterceptors(InterceptorRegistry registry) {
    // No path patterns are given, so preHandle runs for every request the dispatcher maps to a
    // handler.
    registry.addInterceptor(this);
  }

  @Override
  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
    // Handlers that are not controller methods, such as static resource handlers, carry no
    // annotation to check, so they pass.
    if (!(handler instanceof HandlerMethod)) {
      return true;
    }
    PreAuthorizePermission permission = ((HandlerMethod) handler).getMethodAnnotation(PreAuthorizePermission.class);
    if (permission == null) {
      return true;
    }

    Object userId = request.getAttribute("userId");
    // Identity is checked before the permission, so a caller without an id gets 401 rather than
    // 403.
    if (userId == null) {
      return deny(response, HttpStatus.UNAUTHORIZED, "Sign in to use this endpoint");
    }
    // The attribute is cast to Long. The lookup compares only value and user id, so the permission
    // id stored on the row plays no part in the decision.
    if (!userPermissionRepository.findByValueAndUserId(permission.value(), (Long) userId).isPresent()) {
      return deny(response, HttpStatus.FORBIDDEN, "You do not have the permission " + permission.value());
    }
    return true;
  }

  private boolean deny(HttpServletResponse response, HttpStatus status, String message) throws IOException {
    response.setStatus(status.value());
    response.setContentType(MediaType.APPLICATION_JSON_VALUE);
    objectMapper.writeValue(response.getWriter(), new GenericResponse<>("01", message, ""));
    // Returning false tells Spring the response is already complete and the handler must not run.
    return false;
  }
}
