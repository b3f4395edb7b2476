/*
 * Registers OrdersForDeliveryDetailsViewModel in two Dagger map multibindings keyed by the view
 * model's class: one maps the key to the view model itself, the other to a true marker.
 */
package com.renbedor.android.orders_for_delivery.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrdersForDeliveryDetailsViewModel_HiltModules {
  private OrdersForDeliveryDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OrdersForDeliveryDetailsViewModel.class)
    public abstract ViewModel binds(OrdersForDeliveryDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true entry; its presence under the key is what matters, not its value.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OrdersForDeliveryDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
