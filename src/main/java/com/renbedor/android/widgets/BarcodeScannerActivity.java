package com.renbedor.android.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.main.Constants;

/**
 * Barcode scanner screen. This build has no camera decoder, so the code is read as text: either
 * handed in with the starting intent under {@link Constants#KEY_BARCODE_RESULT} (then it is
 * returned at once) or typed into the field and confirmed. The code goes back to the caller with
 * RESULT_OK under the same key; Back returns RESULT_CANCELED.
 */
public class BarcodeScannerActivity extends AppCompatActivity {

    private EditText mCodeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String given = getIntent().getStringExtra(Constants.KEY_BARCODE_RESULT);
        if (given != null && !given.isEmpty()) {
            returnCode(given);
            return;
        }

        setTitle("Scan Barcode");
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView label = new TextView(this);
        label.setText("Barcode");
        root.addView(label);

        mCodeField = new EditText(this);
        mCodeField.setSingleLine(true);
        mCodeField.setInputType(InputType.TYPE_CLASS_TEXT);
        mCodeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mCodeField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirm();
                return true;
            }
            return false;
        });
        root.addView(mCodeField, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> confirm());
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        root.addView(ok, okParams);

        setContentView(root);
    }

    private void confirm() {
        String code = mCodeField.getText().toString().trim();
        if (code.isEmpty()) {
            mCodeField.setError("Enter the barcode");
            return;
        }
        returnCode(code);
    }

    private void returnCode(String code) {
        Intent result = new Intent();
        result.putExtra(Constants.KEY_BARCODE_RESULT, code);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
