/*
 * Runs a four-function calculator inside a dialog and hands the final number, with a chosen unit
 * label, to a listener when OK is pressed. Button presses build an expression in one display
 * TextView: an operand, then a delimiter-wrapped operator, then a second operand. A State value
 * tracks which keys are allowed next. Pressing equals, OK or a second operator passes the text to
 * eval, and onEquals writes the result back as the new first operand. Setters such as setupUom,
 * setOutputMode and the listener setter must run before onCreateDialog, because it reads the unit
 * list, decimal-button mode and starting value once.
 */
package com.renbedor.android.widgets;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The display text is the only store of the expression. Parsing, deletion and state recovery all
 * rely on each operator being written as delimiter, operator sign, delimiter, so each binary
 * operator takes exactly three characters.
 */
public class CalculatorView2 extends DialogFragment implements View.OnClickListener {
    public interface CalculatorResultListener {
        /**
         * Gets null when OK is pressed on an empty display. Otherwise it gets the value shown
         * after the automatic equals, together with the unit label selected at that moment.
         */
        void onCalculatorResult(BigDecimal bigDecimal, String productUom);
    }

    public static final String KEY_INIT_VALUE = "calc_initial_value";

    public static final int SCALE_NONE = -1;

    /** Standard calculator outputs real values. */
    public static final int OUTPUT_MODE_REAL = 0;
    /** Integer mode only outputs integer values. */
    public static final int OUTPUT_MODE_INTEGER = 1;

    /**
     * INPUT_AFTER_DECIMAL blocks a second dot in the current operand. INPUT_AFTER_OPERATOR means
     * the text ends with a delimiter, so the next operator press replaces the previous one. RESULT
     * and ERROR make the next digit or dot start a new expression.
     */
    private enum State {
        INPUT,
        INPUT_AFTER_DECIMAL,
        INPUT_AFTER_OPERATOR,
        RESULT,
        ERROR
    }

    /**
     * Gives 34 significant digits to every BigDecimal operation in eval, so division of values
     * such as 1 by 3 rounds instead of throwing for a non-terminating expansion.
     */
    private static final int PRECISION_STANDARD = 34;
    /**
     * Wraps each operator so that String.split in eval cuts the expression into exactly operand,
     * operator and operand.
     */
    private static final String DELIMITER = "\u180E";
    private static final String OP_MULTIPLY = "\u00D7";
    private static final String OP_DIVIDE = "\u00F7";
    private static final String OP_ADD = "+";
    private static final String OP_SUBTRACT = "\u2010"; // difference with dash

    private static final String INFINITY = "\u221E";

    /**
     * Formats starting values with at most two decimals and no grouping, using US symbols so the
     * dot matches what BigDecimal parses. For example 2.5 gives "2.5" and 3.0 gives "3".
     */
    public static final NumberFormat NUMBER_FORMAT = new DecimalFormat("#.##",
            DecimalFormatSymbols.getInstance(Locale.US));
    private TextView mDisplay;
    private HorizontalScrollView mScroller;
    private State mState;
    private CalculatorResultListener mListener;

    /**
     * Starting value shown on open. setupCalculatorUom replaces it with the last unit's initial
     * value and again with the value of each unit picked from the menu.
     */
    private Double mValue;
    private TextView mUomDisplay;
    /**
     * Each entry pairs a unit label with its starting value. The last entry is the default
     * selection when the dialog opens.
     */
    private List<CalculatorValueDetails> mUomList = new ArrayList<>();
    private String mSelectedUom = "";

    private TextView mBtnClr;
    private RoundingMode mRoundingMode;
    private MathContext mMathContext;
    /**
     * SCALE_NONE shows results in full via toPlainString. Zero or more limits the decimals in
     * onEquals through NumberFormat.
     */
    private static int mScale = SCALE_NONE;
    private int mOutputMode = OUTPUT_MODE_REAL;
    private View mDecimalButton;

