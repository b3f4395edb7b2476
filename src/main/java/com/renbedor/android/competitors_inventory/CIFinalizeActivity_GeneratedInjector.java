/*
 * Declares the Hilt hook that injects members into a CIFinalizeActivity.
 */
package com.renbedor.android.competitors_inventory;

public interface CIFinalizeActivity_GeneratedInjector {
  void injectCIFinalizeActivity(CIFinalizeActivity ciFinalizeActivity);
}
