/*
 * Fills the receiptBuilderFactory field of a RoVaofFinalizeActivity. injectMembers obtains a
 * VaofReceiptBuilderFactory from the stored provider at injection time and passes it to the static
 * injectReceiptBuilderFactory, which assigns the field directly. For that reason the field cannot
 * be private and must be visible within this package.
 */
package com.renbedor.android.reorder.view;

import com.renbedor.android.reorder.VaofReceiptBuilderFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RoVaofFinalizeActivity_MembersInjector implements MembersInjector<RoVaofFinalizeActivity> {
  private final Provider<VaofReceiptBuilderFactory> receiptBuilderFactoryProvider;

  public RoVaofFinalizeActivity_MembersInjector(
      Provider<VaofReceiptBuilderFactory> receiptBuilderFactoryProvider) {
    this.receiptBuilderFactoryProvider = receiptBuilderFactoryProvider;
  }

  public static MembersInjector<RoVaofFinalizeActivity> create(
      Provider<VaofReceiptBuilderFactory> receiptBuilderFactoryProvider) {
    return new RoVaofFinalizeActivity_MembersInjector(receiptBuilderFactoryProvider);
  }

  @Override
  public void injectMembers(RoVaofFinalizeActivity instance) {
    injectReceiptBuilderFactory(instance, receiptBuilderFactoryProvider.get());
  }

  public static void injectReceiptBuilderFactory(RoVaofFinalizeActivity instance,
      VaofReceiptBuilderFactory receiptBuilderFactory) {
    // A later injection replaces any factory assigned earlier.
    instance.receiptBuilderFactory = receiptBuilderFactory;
  }
}
