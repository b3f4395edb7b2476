/*
 * Runs the final screen of a stock transfer request. It shows a generated request number, the
 * source and destination warehouses, the pickup date and a tax-inclusive grand total read from the
 * stock_transfer_request_temp table, and takes a document number from the user. Print preview and
 * sending both need a nonblank document number, and sending also needs connectivity. Sending
 * builds a JSON payload from the screen's values and the temp table rows, posts it through
 * Retrofit, and shows the outcome in a dialog. On success a non-cancelable dialog finishes the
 * activity with RESULT_OK, and all screen values survive recreation through the saved instance
 * bundle.
 */
package com.renbedor.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.APIClient;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.socketevents.EmitType;
import com.renbedor.android.socketevents.STRSocketEvents;
import com.renbedor.android.stocktransferrequest.STRConstants;
import com.renbedor.android.stocktransferrequest.STRPrintPreview;
import com.renbedor.android.stocktransferrequest.StrSendRequestResponse;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.RenbedorLoadingDialog;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.ViewActionUtils;

import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class STRFinalizeActivity extends AppCompatActivity
		implements View.OnClickListener, STRSocketEvents.SocketEmitListener {

	/**
	 * Readable database opened in initDbAndSocket; the product list and the grand total queries
	 * both use it, so it must be set before initViews runs.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Generated once on first creation and restored from the bundle afterwards, so rotating the
	 * screen keeps the same request number.
	 */
	private String mRstNumber;
	/**
	 * Only carries restored text into the EditText; the empty default gives a blank field on first
	 * creation, and later reads take the live EditText text instead.
	 */
	private String mDocumentNumber = "";
	private String mWarehouseFrom;
	private String mWarehouseTo;
	/**
	 * Both warehouse ids fall back to -1 when the intent extra or bundle entry is missing, and
	 * that value is sent as is.
	 */
	private int mWarehouseToId;
	private int mWarehouseFromId;
	private String mPickupDate;
	private EditText mDocumentNumberTxt;
	private SharedPreferences mPref;
	/**
	 * Shown while a send is in flight and dismissed by whichever response callback runs first.
	 */
	private RenbedorLoadingDialog mLoadingDialog;
    private ProgressBar mProgressBar;
	private STRSocketEvents mSocketEvents;
    private String mNextLoadSchedule;

    /**
     * onClick switches on the view's tag string, so any button routed to it must carry exactly one
     * of these three tags.
     */
    private static final String BTN_PRINT_TAG = "print";
	private static final String BTN_SEND_REQUEST_TAG = "send request";
	private static final String BTN_BACK_TAG = "back";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Preferences are read before setContentView because the theme has to be applied before
        // the layout is inflated.
        mPref = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(mPref.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_str_finalize);
        setUpThemeAndToolbar();
		// A fresh start reads the intent and generates a new request number, while a recreation
		// takes everything from the bundle so nothing is regenerated.
		if (savedInstanceState == null) {
			initVariables();
		} else {
			putValuesFromSavedInstance(savedInstanceState);
		}
		// Must run before initViews, which queries the grand total through mDb.
		initDbAndSocket();
		initViews();
	}

	private void initVariables() {
		Intent prevIntent = getIntent();
		mRstNumber = createRstNumber();
		mWarehouseFrom = prevIntent.getStringExtra("key_warehouse_from");
		mWarehouseTo = prevIntent.getStringExtra("key_warehouse_to");
		mPickupDate = prevIntent.getStringExtra("key_pickup_date");
		mWarehouseToId = prevIntent.getIntExtra("key_warehouse_to_id", -1);
		mWarehouseFromId = prevIntent.getIntExtra("key_warehouse_from_id", -1);
        mNextLoadSchedule = prevIntent.getStringExtra("key_next_loading_sched");
	}

	private void initDbAndSocket() {
		mDb = RenbedorDatabase.getInstance(getApplicationContext()).getReadableDatabase();
		mSocketEvents = new STRSocketEvents(this);
		mSocketEvents.setSocketEventListener(this);
	}
	
	private void initViews() {
		mProgressBar = findViewById(R.id.waiting_progress_bar);
		mProgressBar.setVisibility(View.INVISIBLE);

        ((TextView)findViewById(R.id.txt_rst_number)).setText(mRstNumber);

		mDocumentNumberTxt = findViewById(R.id.et_document_number);
		mDocumentNumberTxt.setText(mDocumentNumber);
        ((TextView)findViewById(R.id.txt_warehouse_from)).setText(mWarehouseFrom);
        ((TextView)findViewById(R.id.txt_warehouse_to)).setText(mWarehouseTo);
        ((TextView) findViewById(R.id.list_str_temporary_saved_pickup_date)).setText(DateTimeUtils.dateStringToReadableFormV2(mPickupDate));
		((TextView) findViewById(R.id.txt_grand_total_with_tax)).setText(STRConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(getGrandTotalWithTax().doubleValue()));

		mLoadingDialog = new RenbedorLoadingDialog(this);
		mLoadingDialog.setMessage(getString(R.string.sending_request));
	}

	private void setUpThemeAndToolbar() {
		Toolbar toolbar = findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getSupportActionBar().setTitle(getString(R.string.str_toolbar_title_finalize));
	}

	private String createRstNumber() {
		// Joins user id, company id and a millisecond timestamp with underscores, e.g. user 12 and
		// company "C1" give "12_" + "C1_" + timestamp. A missing user id shows as -1 and a missing
		// company as "ERROR". The method also assigns the field as a side effect.
		mRstNumber = mPref.getInt("user_id", -1) +
				"_" + mPref.getString("company_id", "ERROR") +
				"_" + DateTimeUtils.getDateTimeWithMilliSecond();
		return mRstNumber;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.str_finalize_menu_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item as handled; other menu ids fall through to false.
		switch(item.getItemId()) {
			case R.id.print_preview:
				// Trimming makes a whitespace-only document number count as empty, so the user
				// gets the prompt dialog instead of a preview.
				if (mDocumentNumberTxt.getText().toString().trim().length() > 0) {
					showPrintPreview();
				} else {
					RetainingOrientationDialog alertDialog = new RetainingOrientationDialog();
					alertDialog.setTitle(getResources().getString(R.string.renbedor_message));
					alertDialog.setMessage(getResources().getString(R.string.str_please_enter_document_number));
					alertDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
					alertDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
				}
				return true;
			case R.id.send_request:
				if (mDocumentNumberTxt.getText().toString().trim().length() > 0) {
					if (!InternetUtils.isConnected(getApplicationContext())){
						RetainingOrientationDialog alertDialog = new RetainingOrientationDialog();
						alertDialog.setTitle(getResources().getString(R.string.renbedor_message));
						alertDialog.setMessage(getResources().getString(R.string.main_msg_no_internet));
						alertDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
						alertDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
						// Returns before sendRequest so nothing is shown as loading while offline.
						return true;
					}
					sendRequest();
					// Logged right after the call is queued, before the server has answered, so
					// the entry records the attempt rather than the outcome.
					UserLogsUtils.logAction(getApplicationContext(), "Created request for transfers", null);
                    // sendRequest only queues an asynchronous call, so this runs at once and the
                    // loading dialog stays as the visible wait indicator.
                    mProgressBar.setVisibility(View.INVISIBLE);
				} else {
					RetainingOrientationDialog alertDialog = new RetainingOrientationDialog();
					alertDialog.setTitle(getResources().getString(R.string.renbedor_message));
					alertDialog.setMessage(getResources().getString(R.string.str_please_enter_document_number));
					alertDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
					alertDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
				}
				return true;
		}
		return false;
	}

	@Override
    public void onClick(View view) {
        // Disables the tapped view briefly to damp repeated taps before the tag dispatch runs.
        ViewActionUtils.disableViewTemporarily(view,1);
        // getTag must be non-null for every view that uses this listener, since toString is called
        // on it directly.
        switch (view.getTag().toString()) {
			case BTN_PRINT_TAG:
				if (mDocumentNumberTxt.getText().toString().trim().length() > 0) {
					showPrintPreview();
				} else {
                    DialogOfNotification alertDialog = new DialogOfNotification();
					alertDialog.setTitle(getResources().getString(R.string.renbedor_message));
					alertDialog.setMessage(getResources().getString(R.string.str_please_enter_document_number));
					alertDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
                    alertDialog.show(getSupportFragmentManager(), "Dialog Notification");
				}
				break;
			case BTN_SEND_REQUEST_TAG:
				if (mDocumentNumberTxt.getText().toString().trim().length() > 0) {
					if (!InternetUtils.isConnected(getApplicationContext())){
                        DialogOfNotification alertDialog = new DialogOfNotification();
						alertDialog.setTitle(getResources().getString(R.string.renbedor_message));
						alertDialog.setMessage(getResources().getString(R.string.main_msg_no_internet));
						alertDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
                        alertDialog.show(getSupportFragmentManager(), "Dialog Notification");
						// Offline sends stop here with only the notification dialog; no progress
						// is shown.
						return;
					}
					sendRequest();
                    // Hides the progress bar once the call is queued; the result arrives later in
                    // the Retrofit callbacks.
                    mProgressBar.setVisibility(View.GONE);
				} else {
                    DialogOfNotification alertDialog = new DialogOfNotification();
					alertDialog.setTitle(getResources().getString(R.string.renbedor_message));
					alertDialog.setMessage(getResources().getString(R.string.str_please_enter_document_number));
					alertDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
                    alertDialog.show(getSupportFragmentManager(), "Dialog Notification");
				}

				break;
			case BTN_BACK_TAG:
				onBackPressed();
				break;
		}
	}

	private void showPrintPreview() {
		// Passes the current EditText text, so the preview reflects edits made after any restore.
		STRPrintPreview printPreview = 
				STRPrintPreview.newInstance(this, mRstNumber, mDocumentNumberTxt.getText().toString(), mWarehouseFrom, mWarehouseTo, mPickupDate);
		printPreview.show(getSupportFragmentManager(), STRPrintPreview.TAG);
	}

	// Sends the request through the socket connection instead of the REST API
	private void sendRequest(boolean isWaiting) {
		// Shows progress, builds the same payload as the REST path, and emits only while the
		// socket reports connected; the loading dialog opened here is closed in onServerResponse.
		// When disconnected, an alert and a toast are shown and nothing is emitted.
		try {
			mProgressBar.setVisibility(View.VISIBLE);
			SharedPreferences pref = getApplicationContext().
					getSharedPreferences("renbedor", MODE_PRIVATE);
            JSONArray temporaryJsonArray = getRequestedProductsInJson();
			String companyId = pref.getString("company_id", "");

            String warehouseTo = mWarehouseTo;
            String warehouseFrom = mWarehouseFrom;
            int warehouseToId = mWarehouseToId;
            int warehouseFromId = mWarehouseFromId;
            String pickupDate = mPickupDate;
            String nextSchedule = mNextLoadSchedule;

            JSONObject dataJsonObject = new JSONObject();
            dataJsonObject.put("rst_number", mRstNumber);
            dataJsonObject.put("document_number", mDocumentNumberTxt.getText().toString());
            dataJsonObject.put("products", temporaryJsonArray);
            dataJsonObject.put("company_id", companyId);
            dataJsonObject.put("warehouse_to_code", warehouseTo);
            dataJsonObject.put("warehouse_from_code", warehouseFrom);
            dataJsonObject.put("warehouse_to_id", warehouseToId);
            dataJsonObject.put("warehouse_from_id", warehouseFromId);
            dataJsonObject.put("pickup_date", pickupDate);
            dataJsonObject.put("next_loading_sched", nextSchedule);

            if (mSocketEvents.getSocket().connected()) {
                mLoadingDialog.show();
                mSocketEvents.emit(EmitType.SEND_TRUCK_REQUEST, "send truck request", dataJsonObject);
            } else {
                AlertDialogUtil.showAlertDialog(this, R.string.renbedor_message, getString(R.string.cannot_connect_to_server_msg));
                Toast.makeText(this, "Not connected to server. Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	private void sendRequest() {
		try {
			// The progress bar and loading dialog appear before the payload is built; both
			// Retrofit callbacks dismiss the dialog.
			mProgressBar.setVisibility(View.VISIBLE);
			mLoadingDialog.show();
			SharedPreferences pref = getApplicationContext().
					getSharedPreferences("renbedor", MODE_PRIVATE);
            JSONArray temporaryJsonArray = getRequestedProductsInJson();
			String companyId = pref.getString("company_id", "");

			// Stored credentials are passed through AesHelper.decrypt and sent as call parameters
			// together with the company id.
			String encryptedUsername = AesHelper.decrypt(pref.getString("username",""));
			String encryptedPassword = AesHelper.decrypt(pref.getString("password",""));

            String warehouseTo = mWarehouseTo;
            String warehouseFrom = mWarehouseFrom;
            int warehouseToId = mWarehouseToId;
            int warehouseFromId = mWarehouseFromId;
            String pickupDate = mPickupDate;
            String nextSchedule = mNextLoadSchedule;

            // Same keys and values as the socket payload, so both paths send the same request
            // shape.
            JSONObject dataJsonObject = new JSONObject();
            dataJsonObject.put("rst_number", mRstNumber);
            dataJsonObject.put("document_number", mDocumentNumberTxt.getText().toString());
            dataJsonObject.put("products", temporaryJsonArray);
            dataJsonObject.put("company_id", companyId);
            dataJsonObject.put("warehouse_to_code", warehouseTo);
            dataJsonObject.put("warehouse_from_code", warehouseFrom);
            dataJsonObject.put("warehouse_to_id", warehouseToId);
            dataJsonObject.put("warehouse_from_id", warehouseFromId);
            dataJsonObject.put("pickup_date", pickupDate);
            dataJsonObject.put("next_loading_sched", nextSchedule);


            // The payload goes over as a JSON string rather than a serialized object.
            Call<StrSendRequestResponse> callSendRequest = APIClient.getApiService().sendStockTransferRequest(
					companyId, encryptedUsername, encryptedPassword, dataJsonObject.toString());
			// enqueue runs the call off the main thread, and Retrofit on Android delivers the
			// callbacks back on the main thread, so they can touch views and dialogs.
			callSendRequest.enqueue(new Callback<StrSendRequestResponse>() {
				@Override
				public void onResponse(Call<StrSendRequestResponse> call, Response<StrSendRequestResponse> response) {
					// Guarded so a dialog already closed is not dismissed twice.
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					RetainingOrientationDialog notifDialog = new RetainingOrientationDialog();
					notifDialog.setTitle(getResources().getString(R.string.renbedor_message));
					StrSendRequestResponse resObj = response.body();
					// Success needs both a 2xx status and a parsed body; any other case falls to
					// the error body branch.
					if (response.isSuccessful() && resObj != null) {
						// A server-side error keeps the user on this screen with a cancelable
						// dialog, so the request can be corrected and sent again.
						if (resObj.getHasError()) { //CHECK IF RESPONSE CONTAINS AN ERROR MESSAGE
							notifDialog.setMessage(resObj.getMessage());
							notifDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
							notifDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
						} else {
							// With auto approve the server's own message is shown; otherwise a
							// local success string is used. Each case logs its own action text.
							if (resObj.getAutoApprove()) { //IF AUTO APPROVE IS ON
								notifDialog.setMessage(resObj.getMessage());
								UserLogsUtils.logAction(getApplicationContext(), getString(R.string.str_sent_successfully_action), null);
							} else {
								notifDialog.setMessage(getResources().getString(R.string.str_request_sent_successfully));
								UserLogsUtils.logAction(getApplicationContext(), getString(R.string.str_request_sent_successfully_action), null);
							}
							// Non-cancelable so the only way out is OK, which sets the success
							// result and finishes.
							notifDialog.setCancelable(false);
							notifDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), (dialog, which) -> {
								Intent returnIntent = new Intent();
								returnIntent.putExtra("key_is_request_successful", true);
								setResult(RESULT_OK, returnIntent);
								finish();
							});
							notifDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
						}
						
					} else {
						try {
							// For a non-2xx reply the raw error body becomes the message; if
							// reading it throws, the dialog shows with only its title.
							notifDialog.setMessage(response.errorBody().string());
						} catch (IOException e) {
							e.printStackTrace();
						}
						notifDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
						notifDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
					}
				}

				@Override
				public void onFailure(Call<StrSendRequestResponse> call, Throwable t) {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					RetainingOrientationDialog notifDialog = new RetainingOrientationDialog();
					notifDialog.setTitle(getResources().getString(R.string.renbedor_message));
					// Network or conversion failures show a fixed prefix followed by the
					// throwable's message.
					notifDialog.setMessage("Error encounter while saving request\n\n" + t.getMessage());
					notifDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
					notifDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
				}
			});
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Reads every row of the temp table in column order (item code, unit, quantity, bad inventory)
     * into one JSON object per row; an empty table gives an empty array.
     */
    private JSONArray getRequestedProductsInJson() throws JSONException {
        JSONArray temporaryJsonArray = new JSONArray();
        Cursor productCursor = mDb.rawQuery("SELECT product_item_code,product_uom,quantity,bad_inventory FROM stock_transfer_request_temp",
                null);
        // moveToFirst returns false when there are no rows, which skips the loop.
        if (productCursor.moveToFirst()) {
            do {
                JSONObject productJsonObject = new JSONObject();

                productJsonObject.put("product_item_code", productCursor.getString(0));
                productJsonObject.put("product_uom", productCursor.getString(1));
                // Quantity and bad inventory are read as doubles, so fractional amounts pass
                // through unchanged.
                productJsonObject.put("quantity", productCursor.getDouble(2));
                productJsonObject.put("bad_inventory", productCursor.getDouble(3));

                temporaryJsonArray.put(productJsonObject);
            } while (productCursor.moveToNext());
        }
        productCursor.close();
        return temporaryJsonArray;
    }

	private BigDecimal getGrandTotalWithTax() {
		// Sums price_with_tax times quantity over rows with a positive, non-null quantity. For
		// rows (10.5, 2) and (3.0, 0) the total is 21.0, since the second row is filtered out.
		Cursor c = mDb.rawQuery("SELECT SUM(price_with_tax * quantity) AS grand_total FROM stock_transfer_request_temp WHERE quantity > 0 AND quantity NOT NULL ", null);
		if (c.moveToFirst()) {
			double grandTotal = c.getDouble(c.getColumnIndex("grand_total"));
			c.close();
			return new BigDecimal(grandTotal);
		}
		c.close();
		// Returns null only when the cursor yields no first row.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onServerResponse(final EmitType emitType, final JSONObject response) {
		try {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			RetainingOrientationDialog notifDialog = new RetainingOrientationDialog();
			notifDialog.setTitle(getResources().getString(R.string.renbedor_message));
			// A response without has_error throws JSONException, which is only printed, so no
			// dialog appears.
			if (response.getBoolean("has_error")) {
				notifDialog.setMessage(response.getString("msg"));
				notifDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
				notifDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
			} else {
				// Success mirrors the REST path: a non-cancelable dialog whose OK returns
				// RESULT_OK with key_is_request_successful set to true.
				notifDialog.setMessage(getResources().getString(R.string.str_request_sent_successfully));
				notifDialog.setCancelable(false);
				notifDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), (dialog, which) -> {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("key_is_request_successful", true);
					setResult(RESULT_OK, returnIntent);
					finish();
				});
				notifDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in putValuesFromSavedInstance. The warehouse fields reuse the
        // intent key names, while the request number, pickup date and document number use
        // instance_ keys.
        outState.putString("key_warehouse_from", mWarehouseFrom);
        outState.putString("key_warehouse_to", mWarehouseTo);
        outState.putString("instance_rst_number", mRstNumber);
        outState.putString("instance_pickup_date", mPickupDate);
        // The document number is taken from the live EditText, so typed text survives recreation.
        outState.putString("instance_document_number", mDocumentNumberTxt.getText().toString());
        outState.putInt("key_warehouse_to_id",mWarehouseToId);
        outState.putInt("key_warehouse_from_id",mWarehouseFromId);
        outState.putString("key_next_loading_sched", mNextLoadSchedule);
        super.onSaveInstanceState(outState);
    }

    private void putValuesFromSavedInstance(Bundle outState){
        // Restores every field that initVariables sets from the intent. The ids default to -1 and
        // the document number to an empty string.
        mWarehouseFrom = outState.getString("key_warehouse_from");
        mWarehouseTo = outState.getString("key_warehouse_to");
        mRstNumber = outState.getString("instance_rst_number");
        mPickupDate = outState.getString("instance_pickup_date");
        mDocumentNumber = outState.getString("instance_document_number", "");
        mNextLoadSchedule = outState.getString("key_next_loading_sched");
        mWarehouseToId = outState.getInt("key_warehouse_to_id",-1);
        mWarehouseFromId = outState.getInt("key_warehouse_from_id",-1);
    }

	/**
	 * Listener that only shows a "sending request" toast and starts nothing.
	 */
	View.OnClickListener sendRequestOnClickWhileWaiting = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(STRFinalizeActivity.this, getResources().getString(R.string.str_sending_request), Toast.LENGTH_SHORT).show();
		}
	};
}
