/*
 * Mirrors the BindsModule key holder for KeyModule.provide, so both map entries use the same
 * class-name key.
 */
package com.renbedor.android.orders_for_delivery.viewmodel;

public final class OrdersForDeliveryDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OrdersForDeliveryDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.orders_for_delivery.viewmodel.OrdersForDeliveryDetailsViewModel";
}
