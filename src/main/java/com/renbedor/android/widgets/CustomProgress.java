package com.renbedor.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Spinner-and-message progress dialog. The message can change while it is shown, and buttons can
 * be added to it later (for example when a wait times out and the user must choose what to do).
 * Each button stays hidden until it is set.
 */
public class CustomProgress extends Dialog {

    private final TextView mMessage;
    private final Button mNegativeButton;
    private final Button mNeutralButton;
    private final Button mPositiveButton;
    private final LinearLayout mButtonBar;
    private boolean mCancelable = true;

    public CustomProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        row.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mMessage = new TextView(context);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        messageParams.leftMargin = padding;
        row.addView(mMessage, messageParams);
        root.addView(row);

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mButtonBar.setGravity(Gravity.END);
        mButtonBar.setVisibility(View.GONE);
        mNeutralButton = addButton(context);
        mNegativeButton = addButton(context);
        mPositiveButton = addButton(context);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = dp(12);
        root.addView(mButtonBar, barParams);

        setContentView(root);
    }

    private Button addButton(Context context) {
        Button button = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        button.setVisibility(View.GONE);
        mButtonBar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        showButton(mPositiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        showButton(mNegativeButton, text, listener);
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        showButton(mNeutralButton, text, listener);
    }

    private void showButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        mButtonBar.setVisibility(View.VISIBLE);
    }
}