    public static class CalculatorValueDetails {
        String productUom;
        double productInitialValue;

        public CalculatorValueDetails(String productUom, double productInitialValue) {
            this.productUom = productUom;
            this.productInitialValue = productInitialValue;
        }
    }

    public interface CalculatorUomDetails {
        String getUom();
        double getInitialOrder();

    }

    public CalculatorView2() {
        mRoundingMode = RoundingMode.HALF_UP;
        mMathContext = new MathContext(PRECISION_STANDARD, mRoundingMode);
        // the scale is shared by all instances and is reset for each new calculator
        mScale = SCALE_NONE;
    }

    public void setValue(Double value) {
        this.mValue = value;
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflates with a null parent because AlertDialog.Builder.setView attaches the view
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_calculator_2, null);
        // Clear / Delete button.
        mBtnClr = view.findViewById(R.id.btn_clr);
        mDisplay = view.findViewById(R.id.text_display);
        mUomDisplay = view.findViewById(R.id.btn_uom);

        mDisplay.addTextChangedListener(mTextWatcher);
        if (mValue != null) {
            mDisplay.setText(NUMBER_FORMAT.format(mValue));
        }
        mScroller = view.findViewById(R.id.scroll_display);
        setButtonListeners(view);

        mDecimalButton = view.findViewById(R.id.btn_dot);
        // Applies the output mode stored earlier, since setOutputMode cannot reach the button
        // before this view exists.
        mDecimalButton.setVisibility(mOutputMode == OUTPUT_MODE_REAL ? View.VISIBLE : View.INVISIBLE);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(view);
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        // changeState reads getContext() for colours, so it can only run once the fragment is
        // attached, as it is here.
        changeState(State.INPUT);
        // Runs after the setValue text is written, so it overwrites that text whenever the default
        // unit's initial value is above zero. The unit list must hold at least one entry, because
        // the last one is read here.
        setupCalculatorUom(view);

        return dialogBuilder.create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_0:
            case R.id.btn_1:
            case R.id.btn_2:
            case R.id.btn_3:
            case R.id.btn_4:
            case R.id.btn_5:
            case R.id.btn_6:
            case R.id.btn_7:
            case R.id.btn_8:
            case R.id.btn_9:
                // A display of exactly "0" is replaced rather than extended, so pressing 0 then 7
                // shows "7" and not "07". After RESULT or ERROR the digit also starts fresh input.
                String text = mDisplay.getText().toString();

                // if 0 is clicked when 0 was already clicked, replace
                if ((mState != State.RESULT && mState != State.ERROR) && !text.equals("0")) {
                    mDisplay.append(((TextView) view).getText());
                } else {
                    mDisplay.setText(((TextView) view).getText());
                }
                if (mState != State.INPUT_AFTER_DECIMAL) {
                    // Putting this here because it's used by INPUT_AFTER_DECIMAL state,
                    // and overwriting that state will prevent the user from entering
                    // decimal places.
                    changeState(State.INPUT);
                }
                break;
            case R.id.btn_dot:
                // Returns before the scroll post, so nothing on screen changes.
                if (mState == State.INPUT_AFTER_DECIMAL) {
                    // jump if already clicked decimal
                    return;
                }
                // In RESULT or ERROR a dot starts a new number. In INPUT or after an operator it
                // is appended, for example "5" becomes "5." and "5" delimiter plus delimiter
                // becomes that text followed by ".".
                if (mState == State.RESULT || mState == State.ERROR) {
                    mDisplay.setText(((TextView) view).getText());
                } else {
                    mDisplay.append(((TextView) view).getText());
                }
                mBtnClr.setText(R.string.calculator_del);
                changeState(State.INPUT_AFTER_DECIMAL);
                break;
            case R.id.btn_subtract:
                // After an operator the text ends with a delimiter, so the character at length
                // minus two is the operator sign. A minus there after multiply or divide becomes a
                // sign on the next operand. eval later turns OP_SUBTRACT into "-", which works
                // when the subtract button's label matches that constant.
                if (mDisplay.length() == 0 || (mState == State.INPUT_AFTER_OPERATOR
                        && (OP_DIVIDE + OP_MULTIPLY)
                        .indexOf(mDisplay.getText().charAt(mDisplay.length() - 2)) > -1)) {
                    // A minus at the start or right after a division or multiplication
                    // makes the next number negative
                    mDisplay.append(((TextView) view).getText());
                    changeState(State.INPUT);
                    break;
                }
                // otherwise it is handled as the subtraction operator
            case R.id.btn_multiply:
            case R.id.btn_divide:
            case R.id.btn_add:
                // Prevent output that ends in decimal from being dispatched
                if ((mDisplay.getText().length() > 0) && (mDisplay.getText().
                        charAt(mDisplay.length() - 1) == '.')) {
                    return;
                }

