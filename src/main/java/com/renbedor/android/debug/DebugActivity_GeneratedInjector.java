/*
 * Declares one method that injects dependencies into a given DebugActivity.
 */
package com.renbedor.android.debug;

public interface DebugActivity_GeneratedInjector {
  void injectDebugActivity(DebugActivity debugActivity);
}
