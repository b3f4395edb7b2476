/*
 * Dagger generates this factory. Callers pass the view model and six receipt strings, and the
 * injector supplies the database and context. Each @Assisted name must match its constructor
 * parameter exactly.
 */
package com.renbedor.android.reorder

import com.renbedor.android.reorder.view_model.RoBaofViewModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface BaofReceiptBuilderFactory {
  fun create(
      @Assisted("viewModel") viewModel: RoBaofViewModel,
      @Assisted("contactDetail") contactDetail: String,
      @Assisted("requestDeliveryDate") requestDeliveryDate: String,
      @Assisted("poNumber") poNumber: String,
      @Assisted("poCancelDate") poCancelDate: String,
      @Assisted("countSheetNumber") countSheetNumber:  String,
      @Assisted("notes") notes:  String,
  ): BaofReceiptBuilder
}
