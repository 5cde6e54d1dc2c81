/*
 * Base class for integration tests. It starts the full application against a local PostgreSQL test
 * database with MockMvc, clears every table before each test, and gives helpers to grant
 * permissions and make calls.
 */
package com.ap.greenpole.usermodule;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Runs the whole application on the security_test database, emptied before each test.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:postgresql://localhost:5432/security_test")
@AutoConfigureMockMvc
public abstract class DatabaseTest {
    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeEach
    void emptyTables() {
        // One TRUNCATE covers every entity table, and RESTART IDENTITY resets the id sequences, so
        // each test starts empty with ids from 1.
        jdbc.execute("TRUNCATE application_modules, application_sub_modules, permissions, workflows, workflow_roles, "
                + "workflow_and_role_pivot, workflow_permission_pivot, user_groups, user_group_modules_pivot, "
                + "user_group_user_pivot, user_permissions, workflow_role_user_pivot RESTART IDENTITY");
    }

    protected void grant(long userId, String value) {
        // Permission id 0 is enough because the interceptor matches only value and user id.
        // Granting the same value twice adds a second row.
        jdbc.update("INSERT INTO user_permissions (user_id, permission_id, value) VALUES (?, 0, ?)", userId, value);
    }

    /**
     * Makes the request with the JSON body as user 1, who is first granted the permission.
     */
    protected ResultActions callWith(String permission, MockHttpServletRequestBuilder request, String json) throws Exception {
        // The grant comes first so that the guarded endpoint passes the interceptor. The header
        // names user 1 as the caller.
        grant(1, permission);
        return mvc.perform(request.header("Authorization", "Bearer 1").contentType(MediaType.APPLICATION_JSON).content(json));
    }
}
