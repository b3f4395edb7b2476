/*
 * Builds OrdersForDeliveryDetailsViewModel objects for Dagger: get() resolves an
 * OrdersForDeliveryDetailsRepository from repositoryProvider, then newInstance passes it to the
 * view model constructor.
 */
package com.renbedor.android.orders_for_delivery.viewmodel;

import com.renbedor.android.orders_for_delivery.repository.OrdersForDeliveryDetailsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrdersForDeliveryDetailsViewModel_Factory implements Factory<OrdersForDeliveryDetailsViewModel> {
  private final Provider<OrdersForDeliveryDetailsRepository> repositoryProvider;

  public OrdersForDeliveryDetailsViewModel_Factory(
      Provider<OrdersForDeliveryDetailsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OrdersForDeliveryDetailsViewModel get() {
    // A new view model is built per call, and the repository is requested each time, so whatever
    // repositoryProvider returns (new or shared) decides whether view models share one.
    return newInstance(repositoryProvider.get());
  }

  public static OrdersForDeliveryDetailsViewModel_Factory create(
      Provider<OrdersForDeliveryDetailsRepository> repositoryProvider) {
    return new OrdersForDeliveryDetailsViewModel_Factory(repositoryProvider);
  }

  public static OrdersForDeliveryDetailsViewModel newInstance(
      OrdersForDeliveryDetailsRepository repository) {
    return new OrdersForDeliveryDetailsViewModel(repository);
  }
}
