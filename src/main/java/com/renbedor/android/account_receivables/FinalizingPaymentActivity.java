/*
 * Collects the official receipt number, receipt date, notes and an optional photo for a payment
 * whose invoices, checks and deductions arrive through the launching intent, then saves or prints
 * it. onCreate fills the lists and mArFinalizeObject from the intent extras. The picker callbacks
 * onItemSelected, onDatePicked and onTakePicSuccess write their results into views and into
 * mArFinalizeObject, which is the one object kept across recreation. Save and print both need a
 * non-empty receipt number and date; a confirmed save hands the three lists to
 * DBModelOfCollections and, on success, logs two user actions and returns RESULT_OK. Camera
 * results are passed on as app-local broadcasts to the TakePicUtils receiver registered here with
 * this activity as its listener.
 */
package com.renbedor.android.account_receivables;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.CheckDateTime;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FinalizingPaymentActivity extends AppCompatActivity implements
		View.OnClickListener,
		DatePickerFragment.OnDatePickedListener,
		PopupInvoiceNumber.OnItemSelected,
		TakePicUtils.TakePicActionListener
{
	/**
	 * Used as the fragment tag for every dialog this screen shows.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Invoices being paid. onItemSelected sets the chosen official receipt number on every
	 * element, and the whole list goes both to the receipt-number picker and to the save.
	 */
	protected ArrayList<ARObject> mListAccountReceivable;
	protected ArrayList<ObjectOfDeduction> mListDeductions;
	protected ArrayList<ObjectOfCheck> mListChecks;
	/**
	 * Holds the receipt date, invoice number and photo chosen on this screen. It is the only state
	 * written to the saved-instance bundle, so the lists are rebuilt from the intent on
	 * recreation.
	 */
	protected ARFinalizeObject mArFinalizeObject;
	protected TextView textReceiptNumber;
	protected EditText inputOfficialDate;
	protected EditText inputNotes;
	private ImageView imageContainer;
	private ImageButton takePictureButton;
	private ImageView buttonReceiptNumber;
	/**
	 * Total cash-and-check amount as text, inserted verbatim into the second log entry after a
	 * save.
	 */
	protected String mTotalCheckCash = "";
	private ARObject mSelectedAccountReceivable;
	private Bitmap bitmapImageTaken;
	/**
	 * Optional visit. When it is null, the log entries leave out the branch suffix and pass a null
	 * visit id.
	 */
	private Visit mVisit;
	/**
	 * Stays null until registerTakePicBroadcaster first runs, so a non-null value means the
	 * receiver is already registered.
	 */
	private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;

	//Themes
	public static int PRIMARY_COLOR;
	/**
	 * Static theme colours set at the end of onCreate. Because they are static, they hold the
	 * values from whichever instance was created last.
	 */
	public static int PRIMARY_LIGHT_COLOR;
	public static int ACCENT_COLOR;
	public static int ACCENT_LIGHT_COLOR;

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs the device date check, with its dialog, every time the activity returns to the
		// foreground.
		new CheckDateTime(FinalizingPaymentActivity.this)
				.checkIfDateIsOkWithDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences preferences = getSharedPreferences( "renbedor", Context.MODE_PRIVATE );
		// The theme has to be set before setContentView so the inflated views use it. A stored
		// app_theme that is not a string throws ClassCastException and falls back to the default
		// theme.
		try
		{
			setTheme( AppThemeUtils.getThemeResId( preferences.getString("app_theme", "default") ) );
		}
		catch( ClassCastException ignored )
		{
			setTheme( AppThemeUtils.getThemeResId( "default" ) );
		}
		setContentView(R.layout.activity_ac_finalize);

		// The order matters. initData runs first so that a saved mArFinalizeObject in
		// initSaveInstance replaces the one from the intent, and the views must exist before the
		// restored photo is put into imageContainer.
		initData();
		initObject();
		initToolbar();
		initSaveInstance(savedInstanceState);

		// onResume calls registerTakePicBroadcaster again, but its null check keeps this to a
		// single registration.
		TakePicUtils.initializeTakePic(this);
		registerTakePicBroadcaster();

		TypedValue typedValue = new TypedValue();
		int[] colorAttr = new int[] {
				com.dantsu.escposprinter.R.attr.colorPrimary,
				R.attr.colorPrimaryLight,
				com.dantsu.escposprinter.R.attr.colorAccent,
				R.attr.colorAccentLight
		};
		// Values come back in the order of colorAttr, so indexes 0 to 3 are primary, primary
		// light, accent and accent light. A colour that does not resolve yields the default 0, and
		// recycle releases the array after the reads.
		TypedArray themeTypedArray = obtainStyledAttributes( typedValue.data, colorAttr );
		PRIMARY_COLOR = themeTypedArray.getColor( 0, 0 );
		PRIMARY_LIGHT_COLOR = themeTypedArray.getColor( 1, 0 );
		ACCENT_COLOR = themeTypedArray.getColor( 2, 0 );
		ACCENT_LIGHT_COLOR = themeTypedArray.getColor( 3, 0 );
		themeTypedArray.recycle();
	}

	private void initData() {
		Intent intent = getIntent();
		// Each extra missing from the intent leaves its field null.
		mListAccountReceivable = intent.getParcelableArrayListExtra("key_account_receivable");
		mListDeductions = intent.getParcelableArrayListExtra("key_deduction");
		mListChecks = intent.getParcelableArrayListExtra("key_checks");
		mArFinalizeObject = intent.getParcelableExtra("ar_finalize_object");
		mTotalCheckCash = intent.getStringExtra("key_total_check_cash_amount");
		// If reading the visit extra fails, the error is logged and mVisit stays null, a case the
		// logging after a save already handles.
		try {
			mVisit = intent.getParcelableExtra("visit_info");
		}
		catch(Exception e) {
			Log.v("ERROR","No Visit Information");
		}
	}

	private void initObject() {
		textReceiptNumber = findViewById(R.id.text_receipt_number);
		inputNotes = findViewById(R.id.input_notes);
		// The notes and date fields act as buttons that open dialogs. All five views route their
		// clicks to onClick.
		inputNotes.setOnClickListener(this);
		imageContainer = findViewById(R.id.image_take_picture);
		imageContainer.setOnClickListener(this);
		takePictureButton = findViewById(R.id.button_take_picture);
		takePictureButton.setOnClickListener(this);
		inputOfficialDate = findViewById(R.id.input_official_date);
		inputOfficialDate.setOnClickListener(this);
		buttonReceiptNumber = findViewById(R.id.menu_receipt_number);
		buttonReceiptNumber.setOnClickListener(this);
	}

	private void initSaveInstance(Bundle savedInstance) {
		// On a fresh start the finalize object from the intent is kept.
		if(null == savedInstance)
			return;

		// Brings back the receipt date, invoice number and photo stored on the object; of these,
		// only the photo is put back into a view here.
		mArFinalizeObject = savedInstance.getParcelable("finalize_obj");
		imageContainer.setImageBitmap(mArFinalizeObject.takePicture);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the finalize object is saved, because initData reads the lists from the intent
		// again.
		outState.putParcelable("finalize_obj", mArFinalizeObject);
	}

	private void initToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar_ac_finalize);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Finalize");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.finalize_account_receivable, menu);
		return true;
	}

	private void registerTakePicBroadcaster() {
		// Prevents a second registration when onResume follows onCreate.
		if(mTakePicBroadcastReceiver != null) {
			return;
		}
		mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
		// One receiver handles both actions. RECEIVER_NOT_EXPORTED limits it to broadcasts from
		// this app, which matches the setPackage calls in onActivityResult.
		IntentFilter intent1 = new IntentFilter("pic_taken");
		IntentFilter intent2 = new IntentFilter("pic_cancelled");

		ContextCompat.registerReceiver(this, mTakePicBroadcastReceiver, intent1, ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, mTakePicBroadcastReceiver, intent2, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onResume() {
		super.onResume();

		registerTakePicBroadcaster();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered. The exception is ignored so that destruction completes.
		try {
			unregisterReceiver(mTakePicBroadcastReceiver);
		} catch (IllegalArgumentException ignored) { }
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final DialogOfNotification dialog = new DialogOfNotification();
		switch(item.getItemId()) {
			case R.id.ac_save:
				// Checks the receipt number first and then the date, showing only the first one
				// missing. The save itself runs only after the user presses Continue.
				if(textReceiptNumber.getText().toString().equalsIgnoreCase("")) {
					dialog.setMessage("Official Receipt # is required");
					dialog.setPositiveButton("Ok", null);
					dialog.show(getSupportFragmentManager(), TAG);
				} else if(inputOfficialDate.getText().toString().equalsIgnoreCase("")) {
					dialog.setMessage("Official Receipt Date is required");
					dialog.setPositiveButton("Ok", null);
					dialog.show(getSupportFragmentManager(), TAG);
				} else {
					dialog.setMessage("Are you sure you want to save data");
					dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							saveAccountReceivable();
						}
					});
					dialog.show(getSupportFragmentManager(),TAG);
				}
				break;
			case R.id.ac_print:
				// Runs the same two checks as save, then opens the ARPrint dialog on the framework
				// fragment manager.
				if(textReceiptNumber.getText().toString().equalsIgnoreCase("")) {
					dialog.setMessage("Official Receipt # is required");
					dialog.setPositiveButton("Ok", null);
					dialog.show(getSupportFragmentManager(), TAG);
				} else if(inputOfficialDate.getText().toString().equalsIgnoreCase("")) {
					dialog.setMessage("Official Receipt Date is required");
					dialog.setPositiveButton("Ok", null);
					dialog.show(getSupportFragmentManager(), TAG);
				} else {
					new ARPrint();
					ARPrint.make(this).show(getFragmentManager(), TAG);
				}
				break;
			case android.R.id.home:
				// Up navigation asks for confirmation just as onBackPressed does, and Cancel only
				// dismisses the dialog.
				dialog.setMessage("You are currently finalizing transaction, Continue cancel?");
				dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								finish();
							}
						}
				);
				dialog.setNegativeButton("Cancel", null);
				dialog.show(getSupportFragmentManager(), TAG);
				break;
		}

		// Returning true marks every item as handled, including ids not listed in the switch.
		return true;
	}

	private void saveAccountReceivable() {
		// Passes the finalize object with the checks, deductions and invoices, and the result
		// comes back as a boolean. When it is false, nothing is shown or logged.
		boolean isSuccess = new DBModelOfCollections(FinalizingPaymentActivity.this, mArFinalizeObject)
			.saveTransaction(
				mListChecks,
				mListDeductions,
				mListAccountReceivable
			);

		if( isSuccess ) {
			final DialogOfNotification dialog = new DialogOfNotification();
			// The dialog cannot be cancelled, so the only way out is Ok, which returns RESULT_OK
			// to the caller and closes the screen.
			dialog.setCancelable(false);
			dialog.setMessage("Saved Successfully!");
			dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							setResult(RESULT_OK);
							finish();
						}
					}
				);
			dialog.show(getSupportFragmentManager(), TAG);

			// Logging runs right after show, before the user presses Ok. With branch code B01 and
			// name Main, this entry reads Save transaction Accounts Receivable : (B01) Main.
			String action = new StringBuilder("Save transaction Accounts Receivable")
					.append( (mVisit == null)?"":" : ("+mVisit.getBranchCode()+") "+mVisit.getBranchName() )
					.toString();
			UserLogsUtils.logAction(FinalizingPaymentActivity.this,action,(mVisit == null)?null:mVisit.getId());
			// With mTotalCheckCash "1500.00", this entry reads Accounts Receivable : Apply payment
			// with amount "1500.00", followed by the same branch suffix.
			action = new StringBuilder("Accounts Receivable : Apply payment with amount \""+mTotalCheckCash+"\"")
					.append((mVisit == null)?"":" : ("+mVisit.getBranchCode()+") "+mVisit.getBranchName())
					.toString();
			UserLogsUtils.logAction(FinalizingPaymentActivity.this,action,(mVisit == null)?null:mVisit.getId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// request code used by TakePicUtils when launching the camera
		if( requestCode == 4921 ) {

			// Both outcomes become app-local broadcasts for the registered receiver, and a cancel
			// first empties the TakePicUtils temp folder.
			if( resultCode == RESULT_OK ) {
				Snackbar.make( takePictureButton, R.string.take_pic_msg_success, Snackbar.LENGTH_LONG).show();
				sendBroadcast( new Intent( "pic_taken" ).setPackage( getPackageName() ) );
			}
			else {
				TakePicUtils.clearTempFolder();
				Snackbar.make( takePictureButton, R.string.take_pic_msg_cancel, Snackbar.LENGTH_LONG).show();
				sendBroadcast( new Intent( "pic_cancelled" ).setPackage( getPackageName() ) );
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch(v.getId()) {
			case R.id.button_take_picture:
				TakePicUtils.takePicture();
				break;
			case R.id.image_take_picture:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Captured Image");
				builder.setPositiveButton("Ok", null);
				// The cast to BitmapDrawable relies on every image in this class being set through
				// setImageBitmap, as in initSaveInstance and onTakePicSuccess.
				if(imageContainer.getDrawable() == null) {
					builder.setMessage("No captured image yet");
					builder.create().show();
				} else {
					Bitmap bitmap = ((BitmapDrawable)imageContainer.getDrawable()).getBitmap();
					ImageView imageView = new ImageView(this);
					imageView.setImageBitmap(bitmap);
					builder.setView(imageView);
					builder.create().show();
				}
				break;
			case R.id.input_notes:
				new DialogOfNotes();
				// The notes dialog receives mArFinalizeObject itself, not the text of inputNotes.
				DialogOfNotes.make(mArFinalizeObject)
					.show(getSupportFragmentManager(),TAG);
				break;
			case R.id.input_official_date:
				DatePickerFragment datePickerFragment = new DatePickerFragment();
				// The chosen date comes back through onDatePicked.
				datePickerFragment.setOnDatePickerListener(this);
				datePickerFragment.show(getFragmentManager(),TAG);
				break;
			case R.id.menu_receipt_number:
				new PopupInvoiceNumber();
				// The picker lists this payment's invoices, and the choice comes back through
				// onItemSelected.
				PopupInvoiceNumber popupInvoiceNumber = PopupInvoiceNumber.make(mListAccountReceivable);
				popupInvoiceNumber.setOnItemSelectedListener(this);
				popupInvoiceNumber.show(getSupportFragmentManager(),TAG);
				break;
		}
	}

	@Override
	public void onDatePicked(String date) {
		// Parses and reformats the picked date so that the field and mArFinalizeObject both hold
		// it in yyyy-MM-dd form, with a month or day written as a single digit given a leading
		// zero.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date formatDate = null;
		try {
			formatDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		inputOfficialDate.setText(dateFormat.format(formatDate));
		mArFinalizeObject.invoiceDate = dateFormat.format(formatDate);
	}

	@Override
	public void onItemSelected(ARObject data) {
		mSelectedAccountReceivable = data;
		// The field shows the selected invoice number, while each invoice in the list takes the
		// selected item's official receipt number. The invoice number also goes into
		// mArFinalizeObject for the save.
		textReceiptNumber.setText(data.invoiceNumber);
		for(ARObject object : mListAccountReceivable)
			object.officialReceiptNumber = data.officialReceiptNumber;
		mArFinalizeObject.invoiceNumber = data.invoiceNumber;
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; finish runs only from Continue.
		final DialogOfNotification dialog = new DialogOfNotification();
		dialog.setMessage("You are currently finalizing transaction, Continue cancel?");
		dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				}
		);
		dialog.setNegativeButton("Cancel", null);
		dialog.show(getSupportFragmentManager(), TAG);
	}

	@Override
	public void onTakePicSuccess(Bitmap result) {
		// Storing the photo on mArFinalizeObject keeps it through onSaveInstanceState and includes
		// it in the save.
		imageContainer.setImageBitmap( result );
		mArFinalizeObject.takePicture = result;
	}

	/**
	 * Nothing to undo here, since onActivityResult has already cleared the temp folder and shown
	 * the cancel message.
	 */
	@Override
	public void onTakePicCancel() {

	}

}
