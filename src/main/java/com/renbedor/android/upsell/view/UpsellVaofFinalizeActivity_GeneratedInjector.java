/*
 * Declares the one method that fills the injected members of an UpsellVaofFinalizeActivity.
 */
package com.renbedor.android.upsell.view;

public interface UpsellVaofFinalizeActivity_GeneratedInjector {
  void injectUpsellVaofFinalizeActivity(UpsellVaofFinalizeActivity upsellVaofFinalizeActivity);
}
