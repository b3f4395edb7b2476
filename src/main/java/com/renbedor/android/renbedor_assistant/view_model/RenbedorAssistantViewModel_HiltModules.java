/*
 * Dagger modules that put RenbedorAssistantViewModel into two maps under the same lazy class key.
 * BindsModule binds it as a ViewModel, and KeyModule stores true under that key.
 */
package com.renbedor.android.renbedor_assistant.view_model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RenbedorAssistantViewModel_HiltModules {
  /**
   * Private constructor, since the class only holds the two nested modules.
   */
  private RenbedorAssistantViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RenbedorAssistantViewModel.class)
    public abstract ViewModel binds(RenbedorAssistantViewModel renbedorAssistantViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RenbedorAssistantViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
