/*
 * Dialog with a custom layout showing a title, a determinate progress bar with "current / total"
 * text and a cancel button. It cannot be dismissed by back or outside touches. The views are
 * looked up in onCreate, which runs when the dialog is first shown or created, so the setters must
 * only be called after that.
 */
package com.renbedor.android.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;

public class BarProgressDialog extends AlertDialog {

    private TextView customTitle;
    private ProgressBar customProgressBar;
    private TextView customTextView;
    private Button customButton;

    private BarProgressDialogCallback mBarProgressDialogCallback;
    private boolean disableCancelButton = false;

    public BarProgressDialog(Context context) {
        super(context);
    }

    /**
     * The Boolean argument is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public BarProgressDialog(Context context, Boolean isDisableCancelButton) {
        super(context);
        disableCancelButton = isDisableCancelButton;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bar_dialog);

        customTitle = findViewById(R.id.custom_title);
        customProgressBar = findViewById(R.id.custom_progress_bar);
        customTextView = findViewById(R.id.custom_text_view);
        customButton = findViewById(R.id.custom_button);

        setCancelable(false);

        // With the button hidden, the caller must dismiss the dialog itself, because it is not
        // cancelable.
        if (disableCancelButton) {
            customButton.setVisibility(View.GONE);
        }
    }

    /**
     * The cancel handler is attached here, so the button does nothing until the first progress
     * update. The handler calls the callback without a null check, so setBarProgressDialogCallback
     * must run before the button can be tapped.
     */
    public void setCustomProgressBarValue(int current, int total) {
        customProgressBar.setIndeterminate(false);
        customProgressBar.setMax(total);
        customProgressBar.setProgress(current);
        // For example, current 3 and total 10 display "3 / 10".
        customTextView.setText(String.format("%s / %s", current, total));
        customButton.setText("CANCEL");
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBarProgressDialogCallback.onCancel();
                customProgressBar.setIndeterminate(true);
                dismiss();
            }
        });
    }

    public void setDialogTitle(String title) {
        customTitle.setText(title);
    }

    public interface BarProgressDialogCallback {
        void onCancel();
    }

    public void setBarProgressDialogCallback(BarProgressDialogCallback callback) {
        mBarProgressDialogCallback = callback;
    }
}
