/*
 * Declares the method a Dagger Hilt component uses to inject NotificationReceiver's fields.
 */
package com.renbedor.android.main;

import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = NotificationReceiver.class
)
public interface NotificationReceiver_GeneratedInjector {
  void injectNotificationReceiver(NotificationReceiver notificationReceiver);
}
