/*
 * Starts the Spring Boot application, whose component scan covers com.ap.greenpole and every
 * package below it.
 */
package com.ap.greenpole;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SecurityApplication {

    public static void main(String[] args) {
        SpringApplication.run(SecurityApplication.class, args);
    }
}
