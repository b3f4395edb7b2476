/*
 * Registers SchemaAuditViewModel with Hilt in two parts. BindsModule, installed in the view-model
 * component, puts the view model into the ViewModel map keyed by its class. KeyModule, installed
 * in the activity-retained component, adds the same class key with the value true to the key set
 * Hilt checks to see which view models it can supply. Lookup depends on both modules using the
 * same key.
 */
package com.renbedor.android.schema_audit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A generated Dagger module that tells Dagger how to create instances of
 * {@link SchemaAuditViewModel}.
 */
public final class SchemaAuditViewModel_HiltModules {
  /**
   * Private so this holder of the two modules cannot be instantiated.
   */
  private SchemaAuditViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SchemaAuditViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SchemaAuditViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SchemaAuditViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
