package com.renbedor.android.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/**
 * Picks a date range (from / to) with two date pickers; OK hands both dates to the listener as
 * "yyyy-MM-dd". The view is built in code.
 */
public class DateRangePickerFragment extends DialogFragment {

    public static final String TAG = "DateRangePickerFragment";

    public interface OnDateRangePickedListener {
        void onDateRangePicked(String dateFrom, String dateTo);
    }

    private OnDateRangePickedListener mListener;

    public void setOnDatePickedListener(OnDateRangePickedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ScreenUtils.dpToPx(16);
        content.setPadding(padding, padding, padding, 0);

        final DatePicker fromPicker = makePicker();
        final DatePicker toPicker = makePicker();
        content.addView(makeLabel("From"));
        content.addView(fromPicker);
        content.addView(makeLabel("To"));
        content.addView(toPicker);

        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(content);

        return new AlertDialog.Builder(requireContext())
                .setTitle("Select date range")
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onDateRangePicked(format(fromPicker), format(toPicker));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @SuppressWarnings("deprecation")
    private DatePicker makePicker() {
        DatePicker picker = new DatePicker(requireContext());
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        return picker;
    }

    private TextView makeLabel(String text) {
        TextView label = new TextView(requireContext());
        label.setText(text);
        return label;
    }

    private static String format(DatePicker picker) {
        return String.format(Locale.US, "%04d-%02d-%02d",
                picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
