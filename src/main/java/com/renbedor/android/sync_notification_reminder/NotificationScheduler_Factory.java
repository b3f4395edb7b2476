/*
 * Dagger factory that builds a NotificationScheduler from a ReminderWorkerRepo and a Context. It
 * pulls a fresh value from each provider on every get call and caches no scheduler instance.
 */
package com.renbedor.android.sync_notification_reminder;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationScheduler_Factory implements Factory<NotificationScheduler> {
  private final Provider<ReminderWorkerRepo> repositoryProvider;

  private final Provider<Context> contextProvider;

  public NotificationScheduler_Factory(Provider<ReminderWorkerRepo> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationScheduler get() {
    // The providers are read in constructor-argument order, repository first and then context.
    // newInstance performs the same construction for callers that already hold both values and
    // have no providers.
    return newInstance(repositoryProvider.get(), contextProvider.get());
  }

  public static NotificationScheduler_Factory create(
      Provider<ReminderWorkerRepo> repositoryProvider, Provider<Context> contextProvider) {
    return new NotificationScheduler_Factory(repositoryProvider, contextProvider);
  }

  public static NotificationScheduler newInstance(ReminderWorkerRepo repository, Context context) {
    return new NotificationScheduler(repository, context);
  }
}
