/*
 * Shows the custom form reports for a date range, starting with today's date as both ends. Tapping
 * the range text or the calendar icon opens FieldExecutionPerformanceDatePicker with the current
 * range. Its callback, onDateRequestedSelected, reloads the reports and installs a new adapter.
 * One click listener is shared with every adapter: the adapter tags each card with its report, and
 * the listener reads that tag to open FieldCoachingFormElementsViewingActivity.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceDatePicker;
import com.renbedor.android.util.DateTimeUtils;

import java.util.List;

public class FieldCoachingCustomFormSummaryFragment extends Fragment implements
        FieldExecutionPerformanceDatePicker.DateRequestedSelectedListener,
        View.OnClickListener {

    TextView mTxtDateFromDateTo;

    /**
     * Both ends of the range are set from DateTimeUtils.getDate when the fragment instance is
     * constructed, so a new instance starts again from today.
     */
    String mDateFrom = DateTimeUtils.getDate();
    String mDateTo = DateTimeUtils.getDate();

    RecyclierViewAdapterOnClickLister mRecyclierViewAdapterOnClickLister;
    RecyclerView mRecyclerView;

    /**
     * Replaced on each reload. The adapter holds the list it was given, not this field.
     */
    List<FieldCoachingCustomFormReport> mFieldCoachingCustomFormReportList;

    public FieldCoachingCustomFormSummaryFragment() {
        // Required empty public constructor
    }

    public static FieldCoachingCustomFormSummaryFragment newInstance(String param1, String param2) {
        FieldCoachingCustomFormSummaryFragment fragment = new FieldCoachingCustomFormSummaryFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same listener instance is handed to each adapter this view creates.
        mRecyclierViewAdapterOnClickLister = new RecyclierViewAdapterOnClickLister();

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_field_coaching_custom_form_summary, container, false);

        mTxtDateFromDateTo = linearLayout.findViewById(R.id.txt_date_from_date_to);
        mRecyclerView = linearLayout.findViewById(R.id.field_coaching_custom_form_recyclier_view_summary);

        // The application context is used for the database model.
        FieldCoachingDbModelOfCustomForm fieldCoachingDbModelOfCustomForm = new FieldCoachingDbModelOfCustomForm(getContext().getApplicationContext());
        // The first load uses the initial range of today to today.
        mFieldCoachingCustomFormReportList = fieldCoachingDbModelOfCustomForm.getCustomFormReports(mDateFrom, mDateTo);
        FieldCoachingCustomFormSummaryRecyclierViewAdapter fieldCoachingCustomFormSummaryRecyclierViewAdapter = new FieldCoachingCustomFormSummaryRecyclierViewAdapter(getContext(), mFieldCoachingCustomFormReportList, mRecyclierViewAdapterOnClickLister);

        mRecyclerView.setAdapter(fieldCoachingCustomFormSummaryRecyclierViewAdapter);
        // The layout manager is set once here and kept when later reloads swap in a new adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ImageView imageView = linearLayout.findViewById(R.id.date_range_id);
        imageView.setOnClickListener(this);

        // The text and the icon both go to onClick and open the same picker.
        mTxtDateFromDateTo.setOnClickListener(this);

        return linearLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDateRequestedSelected(String dateFrom, String dateTo) {
        // The range label is written only here, so before the first selection it shows whatever
        // the layout provides.
        mTxtDateFromDateTo.setText(dateFrom + " / " + dateTo);
        mDateFrom = dateFrom;
        mDateTo = dateTo;

        // Update RecyclerView
        FieldCoachingDbModelOfCustomForm fieldCoachingDbModelOfCustomForm = new FieldCoachingDbModelOfCustomForm(getContext().getApplicationContext());

        mFieldCoachingCustomFormReportList = fieldCoachingDbModelOfCustomForm.getCustomFormReports(dateFrom, dateTo);
        FieldCoachingCustomFormSummaryRecyclierViewAdapter fieldCoachingCustomFormSummaryRecyclierViewAdapter = new FieldCoachingCustomFormSummaryRecyclierViewAdapter(getContext(), mFieldCoachingCustomFormReportList, mRecyclierViewAdapterOnClickLister);

        // Each reload builds a new adapter rather than changing the existing one's list.
        mRecyclerView.setAdapter(fieldCoachingCustomFormSummaryRecyclierViewAdapter);
    }

    @Override
    public void onClick(View view) {
        // Passes the current range and registers this fragment as the picker's selection listener.
        FieldExecutionPerformanceDatePicker fieldExecutionPerformanceDatePicker = FieldExecutionPerformanceDatePicker.newInstance(mDateFrom, mDateTo, true, this);
        fieldExecutionPerformanceDatePicker.show(getActivity().getSupportFragmentManager(), FieldExecutionPerformanceDatePicker.TAG);
    }

    public void onButtonPressed(Uri uri) {
    }

    //region Inner Classes

    class RecyclierViewAdapterOnClickLister implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Relies on onBindViewHolder having tagged the card with its report. A view without
            // that tag would fail this cast.
            FieldCoachingCustomFormReport fieldCoachingCustomFormReport = (FieldCoachingCustomFormReport) view.getTag();

            Intent intent = new Intent(getContext(), FieldCoachingFormElementsViewingActivity.class);
            // The report is sent under "parcelable_form" for the viewing activity to read.
            intent.putExtra("parcelable_form", fieldCoachingCustomFormReport);
            startActivity(intent);
        }
    }

    //endregion

}
