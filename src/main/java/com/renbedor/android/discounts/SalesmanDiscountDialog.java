/*
 * Lets the user enter, change or remove a salesman discount on a total, as a fixed value or a
 * percentage, and passes the result back as a Discount. makeInstance must supply the controller,
 * listener and total before the fragment builds its dialog. Amounts come from a CalculatorView
 * opened from the amount field. Its result is checked in onCalculatorResult and written back
 * formatted, and the dialog message is rebuilt to show the base amount, the discount and what
 * remains. Apply is wired in the show listener so that bad input keeps the dialog open, and an
 * existing discount adds a Remove button.
 */
package com.renbedor.android.discounts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dantsu.escposprinter.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.table.ViewSizeUtils;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements CalculatorResultListener so the calculator opened from the amount field reports back
 * to onCalculatorResult.
 */
public class SalesmanDiscountDialog extends DialogFragment implements View.OnClickListener, CalculatorView.CalculatorResultListener {

   private static final int TAG_FTP_DISCOUNT                         = 0;
   private static final int TAG_PRODUCT_DISCOUNT                     = 1;
   private static final int TAG_BRAND_DISCOUNT                       = 2;
   private static final int TAG_PRINCIPAL_DISCOUNT                   = 3;
   private static final int TAG_BRANCH_DISCOUNT                      = 4;
   private static final int TAG_ACCOUNT_DISCOUNT                     = 5;
   private static final int TAG_ACCOUNT_CLASSIFICATION_DISCOUNT      = 6;

   Dialog mDialog;

   private LinearLayout mDiscountView;
   private Spinner mSpinner;
   private TextInputEditText mEtDiscountAmount;

   private int mWindowWidth;

   private DiscountController mDiscountController;

   /**
    * Total the discount is measured against; the base that is shown and checked is this total less
    * every discount except the salesman one.
    */
   private BigDecimal grandTotalWithTax = BigDecimal.ZERO;

   /**
    * Fixed US symbols give comma grouping and a dot decimal, so 1234.5 becomes "1,234.50", which
    * removeNonNumericChars turns back into a parseable "1234.50".
    */
   private static final NumberFormat sFormat = new DecimalFormat(",##0.00", DecimalFormatSymbols.getInstance(Locale.US));

   private DiscountBreakdownDialog.DiscountBreakDownDialogDismissListener mDismissListener;
   private ApplySalemanDiscountListener applySalemanDiscountListener;
   /**
    * Kept so that a rejected result can show the same calculator again.
    */
   private CalculatorView calculatorView;
 
   private int colorGray;
   private String colorAccentHexValue;


   private final String CONST_PERCENTAGE = "Percentage";
   private final String CONST_VALUE = "Value";
   /**
    * Order matters: position 0 is Value and 1 is Percentage, as the setSelection(0) and
    * setSelection(1) calls assume.
    */
   ArrayList<String> spinnerArray = new ArrayList<String>(){{
      add(CONST_VALUE);
      add(CONST_PERCENTAGE);
   }};
   private String[] subtableHeaders = new String[]{"Title", "Value Before Discount", "Value After Discount", "Discount Value"};

   /**
    * This ensures mSalesmanDiscount is non-null. initViewElements, the show listener and
    * calculateDiscountValue all read its fields without checking. The controller, listener and
    * total are kept in plain fields, so one the system re-creates closes in onCreate.
    */
   public static SalesmanDiscountDialog makeInstance(DiscountController discountController,
                                             ApplySalemanDiscountListener applySalemanDiscountListener, BigDecimal grandTotalWithTax){
      SalesmanDiscountDialog salesmanDiscountDialog = new SalesmanDiscountDialog();
      salesmanDiscountDialog.mDiscountController = discountController;
      if ( salesmanDiscountDialog.mDiscountController.mSalesmanDiscount == null){
         salesmanDiscountDialog.mDiscountController.mSalesmanDiscount = new Discount();
      }
      salesmanDiscountDialog.applySalemanDiscountListener = applySalemanDiscountListener;
      salesmanDiscountDialog.grandTotalWithTax = grandTotalWithTax;
      return salesmanDiscountDialog;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Re-created by the system (rotation, a restored process), the dialog has none of what
      // makeInstance gave it: it closes, and the user opens it again from the menu.
      if (mDiscountController == null) {
         setShowsDialog(false);
         dismiss();
      }
   }

   @NonNull
   @Override
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

