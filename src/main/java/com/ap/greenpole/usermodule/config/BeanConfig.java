/*
 * Builds the Azure blob storage beans in a chain: a connection string from SharedEnvironment is
 * parsed into a CloudStorageAccount, a blob client is made from that account, and a container
 * reference is taken from that client. SharedEnvironment is built lazily from the Spring
 * Environment by whichever bean method runs first, then kept in a field for the other. Parse and
 * reference errors are wrapped in IllegalStateException, so a bad setting stops startup.
 */
package com.ap.greenpole.usermodule.config;

import com.ap.greenpole.usermodule.util.SharedEnvironment;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
public class BeanConfig {

  @Autowired
  private Environment env;

  /**
   * Null until the first bean method needs it; both methods check for null before use.
   */
  SharedEnvironment sharedEnvironment;

  @Bean
  public CloudStorageAccount cloudStorageAccount() {
    CloudStorageAccount account = null;

    try {
      if (sharedEnvironment == null) {
        sharedEnvironment = new SharedEnvironment(env);
      }

      // A missing blobPath throws NullPointerException here, which the catch below does not wrap.
      account = CloudStorageAccount.parse(Objects.requireNonNull(sharedEnvironment.blobPath));
    } catch (URISyntaxException | InvalidKeyException e) {
      throw new IllegalStateException(e);
    }

    return account;
  }

  @Bean
  public CloudBlobClient cloudBlobClient() {
    // In a full @Configuration class Spring intercepts this call and returns the single account
    // bean instead of parsing the connection string again.
    return cloudStorageAccount().createCloudBlobClient();
  }

  @Bean
  public CloudBlobContainer cloudBlobContainer() {
    CloudBlobContainer container = null;
    try {
      // Bean creation order is not fixed, so this method also creates the shared settings if the
      // account method has not run yet.
      if (sharedEnvironment == null) {
        sharedEnvironment = new SharedEnvironment(env);
      }

      // A bad container name or storage error fails the start with its cause.
      container = cloudBlobClient().getContainerReference(sharedEnvironment.blobContainer);
    } catch (URISyntaxException | StorageException e) {
      throw new IllegalStateException(e);
    }

    return container;
  }

}
