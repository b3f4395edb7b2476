/*
 * Supplies OrderUpdater objects, which need no dependencies. create returns one shared factory
 * held in a lazily loaded nested class, while get and newInstance each construct a new
 * OrderUpdater.
 */
package com.renbedor.android.reorder.usecase;

import dagger.internal.Factory;

public final class OrderUpdater_Factory implements Factory<OrderUpdater> {
  @Override
  public OrderUpdater get() {
    return newInstance();
  }

  public static OrderUpdater_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OrderUpdater newInstance() {
    return new OrderUpdater();
  }

  private static final class InstanceHolder {
    static final OrderUpdater_Factory INSTANCE = new OrderUpdater_Factory();
  }
}
