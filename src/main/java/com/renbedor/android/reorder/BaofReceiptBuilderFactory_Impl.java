/*
 * Implements BaofReceiptBuilderFactory by forwarding each create call, with the view model and all
 * six strings in the same order, to a BaofReceiptBuilder_Factory, which adds the injected database
 * and context. Both static methods wrap one new implementation in an InstanceFactory, so every get
 * on the returned provider yields that same object.
 */
package com.renbedor.android.reorder;

import com.renbedor.android.reorder.view_model.RoBaofViewModel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BaofReceiptBuilderFactory_Impl implements BaofReceiptBuilderFactory {
  private final BaofReceiptBuilder_Factory delegateFactory;

  BaofReceiptBuilderFactory_Impl(BaofReceiptBuilder_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BaofReceiptBuilder create(RoBaofViewModel roBaofViewModel, String custName,
      String custSurname, String contactNo, String emailAddress, String message, String total) {
    // The order must match BaofReceiptBuilder_Factory.get, because six parameters are Strings and
    // a swap would still compile.
    return delegateFactory.get(roBaofViewModel, custName, custSurname, contactNo, emailAddress, message, total);
  }

  public static Provider<BaofReceiptBuilderFactory> create(
      BaofReceiptBuilder_Factory delegateFactory) {
    return InstanceFactory.create(new BaofReceiptBuilderFactory_Impl(delegateFactory));
  }

  /**
   * Does the same as create, but the result is typed as dagger.internal.Provider rather than
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<BaofReceiptBuilderFactory> createFactoryProvider(
      BaofReceiptBuilder_Factory delegateFactory) {
    return InstanceFactory.create(new BaofReceiptBuilderFactory_Impl(delegateFactory));
  }
}
