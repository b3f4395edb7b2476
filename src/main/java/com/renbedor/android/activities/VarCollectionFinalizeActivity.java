/*
 * Finalizes a van account receivable collection: the VarCollection passed in the intent receives
 * an official receipt number, a receipt date, notes and an optional watermarked picture, and is
 * then saved. On save, a general setting chooses between an online upload through
 * VarFinalizeViewModel and a local save through VarCollectionSaveAsyncTask, and both paths end in
 * the same success dialog. Clicks on the receipt dropdown, date field, notes and picture buttons
 * go to one shared VarCollectionsFinalizeOnClickListener, whose callback interface this activity
 * implements. Camera results arrive in onActivityResult and are re-broadcast to a
 * TakePicBroadcastReceiver that was built with this activity as its listener. A time-in-store
 * timer reads its start time from the "renbedor" preferences on each resume and writes its state
 * back on pause.
 */
package com.renbedor.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.renbedor.android.R;
import com.renbedor.android.main.Constants;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;
import com.renbedor.android.var.VarCollection;
import com.renbedor.android.var.VarCollectionSaveAsyncTask;
import com.renbedor.android.var.VarCollectionsFinalizeOnClickListener;
import com.renbedor.android.var.viewmodel.VarFinalizeViewModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;
import java.util.Objects;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(androidx.appcompat.app.AppCompatActivity.class)
public class VarCollectionFinalizeActivity extends Hilt_VarCollectionFinalizeActivity implements VarCollectionSaveAsyncTask.VarCollectionSaveCompleteListener,
        VarCollectionsFinalizeOnClickListener.VarCollectionsFinalizeClickListenerCallBack,
        TakePicUtils.TakePicActionListener {

    /**
     * Intent extra keys; the value of EXTRA_VISIT matches the literal "visit" read in onCreate.
     */
    public static final String EXTRA_COLLECTION = "collection";
    public static final String EXTRA_VISIT = "visit";
    /**
     * The collection being finalized; edits are written straight into it, and it is set as the tag
     * of every clickable view so the shared click listener can reach it.
     */
    private VarCollection mCollection;
    private Visit mVisit;
    private EditText mTxtOfficialReceiptNumber, mTxtOfficialReceiptDate;
    private View mBtnOfficialReceiptDropdown, mBtnNotes, mBtnPicture;
    private TextView mTxtNotesTitle, mTimeInStore;
    private ImageView mImgPicCheck;
    /**
     * A single receiver instance registered for both the "pic_taken" and "pic_cancelled" actions.
     */
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    private SharedPreferences sharedPreferences;
    /**
     * startTime is epoch milliseconds loaded from "time_start"; elapsedTime is recomputed on every
     * timer tick and saved on pause.
     */
    private long startTime = 0, elapsedTime = 0;
    /**
     * Bound to the main looper so the repeating timer runnable can update views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned from a general setting each time the save is confirmed; it is false until then.
     */
    private Boolean varOnline = false;
    private VarFinalizeViewModel varFinalizeViewModel;
    /**
     * Shown only for the online upload and dismissed by the upload observer whatever the outcome.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is MODE_PRIVATE. This same "renbedor" file also holds the timer state and the
        // encrypted username used below.
        sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The theme has to be applied before setContentView; getString throws ClassCastException
        // when "app_theme" holds a non-String value, and that case falls back to the default
        // theme.
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        }catch (ClassCastException e){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_var_collection_finalize);

        // Later code dereferences mCollection without a null check, so the caller must supply this
        // extra.
        mCollection = getIntent().getParcelableExtra(EXTRA_COLLECTION);
        // The visit may be absent; the save logging handles a null mVisit.
        mVisit = getIntent().getExtras().getParcelable("visit");
        varFinalizeViewModel = new ViewModelProvider(this).get(VarFinalizeViewModel.class);
        loadingDialog = LoadingDialog.createInstance(this, getString(R.string.loading_please_wait));
        // Only used to decide whether the time-in-store row is shown.
        String vso = getIntent().getStringExtra("extra_vso");
        /*
        * Import toolbar from layout and initialize it as the support action bar
        * */
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.var_finalize);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TakePicUtils.initializeTakePic(this);
        // Registering here means picture broadcasts are received from creation until onDestroy
        // unregisters them.
        registerTakePicBroadcaster();

        // One listener serves all four views; it tells them apart by view and reads the collection
        // from each view's tag.
        VarCollectionsFinalizeOnClickListener onClickListener = new VarCollectionsFinalizeOnClickListener(this);
        mTxtOfficialReceiptNumber = findViewById(R.id.input_receipt_number);
        mBtnOfficialReceiptDropdown = findViewById(R.id.btn_official_receipt_dropdown);
        mTxtOfficialReceiptDate = findViewById(R.id.input_receipt_date);
        mImgPicCheck = findViewById(R.id.img_take_pic_check);
        mTxtNotesTitle = findViewById(R.id.txt_notes);
        mBtnNotes = findViewById(R.id.btn_notes);
        mBtnPicture = findViewById(R.id.btn_picture);
        mTimeInStore = findViewById(R.id.time_in_store);
        LinearLayout timeInStoreContainer = findViewById(R.id.time_in_store_container);
        // Hidden until onTakePicSuccess stores a picture, and hidden again by onPicDeleted.
        mImgPicCheck.setVisibility(View.GONE);
        mBtnOfficialReceiptDropdown.setTag(mCollection);
        mBtnOfficialReceiptDropdown.setOnClickListener(onClickListener);
        mTxtOfficialReceiptDate.setTag(mCollection);
        mTxtOfficialReceiptDate.setOnClickListener(onClickListener);
        mBtnNotes.setTag(mCollection);
        mBtnNotes.setOnClickListener(onClickListener);
        mBtnPicture.setTag(mCollection);
        mBtnPicture.setOnClickListener(onClickListener);
        mTxtOfficialReceiptNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied into the model, including text set by onSiPoNumberUpdated,
                // so validate always sees the current field value.
                mCollection.officialReceiptNumber = s.toString();
            }
        });
        // Objects.equals tolerates a null extra; only the exact value "sfa2_vso" makes the row
        // visible here.
        if(Objects.equals(vso, "sfa2_vso")){
            timeInStoreContainer.setVisibility(View.VISIBLE);
        }

        // The date field has no text watcher, so the default date is written to both the view and
        // the model.
        mTxtOfficialReceiptDate.setText(DateTimeUtils.getDate());
        mCollection.officialReceiptDate = DateTimeUtils.getDate();
        initObserver();
    }

    private void initObserver(){
        // The pair carries the success flag first and the server message second; the loading
        // dialog is dismissed before either outcome is shown.
        varFinalizeViewModel.getUploadSuccess().observe(VarCollectionFinalizeActivity.this, pair -> {
            boolean success = pair.getFirst();
            String responseMessage = pair.getSecond();
            loadingDialog.dismiss();
            if(success){
                // Result code 1 is the same one the offline path sets in onCollectionSaved; the
                // dialog cannot be cancelled, so the activity finishes only through its button.
                setResult(1);
                new AlertDialog.Builder(VarCollectionFinalizeActivity.this)
                        .setMessage(getText(R.string.var_msg_payment_successful))
                        .setPositiveButton(R.string.dialog_dismiss, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .create().show();
            }else{
                // Unlike the offline failure, this toast appends the server's response message.
                Toast.makeText(VarCollectionFinalizeActivity.this, getText(R.string.var_msg_payment_failed) + " "+ responseMessage , Toast.LENGTH_LONG).show();
            }
        });
    }

    private void registerTakePicBroadcaster() {
        mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);

        IntentFilter picTakenFilter = new IntentFilter("pic_taken");
        IntentFilter picCancelledFilter = new IntentFilter("pic_cancelled");

        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app, such as those sent in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mTakePicBroadcastReceiver, picTakenFilter, RECEIVER_NOT_EXPORTED);
            registerReceiver(mTakePicBroadcastReceiver, picCancelledFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mTakePicBroadcastReceiver, picTakenFilter);
            registerReceiver(mTakePicBroadcastReceiver, picCancelledFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Normally already set by onCreate; the check avoids registering a second receiver on
        // every resume.
        if (mTakePicBroadcastReceiver == null) registerTakePicBroadcaster();
        // Restarts the tick on each resume; onPause removes it again so only one loop runs at a
        // time.
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregister removes the receiver from both filters it was registered with.
        unregisterReceiver(mTakePicBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The start time, the elapsed time and a running flag are persisted so startTimer can
        // continue from the same start time after a pause.
        sharedPreferences.edit().putLong("time_start", startTime).apply();
        sharedPreferences.edit().putLong("timer_elapsed", elapsedTime).apply();
        sharedPreferences.edit().putBoolean("is_timer_running", true).apply();
        // Stops the self-reposting timer runnable while the activity is not in the foreground.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is turned into a broadcast so the registered receiver forwards it to
        // the TakePicActionListener methods; on cancel the temporary picture folder is cleared
        // first.
        if (requestCode == Constants.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                Snackbar.make(findViewById(R.id.btn_picture), R.string.take_pic_msg_success,
                        Snackbar.LENGTH_LONG).show();
                sendBroadcast(new Intent("pic_taken"));
            } else {
                TakePicUtils.clearTempFolder();
                Snackbar.make(findViewById(R.id.btn_picture), R.string.take_pic_msg_cancel,
                        Snackbar.LENGTH_LONG).show();
                sendBroadcast(new Intent("pic_cancelled"));
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_var_collection_finalize, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_save:
                // The confirmation dialog opens only after validation passes.
                if (validate()) showSaveDialog();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Listener callback that puts a chosen number into the field, which then updates the model
     * through the text watcher.
     */
    public void onSiPoNumberUpdated(String number) {
        mTxtOfficialReceiptNumber.setText(number);
    }

    public void onDateSet(String date) {
        mTxtOfficialReceiptDate.setText(date);
    }

    public void onPicDeleted() {
        mImgPicCheck.setVisibility(View.GONE);
    }

    public void onNotesUpdated() {
        updateTextDisplay();
    }

    private void updateTextDisplay() {
        // The title shows the count when notes exist; with 3 notes, var_notes_with_count is
        // formatted with 3.
        if (mCollection.notes.size() > 0) {
            mTxtNotesTitle.setText(getString(R.string.var_notes_with_count, mCollection.notes.size()));
        } else {
            mTxtNotesTitle.setText(getString(R.string.var_notes));

        }
    }

    private void showSaveDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getText(R.string.var_msg_save_payment_confirmation))
                .setPositiveButton(getText(R.string.dialog_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs the collected amount, adds the branch code and name when a visit is
                        // present, and passes the visit id or null.
                        UserLogsUtils.logAction(getApplicationContext(), "Van Account Receivable : Apply payment with amount \"" + mCollection.getAmountCollected() + "\"" + (mVisit == null ? "" : " : (" + mVisit.getBranchCode() + ") " + mVisit.getBranchName()), mVisit == null ? null : mVisit.getId());
                        // Read at tap time with a default of false, so a missing setting leads to
                        // the local save.
                        varOnline = GeneralSettingsTable.getSettings(getBaseContext(),"van_account_receivable_payment_online", false);
                        if (varOnline) {
                            loadingDialog.show(getSupportFragmentManager(), "lel");
                            // The result arrives through the getUploadSuccess observer registered
                            // in initObserver.
                            varFinalizeViewModel.uploadVarOnline(VarCollectionFinalizeActivity.this, mCollection,sharedPreferences);
                        }else{
                            // The async task reports back through onCollectionSaved because this
                            // activity is passed as its listener.
                            new VarCollectionSaveAsyncTask(VarCollectionFinalizeActivity.this, mCollection, VarCollectionFinalizeActivity.this).execute();
                        }

                    }
                })
                .setNegativeButton(getText(R.string.dialog_back), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    /**
     * Checks the receipt number first and the date second, reports only the first missing field in
     * a dialog, and returns false in that case.
     */
    private boolean validate() {
        String errorMessage = null;

        if (mCollection.officialReceiptNumber == null || mCollection.officialReceiptNumber.length() == 0) {
            errorMessage = "Official receipt number is required";
        } else if (mCollection.officialReceiptDate == null || mCollection.officialReceiptDate.length() == 0) {
            errorMessage = "Official receipt date is required";
        }

        if (errorMessage != null) {
            new AlertDialog.Builder(this)
                    .setMessage(errorMessage)
                    .setPositiveButton(getText(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create().show();
            return false;
        }

        return true;
    }


    /**
     * Callback from the local save task; it shows the same success dialog as the online path, and
     * on failure it shows a short toast with no server message.
     */
    public void onCollectionSaved(boolean successful) {
        if (successful) {
            setResult(1);
            new AlertDialog.Builder(this)
                    .setMessage(getText(R.string.var_msg_payment_successful))
                    .setPositiveButton(R.string.dialog_dismiss, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        } else {
            Toast.makeText(this, getText(R.string.var_msg_payment_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public void onTakePicSuccess(Bitmap bitmap) {
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        // The username is stored encrypted in preferences and is decrypted only to build the
        // watermark text.
        String username = AesHelper.decrypt(sharedPreferences.getString("username", null));
        String timestamp = DateTimeUtils.dateStringToReadableForm(DateTimeUtils.getDateTime());
        String watermark = "VAR COLLECTION - TAKE PICTURE\n" +
                "Username: " + username + "\n" +
                "Timestamp: " + timestamp;
        // copy with mutable true produces a new editable ARGB_8888 bitmap, so the watermark is
        // drawn onto the copy and not onto the bitmap that was received.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap = WatermarkUtils.watermarkBitmap(this, bitmap, watermark);

        UserLogsUtils.logAction(this, "Took picture - VAR Collection", null);
        // The watermarked bitmap is kept on the collection for saving, and the check icon marks
        // that a picture exists.
        mCollection.picTaken = bitmap;
        mImgPicCheck.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTakePicCancel() {

    }

    private void startTimer(){
        // When no start time has been stored, the default of 0 makes the elapsed time equal to the
        // current epoch time.
        startTime = sharedPreferences.getLong("time_start", 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                elapsedTime = currentTime - startTime;
                updateTimerUI(elapsedTime);
                // The runnable reposts itself every 1000 ms until onPause removes it.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * For 3,725,000 ms: 3725 s gives 5 seconds, 62 minutes mod 60 gives 2, and 1 hour, shown as
     * "01:02:05"; hours are not wrapped, so they can grow past two digits.
     */
    private void updateTimerUI(long elapsedMillis) {
        long seconds = (elapsedMillis / 1000) % 60;
        long minutes = (elapsedMillis / (1000 * 60)) % 60;
        long hours = (elapsedMillis / (1000 * 60 * 60));
        String formattedTime = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        mTimeInStore.setText(formattedTime);
    }
}
