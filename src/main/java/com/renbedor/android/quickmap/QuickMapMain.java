package com.renbedor.android.quickmap;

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
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renbedor.android.R;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.quickmap.model.AnsweredFormModel;
import com.renbedor.android.quickmap.model.QuickMapDraft;
import com.renbedor.android.quickmap.model.QuickMapFormsAnswerDataModel;
import com.renbedor.android.quickmap.model.RequiredFormModel;
import com.renbedor.android.quickmap.viewModel.QuickMapDraftViewModel;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.CustomInputFilter;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.GetCurrentAppThemeColors;
import com.renbedor.android.util.QuickMapPrivacyPolicySettingsUtil;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.ShowTakePictureDialog;
import com.renbedor.android.widgets.SignatureView;
import com.renbedor.android.widgets.SingleEntryAutoCompleteEditText;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the form-attached, camera, signature and assistant callbacks so those dialogs and
 * widgets report straight back into this fragment; the GoogleApiClient connection callbacks are
 * implemented with empty bodies.
 */
@dagger.hilt.android.AndroidEntryPoint(com.renbedor.android.main.RenbedorFunction.class)
public class QuickMapMain extends Hilt_QuickMapMain implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, QuickMapFormsDialog.OnFormAttachedListener, TakePicUtils.TakePicActionListener, SignatureView.SignatureDone, RenbedorAssistantClickListener {

    private static final String TAG = "QuickMapMain";
    /**
     * Request code for QuickMapLocationReviewActivity; onActivityResult matches it to decide
     * whether the pending photo is kept (RESULT_OK) or the photo editor is shown again
     * (RESULT_CANCELED).
     */
    private static final int REQUEST_CODE_REVIEW_MAP = 1001;

    /**
     * Read from the "visit_info" argument. Null means a fresh mapping with editable account fields
     * and visible checkboxes; non-null means mapping an existing branch, which sets ifVisit, hides
     * the checkboxes and usually locks the account and branch fields.
     */
    protected Visit visitedInfo;
    /**
     * mRequiredFormList is refilled by isThereRequiredForm; mAnsweredFormList is replaced by
     * onFormAttached and emptied by clearQuickMap and repopulateAnsweredForms.
     */
    List<RequiredFormModel> mRequiredFormList;
    List<AnsweredFormModel> mAnsweredFormList;
    /**
     * Answer-set ids parsed from the form_name column of the latest downloaded row in
     * repopulateAnsweredForms; each is used as the id key into quick_map_forms_answers.
     */
    private List<String> mParsedFormNames;
    /**
     * Readable handle that every raw query in this fragment goes through; writes go through
     * QuickMapDBFunctions or a writable handle obtained separately.
     */
    public SQLiteDatabase mDb;
    /**
     * mFieldName, mFieldChoices, mFieldId and mFieldType are parallel arrays filled by
     * getFormsFields for the form being opened, so index i of each describes the same field;
     * getFormsFields resets all four to null first, so a form with no fields hands nulls to the
     * dialog.
     */
    private String[] mFieldName;
    private String[] mFieldChoices;
    private int[] mFieldId;
    /**
     * Flattened list of every field id found while repopulating answered forms, in the iteration
     * order of fieldIdsByFormId.
     */
    private int[] mParsedFieldId;
    private int[] mFieldType;
    /**
     * Branch code of the visited branch; starts empty and is only set by initVisitInfo, and
     * showRequiredForms and repopulateAnsweredForms use it to look up approval and downloaded
     * answers.
     */
    public String mBranchCode = "";
    /**
     * Working values behind the form. Most start as empty strings so isEmpty checks need no null
     * guard; mUniqueField stays null until initGeneratedObjects. The potential codes are
     * regenerated per mapping, except that a potential location code loaded for a visit from
     * quickmap_table is kept.
     */
    private String mAnsweredFormId = "", mBranchName = "", mAccount = "", mAccountCode = "", mAccountClass = "", mAccountSubClass = "", mLocationName = "", mLocationGroupName = "", mlocationGroupCode = "",
            mBranchClass = "", mBranchClassificationCode = "", mProvince = "", mCityOrMunicipality = "", mBarangay = "", mStreet = "", mUniqueField, mPotentialAccountCode = "", mPotentialBranchCode = "", mPotentialLocationCode = "", mImageName = "", mAccountClassificationCode = "", mBranchDescription="", mContactNumberTxt="";
    /**
     * Null until a sub-classification is picked or restored from a draft, and written into the
     * saved row as it stands.
     */
    private String mAccountSubClassCode;
    /**
     * mAccountClassId of 0 means no classification was resolved; initVisitInfo then falls back to
     * the classification carried by the visit.
     */
    private int mAccountClassId = 0, mBranchId = 0, mFormId = 0;
    /**
     * ifVisit mirrors visitedInfo being non-null; isSaved tells onDetach and clearQuickMap whether
     * the current answer set was saved; hasQuickMapFormAssignment switches the form queries to
     * assigned forms only; editQuickMapEnable keeps the visit fields editable.
     */
    private boolean ifVisit = false, isSaved = false, hasQuickMapFormAssignment = false, editQuickMapEnable = false;
    /**
     * Refreshed from the QUICK_MAP_SETTING row before every location-service check and passed to
     * the saving process when it is created.
     */
    boolean isGPSRequired = true;
    /**
     * Created once and reused; quickMapFormsPopUpMenu clears its items before each refill so
     * entries do not pile up.
     */
    private PopupMenu formPopUpMenu;
    private View mView;

    private TextView mFormsTv;
    private Spinner mRepeatType;
    private TextView mTakePictureTv, mSaveTv, mClearTv;

    /**
     * From their handlers: box 1 derives location and location group from the account, box 2 makes
     * the saved row potential with generated codes, and box 3 derives the branch name from the
     * account.
     */
    private CheckBox mCbox1, mCbox2, mCbox3;

    private EditText mLocationGroupEt, mLocationEt, mAccountClassEt, mBranchClassEt, mAccountEt, mBranchEt, mAccountGroupCodeEt, mAccountGroupNameEt, mDistributorCodeEt, mDistributorNameEt, mScheduledDate, mBranchDesc, mContactNumber;
    private ImageView mDistributorNameDropDown;
    /**
     * Wrapper layouts whose visibility is switched between fresh and visit modes and by the edit
     * and schedule settings.
     */
    private TextInputLayout mAccountGroupCode, mAccountGroupName, mDistributorCode, mDistributorName, mContactNumberTxtInput;

    private EditText mAccountSubClassEt;
    private TextInputLayout mAccountSubClassHead;

    private TextInputLayout mBranchDescTxtInput;
    private ImageView mPictureIv;
    private FrameLayout mFragmentContainer;
    private ListView mFormsLv, mRequiredFormsLv;
    private ScrollView mScrollView;
    private LinearLayout mQmInnerContainer, mRequiredFormsContainer;
    /**
     * Holds the captured photos; isReadyToSave requires at least one, and its size is saved as
     * image_count.
     */
    private MultipleImageWidget mMultipleImageContainer;
    private TextView mPrivacyIntroduction, mPrivacyPolicy, mPrivacyAgreement, mSignHereText;
    private LinearLayout mPrivacyLayout, mSignHereLayout, mSignatureLayout;
    private CheckBox signCheckBox;
    private ImageView signatureImgView;
    private SignatureView signatureView;
    /**
     * Set by onSignatureSaved and written as a file in onAfterSaving when signatureName is
     * non-empty.
     */
    private Bitmap signatureBitmap;
    /**
     * Both read from the privacy policy settings in initPrivacyPolicy; signatureEnable only
     * matters while privacyPolicyVisible is true.
     */
    private boolean signatureEnable, privacyPolicyVisible;
    /**
     * Private preferences file that keeps the checkbox draft keys qm_box_1_draft and
     * qm_box_3_draft, since checkbox states are not stored in the view model draft.
     */
    private SharedPreferences mPrefs;
    /**
     * Empty means no signature has been drawn; a non-empty name makes onAfterSaving store the
     * signature and lets isReadyToSave pass the signature check.
     */
    private String signatureName = "";
    /**
     * Created on first registration and reused; registerBroadCastReceiver unregisters it before
     * registering again.
     */
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    /**
     * isFromSfa is set through checkFromLoginToVisitSfa and makes checkMapped skip its prompt;
     * isAccountSubClass makes a classification pick open the sub-classification dialog next.
     */
    private Boolean isFromSfa = false, isAccountSubClass = false;
    /**
     * True when the branch has a non-empty approval_date; set in showRequiredForms and makes both
     * it and onAfterSaving repopulate answers from downloaded data.
     */
    private boolean isQuickMapApproved = false;

    // Photo watermark data
    private Bitmap lastWatermarkedBitmap = null;
    /**
     * Coordinates parsed in onTakePicSuccess and handed to the review activity; both fall back to
     * 0.0 when the latitude or longitude text is not a number.
     */
    private double lastLat = 0.0;
    private double lastLng = 0.0;
    /**
     * Rebuilt on every areThereBlankRequiredForms call; each inner list holds a form name at index
     * 0 followed by the names of its blank required fields.
     */
    List<List<String>> mBlankRequiredFieldList;
    List<String> mBlankRequiredFormList;
    //auto suggest
    SingleEntryAutoCompleteEditText mProvinceAutoEditText, mCityMunAutoEditText, mBarangayAutoEditText, mStreetAutoEditText;

    /**
     * Kept as fields; each one supplies suggestions filtered from the data that matches the parent
     * address field's current text.
     */
    ProvinceAutoCompleteListener mProvinceAutoCompleteListener;
    CityMunAutoCompleteListener mCityAutoCompleteListener;
    BarangayAutoCompleteListener mBarangayAutoCompleteListener;
    StreetAutoCompleteListener mStreetAutoCompleteListener;

    // Picture waiting for the location review result
    private Bitmap pendingImageBitmap = null;
    /**
     * Keeps the unwatermarked shot so that, when the review activity is backed out of, the editor
     * can be reopened on a clean image and draw its caption again.
     */
    private Bitmap pendingOriginalBitmap = null; // Original bitmap for photo editing
    /**
     * Caption built in onTakePicSuccess; onActivityResult needs it together with the original
     * bitmap to reopen the editor, and skips reopening when either is null.
     */
    private String lastCaption = null;

    /**
     * Created lazily on the first save and reused; the address-input branch of onActivityResult
     * reads its content values, so that result can only be handled after a save has started.
     */
    QuickMapLocalSavingProcess savingProcess;

    private QuickMapDraftViewModel viewModel;
    /**
     * Guards the draft restore prompt; observer sets it after a prompt only when a checkbox draft
     * key exists for a visible box, and deleteDraft resets it to false.
     */
    private boolean draftPromptShown = false;

    /**
     * One Debounce per draft column, so typing in one field never cancels the pending save of
     * another field.
     */
    private final Map<String, Debounce> debounceMap = new HashMap<>();
    /**
     * Pairs a main-thread handler with the last scheduled save so the next keystroke can cancel
     * it.
     */
    private static class Debounce {
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable;
    }

    /**
     * computeIfAbsent creates the column's Debounce on first use and returns the same one
     * afterwards.
     */
    private Debounce getDebounce(String column) {
        return debounceMap.computeIfAbsent(column, k -> new Debounce());
    }

    /**
     * Saves a field to the draft 500 ms after typing stops. Typing "A", "AB", "ABC" within that
     * window posts three saves, but each removes the previous one, so only autoSaveDraft(column,
     * "ABC") runs.
     */
    private void addDebouncedTextWatcher(EditText editText, String column) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is taken now and captured by the lambda, so the save writes the
                // value as it was at this change, not when the runnable fires.
                String value = s.toString().trim();
                Debounce debounce = getDebounce(column);

                // Cancelling the earlier runnable is what makes this a debounce; without it every
                // keystroke would reach the draft store.
                if (debounce.runnable != null) {
                    debounce.handler.removeCallbacks(debounce.runnable);
                }

