/*
 * Declares the single method that injects a RoBaofFinalizeActivity instance.
 */
package com.renbedor.android.reorder.view;

public interface RoBaofFinalizeActivity_GeneratedInjector {
  void injectRoBaofFinalizeActivity(RoBaofFinalizeActivity roBaofFinalizeActivity);
}