                if (mState == State.INPUT_AFTER_OPERATOR) {
                    // Intercept any successive operator presses, replace last with current operator.
                    Editable displayText = mDisplay.getEditableText();
                    // Replaces only the operator sign between the two delimiters. For example "5"
                    // delimiter plus delimiter, followed by a press of multiply, becomes "5"
                    // delimiter multiply delimiter.
                    displayText.replace(displayText.length() - 2, displayText.length() - 1,
                            ((TextView) view).getText());
                    mDisplay.setText(displayText);
                } else if (mDisplay.length() > 0) {
                    // Append operator to end of line.
                    if (mDisplay.getText().toString().contains(DELIMITER)) {
                        // The behavior of the calculator should be to evaluate the
                        // expression for each operator pressed. For example, 5 + 5 + 5
                        // should equal 15, not 10.
                        if (!onEquals()) {
                            changeState(State.ERROR);
                            break;
                        }
                    }
                    mDisplay.append(DELIMITER);
                    mDisplay.append(((TextView) view).getText());
                    mDisplay.append(DELIMITER);
                    changeState(State.INPUT_AFTER_OPERATOR);
                }
                break;
            case R.id.btn_equal:
                // onEquals both evaluates and rewrites the display. A false return leaves the
                // error state with either the infinity sign or the unchanged text.
                if (onEquals()) {
                    changeState(State.RESULT);
                    mBtnClr.setText(R.string.calculator_clr);
                } else {
                    changeState(State.ERROR);
                }
                break;
            default:
                break;
        }

        // Posted so the scroll runs after the TextView lays out its new text. Otherwise the newest
        // characters could stay off screen to the right.
        mScroller.post(new Runnable() {
            @Override
            public void run() {
                mScroller.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Undoes the orientation lock taken in onCreateDialog.
        super.onDismiss(dialog);
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    private void setButtonListeners(View view) {
        view.findViewById(R.id.btn_0).setOnClickListener(this);
        view.findViewById(R.id.btn_1).setOnClickListener(this);
        view.findViewById(R.id.btn_2).setOnClickListener(this);
        view.findViewById(R.id.btn_3).setOnClickListener(this);
        view.findViewById(R.id.btn_4).setOnClickListener(this);
        view.findViewById(R.id.btn_5).setOnClickListener(this);
        view.findViewById(R.id.btn_6).setOnClickListener(this);
        view.findViewById(R.id.btn_7).setOnClickListener(this);
        view.findViewById(R.id.btn_8).setOnClickListener(this);
        view.findViewById(R.id.btn_9).setOnClickListener(this);

        view.findViewById(R.id.btn_dot).setOnClickListener(this);
        view.findViewById(R.id.btn_equal).setOnClickListener(this);
        view.findViewById(R.id.btn_multiply).setOnClickListener(this);
        view.findViewById(R.id.btn_divide).setOnClickListener(this);
        view.findViewById(R.id.btn_add).setOnClickListener(this);
        view.findViewById(R.id.btn_subtract).setOnClickListener(this);

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigDecimal result = null;
                        // onEquals leaves the display holding a single formatted number, which the
                        // BigDecimal constructor below parses. An empty display skips evaluation
                        // and reports a null result.
                        if (onEquals() || mDisplay.length() == 0) {
                            // hit equals automatically when user clicks okay or no input given
                            if (mDisplay.length() > 0) {
                                result = new BigDecimal(mDisplay.getText().toString());
                            }
                            // Dismisses before notifying, so the listener runs after the dialog
                            // has begun closing.
                            dismiss(); // dismiss the dialog

                            if (mListener != null) {
                                mListener.onCalculatorResult(result, mSelectedUom);
                            }
                        } else {
                            // change state to ERROR
                            changeState(State.ERROR);
                            // Gives visible feedback while the dialog stays open for correction.
                            shakeTextView();
                        }
                    }
                });

        // The click handler clears the whole display after a result or error. Otherwise it deletes
        // one character, or a whole operator group, and then works out the state from the
        // remaining text.
        mBtnClr.findViewById(R.id.btn_clr).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If output was displayed, result will not be null and the state
                        // of the calculator will have been changed to RESULT.
                        // Hitting DELETE on the result output means that the user wants
                        // to clear the input
                        if (mState == State.RESULT || mState == State.ERROR) {
                            mDisplay.setText(null);
                            // this code will assume the state to be INPUT state
                            mBtnClr.setText(R.string.calculator_del);
                            changeState(State.INPUT);
                        } else if (mDisplay.length() > 0) {
                            boolean deleteWholeOperation = false;
                            Editable displayText = mDisplay.getEditableText();
                            // If user deletes right after an operation
                            // e.g. 1+1+, DELETE should delete the whole
                            // '+' operation
                            if (displayText.charAt(displayText.length() - 1) == DELIMITER.charAt(0)) {
                                deleteWholeOperation = true;
                            }
                            if (deleteWholeOperation) {
                                // IMPORTANT: Do not flip this to start
                                // from displayText.length() - 2.
                                displayText.delete(displayText.length() - 3, displayText.length());
                            } else {
                                displayText.delete(
                                        displayText.length() - 1, displayText.length());
                            }
                            // Determine the state of the calculator
                            if (displayText.length() > 0 && displayText
                                    .charAt(displayText.length() - 1) ==
                                    DELIMITER.charAt(0)) {
                                changeState(State.INPUT_AFTER_OPERATOR);
                            } else if (displayText.toString().contains(DELIMITER)) {
                                String snippet = displayText
                                        .subSequence(displayText.toString().
                                                lastIndexOf(DELIMITER), displayText.length())
                                        .toString();
                                if (snippet.contains(".")) {
                                    changeState(State.INPUT_AFTER_DECIMAL);
                                } else {
                                    changeState(State.INPUT);
                                }
                            } else {
                                if (displayText.toString().contains(".")) {
                                    changeState(State.INPUT_AFTER_DECIMAL);
                                } else {
                                    changeState(State.INPUT);
                                }
                            }
                        }
                    }
                });
        // Clears whatever state the calculator is in. changeState(INPUT) also turns the button
        // label back to delete.
        mBtnClr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // DEL should only clear using long click
                mDisplay.setText(null);
                changeState(State.INPUT);
                return true;
            }
        });
    }

    private void shakeTextView() {
        // Horizontal pixel offsets that swing with shrinking size and end at 0, so the display
        // returns to its original place.
        ValueAnimator animator = ValueAnimator.ofInt(0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int ii = (Integer) animation.getAnimatedValue();
                mDisplay.setTranslationX(ii);
            }
        });
        animator.start();
    }

    /**
     * Returns a BigDecimal that is the product of the last operation performed
     * on the calculator; null if no current value. If the current value as
     * given by mDisplay is trailing with an operator, we ignore the operator and
     * return the value.
     */
    private BigDecimal eval() throws ArithmeticException, NumberFormatException {
        if (mDisplay.length() == 0) {
            return null; // nothing to do
        }

        String displayInput = mDisplay.getText().toString();
        // Removes trailing operator signs and delimiters one character at a time. For example "12"
        // delimiter plus delimiter is cut back to "12", which then has fewer than three parts and
        // is returned as 12.
        while (displayInput.length() > 0 &&
                (OP_MULTIPLY + OP_DIVIDE + OP_ADD + OP_SUBTRACT + DELIMITER).indexOf(
                        displayInput.charAt(displayInput.length() - 1)) != -1) {
            // chop stray operators
            displayInput = displayInput.substring(0, displayInput.length() - 1);
        }
        // Text without an operator splits into one part. A full expression splits into three: for
        // example "12", "+", "3" evaluates to 15.
        String[] ops = displayInput.split(DELIMITER);

        if (ops.length < 3) {
            // Text consisting only of a leading sign, or that is not a number, makes the
            // BigDecimal constructor throw NumberFormatException. onEquals catches it.
            return new BigDecimal(ops[0].replace(OP_SUBTRACT, "-"));
        }
        BigDecimal op1 = new BigDecimal(ops[0].replace(OP_SUBTRACT, "-"));
        BigDecimal op2 = new BigDecimal(ops[2].replace(OP_SUBTRACT, "-"));
        switch (ops[1]) {
            case OP_MULTIPLY:
                return op1.multiply(op2, mMathContext);
            case OP_DIVIDE:
                // Dividing by zero throws ArithmeticException, which onEquals turns into the
                // infinity display.
                return op1.divide(op2, mMathContext);
            case OP_ADD:
                return op1.add(op2, mMathContext);
            case OP_SUBTRACT:
                return op1.subtract(op2, mMathContext);
            default:
                return null;
        }
    }

    /**
     * Click on equals
     */
    private boolean onEquals() {
        boolean ret = false;
        try {
            BigDecimal result = eval();
            if (result != null) {
                // With a scale, the value is rounded with mRoundingMode to at most that many
                // decimals, with trailing zeros dropped. For example 10 divided by 3 with scale 2
                // shows "3.33", and 4 shows "4" rather than "4.00".
                if (mScale == SCALE_NONE) {
                    mDisplay.setText(result.toPlainString());
                } else {
                    NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                    numberFormat.setRoundingMode(mRoundingMode);
                    numberFormat.setGroupingUsed(false);
                    numberFormat.setMinimumFractionDigits(0);
                    numberFormat.setMaximumFractionDigits(mScale);
                    mDisplay.setText(numberFormat.format(result));
                }
                ret = true;
            }
        } catch (ArithmeticException e) {
            // infinity!
            mDisplay.setText(INFINITY);
            mBtnClr.setText(R.string.calculator_clr);
            return false;
        } catch (NumberFormatException e) {
            // if not a valid number, just return false so we don't crash
            // ret is false by default
        }
        return ret;
    }

    public void setCalculatorResultListener(CalculatorResultListener listener) {
        mListener = listener;
    }

    public void setMaximumDecimalPlaces(int scale) {
        // Accepts SCALE_NONE, zero or any positive count. In integer mode the requested value is
        // ignored and zero is stored.
        if (scale < SCALE_NONE) {
            throw new IllegalArgumentException("CalculatorView: illegal argument supplied for scale. Must be"
                    + "CalculatorView.SCALE_NONE or greater than 0.");
        }
        if (mOutputMode == OUTPUT_MODE_INTEGER) {
            mScale = 0;
        } else {
            mScale = scale;
        }
    }

    /**
     * Sets the rounding mode used when the result is formatted to a maximum number of decimal places
     */
    public void setRoundingMode(RoundingMode roundingMode) {
        mRoundingMode = roundingMode;
    }

    /**
     * Set the calculator output mode. {@link #OUTPUT_MODE_REAL} allows decimal values
     * while {@link #OUTPUT_MODE_INTEGER} only allows integer values.
     */
    public void setOutputMode(int outputMode) {
        // Calls setMaximumDecimalPlaces, so it replaces any scale set before it. A custom scale
        // must be set after this call. The constructor also resets the shared scale.
        mOutputMode = outputMode;
        if (outputMode == OUTPUT_MODE_INTEGER) {
            setMaximumDecimalPlaces(0);
            // The button is null until onCreateDialog runs, and then onCreateDialog applies
            // mOutputMode itself.
            if (mDecimalButton != null) {
                mDecimalButton.setVisibility(View.INVISIBLE);
            }
        } else {
            setMaximumDecimalPlaces(SCALE_NONE);
            if (mDecimalButton != null) {
                mDecimalButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void changeState(State state) {
        switch (state) {
            case ERROR:
                // RESULT and ERROR both set the clear button to clear, so its next tap wipes the
                // display. The input states set it to delete single characters.
                mDisplay.setTextColor(getContext().getResources().getColor(R.color.red, getContext().getTheme()));
                mBtnClr.setText(R.string.calculator_clr);
                break;
            case RESULT:
                mDisplay.setTextColor(getContext().getResources().getColor(R.color.gray_600, getContext().getTheme()));
                mBtnClr.setText(R.string.calculator_clr);
                break;
            case INPUT:
            case INPUT_AFTER_DECIMAL:
            case INPUT_AFTER_OPERATOR:
            default:
                mDisplay.setTextColor(getContext().getResources().getColor(R.color.gray_600, getContext().getTheme()));
                mBtnClr.setText(R.string.calculator_del);
                break;
        }
        mState = state;
    }


    private void setupCalculatorUom(View view) {
        // Reads the last list entry as the default. Its value replaces the one from setValue, and
        // the display is filled only when that value is above zero.
        mSelectedUom = mUomList.get(mUomList.size() - 1).productUom;
        mUomDisplay.setText(mSelectedUom);
        mValue = mUomList.get(mUomList.size() - 1).productInitialValue;
        if(mValue > 0d) {
            mDisplay.setText(CalculatorView2.NUMBER_FORMAT.format(mValue)); // add default
        }
        // Builds the menu from the list each time it opens. Picking a unit shows its initial
        // value, or empties the display when that value is zero or below.
        mUomDisplay.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(getContext(), mUomDisplay);
            for (CalculatorValueDetails details : mUomList) {
                menu.getMenu().add(details.productUom);
            }
            menu.setOnMenuItemClickListener(item -> {
                mSelectedUom = item.getTitle().toString();
                mUomDisplay.setText(mSelectedUom);
                mValue = getOrder(mSelectedUom);
                if(mValue > 0d) {
                    mDisplay.setText(CalculatorView2.NUMBER_FORMAT.format(mValue));
                } else {
                    mDisplay.setText("");
                }
                return true;
            });
            menu.show();
        });
    }

    /**
     * Get the initial value for the selected UOM
     */
    private double getOrder(String intendedProductUom) {
        // Returns the first entry whose label matches, so duplicate labels always resolve to the
        // earliest one. A menu title always comes from the list, so the -1 fallback only appears
        // for an unknown label.
        for (CalculatorValueDetails productDetails : mUomList) {
            if (productDetails.productUom.equals(intendedProductUom)) {
                return productDetails.productInitialValue;
            }
        }
        return -1; // return negative so we know it's invalid
    }

    public void setupUom(ArrayList<CalculatorValueDetails> uomList) {
        // Keeps the caller's list instead of copying it. It must be called before the dialog is
        // created, and the list must hold at least one entry.
        this.mUomList = uomList;
    }
}