      TypedArray a = getContext().obtainStyledAttributes(new TypedValue().data, new int[] { R.attr.colorAccent });
      TypedValue typedValue = new TypedValue();
      getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, typedValue, true);

      // Masking off the alpha byte leaves the RGB part; toHexString drops leading zeros, so
      // 0xFF3F51B5 gives "3f51b5", but a colour whose red byte is below 0x10 gives fewer than six
      // digits.
      colorAccentHexValue = Integer.toHexString(a.getColor(0, 0) & 0x00ffffff);
      a.recycle();
      colorGray = getResources().getColor(com.renbedor.android.R.color.gray_300);

      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

      LayoutInflater inflater = LayoutInflater.from(getContext());
      mDiscountView = (LinearLayout) inflater.inflate(com.renbedor.android.R.layout.dialog_salesman_discount, null);
      initViewElements();

      // setMessage here also creates the message view that initDialogMessage later rewrites in
      // place.
      builder.setView(mDiscountView)
              .setTitle("Salesman Discount")
              .setPositiveButton("Apply", null)
              .setNegativeButton("Cancel", null)
              .setMessage(getSalesmanDiscountDetails());

      mDialog = builder.create();
      mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
         @Override
         public void onShow(DialogInterface dialogInterface) {
            Button btnAddProduct = ((AlertDialog) mDialog)
                    .getButton(AlertDialog.BUTTON_POSITIVE);

            // The listener is set on the button itself once shown, replacing the built-in handler,
            // so a failed check leaves the dialog open.
            btnAddProduct.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                  // Empty field: a snackbar only, and the dialog stays open.
                  if( mEtDiscountAmount.getText().toString().isEmpty() ){
                     Snackbar.make(mDiscountView, "Please input salesman discount amount" , Snackbar.LENGTH_SHORT).show();

                  }else{

                     // Formatting is stripped first, so "1,250.00" and "12.50 %" both parse.
                     BigDecimal amount = BigDecimal.valueOf(Double.parseDouble(removeNonNumericChars(mEtDiscountAmount.getText().toString())));
                     // The Discount gets the generated code, the base (total less the other
                     // discounts), the percentage flag and the amount as typed; for 10 % that
                     // amount is 10, not the computed value.
                     if (amount.compareTo(BigDecimal.ZERO) > 0){
                        applySalemanDiscountListener.onApplySalesmanDiscount(
                                new Discount(generateDiscountNumber(amount, getSpinnerValue().equalsIgnoreCase(CONST_PERCENTAGE)),
                                        grandTotalWithTax.subtract(mDiscountController.getTotalDiscountValueExceptSalesmanDiscount()),
                                        getSpinnerValue().equalsIgnoreCase(CONST_PERCENTAGE), amount ));
                        mDialog.dismiss();
                     }else{
                        Snackbar.make(mDiscountView, "Zero input applies no discount.", Snackbar.LENGTH_SHORT)
                            .setAction("Continue", new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                  applySalemanDiscountListener.onApplySalesmanDiscount( new Discount() );
                                  mDialog.dismiss();

                               }
                            })
                            .show();
                     }
                  }
               }
            });

            // Only an existing discount, marked by a non-null code, gets the Remove button, and
            // removing also sends an empty Discount after a snackbar confirm.
            if (mDiscountController.mSalesmanDiscount.code != null){
               Button neutral = ((AlertDialog) mDialog)
                       .getButton(DialogInterface.BUTTON_NEUTRAL);
               neutral.setText("Remove");
               neutral.setVisibility(View.VISIBLE);
               neutral.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     Snackbar.make(mDiscountView, "Remove salesman discount?", Snackbar.LENGTH_SHORT)
                             .setAction("Remove", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                   applySalemanDiscountListener.onApplySalesmanDiscount( new Discount() );
                                   mDialog.dismiss();
                                }
                             }).show();

                  }
               });
            }
         }
      });

      Window window = mDialog.getWindow();
      View view = window.getDecorView();
      int dialogWidth = ViewSizeUtils.getViewWidth(view);
      // Screen width less the decor view's width as ViewSizeUtils reports it.
      mWindowWidth = ScreenUtils.getScreenWidth(getContext()) - dialogWidth;

      return mDialog;
   }

   private void initViewElements(){
      mSpinner = mDiscountView.findViewById(com.renbedor.android.R.id.spinner_percentage_or_value);

      ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);

      mSpinner.setAdapter(adapter);

      mSpinner.setOnItemSelectedListener(
              new AdapterView.OnItemSelectedListener() {
                 public void onItemSelected(AdapterView<?> parent, View view,
                                            int pos, long id) {

                    // Switching to Percentage with a number over 100 in the field warns and puts
                    // the spinner back to Value, reformatting the number as money.
                    if (getSpinnerValue().equalsIgnoreCase(CONST_PERCENTAGE)) {
                       updateforPercentageUI();
                       if( !mEtDiscountAmount.getText().toString().isEmpty() && Double.parseDouble(removeNonNumericChars(mEtDiscountAmount.getText().toString())) > 100) {
                          Toast.makeText(getContext(), com.renbedor.android.R.string.percentage_range_is_0_to_100, Toast.LENGTH_LONG).show();
                          mSpinner.setSelection(0);
                          updateforValueUI();
                       }
                    } else {
                       updateforValueUI();

                    }
                 }

                 public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                 }
              });

      mEtDiscountAmount = mDiscountView.findViewById(com.renbedor.android.R.id.et_discount_amount);
      mEtDiscountAmount.setOnClickListener(new View.OnClickListener(){
         @Override
         public void onClick(View view) {
            // Each click builds a new calculator, seeded with the field's current number when
            // there is one.
            calculatorView = new CalculatorView();
            calculatorView.setCalculatorResultListener(SalesmanDiscountDialog.this);
            calculatorView.setOutputMode(0);

            if( !mEtDiscountAmount.getText().toString().isEmpty()){
               calculatorView.setValue(Double.parseDouble(removeNonNumericChars(mEtDiscountAmount.getText().toString())));
            }
            calculatorView.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "discount calc");
         }
      });

      /* check/update values from DiscountController.mSalesmanDiscount*/
      if( mDiscountController.mSalesmanDiscount.code != null){

         if( mDiscountController.mSalesmanDiscount.amountBased){
            mSpinner.setSelection(0);
            mEtDiscountAmount.setText(sFormat.format(mDiscountController.mSalesmanDiscount.subTotalDiscount));
         } else {
            mSpinner.setSelection(1);
            mEtDiscountAmount.setText(sFormat.format(mDiscountController.mSalesmanDiscount.value) + " %");
         }
      }
   }

   /**
    * For example "1,234.50 %" becomes "1234.50"; only commas, percent signs and spaces are
    * removed, and any other text still reaches Double.parseDouble.
    */
   private String removeNonNumericChars(String inputValue){
      return inputValue.replace(",", "").replace("%", "").replace(" ", "");
   }

   /**
    * Appends " %" to the stripped number, so "1,200.00" becomes "1200.00 %", without reformatting
    * the digits.
    */
   private void updateforPercentageUI() {
      if( !mEtDiscountAmount.getText().toString().isEmpty()){
         mEtDiscountAmount.setText(removeNonNumericChars(mEtDiscountAmount.getText().toString()) + " %");
      }

      mEtDiscountAmount.setHint("Amount (%)");
      initDialogMessage();
   }

   /**
    * Reformats as money, so "12.5 %" becomes "12.50".
    */
   private void updateforValueUI() {
      if( !mEtDiscountAmount.getText().toString().isEmpty()){
         mEtDiscountAmount.setText(sFormat.format(
                 Double.parseDouble(removeNonNumericChars(mEtDiscountAmount.getText().toString()))));
      }

      mEtDiscountAmount.setHint("Amount");
      initDialogMessage();
   }

   @Override
   public void onDismiss(@NonNull DialogInterface dialog) {
      super.onDismiss(dialog);
      // Forwards the dismiss only when a listener has been set.
      if( mDismissListener != null) {
         mDismissListener.onDismiss(dialog);
      }
   }

   @Override
   public void onCalculatorResult(BigDecimal result) {

      // A null result is handled as zero.
      if(result == null ) result = BigDecimal.ZERO;

      // Negative results are rejected. Percentages above 100 are rejected. In Value mode, a value
      // equal to or above the base amount (grandTotalWithTax less the other discounts) is rejected.
      // Each rejection reopens the calculator.
      if( result.compareTo(BigDecimal.ZERO) >= 0){
         if(getSpinnerValue().equalsIgnoreCase(CONST_PERCENTAGE) &&
                 result.compareTo(BigDecimal.valueOf(100)) > 0){
            Toast.makeText(getContext(), com.renbedor.android.R.string.percentage_range_is_0_to_100, Toast.LENGTH_LONG).show();
            calculatorView.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "discount calc");
         } else if( getSpinnerValue().equalsIgnoreCase(CONST_VALUE) &&
                 result.compareTo(grandTotalWithTax.subtract(mDiscountController.getTotalDiscountValueExceptSalesmanDiscount())) >= 0){
            Toast.makeText(getContext(), com.renbedor.android.R.string.discount_should_not_exceed_base_amount, Toast.LENGTH_LONG).show();
            calculatorView.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "discount calc");

         } else{
            // Accepted: 12.5 is written as "12.50 %" in Percentage mode and as "12.50" in Value
            // mode. A Value result equal to the base is refused above, so an accepted value is
            // always below the base.
            mEtDiscountAmount.setText(sFormat.format(result) + ((getSpinnerValue().equalsIgnoreCase(CONST_PERCENTAGE)) ? " %" : ""));
            initDialogMessage();
         }
      }else{
         Toast.makeText(getContext(), com.renbedor.android.R.string.invalid_input, Toast.LENGTH_LONG).show();
         calculatorView.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "discount calc");
      }
   }

   private void initDialogMessage() {
      // Needs mDialog to be created and its message view present, which setMessage in
      // onCreateDialog provides.
      TextView txtVw = mDialog.findViewById(android.R.id.message);
      txtVw.setText(getSalesmanDiscountDetails());
   }

   private String getSalesmanDiscountDetails(){

      BigDecimal salesmanDiscount = calculateDiscountValue();

      // Example: a total of 1,000.00 with 100.00 of other discounts and a 90.00 salesman discount
      // gives a base of 900.00 and 810.00 remaining.
      String message =
              " Base Amount:\n\t" + sFormat.format(grandTotalWithTax.subtract(mDiscountController.getTotalDiscountValueExceptSalesmanDiscount())) +
              "\n Salesman Discount:\n\t" + formatSalesmanDiscountDisplay(salesmanDiscount) +
              "\n Base Less Discount:\n\t" +
              sFormat.format(grandTotalWithTax.subtract(mDiscountController.getTotalDiscountValueExceptSalesmanDiscount()).subtract(salesmanDiscount));

      return message;
   }
   private String formatSalesmanDiscountDisplay(BigDecimal salesmanDiscount){
      // Percentage mode shows the computed value with the typed percentage, for example "90.00
      // (10%)".
      return (getSpinnerValue().equalsIgnoreCase(CONST_VALUE)) ? sFormat.format(salesmanDiscount) : (sFormat.format(salesmanDiscount) + " ("+ removeNonNumericChars(mEtDiscountAmount.getText().toString()) +"%)");
   }
   private BigDecimal calculateDiscountValue(){
      BigDecimal result = BigDecimal.ZERO;
      if( !mEtDiscountAmount.getText().toString().isEmpty()){
         BigDecimal amount = BigDecimal.valueOf(Double.parseDouble(removeNonNumericChars(mEtDiscountAmount.getText().toString())));
         // In Percentage mode the base is the total less all discounts plus the stored salesman
         // discount, so 1000 − 150 + 50 = 900, and 10 % gives 90. Dividing by 100 always
         // terminates, so divide without a scale does not throw.
         if( getSpinnerValue().equalsIgnoreCase(CONST_VALUE))
            result = amount;
         else result = grandTotalWithTax
              .subtract(mDiscountController.getTotalDiscountValue(""))
                      .add(mDiscountController.mSalesmanDiscount.subTotalDiscount)
                      .multiply(amount.divide(new BigDecimal(100)));
      }
      return result;
   }

   private String getSpinnerValue(){
      // Trimmed item text, compared case-insensitively with CONST_VALUE or CONST_PERCENTAGE.
      return mSpinner.getSelectedItem().toString().trim();
   }

   private String generateDiscountNumber(BigDecimal discountAmount, boolean isPercentage){
      // Example: for user 7 and an amount of 10 as a percentage this gives
      // "SD7_<date-time>_10.0_P", since BigDecimal.valueOf(double) keeps the ".0". The id is -1
      // when none is stored.
      return String.format(Locale.US, "SD%1$d_%2$s_%3$s_%4$s",
              getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE).getInt("user_id", -1),
              DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat(),
              discountAmount.toString(),
              isPercentage ? "P" : "V");
   }

   @Override
   public void onClick(View view) {
   }

   public interface DiscountBreakDownDialogDismissListener{
      void onDismiss(DialogInterface dialog);
   }

   public interface ApplySalemanDiscountListener{
      /**
       * An empty Discount is sent both for removal and for a confirmed zero amount.
       */
      void onApplySalesmanDiscount(Discount discount);
   }

}
