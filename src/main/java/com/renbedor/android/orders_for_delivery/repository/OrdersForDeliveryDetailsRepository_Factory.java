/*
 * Builds OrdersForDeliveryDetailsRepository objects for Dagger: the instance get() pulls a
 * SQLiteDatabase from dbProvider and hands it to the static newInstance, which just calls the
 * constructor.
 */
package com.renbedor.android.orders_for_delivery.repository;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrdersForDeliveryDetailsRepository_Factory implements Factory<OrdersForDeliveryDetailsRepository> {
  private final Provider<SQLiteDatabase> dbProvider;

  public OrdersForDeliveryDetailsRepository_Factory(Provider<SQLiteDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public OrdersForDeliveryDetailsRepository get() {
    // The database is fetched at call time, not when the factory is made, and every call builds a
    // new repository.
    return newInstance(dbProvider.get());
  }

  public static OrdersForDeliveryDetailsRepository_Factory create(
      Provider<SQLiteDatabase> dbProvider) {
    return new OrdersForDeliveryDetailsRepository_Factory(dbProvider);
  }

  public static OrdersForDeliveryDetailsRepository newInstance(SQLiteDatabase db) {
    return new OrdersForDeliveryDetailsRepository(db);
  }
}
