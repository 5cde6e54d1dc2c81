/*
 * Stand-in for the sign-in service, which is outside this project and would verify a real token.
 * It takes "Authorization: Bearer <user id>" at its word and hands that user id on to the
 * permission guard as the "userId" request attribute.
 */
package com.ap.greenpole.signin;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class SignInFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String header = request.getHeader("Authorization");
        if (header != null && header.matches("Bearer \\d+")) {
            request.setAttribute("userId", Long.valueOf(header.substring(7)));
        }
        chain.doFilter(request, response);
    }
}
