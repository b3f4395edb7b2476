/*
 * A calculator dialog that builds an expression of at most one operation in a text view. Each
 * operator is wrapped in DELIMITER characters, so the text splits into operand, operator and
 * operand. Every button passes through onClick, which edits the display and moves the State.
 * changeState also sets the text colour and the clear button's label. Entering a second operator
 * evaluates the pending expression first, so chains are computed left to right. OK evaluates and
 * hands a BigDecimal, or null for an empty display, to the listener and dismisses. Screen
 * orientation is locked while the dialog exists and restored on dismiss.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.SimplePopupMessage;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CalculatorView extends DialogFragment implements View.OnClickListener {
    public static final int OUTPUT_MODE_REAL = 0;
    public static final int OUTPUT_MODE_INTEGER = 1;

    private static final String OP_ADD = "+";
    private static final String OP_SUBTRACT = "\u2010"; // not hyphen-minus
    private static final String OP_MULTIPLY = "\u00d7";
    private static final String OP_DIVIDE = "\u00f7";
    private static final String INFINITY = "\u221e";
    private static final String DELIMITER = "\u180E"; // Using Mongolian vowel separator; invisible character that is never likely to be entered by user or found in decimal output.

    /**
     * This is the significant-digit precision of mMathContext. A division that does not terminate,
     * such as 1÷3, is rounded to 34 digits instead of throwing.
     */
    private static final int PRECISION_STANDARD = 34;
    public static final int SCALE_NONE = -1;

    public static final String KEY_INIT_VALUE = "calc_initial_value";

    private int previousOrientation;

    /**
     * The field is static, so it is shared by all instances. The constructor resets it to
     * SCALE_NONE, so setMaximumDecimalPlaces and setOutputMode must be called after constructing
     * the instance that will be shown.
     */
    private static int mScale = SCALE_NONE;
    private int mOutputMode = OUTPUT_MODE_REAL;
    private Double mValue;
    /**
     * Used only to format the initial value, with at most two fraction digits and a dot separator.
     * For example, 7.0 shows as "7" and 3.14159 as "3.14".
     */
    public static final NumberFormat NUMBER_FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Zero means no limit. Otherwise it is compared on OK with the display's character count,
     * which includes any sign and dot.
     */
    private int mLimitCount = 0;

    private TextWatcher mTextWatcher = new TextWatcher() {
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


    private RoundingMode mRoundingMode = RoundingMode.HALF_UP;
    /**
     * The context is built once with HALF_UP. setRoundingMode later changes only mRoundingMode,
     * which affects the formatting in onEquals but not the arithmetic in eval.
     */
    private MathContext mMathContext = new MathContext(PRECISION_STANDARD, mRoundingMode);

    private TextView mDisplay, mBtnClr;
    private HorizontalScrollView mScroller;
    private View mDecimalButton;
    private CalculatorResultListener mListener;

    private State mState;

    public CalculatorView() {
        mScale = SCALE_NONE;
    }

    /**
     * Takes effect only if called before onCreateDialog, which is where the value is formatted
     * into the display.
     */
    public void setValue(Double value) {
        mValue = value;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_calculator, null);
        mBtnClr = view.findViewById(R.id.btn_clr);
        mDisplay = view.findViewById(R.id.text_display);
        mDisplay.addTextChangedListener(mTextWatcher);
        if (mValue != null) {
            mDisplay.setText(NUMBER_FORMAT.format(mValue));
        }

        mScroller = view.findViewById(R.id.scroll_display);
        setButtonListeners(view);

        mDecimalButton = view.findViewById(R.id.btn_dot);

        mDecimalButton.setVisibility(mOutputMode == OUTPUT_MODE_REAL ? View.VISIBLE : View.INVISIBLE);


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        // The activity's requested orientation is saved so that onDismiss can restore it after
        // unlocking.
        if (getActivity() != null) {
            previousOrientation = getActivity().getRequestedOrientation();
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        // changeState uses mDisplay and mBtnClr, so it must run after both are looked up.
        changeState(State.INPUT);

        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.btn_subtract:
            case R.id.btn_multiply:
            case R.id.btn_divide:
                // Minus acts as a sign rather than an operator when the display is empty or the
                // pending operator is × or ÷. That operator sits at length − 2, because the last
                // character is DELIMITER. For example, "6␟×␟" followed by minus becomes "6␟×␟‐".
                // eval later turns this sign into "-".
                if ((v.getId() == R.id.btn_subtract && (mDisplay.length() == 0 || mState == State.INPUT_AFTER_OPERATOR &&
                        (OP_MULTIPLY + OP_DIVIDE).indexOf(mDisplay.getText().charAt(mDisplay.length() - 2)) > -1))) {
                    mDisplay.append(((TextView) v).getText());
                    changeState(State.INPUT);
                    break;
                }
                // An operator pressed right after a trailing dot is ignored, and the return skips
                // the scroll below.
                if (mDisplay.getText().length() > 0 && mDisplay.getText().charAt(mDisplay.length() - 1) == '.') {
                    return;
                }

                if (mState == State.INPUT_AFTER_OPERATOR) {
                    Editable text = mDisplay.getEditableText();
                    // The display ends in DELIMITER, operator, DELIMITER, so the range from length
                    // − 2 to length − 1 is just the operator. For example, "5␟+␟" followed by ×
                    // becomes "5␟×␟".
                    text.replace(text.length() - 2, text.length() - 1, ((TextView) v).getText());
                    mDisplay.setText(text);
                } else if (mDisplay.length() > 0) {
                    // For example, "2␟+␟3" followed by × is first evaluated to "5" and then
                    // becomes "5␟×␟".
                    if (mDisplay.getText().toString().contains(DELIMITER)) {
                        if (!onEquals()) { // first solve the expression, keep latest value.
                            changeState(State.ERROR);
                            break;
                        }
                    }
                    mDisplay.append(DELIMITER);
                    mDisplay.append(((TextView) v).getText());
                    mDisplay.append(DELIMITER);
                    changeState(State.INPUT_AFTER_OPERATOR);
                }
                break;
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
                // A digit pressed after a result or error starts a new number, and a lone "0" is
                // replaced rather than extended.
                String chars = mDisplay.getText().toString();

                // Reset calculator after showing final result regardless of what number button has been pressed
                if (mState == State.RESULT || mState == State.ERROR
                        // Replace a lone 0 display with the pressed digit
                        || chars.equals("0")
                ) {
                    mDisplay.setText(((TextView) v).getText());
                } else {
                    mDisplay.append(((TextView) v).getText());
                }

                // INPUT_AFTER_DECIMAL is kept so that a second dot in the same operand stays
                // blocked.
                if (mState != State.INPUT_AFTER_DECIMAL) {
                    changeState(State.INPUT);
                }
                break;
            case R.id.btn_dot:
                // A dot is ignored when the current operand already has one.
                if (mState == State.INPUT_AFTER_DECIMAL) {
                    return;
                }

                if (mState == State.RESULT || mState == State.ERROR) {
                    mDisplay.setText(((TextView) v).getText());
                } else {
                    mDisplay.append(((TextView) v).getText());
                }
                mBtnClr.setText(R.string.calculator_del);
                changeState(State.INPUT_AFTER_DECIMAL);
                break;
            case R.id.btn_equal:
                if (onEquals()) {
                    changeState(State.RESULT);
                    mBtnClr.setText(R.string.calculator_clr);
                } else {
                    changeState(State.ERROR);
                }
                break;
        }
        // The scroll is posted so that it runs after the new text is laid out, keeping the right
        // end of the display in view.
        mScroller.post(new Runnable() {public void run() {mScroller.fullScroll(View.FOCUS_RIGHT);}});
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        OrientationUtils.unlockScreenOrientation(getActivity(), previousOrientation);
    }

    private void setButtonListeners(View view) {
        // Assign numeric and operator listeners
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

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal value = null;
                // onEquals rewrites the display with the result. An empty display is also accepted
                // and yields null.
                if ((onEquals() || mDisplay.length() == 0)) {
                    if (mDisplay.length() > 0) {
                        // When the result is longer than the limit, the popup is shown but the
                        // dialog is still dismissed and the listener receives null.
                        if (mDisplay.length() > mLimitCount && mLimitCount > 0) {
                            SimplePopupMessage message = new SimplePopupMessage(getContext(), getContext().getString(R.string.ic_input_value));
                            message.showPopupMessage();
                        } else {
                            // The display here is either toPlainString output or NumberFormat
                            // output without grouping, so it parses as a BigDecimal.
                            value = new BigDecimal(mDisplay.getText().toString());
                        }
                    }

                    CalculatorView.this.dismiss();

                    if (mListener != null) {
                        mListener.onCalculatorResult(value);
                    }
                } else {

                    changeState(State.ERROR);
                    shakeTextView();
                }
            }
        });

        // A view's findViewById matches the view itself, so this returns mBtnClr.
        mBtnClr.findViewById(R.id.btn_clr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a result or error, the clear button wipes the whole display instead of
                // deleting one character.
                if (mState == State.RESULT || mState == State.ERROR) {
                    mDisplay.setText(null);
                    mBtnClr.setText(R.string.calculator_del);
                    changeState(State.INPUT);
                    return;
                }
                if (mDisplay.length() > 0) {
                    Editable text = mDisplay.getEditableText();
                    // A trailing DELIMITER means the display ends in "␟op␟", so all three
                    // characters are removed together. For example, "5␟+␟" becomes "5".
                    if (text.charAt(text.length() - 1) == DELIMITER.charAt(0)) {
                        text.delete(text.length() - 3, text.length());
                    } else {
                        text.delete(text.length() - 1, text.length());
                    }

                    // The state is rebuilt from the text that remains. Text ending in DELIMITER
                    // means an operator is pending. Otherwise the last operand, taken after the
                    // last DELIMITER, is checked for a dot.
                    if (text.length() > 0 && (text.charAt(text.length() - 1) == DELIMITER.charAt(0))) {
                        changeState(State.INPUT_AFTER_OPERATOR);
                    } else if (text.toString().contains(DELIMITER)) {
                        String data = text.subSequence(text.toString().lastIndexOf(DELIMITER), text.length()).toString();
                        if (data.contains(".")) {
                            changeState(State.INPUT_AFTER_DECIMAL);
                        } else {
                            changeState(State.INPUT);
                        }
                    } else {
                        if (text.toString().contains(".")) {
                            changeState(State.INPUT_AFTER_DECIMAL);
                        } else {
                            changeState(State.INPUT);
                        }
                    }
                }
            }
        });

        // A long press clears everything in any state and returns true so that no click follows.
        mBtnClr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDisplay.setText(null);
                changeState(State.INPUT);
                return true;
            }
        });
    }

    private void shakeTextView() {
        // The offsets are in pixels, and the sequence ends at 0 so the display settles back in
        // place.
        ValueAnimator anim = ValueAnimator.ofInt(0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                mDisplay.setTranslationX(value);
            }
        });
        anim.start();
    }

    private BigDecimal eval() throws ArithmeticException, NumberFormatException {
        // Returns null for an empty display, which onEquals treats as a failure.
        if (mDisplay.length() == 0) {
            return null;
        }
        BigDecimal result = null;

        String expr = mDisplay.getText().toString();
        // Trailing operators, signs and delimiters are stripped. For example, "6␟×␟‐" is reduced
        // to "6" and evaluates as a single operand.
        while (expr.length() > 0 && (OP_MULTIPLY + OP_DIVIDE + OP_ADD + OP_SUBTRACT + DELIMITER).indexOf(expr.charAt(expr.length() - 1)) != -1) {
            expr = expr.substring(0, expr.length() - 1);
        }
        // "12␟÷␟4" splits into ["12", "÷", "4"]. Any split with fewer than three parts is a lone
        // operand.
        String[] operands = expr.split(DELIMITER);

        if (operands.length < 3) {
            // only one operand, no eval needed!
            result = new BigDecimal(operands[0].replace(OP_SUBTRACT, "-"));
        } else {
            // A leading sign "‐5" becomes "-5" so BigDecimal can parse it. An operand such as "."
            // or a lone sign throws a NumberFormatException.
            BigDecimal op1 = new BigDecimal(operands[0].replace(OP_SUBTRACT, "-")); // convert
            BigDecimal op2 = new BigDecimal(operands[2].replace(OP_SUBTRACT, "-"));
            String operant = operands[1];

            switch (operant) {
                case OP_MULTIPLY:
                    result = op1.multiply(op2, mMathContext);
                    break;
                case OP_DIVIDE:
                    // Division by zero throws an ArithmeticException, which onEquals reports by
                    // showing ∞.
                    result = op1.divide(op2, mMathContext);
                    break;
                case OP_ADD:
                    result = op1.add(op2, mMathContext);
                    break;
                case OP_SUBTRACT:
                    result = op1.subtract(op2, mMathContext);
                    break;
            }
        }
        return result;
    }

    /**
     * Evaluates the display and replaces it with the result, returning true only if that
     * succeeded. Division by zero shows ∞ and returns false. Unparsable text leaves the display
     * unchanged and returns false.
     */
    private boolean onEquals() {
        boolean success = false;
        try {
            BigDecimal value = eval();

            if (value != null) {
                if (mScale == SCALE_NONE) {
                    // toPlainString never uses exponent notation, so the text stays a plain number
                    // that digits can be appended to.
                    mDisplay.setText(value.toPlainString()); // no truncation
                } else {
                    NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                    numberFormat.setRoundingMode(mRoundingMode);
                    numberFormat.setGroupingUsed(false);
                    numberFormat.setMinimumFractionDigits(0);
                    // For example, with scale 2 and HALF_UP, 10÷3 is 3.333…, rounded to 34 digits,
                    // and shows as "3.33". A whole result such as 4 shows as "4", because the
                    // minimum fraction digits is 0.
                    numberFormat.setMaximumFractionDigits(mScale);

                    mDisplay.setText(numberFormat.format(value));
                }
                success = true;
            }
        } catch (ArithmeticException e) {
            mDisplay.setText(INFINITY);
            mBtnClr.setText(R.string.calculator_clr);
            return false;
        } catch (NumberFormatException ignored) {
            // Display text is not a parsable number.
        }

        return success;
    }

    public void setCalculatorResultListener(CalculatorResultListener listener) {
        mListener = listener;
    }

    // Optionally call before using the view to allow trimmed outputs
    public void setMaximumDecimalPlaces(int decimalPlaces) {
        // Any value of −1 or more is accepted, where −1 means no rounding. In integer mode the
        // scale is forced to 0 regardless of the argument.
        if (decimalPlaces < -1) {
            throw new IllegalArgumentException("CalculatorView: illegal argument supplied for scale. Must be" +
                    "CalculatorView.SCALE_NONE or greater than 0.");
        } else if (mOutputMode == OUTPUT_MODE_INTEGER) {
            mScale = 0;
        } else {
            mScale = decimalPlaces;
        }
    }

    // Optionally call before using the view to allow trimmed outputs
    public void setRoundingMode(RoundingMode roundingMode) {
        // Used only by the NumberFormat in onEquals, and only when a scale is set.
        mRoundingMode = roundingMode;
    }

    // Expects OUTPUT_MODE_REAL or OUTPUT_MODE_INTEGER
    public void setOutputMode(int mode) {
        // The mode is stored before setMaximumDecimalPlaces runs, so integer mode ends with scale
        // 0. Real mode resets the scale to SCALE_NONE, so a custom scale must be set after this
        // call.
        mOutputMode = mode;
        if (mode == OUTPUT_MODE_INTEGER) {
            setMaximumDecimalPlaces(0);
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

    /**
     * INPUT_AFTER_DECIMAL blocks further dots, and INPUT_AFTER_OPERATOR means the display ends in
     * DELIMITER, operator, DELIMITER. In RESULT or ERROR, the next digit or dot replaces the
     * display.
     */
    private enum State {
        INPUT, INPUT_AFTER_DECIMAL, INPUT_AFTER_OPERATOR, RESULT, ERROR;
    }

    /**
     * ERROR shows red text, and RESULT and ERROR label the clear button as clear-all, while input
     * states label it as delete. It uses getContext(), so it only works while the fragment is
     * attached.
     */
    private void changeState(State state) {
        switch (state) {
            case ERROR:
                mDisplay.setTextColor(getContext().getResources().getColor(R.color.red, getContext().getTheme()));
                mBtnClr.setText(R.string.calculator_clr);
                break;
            case RESULT:
                mDisplay.setTextColor(getContext().getResources().getColor(R.color.gray_600, getContext().getTheme()));
                mBtnClr.setText(R.string.calculator_clr);
                break;
            default:
                mDisplay.setTextColor(getContext().getResources().getColor(R.color.gray_600, getContext().getTheme()));
                mBtnClr.setText(R.string.calculator_del);
                break;
        }

        mState = state;
    }

    public interface CalculatorResultListener {
        void onCalculatorResult(BigDecimal result);
    }

    public void setMaximumInputDigit(Integer limitCount) {
        // The Integer is unboxed on assignment, so null throws a NullPointerException.
        mLimitCount = limitCount;
    }
}
