/*
 * Declares the one method that fills the injected members of a ReviewOrder.
 */
package com.renbedor.android.upsell.view;

public interface ReviewOrder_GeneratedInjector {
  void injectReviewOrder(ReviewOrder reviewOrder);
}
