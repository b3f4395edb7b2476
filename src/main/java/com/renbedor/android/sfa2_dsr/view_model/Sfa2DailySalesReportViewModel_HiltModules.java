/*
 * Registers Sfa2DailySalesReportViewModel in two Dagger map multibindings keyed lazily by its
 * class. BindsModule binds the key to the view model as a ViewModel, and KeyModule binds the same
 * key to true.
 */
package com.renbedor.android.sfa2_dsr.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class Sfa2DailySalesReportViewModel_HiltModules {
  /**
   * The private constructor prevents instances; the class only groups the two nested modules.
   */
  private Sfa2DailySalesReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(Sfa2DailySalesReportViewModel.class)
    public abstract ViewModel binds(Sfa2DailySalesReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(Sfa2DailySalesReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
