/*
 * Dagger factory that creates ReminderWorkerRepo objects: get asks the database provider each time
 * and passes the result to newInstance, which calls the constructor.
 */
package com.renbedor.android.sync_notification_reminder;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies ReminderWorkerRepo instances backed by the RenbedorDatabase from its provider.
 */
public final class ReminderWorkerRepo_Factory implements Factory<ReminderWorkerRepo> {
  private final Provider<RenbedorDatabase> databaseProvider;

  public ReminderWorkerRepo_Factory(Provider<RenbedorDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReminderWorkerRepo get() {
    // Each call yields a new repository. Whether the database behind it is shared is decided by
    // how its provider is bound, not by this factory.
    return newInstance(databaseProvider.get());
  }

  public static ReminderWorkerRepo_Factory create(Provider<RenbedorDatabase> databaseProvider) {
    return new ReminderWorkerRepo_Factory(databaseProvider);
  }

  public static ReminderWorkerRepo newInstance(RenbedorDatabase database) {
    return new ReminderWorkerRepo(database);
  }
}
