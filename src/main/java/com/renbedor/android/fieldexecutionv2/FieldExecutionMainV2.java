/*
 * Runs a field-execution screen for one visit: a form spinner, an optional product-group spinner,
 * and a list of the chosen form's elements with running score, value, perfect score and percentage
 * labels. Choosing a form rebuilds the element list from the local SQLite database. If that form
 * was already answered today at the visited branch, the saved scores, standards, notes and image
 * entries are restored into maps keyed by element or standard id. Tapping a row opens
 * FieldExecutionAnswerElements, which reports back through statically registered listeners that
 * update the tapped row, the maps and the totals. Saving passes the selected form, the element
 * list and every map to a background SavingProcess, and its result comes back through onSaved.
 */
package com.renbedor.android.fieldexecutionv2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementAdapter;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionFormSpinnerAdapter;
import com.renbedor.android.fieldexecutionv2.adapter.ProductGroupSpinnerAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementsSavedListener;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredNumberElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredTextElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnNoteAndImageAddedListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionFormModel;
import com.renbedor.android.fieldexecutionv2.model.ImageModel;
import com.renbedor.android.fieldexecutionv2.model.NotesModel;
import com.renbedor.android.fieldexecutionv2.model.ProductGroupModel;
import com.renbedor.android.fieldexecutionv2.process.SavingProcess;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One object is the callback target for form selection, row taps, every answer callback, note and
 * image callbacks, and save results. All of them therefore read and write the same fields, above
 * all mSelectedFormPosition, mSelectedElementPosition, mElementList and the answer maps, so
 * changing one path can affect the others.
 */
