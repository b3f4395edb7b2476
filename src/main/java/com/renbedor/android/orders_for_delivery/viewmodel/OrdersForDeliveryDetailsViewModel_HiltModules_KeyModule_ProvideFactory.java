/*
 * Adapts KeyModule.provide() into a Factory<Boolean>; get() and the static provide() both delegate
 * to it, so the value is always true.
 */
package com.renbedor.android.orders_for_delivery.viewmodel;

import dagger.internal.Factory;

public final class OrdersForDeliveryDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrdersForDeliveryDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrdersForDeliveryDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: the single stateless instance is created on the first create() call, and class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final OrdersForDeliveryDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrdersForDeliveryDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
