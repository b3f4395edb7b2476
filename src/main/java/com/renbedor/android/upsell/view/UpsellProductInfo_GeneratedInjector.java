/*
 * Declares the one method that fills the injected members of an UpsellProductInfo.
 */
package com.renbedor.android.upsell.view;

public interface UpsellProductInfo_GeneratedInjector {
  void injectUpsellProductInfo(UpsellProductInfo upsellProductInfo);
}
