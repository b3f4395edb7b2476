/*
 * Dagger factory for ShowNotificationSyncReminder, which takes no dependencies.
 */
package com.renbedor.android.sync_notification_reminder;

import dagger.internal.Factory;

public final class ShowNotificationSyncReminder_Factory implements Factory<ShowNotificationSyncReminder> {
  @Override
  public ShowNotificationSyncReminder get() {
    return newInstance();
  }

  public static ShowNotificationSyncReminder_Factory create() {
    // create returns one shared factory held in a lazily initialized holder class, while get still
    // builds a new ShowNotificationSyncReminder on each call.
    return InstanceHolder.INSTANCE;
  }

  public static ShowNotificationSyncReminder newInstance() {
    return new ShowNotificationSyncReminder();
  }

  private static final class InstanceHolder {
    static final ShowNotificationSyncReminder_Factory INSTANCE = new ShowNotificationSyncReminder_Factory();
  }
}
