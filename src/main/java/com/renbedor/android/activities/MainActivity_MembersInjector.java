/*
 * Fills MainActivity's notificationScheduler field from a Dagger provider. The constructor or
 * create stores the provider, and each injectMembers call takes one instance from it and assigns
 * it through the static injectNotificationScheduler helper.
 */
package com.renbedor.android.activities;

import com.renbedor.android.sync_notification_reminder.NotificationScheduler;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<NotificationScheduler> notificationSchedulerProvider;

  public MainActivity_MembersInjector(
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    this.notificationSchedulerProvider = notificationSchedulerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    return new MainActivity_MembersInjector(notificationSchedulerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get() once per injection, so the provider's binding decides whether repeated
    // injections share one scheduler.
    injectNotificationScheduler(instance, notificationSchedulerProvider.get());
  }

  public static void injectNotificationScheduler(MainActivity instance,
      NotificationScheduler notificationScheduler) {
    instance.notificationScheduler = notificationScheduler;
  }
}
