/*
 * Checks that the started application exposes a blob container bean named after the test settings.
 */
package com.ap.greenpole.usermodule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.microsoft.azure.storage.blob.CloudBlobContainer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ApplicationTest extends DatabaseTest {
    @Autowired
    CloudBlobContainer cloudBlobContainer;

    @Test
    void startsWithTheBlobContainerOfTheSettings() {
        // The expected name comes from the configured container setting that the application
        // reads.
        assertEquals("security", cloudBlobContainer.getName());
    }
}
