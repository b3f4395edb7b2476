/*
 * Supplies KeyModule's Boolean as a Dagger Factory. Both get and provide delegate to
 * KeyModule.provide, so they return true. create returns one shared instance, built when the
 * holder class first loads.
 */
package com.renbedor.android.contact_report;

import dagger.internal.Factory;

public final class ContactReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContactReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContactReportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class loads on first use, so INSTANCE is made only when create is first called.
   */
  private static final class InstanceHolder {
    static final ContactReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContactReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
