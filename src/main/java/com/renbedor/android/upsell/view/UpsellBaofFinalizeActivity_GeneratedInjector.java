/*
 * Declares the one method that fills the injected members of an UpsellBaofFinalizeActivity.
 */
package com.renbedor.android.upsell.view;

public interface UpsellBaofFinalizeActivity_GeneratedInjector {
  void injectUpsellBaofFinalizeActivity(UpsellBaofFinalizeActivity upsellBaofFinalizeActivity);
}
