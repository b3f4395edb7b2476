/*
 * Fills the receiptBuilderFactory field of a RoBaofFinalizeActivity. injectMembers obtains a
 * BaofReceiptBuilderFactory from the stored provider at injection time and passes it to the static
 * injectReceiptBuilderFactory, which assigns the field directly. For that reason the field cannot
 * be private and must be visible within this package.
 */
package com.renbedor.android.reorder.view;

import com.renbedor.android.reorder.BaofReceiptBuilderFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RoBaofFinalizeActivity_MembersInjector implements MembersInjector<RoBaofFinalizeActivity> {
  private final Provider<BaofReceiptBuilderFactory> receiptBuilderFactoryProvider;

  public RoBaofFinalizeActivity_MembersInjector(
      Provider<BaofReceiptBuilderFactory> receiptBuilderFactoryProvider) {
    this.receiptBuilderFactoryProvider = receiptBuilderFactoryProvider;
  }

  public static MembersInjector<RoBaofFinalizeActivity> create(
      Provider<BaofReceiptBuilderFactory> receiptBuilderFactoryProvider) {
    return new RoBaofFinalizeActivity_MembersInjector(receiptBuilderFactoryProvider);
  }

  @Override
  public void injectMembers(RoBaofFinalizeActivity instance) {
    injectReceiptBuilderFactory(instance, receiptBuilderFactoryProvider.get());
  }

  public static void injectReceiptBuilderFactory(RoBaofFinalizeActivity instance,
      BaofReceiptBuilderFactory receiptBuilderFactory) {
    // A later injection replaces any factory assigned earlier.
    instance.receiptBuilderFactory = receiptBuilderFactory;
  }
}
