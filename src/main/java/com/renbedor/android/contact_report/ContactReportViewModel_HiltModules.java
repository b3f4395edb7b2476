/*
 * Holds two Dagger modules keyed by the ContactReportViewModel class. BindsModule enters the view
 * model into a map of ViewModel bindings, and KeyModule puts true into a Boolean map under the
 * same class key. The private constructors stop instances from being made.
 */
package com.renbedor.android.contact_report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContactReportViewModel_HiltModules {
  private ContactReportViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContactReportViewModel.class)
    public abstract ViewModel binds(ContactReportViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContactReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
