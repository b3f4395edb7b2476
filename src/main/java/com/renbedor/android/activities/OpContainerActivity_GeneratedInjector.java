/*
 * Declares the one method that injects dependencies into an OpContainerActivity.
 */
package com.renbedor.android.activities;

public interface OpContainerActivity_GeneratedInjector {
  void injectOpContainerActivity(OpContainerActivity opContainerActivity);
}
