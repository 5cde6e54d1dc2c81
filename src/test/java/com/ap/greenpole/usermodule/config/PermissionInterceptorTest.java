/*
 * Exercises the permission guard through MockMvc, expecting 401, 403 and 200 on a guarded listing
 * and open access to an endpoint without the annotation.
 */
package com.ap.greenpole.usermodule.config;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ap.greenpole.usermodule.DatabaseTest;

import org.junit.jupiter.api.Test;

class PermissionInterceptorTest extends DatabaseTest {

    @Test
    void guardedEndpointAnswersOnlyACallerHoldingItsPermission() throws Exception {
        // Without an Authorization header, the test expects 401 with failure code "01".
        mvc.perform(get("/workflow/list"))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.code").value("01"));
        // User 7 gets a permission other than the one the listing needs, and user 8 gets the one
        // it needs.
        grant(7, "PERMISSION_CREATE_WORKFLOW");
        grant(8, "PERMISSION_VIEW_WORKFLOW");
        mvc.perform(get("/workflow/list").header("Authorization", "Bearer 7"))
                .andExpect(status().isForbidden()).andExpect(jsonPath("$.code").value("01"));
        mvc.perform(get("/workflow/list").header("Authorization", "Bearer 8"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value("00"));
    }

    @Test
    void unmarkedEndpointIsOpenToAll() throws Exception {
        // Called with no header at all; the test expects 200 because no permission annotation
        // guards this endpoint.
        mvc.perform(get("/sub_module/multiple?workflowId=1")).andExpect(status().isOk());
    }
}
