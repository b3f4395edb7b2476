/*
 * Lets the user edit a single address and return it to the caller. onCreate applies the saved
 * theme before inflating the layout, then reads the incoming address extra before initViews puts
 * it into the text field, so initExtras has to run first. mAddress follows the field's text on
 * every edit. Save returns the field text with RESULT_OK only when it is 1 to 500 characters long.
 * Back and the toolbar arrow return the last tracked text with RESULT_CANCELED, and both results
 * use the ACTIVITY_RESULT key.
 */
package com.renbedor.android.quickmap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;

public class QuickMapAddressInputActivity extends AppCompatActivity {

    private Button btnSave;
    private EditText etAddress;
    private ImageView ibClear;
    private String mAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Theme
        SharedPreferences sharedPrefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // getString throws ClassCastException when the stored app_theme value is not a String, and
        // the theme then falls back to the default key; setTheme has to run before setContentView
        // to affect the inflated views.
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPrefs.getString("app_theme", "default")));
        } catch(ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        // Set content view
        setContentView(R.layout.activity_quick_map_input_address);

        // Set Toolbar
        setupActionBar();

        // Must precede initViews, which writes mAddress into the text field; if the extra is
        // absent, mAddress becomes null.
        initExtras();
        initViews();
    }

    private void initViews() {

        etAddress = findViewById(R.id.txt_notes);
        // Set before the watcher is attached, so this initial text does not trigger
        // afterTextChanged or touch ibClear, which is still unassigned at this point.
        etAddress.setText(mAddress);
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps mAddress equal to the current text, so back navigation returns the latest
                // edit; the clear button shows only while text is present.
                mAddress = s.toString();
                if (s.toString().isEmpty()) {
                    ibClear.setVisibility(View.GONE);
                } else {
                    ibClear.setVisibility(View.VISIBLE);
                }
            }
        });

        ibClear = findViewById(R.id.ib_clear);
        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which sets mAddress to an empty
                // string.
                etAddress.setText("");
                ibClear.setVisibility(View.GONE);
            }
        });

        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String address = etAddress.getText().toString();
                // Accepts 1 to 500 characters, and whitespace counts, so three spaces pass. A
                // 501-character entry reaches the length toast, and an empty field reaches the
                // fill-up toast.
                if (!address.isEmpty() && address.length() <= 500) { // valid address

                    Intent resultData = new Intent();
                    resultData.putExtra(QuickMapConstants.ACTIVITY_RESULT, address);
                    setResult(RESULT_OK, resultData);
                    finish();

                } else if (address.length() > 500) {
                    Toast.makeText(QuickMapAddressInputActivity.this, "Address should not exceed 500 characters.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(QuickMapAddressInputActivity.this, "Please fill-up the address.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initExtras() {
        // Extract extras
        Intent intent = getIntent();
        mAddress = intent.getStringExtra(QuickMapConstants.EXTRA_KEY_ADDRESS);
    }

    /**
     * Stores mAddress as the cancelled result: the last edited text, or the original extra
     * (possibly null) if nothing was typed. The caller receives this data only together with
     * RESULT_CANCELED.
     */
    private void putFinalizedAsTopUpMainAsResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(QuickMapConstants.ACTIVITY_RESULT, mAddress);
        setResult(RESULT_CANCELED, resultIntent);
    }

    private void setupActionBar() {
        // Set the custom toolbar as the activity's app bar
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setTitle("Input Quick Map Address");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // return the current address as a cancelled result
                putFinalizedAsTopUpMainAsResult();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Gives the same cancelled result as the toolbar arrow and replaces the default back
        // handling, so the superclass method is not called.
        putFinalizedAsTopUpMainAsResult();
        finish();
    }
}
