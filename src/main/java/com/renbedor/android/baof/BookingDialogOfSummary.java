/*
 * Shows summary text in a dialog with a Close button, a progress circle, and a container that
 * callers can fill with extra text or views after creation. Text given in the "summary_data"
 * argument is rendered as HTML, and a non-empty value hides the progress circle at once. The
 * public helpers all work on the layout inflated in onCreateDialog, so they can be used only after
 * that has run.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;

public class BookingDialogOfSummary extends DialogFragment {
    public static final String TAG = BookingDialogOfSummary.class.getSimpleName();

    private String DIALOG_TITLE = "Summary";
    private static final String CLOSE_BTN = "Close";

    private View mLayout;
    private TextView printDataTxt;
    private String summaryData = "";
    /**
     * Called when Close is pressed; the caller decides how to react.
     */
    private killThisDialog mListener;

    public BookingDialogOfSummary() { }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        mLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_summary, null);
        // The circle shows until data arrives, either as a non-empty argument here or when the
        // caller later calls removeDialog.
        mLayout.findViewById(R.id.progress_circle).setVisibility(View.VISIBLE);

        if(this.getArguments() != null) {
            summaryData = this.getArguments().getString("summary_data", "");

            if (summaryData != null && summaryData.length() > 0) {
                mLayout.findViewById(R.id.progress_circle).setVisibility(View.GONE);
            }
        }

        init();

        builder = new AlertDialog.Builder(getActivity());
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE)
                .setPositiveButton(CLOSE_BTN, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mListener != null)
                            mListener.onKillThisDialog();
                    }
                });

        if (getActivity() != null)
            OrientationUtils.lockScreenOrientation(getActivity());
        return builder.create();
    }

    private void init()  {
        printDataTxt = mLayout.findViewById(R.id.txt_print_data);

        // API 24 and later use the two-argument fromHtml with flags 0 (legacy mode); older
        // versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            printDataTxt.setText(Html.fromHtml(summaryData, 0));
        } else{
            printDataTxt.setText(Html.fromHtml(summaryData));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (getActivity() != null)
            OrientationUtils.unlockScreenOrientation(getActivity());
    }

    /**
     * Every "<br/>" is removed before the HTML is rendered, so those breaks do not appear, and
     * summaryData is overwritten with the result. Each call appends one full-width TextView below
     * earlier content; isDetail only turns its text black.
     */
    public void addText(String data, boolean isDetail) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        summaryData = data.replace("<br/>","");
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(Html.fromHtml(summaryData, 0));
        } else{
            textView.setText(Html.fromHtml(summaryData));
        }

        if(isDetail) {
            textView.setTextColor(Color.BLACK);
        }

        LinearLayout linearLayout = mLayout.findViewById(R.id.layout_container);
        linearLayout.addView(textView);
    }

    /**
     * Appends any view to the same container that addText uses, after what is already there.
     */
    public void addLayoutData(View view) {
        LinearLayout linearLayout = mLayout.findViewById(R.id.layout_container);
        linearLayout.addView(view);
    }

    public LinearLayout getContainerLayout() {
        return mLayout.findViewById(R.id.layout_container);
    }

    /**
     * Only hides the progress circle; the dialog stays open.
     */
    public void removeDialog() {
        mLayout.findViewById(R.id.progress_circle).setVisibility(View.GONE);
    }

    public void setKillThisDialog(killThisDialog mListener) {
        this.mListener = mListener;
    }

    public void hideRecyclerView() {
        mLayout.findViewById(R.id.txt_print_data_dialog_recycler).setVisibility(View.GONE);
    }

    /**
     * Implemented by the caller to act when Close is pressed.
     */
    public interface killThisDialog {
        void onKillThisDialog();
    }
}
