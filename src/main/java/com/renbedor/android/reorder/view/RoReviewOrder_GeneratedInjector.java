/*
 * Declares the single method that injects a RoReviewOrder instance.
 */
package com.renbedor.android.reorder.view;

public interface RoReviewOrder_GeneratedInjector {
  void injectRoReviewOrder(RoReviewOrder roReviewOrder);
}
