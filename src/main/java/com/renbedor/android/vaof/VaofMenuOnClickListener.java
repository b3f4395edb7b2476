/*
 * Routes each tap in the VAOF menu dialog to its action, reading and changing state directly on
 * the one menu dialog it was built with. The finalize button checks totals, mode of payment and
 * repeat orders before it either opens the deals picker for a full order or saves only trade
 * inventory or missed opportunity data. The other buttons open dialogs for deal previews, order
 * suggestions, print preview, salesman discount, the transaction list, the discount breakdown and
 * mode of payment, or clear the form. For the "Template 6" printer setting this class is also the
 * SelectCopyDialog listener, so the preview opens from selectedCopy once a copy is picked.
 */
package com.renbedor.android.vaof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.renbedor.android.R;
import com.renbedor.android.deals.AppliedDealsChooserDialog;
import com.renbedor.android.deals_mixed.AppliedDealsMixedChooserDialog;
import com.renbedor.android.discounts.DiscountBreakdownDialog;
import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.discounts.SalesmanDiscountDialog;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SelectCopyDialog;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.vaof.presentation.VaofOrderSuggestionDialog;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

class VaofMenuOnClickListener implements View.OnClickListener, SelectCopyDialog.SelectedCopy
{
    /**
     * Shared menu dialog: every branch reads its controller, totals, visit and parent fragment,
     * and some branches set its flags, such as mTradeInventoryOnly.
     */
    private final VaofMenuDialog mMenuDialog;


    VaofMenuOnClickListener(VaofMenuDialog menuDialog)
    {
        mMenuDialog = menuDialog;
    }

