/*
 * Handles taps on three cells of the suggested van table, chosen by view id. Each tap moves the
 * product's matching tag down by one, wrapping from 1 back to uoms.size(), and writes that map
 * entry into the cell as a two-decimal amount over its unit label. For suggested load and average
 * sales, a total of zero or less shows a message dialog instead of a value. The tapped view must
 * be a DataCell whose tag is the STRProductObject it shows.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.renbedor.android.R;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.table.DataCell;

import java.math.BigDecimal;

public class STRSuggestedVanColumnsChangeListener implements View.OnClickListener{

    FragmentManager mFragmentManager;
    Context mContext;
    STRSuggestedVanColumnsChangeListener(Context context, FragmentManager fragmentManager){
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View v) {

        // Both casts are preconditions: a view that is not a DataCell, or a tag that is not a
        // product, throws ClassCastException.
        DataCell dataCellOfSuggestedTable = (DataCell) v;
        STRProductObject product = (STRProductObject) v.getTag();
        // Any other id matches no case and leaves the cell and product unchanged.
        switch (v.getId()) {
            case 291: // suggested load cell
                //  change onClick text

                if(product.currentShowingSuggestedLoadTag==1){  //  rotate
                    // With 3 units, tags cycle 3, 2, 1, 3, and so on. The map must hold every key
                    // from 1 to uoms.size(), or the get below returns null and the text line
                    // throws.
                    product.currentShowingSuggestedLoadTag = product.uoms.size();
                }else{
                    product.currentShowingSuggestedLoadTag -= 1;
                }

                // The tag has already moved by this point, so it advances even when the dialog
                // appears instead of a value.
                if (product.totalSuggestedLoadInSmallest.compareTo(BigDecimal.ZERO) > 0){   // product has a suggested load

                    dataCellOfSuggestedTable.setText(
                            STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(product.suggestedLoads.get(product.currentShowingSuggestedLoadTag).second)+"\n"+
                                    product.suggestedLoads.get(product.currentShowingSuggestedLoadTag).first
                    );
                }else{
                    //  make a dialog that says product has no suggested load
                    RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                    // The single OK button has a null listener, so it only closes the dialog.
                    dialog.setMessage(mContext.getString(R.string.product_has_no_suggested_load));
                    dialog.setTitle(mContext.getString(R.string.renbedor_message));
                    dialog.setNegativeButton(mContext.getString(R.string.dialog_ok), null);
                    dialog.show(mFragmentManager, RetainingOrientationDialog.TAG);
                }

                break;
            case 292: // average last 3 visit sales cell
                
                if(product.currentShowingAvgLast3VIsitSalesTag==1){ //  rotate
                    product.currentShowingAvgLast3VIsitSalesTag = product.uoms.size();
                }else{
                    product.currentShowingAvgLast3VIsitSalesTag -= 1;
                }

                if (product.totalAvgLast3VisitSalesInSmallest.compareTo(BigDecimal.ZERO) > 0){ // product has average last 3 visit sales



                    dataCellOfSuggestedTable.setText(
                                STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(product.avgLast3VisitSales.get(product.currentShowingAvgLast3VIsitSalesTag).second)+"\n"+
                                product.avgLast3VisitSales.get(product.currentShowingAvgLast3VIsitSalesTag).first
                    );
                }else{
                    //  make a dialog that says product has no average sales
                    RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                    dialog.setMessage(mContext.getString(R.string.product_has_no_average_last_3_visit_sales));
                    dialog.setTitle(mContext.getString(R.string.renbedor_message));
                    dialog.setNegativeButton(mContext.getString(R.string.dialog_ok), null);
                    dialog.show(mFragmentManager, RetainingOrientationDialog.TAG);

                }

                break;

            case 293: // projected inventory cell
                // Unlike the two cases above, there is no total check here: the cell always shows
                // the next map entry.
                if(product.currentShowingProjectedInventoryTag ==1){ //  rotate
                    product.currentShowingProjectedInventoryTag = product.uoms.size();
                }else{
                    product.currentShowingProjectedInventoryTag -= 1;
                }

                dataCellOfSuggestedTable.setText(
                          STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(product.projectedInventoryByNextStr.get(product.currentShowingProjectedInventoryTag).second)+
                          "\n"+ product.projectedInventoryByNextStr.get(product.currentShowingProjectedInventoryTag).first
                );
                break;
        }

    }
}
