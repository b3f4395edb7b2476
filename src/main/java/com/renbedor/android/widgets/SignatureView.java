package com.renbedor.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Signing dialog: a signature pad with Cancel and Save. Save hands the signature to the
 * {@link SignatureDone} listener and closes; without a signature it only asks for one.
 */
public class SignatureView extends Dialog {

    private final SignatureWidget mSignatureWidget;
    private SignatureDone mListener;

    public SignatureView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));

        mSignatureWidget = new SignatureWidget(context);
        root.addView(mSignatureWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSignatureWidget.setSignatureSize(250);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        Button save = new Button(context, null, android.R.attr.buttonBarButtonStyle);
        save.setText("Save");
        save.setOnClickListener(this::onSave);
        buttons.addView(save);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public void setSignatureResult(SignatureDone listener) {
        mListener = listener;
    }

    private void onSave(View view) {
        Bitmap signature = mSignatureWidget.getSignatureBitmap();
        if (signature == null) {
            Toast.makeText(getContext(), "Please sign first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mListener != null) {
            mListener.onSignatureSaved(signature);
        }
        dismiss();
    }

    /**
     * Receives the signature the user saved.
     */
    public interface SignatureDone {
        void onSignatureSaved(Bitmap signature);
    }
}
