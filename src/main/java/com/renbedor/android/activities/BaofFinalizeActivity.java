/*
 * Collects the header details of an order (customer, contact, PO number, dates, notes, location,
 * address, count sheet, warehouse), plus photos, attachments and a signature, then previews,
 * prints or emails the order or hands it back to the calling screen. Values arrive as intent
 * extras, or from the saved bundle after recreation, and are written into the views.
 * updateVariables copies the views back into fields on each focus change, and setActivityResult
 * packs those fields into the result intent after writing photos, signature and attachments to
 * storage. Which fields are shown and required comes from the finalizing settings loaded in
 * initViews, so that method must run before initRequiredViews and requiredFieldsChecker. Photos
 * live in a fixed bitmap array addressed by the slot numbers held in imageCount. A breakdown list
 * spreads transaction-level discounts over the order lines.
 */
package com.renbedor.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.baof.BaofSourceWarehouse;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.BookingDbModelOfItemTemp;
import com.renbedor.android.baof.BookingDialogOfDatePicker;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV2;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV3;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV4;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV5;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV6;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV7;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.baof.Discounts;
import com.renbedor.android.baof.MixedDiscountSingleton;
import com.renbedor.android.baof.ShowTakePictureDialog;
import com.renbedor.android.baof.model.OrderBreakdownItem;
import com.renbedor.android.baof_new_layout.repository.BaofFinalizeRepository;
import com.renbedor.android.branches.BranchesEmailAddressRepo;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.limit_receipt.LimitReceiptRepo;
import com.renbedor.android.main.Constants;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.BitmapCompresser;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.FinalizingSettingsUtil;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.SelectCopyDialog;
import com.renbedor.android.util.SimplePopupMessage;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity;
import com.renbedor.android.widgets.AudienceSelectorDialog;
import com.renbedor.android.widgets.RenbedorEditText;
import com.renbedor.android.widgets.MultipleAttachmentsWidget;
import com.renbedor.android.widgets.SignatureWidget;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BaofFinalizeActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AudienceSelectorDialog.OnItemSelected,
        BookingDialogOfDatePicker.OnDateSetListener, TakePicUtils.TakePicActionListener, ShowTakePictureDialog.Callback, SelectCopyDialog.SelectedCopy {

    /**
     * Request code for the audience picker. onClick starts that picker with the literal 1, and
     * onActivityResult tests for 1, so both sides match this value.
     */
    public static final int REQUEST_CODE = 1;

    private RenbedorEditText customerNameTxt, contactDetailTxt, poNumberTxt, notesTxt,
            requestDeliveryDateTxt, countSheetNumberTxt, shipLocationTxt, poCancelDateTxt;

    /**
     * Slot numbers into the bitmap array for the photos still attached. Its size is the live photo
     * count that is checked against the cap of 20, the required-photo rule and the image_count
     * extra.
     */
    private ArrayList<Integer> imageCount;
    private LinearLayout mLinearlayout;
    private ImageView mImage;
    private RenbedorEditText sourceWarehouse;
    /**
     * True when the screen edits an existing order. It blocks PO automation in onCreate and stops
     * the count sheet being prefilled from preferences.
     */
    private boolean mIsEdit = false;
    private Visit mVisit;
    private String mCustomerName, mContactDetail, mPoNumber, mNotes, mShipLocation, mRequestDeliveryDate, mPOCancelDate,
            mCountSheetNumber, mSourceWarehouse, mSourceWarehouseCode = "";
    private String mAutoSystemId;
    private int mOrderProtection;
    /**
     * Set from the saved bundle after recreation so the first focus change does not pop the
     * delivery date picker again; onFocusChange clears it after one use.
     */
    private boolean mIsRotated = false;
    private ProductDeal mAppliedProductReward;
    private List<AppliedProductDiscount> mAppliedProductDiscount;
    private List<MixedDiscount> mAppliedMixedDiscount;
    private String printerTemplate;
    private Discounts mDiscounts;
    private View mBtnPicture;
    private CheckBox mPrintForDelivery;
    private View mPrintForDeliverView;
    private StorageUtils storageUtils;
    /**
     * Holds every bitmap ever loaded, indexed by imageCounter at load time. Deleted photos are
     * recycled in place and their slots are not reused.
     */
    private Bitmap[] bitmap = new Bitmap[100];
    /**
     * Next free slot in the bitmap array. It only ever increases.
     */
    private int imageCounter;
    private MultipleAttachmentsWidget mMultipleFile;
    private BigDecimal mTotalDealRewardsAmount = BigDecimal.ZERO;
    private List<AppliedDeal> mAppliedDeals;
    private List<AppliedDealsMixed> mAppliedDealsMixed;
    private BigDecimal mTotalNewAccountDiscount = BigDecimal.ZERO;
    private BigDecimal totalMixedPurchaseMultipleDiscount;

    private ImageView mImgPicCheck;
    private boolean mIsPrintForDelivery = false;
    private LimitReceiptRepo limitReceiptRepo;
    private BookingDbModelOfItemTemp dbModelOfItemTemp;
    /**
     * Number of photos already stored for the order being edited. initImage reloads that many
     * files and saveImage deletes that many before writing new ones.
     */
    private int imageCountEdit;
    private String imageFileNameToEdit = "";
    /**
     * Mode passed by the caller: 1 loads and rewrites the stored signature and photos of
     * editSystemId, 0 saves new photos on OK, and 2 saves photos whenever any are attached. The
     * full rule is in setActivityResult.
     */
    private int mode;
    private String editSystemId = "";
    private boolean mDoOrderHaveTradeInventory;
    private SignatureWidget signatureWidget;
    /**
     * Reported back as has_signature_image. It becomes true when a stored signature is found in
     * initImage or a signature is written in setActivityResult.
     */
    private boolean hasSignatureImage = false;
    private LinearLayout orderBreakdownList;
    private View orderBreakdownSection;
    private boolean mDoOrderHaveActualOrder;
    private BranchesEmailAddressRepo emailAddressRepo;
    private String emailAdd;
    /**
     * Preview type ("Print" or "Email") kept aside while the copy chooser for Template 6 is open,
     * so selectedCopy can build the preview afterwards.
     */
    private String previewTypeTemp6;
    /**
     * Per-field visibility, required flag and display name, read once in initViews. It drives
     * initRequiredViews, requiredFieldsChecker and the breakdown section.
     */
    FinalizingSettingsUtil.Baof mFieldsSettings;

    /**
     * Credit status from the caller. 0 triggers the warning dialog in checkCreditLimit, and the
     * value is passed back unchanged in the result.
     */
    private int mCreditStatus = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences mPref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // A theme stored under a non-String type makes getString throw ClassCastException, so that
        // case falls back to the default theme. setTheme has to run before super.onCreate and
        // setContentView to affect the inflated views.
        try {
            setTheme(AppThemeUtils.getThemeResId(mPref.getString("app_theme", "default")));
        } catch (ClassCastException ex) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baof_finalize);

        setUpThemeAndToolbar();

        // Fresh starts read the intent; a recreated activity reads only the keys written in
        // onSaveInstanceState. Either way the fields must be filled before initViews writes them
        // into the views.
        if(savedInstanceState == null){
            initVariables(getIntent());
        }else{
            putValuesFromSaveInstanceState(savedInstanceState);
        }

        emailAddressRepo = new BranchesEmailAddressRepo(this);
        initViews();
        // Must follow initViews, which loads mFieldsSettings and looks up the views this method
        // shows or hides.
        initRequiredViews();
        initBranchData();
        // Runs after initViews because it adds thumbnails to mLinearlayout and fills
        // signatureWidget. Running it earlier would hit null views.
        initImage();
        // dbModelOfItemTemp is still null while initViews runs, so the order breakdown is first
        // drawn by refreshOrderBreakdown in onResume.
        initDbModelOfItemTemp();
        checkCreditLimit();
        mMultipleFile.build(BaofFinalizeActivity.this);

        // Runs after initViews so an automated PO number overrides the one copied from the intent.
        // When editing, the existing PO number is kept.
        if(!mIsEdit){
            purchaseOrderNumberAutomation(mPref);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initDbModelOfItemTemp(){
        dbModelOfItemTemp = new BookingDbModelOfItemTemp(this);
    }

    private void initImage() {
        storageUtils = new StorageUtils();
        // For an order being edited, photos are read back from files named imageFileNameToEdit_1
        // to _imageCountEdit in the .baof_images folder. Each goes through loadImage, so it counts
        // toward the 20-photo cap and is rewritten on save.
        if (imageCountEdit > 0){
            for (int i = 0; i < imageCountEdit; i++){
                String imageFileName = imageFileNameToEdit + "_" + (i+1);
                BitmapCompresser bitmapCompresser = new BitmapCompresser();
                File file = storageUtils.renbedorDir(BaofFinalizeActivity.this,
                        "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".baof_images", imageFileName + ".jpg");
                Bitmap bm = bitmapCompresser.getBitmapPath(file.getPath());
                loadImage(bm);
            }
        }

        // In mode 1 the stored signature named editSystemId_sign is loaded only when the
        // repository reports a non-empty file name for it. hasSignatureImage is set so the result
        // still reports a signature when none is redrawn.
        if(mode == 1) {
            String imageFileName = editSystemId + "_sign";
            BaofFinalizeRepository repo = new BaofFinalizeRepository(this);
            String imageFile = repo.getSignatureImageFileName(imageFileName);
            if(!imageFile.isEmpty()) {
                hasSignatureImage = true;
                BitmapCompresser bitmapCompresser = new BitmapCompresser();
                File file = storageUtils.renbedorDir(BaofFinalizeActivity.this,
                        "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".baof_images",
                        imageFileName + ".jpg");
                Bitmap bm = bitmapCompresser.getBitmapPath(file.getPath());
                signatureWidget.setSignatureBitmap(bm);
            }
        }
    }

    /**
     * Reads every value the screen needs from the launching intent. The mixed discounts come from
     * the shared singleton rather than the intent, and the mixed-purchase-multiple total arrives
     * as a decimal string that is parsed into a BigDecimal.
     */
    private void initVariables(Intent intent) {
        mCustomerName = intent.getStringExtra("instance_customer_name");
        mContactDetail = intent.getStringExtra("instance_contact_detail");
        mRequestDeliveryDate = intent.getStringExtra("instance_request_delivery_date");
        mPoNumber = intent.getStringExtra("instance_po_number");
        mNotes = intent.getStringExtra("instance_notes");
        mShipLocation = intent.getStringExtra("instance_ship_location");
        mIsEdit = intent.getBooleanExtra("instance_is_edit", false);
        mOrderProtection = intent.getIntExtra("instance_order_protection", 0);
        mVisit = intent.getParcelableExtra("instance_visit_object_main");
        mDiscounts = intent.getParcelableExtra("discounts");
        mPOCancelDate = intent.getStringExtra("po_cancel_date");
        mAutoSystemId = intent.getStringExtra("auto_invoice_number");
        mCountSheetNumber = intent.getStringExtra("count_sheet_number");
        mSourceWarehouse = intent.getStringExtra("instance_source_warehouse");
        mAppliedProductReward = intent.getParcelableExtra("product_reward");
        mAppliedProductDiscount = intent.getParcelableArrayListExtra("product_discount");
        totalMixedPurchaseMultipleDiscount = new BigDecimal(getIntent().getStringExtra("applied_mixed_purchase_multiple_discount"));
        // Takes the applied mixed discounts from the shared singleton and then clears its
        // discounts field through setDiscounts(null).
        mAppliedMixedDiscount = MixedDiscountSingleton.Companion.getInstance().getAppliedMixedDiscount();
        MixedDiscountSingleton.Companion.getInstance().setDiscounts(null);
        mTotalDealRewardsAmount = (BigDecimal) intent.getSerializableExtra("total_amount_of_deals_reward");
        mTotalNewAccountDiscount = (BigDecimal) intent.getSerializableExtra("new_account_discount");
        mAppliedDeals = intent.getParcelableArrayListExtra("instance_applied_deals");
        mAppliedDealsMixed = intent.getParcelableArrayListExtra("instance_applied_deals_mixed");
        mIsPrintForDelivery = intent.getBooleanExtra("print_for_delivery", false);
        // image_count, image_file_name and edit_system_id describe photos already stored for the
        // order. initImage and the edit branch of setActivityResult use them.
        imageCountEdit = intent.getIntExtra("image_count", 0);
        imageFileNameToEdit = intent.getStringExtra("image_file_name");
        editSystemId = intent.getStringExtra("edit_system_id");
        mode = intent.getIntExtra("mode", 0);
        mCreditStatus = intent.getIntExtra("credit_limit_status", 1);
    }

    /**
     * The toolbar back arrow calls onBackPressed, so it returns RESULT_CANCELED with the current
     * field values through setActivityResult, the same as the system back key.
     */
    private void setUpThemeAndToolbar() {
        Toolbar mToolBar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolBar);

        mToolBar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.baof));
            actionBar.setSubtitle(getString(R.string.finalize_order));
        }
    }

    private void initViews() {

        mFieldsSettings = FinalizingSettingsUtil.getBaofSettings(this);
        SharedPreferences mPref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // These two flags decide whether the PO number field is shown and required, and whether
        // Save accepts the order.
        BookingDbModelOfItemTemp mModel = new BookingDbModelOfItemTemp(this);
        mDoOrderHaveTradeInventory = mModel.doOrderHaveTradeInventory();
        mDoOrderHaveActualOrder = mModel.doOrderHaveActualOrder();

        customerNameTxt = findViewById(R.id.txt_customer_name);
        customerNameTxt.setText(mCustomerName);
        customerNameTxt.setTag("Customer Name");
        customerNameTxt.setOnFocusChangeListener(this);

        contactDetailTxt = findViewById(R.id.txt_contact_detail);
        contactDetailTxt.setText(mContactDetail);
        contactDetailTxt.setTag("Customer Name");
        contactDetailTxt.setOnFocusChangeListener(this);

        // For engagement visits, the audience name and number from the visit replace the values
        // from the intent. In "%1s %2s" the digits are minimum widths, not argument positions, so
        // the names are simply joined by a space.
        if(mVisit.isEngagement()){
            customerNameTxt.setText(String.format("%1s %2s", mVisit.getAudienceFirstName(), mVisit.getAudienceLastName()));
            contactDetailTxt.setText(mVisit.getAudienceContactNumber());
        }

        ImageView titleCustomerName = findViewById(R.id.menu_customer_name);
        titleCustomerName.setTag("Audiences");
        titleCustomerName.setOnClickListener(this);

        ImageView titleContactDetail = findViewById(R.id.menu_contact_detail);
        titleContactDetail.setTag("Audiences");
        titleContactDetail.setOnClickListener(this);

        poNumberTxt = findViewById(R.id.txt_po_number);
        poNumberTxt.setText(mPoNumber);
        poNumberTxt.setTag("PO Number");
        poNumberTxt.setOnFocusChangeListener(this);

        // A PO number already assigned to an edited order is made read-only; an empty one stays
        // editable.
        if (mIsEdit && mPoNumber.length() > 0) {
            poNumberTxt.setEnabled(false);
        }

        // initRequiredViews runs later and sets this container again from the settings combined
        // with mDoOrderHaveActualOrder.
        if(mDoOrderHaveActualOrder)
            findViewById(R.id.txt_layout_po_number).setVisibility(View.VISIBLE);

        notesTxt = findViewById(R.id.txt_notes);
        notesTxt.setText(mNotes);
        notesTxt.setTag("Notes");
        notesTxt.setOnFocusChangeListener(this);

        requestDeliveryDateTxt = findViewById(R.id.txt_request_delivery_date);
        // The field still accepts taps and focus, but a tap or gaining focus opens the date picker
        // through onClick or onFocusChange.
        requestDeliveryDateTxt.setRawInputType(InputType.TYPE_CLASS_TEXT);
        requestDeliveryDateTxt.setTag("Request Delivery");
        requestDeliveryDateTxt.setTextIsSelectable(true);
        requestDeliveryDateTxt.setOnFocusChangeListener(this);
        requestDeliveryDateTxt.setOnClickListener(this);
        requestDeliveryDateTxt.setText(mRequestDeliveryDate.equals("") ? "" : mRequestDeliveryDate);

        if(mDoOrderHaveActualOrder)
            findViewById(R.id.txt_layout_request_deliver_date).setVisibility(View.VISIBLE);

        if (requestDeliveryDateTxt.isFocused()) {
            requestDeliveryDateTxt.clearFocus();
        }

        shipLocationTxt = findViewById(R.id.txt_ship_location);
        shipLocationTxt.setText(mShipLocation);
        shipLocationTxt.setTag("Location");
        shipLocationTxt.setOnFocusChangeListener(this);

        addressTxt = findViewById(R.id.input_address);

        poCancelDateTxt = findViewById(R.id.txt_po_cancel_date);
        poCancelDateTxt.setTag("po_cancel_date");
        poCancelDateTxt.setOnClickListener(this);
        // Empty, null and the literal text "null" all show as an empty PO cancel date.
        poCancelDateTxt.setText(mPOCancelDate == null || mPOCancelDate.equals("") || mPOCancelDate.equals("null") ? "" : mPOCancelDate);

        countSheetNumberTxt = findViewById(R.id.txt_count_sheet_number);
        countSheetNumberTxt.setText(mCountSheetNumber);
        countSheetNumberTxt.setTag("Count Sheet Number");
        countSheetNumberTxt.setOnFocusChangeListener(this);

        mBtnPicture = findViewById(R.id.btn_picture);
        mBtnPicture.setTag("take_picture");
        mBtnPicture.setOnClickListener(this);

        mLinearlayout = findViewById(R.id.imageViewLinearLayout);

        mPrintForDeliverView = findViewById(R.id.print_for_delivery);

        mPrintForDelivery = findViewById(R.id.check_print_for_delivery);
        mPrintForDelivery.setChecked(mIsPrintForDelivery);

        // The camera helper is initialised before the receiver is registered. The receiver handles
        // the pic_taken and pic_cancelled broadcasts sent from onActivityResult.
        TakePicUtils.initializeTakePic(this);
        registerTakePicBroadcaster();

        mImgPicCheck = findViewById(R.id.img_take_pic_check);
        mImgPicCheck.setVisibility(View.GONE);

        sourceWarehouse = findViewById(R.id.txt_warehouse);
        sourceWarehouse.setTag("Warehouse");
        sourceWarehouse.setOnClickListener(this);

        View warehouseMenu = findViewById(R.id.menu_warehouse);
        warehouseMenu.setTag("Warehouse");
        warehouseMenu.setOnClickListener(this);

        mMultipleFile = findViewById(R.id.multiple_file_container);
        signatureWidget = findViewById(R.id.signature_widget);

        String dateNow = DateTimeUtils.getDate();
        // updateVariables stores "date today" and "count sheet number" together on each focus
        // change. For a new order on the same day, the count sheet number typed earlier is reused
        // here.
        String currentCountSheet = mPref.getString("date today", "");

        if (!mIsEdit && currentCountSheet.equals(dateNow)) {
            String cSheetNumberText = mPref.getString("count sheet number", "");
            countSheetNumberTxt.setText(cSheetNumberText);
        }

        // Once a count sheet number exists for today, the field is made non-focusable and a tap
        // opens countSheetDialog. The number can change only after that confirmation, which makes
        // the field focusable again.
        if (mPref.getString("count sheet number", null) != null && mPref.getString("date today", null).equals(DateTimeUtils.getDate())){

            countSheetNumberTxt.setFocusableInTouchMode(false);
            countSheetNumberTxt.setFocusable(false);
            countSheetNumberTxt.clearFocus();
            countSheetNumberTxt.setLongClickable(false);
            countSheetNumberTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countSheetDialog();
                }
            });
            countSheetNumberTxt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Pressing Enter locks the field again and hides the keyboard. The listener
                    // returns false, so the key event still reaches the field.
                    if(i == KeyEvent.KEYCODE_ENTER){
                        countSheetNumberTxt.setFocusableInTouchMode(false);
                        countSheetNumberTxt.setFocusable(false);
                        countSheetNumberTxt.clearFocus();
                        countSheetNumberTxt.setLongClickable(false);
                        hideKeyboard(view);
                    }
                    return false;
                }
            });
        }

        LinearLayout linearLayout = findViewById(R.id.linear_layout);
        // Weight sum of 3 matches the three buttons (Print, Email, Save) laid out in this row.
        linearLayout.setWeightSum(3);

        Button print = findViewById(R.id.btn_print);
        print.setTag("Print");
        print.setOnClickListener(this);

        Button email = findViewById(R.id.btn_email);
        email.setVisibility(View.VISIBLE);
        email.setTag("Email");
        email.setOnClickListener(this);

        Button save = findViewById(R.id.btn_save_transaction);
        save.setTag("Save Transaction");
        save.setOnClickListener(this);

        LinearLayout focusableLayout = findViewById(R.id.focusable_linear_layout);
        // Gives focus to a plain layout at start so that no text field, above all the delivery
        // date field, gets focus and opens its picker on launch.
        focusableLayout.requestFocus();

        imageCount = new ArrayList<>();

        limitReceiptRepo = new LimitReceiptRepo(getApplicationContext());

        initOrderBreakdown();
    }

    /**
     * Only draws the breakdown when both views exist in the layout. On the first call from
     * initViews, refreshOrderBreakdown returns early because dbModelOfItemTemp is not set yet.
     */
    private void initOrderBreakdown() {
        orderBreakdownSection = findViewById(R.id.order_breakdown_section);
        orderBreakdownList = findViewById(R.id.order_breakdown_list);
        if (orderBreakdownList != null && orderBreakdownSection != null) {
            refreshOrderBreakdown();
        }
    }

    /**
     * Rebuilds the breakdown rows from the temporary item table. It runs from initOrderBreakdown
     * and on each onResume, clearing old rows before adding new ones. It stops early when the
     * setting hides the section, leaving that visibility to initRequiredViews, and hides the
     * section when there are no items.
     */
    private void refreshOrderBreakdown() {
        if (!mFieldsSettings.orderBreakdown.isVisible) {
            return;
        }

        if (orderBreakdownSection == null || orderBreakdownList == null || dbModelOfItemTemp == null) {
            return;
        }

        List<OrderBreakdownItem> items = dbModelOfItemTemp.getOrderBreakdownItems(mAppliedProductDiscount);
        if (items == null || items.isEmpty()) {
            orderBreakdownSection.setVisibility(View.GONE);
            return;
        }

        // Subtotals and items share the same order and size, which
        // applyProportionalTransactionDiscount checks before it reduces each item's totalWithTax.
        List<Double> lineSubtotals = getOrderBreakdownLineSubtotals(items);
        double totalTransactionDiscount = getTotalNonProductDiscountValue();
        applyProportionalTransactionDiscount(items, lineSubtotals, totalTransactionDiscount);

        orderBreakdownSection.setVisibility(View.VISIBLE);
        orderBreakdownList.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (OrderBreakdownItem item : items) {
            View row = inflater.inflate(R.layout.item_baof_order_breakdown, orderBreakdownList, false);
            TextView productName = row.findViewById(R.id.product_name);
            TextView quantity = row.findViewById(R.id.quantity);
            TextView totalPrice = row.findViewById(R.id.total_price);

            productName.setText(item.productName);
            quantity.setText(String.format("%s %s",
                    BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(item.quantity),
                    item.uom));
            // Amounts are shown with a fixed two decimals and a PHP prefix. Quantities use the
            // formatter that is not fixed.
            totalPrice.setText(String.format("PHP %s",
                    BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(item.totalWithTax)));
            orderBreakdownList.addView(row);
        }
    }

    /**
     * Builds the base used to share out the transaction discount. For each line, the matching
     * product discounts are added back onto totalWithTax, giving the amount before product
     * discounts; negative results become 0. For example, a line at 90 with a product discount of
     * 10 gives 100. An empty or null list returns an empty list.
     */
    private List<Double> getOrderBreakdownLineSubtotals(List<OrderBreakdownItem> items) {
        List<Double> lineSubtotals = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return lineSubtotals;
        }

        RenbedorDatabase database = RenbedorDatabase.getInstance(this);
        SQLiteDatabase db = database.getReadableDatabase();

        for (OrderBreakdownItem item : items) {
            double productDiscount = getProductDiscountForItem(db, item.itemCode, item.uom);
            double lineSubtotal = item.totalWithTax + productDiscount;
            if (lineSubtotal < 0) {
                lineSubtotal = 0;
            }
            lineSubtotals.add(lineSubtotal);
        }

        return lineSubtotals;
    }

    /**
     * Sums the positive subTotalDiscount of every applied product discount that
     * isSameProductAndUom matches with this item code and unit of measure. Null entries, entries
     * without a discount and zero or negative amounts are skipped. No applied discounts gives 0.0.
     */
    private double getProductDiscountForItem(SQLiteDatabase db, String itemCode, String uom) {
        double totalDiscount = 0.0;
        if (mAppliedProductDiscount == null || mAppliedProductDiscount.isEmpty()) {
            return totalDiscount;
        }

        for (AppliedProductDiscount discount : mAppliedProductDiscount) {
            if (discount == null || discount.mDiscount == null) {
                continue;
            }
            if (discount.isSameProductAndUom(db, itemCode, uom)
                    && discount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                totalDiscount += discount.mDiscount.subTotalDiscount.doubleValue();
            }
        }
        return totalDiscount;
    }

    /**
     * Totals every discount that is not tied to a product: the nine totals held in mDiscounts, the
     * new account discount, the mixed-purchase-multiple discount and each applied mixed discount.
     * Any of these that is null contributes nothing, so with none applied the result is 0.0.
     */
    private double getTotalNonProductDiscountValue() {
        double total = 0.0;

        if (mDiscounts != null) {
            total += mDiscounts.mTotalBrandDiscountValue;
            total += mDiscounts.mTotalProductFamilyDiscountValue;
            total += mDiscounts.mTotalPrincipalDiscountValue;
            total += mDiscounts.mTotalAccountDiscountValue;
            total += mDiscounts.mTotalBranchDiscountValue;
            total += mDiscounts.mTotalAccountClassificationDiscountValue;
            total += mDiscounts.mTotalSalesmanDiscountValue;
            total += mDiscounts.mTotalFirstTimePurchaseDiscountValue;
            total += mDiscounts.mTotalProductFamilyAccountDiscount;
        }

        if (mTotalNewAccountDiscount != null) {
            total += mTotalNewAccountDiscount.doubleValue();
        }
        if (totalMixedPurchaseMultipleDiscount != null) {
            total += totalMixedPurchaseMultipleDiscount.doubleValue();
        }
        if (mAppliedMixedDiscount != null) {
            for (MixedDiscount mixedDiscount : mAppliedMixedDiscount) {
                if (mixedDiscount != null && mixedDiscount.discountValue != null) {
                    total += mixedDiscount.discountValue.doubleValue();
                }
            }
        }

        return total;
    }

    // Spreads the transaction discount over the lines by their share of the subtotal;
    // the last line takes the remainder so rounding doesn't lose cents.
    private void applyProportionalTransactionDiscount(List<OrderBreakdownItem> items,
                                                      List<Double> lineSubtotals,
                                                      double totalTransactionDiscount) {
        // Mismatched sizes would break the index pairing between items and subtotals, so the items
        // are then left unchanged.
        if (items == null || items.isEmpty() || lineSubtotals == null || lineSubtotals.size() != items.size()) {
            return;
        }

        if (totalTransactionDiscount <= 0) {
            return;
        }

        double totalSubtotal = 0.0;
        for (Double subtotal : lineSubtotals) {
            totalSubtotal += subtotal;
        }
        // With no positive subtotal there is no share to divide by, so nothing is applied and a
        // division by zero is avoided.
        if (totalSubtotal <= 0) {
            return;
        }

        // The discount is capped at the subtotal total. For example, a discount of 150 over
        // subtotals of 60 and 40 is treated as 100.
        if (totalTransactionDiscount > totalSubtotal) {
            totalTransactionDiscount = totalSubtotal;
        }

        double remainingDiscount = totalTransactionDiscount;
        int lastIndex = items.size() - 1;

        // Example with subtotals 60 and 40 (totals 50 and 40) and a discount of 10: the first line
        // gets round(0.6 × 10) = 6.00, leaving 4.00. The last line takes those 4.00, so the totals
        // become 44 and 36.
        for (int i = 0; i < items.size(); i++) {
            OrderBreakdownItem item = items.get(i);
            double subtotal = lineSubtotals.get(i);
            double allocatedDiscount;

            // The last line gets whatever remains, not its own rounded share. With three equal
            // lines and a discount of 10, the lines get 3.33, 3.33 and 3.34, so the parts add up
            // to exactly 10.
            if (i == lastIndex) {
                allocatedDiscount = remainingDiscount;
            } else {
                double proportion = subtotal / totalSubtotal;
                allocatedDiscount = roundCurrency(proportion * totalTransactionDiscount);
                // A rounded share can be larger than what is left, so it is capped at the
                // remainder. This keeps remainingDiscount from going negative before the last
                // line.
                if (allocatedDiscount > remainingDiscount) {
                    allocatedDiscount = remainingDiscount;
                }
                remainingDiscount -= allocatedDiscount;
            }

            // The discount comes off the tax-inclusive line total, which does not include the
            // product discount, so a line can drop below 0 and is then shown as 0.
            double updatedLineTotal = item.totalWithTax - allocatedDiscount;
            if (updatedLineTotal < 0) {
                updatedLineTotal = 0;
            }
            item.totalWithTax = updatedLineTotal;
        }
    }

    /**
     * Rounds to two decimals through Math.round on the value times 100. For example, 6.666 becomes
     * 666.6, which rounds to 667 and gives 6.67; a half cent rounds up.
     */
    private static double roundCurrency(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * Called from initViews and again on every onResume. The receiver object is created only once,
     * and on Android 13 and above registerReceiver needs an export flag, hence the version branch.
     */
    private void registerTakePicBroadcaster() {
        if (mTakePicBroadcastReceiver == null) {
            mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        }

        IntentFilter intentFilter = new IntentFilter("pic_taken");
        IntentFilter picCancelledFilter = new IntentFilter("pic_cancelled");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mTakePicBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            registerReceiver(mTakePicBroadcastReceiver, picCancelledFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mTakePicBroadcastReceiver, intentFilter);
            registerReceiver(mTakePicBroadcastReceiver, picCancelledFilter);
        }
    }

    /**
     * Applies the visibility settings to each field container, overriding what initViews set. The
     * PO number is shown only when it is enabled and the order has an actual order line. The
     * labels for location and notes copy the visibility of their fields.
     */
    private void initRequiredViews() {
        findViewById(R.id.container_customer_name).setVisibility(mFieldsSettings.customerName.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.container_contact_detail).setVisibility(mFieldsSettings.contactDetails.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_layout_po_number).setVisibility(mFieldsSettings.poNumber.isVisible && mDoOrderHaveActualOrder ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_layout_request_deliver_date).setVisibility(mFieldsSettings.requestDeliveryDate.isVisible ? View.VISIBLE : View.GONE);
        shipLocationTxt.setVisibility(mFieldsSettings.location.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.label_ship_location).setVisibility(shipLocationTxt.getVisibility());
        findViewById(R.id.txt_layout_address).setVisibility(mFieldsSettings.address.isVisible ? View.VISIBLE : View.GONE);
        notesTxt.setVisibility(mFieldsSettings.notes.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.label_notes).setVisibility(notesTxt.getVisibility());
        findViewById(R.id.txt_layout_po_cancel_date).setVisibility(mFieldsSettings.poCancelDate.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_layout_count_sheet_number).setVisibility(mFieldsSettings.countSheetNumber.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_picture).setVisibility(mFieldsSettings.takePicture.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.horizontalSv).setVisibility(mFieldsSettings.takePicture.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.print_for_delivery).setVisibility(mFieldsSettings.printForDelivery.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.container_warehouse).setVisibility(mFieldsSettings.sourceWarehouse.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.multiple_file_container).setVisibility(mFieldsSettings.multipleAttachments.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.signature_widget).setVisibility(mFieldsSettings.signature.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.order_breakdown_section).setVisibility(mFieldsSettings.orderBreakdown.isVisible ? View.VISIBLE : View.GONE);

    }

    private void initBranchData() {
        // When the settings choose the branch name as the default customer, it replaces both the
        // field and mCustomerName, even when a name came from the intent or an engagement visit.
        if (FinalizingSettingsUtil.defaultCustomerName(this).equals("branch_name")) {
            mCustomerName = mVisit.getBranchName();
            customerNameTxt.setText(mVisit.getBranchName());
        }

        // The address is always built from the branch row of the visit, not from any intent value.
        addressTxt.setText(getAddress(mVisit.getBranchCode()));
    }

    /**
     * Routes every click by the view's tag, so each view given this listener needs a tag. The
     * printer template is read fresh from preferences on every click and stored in
     * printerTemplate, which showEmailDialog uses later.
     */
    @Override
    public void onClick(View view) {
        String tag = view.getTag().toString();
        BookingDbModelOfItemTemp mModel = new BookingDbModelOfItemTemp(this);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        sharedPreferences.getString("printer_settings", "Other");
        printerTemplate = sharedPreferences.getString("printer_template_settings", "Default");

        if (tag.equals("Email")){

            showEmailDialog();

        } else if (tag.equals("Print")){

            // The button is disabled briefly to stop double taps from opening two previews.
            BookingMain.disableViewTemporarily(view, 1);
            List<String> missingFields = requiredFieldsChecker();

            // Printing needs no missing required fields. Otherwise a dialog lists them, such as
            // "A, B are required" or "A is required".
            if (missingFields.size() <= 0) {
                getPrintPreviewTemplate(printerTemplate, "Print", "");
            } else {
                RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                dialog.setMessage(String.format("%s %s required", TextUtils.join(", ", missingFields), missingFields.size() > 1 ? "are" : "is"));
                dialog.setTitle(getString(R.string.renbedor_message));
                dialog.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
                dialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
            }

        } else if (tag.equals("Save Transaction")) {
            // Saving with "Template 2" is refused with a toast. That template has no case in
            // getPrintPreviewTemplate either.
            if (printerTemplate.equals("Template 2")) {
                Toast.makeText(this, "Please change your printer template to Default or Template 1.", Toast.LENGTH_SHORT).show();
            } else {
                BookingMain.disableViewTemporarily(view, 1);
                RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                dialog.setTitle(getResources().getString(R.string.renbedor_message));
                dialog.setMessage(getString(R.string.are_you_sure_you_want_to_save_transaction));
                dialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        List<String> missingFields = requiredFieldsChecker();
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaofFinalizeActivity.this);

                        // Because && binds tighter than ||, this means: no missing fields and the
                        // order has an actual order line, trade inventory or stock availability.
                        if (missingFields.size() <= 0 && mDoOrderHaveActualOrder ||
                                mDoOrderHaveTradeInventory && missingFields.size() <= 0 ||
                                mModel.hasStockAvailability() && missingFields.size() <= 0){
                            // Notes over 200 characters after trimming block the save. Otherwise
                            // setActivityResult writes files and finishes with RESULT_OK.
                            if (!isNotesCharacterExcess()){
                                setActivityResult(Activity.RESULT_OK);
                            } else {
                                builder.setTitle(getString(R.string.renbedor_message));
                                builder.setMessage(getString(R.string.notes_is_limited_for_200_characters_only));
                                builder.setPositiveButton(getString(R.string.dialog_ok), null);
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        } else {
                            builder.setMessage(String.format("%s %s required", TextUtils.join(", ", missingFields), missingFields.size() > 1 ? "are" : "is"));
                            builder.setTitle(getString(R.string.renbedor_message));
                            builder.setPositiveButton(getString(R.string.dialog_ok), null);
                            builder.create().show();

                            dialogInterface.dismiss();
                        }
                        dialogInterface.dismiss();
                    }
                });
                dialog.setNegativeButton(getString(R.string.dialog_cancel), null);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
            }
        } else if (tag.equals("Request Delivery")) {
            BookingMain.disableViewTemporarily(view, 1);
            showDatePickerDialog(view);
        } else if (tag.equals("Audiences")) {
            // The picker returns through onActivityResult with request code 1 and the keys
            // full_name and contact.
            Intent i = new Intent(this, AudienceSelectionActivity.class);
            i.putExtra("branch_id", String.valueOf(mVisit.getBranchId()));
            i.putExtra("branch_code", mVisit.getBranchCode());
            startActivityForResult(i, 1);

        } else if (tag.equals("po_cancel_date")) {
            DatePickerFragment dialog = new DatePickerFragment();
            // Past dates cannot be picked. The picked string is parsed and formatted again with
            // yyyy-MM-dd, so the field and mPOCancelDate both hold that format.
            dialog.setMinDate(Calendar.getInstance().getTimeInMillis());
            dialog.setOnDatePickerListener(new DatePickerFragment.OnDatePickedListener() {
                @Override
                public void onDatePicked(String date) {

                    DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = null;
                    try {
                        date1 = form.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    poCancelDateTxt.setText(form.format(date1));
                    mPOCancelDate = poCancelDateTxt.getText().toString();
                }
            });

            dialog.show(getFragmentManager(), "");

        } else if (tag.equals("take_picture")){
            // The camera opens only with more than 500,000,000 bytes of internal storage free, and
            // no more than 20 photos may be attached.
            StorageUtils storageUtils = new StorageUtils();
            long spaceAvailable = storageUtils.getInternalStorageFreeSpace();
            String spaceString = Formatter.formatShortFileSize(this, 500000000L);

            if (spaceAvailable <= 500000000L) {
                SimplePopupMessage popupMessage = new SimplePopupMessage(BaofFinalizeActivity.this, String.format(getString(R.string.storage_space), spaceString));
                popupMessage.showPopupMessage();
            } else {
                if (imageCount.size() != 20) {
                    TakePicUtils.takePicture();
                } else

                    Snackbar.make(findViewById(R.id.btn_picture), "Maximum 20 images only", Snackbar.LENGTH_SHORT).show();
            }


        } else if (tag.equals("Warehouse")) {

            // The chosen name fills the field and mSourceWarehouse, and the chosen code goes to
            // mSourceWarehouseCode, which setActivityResult sends as warehouse_code.
            BaofSourceWarehouse baofSourceWarehouse = new BaofSourceWarehouse();
            baofSourceWarehouse.setupDialog(mSourceWarehouse, new BaofSourceWarehouse.Callback() {

                @Override
                public void onWarehouseSelected(String sourcewarehouseCode, String sourceWarehouse) {

                    mSourceWarehouse = sourceWarehouse;
                    mSourceWarehouseCode = sourcewarehouseCode;
                    BaofFinalizeActivity.this.sourceWarehouse.setText(sourceWarehouse);

                }
            });
            baofSourceWarehouse.show(getSupportFragmentManager(), "lle");


        }
    }

    /**
     * The address field is prefilled with the email stored for the visit's branch. OK sends
     * whatever is in the field, edited or not, into the same preview path as Print, using the
     * template read in the last onClick.
     */
    private void showEmailDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BaofFinalizeActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.email_adress_popup_dialog, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setTitle("Email Address");
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        Button cancel = dialogView.findViewById(R.id.cancel_btn);
        Button btnOK = (dialogView.findViewById(R.id.btn_ok));
        RenbedorEditText etEmailAddress = dialogView.findViewById(R.id.txt_email_address);
        emailAdd = emailAddressRepo.getEmailAddress(mVisit.getBranchCode());
        etEmailAddress.setText(emailAdd);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailAdd = etEmailAddress.getText().toString();
                getPrintPreviewTemplate(printerTemplate, "Email", emailAdd);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Chooses the preview dialog by printer template name. The preview type is "Print" or "Email",
     * and a null email becomes "". Most templates get the current text of the fields rather than
     * the m* fields. A template name with no case, such as "Template 2", opens nothing.
     */
    private void getPrintPreviewTemplate(String printerTemplate, String stringPrintPreviewTemplate, String emailAdd){
        if(emailAdd == null || emailAdd.isEmpty()){
            emailAdd = "";
        }
        switch (printerTemplate) {
            case "Template 1":
                BookingDialogOfPrintPreviewV3.newInstance(
                        BaofFinalizeActivity.this,
                        stringPrintPreviewTemplate,
                        emailAdd,
                        customerNameTxt.getText().toString(),
                        contactDetailTxt.getText().toString(),
                        requestDeliveryDateTxt.getText().toString(),
                        poNumberTxt.getText().toString(),
                        countSheetNumberTxt.getText().toString(),
                        mOrderProtection,
                        mVisit,
                        mDiscounts,
                        mPOCancelDate,
                        mAutoSystemId,
                        mAppliedProductDiscount,
                        mAppliedMixedDiscount,
                        mTotalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount

                ).show(getSupportFragmentManager(), BookingDialogOfPrintPreviewV3.TAG);
                break;
            case "Template 3 (with per product discount)":
                BookingDialogOfPrintPreviewV4.newInstance(
                        BaofFinalizeActivity.this,
                        stringPrintPreviewTemplate,
                        emailAdd,
                        customerNameTxt.getText().toString(),
                        contactDetailTxt.getText().toString(),
                        requestDeliveryDateTxt.getText().toString(),
                        poNumberTxt.getText().toString(),
                        countSheetNumberTxt.getText().toString(),
                        mOrderProtection,
                        mVisit,
                        mDiscounts,
                        mPOCancelDate,
                        mAutoSystemId,
                        mAppliedProductDiscount,
                        mTotalDealRewardsAmount,
                        mAppliedMixedDiscount,
                        mAppliedDeals,
                        mAppliedDealsMixed,
                        notesTxt.getText().toString(),
                        "",
                        mTotalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount


                ).show(getSupportFragmentManager(), BookingDialogOfPrintPreviewV3.TAG);
                break;
            case "Template 4 (without per product discount)":
                // Template 4 uses the same dialog as Template 3 but passes an empty
                // product-discount list, so the preview gets no per-product discounts.
                ArrayList<AppliedProductDiscount> mTemp = new ArrayList<>();
                BookingDialogOfPrintPreviewV4.newInstance(
                        BaofFinalizeActivity.this,
                        stringPrintPreviewTemplate,
                        emailAdd,
                        customerNameTxt.getText().toString(),
                        contactDetailTxt.getText().toString(),
                        requestDeliveryDateTxt.getText().toString(),
                        poNumberTxt.getText().toString(),
                        countSheetNumberTxt.getText().toString(),
                        mOrderProtection,
                        mVisit,
                        mDiscounts,
                        mPOCancelDate,
                        mAutoSystemId,
                        mTemp,
                        mTotalDealRewardsAmount,
                        mAppliedMixedDiscount,
                        mAppliedDeals,
                        mAppliedDealsMixed,
                        notesTxt.getText().toString(),
                        "",
                        mTotalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount

                ).show(getSupportFragmentManager(), BookingDialogOfPrintPreviewV3.TAG);
                break;
            case "Template 5":
                BookingDialogOfPrintPreviewV5.newInstance(
                        BaofFinalizeActivity.this,
                        stringPrintPreviewTemplate,
                        emailAdd,
                        customerNameTxt.getText().toString(),
                        contactDetailTxt.getText().toString(),
                        poNumberTxt.getText().toString(),
                        mVisit,
                        mDiscounts,
                        mAutoSystemId,
                        mAppliedProductDiscount,
                        mAppliedMixedDiscount,
                        mTotalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount

                ).show(getSupportFragmentManager(), BookingDialogOfPrintPreviewV5.TAG);
                break;
            case "Template 6":
                // Template 6 first asks which copy to print. The preview type and email are stored
                // in fields because the dialog is built later, in selectedCopy.
                previewTypeTemp6 = stringPrintPreviewTemplate;
                this.emailAdd = emailAdd;
                SelectCopyDialog dialog = new SelectCopyDialog(this);
                dialog.setListener(this);
                dialog.show();


                break;
            case "Template 7":
                BookingDialogOfPrintPreviewV7.Companion.newInstance(
                        BaofFinalizeActivity.this,
                        stringPrintPreviewTemplate,
                        emailAdd,
                        customerNameTxt.getText().toString(),
                        contactDetailTxt.getText().toString(),
                        requestDeliveryDateTxt.getText().toString(),
                        poNumberTxt.getText().toString(),
                        countSheetNumberTxt.getText().toString(),
                        mOrderProtection,
                        mVisit,
                        mDiscounts,
                        mPOCancelDate,
                        mAppliedProductReward,
                        mAppliedProductDiscount,
                        mSourceWarehouse,
                        mAppliedDeals,
                        mAppliedDealsMixed,
                        notesTxt.getText().toString(),
                        mAppliedMixedDiscount,
                        mTotalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount

                ).show(getSupportFragmentManager(), BookingDialogOfPrintPreviewV7.Companion.getTAG());

                break;
            case "Default":
                BookingDialogOfPrintPreviewV2.newInstanceV2(
                        BaofFinalizeActivity.this,
                        stringPrintPreviewTemplate,
                        emailAdd,
                        customerNameTxt.getText().toString(),
                        contactDetailTxt.getText().toString(),
                        requestDeliveryDateTxt.getText().toString(),
                        poNumberTxt.getText().toString(),
                        countSheetNumberTxt.getText().toString(),
                        mOrderProtection,
                        mVisit,
                        mDiscounts,
                        mPOCancelDate,
                        mAppliedProductReward,
                        mAppliedProductDiscount,
                        mSourceWarehouse,
                        mAppliedDeals,
                        mAppliedDealsMixed,
                        notesTxt.getText().toString(),
                        mAppliedMixedDiscount,
                        mTotalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount,
                        "bookingMain"
                ).show(getSupportFragmentManager(), BookingDialogOfPrintPreviewV3.TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Back returns RESULT_CANCELED with the current values. In mode 2 with photos attached, that
     * still writes the photos to storage first.
     */
    @Override
    public void onBackPressed() {
        setActivityResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus on the delivery date field opens the picker, except on the first focus
        // change after recreation. Every focus change, gained or lost, also syncs the fields and
        // the stored count sheet number.
        if (b && !mIsRotated && view.getTag().toString().equalsIgnoreCase("Request Delivery")) {
            showDatePickerDialog(view);
        }

        updateVariables();
        mIsRotated = false;
    }


    /**
     * Copies the text of the views into the m* fields that are saved to the bundle and returned in
     * the result intent. It also stores today's date with the count sheet number, which initViews
     * checks on the next launch.
     */
    private void updateVariables() {
        SharedPreferences mPref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        String sDate = DateTimeUtils.getDate();

        mCustomerName = customerNameTxt.getText().toString();
        mContactDetail = contactDetailTxt.getText().toString();
        mRequestDeliveryDate = requestDeliveryDateTxt.getText().toString();
        mPoNumber = poNumberTxt.getText().toString();
        mNotes = notesTxt.getText().toString();
        mShipLocation = shipLocationTxt.getText().toString();
        mCountSheetNumber = countSheetNumberTxt.getText().toString();

        editor.putString("date today", sDate);
        editor.putString("count sheet number", countSheetNumberTxt.getText().toString());

        editor.apply();
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethod != null) {
            inputMethod.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Forces the soft keyboard open after countSheetDialog makes the count sheet field editable.
     */
    private void showKeyboard(){
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null){
            imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Fills customer name and contact from an audience picked in the selector dialog.
     */
    @Override
    public void onAudienceSelected(String name, String contact) {

        customerNameTxt.setText(name);
        contactDetailTxt.setText(contact);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the audience picker. Any result other than OK shows the "no audience"
        // toast.
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                String selectedAudiencesFullName = data.getStringExtra("full_name");
                String selectedAudiencesContact = data.getStringExtra("contact");

                customerNameTxt.setText(selectedAudiencesFullName);
                contactDetailTxt.setText(selectedAudiencesContact);
            }else{
                Toast.makeText(BaofFinalizeActivity.this, "No audience for selected branch.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == Constants.REQUEST_CAMERA) {
            // Camera results are turned into pic_taken or pic_cancelled broadcasts for the
            // receiver registered in registerTakePicBroadcaster. On cancel, the temporary camera
            // folder is cleared first.
            if (resultCode == RESULT_OK) {
                Snackbar.make(findViewById(R.id.btn_picture), R.string.take_pic_msg_success, Snackbar.LENGTH_SHORT).show();
                sendBroadcast(new Intent("pic_taken"));
            } else {
                TakePicUtils.clearTempFolder();
                Snackbar.make(findViewById(R.id.btn_picture), R.string.take_pic_msg_cancel, Snackbar.LENGTH_SHORT).show();
                sendBroadcast(new Intent("pic_cancelled"));
            }
        }
    }

    /**
     * Screen rotation is locked while the date picker is shown. The picked date comes back through
     * onDateSet.
     */
    private void showDatePickerDialog(View view) {
        hideKeyboard(view);
        BookingDialogOfDatePicker.newInstance(this, mRequestDeliveryDate, this)
                .show(getSupportFragmentManager(), "datePicker");
        OrientationUtils.lockScreenOrientation(this);
    }

    /**
     * The limit is 200 characters after trimming, so 200 passes and 201 fails. Leading and
     * trailing spaces do not count.
     */
    private boolean isNotesCharacterExcess() {
        boolean isExceedLimit = false;
        String mNotes = notesTxt.getText().toString().trim();

        if (mNotes.length() > 200)
            isExceedLimit = true;

        return isExceedLimit;
    }

    private boolean doAllRequiredFieldsHasData(boolean hasActualOrder) {
        String customerName = customerNameTxt.getText().toString().trim();
        String deliveryDate = requestDeliveryDateTxt.getText().toString().trim();
        String poNumber = poNumberTxt.getText().toString().trim();
        boolean isAllRequiredFieldsHasData = false;

        if (hasActualOrder) {
            if (customerName.length() > 0 && deliveryDate.length() > 0 && poNumber.length() > 0){
                isAllRequiredFieldsHasData = true;
            }
        } else {
            if (customerName.length() > 0) {
                isAllRequiredFieldsHasData = true;
            }
        }

        return isAllRequiredFieldsHasData;
    }

    /**
     * Returns the display names of required fields that are empty, in a fixed order. An empty list
     * means the order may be printed or saved.
     */
    private List<String> requiredFieldsChecker() {
        List<String> missingFields = new ArrayList<>();
        if (mFieldsSettings.customerName.isRequired && customerNameTxt.length() <= 0) missingFields.add(mFieldsSettings.customerName.fieldName);
        if (mFieldsSettings.contactDetails.isRequired && contactDetailTxt.length() <= 0) missingFields.add(mFieldsSettings.contactDetails.fieldName);
        if (mFieldsSettings.poNumber.isRequired && poNumberTxt.length() <= 0 && mDoOrderHaveActualOrder) missingFields.add(mFieldsSettings.poNumber.fieldName);
        if (mFieldsSettings.requestDeliveryDate.isRequired && requestDeliveryDateTxt.length() <= 0) missingFields.add(mFieldsSettings.requestDeliveryDate.fieldName);
        if (mFieldsSettings.location.isRequired && shipLocationTxt.length() <= 0) missingFields.add(mFieldsSettings.location.fieldName);
        if (mFieldsSettings.notes.isRequired && notesTxt.length() <= 0) missingFields.add(mFieldsSettings.notes.fieldName);
        if (mFieldsSettings.poCancelDate.isRequired && poCancelDateTxt.length() <= 0) missingFields.add(mFieldsSettings.poCancelDate.fieldName);
        if (mFieldsSettings.countSheetNumber.isRequired && countSheetNumberTxt.length() <= 0) missingFields.add(mFieldsSettings.countSheetNumber.fieldName);
        if (mFieldsSettings.takePicture.isRequired && imageCount.size() <= 0) missingFields.add(mFieldsSettings.takePicture.fieldName);
        // Ticking print-for-delivery needs at least one photo even when photos are not marked
        // required.
        if (mPrintForDelivery.isChecked() && imageCount.size() <= 0) missingFields.add(mFieldsSettings.takePicture.fieldName);
        if (mFieldsSettings.printForDelivery.isRequired && !mPrintForDelivery.isChecked()) missingFields.add("Print out of the PO during delivery");
        if (mFieldsSettings.sourceWarehouse.isRequired && sourceWarehouse.length() <= 0) missingFields.add(mFieldsSettings.sourceWarehouse.fieldName);
        if (mFieldsSettings.multipleAttachments.isRequired && mMultipleFile.size() <= 0) missingFields.add(mFieldsSettings.multipleAttachments.fieldName);
        if (mFieldsSettings.signature.isRequired && signatureWidget.getSignatureBitmap() == null) missingFields.add(mFieldsSettings.signature.fieldName);
        if (mFieldsSettings.address.isRequired && addressTxt.length() <= 0) missingFields.add(mFieldsSettings.address.fieldName);

        return missingFields;
    }

    /**
     * Builds "street, barangay, city" from the branch row with this code, leaving out empty parts
     * and their commas. For example, no street with barangay X and city Y gives "X, Y". When no
     * row matches, the result is "".
     */
    private String getAddress(String code) {
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(this);
        SQLiteDatabase db = renbedorDatabase.getReadableDatabase();

        String query = "SELECT city, barangay, street_name FROM branches WHERE code = ?";
        String[] selectionArgs = new String[]{code};

        // Try-with-resources closes the cursor on both return paths.
        try (Cursor cursor = db.rawQuery(query, selectionArgs)) {
            if (cursor.moveToFirst()) {
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String barangay = cursor.getString(cursor.getColumnIndex("barangay"));
                String street = cursor.getString(cursor.getColumnIndex("street_name"));

                StringBuilder addressBuilder = new StringBuilder();

                if (!TextUtils.isEmpty(street)) {
                    addressBuilder.append(street);
                }

                if (!TextUtils.isEmpty(barangay)) {
                    if (addressBuilder.length() > 0) {
                        addressBuilder.append(", ");
                    }
                    addressBuilder.append(barangay);
                }

                if (!TextUtils.isEmpty(city)) {
                    if (addressBuilder.length() > 0) {
                        addressBuilder.append(", ");
                    }
                    addressBuilder.append(city);
                }

                return addressBuilder.toString();
            }
        }
        return "";
    }


    /**
     * Called by the date picker. Focus is cleared so the field does not trigger the picker again,
     * and the keyboard is hidden.
     */
    @Override
    public void onDateSet(String date) {
        mRequestDeliveryDate = date;
        requestDeliveryDateTxt.setText(date);
        requestDeliveryDateTxt.clearFocus();
        hideKeyboard(requestDeliveryDateTxt);
    }

    /**
     * Asks before the locked count sheet field is changed. OK makes it a focusable numeric field
     * and opens the keyboard; Cancel leaves it locked.
     */
    void countSheetDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(BaofFinalizeActivity.this);
        alert.setMessage("You are about to change the input on this field.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        countSheetNumberTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        countSheetNumberTxt.setFocusable(true);
                        countSheetNumberTxt.setFocusableInTouchMode(true);
                        countSheetNumberTxt.requestFocus();
                        showKeyboard();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard(countSheetNumberTxt);
                    }
                })
        ;
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

        alert.setCancelable(false);
    }

    /**
     * Finishes the screen with the given result code and the current values. updateVariables runs
     * first so the extras reflect what is on screen. When photos must be written and saving fails,
     * a message is shown and the method returns without setting a result or finishing.
     */
    void setActivityResult(int resultCode){
        updateVariables();
        Intent intent = new Intent();

        intent.putExtra("instance_customer_name", mCustomerName);
        intent.putExtra("instance_contact_detail", mContactDetail);
        intent.putExtra("instance_request_delivery_date", mRequestDeliveryDate);
        intent.putExtra("instance_po_number", mPoNumber);
        intent.putExtra("instance_notes", mNotes);
        intent.putExtra("instance_ship_location", mShipLocation);
        intent.putExtra("po_cancel_date", mPOCancelDate);
        intent.putExtra("auto_invoice_number", mAutoSystemId);
        intent.putExtra("count_sheet_number", mCountSheetNumber);
        // A warehouse code of "0" is sent when none was picked.
        String warehouseCode = "0";
        if (!mSourceWarehouseCode.isEmpty()) {
            warehouseCode = mSourceWarehouseCode;
        }
        intent.putExtra("warehouse_code", warehouseCode);
        intent.putExtra("image_count", imageCount.size());
        intent.putExtra("credit_limit_status", mCreditStatus);

        String imageName = "";
        // New photos are written for OK in mode 0, or in mode 2 whenever photos are attached,
        // including on cancel. Names come from the warehouse code, branch code and a millisecond
        // timestamp.
        if (((resultCode == Activity.RESULT_OK) && (mode == 0)) || ((mode == 2) && (imageCount.size() > 0))){
            imageName = dbModelOfItemTemp.generateImageFileName(warehouseCode, mVisit.getBranchCode(),
                    DateTimeUtils.getDateTimeWithUnderScoreMilliSecondFormat());
            if (saveImage(mAutoSystemId, imageName, "", false)){
                // signature widget
                if(signatureWidget.getSignatureBitmap() != null) {
                    hasSignatureImage = true;
                    String imageFileName = mAutoSystemId + "_sign";

                    // The signature is saved as <system id>_sign in the same image folder, and its
                    // file name is recorded only when the write succeeds.
                    if (signatureWidget.saveImage(".baof_images", imageFileName, signatureWidget.getSignatureBitmap())) {
                        // saved image, proceed
                        BaofFinalizeRepository repository1 = new BaofFinalizeRepository(this);
                        repository1.saveImageFileName(mAutoSystemId, imageFileName);
                    }
                }
                // Attachments are stored under mAutoSystemId, and only after the photos were
                // saved.
                mMultipleFile.saveAttachments(mAutoSystemId, ".baof_attach_documents", "baof_attach_documents");

            } else {
                // show message (can't save image)
                SimplePopupMessage message = new SimplePopupMessage(BaofFinalizeActivity.this, getString(R.string.failed_to_save_image));
                message.showPopupMessage();
                return;
            }
        } else if((resultCode == Activity.RESULT_OK) && (mode == 1)
                && (imageCountEdit > 0)){
            imageName = dbModelOfItemTemp.generateImageFileName(warehouseCode, mVisit.getBranchCode(),
                    DateTimeUtils.getDateTimeWithUnderScoreMilliSecondFormat());
            // In mode 1 with stored photos, saveImage deletes the old photo names and files before
            // writing the current ones. The old signature file and its record are removed before
            // the new signature is written.
            if (saveImage(editSystemId, imageName, imageFileNameToEdit, true)){
                //signature widget
                if(signatureWidget.getSignatureBitmap() != null) {
                    hasSignatureImage = true;
                    String imageFileName = editSystemId + "_sign";
                    BitmapCompresser bitmapCompresser = new BitmapCompresser();
                    bitmapCompresser.deleteImageFile(storageUtils.renbedorDir(BaofFinalizeActivity.this,
                            "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".baof_images", imageFileName + ".jpg").getPath());
                    BaofFinalizeRepository repository2 = new BaofFinalizeRepository(this);
                    repository2.deleteImageDetails(imageFileName);

                    if (signatureWidget.saveImage(".baof_images", imageFileName, signatureWidget.getSignatureBitmap())) {
                        // saved image, proceed
                        BaofFinalizeRepository repository1 = new BaofFinalizeRepository(this);
                        repository1.saveImageFileName(editSystemId, imageFileName);
                    }
                }
                mMultipleFile.saveAttachments(mAutoSystemId, ".baof_attach_documents", "baof_attach_documents");
            } else {
                // show message (can't save image)
                SimplePopupMessage message = new SimplePopupMessage(BaofFinalizeActivity.this, getString(R.string.failed_to_save_image));
                message.showPopupMessage();
                return;
            }
        }

        // The series counter is saved only on OK, so cancelling does not advance it.
        if (resultCode == Activity.RESULT_OK) {
            BaofFinalizeRepository repository = new BaofFinalizeRepository(this);
            repository.saveSeriesCurrentCount();
        }

        intent.putExtra("image_name", imageName);
        intent.putExtra("print_for_delivery", mPrintForDelivery.isChecked());
        intent.putExtra("image_file_name", imageFileNameToEdit);
        intent.putExtra("image_count_to_edit", imageCountEdit);
        intent.putExtra("has_signature_image", hasSignatureImage);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Writes each photo that has not been recycled as imageName_1, imageName_2 and so on,
     * numbering only the photos actually written, and records each name under systemId. In edit
     * mode the stored names and the files imageFileName_1 to _imageCountEdit are deleted first. It
     * returns false at the first failed write; photos written before that remain recorded.
     */
    private boolean saveImage(String systemId, String imageName, String imageFileName, Boolean isEditImage){
        int counter = 0;
        int counter1 = 0;
        if (isEditImage){
            dbModelOfItemTemp.deleteImageName(systemId);
            for (int i = 0; i < imageCountEdit; i++){
                counter1 = counter1 + 1;
                String imageFileNameDelete = imageFileName + "_" + counter1;
                dbModelOfItemTemp.deleteImageFile(imageFileNameDelete, BaofFinalizeActivity.this);
            }
        }
        for (int i = 0; i < imageCount.size(); i++) {
            if (!bitmap[imageCount.get(i)].isRecycled()) {
                counter = counter + 1;
                String imageFileNameFinal = imageName + "_" + counter;
                if (!TakePicUtils.save(".baof_images", imageFileNameFinal, bitmap[imageCount.get(i)])){
                    return false;
                }
                dbModelOfItemTemp.insertImageName(systemId, imageFileNameFinal);
            }
        }
        return true;
    }

    /**
     * Restores only the keys written by onSaveInstanceState. The instance_is_rotated flag read
     * here is true whenever the bundle came from onSaveInstanceState.
     */
    void putValuesFromSaveInstanceState(Bundle savedInstanceState){
        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        mCustomerName = savedInstanceState.getString("instance_customer_name");
        mContactDetail = savedInstanceState.getString("instance_contact_detail");
        mRequestDeliveryDate = savedInstanceState.getString("instance_request_delivery_date");
        mPoNumber = savedInstanceState.getString("instance_po_number");
        mNotes = savedInstanceState.getString("instance_notes");
        mShipLocation = savedInstanceState.getString("instance_ship_location");
        mOrderProtection = savedInstanceState.getInt("instance_order_protection");
        mIsEdit = savedInstanceState.getBoolean("instance_is_edit");
        mIsRotated = savedInstanceState.getBoolean("instance_is_rotated");
        mPOCancelDate = savedInstanceState.getString("po_cancel_date");
        mAutoSystemId = savedInstanceState.getString("auto_invoice_number");
        mCountSheetNumber = savedInstanceState.getString("count_sheet_number");
        mAppliedProductReward = savedInstanceState.getParcelable("product_reward");
        mSourceWarehouse = savedInstanceState.getString("warehouse");
        mSourceWarehouseCode = savedInstanceState.getString("warehouse_code");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("instance_visit_object_main", mVisit);
        outState.putString("instance_customer_name", mCustomerName);
        outState.putString("instance_contact_detail", mContactDetail);
        outState.putString("instance_request_delivery_date", mRequestDeliveryDate);
        outState.putString("instance_po_number", mPoNumber);
        outState.putString("instance_notes", mNotes);
        outState.putString("instance_ship_location", mShipLocation);
        outState.putString("count_sheet_number", mCountSheetNumber);
        outState.putInt("instance_order_protection", mOrderProtection);
        outState.putBoolean("instance_is_edit", mIsEdit);
        // Always true here, so the restored screen knows it was recreated and onFocusChange skips
        // one picker popup.
        outState.putBoolean("instance_is_rotated", true);
        outState.putParcelable("product_reward", mAppliedProductReward);
        outState.putString("warehouse", mSourceWarehouse);
        outState.putString("warehouse_code", mSourceWarehouseCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Nothing to undo on cancel; the Snackbar and temp folder cleanup happen in onActivityResult.
     */
    @Override
    public void onTakePicCancel() { }

    /**
     * A null bitmap means the capture could not be read, so no thumbnail or slot is added.
     */
    @Override
    public void onTakePicSuccess(Bitmap bitmap) {
        if (bitmap != null) {
            loadImage(bitmap);
        }else{
            Snackbar.make(findViewById(R.id.btn_picture), "Failed to capture image", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the photo receiver again and redraws the breakdown, so changes made while the
     * screen was in the background show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerTakePicBroadcaster();
        refreshOrderBreakdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mTakePicBroadcastReceiver);
    }

    /**
     * Stores the bitmap in the next array slot, adds a thumbnail to the photo strip and records
     * the slot in imageCount. Tapping the thumbnail opens a dialog that can delete the photo
     * through onPicDeleted.
     */
    private void loadImage(final Bitmap imageBitmap){
        bitmap[imageCounter] = imageBitmap;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 10);

        // Fixed pixel size for each thumbnail, overriding the wrap-content values passed to the
        // constructor.
        lp.height = 160;
        lp.width = 96;

        mImage = new ImageView(getApplicationContext());
        mImage.setLayoutParams(lp);
        mImage.setMaxWidth(60);
        mImage.setMaxHeight(50);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImage.setImageBitmap(bitmap[imageCounter]);
        mImage.setPadding(30, 20, 20, 20);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTakePictureDialog dialog = new ShowTakePictureDialog(BaofFinalizeActivity.this, imageBitmap, v);
                dialog.setListener(BaofFinalizeActivity.this);
                dialog.create().show();
            }
        });
        mLinearlayout.addView(mImage);
        // The slot is recorded before imageCounter moves on, so imageCount and the array stay
        // paired.
        imageCount.add(imageCounter);
        imageCounter++;
    }

    /**
     * Finds the slot whose bitmap equals the deleted one, removes its thumbnail, recycles the
     * bitmap and drops the slot from imageCount.
     */
    @Override
    public void onPicDeleted(Bitmap bitmap, View imageView) {
        for (int i=0; i< imageCount.size(); i++){
            if (this.bitmap[imageCount.get(i)].equals(bitmap)){
                mLinearlayout.removeView(imageView);
                this.bitmap[imageCount.get(i)].recycle();
                // Passing the Integer object calls remove(Object), which removes by value, not by
                // position.
                imageCount.remove(imageCount.get(i));
            }
        }

    }

    /**
     * Builds the Template 6 preview once a copy is chosen, using the preview type and email stored
     * in getPrintPreviewTemplate and the receipt limit repository.
     */
    @Override
    public void selectedCopy(String selectCopy) {

        BookingDialogOfPrintPreviewV6.newInstance(
                previewTypeTemp6,
                emailAdd,
                customerNameTxt.getText().toString(),
                contactDetailTxt.getText().toString(),
                requestDeliveryDateTxt.getText().toString(),
                poNumberTxt.getText().toString(),
                countSheetNumberTxt.getText().toString(),
                mOrderProtection,
                mVisit,
                mDiscounts,
                mPOCancelDate,
                mAutoSystemId,
                mAppliedProductDiscount,
                mTotalDealRewardsAmount,
                mAppliedMixedDiscount,
                mAppliedDeals,
                mAppliedDealsMixed,
                notesTxt.getText().toString(),
                selectCopy,
                limitReceiptRepo,
                mTotalNewAccountDiscount,
                totalMixedPurchaseMultipleDiscount
        ).show(getSupportFragmentManager(), BookingDialogOfPrintPreviewV6.TAG);
    }

    /**
     * Generates a PO number as "<user id>-<date>-<count>", where the count is today's transaction
     * count plus one, zero-padded to three digits. For example, four earlier orders give 005, and
     * 999 earlier ones give 1000.
     */
    private void purchaseOrderNumber(){
        SharedPreferences preferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // A missing user id gives -1, so the number then starts with "-1-".
        int userCode = preferences.getInt("user_id", -1);
        String userCodeString = userCode + "";
        int previousTransactionCount = dbModelOfItemTemp.getTotalTransactionCreatedInCurrentDay();
        int nextTransactionCount = previousTransactionCount + 1;

        String currentTransactionCount = String.format("%03d", nextTransactionCount);
        String purchaseOrderNumberTemplate = userCodeString + "-" + DateTimeUtils.getDateNoSpaceFormat()
                + "-" + currentTransactionCount;

        poNumberTxt.setText(purchaseOrderNumberTemplate);
    }

    /**
     * Setting 1 generates a number, and setting 2 with PO enabled in the repository uses the
     * booking count and locks the field. Any other case empties the field, replacing a PO number
     * that came from the intent.
     */
    private void purchaseOrderNumberAutomation(SharedPreferences mPref){
        int purchaseOrderNumberAutomation = mPref.getInt("purchase_order_number_automation_v2", 0);

        BaofFinalizeRepository repository = new BaofFinalizeRepository(this);
        boolean purchaseOrderEnable = repository.purchaseOrderEnable();

        if (purchaseOrderNumberAutomation == 1) {
            purchaseOrderNumber();
        } else if (purchaseOrderNumberAutomation == 2 && purchaseOrderEnable) {
            String bookingCount = repository.bookingAccountCount();
            poNumberTxt.setText(bookingCount);
            poNumberTxt.setEnabled(false);
        } else {
            poNumberTxt.setText("");
        }

    }

    /**
     * Shows a warning only when the caller sent status 0. The order can still be completed after
     * it is dismissed.
     */
    private void checkCreditLimit() {
        if (mCreditStatus == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaofFinalizeActivity.this);
            builder.setTitle(R.string.renbedor_message);
            builder.setMessage(R.string.message_credit_limit_exceed);
            builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
            builder.create().show();
        }
    }

    /**
     * Created once in registerTakePicBroadcaster and unregistered in onDestroy.
     */
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;

    /**
     * Filled from the branch address in initBranchData and checked by requiredFieldsChecker when
     * the address is required.
     */
    private RenbedorEditText addressTxt;

}
