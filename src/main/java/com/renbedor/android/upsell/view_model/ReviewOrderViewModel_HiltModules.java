/*
 * Two Dagger modules register ReviewOrderViewModel under its class key. BindsModule maps that key
 * to the view model typed as a ViewModel, and KeyModule maps the same key to true. Private
 * constructors keep both modules from being instantiated.
 */
package com.renbedor.android.upsell.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReviewOrderViewModel_HiltModules {
  private ReviewOrderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReviewOrderViewModel.class)
    public abstract ViewModel binds(ReviewOrderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReviewOrderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
