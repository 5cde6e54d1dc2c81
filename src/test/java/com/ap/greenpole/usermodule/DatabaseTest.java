package com.ap.greenpole.usermodule;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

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
        jdbc.execute("TRUNCATE application_modules, application_sub_modules, permissions, workflows, workflow_roles, "
                + "workflow_and_role_pivot, workflow_permission_pivot, user_groups, user_group_modules_pivot, "
                + "user_group_user_pivot, user_permissions, workflow_role_user_pivot RESTART IDENTITY");
    }
}
