package com.ap.greenpole.usermodule.util;

import org.springframework.core.env.Environment;

/**
 * The blob storage settings, read once from the environment.
 */
public class SharedEnvironment {
    public String blobPath;

    public String blobContainer;

    /**
     * Each field is null when its property is not set.
     */
    public SharedEnvironment(Environment env) {
        blobPath = env.getProperty("azure.storage.connection-string");
        blobContainer = env.getProperty("azure.storage.container");
    }
}