                debounce.runnable = () -> viewModel.autoSaveDraft(column, value);
                debounce.handler.postDelayed(debounce.runnable, 500);
            }
        });
    }


    /**
     * Builds the screen in a fixed order: views are bound before settings, visit data and
     * listeners touch them, and forms are built after the answer-set id exists. For a visit,
     * initVisitInfo and initLogInToVisit are left to the draft observers so a restored draft can
     * be applied first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Enabled before inflation so vector drawables referenced from the layout resolve on older
        // platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mView = inflater.inflate(R.layout.fragment_quick_map_main, container, false);
        // Needed for onCreateOptionsMenu to add the mapped-locations item.
        setHasOptionsMenu(true);
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();

        mPrefs = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle even when no visit is passed.
        visitedInfo = getArguments().getParcelable("visit_info");

        // Both helpers get the context before any of their static calls below, such as
        // editQuickMapIsEnable in initSettings and the code generators in initGeneratedObjects.
        QuickMapDBFunctions.init(mView.getContext());
        QuickMapGenerator.init(mView.getContext());

        // The observer is attached before the views are bound, but LiveData only delivers once the
        // view lifecycle is started, so its callbacks run after every init call below.
        viewModel = new ViewModelProvider(this).get(QuickMapDraftViewModel.class);
        observer();
        
        // initViews must come first because initSettings, initPrivacyPolicy and the event setup
        // all use the bound views.
        initViews();
        initPrivacyPolicy();
        initClassVariables();
        initSettings();

        // With no visit, initVisitInfo only sets ifVisit to false; with a visit, the draft
        // observers call it later.
        if(visitedInfo==null) {
            initVisitInfo();
        }

        // Runs after initSettings, so these settings are applied once the mode is known;
        // clearQuickMap calls it again to re-apply them.
        initCheckViews();
        initButtonsOnClickEvents();
        // Sets the classification, account and location group click listeners again, so an
        // initSettings that ran with editing disabled only keeps its cleared key listeners and
        // hidden location fields.
        initEditTextsOnClickEvents();
        initCheckboxEvents();
        initImageViewsEvents();
        // With no visit, ifVisit is false and initLogInToVisit only sets the action bar title.
        if(visitedInfo==null) {
            initLogInToVisit();
        }

        // Must run before showRequiredForms, because each required form view is built with
        // mAnsweredFormId.
        initGeneratedObjects();
        listViewEvents();
        // Sets hasQuickMapFormAssignment, which showRequiredForms needs to choose between the
        // plain and the assignment-joined query.
        hasQuickMapFormAssignment();
        showRequiredForms();
        checkPermissions();
        // onResume registers again as well; the method unregisters first, so the repeat does not
        // stack receivers.
        registerBroadCastReceiver();
        initLocationFields();
        checkMapped();
        return mView;

    }

    /**
     * Applies the edit setting and the visit mode. With editing disabled, the classification,
     * account and branch fields lose their listeners and the location fields are hidden; with a
     * visit, group and distributor code fields are hidden and the checkboxes removed.
     */
    private void initSettings(){
        editQuickMapEnable = QuickMapDBFunctions.editQuickMapIsEnable();
        if(editQuickMapEnable){
            mBranchDescTxtInput.setVisibility(View.VISIBLE);
            mContactNumberTxtInput.setVisibility(View.VISIBLE);
        }else{
            // Setting the key listener to null makes the account and branch fields read-only for
            // typing while leaving their text shown.
            mAccountClassEt.setOnClickListener(null);
            mAccountSubClassEt.setOnClickListener(null);
            mAccountEt.setKeyListener(null);
            mAccountEt.setOnClickListener(null);
            mBranchEt.setKeyListener(null);
            mBranchClassEt.setOnClickListener(null);
            mLocationEt.setVisibility(View.GONE);
            mLocationGroupEt.setVisibility(View.GONE);
        }

        // Sets ifVisit here as well as in initVisitInfo, so the flag is right even before the
        // draft observers run.
        if(visitedInfo!=null){
            mAccountGroupName.setVisibility(View.GONE);
            mAccountGroupCode.setVisibility(View.GONE);
            mDistributorCode.setVisibility(View.GONE);
            mDistributorName.setVisibility(View.VISIBLE);
            mDistributorNameDropDown.setEnabled(true);
            mCbox1.setVisibility(View.GONE);
            mCbox2.setVisibility(View.GONE);
            mCbox3.setVisibility(View.GONE);
            ifVisit = true;
        }else{
            ifVisit = false;
        }
    }

    /**
     * A Spinner reports its initial selection once it is laid out; this flag swallows that first
     * callback so the default item is not written to the draft as if the user had picked it.
     */
    private boolean isSpinnerInitialized = false;

    /**
     * Restores box states only for boxes that are visible, which means fresh mappings, and only
     * when a key was stored. setChecked runs the checkbox listeners, which fill the location and
     * branch fields from the current account values.
     */
    private void draftCheckBox(){
        if (mCbox1.getVisibility() == View.VISIBLE && mPrefs.contains("qm_box_1_draft")) {
            boolean box1 = mPrefs.getBoolean("qm_box_1_draft", false);
            mCbox1.setChecked(box1);
        }

        if (mCbox3.getVisibility() == View.VISIBLE && mPrefs.contains("qm_box_3_draft")) {
            boolean box3 = mPrefs.getBoolean("qm_box_3_draft", false);
            mCbox3.setChecked(box3);
        }
    }

    /**
     * Checks the address draft first. A found draft shows the restore prompt; no draft, or a draft
     * arriving after the flag is set, asks for a form-answer draft instead. That answer either
     * loads the visit data when there is nothing to restore, or shows the prompt with no address
     * draft.
     */
    private void observer(){
        viewModel.getDraft();
        viewModel.getDraftLiveData().observe(getViewLifecycleOwner(), draft -> {
            if (draft != null && !draftPromptShown) {
                showRestoreDraftDialog(draft);
                // Set only when a checkbox draft key exists for a visible box, so without one a
                // later emission of the draft LiveData shows the prompt again.
                draftPromptShown = (mCbox1.getVisibility() == View.VISIBLE && mPrefs.contains("qm_box_1_draft")) || (mCbox3.getVisibility() == View.VISIBLE && mPrefs.contains("qm_box_3_draft")) ;
            } else {
                viewModel.getFormAnswerDraft();
            }
        });

        // For a visit, initVisitInfo and initLogInToVisit run from here when nothing needs
        // restoring, so visit values do not overwrite a draft about to be restored.
        viewModel.getAnswerDraftLiveData().observe(getViewLifecycleOwner(), hasDraft -> {
            if (!hasDraft && !draftPromptShown) {
                initVisitInfo();
                initLogInToVisit();
            } else {
                showRestoreDraftDialog(null);
                draftPromptShown = false;
            }
        });
    }

    /**
     * ensureDraftRow runs before the prompt so autosaves made while it is open have a row to write
     * to. The dialog cannot be cancelled, so the user must either continue or discard.
     */
    private void showRestoreDraftDialog(QuickMapDraft draft) {
        viewModel.ensureDraftRow();
        new AlertDialog.Builder(requireContext())
                .setTitle("Continue where you left off?")
                .setMessage("We found a previous draft.")
                .setPositiveButton("Continue", (dialog, which) -> {
                    // Checkboxes are restored before the address and text fields because their
                    // listeners write derived account text into the location and branch fields;
                    // restoring the draft afterwards lets the stored values win.
                    draftCheckBox();
                    if (draft != null) {
                        restoreDraftAddress(draft);
                    }
                    viewModel.saveDraftNotRequiredForms(hasQuickMapFormAssignment, mAnsweredFormId);
                })
                .setNegativeButton("Discard", (dialog, which) -> {
                    // Discarding removes the existing required form views before showRequiredForms
                    // adds them again, otherwise every form would appear twice; for a visit the
                    // visit data is reloaded first.
                    deleteDraft();
                    mRequiredFormsContainer.removeAllViews();
                    if(visitedInfo != null) {
                        initVisitInfo();
                        initLogInToVisit();
                    }
                    showRequiredForms();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Puts every draft value back into its field. Each address part is finalized after its text is
     * set, so the focus rules that demand a finalized parent accept the restored chain.
     */
    private void restoreDraftAddress(QuickMapDraft draft) {

        if (draft.getProvince() != null && !draft.getProvince().isEmpty()) {
            mProvinceAutoEditText.setText(draft.getProvince());
            mProvinceAutoEditText.finalizeInput();
        }

        if (draft.getCityOrMunicipality() != null && !draft.getCityOrMunicipality().isEmpty()) {
            mCityMunAutoEditText.setText(draft.getCityOrMunicipality());
            mCityMunAutoEditText.finalizeInput();
        }

        if (draft.getBarangay() != null && !draft.getBarangay().isEmpty()) {
            mBarangayAutoEditText.setText(draft.getBarangay());
            mBarangayAutoEditText.finalizeInput();
        }

        if (draft.getStreet() != null && !draft.getStreet().isEmpty()) {
            mStreetAutoEditText.setText(draft.getStreet());
            mStreetAutoEditText.finalizeInput();
        }

        // setDraftText clears a field when the draft value is null or empty, so restoring
        // overwrites what the field held before.
        setDraftText(mLocationGroupEt, draft.getLocationGroupName());
        setDraftText(mLocationEt, draft.getLocationName());
        setDraftText(mLocationGroupEt, draft.getLocationGroupName());

        // Account and branch values come from the draft only for fresh mappings; for a visit they
        // are restored only when editing is enabled, otherwise reloaded from the visit.
        if (visitedInfo == null && draft.getAccountClassification() != null) {
            mAccountClass = draft.getAccountClassification();
        }
        if (visitedInfo == null) {
            setDraftText(mAccountClassEt, draft.getAccountClassification());
        }

        // parseDraftInt turns a missing or non-numeric id into 0, the value treated elsewhere as
        // no classification.
        if(visitedInfo == null) {mAccountClassId = parseDraftInt(draft.getAccountClassificationId());}
        if(visitedInfo == null) {setDraftText(mBranchClassEt, draft.getBranchClassificationName());}
        if(visitedInfo == null) {setDraftText(mAccountEt, draft.getAccountName());}
        if(visitedInfo == null) {setDraftText(mBranchEt, draft.getBranchName());}

        setDraftText(mAccountGroupCodeEt, draft.getAccountGroupCode());
        setDraftText(mAccountGroupNameEt, draft.getAccountGroupName());
        setDraftText(mDistributorNameEt, draft.getDistributorName());
        setDraftText(mDistributorCodeEt, draft.getDistributorCode());
        setDraftText(mBranchDesc, draft.getBranchDesc());
        setDraftText(mContactNumber, draft.getContactNumber());
        setDraftText(mScheduledDate, draft.getScheduleDate());

        if(visitedInfo == null) {
            setDraftText(mAccountSubClassEt, draft.getAccountSubClassificationName());
        }

        // The sub-classification name and code are restored together, even in visit mode, so the
        // saved row gets a matching pair.
        if(draft.getAccountSubClassificationName() != null) {
            this.mAccountSubClass = draft.getAccountSubClassificationName();
            this.mAccountSubClassCode = draft.getAccountSubClassificationCode();
        }


        // A visit with editing enabled keeps the edited draft values; without editing the visit
        // values are reloaded and written back into the fields.
        if(visitedInfo != null && editQuickMapEnable){
            if (draft.getAccountClassification() != null) {
                mAccountClass = draft.getAccountClassification();
            }
            setDraftText(mAccountClassEt, draft.getAccountClassification());
            mAccountClassId = parseDraftInt(draft.getAccountClassificationId());
            setDraftText(mBranchClassEt, draft.getBranchClassificationName());
            setDraftText(mAccountEt, draft.getAccountName());
            setDraftText(mBranchEt, draft.getBranchName());
            setDraftText(mAccountSubClassEt, draft.getAccountSubClassificationName());
        }else if(visitedInfo != null){
            initVisitInfo();
            mAccountClassEt.setText(this.mAccountClass);
            mAccountEt.setText(this.mAccount);
            mBranchEt.setText(this.mBranchName);
            mLocationEt.setText(this.mLocationName);
            mLocationGroupEt.setText(this.mLocationGroupName);
            mBranchClassEt.setText(this.mBranchClass);
        }

        //spinner
        String repeatType = draft.getRepeatType();
        // Maps stored repeat types onto spinner positions: "4" to 0, "6" to 1, and any other or
        // missing value to 0. This is the reverse of the spinner listener and mappedLocationData,
        // which store 4 for "Weekly" and 6 for any other item.
        if (repeatType != null && !repeatType.isEmpty()) {
            if (repeatType.equalsIgnoreCase("4")) {  // Weekly
                mRepeatType.setSelection(0);  // Index 0
            } else if (repeatType.equalsIgnoreCase("6")) {  // Monthly
                mRepeatType.setSelection(1);  // Index 1
            } else {
                mRepeatType.setSelection(0);  // Default
            }
        } else {
            mRepeatType.setSelection(0);  // Default
        }

    }

    /**
     * Null and empty both clear the field, so a draft without a value never leaves stale text
     * behind.
     */
    private void setDraftText(EditText editText, String value) {
        if (value != null && !value.isEmpty()) {
            editText.setText(value);
        } else {
            editText.setText("");
        }
    }

    /**
     * "12" gives 12; null, "" or "abc" give 0, with the NumberFormatException swallowed.
     */
    private int parseDraftInt(String value) {
        if (value != null && !value.isEmpty()) {
            try{
                return Integer.parseInt(value);
            } catch (NumberFormatException ignored) {

            }
        }
        return 0;
    }

    /**
     * Applies settings that only concern fresh mappings. QUICK_MAP_MANDATORY locks box 2 on, the
     * schedule setting shows the schedule section and contact number, and the check-all setting
     * locks all three boxes on.
     */
    private void initCheckViews() {
        if (visitedInfo == null && GeneralSettingsTable.getSettings(getContext(), "QUICK_MAP_MANDATORY", false)) {
            mCbox2.setChecked(true);
            mCbox2.setClickable(false);
        }

        if(visitedInfo == null && GeneralSettingsTable.getSettings(getContext(), "quick_map_schedule_form", false)) {
            mView.findViewById(R.id.schedule_form_container).setVisibility(View.VISIBLE);
            mContactNumberTxtInput.setVisibility(View.VISIBLE);
        }

        if (visitedInfo == null && GeneralSettingsTable.getSettings(getContext(), "quick_map_check_all_setting", false)) {
            mCbox1.setChecked(true);
            mCbox1.setClickable(false);

            mCbox2.setChecked(true);
            mCbox2.setClickable(false);

            mCbox3.setChecked(true);
            mCbox3.setClickable(false);
        }
    }

    /**
     * Warns before re-mapping a branch unless isFromSfa is set. isMapped shows the already-mapped
     * text; otherwise a mapped checker of 1 shows the same text, 2 shows the pending-approval
     * text, and any other value shows nothing.
     */
    private void checkMapped(){
        if ((visitedInfo != null) && !isFromSfa) {

            if (visitedInfo.isMapped()) {
                String textAlert = "This branch is already mapped, do you want to map again?";
                alertDialog(textAlert);

            } else {
                String textAlert = "This branch is already mapped, do you want to map again?";
                if(visitedInfo.getMappedChecker() == 2) {
                    textAlert = "This branch has pending approval, do you want to map again?";
                }

                if (visitedInfo.getMappedChecker() == 1 || visitedInfo.getMappedChecker() == 2) {
                    alertDialog(textAlert);
                }
            }

        }
    }
    /**
     * Continue only dismisses; Cancel backs out of the screen through the activity. Nothing is
     * shown when the fragment is detached.
     */
    private void alertDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)

                    .setPositiveButton("Continue", null)

                    .setNegativeButton("Cancel", (dialog, which) -> activity.onBackPressed())
                    .setCancelable(false)
                    .create()
                    .show();
        }

    }

    /**
     * The leading space matters because the clause is appended directly after the ON condition of
     * the required-forms query.
     */
    private String joinQuery() {
        String joinQuery = " JOIN quick_map_form_assignments ON quick_map_forms.online_id = quick_map_form_id";

        return joinQuery;
    }

    /**
     * Shows required form attached
     */

    private void showRequiredForms() {
        // Picks forms that are required themselves or have at least one required field. The LEFT
        // JOIN yields one row per field and GROUP BY folds them back to one row per form; with
        // assignments, the extra inner join keeps only assigned forms.
        String getRequiredFormsWithFieldsQuery = "SELECT quick_map_forms.* " +
                "FROM quick_map_forms " +
                "LEFT JOIN quick_map_fields " +
                "ON quick_map_forms.online_id = quick_map_fields.form_id" +
                (hasQuickMapFormAssignment ? joinQuery() : "") +
                " WHERE quick_map_forms.is_required = 1 OR quick_map_fields.is_required = 1 " +
                "GROUP BY quick_map_forms.online_id " +
                "ORDER BY quick_map_forms.form_name";

        Cursor cursor = mDb.rawQuery(getRequiredFormsWithFieldsQuery, null);

        int i = 0;
        while (cursor.moveToNext()) {
            // Reads column 0 as the form id and column 1 as the form name, so this depends on the
            // column order of quick_map_forms.
            String formName = cursor.getString(1);
            int formId = cursor.getInt(0);

            FormFields formFields = getFormsFieldsV2(cursor.getString(0));

            // A form with no fields gets the short constructor; otherwise the view gets the field
            // arrays and the current answer-set id, which its answers are saved under.
            QuickMapRequiredForm quickMapRequiredForm = formFields == null ?
                    new QuickMapRequiredForm(getContext(), formName, formId) :
                    new QuickMapRequiredForm(getActivity(), mAnsweredFormId, formName, formId, formFields.fieldName,
                            formFields.fieldChoices, formFields.fieldId, formFields.fieldType, formFields.isRequired);

            // The running index keeps views in query order, by form name.
            mRequiredFormsContainer.addView(quickMapRequiredForm, i++);
        }

        cursor.close();

        addRequiredFormsToAttachedFormsListView();

        // Auto-repopulate required form fields if QM is already approved
        isQuickMapApproved = getBranchCodeApprovalStatus(mBranchCode);
        if (isQuickMapApproved) {
            try {
                // Answers come back keyed by form id and field ids come from fieldIdsByFormId,
                // both filled by repopulateAnsweredForms; a form is refilled only when both exist
                // for it. Any exception is logged and leaves the forms as built.
                Map<String, List<QuickMapFormsAnswerDataModel>> answeredFormsMap = repopulateAnsweredForms();

                // Repopulate each required form's fields
                for (int i2 = 0; i2 < mRequiredFormsContainer.getChildCount(); i2++) {
                    View child = mRequiredFormsContainer.getChildAt(i2);
                    if (child instanceof QuickMapRequiredForm) {
                        QuickMapRequiredForm requiredForm = (QuickMapRequiredForm) child;
                        String formIdStr = String.valueOf(requiredForm.mFormId);
                        List<QuickMapFormsAnswerDataModel> formAnswers = answeredFormsMap.get(formIdStr);

                        // Convert field IDs to int array for this form
                        List<Integer> fieldIds = fieldIdsByFormId.get(formIdStr);
                        int[] fieldIdArray = null;
                        if (fieldIds != null && !fieldIds.isEmpty()) {
                            fieldIdArray = new int[fieldIds.size()];
                            for (int j = 0; j < fieldIds.size(); j++) {
                                fieldIdArray[j] = fieldIds.get(j);
                            }
                        }

                        if (formAnswers != null && fieldIdArray != null) {
                            requiredForm.repopulateFields(formAnswers, fieldIdArray);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error repopulating required form fields", e);
            }
        }
    }

    /**
     * Marks the configured address fields as required in their hints
     */
    private void initLocationFields() {
        // The address fields are marked only when getLocationRequirementSetting is true, which
        // includes having no LOCATION_SETTING row at all.
        if (!getLocationRequirementSetting()) {
            return;
        }

        Cursor c = mDb.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ",
                new String[]{"quickmap_address_fields"});

        // The columns value is a JSON array of keys. For ["street","brgy"], the street and
        // barangay hints get a leading asterisk; unknown keys are ignored, and a parse error is
        // printed and leaves the hints unchanged.
        if (c.moveToFirst()) {
            try {
                JSONArray jsonArray = new JSONArray(c.getString(c.getColumnIndex("columns")));
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getString(i).equalsIgnoreCase("street")) {
                        mStreetAutoEditText.setHint("*Street");
                    }
                    if (jsonArray.getString(i).equalsIgnoreCase("brgy")) {
                        mBarangayAutoEditText.setHint("*Barangay");
                    }
                    if (jsonArray.getString(i).equalsIgnoreCase("town_city")) {
                        mCityMunAutoEditText.setHint("*City/Municipality");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
    }

    /**
     * Lists the required forms and scrolls to a form's position when it is clicked
     */
    private void addRequiredFormsToAttachedFormsListView() {
        // Lists required form names for quick navigation; tapping one scrolls the page to the
        // child view at the same position.
        String[] requiredFormNames = getRequiredFormNames();

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(mView.getContext(), com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, requiredFormNames);
        mRequiredFormsLv.setAdapter(spinnerArrayAdapter);
        mRequiredFormsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // Posted so the scroll runs after layout and the child top is final. The target is
                // the child top plus the screen height minus the value dpToPx returns for 165: a
                // top of 400, a height of 1920 and 495 from dpToPx give 1825.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.smoothScrollTo(0, mRequiredFormsContainer.getChildAt
                                (position).getTop() + ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dpToPx(165));
                    }
                });
            }
        });
    }


    /**
     * Checks if the location service is on
     */
    @Override
    public void onStart() {
        // Runs on every start, so returning from the location settings screen checks the service
        // again.
        super.onStart();
        checkIfLocationServiceIsOn();
    }

    /**
     * This screen offers no function menu; showFunctionMenu is left empty to match.
     */
    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View v) {

    }

    @Override
    public void onResume() {
        // Registers the camera receiver again each time the screen returns to the foreground, and
        // asks the assistant helper to show its floating button, passing the visit, which may be
        // null.
        super.onResume();
        registerBroadCastReceiver();

        RenbedorAssistantHelper.INSTANCE.showFabWithoutVisit(this, visitedInfo);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the receiver does not outlive the fragment; the helper tolerates a
        // receiver that is not registered.
        unregisterTakePicBroadcaster();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // If nothing was saved, the answer rows written under this session's answer-set id are
        // deleted so abandoned form answers do not stay in quick_map_forms_answers.
        if (!isSaved) {
            QuickMapDBFunctions.deleteFromTable("quick_map_forms_answers", new String[]{"id"}, new String[]{mAnsweredFormId}, null);
        }
    }

    private void registerBroadCastReceiver() {
        // Unregistering first means repeated calls from onCreateView and onResume never leave more
        // than one registration.
        unregisterTakePicBroadcaster();
        if (mTakePicBroadcastReceiver == null)
            mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);

        IntentFilter intentPic = new IntentFilter("pic_taken");
        IntentFilter intentCancel = new IntentFilter("pic_cancelled");

        // Both filters go to the same receiver, which tells taken from cancelled;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(getContext(), mTakePicBroadcastReceiver, intentPic, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getContext(), mTakePicBroadcastReceiver, intentCancel, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Removes TAKE PICTURE activity/receiver from running when not needed
     */
    private void unregisterTakePicBroadcaster() {
        // The platform throws IllegalArgumentException for a receiver that is not registered;
        // swallowing it lets callers unregister unconditionally.
        try {
            mView.getContext().unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver not registered, ignore
        }
    }

    /**
     * Get results from another activity
     *
     * @param requestCode
     * @param resultCode
     * @param imageReturnedIntent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Handles two requests: the location review, which either keeps or re-edits the pending
        // photo, and the address input started during saving, which completes or updates the save.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Keep path: the watermarked bitmap goes into the image widget and both pending fields are
        // cleared, so a later cancel cannot re-add it.
        if (requestCode == REQUEST_CODE_REVIEW_MAP) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                // User clicked KEEP - add image to multiple image container
                if (pendingImageBitmap != null) {
                    mMultipleImageContainer.addImage(pendingImageBitmap);
                    pendingImageBitmap = null;
                    pendingOriginalBitmap = null;
                    Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Picture saved", Snackbar.LENGTH_LONG).show();
                }
            } else if (resultCode == AppCompatActivity.RESULT_CANCELED) {
                // User pressed back button - re-show the Photo Editor dialog
                Log.d(TAG, "onActivityResult - User pressed back, re-showing dialog");
                // Back path: the editor is reopened on the original shot with the earlier caption,
                // and its result replaces the pending bitmaps and opens the review again, looping
                // until the user keeps the photo.
                if (pendingOriginalBitmap != null && lastCaption != null) {
                    // Re-create Photo Editor with the ORIGINAL bitmap (without watermark) so lines can be redrawn
                    Log.d(TAG, "onActivityResult - Re-showing dialog with original bitmap and caption: " + lastCaption);
                    ShowTakePictureDialog dialog = new ShowTakePictureDialog(
                        getContext(),
                        pendingOriginalBitmap,  // Use ORIGINAL bitmap (without watermark)
                        false,
                        false,
                        false,
                        lastCaption,
                        WatermarkUtils.WatermarkType.QUICK_MAP
                    );
                    // The callback stores the new watermarked bitmap as both pending and last,
                    // then relaunches the review with the coordinates stored earlier.
                    dialog.setTakePicturePreview((watermarkedBitmap, caption) -> {
                        // Store the result in pending variables
                        Log.d(TAG, "onActivityResult - Dialog callback received bitmap after back: " + (watermarkedBitmap != null ? "not null" : "null"));
                        pendingImageBitmap = watermarkedBitmap;
                        pendingOriginalBitmap = pendingOriginalBitmap;
                        lastWatermarkedBitmap = watermarkedBitmap;
                        
                        // Launch QuickMapLocationReview again
                        Intent i = new Intent(getContext(), QuickMapLocationReviewActivity.class);
                        i.putExtra("lat", lastLat);
                        i.putExtra("lng", lastLng);
                        i.putExtra("branchName", mBranchName);
                        startActivityForResult(i, REQUEST_CODE_REVIEW_MAP);
                    });
                    dialog.show();
                }
                // If original bitmap or caption is null, do nothing (pending variables remain as is)
            }
        }

        // The address input result finishes a save: on OK the returned address is put into the
        // saving process's values, the row is inserted into quickmap_table and onAfterSaving runs.
        // Both branches read the "result" extra, so the activity must return an intent even when
        // cancelled.
        if (requestCode == QuickMapConstants.ACTIVITY_REQUEST_CODE_FOR_ADDRESS_INPUT) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                String result = imageReturnedIntent.getStringExtra("result");
                ContentValues val = savingProcess.getmContentValues();
                val.put("address", result);
                QuickMapDBFunctions.insert("quickmap_table", val);
                onAfterSaving();
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Saved", Snackbar.LENGTH_LONG).show();
            } else if (resultCode == AppCompatActivity.RESULT_CANCELED) {
                // On cancel the returned address is kept in the saving process without inserting
                // anything.
                String result = imageReturnedIntent.getStringExtra("result");
                savingProcess.setmAddress(result);
                savingProcess.getmContentValues().put("address", result);
            }
        }
    }

    /**
     * The GoogleApiClient connection callbacks below are required by the implemented interfaces
     * and do nothing.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Each request asks for a single permission, so only the first result is checked. A denial
     * shows a dialog whose Dismiss backs out of the screen; an empty result array, as from an
     * interrupted request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case QuickMapConstants.REQUEST_PERMISSION_FINE_LOCATION:
                if(grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(mView.getContext())
                            .setMessage("Location permission is required for quick map")
                            .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    getActivity().onBackPressed();
                                }
                            })
                            .create().show();
                }
                break;

            case QuickMapConstants.REQUEST_PERMISSION_STORAGE:
                if(grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(mView.getContext())
                            .setMessage("Storage permission is required for quick map")
                            .setPositiveButton(R.string.login_action_dismiss, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    getActivity().onBackPressed();
                                }
                            })
                            .create().show();
                }
                break;

            case QuickMapConstants.REQUEST_PERMISSION_CAMERA:
                if(grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(mView.getContext())
                            .setMessage("Camera permission is required for quick map")
                            .setPositiveButton(R.string.login_action_dismiss, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    getActivity().onBackPressed();
                                }
                            })
                            .create().show();
                }
                break;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.quick_map_main_menu, menu);
    }

    /**
     * Overrides back press action to work on fragments
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while the mapped-locations overlay is shown: it restores
        // the title, removes the overlay fragment, hides its container and slides the form back to
        // 0. Returning false lets the host handle a normal back press.
        if (mFragmentContainer.getVisibility() == View.VISIBLE) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Quick Map");
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(getFragmentManager().findFragmentById(R.id.mapped_locations_fragment_container))
                    .commit();
            mFragmentContainer.setVisibility(View.GONE);
            mQmInnerContainer.animate().translationY(0);

            return true;
        }
        return false;
    }

    /**
     * Toggles the mapped-locations overlay. Opening it replaces the fragment, sets the title,
     * slides the form up by its own height, then moves and fades in the container over 400 ms,
     * setting it VISIBLE only at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.quick_mapped_location_menu) {
            if (mFragmentContainer.getVisibility() == View.GONE) {
                QuickMappedLocations quickMappedLocations = new QuickMappedLocations();
                Bundle bundle = new Bundle();
                bundle.putParcelable("visit_info", visitedInfo);
                quickMappedLocations.setArguments(bundle);
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.mapped_locations_fragment_container, quickMappedLocations)
                        .commit();

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Mapped Locations");

                mQmInnerContainer.animate().translationY(-mQmInnerContainer.getHeight()).withStartAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                mFragmentContainer.animate().translationY(0).withStartAction(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                mFragmentContainer.animate().alpha(1).setDuration(400).withEndAction(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Because visibility is set only when the fade ends,
                                                                // onBackPressed does not treat the overlay as open
                                                                // during the animation.
                                                                mFragmentContainer.setVisibility(View.VISIBLE);
                                                            }
                                                        }).start();
                                            }
                                        }).start();
                            }
                        }).start();
            } else {
                onBackPressed();
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces the whole attached list with the dialog's current set; formNames and formIds are
     * parallel, so names ["A","B"] with ids ["3","7"] give two models pairing A with 3 and B with
     * 7.
     */
    @Override
    public void onFormAttached(String[] formNames, String[] formIds) {
        mAnsweredFormList.clear();
        for (int i = 0; i < formIds.length; i++) {
            mAnsweredFormList.add(new AnsweredFormModel(formIds[i], formNames[i]));
        }
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(mView.getContext(), com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, formNames);
        mFormsLv.setAdapter(spinnerArrayAdapter);
    }


    /**
     * Initializes all the views that needs to be inflated
     */
    private void initViews() {
        // Binds every view and attaches its listeners; other init methods rely on these fields
        // being set.
        mFormsTv = mView.findViewById(R.id.qmFormsBtn);
        mTakePictureTv = mView.findViewById(R.id.qmTakePictureBtn);
        mClearTv = (TextView) mView.findViewById(R.id.qmClearBtn);
        mSaveTv = (TextView) mView.findViewById(R.id.qmSaveBtn);
        mPictureIv = mView.findViewById(R.id.qmPictureIv);

        // Each button gets its own StateListDrawable, since a drawable shared between views would
        // share its pressed state.
        mFormsTv.setBackground(selector());
        mTakePictureTv.setBackground(selector());
        mClearTv.setBackground(selector());
        mSaveTv.setBackground(selector());

        mCbox1 = mView.findViewById(R.id.qmCbox1);
        mCbox2 = (CheckBox) mView.findViewById(R.id.qmCbox2);
        mCbox3 = (CheckBox) mView.findViewById(R.id.qmCbox3);

        mLocationGroupEt =  (EditText) mView.findViewById(R.id.qmLocationGroupEt);
        locationGroupLayout = mView.findViewById(R.id.location_group_layout);
        locationLayout = (TextInputLayout) mView.findViewById(R.id.location_layout);
        branchNameLayout = (TextInputLayout) mView.findViewById(R.id.branch_name_layout);
        mLocationEt =  (EditText) mView.findViewById(R.id.qmLocationEt);
        mAccountClassEt = (EditText) mView.findViewById(R.id.qmAccountClassEt);
        mAccountSubClassHead = mView.findViewById(R.id.qmAccountSubClassHead);
        mAccountSubClassEt = mView.findViewById(R.id.qmAccountSubClassEt);
        mBranchClassEt = (EditText) mView.findViewById(R.id.qmBranchClassEt);
        mAccountEt = (EditText) mView.findViewById(R.id.qmAccountEt);
        mBranchEt = (EditText) mView.findViewById(R.id.qmBranchEt);
        mBranchDesc = (EditText) mView.findViewById(R.id.qmBranchDesc);
        mBranchDescTxtInput = mView.findViewById(R.id.qmBranchDescTxtInput);
        mContactNumber = (EditText) mView.findViewById(R.id.qmContactNumber);
        mContactNumberTxtInput = (TextInputLayout)  mView.findViewById(R.id.qmContactNumberTxtInput);
        mAccountGroupCodeEt = (EditText) mView.findViewById(R.id.qmAccountGroupCode);
        mAccountGroupCode = mView.findViewById(R.id.qmAccountGroupCodeHead);
        mAccountGroupNameEt = (EditText) mView.findViewById(R.id.qmAccountGroupName);
        mAccountGroupName = (TextInputLayout) mView.findViewById(R.id.qmAccountGroupNameHead);
        mDistributorCodeEt = (EditText) mView.findViewById(R.id.qmDistributorCode);
        mDistributorCode = (TextInputLayout) mView.findViewById(R.id.qmDistributorCodeHead);
        mDistributorNameEt = (EditText) mView.findViewById(R.id.qmDistributorName);
        mDistributorName = (TextInputLayout) mView.findViewById(R.id.qmDistributorNameHead);
        mDistributorNameDropDown = mView.findViewById(R.id.qmDistributorNameDropDown);
        // With the distributor-required setting, isReadyToSave also rejects an empty distributor
        // name, and the hint changes to match.
        if (GeneralSettingsTable.getSettings(requireContext(), "quick_map_distributor_required", false)) {
            mDistributorName.setHint("Distributor Name");
        }

        // setFilters replaces any filters set in the layout, so these code and name fields carry
        // only this filter until setAllCaps replaces them again.
        mAccountGroupCodeEt.setFilters(new InputFilter[]{new CustomInputFilter()});
        mAccountGroupNameEt.setFilters(new InputFilter[]{new CustomInputFilter()});
        mDistributorCodeEt.setFilters(new InputFilter[]{new CustomInputFilter()});

        mScheduledDate = (EditText) mView.findViewById(R.id.textScheduleDate);
        mRepeatType = mView.findViewById(R.id.spinner_repeat_type);

        // Saves the repeat type as 4 when "Weekly" is picked and 6 for any other item, skipping
        // the first callback through isSpinnerInitialized.
        mRepeatType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isSpinnerInitialized) {
                    isSpinnerInitialized = true;
                    return;
                }

                String selectedItem = parent.getItemAtPosition(position).toString();

                int repeatTypeValue = selectedItem.equals("Weekly") ? 4 : 6;

                viewModel.autoSaveDraft("repeat_type", String.valueOf(repeatTypeValue));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("SpinnerSelection", "Nothing selected");
            }
        });

        mMultipleImageContainer = mView.findViewById(R.id.multiple_image_container);
        mMultipleImageContainer.hideTakePictureAction(); // Hide inline camera action

        mFormsLv = mView.findViewById(R.id.qmFormsLv);
        // No attached forms at the start; mappedLocationData tests for a non-null adapter to
        // decide whether an answer-set id is saved.
        mFormsLv.setAdapter(null);

        mFragmentContainer = mView.findViewById(R.id.mapped_locations_fragment_container);
        mScrollView = mView.findViewById(R.id.quick_map_scroll_view);
        mQmInnerContainer = mView.findViewById(R.id.quick_map_inner_container);

        mRequiredFormsContainer = (LinearLayout) mView.findViewById(R.id.required_forms_container);
        mRequiredFormsLv = (ListView) mView.findViewById(R.id.qmRequiredFormsLv);


        // Province is the root of the address chain; a threshold of 1 makes suggestions appear
        // after the first character.
        mProvinceAutoEditText = mView.findViewById(R.id.qmProvinceEt);
        mProvinceAutoEditText.setHint("Province");
        mProvinceAutoCompleteListener = new ProvinceAutoCompleteListener();
        mProvinceAutoEditText.setAutoCompleteListener(mProvinceAutoCompleteListener);
        mProvinceAutoEditText.setThreshHold(1);
        try {

            // Focusing an unfinalized province clears the city and barangay, since their lists
            // depend on it; leaving an unfinalized province removes text that was not picked from
            // the list. A failure while attaching shows a toast.
            mProvinceAutoEditText.setEditTextFocusListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (!mProvinceAutoEditText.isFinalized()) {
                            mBarangayAutoEditText.clear();
                            mCityMunAutoEditText.clear();
                        }
                    } else {
                        if (!mProvinceAutoEditText.isFinalized()) {
                            mProvinceAutoEditText.clearInvalidEntry();
                        }
                    }
                }
            });

        }catch (Exception e){
            Toast.makeText(getContext(), "Error encounter. please try again", Toast.LENGTH_SHORT).show();
        }

        // Erasing the province empties everything below it in the chain and clears the matching
        // draft columns, so a restored draft cannot bring back a city from another province.
        mProvinceAutoEditText.setEraseListener(() -> {
            mCityMunAutoEditText.clear();
            mBarangayAutoEditText.clear();
            mStreetAutoEditText.clear();
            viewModel.clearDraftColumns("province", "city_or_municipality", "barangay", "street");
        });

        // City suggestions depend on the province text, see CityMunAutoCompleteListener.
        mCityMunAutoEditText = (SingleEntryAutoCompleteEditText) mView.findViewById(R.id.qmCityMunEt);
        mCityMunAutoEditText.setHint("City/Municipality");
        mCityAutoCompleteListener = new CityMunAutoCompleteListener();
        mCityMunAutoEditText.setAutoCompleteListener(mCityAutoCompleteListener);
        mCityMunAutoEditText.setThreshHold(1);
        try {

            // Focusing the city before a province is finalized sends focus back to the province
            // with a toast; an unfinalized city clears the barangay on focus and drops invalid
            // text on blur.
            mCityMunAutoEditText.setEditTextFocusListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (!mProvinceAutoEditText.isFinalized()) {
                            mBarangayAutoEditText.clearFocus();
                            mProvinceAutoEditText.getFocus();
                            Toast.makeText(QuickMapMain.this.getContext(), "Please choose a Province.", Toast.LENGTH_SHORT).show();
                        }

                        if (!mCityMunAutoEditText.isFinalized()) {
                            mBarangayAutoEditText.clear();
                        }
                    } else {
                        if (!mCityMunAutoEditText.isFinalized()) {
                            mCityMunAutoEditText.clearInvalidEntry();
                        }
                    }
                }
            });

        }catch (Exception e){
            Toast.makeText(getContext(), "Error encounter. please try again", Toast.LENGTH_SHORT).show();
        }

        // Erasing the city empties the barangay and street and their draft columns, but keeps the
        // province.
        mCityMunAutoEditText.setEraseListener(() -> {
            mBarangayAutoEditText.clear();
            mStreetAutoEditText.clear();
            viewModel.clearDraftColumns("city_or_municipality", "barangay", "street");
        });

        mBarangayAutoEditText = (SingleEntryAutoCompleteEditText) mView.findViewById(R.id.qmBarangayEt);
        mBarangayAutoEditText.setHint("Barangay");
        mBarangayAutoCompleteListener = new BarangayAutoCompleteListener();
        mBarangayAutoEditText.setAutoCompleteListener(mBarangayAutoCompleteListener);
        mBarangayAutoEditText.setThreshHold(1);
        try {

            // A barangay needs a finalized province and city; the first missing one takes focus
            // with a toast, checked in that order.
            mBarangayAutoEditText.setEditTextFocusListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (!mProvinceAutoEditText.isFinalized()) {
                            mProvinceAutoEditText.getFocus();
                            Toast.makeText(QuickMapMain.this.getContext(), "Please choose a Province.", Toast.LENGTH_SHORT).show();
                        }else{
                            if (!mCityMunAutoEditText.isFinalized()) {
                                mCityMunAutoEditText.getFocus();
                                Toast.makeText(QuickMapMain.this.getContext(), "Please choose a Municipality.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (!mBarangayAutoEditText.isFinalized()) {
                            mBarangayAutoEditText.clearInvalidEntry();
                        }
                    }
                }
            });

        }catch (Exception e){
            Toast.makeText(getContext(), "Error encounter. please try again", Toast.LENGTH_SHORT).show();
        }

        // Erasing the barangay only empties the street below it.
        mBarangayAutoEditText.setEraseListener(() -> {
            mStreetAutoEditText.clear();
            viewModel.clearDraftColumns("barangay", "street");
        });

        mStreetAutoEditText = (SingleEntryAutoCompleteEditText) mView.findViewById(R.id.qmStreetEt);
        mStreetAutoEditText.setHint("Street (optional)");
        mStreetAutoEditText.allCaps();
        mStreetAutoCompleteListener = new StreetAutoCompleteListener();
        mStreetAutoEditText.setAutoCompleteListener(mStreetAutoCompleteListener);
        mStreetAutoEditText.setThreshHold(1);

        try {

            // The street checks province, city and barangay in that order and moves focus to the
            // first one not finalized. There is no blur branch, so street text is kept even if it
            // was not picked from the suggestions.
            mStreetAutoEditText.setEditTextFocusListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {

                        if (!mProvinceAutoEditText.isFinalized()) {
                            mBarangayAutoEditText.clearFocus();
                            mProvinceAutoEditText.getFocus();
                            Toast.makeText(QuickMapMain.this.getContext(), "Please choose a Province.", Toast.LENGTH_SHORT).show();
                        }
                        else if (!mCityMunAutoEditText.isFinalized()) {
                            mBarangayAutoEditText.clearFocus();
                            mCityMunAutoEditText.getFocus();
                            Toast.makeText(QuickMapMain.this.getContext(), "Please choose a Municipality.", Toast.LENGTH_SHORT).show();
                        }
                        else if (!mBarangayAutoEditText.isFinalized()) {
                            mStreetAutoEditText.clearFocus();
                            mBarangayAutoEditText.getFocus();
                            Toast.makeText(QuickMapMain.this.getContext(), "Please choose a Barangay.", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });

        }catch (Exception e){
            Toast.makeText(getContext(), "Error encounter. please try again", Toast.LENGTH_SHORT).show();
        }

        //enable all caps
        if (GeneralSettingsTable.getSettings(getContext(), "quick_map_input_type_auto_caps_lock_setting", false)){
            setAllCaps();
        }

        // The distributor name is not typed; it can only be filled by picking from showNames
        // through the drop-down icon.
        mDistributorNameEt.setFocusable(false);
        mDistributorNameDropDown.setOnClickListener((v -> {
            showNames();
        }));

        if (GeneralSettingsTable.getSettings(getContext(), "account_sub_classification_settings", false)) {
            isAccountSubClass = true;
            mAccountSubClassHead.setVisibility(View.VISIBLE);
        }

        // Attaches the debounced draft savers after every field is bound.
        textChangedListener();

    }

    private void textChangedListener(){
        // Fields filled from dialogs, such as classifications, distributor, location group and
        // schedule date, are not listed here because their dialogs save to the draft directly.
        addDebouncedTextWatcher(mStreetAutoEditText.getEditText(), "street");
        addDebouncedTextWatcher(mLocationEt, "location_name");
        addDebouncedTextWatcher(mBranchEt, "branch_name");
        addDebouncedTextWatcher(mAccountGroupCodeEt, "account_group_code");
        addDebouncedTextWatcher(mAccountGroupNameEt, "account_group_name");
        addDebouncedTextWatcher(mContactNumber, "contact_number");
        addDebouncedTextWatcher(mBranchDesc, "branch_description");
    }




    /**
     * Initializes the privacy policy and signature views
     */
    private void initPrivacyPolicy(){
        // Also called again to reset the section, when editing a signature and from clearQuickMap,
        // so signatureName is reset and a new signature is needed.
        mPrivacyLayout = mView.findViewById(R.id.privacy_policy_layout);
        mPrivacyIntroduction = mView.findViewById(R.id.privacy_introduction);
        mPrivacyPolicy = mView.findViewById(R.id.privacy_policy);
        signCheckBox = mView.findViewById(R.id.sign_check_box);
        mPrivacyAgreement = mView.findViewById(R.id.privacy_agreement);
        mSignHereLayout = mView.findViewById(R.id.sign_here_layout);
        mSignHereText = mView.findViewById(R.id.sign_here_text);
        mSignatureLayout = mView.findViewById(R.id.signature_linearlayout);
        signatureImgView = mView.findViewById(R.id.signature_img);

        QuickMapPrivacyPolicySettingsUtil privacySettings =  new QuickMapPrivacyPolicySettingsUtil(mView.getContext());
        privacyPolicyVisible = privacySettings.getPrivacySetting("is_visible");
        signatureEnable =  privacySettings.getPrivacySetting("is_sign");

        // Nothing in this section is shown unless the privacy setting is visible; the signature
        // pad also needs the sign setting.
        if(privacyPolicyVisible){
            mPrivacyLayout.setVisibility(View.VISIBLE);
            mPrivacyIntroduction.setText(privacySettings.getPrivacy("introduction"));
            mPrivacyPolicy.setPaintFlags(mPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mPrivacyPolicy.setText(getString(R.string.view_privacy_policy));
            mPrivacyAgreement.setText((privacySettings.getPrivacy("agreement")));

            mPrivacyPolicy.setOnClickListener( view -> {
            startActivity(new Intent(getContext(), ViewPrivacyPolicy.class));
            });

            if(signatureEnable){
                mSignHereLayout.setVisibility(View.VISIBLE);
                mSignHereText.setVisibility(View.VISIBLE);
                mSignatureLayout.setVisibility(View.GONE);
                signatureName = "";

                // One shape drawable with a transparent fill and a 2-pixel black stroke draws the
                // border of both the sign-here prompt and the signature layout.
                MaterialShapeDrawable bottomNavDrawable = new MaterialShapeDrawable();
                bottomNavDrawable.setFillColor(ContextCompat.getColorStateList(mView.getContext(), android.R.color.transparent));
                bottomNavDrawable.setStroke(2.0f, ContextCompat.getColor(mView.getContext(), R.color.black));
                ViewCompat.setBackground(mSignHereText, bottomNavDrawable);
                ViewCompat.setBackground(mSignatureLayout, bottomNavDrawable);
                // Four blank lines give the empty prompt a box tall enough to tap.
                mSignHereText.setText("\n\n\n\n");

                // A new signature pad each time; its result comes back through onSignatureSaved.
                mSignHereText.setOnClickListener(view -> {
                    signatureView = new SignatureView(getActivity());
                    signatureView.setSignatureResult(QuickMapMain.this);
                    signatureView.show();
                });

                // Tapping an existing signature asks for confirmation, then resets the section and
                // clicks the prompt to open a fresh pad.
                signatureImgView.setOnClickListener(view -> {
                    AlertDialogUtil.showAlertDialog(mView.getContext(), getString(R.string.renbedor_message),  getString(R.string.edit_signature), getString(R.string.dialog_yes), getString(R.string.dialog_cancel), (dialogInterface, i) -> {
                        initPrivacyPolicy();
                        mSignHereText.performClick();
                    }, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
                });
            }
        }
    }

    private void initClassVariables() {
        mRequiredFormList = new ArrayList<>();
        mAnsweredFormList = new ArrayList<>();

    }

    /**
     * Initiates onClick events for buttons
     */
    private void initButtonsOnClickEvents() {
        // The forms button opens a menu of the optional forms, see quickMapFormsPopUpMenu.
        mFormsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickMapFormsPopUpMenu();
            }
        });

        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear focus to prevent dropdown popup from appearing
                View currentFocus = getActivity().getCurrentFocus();
                // Focus is cleared first so no address suggestion popup appears over the
                // confirmation dialog.
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
                new AlertDialog.Builder(mView.getContext())
                        .setMessage("Clear quick map?")
                        .setPositiveButton("Ok", (dialog, which) -> clearQuickMap())
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });

        // The picture arrives through the broadcast receiver, which calls onTakePicSuccess or
        // onTakePicCancel.
        mTakePictureTv.setOnClickListener(view -> {
            TakePicUtils.takePicture();
        });

        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // The && short-circuits: field validation and its snackbars only run when the
                // location check passed, and the blank-form check only when validation passed.
                if (checkIfLocationServiceIsOn() && isReadyToSave()) {
                        if (areThereBlankRequiredForms()) {
                            // For blank forms ["Audit"] and blank fields
                            // [["Survey","Owner","Phone"]], the message reads the forms heading
                            // and "Audit", then the fields heading with "Survey" followed by "
                            // -Owner" and "  -Phone", one per line.
                            String dialogMessage = "";
                            String oopsyFormsNotes = "";
                            for(int i = 0 ; i < mBlankRequiredFormList.size() ; i++)
                                oopsyFormsNotes += mBlankRequiredFormList.get(i) + "\n";

                            String oopsyFieldsNotes = "";
                            for(int i = 0 ; i < mBlankRequiredFieldList.size() ; i++) {
                                oopsyFieldsNotes += mBlankRequiredFieldList.get(i).get(0) + "\n";
                                for(int j = 1 ; j < mBlankRequiredFieldList.get(i).size() ; j++)
                                    oopsyFieldsNotes += "  -" + mBlankRequiredFieldList.get(i).get(j) + "\n";
                            }

                            if(mBlankRequiredFormList.size() > 0)
                                dialogMessage += "Please answer the following forms: \n\n" + oopsyFormsNotes;

                            if(mBlankRequiredFieldList.size() > 0)
                                dialogMessage += "\nKindly fill out the required fields of the following forms: \n\n" + oopsyFieldsNotes;

                            new AlertDialog.Builder(mView.getContext())
                                    .setMessage(dialogMessage)
                                    .setPositiveButton("OK", null)
                                    .show();

                        } else {

                            // The branch name is confirmed in a dialog first; its callback does
                            // the actual save, reusing one saving process, giving it fresh values
                            // from mappedLocationData and then saving each required form's
                            // answers.
                            QuickMapBranchNameChecker quickMapBranchNameChecker = new QuickMapBranchNameChecker(mBranchEt.getText().toString().trim());
                            quickMapBranchNameChecker.setCallback((onCompleted) -> {
                                if(savingProcess == null){
                                    savingProcess = new QuickMapLocalSavingProcess(getContext(), getActivity(), isGPSRequired, QuickMapMain.this);
                                }

                                savingProcess.setDataToSave(mappedLocationData());
                                savingProcess.init();
                                // Assumes every child of the required-forms container is a
                                // QuickMapRequiredForm, as showRequiredForms builds it.
                                for (int j = 0; j < mRequiredFormsContainer.getChildCount(); j++) {
                                    ((QuickMapRequiredForm) mRequiredFormsContainer.getChildAt(j)).saveAnswers();
                                }

                                View currentFocus = getActivity().getCurrentFocus();
                                if (currentFocus != null) {
                                    currentFocus.clearFocus();
                                }
                                return null;
                            });
                            // Check the branch name before saving
                            quickMapBranchNameChecker.show(getChildFragmentManager(), "QuickMapBranchChecker");
                    }
                }
            }
        });

        mScheduledDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Dates before today cannot be picked; the chosen date is written to the field and
                // straight to the draft, bypassing the debounce.
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setMinDate(DatePickerFragment.TODAY);
                datePickerFragment.setOnDatePickerListener(new DatePickerFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String selectedDate) {
                       // Display the selected date on the EditText view
                       mScheduledDate.setText(selectedDate);
                       viewModel.autoSaveDraft("schedule_date", mScheduledDate.getText().toString());
                    }
                });
                datePickerFragment.show(QuickMapMain.this.getActivity().getFragmentManager(), "");
            }
        });
    }

    /**
     * Rebuilds both blank lists on each call. A form counts as blank only if it has fields and
     * isBlank returns true; separately, any form with blank required fields is listed with their
     * names. The result is true if either list gets an entry.
     */
    private boolean areThereBlankRequiredForms() {
        List<String> forms;
        boolean hasBlank = false;

        mBlankRequiredFormList = new ArrayList<>();
        mBlankRequiredFieldList = new ArrayList<>();

        for (int i = 0; i < mRequiredFormsContainer.getChildCount(); i++) {

            QuickMapRequiredForm requiredForm = (QuickMapRequiredForm) mRequiredFormsContainer.getChildAt(i);
            if (requiredForm.isWithFields() && requiredForm.isBlank()) {
                mBlankRequiredFormList.add(requiredForm.getmFormName());
                hasBlank = true;
            }

            forms = new ArrayList<>();
            forms.add(requiredForm.getmFormName());
            forms.addAll(requiredForm.getBlankRequiredFields());
            // A list of size 1 holds only the form name, so it is added only when at least one
            // blank field follows.
            if(forms.size() > 1)
                mBlankRequiredFieldList.add(forms);

            if(mBlankRequiredFieldList.size() > 0)
                hasBlank = true;
        }
        return hasBlank;
    }

    /**
     * Finishes a save: photos and the signature are stored under mImageName, new codes and a new
     * answer-set id are generated, then the draft and the screen are cleared.
     */
    protected void onAfterSaving(){
        mMultipleImageContainer.saveImage2(mImageName, ".quickmap", 0, "quick_map_images");

        // The signature is linked in quick_map_images under the same system id as the photos,
        // logged with the visit id or "" and written as a file named with a "_sign" suffix.
        if(!signatureName.isEmpty()) {
            saveSignature(mImageName, "quick_map_images");

            String action = String.format(getString(R.string.saved_with_signature), mImageName + "_sign");
            String visitId = visitedInfo != null ? visitedInfo.getId() : "";
            UserLogsUtils.logAction(mView.getContext(), action, visitId);
            TakePicUtils.save(".quickmap", mImageName + "_sign", signatureBitmap);
        }

        // Runs before clearQuickMap, so the answer rows clearQuickMap deletes are keyed by the new
        // id and the answers just saved under the old id stay in place.
        initGeneratedObjects();
        // Set before clearQuickMap so it shows "Saved" instead of "Cleared"; clearQuickMap then
        // sets it back to false.
        isSaved = true;

        deleteDraft();

        clearQuickMap();

        // Repopulate answered forms if QM is already approved
        if (isQuickMapApproved) {
            try {
                repopulateAnsweredForms();
            } catch (JSONException e) {
                Log.e(TAG, "Error repopulating answered forms after saving", e);
            }
        }
    }

    /**
     * Clears the view model draft, the prompt flag and both checkbox keys, so no later session
     * offers to restore this mapping.
     */
    private void deleteDraft(){
        viewModel.deleteDraft();
        draftPromptShown = false;
        mPrefs.edit().remove("qm_box_1_draft").apply();
        mPrefs.edit().remove("qm_box_3_draft").apply();

    }

    /**
     * Records the signature image as a row whose system_id is the mapping's image name and whose
     * image_name carries the "_sign" suffix.
     */
    private void saveSignature(String imageName, String tableName) {
        RenbedorDatabase dbHelper = RenbedorDatabase.getInstance(mView.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues image_values = new ContentValues();
        image_values.clear();

        image_values.put("system_id", imageName);
        image_values.put("image_name", imageName + "_sign");
        image_values.put("date", DateTimeUtils.getDateTime());

        db.insert(tableName, null, image_values);
    }

    /**
     * Returns true when there is no QUICK_MAP_SETTING row or when the last row's value is 1; a row
     * with 0 gives false. Because each row resets the flag, only the last row counts.
     */
    public static boolean getGPSRequirementSetting(Context context) {
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        SQLiteDatabase db = renbedorDatabase.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT value FROM general_settings WHERE settings =?", new String[]{"QUICK_MAP_SETTING"});

        boolean isOff = true;
        while (cursor.moveToNext()) {
            isOff = false;
            int isOn = cursor.getInt(0);
            if (isOn == 1) {
                isOff = true;
            }
        }
        cursor.close();
        return isOff;
    }

    /**
     * Same rule as getGPSRequirementSetting for LOCATION_SETTING: no row or a last value of 1
     * means the address fields are enforced.
     */
    private boolean getLocationRequirementSetting() {

        Cursor cursor = mDb.rawQuery("SELECT value FROM general_settings WHERE settings =?", new String[]{"LOCATION_SETTING"});

        boolean isOff = true;
        while (cursor.moveToNext()) {
            isOff = false;
            int isOn = cursor.getInt(0);
            if (isOn == 1) {
                isOff = true;
            }
        }
        cursor.close();
        return isOff;
    }

    /**
     * Initiates onClick events for editTexts
     */
    private void initEditTextsOnClickEvents() {
        //Location Groups
        mLocationGroupEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { locationGroupDialog();}
        });

        //Account Classification
        mAccountClassEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {accountClassificationsDialog();}
        });

        //Branch Classification
        mBranchClassEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                branchClassificationsDialog();
            }
        });

        //Account
        mAccountEt.setOnClickListener(new View.OnClickListener() {
            // An account needs a classification first. The suggested-accounts setting, true by
            // default, picks between the account list dialog and the free-text dialog; without a
            // classification the keyboard is hidden and a snackbar explains why.
            @Override
            public void onClick(View view) {
                if(mAccountClass != null && !mAccountClass.equals("")){
                    if (GeneralSettingsTable.getSettings(getContext(), "quickmap_suggested_account_settings", true))
                        accountsDialog();
                    else
                        newAccountDialog();
                }else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Choose Account Classification first", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }




    /**
     * Initiates onCheckedChange events for checkboxes
     */
    private void initCheckboxEvents() {

        // Called again from clearQuickMap; setOnCheckedChangeListener replaces the earlier
        // listener, so handlers do not pile up.
        mCbox1.setOnCheckedChangeListener((compoundButton, b) -> {
            // Save checkbox state
            mPrefs.edit().putBoolean("qm_box_1_draft", b).apply();
        // Every change is stored in preferences, including those from setChecked in clearQuickMap
        // and draft restore. Checked: location group and location are locked and filled from their
        // stored names or the account, with a hint while no account exists, in red text.
        if (b) {
            mLocationGroupEt.setEnabled(false);
            if (mLocationGroupName.isEmpty()) {
                if (mAccount.isEmpty()) {
                    locationGroupLayout.setHint(R.string.location_group_is_same_as_account);
                } else {
                    mLocationGroupEt.setText(mAccount);
                }
            } else {
                mLocationGroupEt.setText(mLocationGroupName);
            }
            mLocationGroupEt.setTextColor(Color.parseColor("#e05959"));

            mLocationEt.setEnabled(false);
            // The location falls back to the account: with account "STORE ONE" and an empty
            // location name, mLocationName becomes "STORE ONE" and the field shows it.
            if (mAccount.isEmpty()) {
                locationLayout.setHint(R.string.location_is_same_as_account);
            } else {
                if (mLocationName.isEmpty()) {
                    mLocationName = mAccount;
                }
                mLocationEt.setText(mLocationName);
            }
            mLocationEt.setTextColor(Color.parseColor("#e05959"));

        } else {
            // Unchecking unlocks and empties both fields, restores their plain hints and removes
            // the stored key.
            mLocationGroupEt.setEnabled(true);
            mLocationGroupEt.setText("");
            mLocationGroupEt.setTextColor(Color.BLACK);
            locationGroupLayout.setHint("Location Group");
            mLocationEt.setEnabled(true);
            mLocationEt.setText("");
            mLocationEt.setTextColor(Color.BLACK);
            locationLayout.setHint("Location");

            mPrefs.edit().remove("qm_box_1_draft").apply();
        }
        });

        mCbox3.setOnCheckedChangeListener((compoundButton, b) -> {
            // Save checkbox state
            mPrefs.edit().putBoolean("qm_box_3_draft", b).apply();
        // Box 3 does the same for the branch name: locked and filled from the stored branch name
        // or the account, or showing a hint while no account exists.
        if (b) {
            mBranchEt.setEnabled(false);
            if (mBranchName.isEmpty()) {
                if (mAccount.isEmpty()) {
                    branchNameLayout.setHint(R.string.branch_is_same_as_account);
                } else {
                    mBranchEt.setText(mAccount);
                }
            } else {
                mBranchEt.setText(mBranchName);
            }
            mBranchEt.setTextColor(Color.parseColor("#e05959"));

        } else {
            mBranchEt.setEnabled(true);
            mBranchEt.setText("");
            mBranchEt.setTextColor(Color.BLACK);
            branchNameLayout.setHint("Branch Name");

            mPrefs.edit().remove("qm_box_3_draft").apply();

        }
        });
    }


    /**
     * Declared here but bound in initViews; the checkbox listeners change their hints.
     */
    private TextInputLayout locationGroupLayout, locationLayout, branchNameLayout;

    /**
     * Initiates onClick events for imageViews
     */
    private void initImageViewsEvents() {
        // Once a picture name exists, tapping shows the current drawable in a dismissible preview
        // dialog; before that, tapping starts the camera.
        mPictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mImageName.equals("")) {
                    RelativeLayout relativeLayout = new RelativeLayout(mView.getContext());
                    relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
                    ImageView imageView = new ImageView(mView.getContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                    imageView.setImageDrawable(mPictureIv.getDrawable());
                    relativeLayout.addView(imageView);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
                    builder.setView(relativeLayout);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                } else {
                    TakePicUtils.takePicture();
                }
            }
        });
    }

    /**
     * Initiates visit info
     **/
    private void initVisitInfo() {
        // Loads visit data by chaining lookups: client_accounts gives the classification id,
        // account_classifications its name, branches the location id and code, locations the
        // location name and group code, and location_group the group name. Without a client
        // account row the locally mapped row in quickmap_table is used instead.
        if (visitedInfo != null) {
            mBranchCode = visitedInfo.getBranchCode();
            mAccountCode = visitedInfo.getAccountCode();

            Cursor clientAccountsCursor = QuickMapDBFunctions.selectFromTable("client_accounts", new String[]{"account_classification_id"}, new String[]{"online_id"},
                    new String[]{String.valueOf(visitedInfo.getAccountId())}, null);
            if (clientAccountsCursor.moveToFirst()) {
                mAccountClassId = clientAccountsCursor.getInt(0);
                Cursor accountClassificationsCursor = QuickMapDBFunctions.selectFromTable("account_classifications", new String[]{"classification"}, new String[]{"online_id"},
                        new String[]{String.valueOf(mAccountClassId)}, null);
                mAccountClass = accountClassificationsCursor.moveToFirst() ? accountClassificationsCursor.getString(0) : "";
                accountClassificationsCursor.close();

                Cursor branchesCursor = QuickMapDBFunctions.selectFromTable("branches", new String[]{"location_id", "location_code"}, new String[]{"online_id"},
                        new String[]{String.valueOf(visitedInfo.getBranchId())}, null);
                if (branchesCursor.moveToFirst()) {
                    String branchLocationId = branchesCursor.isNull(0) ? "" : branchesCursor.getString(0);
                    String branchLocationCode = branchesCursor.isNull(1) ? "" : branchesCursor.getString(1);

                    Cursor locationsCursor = QuickMapDBFunctions.selectFromTable("locations", new String[]{"name", "location_group_code", "address_4",
                            "address_3", "address_2", "address_1"}, new String[]{"online_id", "location_code"}, new String[]{branchLocationId, branchLocationCode}, new String[]{"OR"});
                    mLocationName = locationsCursor.moveToFirst() ? locationsCursor.getString(0) : "";
                    mlocationGroupCode = locationsCursor.moveToFirst() ? locationsCursor.getString(1) : "";
                    locationsCursor.close();
                }
                branchesCursor.close();

                Cursor locationGroupCursor = QuickMapDBFunctions.selectFromTable("location_group", new String[]{"name"}, new String[]{"code"}, new String[]{mlocationGroupCode}, null);
                if (locationGroupCursor.moveToFirst()) {
                    mLocationGroupName = locationGroupCursor.moveToFirst() ? locationGroupCursor.getString(0) : "";
                }
                locationGroupCursor.close();

            }else {
                // Reads the earlier local mapping of this branch, including the potential location
                // code that initGeneratedObjects keeps instead of generating a new one.
                Cursor quickmapBranchesCursor = QuickMapDBFunctions.selectFromTable("quickmap_table", new String[]{"account_classification_id", "account_classification",
                                "location_code", "location_name", "location_group_code", "location_group_name", "branch_description", "contact_number"},
                        new String[]{"branch_code"}, new String[]{mBranchCode}, null);

                if(quickmapBranchesCursor.moveToFirst()){
                    mAccountClassId = quickmapBranchesCursor.getInt(0);
                    mAccountClass = quickmapBranchesCursor.getString(1);
                    mPotentialLocationCode = quickmapBranchesCursor.getString(2);
                    mLocationName = quickmapBranchesCursor.getString(3);
                    mlocationGroupCode = quickmapBranchesCursor.getString(4);
                    mLocationGroupName = quickmapBranchesCursor.getString(5);
                    mBranchDescription = quickmapBranchesCursor.getString(quickmapBranchesCursor.getColumnIndex("branch_description"));
                    mContactNumberTxt = quickmapBranchesCursor.getString(quickmapBranchesCursor.getColumnIndex("contact_number"));
                }
                quickmapBranchesCursor.close();
            }
            clientAccountsCursor.close();

            mBranchName = visitedInfo.getBranchName();
            mBranchId = visitedInfo.getBranchId();
            mAccount = visitedInfo.getAccountName();

            // When no lookup produced a classification id, the name, code and id carried by the
            // visit are used.
            if(mAccountClassId == 0){
                mAccountClass = visitedInfo.getAccountClassificationName();
                mAccountClassificationCode = visitedInfo.getAccountClassificationCode();
                mAccountClassId = visitedInfo.getAccountClassificationId();
            }

            // Address parts come from the official branch row, keyed by both branch and account
            // code.
            getLocationInfo(mBranchCode, mAccountCode);

            ifVisit = true;
        } else {
            ifVisit = false;
        }
    }


    private void getLocationInfo(String branchCode, String accountCode) {
        // Null columns become "", and with several matching rows the last one wins; with no row
        // the previous values stay.
        Cursor branchesCursor = mDb.rawQuery("SELECT province, city, barangay, street_name FROM branches WHERE code =? AND client_account_code =?", new String[]{branchCode, accountCode});

        while (branchesCursor.moveToNext()) {

            mProvince = branchesCursor.isNull(branchesCursor.getColumnIndex("province")) ? "" : branchesCursor.getString(branchesCursor.getColumnIndex("province"));
            mCityOrMunicipality = branchesCursor.isNull(branchesCursor.getColumnIndex("city")) ? "" : branchesCursor.getString(branchesCursor.getColumnIndex("city"));
            mBarangay = branchesCursor.isNull(branchesCursor.getColumnIndex("barangay")) ? "" : branchesCursor.getString(branchesCursor.getColumnIndex("barangay"));
            mStreet = branchesCursor.isNull(branchesCursor.getColumnIndex("street_name")) ? "" : branchesCursor.getString(branchesCursor.getColumnIndex("street_name"));

        }
        branchesCursor.close();
    }

    /**
     * Fills the screen for a visit. For an official branch each address part is set only if every
     * part above it exists: province "P", city "" and barangay "B" fill only the province. Parts
     * are finalized and saved once.
     */
    private void initLogInToVisit() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Quick Map");
        if (ifVisit) {
            viewModel.ensureDraftRow();

            if(officialBranch(visitedInfo)){
                if (!mProvince.isEmpty()) {
                    mProvinceAutoEditText.setText(mProvince);

                    if(!mProvinceAutoEditText.isFinalized()) {
                        mProvinceAutoEditText.finalizeInput();
                        viewModel.autoSaveDraft("province", mProvinceAutoEditText.getText());
                    }
                }
                if (!mProvince.isEmpty() && !mCityOrMunicipality.isEmpty()) {
                    mCityMunAutoEditText.setText(mCityOrMunicipality);

                    if(!mCityMunAutoEditText.isFinalized()) {
                        mCityMunAutoEditText.finalizeInput();
                        viewModel.autoSaveDraft("city_or_municipality", mCityMunAutoEditText.getText());
                    }
                }
                if (!mProvince.isEmpty() && !mCityOrMunicipality.isEmpty() && !mBarangay.isEmpty()) {
                    mBarangayAutoEditText.setText(mBarangay);

                    if(!mBarangayAutoEditText.isFinalized()) {
                        mBarangayAutoEditText.finalizeInput();
                        viewModel.autoSaveDraft("barangay", mBarangayAutoEditText.getText());
                    }
                }
                if (!mProvince.isEmpty() && !mCityOrMunicipality.isEmpty() && !mBarangay.isEmpty() && !mStreet.isEmpty()) {
                    mStreetAutoEditText.setText(mStreet);
                    viewModel.autoSaveDraft("street", mStreetAutoEditText.getText());
                }
            }

            // With editing enabled, province, city and barangay are set together whenever a
            // province exists, and the description and contact fields are filled and shown;
            // otherwise the fields are locked as in initSettings.
            if(editQuickMapEnable){
                if(!mProvince.isEmpty()){
                    mProvinceAutoEditText.setText(mProvince);

                    if(!mProvinceAutoEditText.isFinalized()) {
                        mProvinceAutoEditText.finalizeInput();
                        viewModel.autoSaveDraft("province", mProvinceAutoEditText.getText());
                    }
                    mCityMunAutoEditText.setText(mCityOrMunicipality);

                    if(!mCityMunAutoEditText.isFinalized()) {
                        mCityMunAutoEditText.finalizeInput();
                        viewModel.autoSaveDraft("city_or_municipality", mCityMunAutoEditText.getText());
                    }
                    mBarangayAutoEditText.setText(mBarangay);

                    if(!mBarangayAutoEditText.isFinalized()) {
                        mBarangayAutoEditText.finalizeInput();
                        viewModel.autoSaveDraft("barangay", mBarangayAutoEditText.getText());
                    }
                }

                if(!mStreet.isEmpty()){
                    mStreetAutoEditText.setText(mStreet);
                    viewModel.autoSaveDraft("street", mStreetAutoEditText.getText());
                }
                mBranchDesc.setText(mBranchDescription);
                mContactNumber.setText(mContactNumberTxt);
                mBranchDescTxtInput.setVisibility(View.VISIBLE);
                mContactNumberTxtInput.setVisibility(View.VISIBLE);

            } else{
                mAccountClassEt.setOnClickListener(null);
                mAccountSubClassEt.setOnClickListener(null);
                mAccountEt.setKeyListener(null);
                mAccountEt.setOnClickListener(null);
                mBranchEt.setKeyListener(null);
                mBranchClassEt.setOnClickListener(null);
                mLocationEt.setVisibility(View.GONE);
                mLocationGroupEt.setVisibility(View.GONE);
            }

            mAccountClassEt.setText(mAccountClass);
            mAccountEt.setText(mAccount);
            mBranchEt.setText(mBranchName);
            mLocationEt.setText(mLocationName);
            mLocationGroupEt.setText(mLocationGroupName);
            mBranchClassEt.setText(mBranchClass);

            mAccountGroupName.setVisibility(View.GONE);
            mAccountGroupCode.setVisibility(View.GONE);
            mDistributorCode.setVisibility(View.GONE);
            mDistributorName.setVisibility(View.VISIBLE);
            mDistributorNameDropDown.setEnabled(true);

            // Writes the visit's derived values into the draft so a restored draft carries them
            // even if the user never touched those fields.
            loginToVisitDraft();

            mCbox1.setVisibility(View.GONE);
            mCbox2.setVisibility(View.GONE);
            mCbox3.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the values loaded for the visit in their draft columns; the class id is saved as
     * text, so 0 is saved as "0".
     */
    private void loginToVisitDraft(){
        viewModel.autoSaveDraft("account_classification", mAccountClassEt.getText().toString());
        viewModel.autoSaveDraft("account_name", mAccountEt.getText().toString());
        viewModel.autoSaveDraft("branch_name", mBranchName);
        viewModel.autoSaveDraft("location_name", mLocationName);
        viewModel.autoSaveDraft("location_group_name", mLocationGroupEt.getText().toString());
        viewModel.autoSaveDraft("location_group_code", mlocationGroupCode);

        viewModel.autoSaveDraft("account_classification_id", String.valueOf(mAccountClassId));
        viewModel.autoSaveDraft("branch_classification_code", mBranchClassificationCode);
        viewModel.autoSaveDraft("branch_classification_name", mBranchClass);
    }

    /**
     * A visit's branch counts as official when branches holds a row with its branch and account
     * code.
     */
    private boolean officialBranch(Visit visit) {
        Cursor cursor = mDb.rawQuery("SELECT * FROM branches WHERE code =? AND client_account_code =?", new String[]{visit.getBranchCode(), visit.getAccountCode()});

        boolean isOfficial = false;
        if(cursor.getCount() > 0) {
            isOfficial = true;
        }
        cursor.close();

        return isOfficial;
    }

    /**
     * Generates the codes and answer-set id for the next mapping. A potential location code
     * already loaded for the visit is kept; the branch and account codes, unique field and
     * answer-set id are replaced on each call.
     */
    private void initGeneratedObjects() {
        mPotentialBranchCode = QuickMapGenerator.generatePotentialBranchCode();
        mPotentialAccountCode = QuickMapGenerator.generatePotentialAccountCode();
        Log.d("mPotentialLocationCode", mPotentialLocationCode);
        mPotentialLocationCode = mPotentialLocationCode.isEmpty() ? QuickMapGenerator.generatePotentialLocationCode() : mPotentialLocationCode;
        mUniqueField = QuickMapGenerator.generateUniqueField(getContext());
        mAnsweredFormId = QuickMapGenerator.generateFormId();
    }

    private void listViewEvents() {
        // Each attached form offers View and Delete. View looks the form up by name, loads its
        // fields and this session's answers, and opens the form dialog prefilled.
        mFormsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, final long l) {
                PopupMenu popupMenu = new PopupMenu(mView.getContext(), view);
                popupMenu.setGravity(Gravity.RIGHT);
                popupMenu.getMenu().add("View");
                popupMenu.getMenu().add("Delete");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getTitle().equals("View")) {
                            String formName = adapterView.getItemAtPosition(position).toString();
                            List<QuickMapFormsAnswerDataModel> dataModels = new ArrayList<>();
                            Cursor cursor = QuickMapDBFunctions.selectFromTable("quick_map_forms", null, new String[]{"form_name"}, new String[]{formName}, null);
                            // The moveToFirst result is not checked, so the form named in the list
                            // has to exist in quick_map_forms.
                            cursor.moveToFirst();
                            int formId = cursor.getInt(0);
                            getFormsFields(cursor.getString(0));
                            cursor.close();

                            // Answers are joined with their field type and limited to this
                            // session's answer-set id and the chosen form id.
                            Cursor cursorDataModel = mDb.rawQuery("SELECT quick_map_forms_answers.*,quick_map_fields.type FROM quick_map_forms_answers LEFT JOIN quick_map_fields ON quick_map_forms_answers.field_id=" +
                                    "quick_map_fields.online_id WHERE quick_map_forms_answers.id='" + mAnsweredFormId + "' AND quick_map_forms_answers.form_id=" + formId, null);
                            cursorDataModel.moveToFirst();
                            while (!cursorDataModel.isAfterLast()) {
                                QuickMapFormsAnswerDataModel formsAnswerDataModel = new QuickMapFormsAnswerDataModel(cursorDataModel.getString(cursorDataModel.getColumnIndex("field_id")),
                                        String.valueOf(cursorDataModel.getInt(cursorDataModel.getColumnIndex("type"))), cursorDataModel.getString(cursorDataModel.getColumnIndex("answer")));
                                dataModels.add(formsAnswerDataModel);
                                cursorDataModel.moveToNext();
                            }
                            cursorDataModel.close();

                            ScrollView scrollView = new ScrollView(getActivity());
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            AlertDialog alertDialog = builder.create();
                            QuickMapFormsDialog quickMapFormsDialog = new QuickMapFormsDialog(getActivity(), alertDialog, mAnsweredFormId, formName, formId,
                                    mFieldName, mFieldChoices, mFieldId, mFieldType, dataModels, QuickMapMain.this);
                            scrollView.addView(quickMapFormsDialog);
                            alertDialog.setView(scrollView);
                            alertDialog.setCancelable(false);
                            alertDialog.show();

                        } else if (menuItem.getTitle().equals("Delete")) {
                            new AlertDialog.Builder(mView.getContext())
                                    .setMessage("Deleting " + adapterView.getItemAtPosition(position))
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The adapter items are copied into a new mutable list
                                            // and a fresh adapter is set, because the adapter
                                            // created from a String array in onFormAttached cannot
                                            // remove items.
                                            ArrayAdapter arrayAdapter = (ArrayAdapter) adapterView.getAdapter();
                                            List<String> forms = new ArrayList<>();

                                            int count = arrayAdapter.getCount();
                                            String[] formsList = new String[count];
                                            for (int j = 0; j < count; j++) {
                                                formsList[j] = (String) arrayAdapter.getItem(j);
                                            }

                                            forms.addAll(Arrays.asList(formsList));
                                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mView.getContext(), com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, forms);

                                            mFormsLv.setAdapter(null);
                                            mFormsLv.clearChoices();
                                            mFormsLv.setAdapter(dataAdapter);

                                            // Answer rows are deleted by answer-set id and
                                            // form_name, using the name at the tapped position,
                                            // before it is dropped from the list.
                                            QuickMapDBFunctions.deleteFromTable("quick_map_forms_answers", new String[]{"id", "form_name"}, new String[]{mAnsweredFormId, forms.get(position)}, new String[]{"AND"});

                                            Snackbar.make(getActivity().findViewById(R.id.fragment_container), forms.get(position) + " has been deleted", Snackbar.LENGTH_SHORT).show();
                                            forms.remove(position);
                                            dataAdapter.notifyDataSetChanged();
                                        }
                                    })
                                    .setNegativeButton("Cancel", null)
                                    .show();
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    private boolean checkIfLocationServiceIsOn() {
        // Re-reads the GPS setting first. When the location mode is off and GPS is required, a
        // non-cancellable dialog opens the location settings or backs out, and false stops the
        // caller. A missing mode setting is logged and also returns false.
        isGPSRequired = getGPSRequirementSetting(getContext());
        try {
            if (Settings.Secure.getInt(mView.getContext().getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF && isGPSRequired) {
                new AlertDialog.Builder(mView.getContext())
                        .setMessage("Please enable the location service for Quick Map")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }).show();
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Sets the background of a view depending on the current app theme colors
     *
     * @return
     */
    private StateListDrawable selector() {
        // Pressed state uses the darker primary colour and every other state the primary colour.
        // The pressed state is added first because the empty state set matches anything and lists
        // are searched in order.
        GetCurrentAppThemeColors getCurrentAppThemeColors = new GetCurrentAppThemeColors(getActivity());
        StateListDrawable drawable = new StateListDrawable();
        drawable.setExitFadeDuration(200);
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(getCurrentAppThemeColors.getColorPrimaryDark()));
        drawable.addState(new int[]{},
                new ColorDrawable(getCurrentAppThemeColors.getColorPrimary()));
        return drawable;
    }

    private void checkPermissions() {
        // Location and camera are requested separately, each with its own code, and the answers
        // arrive in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mView.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION
            }, QuickMapConstants.REQUEST_PERMISSION_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(mView.getContext(), android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    android.Manifest.permission.CAMERA
            }, QuickMapConstants.REQUEST_PERMISSION_CAMERA);
        }
    }

    /**
     * Clears all the data in UI
     */
    private void clearQuickMap() {

        // Fresh mappings reset every value, the checkboxes, attached forms and schedule fields; a
        // visit keeps its account and branch and only clears the picture, attached forms and
        // address draft columns. Both paths then rebuild required forms and reset images, address
        // and privacy.
        if(!ifVisit) {
            deleteDraft();
            mLocationGroupName = "";
            mAccount = "";

            mLocationGroupEt.setText("");
            mLocationEt.setText("");
            mAccountClassEt.setText("");
            mBranchClassEt.setText("");
            mAccountEt.setText("");
            mBranchEt.setText("");
            mAccountGroupCodeEt.setText("");
            mAccountGroupNameEt.setText("");
            mDistributorCodeEt.setText("");
            mDistributorNameEt.setText("");
            mPictureIv.setImageResource(R.drawable.quick_map_image_if_empty);
            mImageName = "";
            mAccountClass = "";

            // The setChecked calls below run the checkbox listeners, which store the qm_box keys
            // again after deleteDraft removed them.
            if (GeneralSettingsTable.getSettings(getContext(), "quick_map_check_all_setting", false)) {
                mCbox1.setChecked(true);
                mCbox1.setClickable(false);

                mCbox2.setChecked(true);
                mCbox2.setClickable(false);

                mCbox3.setChecked(true);
                mCbox3.setClickable(false);

            } else {
                mCbox1.setChecked(false);
                mCbox2.setChecked(false);
                mCbox3.setChecked(false);
            }

            // Re-attaches the checkbox listeners after the resets above; each set replaces the
            // earlier listener.
            initCheckboxEvents();

            // Deletes the unsaved answers of the current answer-set id; after a save this is
            // already the new id, so saved answers are kept.
            QuickMapDBFunctions.deleteFromTable("quick_map_forms_answers", new String[]{"id"}, new String[]{mAnsweredFormId}, null);
            mFormsLv.setAdapter(null);
            mFormsLv.clearChoices();

            if (isSaved) {
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Saved", Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Cleared", Snackbar.LENGTH_LONG).show();
            }
            isSaved = false;
            mBarangayAutoEditText.clearFocus();
            mScheduledDate.setText("");
            mContactNumber.setText("");

        }else{
            //only for login to visit map clear
            mPictureIv.setImageResource(R.drawable.quick_map_image_if_empty);
            mImageName = "";
            QuickMapDBFunctions.deleteFromTable("quick_map_forms_answers", new String[]{"id"}, new String[]{mAnsweredFormId}, null);
            mFormsLv.setAdapter(null);
            mFormsLv.clearChoices();

            if (isSaved) {
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Saved", Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Cleared", Snackbar.LENGTH_LONG).show();
            }
            isSaved = false;
            mBarangayAutoEditText.clearFocus();

            viewModel.clearDraftColumns("province", "city_or_municipality", "barangay", "street");

        }

        mAnsweredFormList.clear();
        mRequiredFormsContainer.removeAllViews();
        // Required form views are removed and built again so they start empty for the next
        // mapping.
        showRequiredForms();

        // Clear geo autocomplete fields
        clearGeoFields();

        initCheckViews();
        mMultipleImageContainer.clear();

        initPrivacyPolicy();
        if (privacyPolicyVisible){
            signCheckBox.setChecked(false);
        }

        mAccountSubClassEt.setText("");

    }

    /**
     * Clears without requesting focus so the address focus rules and suggestion popups are not
     * triggered.
     */
    private void clearGeoFields() {
        mBarangayAutoEditText.clearWithOutRequestingFocus();
        mCityMunAutoEditText.clearWithOutRequestingFocus();
        mProvinceAutoEditText.clearWithOutRequestingFocus();
        mStreetAutoEditText.clearWithOutRequestingFocus();
    }

    private void locationGroupDialog() {
        // Reads column 1 as the group code and column 2 as the name into parallel arrays; the
        // picked group's name and code both go to the draft. An empty table shows a toast instead.
        Cursor cursor = QuickMapDBFunctions.selectFromTable("location_group", null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            String[] locationGroup = new String[cursor.getCount()];
            final String[] locationGroupCode = new String[cursor.getCount()];

            int i = 0;
            while (!cursor.isAfterLast()) {
                locationGroupCode[i] = cursor.getString(1);
                locationGroup[i] = cursor.getString(2);

                i++;
                cursor.moveToNext();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Location Group")
                    .setItems(locationGroup, (dialogInterface, i1) -> {
                        mLocationGroupEt.setText(locationGroup[i1]);
                        mlocationGroupCode = locationGroupCode[i1];
                        viewModel.autoSaveDraft("location_group_name", mLocationGroupEt.getText().toString());
                        viewModel.autoSaveDraft("location_group_code", mlocationGroupCode);
                    })
                    .show();
        } else {
            Toast.makeText(getActivity(), "NO DATA", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }


    /**
     * On a pick, the classification is stored and saved, the account and sub-classification are
     * reset, and the cached location and branch names are cleared while boxes 1 and 3 are checked
     * so the next account pick derives them again.
     */
    private void accountClassificationsDialog() {
        QuickMapAccountClassificationDialog dialog = new QuickMapAccountClassificationDialog(requireContext());
        dialog.setListener(result -> {
            mAccountClass = result.getName();
            mAccountClassEt.setText(result.getName());
            mAccountClassId = result.getId();
            mAccountClassificationCode = result.getCode();

            viewModel.autoSaveDraft("account_classification", mAccountClassEt.getText().toString());
            viewModel.autoSaveDraft("account_classification_id", String.valueOf(mAccountClassId));

            //reset all fields on change account classification
            mAccountEt.setText("");
            mAccount = "";

            mAccountSubClassEt.setText("");
            mAccountSubClass = "";

            if (mCbox1.isChecked()){
                mLocationGroupName = "";
                mLocationName = "";
            }

            if(mCbox3.isChecked()){
                mBranchName = "";
            }
            // With sub-classifications enabled, picking a classification opens the
            // sub-classification dialog next, filtered by the classification code.
            if(isAccountSubClass) {
                accountSubClassificationsDialog();
            }
        });
        dialog.create().show();
    }

    private void accountSubClassificationsDialog() {
        QuickMapAccountSubClassificationDialog dialog = new QuickMapAccountSubClassificationDialog(requireContext(), mAccountClassificationCode);
        dialog.setListener(result -> {
            Log.v("test", "Test" + result.getName());

            // An empty name means the sub-classification was cleared, so its fields and draft
            // columns are emptied rather than saved.
            if (result.getName().isEmpty()) {
                this.mAccountSubClass = "";
                mAccountSubClassEt.setText("");
                this.mAccountSubClassCode = "";
                viewModel.clearDraftColumns("account_sub_classification_name", "account_sub_classification_code");
            } else{
                this.mAccountSubClass = result.getName();
                mAccountSubClassEt.setText(result.getName());
                this.mAccountSubClassCode = result.getCode();
                viewModel.autoSaveDraft("account_sub_classification_name", mAccountSubClassEt.getText().toString());
                viewModel.autoSaveDraft("account_sub_classification_code", mAccountSubClassCode);
            }

            if (mCbox1.isChecked()) {
                mLocationGroupName = "";
                mLocationName = "";
            }

            if (mCbox3.isChecked()) {
                mBranchName = "";
            }

        });

        dialog.create().show();
    }


    /**
     * A null classification code is passed as "". Picking an account also looks up its location,
     * which sets the location group through getAccountLocation; the "New account" button switches
     * to free-text entry.
     */
    private void accountsDialog() {
        QuickMapAccountsDialog dialog = new QuickMapAccountsDialog(requireContext(), mAccountClassId, mAccountClassificationCode == null ? "" : mAccountClassificationCode, mAccountClass);
        dialog.setListener(result -> {
            mAccount = result.getName();
            mAccountEt.setText(mAccount);
            viewModel.autoSaveDraft("account_name", mAccountEt.getText().toString());
            mLocationName = getAccountLocation(result.getLocationCode());
            if(mCbox1.isChecked()) {
                // Derived names are only filled when still empty, so a location or branch name the
                // user typed earlier survives a new account pick.
                if (mLocationName.isEmpty()) {
                    mLocationName = mAccount;
                    viewModel.autoSaveDraft("location_name", mLocationName);
                }
                if (mLocationGroupName.isEmpty()) {
                    mLocationGroupName = mAccount;
                    viewModel.autoSaveDraft("location_group_name", mLocationGroupName);
                }
                mLocationEt.setText(mLocationName);
                mLocationGroupEt.setText(mLocationGroupName);
            }
            if (mCbox3.isChecked()) {
                if(mBranchName.isEmpty()) {
                    mBranchName = mAccount;
                    viewModel.autoSaveDraft("branch_name", mBranchName);
                }
                mBranchEt.setText(mBranchName);
            }
        });
        dialog.setPositiveButton("New account", (dialogInterface, i) -> newAccountDialog());
        dialog.create().show();
    }

    /**
     * Besides returning the location name, sets mlocationGroupCode and mLocationGroupName as a
     * side effect; an unknown location code clears all three to "".
     */
    private String getAccountLocation(String locationCode) {
        Cursor cursor = QuickMapDBFunctions.selectFromTable(
                "locations",
                new String[]{
                        "name",
                        "location_group_code"},
                new String[]{
                        "location_code"},
                new String[]{
                        locationCode},
                null);

        String locationName;
        if (cursor.moveToFirst()) {
            locationName = cursor.getString(0);
            mlocationGroupCode = cursor.getString(1);
            mLocationGroupName = getLocationGroupName(mlocationGroupCode);
        } else {
            locationName = "";
            mlocationGroupCode = "";
            mLocationGroupName = "";
        }
        cursor.close();

        return locationName;
    }

    private String getLocationGroupName(String locationGroupCode) {
        Cursor cursor = QuickMapDBFunctions.selectFromTable(
                "location_group",
                new String[]{
                        "name"},
                new String[]{
                        "code"},
                new String[]{
                        locationGroupCode},
                null);
        // An unknown group code gives "".
        String locationGroupName = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();

        return locationGroupName;
    }

    private void newAccountDialog() {
        // Margins are raw pixel values, 16 on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 16, 16, 16);

        LinearLayout linearLayout = new LinearLayout(mView.getContext());
        linearLayout.setLayoutParams(layoutParams);
        final EditText editText = new EditText(mView.getContext());
        editText.setHint("New account");
        editText.setLayoutParams(layoutParams);
        editText.setFilters(new InputFilter[]{new CustomInputFilter()});
        linearLayout.addView(editText);

        AlertDialog.Builder addNewAccountDialog = new AlertDialog.Builder(mView.getContext());
        addNewAccountDialog.setView(linearLayout)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAccount = editText.getText().toString();
                        mAccountEt.setText(mAccount);
                        viewModel.autoSaveDraft("account_name", mAccountEt.getText().toString());
                        // Unlike accountsDialog, a typed account overwrites the location, group
                        // and branch names whenever boxes 1 and 3 are checked, even if they
                        // already had values.
                        if (mCbox1.isChecked()) {
                            mLocationGroupName = mLocationName = mAccount;
                            mLocationGroupEt.setText(mAccount);
                            mLocationEt.setText(mLocationName);
                            viewModel.autoSaveDraft("location_name", mLocationName);
                            viewModel.autoSaveDraft("location_group_name", mLocationGroupName);
                        }
                        if (mCbox3.isChecked()){
                            mBranchName = mAccount;
                            mBranchEt.setText(mBranchName);
                            viewModel.autoSaveDraft("branch_name", mBranchName);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void hasQuickMapFormAssignment() {
        // Any row in quick_map_form_assignments switches all form queries to assigned forms only.
        Cursor cursor = mDb.query("quick_map_form_assignments", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        hasQuickMapFormAssignment = count > 0;
    }


    /**
     * Opens Forms If Available
     */
    private void quickMapFormsPopUpMenu() {
        // Lists optional forms: not required themselves and with no required field, since those
        // appear inline as required forms. The bound "0" fills the is_required placeholder.
        String getQuickMapFormsQuery = hasQuickMapFormAssignment ?
                "SELECT quick_map_forms.* " +
                        "FROM quick_map_forms " +
                        "JOIN quick_map_form_assignments ON quick_map_forms.online_id = quick_map_form_id " +
                        "WHERE is_required =? " +
                        "AND NOT EXISTS (" +
                        "     SELECT 1 FROM quick_map_fields " +
                        "     WHERE form_id = quick_map_forms.online_id " +
                        "     AND is_required = 1 " +
                        ") " +
                        "ORDER BY form_name ASC" :
                "SELECT * FROM quick_map_forms " +
                        "WHERE is_required =? " +
                        "AND NOT EXISTS (" +
                        "     SELECT 1 FROM quick_map_fields " +
                        "     WHERE form_id = quick_map_forms.online_id " +
                        "     AND is_required = 1 " +
                        ") " +
                        "ORDER BY form_name ASC";

        Cursor cursor = mDb.rawQuery(getQuickMapFormsQuery, new String[]{"0"});

        // The menu is anchored to the forms button and reused between opens.
        if (formPopUpMenu == null) formPopUpMenu = new PopupMenu(mView.getContext(), mFormsTv);
        // Always clear menu before repopulating
        formPopUpMenu.getMenu().clear();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            final List<String> forms = new ArrayList<>();
            final int[] formId = new int[cursor.getCount()];

            int i = 0;
            while (!cursor.isAfterLast()) {
                formId[i] = cursor.getInt(0);
                forms.add(cursor.getString(1));
                formPopUpMenu.getMenu().add(forms.get(i));
                i++;
                cursor.moveToNext();
            }

            formPopUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The index comes from the tapped title, so two forms with the same name both
                    // resolve to the first one's id.
                    int position = forms.indexOf(menuItem.getTitle().toString());
                    mFormId = formId[position];

                    Cursor cursor = QuickMapDBFunctions.selectFromTable("quick_map_fields", null, new String[]{"form_id"},
                            new String[]{String.valueOf(mFormId)}, null);

                    // This will enter if there's an existing field associated with the form that is selected
                    if (cursor.getCount() > 0) {
                        getFormsFields(String.valueOf(mFormId));
                        List<QuickMapFormsAnswerDataModel> dataModels = new ArrayList<>();
                        Cursor cursorDataModel = mDb.rawQuery("SELECT quick_map_forms_answers.*,quick_map_fields.type FROM quick_map_forms_answers LEFT JOIN quick_map_fields ON quick_map_forms_answers.field_id=" +
                                "quick_map_fields.online_id WHERE quick_map_forms_answers.id='" + mAnsweredFormId + "' AND quick_map_forms_answers.form_id=" + mFormId, null);
                        while (cursorDataModel.moveToNext()) {
                            QuickMapFormsAnswerDataModel formsAnswerDataModel = new QuickMapFormsAnswerDataModel(cursorDataModel.getString(cursorDataModel.getColumnIndex("field_id")),
                                    String.valueOf(cursorDataModel.getInt(cursorDataModel.getColumnIndex("type"))), cursorDataModel.getString(cursorDataModel.getColumnIndex("answer")));
                            dataModels.add(formsAnswerDataModel);
                        }
                        cursorDataModel.close();

                        ScrollView scrollView = new ScrollView(getActivity());
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        AlertDialog alertDialog = builder.create();

                        QuickMapFormsDialog quickMapFormsDialog = new QuickMapFormsDialog(getActivity(), alertDialog, mAnsweredFormId, forms.get(position),
                                mFormId, mFieldName, mFieldChoices, mFieldId, mFieldType, dataModels.size() > 0 ? dataModels : null, QuickMapMain.this);
                        scrollView.addView(quickMapFormsDialog);
                        alertDialog.setView(scrollView);
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                    } else {
                        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "No necessary fields for this form", Snackbar.LENGTH_LONG).show();
                    }
                    cursor.close();
                    return true;
                }
            });
            formPopUpMenu.show();

        } else {
            Snackbar.make(getActivity().findViewById(R.id.fragment_container), "No existing forms", Snackbar.LENGTH_LONG).show();
        }

        cursor.close();
    }

    private FormFields getFormsFieldsV2(String formId) {
        // Fields with a sequence number sort first by that number and unnumbered fields follow:
        // sequences 2, null, 1 come out as 1, 2, null. Columns 0, 2, 3, 4 and 6 are read by
        // position.
        Cursor cursor = mDb.query(
                "quick_map_fields",
                null,
                "form_id = ?",
                new String[]{formId},
                null,
                null,
                " CASE WHEN quick_map_fields.sequence_number IS NOT NULL THEN 0 ELSE 1 END, quick_map_fields.sequence_number"
        );

        // Returns null for a form without fields, which showRequiredForms turns into a form view
        // without fields.
        FormFields formFields = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            int[] fieldId = new int[cursor.getCount()];
            String[] fieldName = new String[cursor.getCount()];
            int[] fieldType = new int[cursor.getCount()];
            String[] fieldChoices = new String[cursor.getCount()];
            boolean[] isRequired = new boolean[cursor.getCount()];

            int i = 0;
            while (!cursor.isAfterLast()) {
                fieldId[i] = cursor.getInt(0);
                fieldName[i] = cursor.getString(2);
                fieldType[i] = cursor.getInt(3);
                fieldChoices[i] = cursor.getString(4);
                isRequired[i] = cursor.getInt(6) == 1;

                i++;
                cursor.moveToNext();
            }
            formFields = new FormFields(fieldName, fieldChoices, fieldId, fieldType, isRequired);
        }
        cursor.close();
        return formFields;
    }

    public String[] getRequiredFormNames() {
        // Only forms whose own is_required is 1 are listed, so forms required only through a
        // required field are not among these names.
        String getRequiredFormsQuery = hasQuickMapFormAssignment ?
                "SELECT quick_map_forms.* " +
                        "FROM quick_map_forms " +
                        "JOIN quick_map_form_assignments ON quick_map_forms.online_id = quick_map_form_id " +
                        "WHERE is_required =? " +
                        "ORDER BY form_name ASC" :
                "SELECT * FROM quick_map_forms " +
                        "WHERE is_required =? " +
                        "ORDER BY form_name ASC";

        Cursor cursor = mDb.rawQuery(getRequiredFormsQuery, new String[]{"1"});

        String[] requiredFormNames = new String[cursor.getCount()];

        int i = 0;
        while (cursor.moveToNext()) {
            requiredFormNames[i] = cursor.getString(cursor.getColumnIndex("form_name"));
            i++;
        }

        cursor.close();
        return requiredFormNames;
    }

    @Override
    public void onSignatureSaved(Bitmap signatureBitmap) {
        // Swaps the sign-here prompt for the signature preview and gives the signature a generated
        // name, which marks the screen as signed.
        mSignHereText.setVisibility(View.GONE);
        mSignatureLayout.setVisibility(View.VISIBLE);
        signatureImgView.setImageBitmap(signatureBitmap);
        signatureName = QuickMapGenerator.generateSignatureImageName();
        this.signatureBitmap = signatureBitmap;
    }

    @Override
    public void onRenbedorAssistantClicked() {
        // Opens the assistant for the quick-map entry point with the current visit, which may be
        // null.
        RenbedorAssistantHelper.INSTANCE.openRenbedorAssistant(this, EntryFunction.QuickMap, visitedInfo);
    }

    /**
     * Gets the fields of the form
     *
     * @param formId
     */
    private void getFormsFields(String formId) {
        // Nulling first means a form without fields leaves all four arrays null instead of the
        // previous form's fields. No ordering is requested, unlike getFormsFieldsV2.
        mFieldId = null;
        mFieldName = null;
        mFieldType = null;
        mFieldChoices = null;

        Cursor cursor = QuickMapDBFunctions.selectFromTable("quick_map_fields", null, new String[]{"form_id"},
                new String[]{formId}, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            int[] fieldId = new int[cursor.getCount()];
            String[] fieldName = new String[cursor.getCount()];
            int[] fieldType = new int[cursor.getCount()];
            String[] fieldChoices = new String[cursor.getCount()];

            int i = 0;
            while (!cursor.isAfterLast()) {
                fieldId[i] = cursor.getInt(0);
                fieldName[i] = cursor.getString(2);
                fieldType[i] = cursor.getInt(3);
                fieldChoices[i] = cursor.getString(4);

                i++;
                cursor.moveToNext();

            }
            this.mFieldId = fieldId;
            this.mFieldName = fieldName;
            this.mFieldType = fieldType;
            this.mFieldChoices = fieldChoices;
        }
        cursor.close();
    }

    private ContentValues mappedLocationData(){
        // With a uniform code setting of 1, 2 or 3 and boxes 1 and 3 both checked, the account,
        // branch or location potential code becomes all three codes; a setting of 2 makes every
        // code equal the branch code.
        int uniformCode = GeneralSettingsTable.getSettings(this.getContext(), "QUICK_MAP_UNIFORM_CODE", 0);
        String uniformedCode  = getUniformedCode(uniformCode);
        if(uniformCode > 0){
            if(mCbox1.isChecked() && mCbox3.isChecked() && uniformedCode != null){
                this.mPotentialLocationCode = uniformedCode;
                this.mPotentialBranchCode = uniformedCode;
                this.mPotentialAccountCode = uniformedCode;
            }
        }

        ContentValues values = new ContentValues();
        // Box 2 makes the row potential with a generated location code, or the account code when
        // box 1 is checked.
        if (mCbox2.isChecked()) {
            values.put("location_code", mCbox1.isChecked() ? mPotentialAccountCode : mPotentialLocationCode);
            values.put("is_potential", 1);
        } else if (ifVisit && visitedInfo.getPotential() == 0){
            // A non-potential visit keeps the location code of its branch.
            values.put("is_potential", 0);
            values.put("location_code", getLocationCode(visitedInfo.getBranchCode()));
        } else if (ifVisit && !mPotentialLocationCode.isEmpty()) {
            // A visit with a potential location code reuses it and stays potential; in all other
            // cases the row is saved as non-potential with no location code.
            values.put("location_code", mPotentialLocationCode);
            values.put("is_potential", 1);
        } else {
            values.put("is_potential", 0);
        }
        values.put("unique_field", mUniqueField);
        values.put("branch_id", ifVisit ? mBranchId : 0);
        // Generated codes are used when box 2 is checked, the visit's codes for a visit, and null
        // otherwise.
        values.put("branch_code", mCbox2.isChecked() ? mPotentialBranchCode : ifVisit ? mBranchCode : null);
        values.put("branch_name", mBranchEt.getText().toString().trim());
        values.put("account_code", mCbox2.isChecked() ? mPotentialAccountCode : ifVisit ? mAccountCode : null );
        values.put("account_name", mAccountEt.getText().toString().trim());
        values.put("account_classification", mAccountClassEt.getText().toString());
        values.put("account_classification_id", mAccountClassId);
        values.put("account_sub_classification_code", mAccountSubClassCode);
        values.put("account_sub_classification_name", mAccountSubClass);

        values.put("branch_description", mBranchDesc.getText().toString().trim());
        values.put("contact_number", mContactNumber.getText().toString().trim());
        values.put("schedule_date", mScheduledDate.getText().toString().trim());

        // -1 records that no agreement was shown; otherwise 1 or 0 follows the checkbox.
        int getAgreement = -1;

        if(privacyPolicyVisible){
            getAgreement = (signCheckBox.isChecked()) ? 1 : 0;
        }
        values.put("agreement", getAgreement);

        values.put("branch_classification_code", mBranchClassificationCode);
        values.put("account_group_code", mAccountGroupCodeEt.getText().toString().trim());
        values.put("account_group_name", mAccountGroupNameEt.getText().toString().trim());
        values.put("distributor_code", mDistributorCodeEt.getText().toString().trim());
        values.put("distributor_name", mDistributorNameEt.getText().toString().trim());
        // The repeat type is saved only with a schedule date, as 4 for "Weekly" and 6 for any
        // other item.
        if(!mScheduledDate.getText().toString().equals("")){
        int repeatType = mRepeatType.getSelectedItem().toString().equals("Weekly") ? 4 : 6;
        values.put("repeat_type", repeatType);
        }

        values.put("location_name", mLocationEt.getText().toString().trim());
        values.put("location_group_code", mlocationGroupCode);
        // A visit saves the group name loaded for it; a fresh mapping saves the field text.
        values.put("location_group_name", ifVisit ? mLocationGroupName : mLocationGroupEt.getText().toString().trim());

        values.put("is_sync", 0);
        values.put("image_name", mImageName);

        // The answer-set id is saved when attached forms exist or at least one required form is
        // listed.
        if (mFormsLv.getAdapter() != null || mRequiredFormsLv.getAdapter().getCount() > 0) {
            values.put("form_name", mAnsweredFormId);
        }

        values.put("date_created", DateTimeUtils.getDateTime());
        values.put("status", 0);

        // capitalize only raises the first letter of each word: "san jose" becomes "San Jose",
        // while "SAN JOSE" stays unchanged.
        values.put("province", WordUtils.capitalize(mProvinceAutoEditText.getText()));
        values.put("city_or_municipality", WordUtils.capitalize(mCityMunAutoEditText.getText()));
        values.put("barangay", WordUtils.capitalize(mBarangayAutoEditText.getText()));
        values.put("street", WordUtils.capitalize(mStreetAutoEditText.getText()));
        values.put("image_count", mMultipleImageContainer.size());

        return values;
    }

    /**
     * 1 picks the account code, 2 the branch code and 3 the location code; any other value gives
     * null, which leaves the codes separate.
     */
    private String getUniformedCode(int uniformCode){
        if(uniformCode == 1){return mPotentialAccountCode;}
        else if(uniformCode == 2){return mPotentialBranchCode;}
        else if(uniformCode == 3){return mPotentialLocationCode;}
        return  null;
    }

    private String getLocationCode(String branchCode) {
        // Returns "" when the branch row is missing.
        Cursor cursor = QuickMapDBFunctions.selectFromTable("branches", new String[]{"location_code"}, new String[]{"code"}, new String[]{branchCode}, null);

        String location_code = "";
        if (cursor.moveToFirst()) {
            location_code = cursor.getString(0);
        }
        cursor.close();

        return location_code;
    }

    private void saveImage(Bitmap bmp, String imageName) {
        TakePicUtils.save(".quickmap", imageName, bmp);
    }

    /**
     * Returns false on the first failed check and shows its reason. Fresh mappings check fields,
     * image, address, group code and name pairing, and distributor; visits check image,
     * classification, address and distributor. The privacy and sub-classification checks then
     * apply to both.
     */
    private boolean isReadyToSave() {
        boolean status = true;
        String resultLocation = isLocationReady();

        if (!ifVisit) {
            // Plain emptiness is tested first; the trimmed checks after it catch whitespace-only
            // names, so "   " passes the first test but fails the second.
            if (mLocationGroupEt.getText().toString().equals("") ||
                    mAccountClassEt.getText().toString().equals("") ||
                    mAccountEt.getText().toString().equals("") ||
                    mBranchEt.getText().toString().equals("")) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Please complete all the fields", Snackbar.LENGTH_LONG).show();
            } else if (mAccountEt.getText().toString().trim().isEmpty()) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Please input valid Account Name", Snackbar.LENGTH_LONG).show();
            } else if (mBranchEt.getText().toString().trim().isEmpty()) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Please input valid Branch Name", Snackbar.LENGTH_LONG).show();
            } else if (mMultipleImageContainer.size() == 0) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Image is required. Please take a picture", Snackbar.LENGTH_LONG).show();
            } else if (!resultLocation.equalsIgnoreCase("")) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), resultLocation, Snackbar.LENGTH_LONG).show();
            } else if (mAccountGroupNameEt.getText().toString().trim().isEmpty() && !mAccountGroupCodeEt.getText().toString().trim().isEmpty()) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Account Group Name is required if there's input in Account Group Code.", Snackbar.LENGTH_LONG).show();
            }else if ( (!mAccountGroupNameEt.getText().toString().trim().isEmpty()) && mAccountGroupCodeEt.getText().toString().trim().isEmpty()) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Account Group Code is required if there's input in Account Group Name.", Snackbar.LENGTH_LONG).show();
            } else if (GeneralSettingsTable.getSettings(requireContext(), "quick_map_distributor_required", false)) {
                if (mDistributorNameEt.getText().toString().trim().isEmpty()) {
                    status = false;
                    Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Please complete all the fields", Snackbar.LENGTH_LONG).show();
                }
            }
        } else {
            if (mMultipleImageContainer.size() == 0) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Image is required. Please take a picture", Snackbar.LENGTH_LONG).show();
            } else if (mAccountClass == null || mAccountClass.isEmpty()) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Account classification for branch doesn't exist", Snackbar.LENGTH_LONG).show();
            } else if (!resultLocation.equalsIgnoreCase("")) {
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), resultLocation, Snackbar.LENGTH_LONG).show();
            }else if (GeneralSettingsTable.getSettings(requireContext(), "quick_map_distributor_required", false)) {
                if (mDistributorNameEt.getText().toString().trim().isEmpty()) {
                    status = false;
                    Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Please complete all the fields", Snackbar.LENGTH_LONG).show();
                }
            }
        }

        // Both privacy checks run even after an earlier failure; a later snackbar replaces the one
        // shown before it.
        if(privacyPolicyVisible){
            if(!signCheckBox.isChecked()) {
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), getString(R.string.please_check_the_agreement), Snackbar.LENGTH_LONG).show();
                status = false;
            }

            if(signatureEnable && signatureName.isEmpty()){
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), getString(R.string.signature_required), Snackbar.LENGTH_LONG).show();
                status = false;
            }
        }

        // A missing sub-classification returns at once, skipping the keyboard hiding below.
        if (GeneralSettingsTable.getSettings(requireContext(), "account_sub_classification_settings", false)) {
            if (mAccountSubClassEt.getText()==null || mAccountSubClassEt.getText().toString().trim().isEmpty()){
                status = false;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Account Sub-Classification is required.", Snackbar.LENGTH_LONG).show();
                return status;
            }
        }


        //hide keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden so the snackbar and any following dialog are not covered.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        return status;
    }


    private String isLocationReady() {
        // Returns "" when the address is complete, or the message for the first required part that
        // is empty, in the order the JSON array lists them. An empty columns value needs nothing,
        // and a parse error returns a generic message that blocks saving.
        String isLocationEmpty = "";

        if (getLocationRequirementSetting()) {
            Cursor c = mDb.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ",
                    new String[]{"quickmap_address_fields"});


            if (c.moveToFirst()) {// the cursor must be moved to the first row
                try {
                    String columns = c.getString(c.getColumnIndex("columns"));
                    if (columns.equalsIgnoreCase("")) {
                        c.close();
                        return isLocationEmpty;
                    }
                    JSONArray jsonArray = new JSONArray(c.getString(c.getColumnIndex("columns")));
                    c.close();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getString(i).equalsIgnoreCase("street")) {
                            if (mStreetAutoEditText.getText().equalsIgnoreCase("")) {
                                isLocationEmpty = "Street is required. Please fill up street field.";
                                return isLocationEmpty;
                            }
                        }
                        if (jsonArray.getString(i).equalsIgnoreCase("brgy")) {
                            if (mBarangayAutoEditText.getText().equalsIgnoreCase("")) {
                                isLocationEmpty = "Barangay is required. Please fill up barangay field.";
                                return isLocationEmpty;
                            }
                        }
                        if (jsonArray.getString(i).equalsIgnoreCase("town_city")) {
                            if (mCityMunAutoEditText.getText().equalsIgnoreCase("")) {
                                isLocationEmpty = "City/Municipality is required. Please fill up city field.";
                                return isLocationEmpty;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isLocationEmpty = "Error encounter. Please try again";
                }
            }
            c.close();

        }
        return isLocationEmpty;
    }

    private boolean isThereRequiredForm() {
        // True when required forms exist and not every one has an attached entry: required {3,5}
        // with attached {3} gives a count of 1 against 2, so true. With no required forms it is
        // false.
        Cursor cursor = QuickMapDBFunctions.selectFromTable("quick_map_forms", null, new String[]{"is_required"}, new String[]{"1"}, null);
        mRequiredFormList.clear();

        boolean status = false;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                mRequiredFormList.add(new RequiredFormModel(cursor.getString(cursor.getColumnIndex("online_id")), cursor.getString(cursor.getColumnIndex("form_name"))));
            }

            int isItemEqual = 0;
            for (int i = 0; i < mAnsweredFormList.size(); i++) {
                String answeredFormId = mAnsweredFormList.get(i).getFormId();
                for (int j = 0; j < mRequiredFormList.size(); j++) {
                    String requiredFormId = mRequiredFormList.get(j).getFormId();
                    if (answeredFormId.equals(requiredFormId)) {
                        isItemEqual++;
                        break;
                    }
                }
            }
            Log.e(getClass().getSimpleName(), "Required form count - " + mRequiredFormList.size());
            if (mRequiredFormList.size() != isItemEqual) {
                status = true;
            }
        }
        return status;
    }

    /**
     * Builds a caption of time, coordinates, branch and address, then either routes the shot
     * through the watermark editor or keeps it as it is; the location review setting then decides
     * between the review activity and adding the photo at once.
     */
    @Override
    public void onTakePicSuccess(Bitmap bmp) {
        
        // Step 1: Validate location and picture requirements
        if (!validateLocationPicture()) {
            // If validation fails, just show a snackbar and return
            Snackbar.make(requireActivity().findViewById(R.id.fragment_container), R.string.take_pic_msg_cancel, Snackbar.LENGTH_LONG).show();
            // The shot is dropped when the watermark setting is on but the location service is off
            // while GPS is required.
            return;
        }
        
        // One image name per mapping, shared by every photo and the signature; clearQuickMap
        // empties it so the next mapping gets a new one.
        if(mImageName.isEmpty()){
            mImageName = QuickMapGenerator.generateImageName();
        }

        // Step 2: Get location and timestamp data for watermark
        Context context = getContext();
        String timestamp = DateTimeUtils.getDateTime();
        String lat = "";
        String lng = "";
        String addressText = "";
        String locationName = "";

        // Use the device location for the watermark
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                Location location = null;
                try {
                    // Tries the last known fix from GPS, then network, then passive; a missing
                    // permission throws SecurityException, which leaves the location null.
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    }
                } catch (SecurityException ignored) {
                }
                if (location != null) {
                    lat = String.valueOf(location.getLatitude());
                    lng = String.valueOf(location.getLongitude());
                    // Uses the first address line of the first geocoder result; an IOException
                    // leaves the address empty.
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    try {
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            addressText = addresses.get(0).getAddressLine(0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Fallback to text fields if device location is unavailable
        if (lat.isEmpty() && mLocationEt != null && mLocationEt.getText() != null) {
            // Without a device fix, the location and location group field texts fill lat and lng
            // and the stored location name fills the address.
            lat = mLocationEt.getText().toString();
        }
        if (lng.isEmpty() && mLocationGroupEt != null && mLocationGroupEt.getText() != null) {
            lng = mLocationGroupEt.getText().toString();
        }
        if (addressText.isEmpty() && mLocationName != null) {
            addressText = mLocationName;
        }
        if (mBranchEt != null && mBranchEt.getText() != null) {
            locationName = mBranchEt.getText().toString();
        } else if (mBranchName != null) {
            locationName = mBranchName;
        }

        String safeLat = lat.trim().isEmpty() ? "" : lat;
        String safeLng = lng.trim().isEmpty() ? "" : lng;
        String safeLocName = (locationName == null || locationName.trim().isEmpty()) ? "" : locationName;
        
        String wrappedAddressText = addressText.trim().isEmpty() ? "" : addressText;
        String wrappedLocationName = safeLocName.trim().isEmpty() ? "" : safeLocName;

        // With time T, lat 14.5, lng 121.0, branch "Main" and no address, the caption is "T",
        // "14.5, 121.0" and "Main" on three lines.
        StringBuilder caption = new StringBuilder();
        caption.append(timestamp).append("\n")
                .append(safeLat).append(", ").append(safeLng);
        
        // Add branch name
        if (!wrappedLocationName.trim().isEmpty()) {
            caption.append("\n").append(wrappedLocationName);
        }
        
        // Add address on new line
        if (!wrappedAddressText.trim().isEmpty()) {
            caption.append("\n").append(wrappedAddressText);
        }
        
        // Store caption for re-use when pressing back from QuickMapLocationReview
        lastCaption = caption.toString();
        
        // Store latitude and longitude for QuickMapLocationReview
        try {
            // Any parse failure, such as field text that is not a number, sets both coordinates to
            // 0.0.
            lastLat = Double.parseDouble(lat);
            lastLng = Double.parseDouble(lng);
        } catch (Exception ignored) {
            lastLat = 0.0;
            lastLng = 0.0;
        }

        // Check if should show PhotoEditor
        boolean showPhotoEditor = GeneralSettingsTable.getSettings(context, "quick_map_image_watermark", false);

        // With the watermark setting, the shot goes through the editor first, and the pending
        // bitmaps are only set once the editor returns.
        if (showPhotoEditor) {
            ShowTakePictureDialog dialog = new ShowTakePictureDialog(
                context,
                bmp,
                false,
                false,
                false,
                caption.toString(),
                WatermarkUtils.WatermarkType.QUICK_MAP
            );
            dialog.setTakePicturePreview((finalBmp, captionText) -> {
                // Store bitmap until the location review is done
                pendingImageBitmap = finalBmp;
                // The pending fields are set before the review starts, because onActivityResult
                // reads them when the review ends.
                pendingOriginalBitmap = bmp; // Store original bitmap for photo editing
                lastWatermarkedBitmap = finalBmp;
                
                // Check if should show QuickMapLocationReview activity
                if (GeneralSettingsTable.getSettings(context, "quick_map_location_prompt_review", false)) {
                    Intent i = new Intent(getContext(), QuickMapLocationReviewActivity.class);
                    i.putExtra("lat", lastLat);
                    i.putExtra("lng", lastLng);
                    i.putExtra("branchName", mBranchName);
                    startActivityForResult(i, REQUEST_CODE_REVIEW_MAP);
                } else {
                    // Skip QuickMapLocationReview and directly add to multiple image container
                    mMultipleImageContainer.addImage(pendingImageBitmap);
                    pendingImageBitmap = null;
                    pendingOriginalBitmap = null;
                    Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Picture saved", Snackbar.LENGTH_LONG).show();
                }
            });
            dialog.show();
        } else {
            // Without the editor, the raw shot is pending, original and last bitmap alike.
            pendingImageBitmap = bmp;
            pendingOriginalBitmap = bmp; // Store original bitmap for photo editing
            lastWatermarkedBitmap = bmp;
            
            // Check if should show QuickMapLocationReview activity
            if (GeneralSettingsTable.getSettings(context, "quick_map_location_prompt_review", false)) {
                Intent i = new Intent(getContext(), QuickMapLocationReviewActivity.class);
                i.putExtra("lat", lastLat);
                i.putExtra("lng", lastLng);
                i.putExtra("branchName", mBranchName);
                startActivityForResult(i, REQUEST_CODE_REVIEW_MAP);
            } else {
                // Skip QuickMapLocationReview and directly add to multiple image container
                mMultipleImageContainer.addImage(pendingImageBitmap);
                pendingImageBitmap = null;
                pendingOriginalBitmap = null;
                Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Picture saved", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onTakePicCancel() {
        // No actions
    }

    /**
     * Reads the configured province list, upper-casing each entry; no row or bad JSON gives an
     * empty array, which the province listener replaces with the bundled resource list.
     */
    private String[] getProvinceSettings(){
        String[] provinces = new String[0];
        String query = " SELECT columns FROM function_custom_columns_table WHERE function_name =? ";
        Cursor cursor = mDb.rawQuery(query, new String[]{"quick_map_provinces_settings"});
        if(cursor.moveToFirst()){
            try {
                JSONArray jsonArray = new JSONArray(cursor.getString(0));
                provinces = new String[jsonArray.length()];
                for(int i = 0; i < provinces.length; i++){
                    provinces[i] = jsonArray.optString(i).toUpperCase();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  provinces;
    }

    /**
     * Turns a place name into a resource-name form: spaces, brackets and hyphens become "_", "&"
     * and "/" become "and", and apostrophes and dots are dropped. "San Roque (Pob.)" becomes
     * "San_Roque__Pob_".
     */
    private static String validateName(String name){
        name =  name.replace(" ", "_")
                .replace("(", "_")
                .replace(")", "_")
                .replace("-", "_")
                .replace("&", "and")
                .replace("/", "and")
                .replace("'","")
                .replace(".", "");
        return name;
    }

    /**
     * Tries each candidate name as a string-array resource and returns the first one found;
     * getIdentifier returns 0 for a missing name, and an empty array comes back when none match.
     */
    private String[] getCitiesForProvince(String province){
        String[] cities = new String[0];
        List<String> candidates = buildGeoArrayNameCandidates(province);
        String pkg = getContext().getPackageName();
        for (String cand : candidates) {
            int resId = getResources().getIdentifier(cand, "array", pkg);

            if (resId != 0) {
                cities = getResources().getStringArray(resId);
                break;
            }

        }
        return cities;
    }

    /**
     * The resource key is the city candidate, five underscores, then the province candidate, and
     * every pairing is tried until one exists.
     */
    private String[] getBarangaysForCity(String city, String province){
        String[] barangays = new String[0];
        List<String> cityCandidates = buildGeoArrayNameCandidates(city);
        List<String> provinceCandidates = buildGeoArrayNameCandidates(province);
        String pkg = getContext().getPackageName();

        for (String cityCand : cityCandidates) {
            for (String provinceCand : provinceCandidates) {
                String key = cityCand + "_____" + provinceCand;
                int resId = getResources().getIdentifier(key, "array", pkg);
                if (resId != 0) {
                    return getResources().getStringArray(resId);
                }
            }
        }
        return barangays;
    }

    /**
     * Builds lookup names in order: the validated name, its underscore-normalized form, then the
     * same two without bracketed parts and with apostrophes as "_". "San Roque (Pob.)" gives
     * "San_Roque__Pob_", "San_Roque_Pob" and "San_Roque"; null gives an empty list.
     */
    private List<String> buildGeoArrayNameCandidates(String raw) {
        List<String> candidates = new ArrayList<>();
        if (raw == null) {
            return candidates;
        }


        String primary = validateName(raw);
        addCandidateIfValid(candidates, primary);

        // underscore normalized version (handles doubles)
        addCandidateIfValid(candidates, normalizeUnderscores(primary));


        // strip parenthetical codes or qualifiers like " (POB)"
        String withoutParentheses = raw.replaceAll("\\s*\\(.*?\\)\\s*", "");
        if (!withoutParentheses.equals(raw)) {
            String candidate = validateName(withoutParentheses);
            addCandidateIfValid(candidates, candidate);
            addCandidateIfValid(candidates, normalizeUnderscores(candidate));
        }

        if (raw.contains("'")) {
            String candidate = validateName(raw.replace("'", "_"));
            addCandidateIfValid(candidates, candidate);
            addCandidateIfValid(candidates, normalizeUnderscores(candidate));
        }

        return candidates;
    }

    /**
     * Collapses runs of underscores and trims them from both ends: "_a__b_" becomes "a_b"; null or
     * empty gives "".
     */
    private String normalizeUnderscores(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String cleaned = value.replaceAll("_+", "_");
        while (cleaned.startsWith("_")) {
            cleaned = cleaned.substring(1);
        }
        while (cleaned.endsWith("_")) {
            cleaned = cleaned.substring(0, cleaned.length() - 1);
        }
        return cleaned;
    }

    /**
     * Keeps the list free of empty names and duplicates while keeping insertion order, so lookups
     * try the most literal name first.
     */
    private void addCandidateIfValid(List<String> list, String value) {
        if (value == null || value.isEmpty() || list.contains(value)) {
            return;
        }
        list.add(value);
    }

    /**
     * setFilters replaces the existing filters, so the custom filter is listed again ahead of
     * AllCaps to keep both.
     */
    private void setAllCaps(){
        InputFilter[] editFilters = new InputFilter[]{
                new InputFilter.AllCaps()
        };
        mLocationEt.setFilters(new InputFilter[] {new CustomInputFilter(), editFilters[0]});
        mAccountEt.setFilters(new InputFilter[] {new CustomInputFilter(), editFilters[0]});
        mBranchEt.setFilters(new InputFilter[] {new CustomInputFilter(), editFilters[0]});
        mAccountGroupCodeEt.setFilters(new InputFilter[] {new CustomInputFilter(), editFilters[0]});
        mAccountGroupNameEt.setFilters(new InputFilter[] {new CustomInputFilter(), editFilters[0]});
    }

    private void branchClassificationsDialog() {
        QuickMapBranchClassificationDialog dialog = new QuickMapBranchClassificationDialog(requireContext());

        // The picked name and code are stored and saved to the draft together so they stay paired.
        dialog.setListener(result -> {
            mBranchClass = result.getName();
            mBranchClassEt.setText(result.getName());
            mBranchClassificationCode = result.getCode();
            viewModel.autoSaveDraft("branch_classification_code", mBranchClassificationCode);
            viewModel.autoSaveDraft("branch_classification_name", mBranchClass);
        });
        dialog.create().show();
    }

    private String[] getStreetName(){
        // Every branch street name is read on each suggestion request; null names are kept here
        // and skipped by the street listener.
        String[] streets = new String[0];
        Cursor cursor = mDb.rawQuery(" SELECT street_name FROM branches", null);
        if(cursor != null){
            int column = cursor.getColumnIndex("street_name");
            streets = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()){
                streets[index] = cursor.getString(column);
                index++;
            }
            cursor.close();
        }
        return streets;
    }

    private void showNames() {
        // Names and codes are read into parallel lists, so the picked index gives both; the name
        // field stays unfocusable so it can only change through this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
        builder.setTitle("Select Distributor Name");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mView.getContext(), android.R.layout.simple_list_item_1);
        List<String> distributorCodes = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT distributor_name, distributor_code FROM quick_map_distributor_names", null);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                String code = cursor.getString(1);
                adapter.add(name);
                distributorCodes.add(code);
            } while (cursor.moveToNext());
        }
        cursor.close();

        builder.setAdapter(adapter, (dialog, which) -> {
            String selectedName = adapter.getItem(which);
            String selectedCode = distributorCodes.get(which);

            mDistributorNameEt.setFocusableInTouchMode(false);
            mDistributorNameEt.setFocusable(false);

            mDistributorNameEt.setText(selectedName);
            mDistributorCodeEt.setText(selectedCode);

            viewModel.autoSaveDraft("distributor_name", mDistributorNameEt.getText().toString());
            viewModel.autoSaveDraft("distributor_code", selectedCode);
        });

        builder.create().show();
    }


    /**
     * checkMapped reads the flag during onCreateView, so it only has an effect when set before the
     * view is created.
     */
    public void checkFromLoginToVisitSfa(Boolean isManual) {
        this.isFromSfa = isManual;
    }

    /**
     * A branch counts as approved when its approval_date is non-empty; a missing row gives false.
     */
    public boolean getBranchCodeApprovalStatus(String branchCode) {
        Cursor cursor = QuickMapDBFunctions.selectFromTable(
                "branches",
                new String[]{"approval_date"},
                new String[]{"code"},
                new String[]{branchCode},
                null
        );

        boolean isApproved = false;
        if (cursor != null && cursor.moveToFirst()) {
            String approvalDate = cursor.getString(cursor.getColumnIndex("approval_date"));
            isApproved = (approvalDate != null && !approvalDate.isEmpty());
        }
        if (cursor != null) {
            cursor.close();
        }
        return isApproved;
    }

    /**
     * Null until repopulateAnsweredForms finds a downloaded row, then maps each form id to the
     * field ids answered for it.
     */
    private Map<String, List<Integer>> fieldIdsByFormId;

    /**
     * Fetches the most recent answers for forms and fields and populates the UI
     * This is a unified function that handles both form name extraction and answer repopulation
     */
    public Map<String, List<QuickMapFormsAnswerDataModel>> repopulateAnsweredForms() throws JSONException {
        // Loads the newest downloaded row for the branch code, or the visit's branch code when
        // none is set, and returns answers grouped by the form_id column; with neither code the
        // result is empty. It also rebuilds fieldIdsByFormId and mParsedFieldId and empties the
        // attached form list.
        Map<String, List<QuickMapFormsAnswerDataModel>> result = new HashMap<>();

        // Clear existing attached forms
        mAnsweredFormList.clear();

        // Determine branchCode to query
        String branchCodeToQuery = null;
        // mBranchCode is preferred; the visit's code is used only when it is null or empty.
        if (this.mBranchCode != null && !this.mBranchCode.isEmpty()) {
            branchCodeToQuery = this.mBranchCode;
        } else if (visitedInfo != null) {
            branchCodeToQuery = visitedInfo.getBranchCode();
        }
        if (branchCodeToQuery == null) {
            return result;
        }

        // Query the most recent row for the branchCode
        Cursor cursor = mDb.query(
            "quick_mapped_downloaded",
            new String[]{"form_name"},
            "branch_code=?",
            new String[]{branchCodeToQuery},
            null, null,
            "id DESC",
            "1"
        );

        if (cursor != null && cursor.moveToFirst()) {
            String formsJson = cursor.getString(cursor.getColumnIndex("form_name"));
            mParsedFormNames = new ArrayList<>();

            // Extract form names
            if (formsJson != null && !formsJson.isEmpty()) {
                // The column holds either a JSON array of answer-set ids or a single id:
                // '["A1","A2"]' gives two ids, while text that is not JSON is taken as one id.
                try {
                    JSONArray jsonArray = new JSONArray(formsJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mParsedFormNames.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    // If not a JSON array, treat it as a single form name
                    mParsedFormNames.add(formsJson);
                }
            }

            // Fetch and set answers for each form
            for (String formId : mParsedFormNames) {
                // Answers are grouped by their form_id value, and each carries its field type from
                // quick_map_fields, or "-1" when the field is unknown.
                Cursor answerCursor = mDb.query(
                    "quick_map_forms_answers",
                    null,
                    "id=?",
                    new String[]{formId},
                    null, null, null
                );

                Map<String, List<QuickMapFormsAnswerDataModel>> formFieldAnswers = new HashMap<>();
                while (answerCursor != null && answerCursor.moveToNext()) {
                    String fieldId = answerCursor.getString(answerCursor.getColumnIndex("form_id"));
                    String dynamicFieldId = answerCursor.getString(answerCursor.getColumnIndex("field_id"));
                    String answer = answerCursor.getString(answerCursor.getColumnIndex("answer"));
                    String type = "";
                    Cursor fieldCursor = mDb.query(
                        "quick_map_fields",
                        new String[]{"type"},
                        "online_id=?",
                        new String[]{dynamicFieldId},
                        null, null, null
                    );
                    if (fieldCursor != null && fieldCursor.moveToFirst()) {
                        type = String.valueOf(fieldCursor.getInt(fieldCursor.getColumnIndex("type")));
                        fieldCursor.close();
                    } else {
                        type = "-1";
                        if (fieldCursor != null) fieldCursor.close();
                    }
                    QuickMapFormsAnswerDataModel model = new QuickMapFormsAnswerDataModel(dynamicFieldId, type, answer);
                    if (!formFieldAnswers.containsKey(fieldId)) {
                        formFieldAnswers.put(fieldId, new ArrayList<>());
                    }
                    formFieldAnswers.get(fieldId).add(model);
                }
                if (answerCursor != null) answerCursor.close();

                // Add to result map
                for (Map.Entry<String, List<QuickMapFormsAnswerDataModel>> entry : formFieldAnswers.entrySet()) {
                    // put replaces earlier entries, so when several answer sets contain the same
                    // form id the last set read wins.
                    result.put(entry.getKey(), entry.getValue());
                }
            }

            // Collect field IDs for each form (for repopulating required forms)
            fieldIdsByFormId = new HashMap<>();
            // A second pass over the same answers collects the field ids per form; ids that are
            // not numbers are skipped.
            for (String formId : mParsedFormNames) {
                Cursor answerCursor = mDb.query(
                    "quick_map_forms_answers",
                    null,
                    "id=?",
                    new String[]{formId},
                    null, null, null
                );
                while (answerCursor != null && answerCursor.moveToNext()) {
                    String dynamicFormId = answerCursor.getString(answerCursor.getColumnIndex("form_id"));
                    String fieldId = answerCursor.getString(answerCursor.getColumnIndex("field_id"));
                    try {
                        int fieldIdInt = Integer.parseInt(fieldId);
                        List<Integer> mappedFieldIds = fieldIdsByFormId.get(dynamicFormId);
                        if (mappedFieldIds == null) {
                            mappedFieldIds = new ArrayList<>();
                            fieldIdsByFormId.put(dynamicFormId, mappedFieldIds);
                        }
                        mappedFieldIds.add(fieldIdInt);
                    } catch (NumberFormatException e) {
                        // Skip invalid field IDs
                    }
                }
                if (answerCursor != null) answerCursor.close();
            }
            // Convert to int[]
            int totalIds = 0;
            // Sizes the flat array by counting every list first, then copies the ids in map
            // iteration order.
            for (List<Integer> flist : fieldIdsByFormId.values()) totalIds += flist.size();
            mParsedFieldId = new int[totalIds];
            int idx = 0;
            for (List<Integer> flist : fieldIdsByFormId.values()) {
                for (int fid : flist) {
                    mParsedFieldId[idx++] = fid;
                }
            }
        }
        if (cursor != null) cursor.close();
        return result;
    }


    /**
     * Greedy word wrap: with a limit of 10, "NORTH MAIN STREET" becomes "NORTH MAIN" and "STREET"
     * on the next line. The space is left out of the test, and a first word longer than the limit
     * starts with a line break.
     */
    public static String wrapLocationName(String locationName, int maxLineLength) {
        if (locationName == null || locationName.isEmpty()) return "";
        StringBuilder wrapped = new StringBuilder();
        int lineLength = 0;
        String[] words = locationName.split(" ");
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (lineLength + word.length() > maxLineLength) {
                wrapped.append("\n");
                lineLength = 0;
            } else if (lineLength > 0) {
                wrapped.append(" ");
                lineLength++;
            }
            wrapped.append(word);
            lineLength += word.length();
        }
        return wrapped.toString();
    }


    /**
     * Same greedy wrap as wrapLocationName, applied to branch names.
     */
    public static String wrapBranchName(String branchName, int maxLineLength) {
        if (branchName == null || branchName.isEmpty()) return "";
        StringBuilder wrapped = new StringBuilder();
        int lineLength = 0;
        String[] words = branchName.split(" ");
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (lineLength + word.length() > maxLineLength) {
                wrapped.append("\n");
                lineLength = 0;
            } else if (lineLength > 0) {
                wrapped.append(" ");
                lineLength++;
            }
            wrapped.append(word);
            lineLength += word.length();
        }
        return wrapped.toString();
    }

    /**
     * Validates location and picture requirements
     * @return true if all validations pass, false otherwise
     */
    private boolean validateLocationPicture() {
        // Only validate if location picture (watermark) is enabled
        if (!GeneralSettingsTable.getSettings(getContext(), "quick_map_image_watermark", false)) {
            // Checks apply only with the watermark setting; otherwise every shot is accepted.
            return true;
        }
        
        // Check if location service is on (only if QUICK_MAP_SETTING requires GPS)
        if (!checkOnlyIfLocationServiceIsOn()) {
            return false;
        }
        
        return true;
    }

    /**
     * Checks if location service is on, or not required by the GPS setting
     * @return true if location service is on or not required, false otherwise
     */
    private boolean checkOnlyIfLocationServiceIsOn() {
        // Same test as checkIfLocationServiceIsOn but without a dialog: location off is accepted
        // only when GPS is not required, and an unreadable mode setting rejects.
        isGPSRequired = getGPSRequirementSetting(getContext());
        try {
            if (Settings.Secure.getInt(mView.getContext().getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
                // Location is off: only allowed when GPS is not required
                return !isGPSRequired;
            }
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Failed to get location mode setting: " + e.getMessage());
            return false;
        }
        return true;
    }

    private void initScheduleForms() {
    }

    /**
     * Suggests provinces containing the typed text, case-insensitive; "la" matches any name with
     * "LA" in it. The configured list is used when present, otherwise the bundled resource array.
     */
    private class ProvinceAutoCompleteListener implements RenbedorDropdownEditText.AutoCompleteUpdateListener {
        @Override
        public List<String> onRequestAutoCompleteData(String constraint) {
            String[] provinces = getProvinceSettings();
            if(provinces.length <= 0){
                provinces = getResources().getStringArray(R.array.provinces);
            }
            List<String> hint = new ArrayList<>();
            for (int i = 0; i < provinces.length; i++) {
                if (provinces[i].toLowerCase().contains(constraint.toLowerCase()))
                    hint.add(provinces[i]);
            }
            return hint;
        }

        @Override
        public void onItemClicked(String selectedItem) {
            // Picking finalizes the province, moves focus to the city and saves the province to
            // the draft.
            mProvinceAutoEditText.finalizeInput();
            mCityMunAutoEditText.getFocus();
            viewModel.autoSaveDraft("province", mProvinceAutoEditText.getText());
        }
    }

    private class CityMunAutoCompleteListener implements RenbedorDropdownEditText.AutoCompleteUpdateListener {
        @Override
        public List<String> onRequestAutoCompleteData(String constraint) {
            // City suggestions come from the array resource named after the current province text,
            // so an unknown province gives none.
            String[] cities = getCitiesForProvince(mProvinceAutoEditText.getText());
            List<String> hint = new ArrayList<>();
            for (int i = 0; i < cities.length; i++) {
                if (cities[i].toLowerCase().contains(constraint.toLowerCase()))
                    hint.add(cities[i]);
            }
            return hint;
        }

        @Override
        public void onItemClicked(String selectedItem) {
            mCityMunAutoEditText.finalizeInput();
            mBarangayAutoEditText.getFocus();
            viewModel.autoSaveDraft("city_or_municipality", mCityMunAutoEditText.getText());
        }

    }

    private class BarangayAutoCompleteListener implements RenbedorDropdownEditText.AutoCompleteUpdateListener {
        @Override
        public List<String> onRequestAutoCompleteData(String constraint) {
            // One fixed suffix is removed from the city text before the lookup, and matches are
            // upper-cased before being offered.
            String[] barangays = getBarangaysForCity(mCityMunAutoEditText.getText().replace(" (CITY OF MANILA)", ""), mProvinceAutoEditText.getText());
            List<String> hint = new ArrayList<>();
            for (int i = 0; i < barangays.length; i++) {
                if (barangays[i].toLowerCase().contains(constraint.toLowerCase()))
                    hint.add(barangays[i].toUpperCase());
            }
            return hint;
        }

        @Override
        public void onItemClicked(String selectedItem) {
            // Finalizing on pick is what lets the street field accept focus afterwards.
            mBarangayAutoEditText.finalizeInput();
            viewModel.autoSaveDraft("barangay", mBarangayAutoEditText.getText());
        }
    }

    private class StreetAutoCompleteListener implements RenbedorDropdownEditText.AutoCompleteUpdateListener{
        @Override
        public List<String> onRequestAutoCompleteData(String constraint) {
            String[] streets = getStreetName();
            List<String> hint = new ArrayList<>();
            for(int i=0; i< streets.length; i++) {
                // Null street names from the branches table are skipped before matching.
                if(streets[i] != null && streets[i].toLowerCase().contains(constraint.toLowerCase())) {
                    hint.add(streets[i]);
                }
            }
            return hint;
        }

        @Override
        public void onItemClicked(String selectedItem) {
            mStreetAutoEditText.finalizeInput();
            viewModel.autoSaveDraft("street", mStreetAutoEditText.getText());
        }

    }

    /**
     * Parallel arrays for one form's fields, built by getFormsFieldsV2, where index i of each
     * array describes the same field, including whether it is required.
     */
    private class FormFields {

        String[] fieldName;
        String[] fieldChoices;
        int[] fieldId;
        int[] fieldType;
        boolean[] isRequired;

        public FormFields(String[] fieldName, String[] fieldChoices, int[] fieldId, int[] fieldType, boolean[] isRequired) {
            this.fieldName = fieldName;
            this.fieldChoices = fieldChoices;
            this.fieldId = fieldId;
            this.fieldType = fieldType;
            this.isRequired = isRequired;
        }
    }

}
