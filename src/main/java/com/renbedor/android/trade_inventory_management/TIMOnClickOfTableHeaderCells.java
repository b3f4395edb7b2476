/*
 * Handles taps on the inventory table's header cells, all of which need an active visit on the
 * shared TIMMain; without one a snackbar appears and nothing else happens. The closing date,
 * average offtake and copy-all-suggested-order cells each open a dialog fragment built from
 * TIMMain. The UOM cell instead changes TIMMain.selectedDefaultUom according to
 * TIMMain.mSelectedUomMode and then runs a new ProductFetcher on TIMMain. If the mode forbids a
 * change, it shows a notice instead.
 */
package com.renbedor.android.trade_inventory_management;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbedor.android.R;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.ViewActionUtils;
import com.google.android.material.snackbar.Snackbar;

public class TIMOnClickOfTableHeaderCells implements View.OnClickListener{
    /**
     * Both fields are overwritten at the start of every click and are read only inside onClick.
     */
    private TextView mActionHappenTextView;
    private int mActionHappenViewId;
    private TIMMain mTIMMain;

    public TIMOnClickOfTableHeaderCells(@NonNull  TIMMain timMain){
        mTIMMain = timMain;
    }


    @Override
    public void onClick(View v) {
        // The cast assumes every view given this listener is a TextView; any other view type
        // throws ClassCastException.
        mActionHappenTextView = (TextView) v;
        mActionHappenViewId = mActionHappenTextView.getId();

        // Header actions need an active visit
        if(mTIMMain.visitObjectsMain == null){
            // The snackbar is anchored on the activity's fragment_container, and the return below
            // skips the switch, so no TIMMain state changes.
            Snackbar.make(
                    mTIMMain.getActivity().findViewById(R.id.fragment_container),
                    mTIMMain.getActivity().getResources().getString(R.string.tim_please_login_to_visit_first),
                    Snackbar.LENGTH_LONG
            ).show();
            return;
        }

        switch (mActionHappenViewId){
            case R.id.closingDateValueTV:
                // The cell is disabled through ViewActionUtils before its dialog opens, as in the
                // other dialog cases.
                ViewActionUtils.disableViewTemporarily(v, 2);
                showDatePickerDialog();
                break;

            case R.id.averageOfftakeValueTV:
                ViewActionUtils.disableViewTemporarily(v, 2);
                showAverageOfftakeDialog();
                break;

            case R.id.uomTextView:
                // A value of -1 means no default UOM has been chosen yet.
                if (mTIMMain.selectedDefaultUom == -1){
                    // No default UOM chosen yet: pick one from the current UOM mode
                    if (mTIMMain.mSelectedUomMode != TIMConstants.SELECTED_UOM_DEFAULT &&
                            mTIMMain.mSelectedUomMode != TIMConstants.SELECTED_UOM_SMALLEST){
                        // For example, a mode that is neither SELECTED_UOM_DEFAULT nor
                        // SELECTED_UOM_SMALLEST sets 1, while SELECTED_UOM_SMALLEST sets 0.
                        mTIMMain.selectedDefaultUom = 1;
                    }
                    else {
                        mTIMMain.selectedDefaultUom = 0;
                    }
                    new ProductFetcher(mTIMMain).execute();
                    // This break ends the case, so a first-time selection never reaches the toggle
                    // below.
                    break;
                }

                else {
                    // Default UOM can only be toggled in normal UOM mode
                    if (mTIMMain.mSelectedUomMode == TIMConstants.SELECTED_UOM_DEFAULT){
                        ViewActionUtils.disableViewTemporarily(v, 2);
                        if (mTIMMain.selectedDefaultUom == -1){
                            // Toggle example: 0 becomes 1, and 1 (or any value other than 0)
                            // becomes 0.
                            mTIMMain.selectedDefaultUom = 0;
                        }
                        else if (mTIMMain.selectedDefaultUom == 0){
                            mTIMMain.selectedDefaultUom = 1;
                        }
                        else {
                            mTIMMain.selectedDefaultUom = 0;
                        }
                        new ProductFetcher(mTIMMain).execute();
                        // Breaking here keeps the "cannot change" notice from showing after a
                        // successful toggle.
                        break;
                    }

                    // This point is reached only when a default UOM is already set and the mode is
                    // not SELECTED_UOM_DEFAULT.
                    RetainingOrientationDialog notification = new RetainingOrientationDialog();
                    // The message says "smallest" only for SELECTED_UOM_SMALLEST and "biggest" for
                    // every other mode.
                    notification.setMessage(
                            "Uom is filtered in " + (mTIMMain.mSelectedUomMode == TIMConstants.SELECTED_UOM_SMALLEST ? "smallest" : "biggest") + ". Cannot change default UOM."
                    );
                    notification.setTitle(mTIMMain.getResources().getString(R.string.renbedor_message));
                    // Passing null as the listener gives the OK button no extra action.
                    notification.setNegativeButton(mTIMMain.getResources().getString(R.string.dialog_ok), null);
                    notification.show(mTIMMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
                }
                break;
            case R.id.copyAllSuggestedOrderTextView:
                ViewActionUtils.disableViewTemporarily(v, 2);
                showSuggestedOrderDialog();
                break;
            default: break;
        }
    }

    private void showSuggestedOrderDialog() {
        TIMDialogOfCopyAllSuggestedOrder tim = TIMDialogOfCopyAllSuggestedOrder.newInstance(mTIMMain);
        tim.show(mTIMMain.getActivity().getSupportFragmentManager(), TIMDialogOfCopySuggestedOrder.TAG);
    }

    private void showDatePickerDialog(){
        TIMRecordDatePicker newFragment = TIMRecordDatePicker.newInstance(mTIMMain);
        newFragment.show(mTIMMain.getActivity().getSupportFragmentManager(), "datePicker");
    }

    private void showAverageOfftakeDialog(){
        TIMDialogOfAverageOfftake tim = TIMDialogOfAverageOfftake.newInstance(mTIMMain);
        tim.show(mTIMMain.getActivity().getSupportFragmentManager(), TIMDialogOfAverageOfftake.TAG);
    }

}
