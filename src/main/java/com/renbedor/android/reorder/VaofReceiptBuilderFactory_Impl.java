/*
 * Implements VaofReceiptBuilderFactory by forwarding each create call, with the view model and all
 * six strings in the same order, to a VaofReceiptBuilder_Factory, which adds the injected database
 * and context. Both static methods wrap one new implementation in an InstanceFactory, so every get
 * on the returned provider yields that same object.
 */
package com.renbedor.android.reorder;

import com.renbedor.android.reorder.view_model.RoVaofViewModel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class VaofReceiptBuilderFactory_Impl implements VaofReceiptBuilderFactory {
  private final VaofReceiptBuilder_Factory delegateFactory;

  VaofReceiptBuilderFactory_Impl(VaofReceiptBuilder_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VaofReceiptBuilder create(RoVaofViewModel roVaofViewModel, String custName,
      String custSurname, String contactNo, String emailAddress, String message, String total) {
    // The order must match VaofReceiptBuilder_Factory.get, because six parameters are Strings and
    // a swap would still compile.
    return delegateFactory.get(roVaofViewModel, custName, custSurname, contactNo, emailAddress, message, total);
  }

  public static Provider<VaofReceiptBuilderFactory> create(
      VaofReceiptBuilder_Factory delegateFactory) {
    return InstanceFactory.create(new VaofReceiptBuilderFactory_Impl(delegateFactory));
  }

  /**
   * Does the same as create, but the result is typed as dagger.internal.Provider rather than
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<VaofReceiptBuilderFactory> createFactoryProvider(
      VaofReceiptBuilder_Factory delegateFactory) {
    return InstanceFactory.create(new VaofReceiptBuilderFactory_Impl(delegateFactory));
  }
}