public class FieldExecutionMainV2 extends RenbedorFunction implements
        AdapterView.OnItemSelectedListener,
        RecyclerViewItemClickListener.OnItemClickListener,
        OnAnsweredElementStandardsResultListener,
        OnAnsweredTextElementStandardsResultListener,
        View.OnClickListener,
        SavingProcess.OnSavedListener,
        OnNoteAndImageAddedListener,
        OnAnsweredElementsSavedListener,
        OnAnsweredNumberElementStandardsResultListener{

    /**
     * Root view inflated in onCreateView; onSaved also uses it as the Snackbar anchor.
     */
    private View mView;
    /**
     * Taken from the inflated view and used for database helpers, adapters, dialogs, intents and
     * settings lookups.
     */
    private Context mContext;

    // Spinner
    private Spinner mSpinner;
    /**
     * Forms that passed every assignment check in prepareFormList. The form spinner adapter is
     * built on this same list object, so rows added after setAdapter show up once
     * notifyDataSetChanged is called.
     */
    private List<FieldExecutionFormModel> mFormList;
    /**
     * Query helper for forms; it also builds the form entries added to mFormList.
     */
    private FieldExecutionFormModel mFormModel;
    /**
     * Index of the form chosen in the spinner. Saves, reloads after a failed or cancelled save,
     * and the header extras in answerElements all read it instead of taking a position argument.
     */
    private int mSelectedFormPosition;
    /**
     * Read from the "visit_info" argument. When it is null the screen only shows a dialog, and no
     * forms or listeners are set up.
     */
    private Visit mVisitedInfo;

    // Recycler View
    private RecyclerView mRecyclerView;
    /**
     * Rows for the selected form. prepareElementList clears and refills the same list object, and
     * score changes replace an entry through addData instead of changing it in place.
     */
    private List<FieldExecutionElementModel> mElementList;
    /**
     * Query helper for elements; its addData builds each row object put into mElementList.
     */
    private FieldExecutionElementModel mElementsModel;
    private List<String> mElementIdList;
    /**
     * Position of the last tapped row. Every answer callback writes its result to this index, so
     * it must still point at the same element when the answering activity reports back.
     */
    private int mSelectedElementPosition;
    /**
     * Score and value labels show the summed getTotalElementScore and getTotalElementValue of all
     * rows; loadForm resets them to "0".
     */
    private TextView mScoreTv;
    private TextView mValueTv;
    private TextView mNoElementsTv;

    // Product Group
    private Spinner mProductGroupSpinner;
    /**
     * Shown only when the selected form has at least one product group.
     */
    private LinearLayout mProductGroupContainer;
    /**
     * Product groups for the selected form, rebuilt on every form load.
     */
    private List<ProductGroupModel> mProductGroupList;
    private ProductGroupModel mProductGroupModel;
    /**
     * Set only by the product-group spinner listener and handed to SavingProcess on each save.
     */
    private ProductGroupModel mSelectedProductGroupModel;

    // Elements
    private HashMap<String, List<AnsweredStandardModel>> mAnsweredStandardMap;
    /**
     * Text answers keyed by element online id. No score is attached to them; they are passed back
     * to the answering activity as the "list" extra.
     */
    private HashMap<String, List<AnsweredTextStandardModel>> mAnsweredTextStandardMap;
    /**
     * Number answers keyed by element online id; the row itself carries their score and value.
     */
    private HashMap<String, List<AnsweredNumberStandardModel>> mAnsweredNumberStandardMap;
    /**
     * Notes restored by initNotes are keyed by standard id, and those added through
     * onNoteAndImageAdded by the id that callback receives. loadForm clears this map along with
     * the other four.
     */
    private HashMap<String, NotesModel> mNotesMap;
    /**
     * Image entries keyed the same way as the notes. Restored entries are built with a null third
     * argument, so they carry only the id and name.
     */
    private HashMap<String, ImageModel> mImageMap;

    /**
     * Visit id under which answers are read and saved. It starts as the current visit's id, and
     * loadForm replaces it with today's stored visit id only when it is null or empty.
     */
    private String mVisitIdOfAnsweredForm;

    // Percentage
    private TextView mPercentageTv;
    /**
     * Form-level perfect score from total_form_score. It is the divisor for the percentage when
     * FIELD_EX_DISPLAY_SCORE_SETTINGS is off.
     */
    private double mPerfectScore;
    private TextView mPerfectScoreTv;
    private TextView mSaveTv;

    /**
     * Readable handle from the singleton database helper, used by every raw query in this class.
     */
    private SQLiteDatabase mDb;

    /**
     * Sum of the configured total_element_score of each row whose current score is non-zero. It is
     * the divisor for the percentage when FIELD_EX_DISPLAY_SCORE_SETTINGS is on.
     */
    private double mElementPerfectScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views are found first, initClassVariables reads the visit and opens
        // the database, and uses creates the helpers that loadSpinner needs through
        // prepareFormList.
        mView = inflater.inflate(R.layout.fragment_field_execution_main_v2, container, false);
        mContext = mView.getContext();
        initViews();
        initClassVariables();
        uses();

        // The form-selection listener is attached only after loadSpinner has filled the list and
        // the visit id is stored, so a selection callback raised by the spinner finds both in
        // place.
        if (mVisitedInfo != null) {
            loadSpinner();
            mVisitIdOfAnsweredForm = mVisitedInfo.getId();
            initListeners();
        }else{
            // With no visit the dialog cannot be cancelled. Its only button calls onBackPressed on
            // the host activity to leave the screen.
            new AlertDialog.Builder(mContext)
                    .setTitle("Renbedor")
                    .setMessage("Please log in to visit first")
                    .setCancelable(false)
                    .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().onBackPressed();
                        }
                    }).show();
        }

        return mView;
    }

    /**
     * Initialize Views
     */
    private void initViews() {
        mSpinner = mView.findViewById(R.id.fragment_field_execution_main_v2_spinner);
        mProductGroupSpinner = mView.findViewById(R.id.fragment_field_execution_main_v2_product_group_spinner);
        mRecyclerView = mView.findViewById(R.id.fragment_field_execution_main_v2_recyclerview);
        mScoreTv = mView.findViewById(R.id.fragment_field_execution_main_v2_score);
        mValueTv = mView.findViewById(R.id.fragment_field_execution_main_v2_value);
        mNoElementsTv = mView.findViewById(R.id.fragment_field_execution_main_v2_no_elements);
        mProductGroupContainer = mView.findViewById(R.id.fragment_field_execution_main_v2_product_group_container);
        mPerfectScoreTv = mView.findViewById(R.id.fragment_field_execution_main_v2_perfect_score);
        mPercentageTv = mView.findViewById(R.id.fragment_field_execution_main_v2_percentage);
    }

    /**
     * Initialize Class Variables
     */
    private void initClassVariables() {
        // Arguments may be absent, in which case mVisitedInfo stays null and onCreateView takes
        // the dialog path.
        Bundle args = getArguments();
        if (args != null) {
            mVisitedInfo = args.getParcelable("visit_info");
        }

        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        // Lists and maps are created once per view creation and then only cleared and refilled,
        // because adapters and the answering flow keep references to these same objects.
        mFormList = new ArrayList<>();
        mElementList = new ArrayList<>();
        mElementIdList = new ArrayList<>();

        mProductGroupList = new ArrayList<>();

        mAnsweredStandardMap = new HashMap<>();
        mAnsweredTextStandardMap = new HashMap<>();
        mAnsweredNumberStandardMap = new HashMap<>();
        mNotesMap = new HashMap<>();
        mImageMap = new HashMap<>();
    }

    /**
     * Initialize all Listeners and setup
     */
    private void initListeners() {
        // Form changes go to onItemSelected and row taps to onItemClick, both delivered through
        // RecyclerViewItemClickListener.
        mSpinner.setOnItemSelectedListener(this);
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, this));
        // These setters are called on the FieldExecutionAnswerElements class itself, so the
        // activity started later by answerElements calls back into this object through that static
        // registration.
        FieldExecutionAnswerElements.setOnAnsweredElementStandardsResultListener(this);
        FieldExecutionAnswerElements.setOnAnsweredTextElementStandardsResultListener(this);
        FieldExecutionAnswerElements.setOnAnsweredNumberElementStandardsResultListener(this);
        FieldExecutionAnswerElements.setOnNoteAndImageAddedListener(this);
        FieldExecutionAnswerElements.setOnAnsweredElementsSavedListener(this);
    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume; changes made in the answering activity arrive through the
        // registered callbacks instead.
        super.onResume();
    }

    /**
     * Initialize defined available classes
     */
    private void uses() {
        // The helpers must exist before loadSpinner and the prepare methods run, since those call
        // them directly.
        mFormModel = new FieldExecutionFormModel(mContext);
        mElementsModel = new FieldExecutionElementModel(mContext);
        mProductGroupModel = new ProductGroupModel(mContext);
    }

    /**
     * Load forms and display on spinner
     */
    private void loadSpinner() {
        // The adapter wraps mFormList while it is still empty. prepareFormList then appends to
        // that same list, and notifyDataSetChanged makes the spinner show the new rows.
        FieldExecutionFormSpinnerAdapter adapter = new FieldExecutionFormSpinnerAdapter(mContext, mFormList);
        mSpinner.setAdapter(adapter);
        mSpinner.setSelection(0);
        prepareFormList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Load product groups and display on spinner
     *
     * @param formOnlineId
     */
    private void loadProductGroupSpinner(String formOnlineId) {
        // The list is rebuilt first so that the visibility decision and the new adapter reflect
        // the newly selected form.
        prepareProductGroupList(formOnlineId);
        if (!mProductGroupList.isEmpty()) {
            mProductGroupContainer.setVisibility(View.VISIBLE);
            ProductGroupSpinnerAdapter adapter = new ProductGroupSpinnerAdapter(mContext, mProductGroupList);
            mProductGroupSpinner.setAdapter(adapter);
            // A new adapter and a new selection listener are installed on every form load that has
            // groups.
            mProductGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The group at the chosen index is kept for the next save.
                    mSelectedProductGroupModel = mProductGroupList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Hiding the container leaves mSelectedProductGroupModel as it was.
            mProductGroupContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Load elements and display on recyclerview
     *
     * @param formOnlineId
     */
    private void loadElementsRecyclerView(String formOnlineId) {
        // A fresh adapter is bound to mElementList before prepareElementList clears and refills
        // that list. notifyDataSetChanged then shows the new rows.
        FieldExecutionElementAdapter adapter = new FieldExecutionElementAdapter(mElementList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        prepareElementList(formOnlineId);
        adapter.notifyDataSetChanged();
        // With no rows, the "no elements" label replaces the list.
        if (mElementList.size() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoElementsTv.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoElementsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Load Form and its elements
     *
     * @param position
     */
    private void loadForm(int position) {
        // All answer maps and labels are reset so that nothing from the previously selected form
        // carries over. Restored answers are then added back only when the form was answered
        // today.
        mAnsweredStandardMap.clear();
        mAnsweredTextStandardMap.clear();
        mAnsweredNumberStandardMap.clear();
        mNotesMap.clear();
        mImageMap.clear();
        mScoreTv.setText("0");
        mValueTv.setText("0");
        mPercentageTv.setText("0");
        mPerfectScoreTv.setText("0");
        String formOnlineId = mFormList.get(position).getOnlineId();
        // The product groups and elements are loaded before any scores are restored, because
        // initAnsweredElements matches stored answers against rows already in mElementList.
        loadProductGroupSpinner(formOnlineId);
        loadElementsRecyclerView(mFormList.get(position).getOnlineId());

        // The setting defaults to false when missing. When on, the perfect score counts only rows
        // that have a non-zero score; when off, it is the form's configured total.
        if (GeneralSettingsTable.getSettings(mContext, "FIELD_EX_DISPLAY_SCORE_SETTINGS", false)) {
            if (isAnsweredToday(formOnlineId)) {
                // Because onCreateView sets this from the visit, today's stored visit id is looked
                // up only when the visit id itself is null or empty.
                if (mVisitIdOfAnsweredForm == null || mVisitIdOfAnsweredForm.equals("")) {
                    mVisitIdOfAnsweredForm = getVisitIdAnsweredForm(formOnlineId);
                }
                // Writes each stored element score back into its row and fills the standard, text,
                // number, note and image maps for this visit and form.
                initAnsweredElements(mVisitIdOfAnsweredForm, formOnlineId);

                // Stored form total for this visit and form, or 0 when no answered-form row
                // exists.
                double totalScore = getAnswerFormTotalScore(mVisitIdOfAnsweredForm, formOnlineId);

                FieldExecutionElementAdapter adapter = new FieldExecutionElementAdapter(mElementList);

                // mElementList is reassigned to whatever getList returns from the new adapter; the
                // null check below covers a null return.
                mElementList = adapter.getList();
                if (mElementList != null && !mElementList.isEmpty()) {
                    double mElementScore = 0;
                    boolean shouldGetScore = false;
                    // Each row with a non-zero score adds its configured perfect score. For
                    // example, rows scored 5, 0 and 3 with perfect scores 10, 10 and 5 give 10 + 5
                    // = 15.
                    for (FieldExecutionElementModel elementList : mElementList) {
                        String elementId = elementList.getOnlineId();
                        if (elementList.getTotalElementScore() != 0) {
                            mElementScore += getElementPerfectScore(elementId);
                            mElementPerfectScore = mElementScore;
                            shouldGetScore = true;
                        }
                    }
                    if (shouldGetScore) {
                        mElementPerfectScore = mElementScore;
                    } else {
                        mElementPerfectScore = 0;
                    }
                } else {
                    mElementPerfectScore = 0;
                }

                mScoreTv.setText(String.valueOf(totalScore));
                mValueTv.setText(String.valueOf(getAnswerFormTotalValue(mVisitIdOfAnsweredForm, formOnlineId)));
                mPerfectScoreTv.setText(String.valueOf(mElementPerfectScore));
                // A zero divisor gives 0% instead of dividing. For example, a total of 12 over 15
                // gives 80.0, shown as "80.00%".
                double answeredPercentage = mElementPerfectScore != 0 ? (totalScore / mElementPerfectScore) * 100 : 0;
                mPercentageTv.setText(String.format("%.2f%%", answeredPercentage));
            } else {
                // The form was not answered today at this branch. The score and value labels keep
                // the "0" set above, and only the perfect score and percentage are filled in, from
                // the form's configured total and any stored total for the current visit id.
                mPerfectScore = getAnswerFormPerfectScore(formOnlineId);
                double totalScore = getAnswerFormTotalScore(mVisitIdOfAnsweredForm, formOnlineId);

                mPerfectScoreTv.setText(String.valueOf(mPerfectScore));
                double answeredPercentage = mPerfectScore != 0 ? (totalScore / mPerfectScore) * 100 : 0;
                mPercentageTv.setText(String.format("%.2f%%", answeredPercentage));
            }
        } else {
            // With the setting off, the perfect score is always the form's configured
            // total_form_score, whether or not the form was answered today.
            if (isAnsweredToday(formOnlineId)) {
                if (mVisitIdOfAnsweredForm == null || mVisitIdOfAnsweredForm.equals("")) {
                    mVisitIdOfAnsweredForm = getVisitIdAnsweredForm(formOnlineId);
                }
                initAnsweredElements(mVisitIdOfAnsweredForm, formOnlineId);

                // Example: a stored total of 30 with a configured perfect score of 40 shows
                // "75.00%".
                mPerfectScore = getAnswerFormPerfectScore(formOnlineId);
                double totalScore = getAnswerFormTotalScore(mVisitIdOfAnsweredForm, formOnlineId);

                mScoreTv.setText(String.valueOf(totalScore));
                mValueTv.setText(String.valueOf(getAnswerFormTotalValue(mVisitIdOfAnsweredForm, formOnlineId)));
                mPerfectScoreTv.setText(String.valueOf(mPerfectScore));
                double answeredPercentage = mPerfectScore != 0 ? (totalScore / mPerfectScore) * 100 : 0;
                mPercentageTv.setText(String.format("%.2f%%", answeredPercentage));
            } else {
                mPerfectScore = getAnswerFormPerfectScore(formOnlineId);
                double totalScore = getAnswerFormTotalScore(mVisitIdOfAnsweredForm, formOnlineId);

                mPerfectScoreTv.setText(String.valueOf(mPerfectScore));
                double answeredPercentage = mPerfectScore != 0 ? (totalScore / mPerfectScore) * 100 : 0;
                mPercentageTv.setText(String.format("%.2f%%", answeredPercentage));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored before loading because saves, reloads and answerElements read this field instead
        // of the position argument.
        mSelectedFormPosition = position;
        loadForm(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before answerElements, which reads this position for the element name extra, and
        // the answer callbacks later write their results to this index.
        FieldExecutionElementModel element = mElementList.get(position);
        mSelectedElementPosition = position;
        answerElements(element.getOnlineId(), element.getChoiceType());
    }

    @Override
    public void onLongItemClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        // A new SavingProcess is built on each call from the current state. It runs on the
        // thread-pool executor, and the outcome comes back through onSaved.
        SavingProcess savingProcess = new SavingProcess(mContext);
        savingProcess.setOnSavedListener(this);
        savingProcess.setVisitedInfo(mVisitedInfo);
        savingProcess.setVisitIdOfAnsweredForm(mVisitIdOfAnsweredForm);
        savingProcess.setFormToSave(mFormList.get(mSelectedFormPosition));
        savingProcess.setProductGroup(mSelectedProductGroupModel);
        savingProcess.setElementList(mElementList);
        savingProcess.setAnsweredStandardMap(mAnsweredStandardMap);
        savingProcess.setAnsweredTextStandardMap(mAnsweredTextStandardMap);
        savingProcess.setAnsweredNumberStandardMap(mAnsweredNumberStandardMap);
        savingProcess.setNotesMap(mNotesMap);
        savingProcess.setImageMap(mImageMap);
        savingProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSaved(Boolean result, String message) {
        // On failure the message is logged against the visit id and the form is reloaded from the
        // database, so the screen shows what is actually stored. A successful save leaves the
        // screen as it is.
        String toastMessage = "Saved";
        if (!result) {
            toastMessage = "Failed to save";
            UserLogsUtils.logAction(mContext, message, mVisitedInfo.getId());
            loadForm(mSelectedFormPosition);
        }

        // Snackbar.make throws when it cannot find a suitable parent for mView, so any exception
        // here is printed instead of propagated.
        try {
            Snackbar.make(mView, toastMessage, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnsweredElementStandardsResult(String elementId, double score, List<AnsweredStandardModel> list, boolean isAnswered) {
        // The tapped row is replaced by a copy that carries the new score and keeps its existing
        // value, and only that row is redrawn.
        FieldExecutionElementModel element = mElementList.get(mSelectedElementPosition);
        mElementList.set(mSelectedElementPosition, mElementsModel.addData(
                element.getId(),
                element.getOnlineId(),
                element.getName(),
                element.getDescription(),
                score,
                element.getLowestPossibleScore(),
                element.getChoiceType(),
                element.getProductGroupId(),
                element.getGroupAndClassId(),
                element.getGroupAndClassName(),
                element.getFormId(),
                element.getFormCode(),
                element.getTotalElementValue(),
                element.getElementCode()
        ));
        mRecyclerView.getAdapter().notifyItemChanged(mSelectedElementPosition);
        mAnsweredStandardMap.put(elementId, list);

        // Totals are summed over all rows. The labels are rewritten on each pass with the running
        // sums, so after the last pass they show the full totals. For example, rows scored 4 and 6
        // with values 100 and 50 end at Score 10.0 and Value 150.0.
        double totalScore = 0;
        double totalValue = 0;
        for (int i = 0; i < mElementList.size(); i++) {
            final FieldExecutionElementModel totalElement = mElementList.get(i);
            totalScore += totalElement.getTotalElementScore();
            totalValue += totalElement.getTotalElementValue();


            // With the setting on, the perfect score is recomputed from the rows with non-zero
            // scores, using the same rule as loadForm.
            if (GeneralSettingsTable.getSettings(mContext, "FIELD_EX_DISPLAY_SCORE_SETTINGS", false)) {
                final FieldExecutionElementAdapter adapter = new FieldExecutionElementAdapter(mElementList);
                mElementList = adapter.getList();
                if (mElementList != null && !mElementList.isEmpty()) {
                    double mElementScore = 0;
                    boolean shouldGetScore = false;
                    for (FieldExecutionElementModel elementList : mElementList) {
                        String elementOnlineId = elementList.getOnlineId();
                        if (elementList.getTotalElementScore() != 0) {
                            mElementScore += getElementPerfectScore(elementOnlineId);
                            mElementPerfectScore = mElementScore;
                            shouldGetScore = true;
                        }
                    }
                    if (shouldGetScore) {
                        mElementPerfectScore = mElementScore;
                    } else {
                        mElementPerfectScore = 0;
                    }
                } else {
                    mElementPerfectScore = 0;
                }

                mScoreTv.setText(String.valueOf(totalScore));
                mValueTv.setText(String.valueOf(totalValue));
                mPerfectScoreTv.setText(String.valueOf(mElementPerfectScore));
                double answeredPercentage = mElementPerfectScore != 0 ? (totalScore / mElementPerfectScore) * 100 : 0;
                mPercentageTv.setText(String.format("%.2f%%", answeredPercentage));
            } else {
                // With the setting off, the divisor is the mPerfectScore set by the last loadForm.
                mScoreTv.setText(String.valueOf(totalScore));
                mValueTv.setText(String.valueOf(totalValue));
                mPerfectScoreTv.setText(String.valueOf(mPerfectScore));
                double answeredPercentage = mPerfectScore != 0 ? (totalScore / mPerfectScore) * 100 : 0;
                mPercentageTv.setText(String.format("%.2f%%", answeredPercentage));
            }
        }
    }

    @Override
    public void onAnsweredTextElementStandardsResult(String elementId, List<AnsweredTextStandardModel> list, boolean isAnswered) {
        // Text answers carry no score, so only the map entry is replaced and the row and totals
        // stay unchanged.
        mAnsweredTextStandardMap.put(elementId, list);
    }

    @Override
    public void onAnsweredNumberElementStandardsResult(String elementId, List<AnsweredNumberStandardModel> list, double score, double value, boolean isAnswered) {
        // Unlike the standards callback, both the score and the value come from the answering
        // activity and replace the row's previous pair.
        FieldExecutionElementModel element = mElementList.get(mSelectedElementPosition);
        mElementList.set(mSelectedElementPosition, mElementsModel.addData(
                element.getId(),
                element.getOnlineId(),
                element.getName(),
                element.getDescription(),
                score,
                element.getLowestPossibleScore(),
                element.getChoiceType(),
                element.getProductGroupId(),
                element.getGroupAndClassId(),
                element.getGroupAndClassName(),
                element.getFormId(),
                element.getFormCode(),
                value,
                element.getElementCode()
        ));
        mRecyclerView.getAdapter().notifyItemChanged(mSelectedElementPosition);
        double totalScore = 0;
        double totalValue = 0;
        for (int i = 0; i < mElementList.size(); i++) {
            FieldExecutionElementModel totalElement = mElementList.get(i);
            totalScore += totalElement.getTotalElementScore();
            totalValue += totalElement.getTotalElementValue();

            if (GeneralSettingsTable.getSettings(mContext, "FIELD_EX_DISPLAY_SCORE_SETTINGS", false)) {
                final FieldExecutionElementAdapter adapter = new FieldExecutionElementAdapter(mElementList);

                mElementList = adapter.getList();
                if (mElementList != null && !mElementList.isEmpty()) {
                    double mElementScore = 0;
                    boolean shouldGetScore = false;
                    for (FieldExecutionElementModel elementList : mElementList) {
                        String elementOnlineId = elementList.getOnlineId();
                        if (elementList.getTotalElementScore() != 0) {
                            mElementScore += getElementPerfectScore(elementOnlineId);
                            mElementPerfectScore = mElementScore;
                            shouldGetScore = true;
                        }
                    }
                    if (shouldGetScore) {
                        mElementPerfectScore = mElementScore;
                    } else {
                        mElementPerfectScore = 0;
                    }
                } else {
                    mElementPerfectScore = 0;
                }

                mScoreTv.setText(String.valueOf(totalScore));
                mValueTv.setText(String.valueOf(totalValue));
                mPerfectScoreTv.setText(String.valueOf(mElementPerfectScore));
                double answeredPercentage = mElementPerfectScore != 0 ? (totalScore / mElementPerfectScore) * 100 : 0;
                mPercentageTv.setText(String.format("%.2f%%", answeredPercentage));
            } else {
                mScoreTv.setText(String.valueOf(totalScore));
                mValueTv.setText(String.valueOf(totalValue));
                mPerfectScoreTv.setText(String.valueOf(mPerfectScore));
                double answeredPercentage = mPerfectScore != 0 ? (totalScore / mPerfectScore) * 100 : 0;
                mPercentageTv.setText(String.format("%.2f%%", answeredPercentage));
            }
        }
        // The map entry is stored after the totals loop. Nothing in the loop reads the map.
        mAnsweredNumberStandardMap.put(elementId, list);
    }

    @Override
    public void onAnsweredElementsSaved(Activity act, String elementId, int score, boolean isSaved) {
        // When the activity confirms the answer, the whole form is saved the same way as in
        // onClick, with the maps as they are after its earlier callbacks.
        if (isSaved) {
            SavingProcess savingProcess = new SavingProcess(mContext);
            savingProcess.setOnSavedListener(this);
            savingProcess.setVisitedInfo(mVisitedInfo);
            savingProcess.setVisitIdOfAnsweredForm(mVisitIdOfAnsweredForm);
            savingProcess.setFormToSave(mFormList.get(mSelectedFormPosition));
            savingProcess.setProductGroup(mSelectedProductGroupModel);
            savingProcess.setElementList(mElementList);
            savingProcess.setAnsweredStandardMap(mAnsweredStandardMap);
            savingProcess.setAnsweredTextStandardMap(mAnsweredTextStandardMap);
            savingProcess.setAnsweredNumberStandardMap(mAnsweredNumberStandardMap);
            savingProcess.setNotesMap(mNotesMap);
            savingProcess.setImageMap(mImageMap);
            savingProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // When the answer is not kept and the form has no answered record today, the element's
            // standards are dropped and its row is zeroed. loadForm then clears every map and
            // rebuilds the rows from the database.
            if (!isAnsweredToday(mFormList.get(mSelectedFormPosition).getOnlineId())) {
                mAnsweredStandardMap.remove(elementId);
                FieldExecutionElementModel element = mElementList.get(mSelectedElementPosition);
                mElementList.set(mSelectedElementPosition, mElementsModel.addData(
                        element.getId(),
                        element.getOnlineId(),
                        element.getName(),
                        element.getDescription(),
                        0,
                        element.getLowestPossibleScore(),
                        element.getChoiceType(),
                        element.getProductGroupId(),
                        element.getGroupAndClassId(),
                        element.getGroupAndClassName(),
                        element.getFormId(),
                        element.getFormCode(),
                        0,
                        element.getElementCode()

                ));
                loadForm(mSelectedFormPosition);
            } else {
                // When the form was answered today, reloading restores the stored answers in place
                // of whatever the activity reported.
                loadForm(mSelectedFormPosition);
            }
        }
        // The reporting activity is closed in every case. The save runs in the background, so the
        // activity finishes before onSaved arrives.
        act.finish();
    }

    @Override
    public void onNoteAndImageAdded(String id, NotesModel notes, ImageModel image) {
        // A null note leaves any existing note for this id in place, while a null image removes
        // the image entry for this id.
        if (notes != null) {
            mNotesMap.put(id, notes);
        }
        if (image != null) {
            mImageMap.put(id, image);
        } else {
            mImageMap.remove(id);
        }
    }

    /**
     * Prepare Form List
     */
    private void prepareFormList() {
        // Every form row must pass the user, team and user-group assignment checks. With a visit,
        // it must also match the visit's account classification, account, branch and account
        // group, and isAllElementValid must accept it. Matching rows are appended to mFormList
        // without clearing it first.
        Cursor cursor = mFormModel.getAllForms();
        while (cursor.moveToNext()) {
            String formOnlineId = cursor.getString(cursor.getColumnIndex("online_id"));
            if (mFormModel.isNotAssigned(formOnlineId)
                    && mFormModel.isAssignedToThisTeam(formOnlineId)
                    && mFormModel.isAssignedToThisUserGroup(formOnlineId)
                    && mFormModel.isAssignedToThisUser(formOnlineId)) {
                // If user is visiting
                if (mVisitedInfo != null) {
                    // Visit ids and codes are turned into strings because the helper's checks take
                    // String arguments.
                    if (mFormModel.isAssignedToThisAccountClassification(formOnlineId, String.valueOf(mVisitedInfo.getAccountClassificationId()))
                            && mFormModel.isAssignedToThisAccount(formOnlineId, String.valueOf(mVisitedInfo.getAccountId()))
                            && mFormModel.isAssignedToThisBranch(formOnlineId, String.valueOf(mVisitedInfo.getBranchId()))
                            && mFormModel.isAssignedToThisAccountGroup(formOnlineId, String.valueOf(mVisitedInfo.getAccountGroupCode()))) {
                        if (mFormModel.isAllElementValid(formOnlineId)) {
                            mFormList.add(mFormModel.addData(
                                    cursor.getString(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("online_id")),
                                    cursor.getString(cursor.getColumnIndex("code")),
                                    cursor.getString(cursor.getColumnIndex("unique_code")),
                                    cursor.getString(cursor.getColumnIndex("name")),
                                    cursor.getString(cursor.getColumnIndex("description")),
                                    cursor.getDouble(cursor.getColumnIndex("total_form_score"))
                            ));
                        }
                    }
                } else {
                    // Without a visit, only the user-level checks and element validity apply.
                    if (mFormModel.isAllElementValid(formOnlineId)) {
                        mFormList.add(mFormModel.addData(
                                cursor.getString(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("online_id")),
                                cursor.getString(cursor.getColumnIndex("code")),
                                cursor.getString(cursor.getColumnIndex("unique_code")),
                                cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getString(cursor.getColumnIndex("description")),
                                cursor.getDouble(cursor.getColumnIndex("total_form_score"))
                        ));
                    }
                }

            }
        }
        cursor.close();

        // Each pass tests one visit-based check on the entry at the current index and removes that
        // entry by index when the check fails.
        if (mVisitedInfo != null) {
            for (int a = 0; a < mFormList.size(); a++) {
                String formOnlineId = mFormList.get(a).getOnlineId();
                if (!mFormModel.isAssignedToThisAccountClassification(formOnlineId, String.valueOf(mVisitedInfo.getAccountClassificationId()))) {
                    mFormList.remove(a);
                }
            }
            for (int a = 0; a < mFormList.size(); a++) {
                String formOnlineId = mFormList.get(a).getOnlineId();
                if (!mFormModel.isAssignedToThisAccount(formOnlineId, String.valueOf(mVisitedInfo.getAccountId()))) {
                    mFormList.remove(a);
                }
            }
            for (int a = 0; a < mFormList.size(); a++) {
                String formOnlineId = mFormList.get(a).getOnlineId();
                if (!mFormModel.isAssignedToThisAccountGroup(formOnlineId, String.valueOf(mVisitedInfo.getAccountGroupCode()))) {
                    mFormList.remove(a);
                }
            }
        }
    }

    /**
     * Prepare element list
     *
     * @param formOnlineId
     */
    private void prepareElementList(String formOnlineId) {
        // Cleared first because the adapter holds this same list. choice_type and product_group_id
        // are stored as text and parsed to int, so a null or non-numeric value throws
        // NumberFormatException.
        mElementList.clear();
        Cursor cursor = mElementsModel.getAllElements(formOnlineId);
        while (cursor.moveToNext()) {
            int choiceType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("choice_type")));
            int productElementType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("product_group_id")));

            // The form_code column is compared against the visit's branch code further down.
            String branchCode = cursor.getString(cursor.getColumnIndex("form_code"));
            String accountCode;
            // A null account code becomes "", which means the element has no account restriction.
            if (cursor.isNull(cursor.getColumnIndex("account_code"))) {
                accountCode = "";
            } else {
                accountCode = cursor.getString(cursor.getColumnIndex("account_code"));
            }

            // Product elements
            if (choiceType == FieldExecutionConstants.ELEMENT_PRODUCT_TYPE) {
                if (productElementType == FieldExecutionConstants.PRODUCT_ELEMENT_TYPE_MUST_CARRY &&
                        cursor.getInt(cursor.getColumnIndex("group_and_class_id")) != mVisitedInfo.getAccountClassificationId()) {
                    continue;
                } else if (productElementType == FieldExecutionConstants.PRODUCT_ELEMENT_TYPE_MUST_CARRY_BRANCH_CLASS) {
                    String branchClassCode;
                    if (cursor.isNull(cursor.getColumnIndex("branch_classification_code"))) {
                        branchClassCode = "";
                    } else {
                        branchClassCode = cursor.getString(cursor.getColumnIndex("branch_classification_code"));
                    }

                    if (mVisitedInfo.getBranchClassificationCode() != null && !branchClassCode.isEmpty()
                            && mVisitedInfo.getBranchClassificationCode().equals(branchClassCode)) {
                        // Pass
                    } else {
                        // Not Qualified and not included
                        continue;
                    }
                }

                // A non-empty account code limits the element to the visit whose account code
                // matches it exactly.
                if (!accountCode.equals("")) {
                    if (!mVisitedInfo.getAccountCode().equals(accountCode)) {
                        continue;
                    }
                }

            }

            // A null or empty form_code applies the element to every branch; otherwise it must
            // equal the visit's branch code. This method reads mVisitedInfo without a null check,
            // which holds because it runs only after a visit was found.
            if (branchCode == null || branchCode.equals("")) {
                // Pass
            } else {
                if (!mVisitedInfo.getBranchCode().equals(branchCode)) {
                    continue;
                }
            }

            mElementIdList.add(cursor.getString(cursor.getColumnIndex("online_id")));
            // New rows start with score 0 and value 0, and an empty lowest_possible_score string
            // is read as 0.
            mElementList.add(mElementsModel.addData(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("online_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    0,
                    Double.parseDouble(cursor.getString(cursor.getColumnIndex("lowest_possible_score")).isEmpty() ? "0" : cursor.getString(cursor.getColumnIndex("lowest_possible_score"))),
                    choiceType,
                    cursor.getString(cursor.getColumnIndex("product_group_id")),
                    cursor.getString(cursor.getColumnIndex("group_and_class_id")),
                    cursor.getString(cursor.getColumnIndex("group_and_class_name")),
                    cursor.getString(cursor.getColumnIndex("form_id")),
                    cursor.getString(cursor.getColumnIndex("form_code")),
                    0,
                    cursor.getString(cursor.getColumnIndex("element_code"))
            ));
        }
        cursor.close();
    }

    /**
     * Prepare Product Group List
     *
     * @param formOnlineId
     */
    private void prepareProductGroupList(String formOnlineId) {
        // Cleared and refilled with one group per cursor row for the given form.
        mProductGroupList.clear();
        Cursor cursor = mProductGroupModel.getProductGroupsByFormId(formOnlineId);
        while (cursor.moveToNext()) {
            mProductGroupList.add(mProductGroupModel.addData(
                    cursor.getString(cursor.getColumnIndex("product_group_id")),
                    cursor.getString(cursor.getColumnIndex("product_group_name"))
            ));
        }
        cursor.close();
    }

    /**
     * Open Answer Element Activity
     *
     * @param mElementId
     */
    private void answerElements(String mElementId, int choiceType) {
        // The extras carry the visit id, element, choice type, visit, the element's previous
        // answers and the full notes and image maps. The "list" extra is null when the element has
        // no answers yet.
        Intent intent = new Intent(mContext, FieldExecutionAnswerElements.class);
        intent.putExtra("visit_id", mVisitIdOfAnsweredForm);
        intent.putExtra("element_id", mElementId);
        intent.putExtra("choice_type", choiceType);
        intent.putExtra("visit_info", mVisitedInfo);
        // 4 = text elements, 6 = number elements
        if (choiceType == FieldExecutionConstants.ELEMENT_TEXT_TYPE) {
            intent.putExtra("list", (Serializable) mAnsweredTextStandardMap.get(mElementId));
        } else if (choiceType == FieldExecutionConstants.ELEMENT_NUMBER_TYPE) {
            intent.putExtra("list", (Serializable) mAnsweredNumberStandardMap.get(mElementId));
        } else {
            intent.putExtra("list", (Serializable) mAnsweredStandardMap.get(mElementId));
        }
        intent.putExtra("notes", mNotesMap);
        intent.putExtra("image", mImageMap);
        // These are for the activity header details
        intent.putExtra("element_name", mElementList.get(mSelectedElementPosition).getName());
        intent.putExtra("form_name", mFormList.get(mSelectedFormPosition).getName());
        intent.putExtra("visit_account_name", mVisitedInfo.getAccountName());
        intent.putExtra("visit_account_code", mVisitedInfo.getAccountCode());
        intent.putExtra("visit_branch_name", mVisitedInfo.getBranchName());
        startActivity(intent);
    }

    /**
     * To identify if the form selected has been answered today at the visited branch
     *
     * @param formOnlineId
     * @return boolean
     */
    private boolean isAnsweredToday(String formOnlineId) {
        // True when any answered-form row exists for this form and the visited branch whose
        // datetime falls on DateTimeUtils.getDate(). The match requires getDate to return the same
        // yyyy-MM-dd form that STRFTIME produces. The visit id is not part of the test.
        Cursor cursor = mDb.rawQuery(
                "SELECT * FROM field_execution_answered_forms WHERE form_id =? AND branch_code =? AND STRFTIME('%Y-%m-%d',datetime) =?", new String[]{
                        formOnlineId,
                        mVisitedInfo.getBranchCode(),
                        DateTimeUtils.getDate()
                });
        boolean temp = cursor.getCount() > 0;
        cursor.close();
        return temp;
    }

    /**
     * Get Visit Id from existing answered form
     *
     * @param formOnlineId
     * @return visit id
     */
    private String getVisitIdAnsweredForm(String formOnlineId) {
        // Takes the first matching row's visit_id. When no row matches, it falls back to the
        // current visit's id.
        Cursor cursor = mDb.rawQuery("SELECT visit_id FROM field_execution_answered_forms WHERE form_id =? AND branch_code =? AND STRFTIME('%Y-%m-%d',datetime) =?",
                new String[]{
                        formOnlineId,
                        mVisitedInfo.getBranchCode(),
                        DateTimeUtils.getDate()
                });
        String visitId;
        if (cursor.moveToFirst()) {
            visitId = cursor.getString(0);
        } else {
            visitId = mVisitedInfo.getId();
        }

        cursor.close();
        return visitId;
    }

    /**
     * Get already answered Form Total Score
     *
     * @param visitId
     * @param formId
     * @return total score
     */
    private double getAnswerFormTotalScore(String visitId, String formId) {
        // The stored total is keyed by visit and form only, not by branch or date. The first row
        // wins, and 0 is returned when there is none.
        Cursor cursor = mDb.rawQuery("SELECT CAST(form_total_score AS DOUBLE) FROM field_execution_answered_forms WHERE visit_id=? AND form_id=?",
                new String[]{
                        visitId,
                        formId
                });
        double totalScore = 0;
        if (cursor.moveToFirst()) {
            totalScore = cursor.getDouble(0);
        }
        cursor.close();
        return totalScore;
    }

    private double getAnswerFormTotalValue(String visitId, String formId) {
        // Same lookup as the total score but for form_total_value, also returning 0 when no row
        // exists.
        Cursor cursor = mDb.rawQuery("SELECT CAST(form_total_value AS DOUBLE) FROM field_execution_answered_forms WHERE visit_id=? AND form_id=?",
                new String[]{
                        visitId,
                        formId
                });
        double totalValue = 0;
        if (cursor.moveToFirst()) {
            totalValue = cursor.getDouble(0);
        }
        cursor.close();
        return totalValue;
    }

    /**
     * Get already answered Form Perfect Score
     *
     * @param formOnlineId
     * @return perfect score
     */
    private double getAnswerFormPerfectScore(String formOnlineId) {
        // Configured total for the form itself, read from the forms table instead of the answers;
        // 0 when the form is missing.
        Cursor cursor = mDb.rawQuery("SELECT CAST(total_form_score AS DOUBLE) FROM field_execution_forms WHERE online_id=?",
                new String[]{formOnlineId});
        double score = 0;
        if (cursor.moveToFirst()) {
            score = cursor.getDouble(0);
        }
        cursor.close();
        return score;
    }

    private double getElementPerfectScore(String elementOnlineId) {
        // Configured total for one element, or 0 when the element is missing. It is added up by
        // the perfect-score loops.
        Cursor cursor = mDb.rawQuery("SELECT CAST(total_element_score AS DOUBLE) FROM field_execution_elements WHERE online_id=?",
                new String[]{elementOnlineId});
        double score = 0;
        if (cursor.moveToFirst()) {
            score = cursor.getDouble(0);
        }
        cursor.close();
        return score;
    }

    /**
     * Load all answered elements
     *
     * @param visitId
     * @param formId
     */
    private void initAnsweredElements(String visitId, String formId) {
        // For each stored answered element, text elements only reload their text standards and
        // their stored score is not applied. Number and other elements copy the stored score into
        // the matching row, keep that row's current value, and load their standards. A null
        // element_total_score would make parseDouble throw.
        Cursor cursor = mDb.rawQuery("SELECT element_id,choice_type,element_total_score FROM field_execution_answered_form_elements WHERE visit_id=? AND form_id=?",
                new String[]{
                        visitId,
                        formId
                });

        while (cursor.moveToNext()) {
            String elementId = cursor.getString(0);
            int choiceType = Integer.parseInt(cursor.getString(1));
            double elementScore = Double.parseDouble(cursor.getString(2));

            // 4 = text elements, 6 = number elements
            if (choiceType == FieldExecutionConstants.ELEMENT_TEXT_TYPE) {
                initAnsweredTextStandards(visitId, elementId);
            } else if (choiceType == FieldExecutionConstants.ELEMENT_NUMBER_TYPE) {
                // Every row is scanned for each stored element, so the cost grows with rows times
                // stored elements. A row is changed only when its online id matches.
                for (int a = 0; a < mElementList.size(); a++) {
                    FieldExecutionElementModel element = mElementList.get(a);
                    String elementOnlineId = element.getOnlineId();
                    if (elementId.equals(elementOnlineId)) {
                        mElementList.set(a, mElementsModel.addData(
                                element.getId(),
                                element.getOnlineId(),
                                element.getName(),
                                element.getDescription(),
                                elementScore,
                                element.getLowestPossibleScore(),
                                element.getChoiceType(),
                                element.getProductGroupId(),
                                element.getGroupAndClassId(),
                                element.getGroupAndClassName(),
                                element.getFormId(),
                                element.getFormCode(),
                                element.getTotalElementValue(),
                                element.getElementCode()
                        ));
                        // Only the changed row is redrawn, which relies on
                        // loadElementsRecyclerView having set an adapter.
                        mRecyclerView.getAdapter().notifyItemChanged(a);
                        initAnsweredNumberStandards(visitId, elementId);
                    }
                }
            } else {
                for (int a = 0; a < mElementList.size(); a++) {
                    FieldExecutionElementModel element = mElementList.get(a);
                    String elementOnlineId = element.getOnlineId();
                    if (elementId.equals(elementOnlineId)) {
                        mElementList.set(a, mElementsModel.addData(
                                element.getId(),
                                element.getOnlineId(),
                                element.getName(),
                                element.getDescription(),
                                elementScore,
                                element.getLowestPossibleScore(),
                                element.getChoiceType(),
                                element.getProductGroupId(),
                                element.getGroupAndClassId(),
                                element.getGroupAndClassName(),
                                element.getFormId(),
                                element.getFormCode(),
                                element.getTotalElementValue(),
                                element.getElementCode()
                        ));
                        mRecyclerView.getAdapter().notifyItemChanged(a);
                        // Loads standards, notes and images for the matched row.
                        initAnsweredStandards(visitId, element.getOnlineId());
                    }
                }
            }
        }
        cursor.close();
    }

    /**
     * Load all answered standards
     *
     * @param visitId
     * @param elementId
     */

    private void initAnsweredStandards(String visitId, String elementId) {
        // Builds the element's answered standards from stored rows, with is_selected 1 read as
        // true and each standard's selected sub-standard attached. An element with no stored rows
        // still gets an empty list, and its notes and images are not loaded.
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_answered_form_element_standards WHERE visit_id=? AND element_id=?",
                new String[]{visitId, elementId});
        List<AnsweredStandardModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int isSelected = Integer.parseInt(cursor.getString(cursor.getColumnIndex("is_selected")));
            AnsweredStandardModel standard = new AnsweredStandardModel(
                    cursor.getString(cursor.getColumnIndex("standard_id")),
                    cursor.getString(cursor.getColumnIndex("standard_name")),
                    cursor.getString(cursor.getColumnIndex("element_id")),
                    cursor.getString(cursor.getColumnIndex("element_name")),
                    Double.parseDouble(cursor.getString(cursor.getColumnIndex("score"))),
                    isSelected == 1,
                    cursor.getString(cursor.getColumnIndex("element_code")),
                    cursor.getString(cursor.getColumnIndex("standard_code")),
                    cursor.getString(cursor.getColumnIndex("product_code"))
            );
            // 0 when no selected sub-standard is stored for this standard.
            standard.setmSubStandardId(getSubStandard(visitId, elementId, cursor.getString(cursor.getColumnIndex("standard_id"))));
            list.add(standard);

            // Notes and images are reloaded once per standard row. Because both maps are keyed by
            // standard id, the repeats overwrite the same keys.
            initNotes(visitId, elementId);
            initImages(visitId, elementId);

        }
        cursor.close();
        mAnsweredStandardMap.put(elementId, list);
    }

    /**
     * Walks every selected sub-standard row for this visit, element and standard and keeps the
     * last one read, returning 0 when none is selected.
     */
    public int getSubStandard(String visitId, String elementId, String standardId) {
        Cursor cursor = mDb.rawQuery(" SELECT * FROM field_execution_answered_form_element_substandards WHERE visit_id =?  AND element_id =?  AND standard_id =?  AND is_selected =1 ", new String[]{visitId, elementId, standardId});
        int substandardId = 0;
        if (cursor.moveToFirst()) {
            do {
                substandardId = cursor.getInt(cursor.getColumnIndex("substandard_id"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return substandardId;
    }

    /**
     * Load all Answered Text Standards
     *
     * @param visitId
     * @param elementId
     */

    private void initAnsweredTextStandards(String visitId, String elementId) {
        // Restores the text answers for one element; an empty list is stored when there are no
        // rows.
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_answered_text_element_standards WHERE visit_id=? AND element_id=?",
                new String[]{visitId, elementId});
        List<AnsweredTextStandardModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            AnsweredTextStandardModel standard = new AnsweredTextStandardModel(
                    cursor.getString(cursor.getColumnIndex("standard_id")),
                    cursor.getString(cursor.getColumnIndex("standard_code")),
                    cursor.getString(cursor.getColumnIndex("standard_name")),
                    cursor.getString(cursor.getColumnIndex("text"))
            );
            list.add(standard);
        }
        cursor.close();
        mAnsweredTextStandardMap.put(elementId, list);
    }

    /**
     * Restores the number answers for one element. Each restored entry gets false as its sixth
     * argument, and an empty list is stored when there are no rows.
     */
    private void initAnsweredNumberStandards(String visitId, String elementId) {
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_answered_number_element_standards WHERE visit_id=? AND element_id=?",
                new String[]{visitId, elementId});
        List<AnsweredNumberStandardModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            AnsweredNumberStandardModel standard = new AnsweredNumberStandardModel(
                    cursor.getString(cursor.getColumnIndex("standard_id")),
                    cursor.getString(cursor.getColumnIndex("standard_name")),
                    cursor.getDouble(cursor.getColumnIndex("score")),
                    cursor.getDouble(cursor.getColumnIndex("value")),
                    cursor.getDouble(cursor.getColumnIndex("number")),
                    false,
                    cursor.getString(cursor.getColumnIndex("standard_code"))
            );

            list.add(standard);
        }
        cursor.close();
        mAnsweredNumberStandardMap.put(elementId, list);
    }

    /**
     * Load all answered notes
     *
     * @param visitId
     * @param elementId
     */
    private void initNotes(String visitId, String elementId) {
        // Entries are keyed by standard id, so a later row with the same standard id replaces the
        // earlier entry in mNotesMap.
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_notes WHERE visit_id=? AND element_id=?",
                new String[]{visitId, elementId});
        while (cursor.moveToNext()) {
            String standardId = cursor.getString(cursor.getColumnIndex("standard_id"));
            NotesModel notes = new NotesModel(
                    standardId,
                    cursor.getString(cursor.getColumnIndex("standard_name")),
                    cursor.getString(cursor.getColumnIndex("text"))
            );
            mNotesMap.put(standardId, notes);

        }
        cursor.close();
    }

    /**
     * Load all answered images
     *
     * @param visitId
     * @param elementId
     */
    private void initImages(String visitId, String elementId) {
        // Only the standard id and name are restored. The third argument is null, so no picture
        // data is kept in the map.
        Cursor cursor = mDb.rawQuery("SELECT * FROM field_execution_images WHERE visit_id=? AND element_id=?",
                new String[]{visitId, elementId});
        while (cursor.moveToNext()) {
            String standardId = cursor.getString(cursor.getColumnIndex("standard_id"));
            ImageModel image = new ImageModel(
                    standardId,
                    cursor.getString(cursor.getColumnIndex("standard_name")),
                    null
            );
            mImageMap.put(standardId, image);

        }
        cursor.close();
    }

    /**
     * Get bitmap of the image
     *
     * @param onlineId
     * @return Bitmap
     */
    private Bitmap getImage(String onlineId) {
        // Looks for "<onlineId>.jpg" under RenbedorAndroid/.fieldExecution/.pictures and returns
        // null when the file does not exist. BitmapFactory.decodeFile also returns null when it
        // cannot decode the file.
        File imageFile = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures", (onlineId + ".jpg"));
        if (imageFile.exists()) {
            return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        } else {
            return null;
        }
    }

    @Override
    public boolean hasFunctionMenu() {
        // Returning false marks this screen as having no function menu, and showFunctionMenu below
        // does nothing.
        return false;
    }

    @Override
    public void showFunctionMenu(View anchor) {

    }
}
