/*
 * Small stand-in for the material-spinner library (com.github.ganfra:material-spinner, fr.ganfra.materialspinner),
 * which the registry serves only in a pre-AndroidX build with a dependency it does not serve. Written from the
 * app's calls only: an AppCompatSpinner with a hint row, a floating label and an error text.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner with a hint. Once a hint is set, the list starts with a hint row that stands for "nothing chosen": while
 * it is selected getSelectedItem() is null, positions given to and reported by the spinner are those of the app's
 * adapter (the hint row is position -1), and setSelection(-1) goes back to the hint. The hint also shows as a
 * floating label above the spinner (showFloatingLabel()), and setError shows a red text below it.
 */
public class MaterialSpinner extends AppCompatSpinner {

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mErrorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mHint;
    private CharSequence mError;
    private boolean mFloatingLabelVisible = false;
    private HintAdapter mHintAdapter;

    public MaterialSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mLabelPaint.setTextSize(12 * density);
        mLabelPaint.setColor(Color.GRAY);
        mErrorPaint.setTextSize(12 * density);
        mErrorPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        int extra = Math.round(16 * density);
        setPadding(getPaddingLeft(), getPaddingTop() + extra, getPaddingRight(), getPaddingBottom() + extra);
        setWillNotDraw(false);
    }

    private boolean hasHint() {
        return mHint != null && mHint.length() > 0;
    }

    public void setHint(int resId) {
        mHint = getContext().getText(resId);
        if (mHintAdapter != null) {
            mHintAdapter.notifyDataSetChanged();
            // The hint row comes first, so "nothing chosen" is what shows until the user picks.
            super.setSelection(0);
        }
        invalidate();
    }

    public void showFloatingLabel() {
        mFloatingLabelVisible = true;
        invalidate();
    }

    /**
     * Red text under the spinner; null removes it.
     */
    public void setError(CharSequence error) {
        mError = error;
        invalidate();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        mHintAdapter = adapter == null ? null : new HintAdapter(adapter);
        super.setAdapter(mHintAdapter);
    }

    /**
     * @param position position in the app's adapter; -1 selects the hint
     */
    @Override
    public void setSelection(int position) {
        // The spinner's own dropdown selects by list position, hint row included.
        super.setSelection(hasHint() && !calledBySpinner() ? position + 1 : position);
    }

    private static boolean calledBySpinner() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] this method, [1] setSelection, [2] its caller.
        if (stack.length < 3) {
            return false;
        }
        String caller = stack[2].getClassName();
        return caller.startsWith("androidx.appcompat.widget.AppCompatSpinner") || caller.startsWith("android.widget.Spinner");
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, hasHint() ? position - 1 : position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (mFloatingLabelVisible && hasHint()) {
            canvas.drawText(mHint.toString(), getPaddingLeft(), 4 * density - mLabelPaint.ascent(), mLabelPaint);
        }
        if (mError != null && mError.length() > 0) {
            canvas.drawText(mError.toString(), getPaddingLeft(), getHeight() - 4 * density - mErrorPaint.descent(),
                    mErrorPaint);
        }
    }

    /**
     * The app's adapter with the hint row in front of it (while a hint is set).
     */
    private class HintAdapter extends BaseAdapter {

        private final SpinnerAdapter mAdapter;

        HintAdapter(SpinnerAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int offset() {
            return hasHint() ? 1 : 0;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount() + offset();
        }

        @Override
        public Object getItem(int position) {
            int inner = position - offset();
            return inner < 0 ? null : mAdapter.getItem(inner);
        }

        @Override
        public long getItemId(int position) {
            int inner = position - offset();
            return inner < 0 ? -1 : mAdapter.getItemId(inner);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int inner = position - offset();
            if (inner < 0) {
                return hintView(parent, android.R.layout.simple_spinner_item);
            }
            return mAdapter.getView(inner, ownView(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            int inner = position - offset();
            if (inner < 0) {
                return hintView(parent, android.R.layout.simple_spinner_dropdown_item);
            }
            return mAdapter.getDropDownView(inner, ownView(convertView), parent);
        }

        /**
         * A recycled view is handed to the app's adapter only when that adapter made it.
         */
        private View ownView(View convertView) {
            return convertView != null && convertView.getTag() == HintAdapter.this ? null : convertView;
        }

        private View hintView(ViewGroup parent, int layout) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            view.setText(mHint);
            view.setTextColor(Color.GRAY);
            view.setTag(HintAdapter.this);
            return view;
        }
    }
}
