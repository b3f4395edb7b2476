/*
 * Collects one field data capture record (a text note, an account branch, product groups with
 * their products, KPIs, market activities, competitors and photos) and stores it in the local
 * database under a single fdc_id. It uses fragment callbacks to build the screen. Lookup lists are
 * read from database tables into parallel name and id arrays, each paired with a boolean array of
 * checked flags. The selection dialogs write into those arrays, and the save handler reads them.
 * Photos arrive through TakePicUtils callbacks into a bitmap array. On save, the parent fdc_saves
 * row is written first, then child rows, then watermarked images; after that all state is rebuilt
 * and a new fdc_id is taken.
 */
package com.renbedor.android.field_data_capture;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.GetCurrentAppThemeColors;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * All form state lives in instance fields that the dialogs, list loaders and save handler share.
 * The Initialize* and *_List methods therefore act as a reset routine, and they run in the same
 * order in onCreateView, the Clear menu action and resetData.
 */
@Deprecated
public class FieldDataCapture extends RenbedorFunction implements TakePicUtils.TakePicActionListener {
    private static final String TAG = FieldDataCapture.class.getSimpleName();

    private static final RenbedorFunctionType TYPE = RenbedorFunctionType.FIELD_DATA_CAPTURE;

    /**
     * Created with this class as its TakePicActionListener and registered for both picture
     * actions; it is the channel through which onTakePicSuccess and onTakePicCancel are reached.
     */
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    TextInputLayout textNoteError;
    Button mBtnPic, mBtnSave;
    /**
     * These fields are display-only. The soft keyboard is turned off and tapping each one opens a
     * selection or input dialog that fills in its text.
     */
    EditText mEtTextNote, mEtAccountBranch, mEtProductGroup, mEtKPI, mEtMarketActivity, mEtCompetitors;
    EditText TextNoteTitle, TextNoteBody;

    /**
     * alert1 is kept so the branch list's item click can dismiss the dialog it sits in; alert2 is
     * the full-size photo preview.
     */
    AlertDialog alert1, alert2;
    /**
     * True when the arguments carry a visit. It locks the branch field to the visit's branch and
     * makes insertFDC store the visit id.
     */
    private boolean ifVisited = false;
    View mView;
    AlertDialog.Builder builder, builder1;
    Context mContext;

    /**
     * Position of the product group whose product list is open after a long press. The nested
     * product-list listeners read it after the long-press handler has returned.
     */
    int currentIndex = 0;
    String mVisitName = "", mVisitId = "", mText_note_title_value = "", branch_id_value, product_group_id_value, product_id_value, kpi_id_value, competitor_id_value, market_activity_id_value, mText_note_body_value = "", mAccount_branch_value = "", mProduct_group_value = "", mProduct_list_value = "", mKpi_value = "", mMarket_activity_value = "", mCompetitors_value = "";
    /**
     * Captured photos in capture order. The save loop stops at the first null slot, so photos must
     * fill slots contiguously from index 0. Clearing replaces the array rather than emptying it.
     */
    Bitmap bitmap[] = new Bitmap[100];
    /**
     * Next free slot in bitmap. It is incremented only after a thumbnail has been added.
     */
    int currentBitmapIndex = 0;

    /**
     * Each *_name array and its matching id array come from the same query row by row, so they
     * share indices. The *_final_values arrays hold the checked names produced by the split in
     * each dialog's OK handler. After OK, each id array is replaced by splitting a " \n"-joined
     * string of all its ids, so it keeps one id per row in the same order.
     */
    String[] mCompetitors_final_values, mProduct_group_online_id, mPg_product_group_id, mPg_item_code, mPg_name, mProduct_list_result, mProduct_group_name, mProduct_group_company_id, mAccount_branch_code, mAccount_branch_name, mAccount_branch_location_code, mAccount_branch_result, mAccount_branch_online_id, mKpi_name, mKpi_id, mMarket_activity_name, mMarket_id, mProduct_group_final_values, mCompetitor_id, mCompetitor_name, mKpi_final_values, mMarket_Activity_final_values, selected_Products, newMarket_Name_list, newCompetitor_Name_list;
    /**
     * Branch of the current capture, taken from the visit or from the branch list. fdc_id is the
     * key that every child row and image name of this capture shares.
     */
    String branch_code_final_values, branch_name_final_values, fdc_id;
    SQLiteDatabase mDb;
    private Visit mVisited;

    /**
     * Snapshots of the competitor and market activity checked flags, taken when each dialog opens
     * and copied back when Cancel is pressed.
     */
    List<Boolean> getCompetitorList, marketActivityCopy;

    /**
     * Each flag array is index-aligned with its name array. product_list_IsChecked is sized to the
     * whole pg_products table so it can hold any one group's product list; only its first entries
     * are used.
     */
    boolean[] product_group_IsChecked, product_list_IsChecked, kpi_IsChecked, market_activity_IsChecked, competitor_IsChecked;
    /**
     * checked[group][product] remembers product selections per group position while other groups'
     * lists are opened. Rows match the product_groups count and columns the total pg_products
     * count, both set in checkedInit.
     */
    boolean[][] checked;

    /**
     * User-typed names that have no database row yet, each followed by "\n". The matching
     * *_Name_list arrays are the result of splitting these strings.
     */
    String newMarket_Name = "", newCompetitor_name = "";

    /**
     * Filled on each call to AccountBranchDialog_List without being cleared. The branch lookup
     * uses indexOf, which returns the first match, so it lines up with the arrays only while the
     * branch query keeps its order.
     */
    ArrayList<String> arrayList_branch_name = new ArrayList<>();
    ArrayList<String> arrayList_branch_code = new ArrayList<>();