    @Override
    public void onClick(View v)
    {
        // The branches are an else-if chain on the view id, so only one action runs per tap, and
        // an id that matches none of them does nothing.
        int id = v.getId();

        if (id == R.id.btn_deals_mixed_qualified_message)
        {
            // The first argument is true for a preview of the qualified mixed deals, checked
            // against order items built from the current transaction items and shown in the
            // parent's child fragment manager.
            AppliedDealsMixedChooserDialog.
                    newInstance(true,
                            mMenuDialog.mVaofController.mQualifiedDealsMixed,
                            VaofController.getOrderItemsForDealsChecking(mMenuDialog.mTransactionItems),
                            mMenuDialog.mVaofController.mDealsMixedChecker,
                            mMenuDialog.getTransactionType(),
                            mMenuDialog.mVisit).
                    show(mMenuDialog.mParent.getChildFragmentManager(),
                            "Deals mixed preview");
        }
        else if (id == R.id.btn_deals_qualified_message)
        {
            AppliedDealsChooserDialog.
                    newInstance(true,
                            mMenuDialog.mVaofController.mQualifiedDeals,
                            VaofController.getOrderItemsForDealsChecking(mMenuDialog.mTransactionItems),
                            mMenuDialog.mVaofController.mDealsChecker
                    ).show(mMenuDialog.mParent.getChildFragmentManager(), "Deals preview");
        }
        else if (id == R.id.btn_finalize)
        {
            // First guard: a zero grand total blocks finalizing only when there is also no trade
            // inventory and no missed opportunity. For example, a total of 0 with trade inventory
            // passes here and later reaches the trade-inventory-only prompt.
            if (mMenuDialog.mGrandTotalWithTax.compareTo(BigDecimal.ZERO) == 0 &&
                    !mMenuDialog.mVaofController.hasTradeInventory() &&
                    !mMenuDialog.mVaofController.hasMissedOpportunity())
            {
                Snackbar.make(v, "There are no orders and/or Trade Inventory", Snackbar.LENGTH_LONG).show();
                return;
            }
            else if (mMenuDialog.mGrandTotalWithTax.
                    subtract(mMenuDialog.mVaofController.mDiscountController.
                            getTotalDiscountValue(mMenuDialog.getSelectedMop())).
                    compareTo(BigDecimal.ZERO) <= 0
                    &&  !mMenuDialog.mVaofController.hasTradeInventory() &&
                    !mMenuDialog.mVaofController.hasMissedOpportunity())
            {
                // Reached when the grand total minus the discount for the selected mode of payment
                // is zero or less and there is no trade inventory or missed opportunity. For
                // example, a total of 100 with a discount of 100 gives 0 and is rejected.
                Snackbar.make(v, "Cannot allow negative total amount", Snackbar.LENGTH_LONG).show();
                return;
            }
            else if (mMenuDialog.modeOfPaymentEnable && mMenuDialog.getSelectedMop().isEmpty())
            {
                // Reached only when mode of payment is enabled and none is selected yet.
                Snackbar.make(v, v.getContext().getString(R.string.please_select_mode_of_payment), Snackbar.LENGTH_LONG).show();
                return;
            }
            // A non-null vanItemChecker result is passed to getDateTime to show when the earlier
            // matching order was made. YES goes straight to the deals picker as a full order and
            // skips the hasOrder, trade inventory and missed opportunity checks below. NO leaves
            // the form as it is.
            if (mMenuDialog.vanItemChecker() != null)
            {
                String dateTime =
                        DateTimeUtils.dateTimeStringToReadableFormat(
                                mMenuDialog.getDateTime(mMenuDialog.vanItemChecker())
                        );

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("You already place the same order earlier, " + dateTime + ". Are you sure you want to repeat the transaction?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                                mMenuDialog.mTradeInventoryOnly = false;
                                mMenuDialog.showAppliedDealsPickerDialog();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            }


            // Checked in priority order: real orders first, then trade inventory, then missed
            // opportunity. Both of the last two save through finalizeVaof with mTradeInventoryOnly
            // set to true, so missed-opportunity-only saves use the same flag.
            if (mMenuDialog.mVaofController.hasOrder())
            {
                mMenuDialog.mTradeInventoryOnly = false;
                mMenuDialog.showAppliedDealsPickerDialog();
            }
            else if (mMenuDialog.mVaofController.hasTradeInventory())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("No orders but has trade inventory. Only trade inventory data will be saved.")
                        .setPositiveButton("CONTINUE", (dialog, which) -> {
                            mMenuDialog.mTradeInventoryOnly = true;
                            mMenuDialog.finalizeVaof();
                        })
                        .setNegativeButton("GO BACK", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else if (mMenuDialog.mVaofController.hasMissedOpportunity())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("No orders but has missed opportunity. Only missed opportunity data will be saved.")
                        .setPositiveButton("CONTINUE", (dialog, which) -> {
                            mMenuDialog.mTradeInventoryOnly = true;
                            mMenuDialog.finalizeVaof();
                        })
                        .setNegativeButton("GO BACK", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else
            {
                // Fallback when none of the three kinds of data exists.
                Snackbar.make(v, "There are no orders and/or trade inventory", Snackbar.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.btn_order_suggestion)
        {
            // Needs an active visit, because the visit's branch code, name and id go into the user
            // log below.
            if (mMenuDialog.mVisit != null)
            {
                VaofOrderSuggestionDialog orderSuggestionDialog =
                        new VaofOrderSuggestionDialog(mMenuDialog.mParent,
                                                      mMenuDialog.mTransactionItems
                                                                 );
                // Shown through the parent's plain fragment manager, while the deal and discount
                // dialogs use its child fragment manager.
                orderSuggestionDialog.show(mMenuDialog.mParent.getFragmentManager(), "Order Suggestion");

                //
                // Clear geographic upsell product filter
                //
                mMenuDialog.mParent.productFilterByGeographicUpsell().clear();

                //
                // Clear missed top SKU upsell product filter
                //
                mMenuDialog.mParent.productFilterByMissedTopSkuUpsell().clear();

                //
                // log action
                //
                UserLogsUtils.logAction(mMenuDialog.mParent.getActivity(),
                        "Clicked Order Suggestion in VAOF: (" +
                                mMenuDialog.mVisit.getBranchCode() + ") " +
                                mMenuDialog.mVisit.getBranchName(),
                        mMenuDialog.mVisit.getId());
            }
            else
            {
                Toast.makeText(v.getContext(), "Please log in to visit first", Toast.LENGTH_SHORT).show();
            }

        }
        else if (id == R.id.btn_preview)
        {
            if(mMenuDialog.mVisit != null)
            {
                // The printer template is read from the "renbedor" preferences, defaulting to
                // "Default". Only "Template 6" asks for a copy first, and selectedCopy then opens
                // the preview. Every other template previews with an empty copy string.
                SharedPreferences prefs = mMenuDialog.mParent.getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                String printerTemplate = prefs.getString("printer_template_settings", "Default");
                if (printerTemplate.equals("Template 6"))
                {
                    SelectCopyDialog dialog = new SelectCopyDialog(mMenuDialog.mParent.getContext());
                    dialog.setListener(this);
                    dialog.show();
                }
                else {
                    // Any template other than "Template 6" previews at once, passing an empty copy
                    // string.
                    PreviewDialogVaof dialog_preview = PreviewDialogVaof.makeInstance(mMenuDialog,"");
                    dialog_preview.show(mMenuDialog.mParent.getFragmentManager(), "print preview");
                }

            }
            else
            {
                Toast.makeText(mMenuDialog.mParent.getContext(), "Must be logged in to visit", Toast.LENGTH_SHORT).show();
            }

        }
        else if (id == R.id.btn_salesman_discount)
        {
            // A salesman discount needs at least one order. The dialog gets the grand total with
            // tax as its base, and the trade-inventory-only flag is cleared before it opens.
            if (mMenuDialog.mVaofController.hasOrder())
            {
                mMenuDialog.mTradeInventoryOnly = false;
                SalesmanDiscountDialog.
                        makeInstance(mMenuDialog.mVaofController.mDiscountController,
                                mMenuDialog,
                                mMenuDialog.mGrandTotalWithTax
                                    ).
                        show(mMenuDialog.mParent.getChildFragmentManager(), "Salesman discount");
            }
            else
            {
                Snackbar.make(v, "There are no orders", Snackbar.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.btn_trnsctn_list)
        {
            if (mMenuDialog.mVisit != null)
            {
                // The dialog is kept in a field of the menu dialog instead of a local variable.
                mMenuDialog.mTransactioListDialog =
                        TransactionListDialogVaof.makeInstance(mMenuDialog);
                mMenuDialog.mTransactioListDialog.
                        show(mMenuDialog.mParent.getFragmentManager(), "transaction list");
            }
            else
            {
                Toast.makeText(v.getContext(), "Please log in to visit first", Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == R.id.txt_discount)
        {
            DiscountBreakdownDialog.
                    makeInstance(mMenuDialog.mVaofController.mDiscountController, mMenuDialog).
                    show(mMenuDialog.mParent.getChildFragmentManager(), "Discounts breakdown");
        }
        else if (id == R.id.btn_clear)
        {
            // CLEAR ALL dismisses the menu and calls the parent's init. CANCEL and back-press do
            // nothing, so the table is left unchanged.
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setMessage("Are you sure you want to clear all table contents?")
                    .setPositiveButton("CLEAR ALL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            mMenuDialog.dismiss();
                            mMenuDialog.mParent.init();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id) {}
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        public void onCancel(DialogInterface dialog) {}
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else if (id == R.id.txt_mode_of_payment)
        {
            // If a dialog with this tag is already attached, for example after a quick double tap,
            // the click is ignored so a second payment dialog never stacks.
            if (mMenuDialog.mParent.getChildFragmentManager().
                    findFragmentByTag("modeOfPaymentDialog") != null)
            {
                return;
            }

            ModeOfPaymentDialog dialog = ModeOfPaymentDialog.
                    makeInstance(mMenuDialog.getSelectedMop());
            // The chosen mode of payment goes back to the menu dialog through setModeOfPayment,
            // and getSelectedMop then reads it during finalize and in the discount math.
            dialog.setListener(mMenuDialog::setModeOfPayment);
            dialog.show(mMenuDialog.mParent.getChildFragmentManager(),
                            "modeOfPaymentDialog");
        }
    }

    @Override
    public void selectedCopy(String copy)
    {
        // SelectCopyDialog calls this after a "Template 6" choice. It opens the same preview as
        // the other templates, but with the chosen copy.
        PreviewDialogVaof dialog_preview = PreviewDialogVaof.makeInstance(mMenuDialog,copy);
        dialog_preview.show(mMenuDialog.mParent.getFragmentManager(), "print preview");
    }

}
