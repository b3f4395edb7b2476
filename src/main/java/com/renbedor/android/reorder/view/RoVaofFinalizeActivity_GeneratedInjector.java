/*
 * Declares the single method that injects a RoVaofFinalizeActivity instance.
 */
package com.renbedor.android.reorder.view;

public interface RoVaofFinalizeActivity_GeneratedInjector {
  void injectRoVaofFinalizeActivity(RoVaofFinalizeActivity roVaofFinalizeActivity);
}