    /**
     * products has one slot per product group position. A slot holds that group's selected
     * products as "groupId:itemCode:name" lines ending in "\n", or null when none are selected.
     * mUsername is the stored value, which is decrypted before use.
     */
    String products[],  mUsername;
    int mUser_id;
    ImageView mImage;
    LinearLayout linearLayout;
    HorizontalScrollView scrollViewBelow;
    /**
     * Comma-joined names appended by the insert methods during a save and read by the photo
     * watermark. resetData sets them back to empty.
     */
    private String waterMarkMarketActivity = "", waterCompetitorActivity = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The picture receiver is registered once per creation here and unregistered in onDestroy.
        super.onCreate(savedInstanceState);
        mContext = getContext();
        registerPicUtilBroadCaster();
    }

    /**
     * The same receiver object is registered under two filters. A single unregisterReceiver call
     * removes every registration of that receiver.
     */
    private void registerPicUtilBroadCaster(){
        mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        mContext.registerReceiver(mTakePicBroadcastReceiver, new IntentFilter("pic_taken"));
        mContext.registerReceiver(mTakePicBroadcastReceiver, new IntentFilter("pic_cancelled"));
    }
    private void unregisterTakePicBroadcaster(){
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so destruction goes on quietly in that case.
        try{
            mContext.unregisterReceiver(mTakePicBroadcastReceiver);
        }catch(IllegalArgumentException e){
            // do nothing
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // Registers only when no receiver object exists yet. onCreate always creates one and this
        // class never sets the field back to null, so this is only a fallback.
        if(mTakePicBroadcastReceiver == null) {
            registerPicUtilBroadCaster();
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterTakePicBroadcaster();
    }

    public FieldDataCapture() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters below. InitializeView must bind the views before anything touches them.
        // The two init calls must come before InitializeFdcId and the inserts. InitializeVisitInfo
        // must set ifVisited before InitializeLogInToVisit reads it. checkedInit and the list
        // loaders must size the arrays before any dialog opens.
        mView = inflater.inflate(R.layout.fragment_fdc, container, false);

        //enable the options menu in the action bar
        setHasOptionsMenu(true);
        mContext = getContext();

        FdcDBFunction.init(mView.getContext());
        Fdc_id_formulation.init(mView.getContext());
        InitializeView();
        InitializeVisitInfo();
        InitializeFdcId();
        InitializeLogInToVisit();
        InitializeButtonOnClickEvents();
        InitializeEditTextClickEvents();
        checkedInit();
        ProductGroup_List();
        KPI_List();
        Competitor_Dialog_List();
        Market_Activity_Dialog_List();
        checkPermissions();
        TakePicUtilsForFDC.initializeTakePicForFDC(this);

        // The stored username is passed through AesHelper.decrypt later, so it is kept encrypted;
        // it is "error" when absent. user_id is -1 when absent.
        SharedPreferences sp = getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUsername = sp.getString("username", "error");
        mUser_id = sp.getInt("user_id", -1);

        return mView;
    }



    private void captureImage() {
        TakePicUtils.takePicture();
    }

    @Override
    public void showFunctionMenu(View v) {
        // Every item in this menu raises the confirmation, but the YES action only does anything
        // for an item titled "Clear". It then empties the form and repeats the onCreateView setup.
        PopupMenu popupMenu = new PopupMenu(mContext,v);
        popupMenu.getMenuInflater().inflate(R.menu.field_data_capture_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem menuItem) {
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(mContext);
                deleteBuilder.setMessage("Are you sure you want to clear all the data?");
                deleteBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (menuItem.getTitle().equals("Clear")) {
                            InitializeClearAll();
                            InitializeView();
                            InitializeVisitInfo();
                            InitializeFdcId();
                            InitializeLogInToVisit();
                            InitializeButtonOnClickEvents();
                            InitializeEditTextClickEvents();
                            checkedInit();
                            ProductGroup_List();
                            KPI_List();
                            Competitor_Dialog_List();
                            Market_Activity_Dialog_List();

                            // Branch code and name are added to the log text, and the visit id is
                            // passed, only when the screen was opened for a visit.
                            UserLogsUtils.logAction(mContext, "FDC Clear. " + (mVisited == null ? "": "- (" + mVisited.getBranchCode() + ") " + mVisited.getBranchName()), mVisited != null ? mVisited.getId() : null );
                        }
                    }
                });
                deleteBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = deleteBuilder.create();
                alert.show();
                return true;
            }
        });
        popupMenu.show();

    }


    public void InitializeButtonOnClickEvents() {
        // The picture button only starts the capture. The bitmap comes back later through
        // onTakePicSuccess.
        mBtnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage();
            }
        });


        mBtnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Required fields are checked in the order text note, market activity,
                    // competitors, branch. Only the first empty one is reported, and nothing is
                    // saved.
                    if (mEtTextNote.getText().toString().trim().equals("")) {
                        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Text Note is Required", Snackbar.LENGTH_SHORT).show();
                        return;
                    } else if (mEtMarketActivity.getText().toString().trim().equals("")) {
                        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Market Activity is Required", Snackbar.LENGTH_SHORT).show();
                        return;
                    } else if (mEtCompetitors.getText().toString().trim().equals("")) {
                        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Competitors are Required", Snackbar.LENGTH_SHORT).show();
                        return;
                    } else if (mEtAccountBranch.getText().toString().trim().equals("")) {
                        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Account/Branch Required", Snackbar.LENGTH_SHORT).show();
                        return;
                    } else {
                        //save first the field data capture,
                        //save all the child data after
                        if (!mEtTextNote.getText().toString().isEmpty() && !mEtAccountBranch.getText().toString().isEmpty()) {
                            insertFDC();
                            Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Save Successful", Snackbar.LENGTH_SHORT).show();
                            UserLogsUtils.logAction(mContext, "Saved Field Data Capture. " + (mVisited == null ? "": "- (" + mVisited.getBranchCode() + ") " + mVisited.getBranchName()), mVisited != null ? mVisited.getId() : null );

                        } else if (!mEtTextNote.getText().toString().isEmpty()) {
                            insertFDC();
                            Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Save Successful", Snackbar.LENGTH_SHORT).show();
                            UserLogsUtils.logAction(mContext, "Saved Field Data Capture. " + (mVisited == null ? "": "- (" + mVisited.getBranchCode() + ") " + mVisited.getBranchName()), mVisited != null ? mVisited.getId() : null );

                        }

                        // Product groups and products are saved together. insertProducts reads the
                        // per-group products strings, which are built only through the group
                        // dialog.
                        if (!mEtProductGroup.getText().toString().isEmpty()) {
                            insertProductGroup();
                            insertProducts();
                        }
                        if (!mEtKPI.getText().toString().isEmpty()) {
                            insertKpi();
                        }
                        // Stored activities and user-typed ones are saved separately. The arrays
                        // are nulled right after so a later save does not write them again,
                        // because resetData leaves these arrays alone.
                        if (!mEtMarketActivity.getText().toString().isEmpty()) {
                            if(mMarket_Activity_final_values != null) {
                                insertMarketActivity();
                                mMarket_Activity_final_values = null;
                            }
                            // newMarket_Name is emptied together with the list. resetData rebuilds
                            // the activity list from it, and leftover names would otherwise
                            // reappear as extra rows.
                            if(newMarket_Name_list != null && newMarket_Name_list.length > 0){
                                insertNewMarketActivity();
                                newMarket_Name_list = null;
                                newMarket_Name = "";
                            }
                        }
                        if (!mEtCompetitors.getText().toString().isEmpty()) {
                            if(mCompetitors_final_values != null) {
                                insertCompetitor();
                                mCompetitors_final_values = null;
                            }
                            if(newCompetitor_Name_list != null && newCompetitor_Name_list.length > 0) {
                                insertNewCompetitor();
                                newCompetitor_Name_list = null;
                                newCompetitor_name = "";
                            }
                        }

                        // The username is decrypted here only for the watermark text; insertFDC
                        // decrypts its own copy from mUsername.
                        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                        String encUsername = sp.getString("username", null);
                        String username = AesHelper.decrypt(encUsername);

                        // This must be built after the insert calls above, because they fill
                        // waterMarkMarketActivity and waterCompetitorActivity. The Branch Name
                        // line is left out when no branch name is set or it is empty.
                        String watermarkDetails = "FIELD DATA CAPTURE" +
                                "\nUsername: " + username +
                                "\nText Note: " + mText_note_body_value +
                                ((branch_name_final_values == null) ? "" :
                                        ((branch_name_final_values.equals("")) ? "" : "\nBranch Name: " + branch_name_final_values)) +
                                "\nTimestamp: " + DateTimeUtils.dateStringToReadableForm(DateTimeUtils.getDateTime()) +
                                "\nMarket Activity: " + waterMarkMarketActivity +
                                "\nCompetitors: " + waterCompetitorActivity;



                        // Each photo is copied as a mutable ARGB_8888 bitmap before watermarking,
                        // so the stored original is not drawn on. The third photo, for example,
                        // has i = 2 and is saved and recorded in image_saves as fdc_id + "_2",
                        // with the current date.
                        for (int i = 0; i < bitmap.length; i++) {
                            if (bitmap[i] == null) {
                                break;
                            } else {
                                Bitmap temp = bitmap[i].copy(Bitmap.Config.ARGB_8888, true);
                                Bitmap wtBmp = WatermarkUtils.watermarkBitmap(mContext, temp, watermarkDetails);
                                TakePicUtilsForFDC.save(wtBmp, fdc_id + "_" + i, mContext);
                                FdcDBFunction.insertAll("image_saves", insertData(new String[]{"fdc_id", "image_name", "date_created"}, new String[]{fdc_id, fdc_id + "_" + i, DateTimeUtils.getDate()}));
                            }
                        }

                        // Clears the form and photos, rebuilds all lists and resets the watermark
                        // strings, so the next capture starts empty.
                        resetData();
                    }
                    // Reached only after a successful save, because every failed check returns
                    // early. resetData has already taken a new id, and this takes another one.
                    InitializeFdcId();

                }
            });
        }



    /**
     * Delegates to Fdc_id_formulation, which must have been initialised first, as onCreateView
     * does.
     */
    public void InitializeFdcId(){
        fdc_id = Fdc_id_formulation.fdc_id();
    }

    /**
     * Clears the visible fields and photos only. Checked flags and lists are rebuilt by the
     * loaders that callers run afterwards.
     */
    public void InitializeClearAll() {
        //clear edittext text field
        mEtTextNote.setText("");
        mText_note_body_value = "";
        mEtAccountBranch.setText("");
        mEtProductGroup.setText("");
        mEtKPI.setText("");
        mEtMarketActivity.setText("");
        mEtCompetitors.setText("");
        linearLayout.removeAllViews();
        // A fresh array is created so that the save loop's stop-at-first-null rule starts again
        // from slot 0.
        bitmap = new Bitmap[100];
        currentBitmapIndex = 0;
    }
    /**
     * Same as InitializeClearAll except that the account branch field is kept.
     */
    public void InitializeClearSomeFields(){
        mEtTextNote.setText("");
        mText_note_body_value = "";
        mEtProductGroup.setText("");
        mEtKPI.setText("");
        mEtMarketActivity.setText("");
        mEtCompetitors.setText("");
        bitmap = new Bitmap[100];
        currentBitmapIndex = 0;
        linearLayout.removeAllViews();
    }


    public void InitializeEditTextClickEvents() {

        // Disable keyboard
        mEtTextNote.setShowSoftInputOnFocus(false);
        mEtAccountBranch.setShowSoftInputOnFocus(false);
        mEtProductGroup.setShowSoftInputOnFocus(false);
        mEtKPI.setShowSoftInputOnFocus(false);
        mEtMarketActivity.setShowSoftInputOnFocus(false);
        mEtCompetitors.setShowSoftInputOnFocus(false);

        // Text Note
        mEtTextNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextNoteDialog();
            }
        });

        // Account/Branch
        mEtAccountBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch list is reloaded before each opening because AccountBranchDialog
                // reads mAccount_branch_result, which only AccountBranchDialog_List builds.
                AccountBranchDialog_List();
                AccountBranchDialog();
            }
        });

        // Product Group
        mEtProductGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductGroupDialog();
            }
        });

        // KPI
        mEtKPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KPIDialog();
            }
        });

        //Market Activity
        mEtMarketActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketActivityDialog();
            }
        });

        //Competitors
        mEtCompetitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompetitorsDialog();
            }
        });
    }


    public void InitializeVisitInfo()
    {
        // getArguments() must not be null here, because the fragment reads visit_info from it. A
        // missing visit only leaves ifVisited false.
        mVisited = getArguments().getParcelable("visit_info");

        if (mVisited != null) {
            mVisitName = mVisited.getBranchName();
            mVisitId = mVisited.getId();

            // A visit pre-selects the branch, so insertFDC stores the visit's branch id, code and
            // name without the branch dialog being used.
            branch_id_value = String.valueOf(mVisited.getBranchId());
            branch_name_final_values = mVisited.getBranchName();
            branch_code_final_values = mVisited.getBranchCode();

            ifVisited = true;
        } else {

            ifVisited = false;
        }
    }


    public void InitializeLogInToVisit() {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Field Data Capture");

        if (ifVisited) {

            mEtAccountBranch.setText(mVisitName);
            // Removing the key listener and disabling the field keeps the visit's branch from
            // being changed. The text colour is set to black explicitly.
            mEtAccountBranch.setKeyListener(null);
            mEtAccountBranch.setEnabled(false);
            mEtAccountBranch.setTextColor(Color.BLACK);

        }
    }

    public void InitializeView() {
        // Rebinds every view. On reset the listeners are attached again afterwards by the two
        // click-event initialisers.
        mBtnPic = mView.findViewById(R.id.btnTakePic);
        mBtnSave = mView.findViewById(R.id.btnSave);
        mEtTextNote = mView.findViewById(R.id.etTextnote);
        mEtAccountBranch = mView.findViewById(R.id.etAccountbranch);
        mEtProductGroup = mView.findViewById(R.id.etProdGroup);
        mEtKPI = mView.findViewById(R.id.etKpi);
        mEtMarketActivity = mView.findViewById(R.id.etMarketActivity);
        mEtCompetitors = mView.findViewById(R.id.etCompetitors);

        scrollViewBelow = mView.findViewById(R.id.scrollViewBelow);
        linearLayout = mView.findViewById(R.id.myLinearLayout);

        textNoteError = mView.findViewById(R.id.input_layout_textnote);


        mBtnPic.setBackground(selector());
        mBtnSave.setBackground(selector());
    }

    /**
     * A StateListDrawable uses the first state set that matches. The pressed colour is therefore
     * added first, and the empty set, which matches any state, comes last as the default.
     */
    private StateListDrawable selector() {
        GetCurrentAppThemeColors themeColors = new GetCurrentAppThemeColors(getActivity());
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(200);
        int PressedColor = themeColors.getColorPrimaryDark();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(PressedColor));
        int defaultColor = themeColors.getColorPrimary();
        stateListDrawable.addState(new int[]{ }, new ColorDrawable(defaultColor));
        return stateListDrawable;
    }



    //Text Note Dialog
    private void TextNoteDialog() {
        // The title becomes the text of the note field and is also stored, and the body is stored
        // only in mText_note_body_value. The dialog opens pre-filled with the current values.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_textnote_dialog, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        TextNoteTitle = view.findViewById(R.id.etNoteTitle);
        TextNoteBody = (EditText) view.findViewById(R.id.etNoteBody);

        builder.setTitle("Text Note");
        builder.setCancelable(false);

        builder.setNegativeButton("CANCEL", null);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                // AlertDialog buttons close the dialog on click, so an empty title leaves the
                // dialog closed, with the error shown on the note field's layout and no values
                // changed.
                if (TextNoteTitle.getText().toString().equals("")) {
                    textNoteError.setError("Title is required!");
                } else {
                    mEtTextNote.setText(TextNoteTitle.getText().toString());
                    textNoteError.setError("");
                    mText_note_title_value = TextNoteTitle.getText().toString();
                    mText_note_body_value = TextNoteBody.getText().toString();
                }

            }
        });

        TextNoteTitle.setText(mEtTextNote.getText().toString());
        TextNoteBody.setText(mText_note_body_value);
        textNoteError.setError("");
        builder.create().show();
    }

    //Account / Branch Dialog
    private void AccountBranchDialog() {
        builder = new AlertDialog.Builder(getActivity());
        // Rows read "name:location_code". Typing in the search box filters the adapter, which
        // changes row positions.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mAccount_branch_result);
        final ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true); //enable filter


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                String item = arg0.getItemAtPosition(pos).toString();

                // Filtering changes positions, so the branch is found from the row text, not from
                // pos. For example, "Harbor Road:L07" splits to "Harbor Road", whose index in
                // arrayList_branch_name selects the name, code and online id.
                String[] str = item.split(":");
                branch_name_final_values = mAccount_branch_name[arrayList_branch_name.indexOf(str[0])];
                branch_code_final_values = mAccount_branch_code[arrayList_branch_name.indexOf(str[0])];
                branch_id_value = mAccount_branch_online_id[arrayList_branch_name.indexOf(str[0])];
                mEtAccountBranch.setText(branch_name_final_values);
                alert1.dismiss();
            }
        });

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText textBox = new EditText(getActivity());
        textBox.setHint("Search");

        textBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString()); //Filter ListView according to the text entered
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        layout.addView(textBox);
        layout.addView(listView);

        builder.setView(layout);
        builder.setNegativeButton("Cancel", null);

        alert1 = builder.create();
        alert1.show();
    }

    private void ProductGroupDialog() {
        builder = new AlertDialog.Builder(getActivity());
        View custom_view = getActivity().getLayoutInflater().inflate(R.layout.custom_productgroup_dialog,null);
        builder.setCancelable(false);
        builder.setCustomTitle(custom_view);
        // A tap toggles a group. A long press opens that group's product list, whose OK reopens
        // this dialog. The dialog shares product_group_IsChecked, so toggles write into it
        // directly.
        builder.setMultiChoiceItems(mProduct_group_name, product_group_IsChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j, boolean b) {
                product_group_IsChecked[j] = b;

                // Unchecking a group discards its product selection: the group's products slot
                // becomes null and its row in checked is cleared. PG_Product_List(j) also replaces
                // the shared product list arrays with this group's products.
                if(!b)
                {
                    PG_Product_List(j);
                    products[j] = null;

                    for (int k = 0; k < checked[j].length; k++)
                    {
                        checked[j][k] = false;
                    }
                }
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j) {
                mEtProductGroup.setText("");
                product_group_id_value = "";

                // Display text and mProduct_group_value are built from checked groups only, while
                // the id string gets every group's id. When no group is checked,
                // mProduct_group_value keeps its earlier content.
                for (int k = 0; k < mProduct_group_name.length; k++) {
                    if (product_group_IsChecked[k]) {

                        mEtProductGroup.setText(mEtProductGroup.getText() + mProduct_group_name[k] + " \n");
                        mProduct_group_value = mEtProductGroup.getText().toString();
                    }

                    product_group_id_value = product_group_id_value + mProduct_group_online_id[k] + " \n";
                }

                // Splitting on " \n" drops the trailing empty piece, so "Tools \nPaint \n" gives
                // ["Tools", "Paint"].
                mProduct_group_final_values = mProduct_group_value.split(" \n");
                mProduct_group_online_id = product_group_id_value.split(" \n");

                for (int i = 0; i < products.length; i++) {
                    if (products[i] != null) {
                        Log.e(TAG, "" + products[i]);
                    }
                }
            }
        });

        final AlertDialog ad = builder.create();
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The list view exists only once the dialog is shown, so the long-press listener
                // is attached here. Returning true from it consumes the press, so it is not also
                // treated as a tap.
                ListView lv = ad.getListView();
                lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // long press on a group opens its product list
                lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // The group dialog is dismissed and the group's products are loaded before
                        // the product dialog is built, because that dialog shows
                        // mProduct_list_result.
                        currentIndex = position;
                        ad.dismiss();
                        PG_Product_List(position);

                        // Restores this group's remembered selections into the shared flag array
                        // that the product dialog displays.
                        for (int k = 0; k < checked[currentIndex].length; k++) {
                            product_list_IsChecked[k] = checked[currentIndex][k];
                        }

                        builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMultiChoiceItems(mProduct_list_result, product_list_IsChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                product_list_IsChecked[i] = b;
                                checked[currentIndex][i] = product_list_IsChecked[i];

                                // Checking any product marks its group as checked. Unchecking
                                // every product leaves the group checked.
                                for (int p = 0; p < checked[currentIndex].length; p++) {
                                    if (checked[currentIndex][p]) {
                                        product_group_IsChecked[currentIndex] = true;
                                        break;
                                    }
                                }
                            }
                        });
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Reopens the group dialog, then rebuilds this group's products
                                // string from the flags. mProduct_list_result entries are
                                // "itemCode:name", so with group id 7 a checked "A100:Bolt" adds
                                // the line "7:A100:Bolt\n".
                                ad.show();
                                products[currentIndex] = null;
                                for (int i2 = 0; i2 < mProduct_list_result.length; i2++) {
                                    try {
                                        if (product_list_IsChecked[i2]) {


                                            if (products[currentIndex] == null) {
                                                products[currentIndex] = mPg_product_group_id[i2] + ":" + mProduct_list_result[i2] + "\n";
                                            } else {

                                                products[currentIndex] = products[currentIndex] + mPg_product_group_id[i2] + ":" + mProduct_list_result[i2] + "\n";
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        
                                    }
                                }

                            }
                        });
                        builder1.setTitle(mProduct_group_name[position]);
                        builder1.setCancelable(false);
                        builder1.create().show();
                        return true;
                    }
                });
            }
        });
        // create alert dialog
        ad.show();


    }

    /**
     * Keeps the non-null entries whose lowercased, trimmed text does not contain filter, so filter
     * must be lowercase to match. The result replaces products and so loses the one-slot-per-group
     * layout.
     */
    private void removedProductsFromList(String[] source, String filter) {
        if(source == null) return;
        List<String> target = new ArrayList<>();

        for (String s : source) {
            if (s != null && !s.toLowerCase().trim().contains(filter)) {
                target.add(s);
            }
        }

        products = target.toArray(new String[target.size()]);
    }


    public void checkedInit() {
        // Both queries are used only for their row counts. Calling this clears every product and
        // group selection, because all three arrays are recreated filled with false.
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();
        final Cursor cursor = mDb
                .rawQuery("SELECT * FROM product_groups", null);

        product_group_IsChecked = new boolean[cursor.getCount()];

        final Cursor cursor1 = mDb
                .rawQuery("SELECT * FROM pg_products", null);

        product_list_IsChecked = new boolean[cursor1.getCount()];

        checked = new boolean[cursor.getCount()][cursor1.getCount()];
        cursor.close();
        cursor1.close();
    }


    //KPI Dialog
    private void KPIDialog() {

        // Unlike the market activity and competitor dialogs, this one takes no snapshot, so
        // toggles made before CANCEL stay in kpi_IsChecked.
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("KPI");
        builder.setCancelable(false);
        builder.setMultiChoiceItems(mKpi_name,kpi_IsChecked,new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {

                kpi_IsChecked[i]=b;
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mEtKPI.setText("");
                kpi_id_value = "";
                // As in the group dialog, the text comes from checked rows and the id string from
                // all rows. mKpi_value keeps its earlier content when nothing is checked.
                for(int j = 0; j < mKpi_name.length; j++){
                    if (kpi_IsChecked[j]){
                        mEtKPI.setText(mEtKPI.getText() + mKpi_name[j]  + " \n");
                        mKpi_value = mEtKPI.getText().toString();
                    }
                    kpi_id_value = kpi_id_value + mKpi_id[j] + " \n";
                }
                mKpi_final_values = mKpi_value.split(" \n");
                mKpi_id = kpi_id_value.split(" \n");

            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();

    }

    //Market Activity Dialog
    private void MarketActivityDialog() {

        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Market Activities");
        builder.setCancelable(false);

        // Snapshot of the flags as the dialog opens, which the Cancel button copies back.
        marketActivityCopy = new ArrayList<>();
        for(int i = 0; i < mMarket_activity_name.length; i++){
            marketActivityCopy.add(market_activity_IsChecked[i]);
        }

        builder.setMultiChoiceItems(mMarket_activity_name,market_activity_IsChecked,new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                market_activity_IsChecked[i]=b;

            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mEtMarketActivity.setText("");
                market_activity_id_value = "";

                // User-added names carry the id "0", so they also appear in the rebuilt id array.
                for(int j = 0; j < mMarket_activity_name.length; j++){
                    if (market_activity_IsChecked[j]){
                        mEtMarketActivity.setText(mEtMarketActivity.getText() + mMarket_activity_name[j] + " \n");
                        mMarket_activity_value = mEtMarketActivity.getText().toString();

                    }
                    market_activity_id_value = market_activity_id_value + mMarket_id[j] + " \n";

                }
                mMarket_Activity_final_values = mMarket_activity_value.split(" \n");
                mMarket_id = market_activity_id_value.split(" \n");

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for(int i = 0; i < marketActivityCopy.size(); i++){
                    market_activity_IsChecked[i] = marketActivityCopy.get(i);
                }
            }
        });
        // Opens the input dialog for a name that is not in the market_activity table. Adding one
        // rebuilds the list, which replaces all flags, so earlier checks are dropped and only the
        // newest added name starts checked.
        builder.setNeutralButton("New ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NewMarketActivityDialog();
            }
        });
        builder.create().show();
    }

    //Competitors Dialog
    private void CompetitorsDialog() {

        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Competitors");
        builder.setCancelable(false);

        // Snapshot for Cancel. Its size equals competitor_IsChecked at opening, and the arrays are
        // rebuilt only by the loader, so the restore indices line up.
        getCompetitorList = new ArrayList<>();
        for(int i = 0; i < competitor_IsChecked.length; i++){
            getCompetitorList.add(competitor_IsChecked[i]);
        }

        builder.setMultiChoiceItems(mCompetitor_name,competitor_IsChecked,new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                competitor_IsChecked[i]=b;
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mEtCompetitors.setText("");
                competitor_id_value = "";

                for(int j = 0; j < mCompetitor_name.length; j++){
                    if (competitor_IsChecked[j]){
                        mEtCompetitors.setText(mEtCompetitors.getText() + mCompetitor_name[j] + " \n");
                        mCompetitors_value = mEtCompetitors.getText().toString();

                    }
                    competitor_id_value = competitor_id_value + mCompetitor_id[j] + " \n";

                }
                mCompetitors_final_values = mCompetitors_value.split(" \n");
                mCompetitor_id = competitor_id_value.split(" \n");

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for(int i = 0; i < getCompetitorList.size(); i++){
                    competitor_IsChecked[i] = getCompetitorList.get(i);
                }
            }
        });
        // Same flow as market activities: adding a name rebuilds the competitor list, and only the
        // newest added name starts checked.
        builder.setNeutralButton("New", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NewCompetitorDialog();
            }
        });
        builder.create().show();
    }

    private void checkPermissions(){
        // Request code 29 matches the camera case in onRequestPermissionsResult.
        if( ContextCompat.checkSelfPermission(mView.getContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] fdcPermissions = new String[1];
            fdcPermissions[0] = android.Manifest.permission.CAMERA;
            requestPermissions(fdcPermissions, 29);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For each handled request code, a denial shows a message whose button dismisses it and
        // navigates back. Only the first result is checked, and an empty result array does
        // nothing.
        switch (requestCode) {
            case 27:
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
                    builder.setMessage("Location permission is required for field data capture")
                            .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getActivity().onBackPressed();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;

            case 28:
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
                    builder.setMessage("Storage permission is required for field data capture")
                            .setPositiveButton(R.string.login_action_dismiss, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getActivity().onBackPressed();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;

            case 29:
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
                    builder.setMessage("Camera permission is required for field data capture")
                            .setPositiveButton(R.string.login_action_dismiss, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getActivity().onBackPressed();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
        }

    }

    /**
     * A name typed here is appended to the field text and to newMarket_Name, and the list is
     * rebuilt. For example, adding "Promo" then "Sampling" gives ["Promo", "Sampling"] as two
     * extra rows with id "0"; only "Sampling" is pre-checked.
     */
    private void NewMarketActivityDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_new_marketactivity_dialog, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final EditText NewMarketActivityTitle = view.findViewById(R.id.etNewMarketActivity);

        builder.setTitle("New Market Activity");
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dialog buttons close on click, so an empty entry shows the toast and adds
                // nothing.
                if(NewMarketActivityTitle.getText().toString().equals("")){
                    Toast.makeText(getContext(),"Please input market activity",Toast.LENGTH_SHORT).show();
                }else {
                    mEtMarketActivity.setText(mEtMarketActivity.getText()+NewMarketActivityTitle.getText().toString() + "\n");
                    newMarket_Name = newMarket_Name + NewMarketActivityTitle.getText().toString() + "\n";
                    newMarket_Name_list = newMarket_Name.split("\n");
                    Market_Activity_Dialog_List();
                }
            }
        });
        builder.setNegativeButton("CANCEL", null);
        builder.create().show();
    }

    /**
     * Mirrors NewMarketActivityDialog for competitors: each name is appended with "\n", split into
     * newCompetitor_Name_list, and added as a row with id "0".
     */
    private void NewCompetitorDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_new_competitor_dialog, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final EditText NewCompetitorTitle = view.findViewById(R.id.etNewCompetitor);

        builder.setTitle("New Competitor");
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if(NewCompetitorTitle.getText().toString().equals("")){
                    Toast.makeText(getContext(),"Please input competitor activity",Toast.LENGTH_SHORT).show();
                }else {
                    mEtCompetitors.setText(mEtCompetitors.getText()+NewCompetitorTitle.getText().toString() + "\n");
                    newCompetitor_name = newCompetitor_name + NewCompetitorTitle.getText().toString() + "\n";
                    newCompetitor_Name_list = newCompetitor_name.split("\n");
                    Competitor_Dialog_List();
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    //Product Group List
    private void ProductGroup_List() {

        // Groups are read ordered by name, and positions in these arrays are the group indices
        // used by products, checked and product_group_IsChecked. Columns are read by position: 0
        // as online id, 2 as name, 5 as company id.
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();
        final Cursor cursor = mDb
                .rawQuery("SELECT * FROM product_groups ORDER BY name", null);

        // products is recreated with one null slot per group, which discards all product
        // selections.
        products = new String[cursor.getCount()];
        selected_Products = new String[cursor.getCount()];
        mProduct_group_online_id = new String[cursor.getCount()];
        mProduct_group_name = new String[cursor.getCount()];
        mProduct_group_company_id = new String[cursor.getCount()];

        int i = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            mProduct_group_online_id[i] = cursor.getString(0);
            mProduct_group_name[i] = cursor.getString(2);
            mProduct_group_company_id[i] = cursor.getString(5);

            cursor.moveToNext();
            i++;

        }
        cursor.close();
    }

    //Product Dialog List
    private void PG_Product_List(int j) {
        // Replaces the shared mPg_* arrays and mProduct_list_result with one group's products,
        // found by joining through pg_products on online_id and item_code. Entries read
        // "itemCode:name".
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();
        final Cursor cursor = mDb
                .rawQuery("SELECT product_groups.online_id, products.item_code, products.name"
                        + " FROM product_groups"
                        + " INNER JOIN pg_products ON product_groups.online_id = pg_products.product_group_id"
                        + " INNER JOIN products ON pg_products.item_code=products.item_code"
                        + " WHERE product_groups.online_id=" + mProduct_group_online_id[j], null);

        mPg_product_group_id = new String[cursor.getCount()];
        mPg_item_code = new String[cursor.getCount()];
        mPg_name = new String[cursor.getCount()];
        mProduct_list_result = new String[cursor.getCount()];

        int i = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mPg_product_group_id[i] = cursor.getString(0);
            mPg_item_code[i] = cursor.getString(1);
            mPg_name[i] = cursor.getString(2);
            mProduct_list_result[i] = mPg_item_code[i] + ":" + mPg_name[i];

            cursor.moveToNext();
            i++;

        }
        cursor.close();

    }

    //Account branch List
    private void AccountBranchDialog_List() {
        // Builds index-aligned arrays of online id, name, location code and code. It also appends
        // to the two lists, which are never cleared. Display rows are "name:location_code".
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();
        final Cursor cursor = mDb
                .rawQuery("SELECT branches.online_id, branches.name, branches.location_code, branches.code FROM branches ORDER BY branches.name", null);

        mAccount_branch_online_id = new String[cursor.getCount()];
        mAccount_branch_name = new String[cursor.getCount()];
        mAccount_branch_location_code = new String[cursor.getCount()];
        mAccount_branch_result = new String[cursor.getCount()];
        mAccount_branch_code = new String[cursor.getCount()];

        int i = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mAccount_branch_online_id[i] = cursor.getString(0);
            mAccount_branch_name[i] = cursor.getString(1);
            mAccount_branch_location_code[i] = cursor.getString(2);
            mAccount_branch_code[i] = cursor.getString(cursor.getColumnIndex("code"));

            arrayList_branch_name.add(mAccount_branch_name[i]);
            arrayList_branch_code.add(mAccount_branch_location_code[i]);

            mAccount_branch_result[i] = mAccount_branch_name[i] + ":" + mAccount_branch_location_code[i];

            cursor.moveToNext();
            i++;

        }
        cursor.close();
    }

    //Market Activity Dialog List
    private void Market_Activity_Dialog_List() {
        // Stored activities fill the first slots in name order. User-added names follow, each with
        // id "0", and only the last slot is pre-checked. For example, 5 stored rows and 2 new
        // names give arrays of length 7 and t = 6.
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();
        final Cursor cursor = mDb
                .rawQuery("SELECT * FROM market_activity ORDER BY name", null);
        int p = 0;
        int t = 0;
        if (newMarket_Name_list != null && newMarket_Name_list.length > 0) {
            mMarket_id = new String[cursor.getCount() + newMarket_Name_list.length];
            mMarket_activity_name = new String[cursor.getCount() + newMarket_Name_list.length];
            market_activity_IsChecked = new boolean[cursor.getCount() + newMarket_Name_list.length];
            t = cursor.getCount() + newMarket_Name_list.length - 1;
        } else {
            mMarket_id = new String[cursor.getCount()];
            mMarket_activity_name = new String[cursor.getCount()];
            market_activity_IsChecked = new boolean[cursor.getCount()];
        }
        // All flags start false in the fresh array, so any earlier checks are lost whenever this
        // runs.
        p = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mMarket_id[p] = cursor.getString(0);
            mMarket_activity_name[p] = cursor.getString(1);

            cursor.moveToNext();
            p++;
        }
        // user-added activities follow the stored ones, with id "0"; the last one is pre-checked
        if (newMarket_Name_list != null && newMarket_Name_list.length > 0) {
            for (int i = 0; i < newMarket_Name_list.length; i++) {
                mMarket_id[p] = "0";
                mMarket_activity_name[p] = newMarket_Name_list[i];
                p++;
            }
            market_activity_IsChecked[t] = true;
        }
        cursor.close();
    }

    //competitor Dialog List
    private void Competitor_Dialog_List() {
        // Same layout as the market activity list: stored competitors in name order, then
        // user-added names with id "0", with only the last one checked.
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();
        final Cursor cursor = mDb
                .rawQuery("SELECT * FROM market_competitors ORDER BY name", null);
        int p = 0;
        int t = 0;
        if (newCompetitor_Name_list != null && newCompetitor_Name_list.length > 0) {
            mCompetitor_id = new String[cursor.getCount() + newCompetitor_Name_list.length];
            mCompetitor_name = new String[cursor.getCount() + newCompetitor_Name_list.length];
            competitor_IsChecked = new boolean[cursor.getCount() + newCompetitor_Name_list.length];
            t = cursor.getCount() + newCompetitor_Name_list.length - 1;
        } else {
            mCompetitor_id = new String[cursor.getCount()];
            mCompetitor_name = new String[cursor.getCount()];
            competitor_IsChecked = new boolean[cursor.getCount()];
        }
        p = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mCompetitor_id[p] = cursor.getString(0);
            mCompetitor_name[p] = cursor.getString(1);

            cursor.moveToNext();
            p++;
        }
        if (newCompetitor_Name_list != null && newCompetitor_Name_list.length > 0) {
            for (int i = 0; i < newCompetitor_Name_list.length; i++) {
                mCompetitor_id[p] = "0";
                mCompetitor_name[p] = newCompetitor_Name_list[i];
                p++;
            }
            competitor_IsChecked[t] = true;
        }
        cursor.close();
    }

    //KPI List
    private void KPI_List() {
        // No ORDER BY is used here, so KPIs appear in the table's row order.
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();
        final Cursor cursor = mDb
                .rawQuery("SELECT * FROM kpi", null);

        mKpi_id = new String[cursor.getCount()];
        mKpi_name = new String[cursor.getCount()];
        kpi_IsChecked = new boolean[cursor.getCount()];

        int i = 0;
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            mKpi_id[i] = cursor.getString(0);
            mKpi_name[i] = cursor.getString(1);

            cursor.moveToNext();
            i++;
        }
        cursor.close();
    }


    /**
     * Pairs column names with values by index. str must have at least as many entries as value.
     */
    public ContentValues insertData(String str[], String value[]) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < value.length; i++) {
            cv.put(str[i], value[i]);
        }
        return cv;
    }

    /**
     * Returns the id of the first row whose name equals name, or "" when none does. Names added by
     * the user are in the name array with id "0", so they resolve to "0".
     */
    private String idForName(String[] names, String[] ids, String name) {
        for (int i = 0; i < names.length; i++) {
            if (name.equals(names[i])) {
                return ids[i];
            }
        }
        return "";
    }

    //Save Competitor
    public void insertCompetitor() {
        // One competitor_saves row per checked name. Each name is also appended with a trailing
        // comma to the watermark text, so "A" and "B" give "A,B,".
        for (int j = 0; j < mCompetitors_final_values.length; j++) {
            String competitor_column[] = {"fdc_id", "competitor_id", "competitor_name",};

            String competitor_values[] = {fdc_id, idForName(mCompetitor_name, mCompetitor_id, mCompetitors_final_values[j]), mCompetitors_final_values[j]};

            FdcDBFunction.insertAll("competitor_saves", insertData(competitor_column, competitor_values));
            waterCompetitorActivity += mCompetitors_final_values[j] + ",";
        }
    }

    public void insertNewCompetitor(){
        // Rows for user-typed competitors, always with competitor_id "0".
        for (int j = 0; j < newCompetitor_Name_list.length; j++) {
            String newCompetitor_column[] = {"fdc_id", "competitor_id", "competitor_name", };

            String newCompetitor_values[] = {fdc_id,  "0", newCompetitor_Name_list[j]};

            FdcDBFunction.insertAll("competitor_saves", insertData(newCompetitor_column, newCompetitor_values));
            waterCompetitorActivity += newCompetitor_Name_list[j] + ",";
        }
    }


    //Save MarkKet Activity
    public void insertMarketActivity() {
        // One market_activity_saves row per checked name, with its id resolved by name. The
        // watermark text gains each name followed by a comma.
        for (int j = 0; j < mMarket_Activity_final_values.length; j++) {
            String market_activity_column[] = {"fdc_id", "market_activity_id", "market_activity_name",};

            String market_activity_values[] = {fdc_id, idForName(mMarket_activity_name, mMarket_id, mMarket_Activity_final_values[j]), mMarket_Activity_final_values[j]};

            FdcDBFunction.insertAll("market_activity_saves", insertData(market_activity_column, market_activity_values));
            waterMarkMarketActivity += mMarket_Activity_final_values[j] + ",";
        }
    }

    public void insertNewMarketActivity(){
        // Rows for user-typed activities, always with market_activity_id "0".
        for (int j = 0; j < newMarket_Name_list.length; j++) {
            String newMarket_column[] = {"fdc_id", "market_activity_id", "market_activity_name", };

            String newMarket_values[] = {fdc_id,  "0", newMarket_Name_list[j]};

            FdcDBFunction.insertAll("market_activity_saves", insertData(newMarket_column, newMarket_values));
            waterMarkMarketActivity += newMarket_Name_list[j] + ",";
        }
    }

    //Save Product Group
    public void insertProductGroup() {
        if (mProduct_group_online_id != null) {
            // Iterates mProduct_group_final_values, which is set only by the group dialog's OK.
            // Each name's id is looked up by name among all groups.
            for (int j = 0; j < mProduct_group_final_values.length; j++) {
                String product_group_column[] = {"fdc_id", "product_group_id", "product_group_name",};

                String product_group_values[] = {fdc_id, idForName(mProduct_group_name, mProduct_group_online_id, mProduct_group_final_values[j]), mProduct_group_final_values[j]};

                FdcDBFunction.insertAll("product_group_saves", insertData(product_group_column, product_group_values));
            }
        }
    }

    //Save Products
    public void insertProducts() {
        // Each non-null slot is split into lines, and each line into groupId, itemCode and name.
        // For example, "7:A100:Bolt\n7:B200:Nut\n" gives two product_saves rows.
        for (int k = 0; k < products.length; k++) {

           if(products[k] != null) {

                String[] temp1 = products[k].split("\n");

                for (int l = 0; l < temp1.length; l++) {
                    String[] temp2 = temp1[l].split(":");
                    Log.e(TAG, "" + temp1.length + " testing length");
                    String product_column[] = {"fdc_id", "product_group_id", "product_code", "product_name"};
                    String product_values[] = {fdc_id, temp2[0], temp2[1], temp2[2]};
                    FdcDBFunction.insertAll("product_saves", insertData(product_column, product_values));
                }
            }

        }
    }

    //Save Kpi
    public void insertKpi() {
        // One kpi_saves row per checked KPI, with its id resolved by name.
        for (int j = 0; j < mKpi_final_values.length; j++) {
            String kpi_column[] = {"fdc_id", "kpi_id", "kpi_name"};
            String kpi_values[] = {fdc_id, idForName(mKpi_name, mKpi_id, mKpi_final_values[j]), mKpi_final_values[j]};
            FdcDBFunction.insertAll("kpi_saves", insertData(kpi_column, kpi_values));
        }
    }



    //Save Field Data Capture
    public void insertFDC() {
        // Branch columns are empty strings when the branch field is empty. Otherwise they come
        // from the visit or the list selection. visit_id is null without a visit, and uploaded
        // starts at 0.
        ContentValues cv = new ContentValues();
        cv.put("fdc_id", fdc_id);
        cv.put("text_note_title", mText_note_title_value);
        cv.put("text_note_body", mText_note_body_value);
        cv.put("branch_id", (mEtAccountBranch.getText().toString().trim().equals("")) ? "" : branch_id_value);
        cv.put("branch_code", (mEtAccountBranch.getText().toString().trim().equals("")) ? "" : branch_code_final_values);
        cv.put("branch_name", (mEtAccountBranch.getText().toString().trim().equals("")) ? "" : branch_name_final_values);
        cv.put("user_id", mUser_id);
        cv.put("username", AesHelper.decrypt(mUsername));
        cv.put("date_taken", DateTimeUtils.getDateTime());
        cv.put("visit_id", (ifVisited) ? mVisitId : null);
        cv.put("uploaded", 0);

        FdcDBFunction.insertAll("fdc_saves", cv);
        Log.e(TAG, "" + cv);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the fdc_menu item as handled without acting on it; any other item returns false.
        return item.getItemId() == R.id.fdc_menu;
    }


    /**
     * Runs the same setup as onCreateView after clearing. InitializeVisitInfo runs again, so a
     * visit's branch stays filled in for the next capture.
     */
    private void resetData(){
        InitializeClearAll();
        InitializeView();
        InitializeVisitInfo();
        InitializeFdcId();
        InitializeLogInToVisit();
        InitializeButtonOnClickEvents();
        InitializeEditTextClickEvents();
        checkedInit();
        ProductGroup_List();
        KPI_List();
        Competitor_Dialog_List();
        Market_Activity_Dialog_List();
        waterMarkMarketActivity = "";
        waterCompetitorActivity = "";
    }


    @Override
    public void onTakePicSuccess(final Bitmap takenBitmap) {
        // Fills the next slot, which keeps the photos contiguous as the save loop expects.
        bitmap[currentBitmapIndex] = takenBitmap;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 10);
        // The thumbnail's layout size is 96 wide by 160 high with 10 px margins. Those layout
        // params take precedence over the smaller max sizes set below.
        int height = 160;
        int width = 96;
        lp.height = height;
        lp.width = width;
        mImage = new ImageView(mView.getContext());
        mImage.setLayoutParams(lp);
        mImage.setMaxWidth(60);
        mImage.setMaxHeight(50);

        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mImage.setImageBitmap(bitmap[currentBitmapIndex]);
        mImage.setPadding(30, 20, 20, 20);

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout layout = new RelativeLayout(mView.getContext());
                layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                ImageView image = new ImageView(mView.getContext());
                // Uses the bitmap captured by this callback, so each thumbnail previews its own
                // photo and not whatever slot is current.
                image.setImageBitmap(takenBitmap);
                image.setBackgroundColor(Color.TRANSPARENT);
                layout.addView(image);
                //create alert dialog
                builder = new AlertDialog.Builder(getActivity());
                builder.setView(layout);
                alert2 = builder.create();
                // The dialog's window exists once create() has returned, so its background can be
                // made transparent before show.
                alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert2.setCanceledOnTouchOutside(true);
                alert2.setCancelable(true);
                alert2.show();
            }
        });

        linearLayout.addView(mImage);
        // Advanced only after the thumbnail is added, so the slot that was just filled is the one
        // shown.
        currentBitmapIndex++;
        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Image Captured", Snackbar.LENGTH_SHORT).show();
        UserLogsUtils.logAction(mContext, "FDC Take Picture. " + (mVisited == null ? "": "- (" + mVisited.getBranchCode() + ") " + mVisited.getBranchName()), mVisited != null ? mVisited.getId() : null );

    }

    @Override
    public void onTakePicCancel() {
        // Only shows a message; the bitmap array and index are left unchanged.
        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Taking picture was cancelled", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public boolean hasFunctionMenu() {

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
