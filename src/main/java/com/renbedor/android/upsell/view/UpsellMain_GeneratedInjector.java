/*
 * Declares the one method that fills the injected members of an UpsellMain.
 */
package com.renbedor.android.upsell.view;

public interface UpsellMain_GeneratedInjector {
  void injectUpsellMain(UpsellMain upsellMain);
}
