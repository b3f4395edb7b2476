/*
 * Fills NotificationReceiver's showNotificationSyncReminder and notificationScheduler fields from
 * two Dagger providers. The constructor and create only store the providers. injectMembers calls
 * get() on each provider for every instance it injects, so whether instances share a value depends
 * on how each binding is scoped. The two static inject methods each set one field and can be
 * called on their own. @InjectedFieldSignature records which field each one targets.
 */
package com.renbedor.android.main;

import com.renbedor.android.sync_notification_reminder.NotificationScheduler;
import com.renbedor.android.sync_notification_reminder.ShowNotificationSyncReminder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings("KotlinInternal")
public final class NotificationReceiver_MembersInjector implements MembersInjector<NotificationReceiver> {
  private final Provider<ShowNotificationSyncReminder> showNotificationSyncReminderProvider;

  private final Provider<NotificationScheduler> notificationSchedulerProvider;

  public NotificationReceiver_MembersInjector(
      Provider<ShowNotificationSyncReminder> showNotificationSyncReminderProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    this.showNotificationSyncReminderProvider = showNotificationSyncReminderProvider;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
  }

  public static MembersInjector<NotificationReceiver> create(
      Provider<ShowNotificationSyncReminder> showNotificationSyncReminderProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    return new NotificationReceiver_MembersInjector(showNotificationSyncReminderProvider, notificationSchedulerProvider);
  }

  @Override
  public void injectMembers(NotificationReceiver instance) {
    // Sets the reminder field first, then the scheduler field.
    injectShowNotificationSyncReminder(instance, showNotificationSyncReminderProvider.get());
    injectNotificationScheduler(instance, notificationSchedulerProvider.get());
  }

  @InjectedFieldSignature("com.renbedor.android.main.NotificationReceiver.showNotificationSyncReminder")
  public static void injectShowNotificationSyncReminder(NotificationReceiver instance,
      ShowNotificationSyncReminder showNotificationSyncReminder) {
    instance.showNotificationSyncReminder = showNotificationSyncReminder;
  }

  @InjectedFieldSignature("com.renbedor.android.main.NotificationReceiver.notificationScheduler")
  public static void injectNotificationScheduler(NotificationReceiver instance,
      NotificationScheduler notificationScheduler) {
    instance.notificationScheduler = notificationScheduler;
  }
}
