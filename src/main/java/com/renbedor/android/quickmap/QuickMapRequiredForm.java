/*
 * Builds a vertical form view from parallel arrays of field ids, types, names, required flags and
 * choices, with one text box, checkbox list or radio group per field, and fills each input from
 * any draft answer stored for the form. Inputs are kept in one slot array per type, where slot k
 * holds the k-th field of that type in field order; getAnsweredFormData, repopulateFields and the
 * checkbox tag lookup all find inputs by recounting field positions in that same order. Text edits
 * are saved as drafts 800 ms after the last keystroke, while checkbox and radio changes are saved
 * at once. On demand the current inputs are serialized to JSON, which validation methods read and
 * saveAnswers turns into stored answer rows. The QuickMapDBFunctions.init call in the field
 * constructor must come before the field views are built, because building them reads drafts.
 */
package com.renbedor.android.quickmap;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.quickmap.model.QuickMapAnswerDraft;
import com.renbedor.android.quickmap.model.QuickMapFormsAnswerDataModel;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.CustomInputFilter;
import com.renbedor.android.widgets.RenbedorEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form is itself the vertical container: the header comes first, then one child view per field
 * in field order.
 */
public class QuickMapRequiredForm extends LinearLayout {

    private static final String TAG = "QuickMapFormsDialog";

    /**
     * Slot arrays, sized in initFieldsDialog and filled by the builders in field order. A field
     * whose id is 0 takes no slot, so trailing slots can stay null.
     */
    private RadioGroup[] mRadioGroups;
    private RenbedorEditText[] mEditTexts;
    private LinearLayout[] mLinearLayouts;

    private Cursor mCursor;

    private SQLiteDatabase mDb;

    private Context mContext;

    /**
     * Parallel arrays indexed by field position. Loops run to mFieldType.length, so every other
     * array must be at least that long. All of them stay null on an empty form.
     */
    private              int[] mFieldId;
    private              int[] mFieldType;
    private              String[] mFieldName;
    private              boolean[] mFieldIsRequired;
    private              String[] mFieldChoices;

    private String mFormName = "";
    /**
     * Written into every answer row by saveAnswers. Draft writes pass an empty string in its
     * place.
     */
    private String mAnsweredFormId = "";
    /**
     * Key used both to look up and to write drafts for this form.
     */
    int mFormId = 0;

    /**
     * Number of fields of each type, counted in initFieldsDialog. The counts include fields with
     * id 0, so they can be larger than the number of slots actually filled.
     */
    private int lengthOfEditTextArray = 0;
    private int lengOfRadioGroupArray = 0;
    private int lengOfLinearLayoutArray = 0;

    /**
     * True only when built by the field constructor. saveAnswers, getBlankRequiredFields and
     * callers use it to tell a real form from the empty placeholder.
     */
    private boolean withFields = false;

    public String getmFormName() {
        return mFormName;
    }

    // Empty SC Form Template
    public QuickMapRequiredForm(Context context,  final String formName, int id) {
        super(context);

        mContext = context;

        mFormName = formName;

        mFormId = id;

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setPadding(20,20,20,20);

        setOrientation(LinearLayout.VERTICAL);

        addView(formNameTextViewSmall(formName));

        TextView emptyMessage = new TextView(context);

        emptyMessage.setText(" [ There are no fields set for this form. ]");

        addView(emptyMessage);

    }

    // SC Form Template with Fields
    public QuickMapRequiredForm(Context context, String answeredFormId, final String formName, int id, String[] fieldName, String[] fieldChoices,
                                int[] fieldId, int[] fieldType, boolean[] fieldIsRequired) {
        // Instance field initializers, including draftHandler, run after super() and before this
        // body, so the handler already exists when initFieldsDialog attaches listeners.
        super(context);

        mContext = context;
        mAnsweredFormId = answeredFormId;
        mFormName = formName;
        mFormId = id;
        mFieldName = fieldName;
        mFieldChoices = fieldChoices;
        mFieldType = fieldType;
        mFieldIsRequired = fieldIsRequired;
        mFieldId = fieldId;
        withFields = true;

        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(mContext);

        mDb = renbedorDatabase.getWritableDatabase();

        // Must run before initFieldsDialog, because every builder calls getDraftAnswersByForm.
        QuickMapDBFunctions.init(mContext);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setPadding(20,20,20,20);

        setOrientation(LinearLayout.VERTICAL);

        // Added before the fields, so the title is always this layout's first child.
        addView(formNameTextView(formName));

        initFieldsDialog();

    }

    /**
     * Two passes. The first counts each supported type to size the slot arrays. The second builds
     * views in field order, so each builder's "first null slot" search gives the k-th field of a
     * type slot k. Types other than the three known constants get no view and no slot.
     */
    private void initFieldsDialog() {
        if (mFieldType.length > 0){
            for (int i = 0; i < mFieldType.length; i++){
                if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_TEXTBOX){
                    lengthOfEditTextArray++;
                }else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_CHECKBOX){
                    lengOfLinearLayoutArray++;
                }else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_RADIO_GROUP){
                    lengOfRadioGroupArray++;
                }
            }

            mEditTexts = new RenbedorEditText[lengthOfEditTextArray];
            mRadioGroups = new RadioGroup[lengOfRadioGroupArray];
            mLinearLayouts = new LinearLayout[lengOfLinearLayoutArray];

        }

        // The choices string is passed only to checkbox and radio fields. Text fields get null,
        // which leaves their draft text in place.
        for (int i = 0; i < mFieldType.length; i++){

            if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_TEXTBOX) { // text
                addView(editTexts(mFieldIsRequired[i], mFieldName[i], mFieldId[i],
                        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT), null));

            } else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_CHECKBOX) { // checkbox
                addView(checkBox(mFieldIsRequired[i], mFieldName[i], mFieldId[i], mFieldChoices[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT), null
                ));

            } else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_RADIO_GROUP) { // radio
                addView(radioGroup(mFieldIsRequired[i], mFieldName[i], mFieldId[i], mFieldChoices[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT), null));

            }

        }

    }

    /**
     * Returns a text input wrapper holding an empty EditText with the search hint. Unlike
     * searchBox, it attaches no filtering listener.
     */
    private TextInputLayout addSearchView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextInputLayout searchView = new TextInputLayout(mContext);
        EditText searchInput = new EditText(mContext);
        searchView.setLayoutParams(layoutParams);
        searchView.addView(searchInput, layoutParams);
        searchView.setHint(mContext.getString(R.string.search));
        return searchView;
    }

    /**
     * Does nothing on the placeholder form. Each field becomes one insertFormAnswer call under
     * mAnsweredFormId, using the same form id and name for every row.
     */
    public void saveAnswers(){
        if (withFields) {
            try {
                String answeredForm        = getAnsweredFormData();
                String formId              = null;
                String formName            = null;
                String fieldId             = null;
                String fieldName           = null;
                String fieldAnswer         = null;

                // Round-trips through the JSON from getAnsweredFormData, so a saved row holds
                // exactly what validation saw. For example, a checkbox field is saved as "[Red,
                // Blue]".
                JSONObject jsonObjectMain = new JSONObject(answeredForm);
                formId     = String.valueOf(jsonObjectMain.getInt("form_id"));
                formName   = String.valueOf(jsonObjectMain.get("form_name"));

                JSONArray jsonArray2 = jsonObjectMain.getJSONArray("form_fields");

                for (int y = 0; y < jsonArray2.length(); y++) {

                    JSONObject object = jsonArray2.getJSONObject(y);

                    fieldId     = String.valueOf(object.getInt("field_id"));
                    fieldName   = object.getString("field_name");
                    fieldAnswer = object.getString("field_answer");


                    // Rows are inserted one at a time. A JSONException on a later field leaves the
                    // earlier rows already inserted and skips the rest.
                    QuickMapDBFunctions.insertFormAnswer(mAnsweredFormId, Integer.parseInt(formId), formName, Integer.parseInt(fieldId),
                            fieldName, fieldAnswer);

                }

            } catch (JSONException e) {
                Log.e(TAG, "JSONExeption(Save): " + e.getMessage());
            }
        }

    }

    /**
     * Returns a white vertical block holding the label and, when fieldId is non-zero, a
     * single-line input placed in the next free text slot. With fieldId 0 only the label is
     * returned and no slot is taken.
     */
    private LinearLayout editTexts(boolean isRequired, final String fieldName, final int fieldId, LayoutParams layoutParams, String fieldChoices) {
        LinearLayout multiEditTextLayout = new LinearLayout(mContext);
        multiEditTextLayout.setOrientation(LinearLayout.VERTICAL);
        multiEditTextLayout.setLayoutParams(layoutParams);
        multiEditTextLayout.setBackgroundColor(Color.WHITE);
        multiEditTextLayout.addView(textView(fieldName, isRequired));

        if (fieldId != 0) {
            List<QuickMapAnswerDraft> answerDrafts = QuickMapDBFunctions.getDraftAnswersByForm(mFormId);

            // Claims the first null slot and returns at once. Because fields are built in order,
            // this slot's index equals this field's rank among the text fields.
            for (int i = 0; i < lengthOfEditTextArray; i++){

                if (mEditTexts[i] == null) {
                    mEditTexts[i] = new RenbedorEditText(mContext);
                    mEditTexts[i].setSingleLine();
                    mEditTexts[i].setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    // The first draft with a matching field id wins. The text is set before the
                    // watcher is attached, so prefilling does not write a new draft.
                    for (QuickMapAnswerDraft answerDraft : answerDrafts) {
                        if (answerDraft.getFieldId() == fieldId) {
                            mEditTexts[i].setText(answerDraft.getAnswer());

                            break;
                        }
                    }

                    // A non-null value replaces any draft text. initFieldsDialog always passes
                    // null here.
                    if (fieldChoices != null) {
                        mEditTexts[i].setText(fieldChoices);
                    }
                    // Only when this setting is on does the input get filters, applied in array
                    // order: CustomInputFilter first, then upper-casing.
                    if (GeneralSettingsTable.getSettings(getContext(), "quick_map_input_type_auto_caps_lock_setting", false)) {
                        InputFilter[] filters = new InputFilter[]{
                                new InputFilter.AllCaps()
                        };
                        mEditTexts[i].setFilters(new InputFilter[] { new CustomInputFilter(), filters[0] });
                    }

                    // Debounces draft saves. Typing "abc" quickly cancels the first two pending
                    // saves, and one upsert with "abc" runs 800 ms after the last key.
                    mEditTexts[i].addTextChangedListener(new TextWatcher() {
                        private Runnable fieldDraftRunnable;

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each text field keeps its own pending save. A new edit cancels only
                            // the save still pending for this same field.
                            if (fieldDraftRunnable != null) {
                                draftHandler.removeCallbacks(fieldDraftRunnable);
                            }
                            fieldDraftRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // s is the live Editable, so this reads the text as it is when
                                    // the save runs, not when it was scheduled.
                                    QuickMapDBFunctions.upsertFormAnswerDraft("", mFormId, mFormName, fieldId, fieldName, null, s.toString());
                                }
                            };
                            draftHandler.postDelayed(fieldDraftRunnable, 800);
                        }
                    });

                    multiEditTextLayout.addView(mEditTexts[i]);
                    return multiEditTextLayout;
                }
            }
        }

        return multiEditTextLayout;
    }

    /**
     * Bound to the main looper, so every debounced draft write runs on the UI thread. One handler
     * is shared by all text fields of this form.
     */
    private final Handler draftHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the checkbox list for the next free checkbox slot. Child 0 is the label and search
     * row, and every later child is a CheckBox. With fieldId 0 it returns a bare empty layout with
     * no label and takes no slot.
     */
    private LinearLayout checkBox(boolean isRequired, final String fieldName, final int fieldId, String fieldChoices, LayoutParams layoutParams, String fieldAnswer) {
        LinearLayout linearLayoutCheckBox = new LinearLayout(mContext);

        if (fieldId != 0) {
            List<QuickMapAnswerDraft> answerDrafts = QuickMapDBFunctions.getDraftAnswersByForm(mFormId);

            for (int i = 0; i < lengOfLinearLayoutArray; i++) {

                if (mLinearLayouts[i] == null) {
                    mLinearLayouts[i] = new LinearLayout(mContext);
                    mLinearLayouts[i].setOrientation(LinearLayout.VERTICAL);
                    mLinearLayouts[i].setLayoutParams(layoutParams);
                    final int index = i;
                    // The slot index becomes the tag so getAnsweredFormData can find this block
                    // with findViewWithTag by recounting checkbox fields.
                    mLinearLayouts[i].setTag(index);
                    mLinearLayouts[i].setBackgroundColor(Color.WHITE);

                    // Strips quotes and brackets, then splits on commas. For example,
                    // ["Red","Blue"] becomes Red and Blue. Only the whole string is trimmed, so
                    // "A, B" yields a label " B" with its leading space.
                    String[]  checkBoxLabels = fieldChoices.replace("\"", "").replace("[", "").replace("]", "").trim().split(",");

                    String foundAnswer = null;
                    for (QuickMapAnswerDraft answerDraft : answerDrafts) {
                        if (answerDraft.getFieldId() == fieldId) {
                            foundAnswer = answerDraft.getAnswer();
                            break;
                        }
                    }
                    // A draft answer takes precedence over fieldAnswer. Draft text is stored
                    // without brackets, for example Red,Blue. initFieldsDialog passes null for
                    // fieldAnswer, so only drafts prefill here.
                    final String sourceAnswer = foundAnswer != null ? foundAnswer : (fieldAnswer != null ? fieldAnswer.replace("[","").replace("]","") : null);

                    mLinearLayouts[i].addView(searchBox(textView(fieldName, isRequired), mLinearLayouts[i], checkBoxLabels));

                    for (String checkBoxText : checkBoxLabels){
                        CheckBox checkBox = new CheckBox(mContext);
                        checkBox.setText(checkBoxText);

                        // Matching trims both sides, so " B" and "B" still match. Boxes are ticked
                        // before the listener is attached, so prefilling writes no draft.
                        if (sourceAnswer != null){
                            String[] fieldAnswerHolder = sourceAnswer.split(",");
                            for (String string : fieldAnswerHolder) {
                                if (checkBoxText.trim().equals(string.trim())) {
                                    checkBox.setChecked(true);
                                }

                            }
                        }

                        checkBox.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        // Each toggle rebuilds the full answer from every ticked box in this block
                        // and writes it as a draft immediately, with no debounce.
                        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            StringBuilder sb = new StringBuilder();

                            for (int a = 0; a < mLinearLayouts[index].getChildCount(); a++) {
                                View childrenView = mLinearLayouts[index].getChildAt(a);

                                if (childrenView instanceof CheckBox) {
                                    CheckBox checkBox1 = (CheckBox) childrenView;
                                    if (checkBox1.isChecked()) {
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }

                                        sb.append(checkBox1.getText().toString());
                                    }
                                }
                            }

                            // The draft is the plain comma-joined label list, for example
                            // Red,Blue. The saved form of the same answer is "[Red, Blue]", which
                            // is why readers strip brackets before splitting.
                            QuickMapDBFunctions.upsertFormAnswerDraft("", mFormId, mFormName, fieldId, fieldName, fieldChoices, sb.toString());
                        });
                        mLinearLayouts[i].addView(checkBox);
                    }
                    return mLinearLayouts[i];
                }
            }
        }
        return linearLayoutCheckBox;
    }

    /**
     * Same slot scheme as checkBox. The label and, when fieldId is non-zero, a RadioGroup in the
     * next free radio slot are wrapped in a white block.
     */
    private LinearLayout radioGroup(boolean isRequired, final String fieldName, final int fieldId, String fieldChoices, LayoutParams layoutParams, String fieldAnswer) {
        LinearLayout radioGroupLayout = new LinearLayout(mContext);
        radioGroupLayout.setOrientation(LinearLayout.VERTICAL);
        radioGroupLayout.setLayoutParams(layoutParams);
        radioGroupLayout.setBackgroundColor(Color.WHITE);
        radioGroupLayout.addView(textView(fieldName, isRequired));

        if (fieldId != 0) {

            List<QuickMapAnswerDraft> answerDrafts = QuickMapDBFunctions.getDraftAnswersByForm(mFormId);

            for (int i = 0; i < lengOfRadioGroupArray; i++){

                if (mRadioGroups[i] == null) {
                    String[] radios = fieldChoices.replace("\"", "").replace("[", "").replace("]", "").trim().split(",");

                    mRadioGroups[i] = new RadioGroup(mContext);

                    String statedAnswer = null;
                    for (QuickMapAnswerDraft answerDraft : answerDrafts) {
                        if (answerDraft.getFieldId() == fieldId) {
                            statedAnswer = answerDraft.getAnswer();
                            break;
                        }
                    }
                    // Falls back to fieldAnswer only when no draft matched. initFieldsDialog
                    // passes null here.
                    if (statedAnswer == null && fieldAnswer != null) { statedAnswer = fieldAnswer.trim(); }

                    for (String radioButtonText : radios) {
                        RadioButton radioButton = new RadioButton(mContext);
                        radioButton.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Each button needs its own id for the group's single-choice behaviour and
                        // for getCheckedRadioButtonId to report it later.
                        radioButton.setId(View.generateViewId());
                        radioButton.setText(radioButtonText);

                        if (statedAnswer != null) {
                            if (radioButtonText.trim().equals(statedAnswer.trim())) {
                                // Checked before being added. RadioGroup records a checked child
                                // when it is added, and the listener is attached only after all
                                // buttons are in, so prefilling writes no draft.
                                radioButton.setChecked(true);
                            }
                        }

                        mRadioGroups[i].addView(radioButton);
                    }

                    // Clearing the group reports no matching button, which is stored as an empty
                    // draft answer.
                    mRadioGroups[i].setOnCheckedChangeListener((group, checkedId) -> {
                        RadioButton checked = group.findViewById(checkedId);
                        String ans = checked != null ? checked.getText().toString() : "";
                        QuickMapDBFunctions.upsertFormAnswerDraft("", mFormId, mFormName, fieldId, fieldName, fieldChoices, ans);
                    });

                    radioGroupLayout.addView(mRadioGroups[i]);
                    return radioGroupLayout;
                }
            }
        }

        return radioGroupLayout;
    }

    /**
     * Plain bold 15sp label with no required marker and no HTML parsing.
     */
    private TextView textView(String holder) {
        TextView textView = new TextView(mContext);
        textView.setText(holder);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(15f);
        textView.setPadding(5,5,5,5);

        return textView;
    }

    /**
     * Builds the horizontal header row of a checkbox block and wires its search input to show or
     * hide the block's checkboxes.
     */
    private LinearLayout searchBox(TextView txtView, final LinearLayout linearLayout, String[] checkBoxes) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams weightLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        LinearLayout linearLayout1 = new LinearLayout(mContext);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setLayoutParams(layoutParams);

        // Field label on the left, search input on the right
        txtView.setLayoutParams(weightLayoutParams);
        linearLayout1.addView(txtView);

        TextInputLayout searchBox = new TextInputLayout(mContext);
        final EditText searchEditText = new EditText(mContext);
        searchEditText.setMaxLines(1);
        searchBox.setLayoutParams(weightLayoutParams);
        searchBox.addView(searchEditText, weightLayoutParams);
        searchBox.setHint(mContext.getString(R.string.search));

        linearLayout1.addView(searchBox);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips child 0, the row holding this search box, and casts every later child to
                // CheckBox.
                int checkBoxChildrenCount = linearLayout.getChildCount();

                // Child 0 is the label/search row; the rest are the check boxes
                for (int b = 0; b < checkBoxChildrenCount; b++) {
                    View view = linearLayout.getChildAt(b);

                    // Matching is a case-insensitive substring test. For example, "re" keeps "Red"
                    // and "Green" visible and hides "Blue". Clearing the search shows every box
                    // again.
                    if (b != 0 && !s.toString().isEmpty()) {
                        CheckBox checkBox = (CheckBox) view;
                        if (checkBox.getText().toString().toLowerCase().contains(s.toString().toLowerCase())) {
                            checkBox.setVisibility(VISIBLE);
                        } else {
                            checkBox.setVisibility(GONE);
                        }
                    } else if (b!= 0 && s.toString().isEmpty()) {
                        CheckBox checkBox = (CheckBox) view;
                        checkBox.setVisibility(VISIBLE);
                    }
                }
            }
        });

        return linearLayout1;
    }

    /**
     * Required labels get a red asterisk through HTML, so the field name itself is also parsed as
     * HTML.
     */
    private TextView textView(String holder, boolean mandatory) {

        if (mandatory)
            holder = "<font color='red'> * </font> " + holder;

        TextView textView = new TextView(mContext);

        // The flag-taking fromHtml overload exists only from API 24. Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(holder, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(Html.fromHtml(holder), TextView.BufferType.SPANNABLE);
        }

        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(15f);
        textView.setPadding(5,5,5,5);

        return textView;
    }

    /**
     * Form title for a form with fields: upper-cased, 24sp, gray.
     */
    private TextView formNameTextView(String holder) {
        TextView textView = new TextView(mContext);
        textView.setText(holder.toUpperCase());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(24f);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        textView.setPadding(5,5,5,5);

        return textView;
    }

    /**
     * Smaller 15sp title used only by the placeholder form.
     */
    private TextView formNameTextViewSmall(String holder) {
        TextView textView = new TextView(mContext);
        textView.setText(holder.toUpperCase());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(15f);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        textView.setPadding(5,5,5,5);

        return textView;
    }

    /**
     * Serializes the live inputs as {form_name, form_id, form_fields:[{field_id, field_type,
     * field_name, field_is_required, field_answer}]}. One counter per type recounts field
     * positions to find each field's slot, following the same order the builders used.
     */
    private String getAnsweredFormData() {
        JSONArray jsonArray = new JSONArray();

        int    editTextAnswerCount = 0;
        int    checkBoxesAnswerCount = 0;
        int    radioGroupCount = 0;

        for (int i = 0; i < mFieldType.length; i++) {
            // A field with id 0 has no input slot, so it is left out and does not advance a counter.
            if (mFieldId[i] == 0) continue;
            JSONObject jsonObjectField = new JSONObject();

            try {

                jsonObjectField.put("field_id", mFieldId[i]);
                jsonObjectField.put("field_type", mFieldType[i]);
                jsonObjectField.put("field_name",  mFieldName[i]);
                jsonObjectField.put("field_is_required", mFieldIsRequired[i]);

                if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_TEXTBOX) { // edit text
                    // A text field with no content yields "".
                    if (!mEditTexts[editTextAnswerCount].isEmpty()) {
                        jsonObjectField.put("field_answer", mEditTexts[editTextAnswerCount].getText().toString());
                    } else {
                        jsonObjectField.put("field_answer", "");
                    }
                    editTextAnswerCount++;
                } else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_CHECKBOX) { // checkbox
                    ArrayList<String> checkBoxes = new ArrayList<>();

                    // Finds the block by the slot index stored as its tag in checkBox. The first
                    // view in this form carrying an equal tag is returned.
                    LinearLayout linearLayout = (LinearLayout) findViewWithTag(checkBoxesAnswerCount);

                    // Starts at 1 to skip the label and search row.
                    for (int z = 1; z < linearLayout.getChildCount(); z++) {

                        CheckBox checkBox = (CheckBox) linearLayout.getChildAt(z);

                        if (checkBox.isChecked()) {
                            checkBoxes.add(checkBox.getText().toString());
                        }
                    }

                    // ArrayList.toString gives "[Red, Blue]" for two ticks and "[]" for none.
                    jsonObjectField.put("field_answer", checkBoxes.toString());

                    checkBoxesAnswerCount++;
                } else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_RADIO_GROUP) { // radio group
                    // No selection gives an id of -1, which finds no button, so the answer becomes
                    // "".
                    RadioButton checkedRadioButton = mRadioGroups[radioGroupCount].findViewById(mRadioGroups[radioGroupCount].getCheckedRadioButtonId());

                    if (checkedRadioButton != null) {
                        jsonObjectField.put("field_answer", checkedRadioButton.getText().toString());
                    } else {
                        jsonObjectField.put("field_answer", "");
                    }

                    radioGroupCount++;
                }

                jsonArray.put(jsonObjectField);

            } catch (JSONException e) {
                // Any failure drops this one field from the array and moves on to the next.
                Log.e(TAG, "JSONException(1): " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception(1): " + e.getMessage());
            }

        }

        // A failure here is only logged, so the caller receives whatever keys were set before it.
        JSONObject mainBodyObject = new JSONObject();
        try {
            mainBodyObject.put("form_name", mFormName);
            mainBodyObject.put("form_id",   mFormId);
            mainBodyObject.put("form_fields", jsonArray);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException(2): " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception(2): " + e.getMessage());
        }

        return mainBodyObject.toString();
    }

    /**
     * True when no field has an answer; an error is only logged and also returns true. For type 1,
     * answers of two characters or fewer count as blank, a limit that covers the "[]" a checkbox
     * field with nothing ticked produces. For any other type, only "" counts as blank.
     */
    public boolean isBlank() {

        try {
            String answeredFormData = getAnsweredFormData();
            JSONObject jsonObjectMain = new JSONObject(answeredFormData);
            JSONArray jsonArray2 = jsonObjectMain.getJSONArray("form_fields");

            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject object = jsonArray2.getJSONObject(i);

                boolean blankAnswer;

                if (object.getInt("field_type") == 1) {
                    if (object.getString("field_answer").length() <= 2) {
                        blankAnswer = true;
                    } else {
                        blankAnswer = false;
                    }
                } else {
                    blankAnswer = object.getString("field_answer").isEmpty();
                }

                // The first non-blank answer decides the result, so the rest are not checked.
                if (!blankAnswer) {
                    return false;
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONExeption(Save): " + e.getMessage());
        }
        return true;
    }

    public boolean isWithFields() {
        return withFields;
    }

    /**
     * Returns the names of required fields whose answers are blank by the same rule as isBlank, in
     * field order. The list is empty for the placeholder form, and on a JSON error only the names
     * found so far are returned.
     */
    public List<String> getBlankRequiredFields() {
        List<String> fields = new ArrayList<>();
        if (!withFields) return fields;
        try {
            String answeredFormData = getAnsweredFormData();
            JSONObject jsonObjectMain = new JSONObject(answeredFormData);
            JSONArray jsonArray2 = jsonObjectMain.getJSONArray("form_fields");

            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject object = jsonArray2.getJSONObject(i);
                boolean required = object.getBoolean("field_is_required");
                if (!required) continue;
                boolean blankAnswer;

                if (object.getInt("field_type") == 1) {
                    if (object.getString("field_answer").length() <= 2) {
                        blankAnswer = true;
                    } else {
                        blankAnswer = false;
                    }
                } else {
                    blankAnswer = object.getString("field_answer").isEmpty();
                }

                if (blankAnswer) {
                    fields.add(object.getString("field_name"));
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONExeption(Save): " + e.getMessage());
        }
        return fields;
    }

    /**
     * Applies stored answers to the existing inputs. fieldIds must run parallel to mFieldType,
     * since fieldIds[i] is paired with mFieldType[i].
     */
    public void repopulateFields(List<QuickMapFormsAnswerDataModel> answers, int[] fieldIds) {
        if (answers == null || fieldIds == null) {
            return;
        }
        
        final Map<Integer, Integer> editTextIndexMap = new HashMap<>();
        final Map<Integer, Integer> checkBoxIndexMap = new HashMap<>();
        final Map<Integer, Integer> radioGroupIndexMap = new HashMap<>();
        
        int editTextCount = 0;
        int checkBoxCount = 0;
        int radioGroupCount = 0;
        
        // Rebuilds the field id to slot mapping by counting types in field order, as the builders
        // did. If an id appears twice, its later slot wins.
        for (int i = 0; i < fieldIds.length; i++) {
            int fid = fieldIds[i];
            if (fid == 0) continue;
            int fieldType = mFieldType[i];
            if (fieldType == QuickMapConstants.FIELD_TYPE_TEXTBOX) {
                editTextIndexMap.put(fid, editTextCount++);
            } else if (fieldType == QuickMapConstants.FIELD_TYPE_CHECKBOX) {
                checkBoxIndexMap.put(fid, checkBoxCount++);
            } else if (fieldType == QuickMapConstants.FIELD_TYPE_RADIO_GROUP) {
                radioGroupIndexMap.put(fid, radioGroupCount++);
            }
        }
        
        for (QuickMapFormsAnswerDataModel a : answers) {
            int fid;
            int ftype;
            // An answer whose id or type does not parse as an integer is skipped.
            try {
                fid = Integer.parseInt(a.getFieldId());
                ftype = Integer.parseInt(a.getFieldType());
            } catch (Exception e) {
                continue;
            }
            String val = a.getmAnswer();
            
            if (ftype == QuickMapConstants.FIELD_TYPE_TEXTBOX) {
                if (editTextIndexMap.containsKey(fid) && mEditTexts != null) {
                    int idx = editTextIndexMap.get(fid);
                    if (idx < mEditTexts.length && mEditTexts[idx] != null) {
                        // Setting text fires that field's watcher, so a debounced draft write
                        // follows.
                        mEditTexts[idx].setText(val);
                    }
                }
            } else if (ftype == QuickMapConstants.FIELD_TYPE_CHECKBOX) {
                if (checkBoxIndexMap.containsKey(fid) && mLinearLayouts != null) {
                    int idx = checkBoxIndexMap.get(fid);
                    if (idx < mLinearLayouts.length && mLinearLayouts[idx] != null) {
                        LinearLayout ll = mLinearLayouts[idx];
                        // Answers may arrive in the saved "[Red, Blue]" form, so brackets are
                        // stripped and each part is trimmed before matching.
                        String cleaned = val.replace("[", "").replace("]", "");
                        String[] parts = cleaned.split(",");
                        for (int k = 1; k < ll.getChildCount(); k++) {
                            View v = ll.getChildAt(k);
                            if (v instanceof CheckBox) {
                                CheckBox cb = (CheckBox) v;
                                // Every box is cleared first so that only the stored choices stay
                                // ticked. Each state change fires the block's listener, which
                                // rewrites the draft.
                                cb.setChecked(false);
                                for (String p : parts) {
                                    if (cb.getText().toString().trim().equals(p.trim())) {
                                        cb.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (ftype == QuickMapConstants.FIELD_TYPE_RADIO_GROUP) {
                if (radioGroupIndexMap.containsKey(fid) && mRadioGroups != null) {
                    int idx = radioGroupIndexMap.get(fid);
                    if (idx < mRadioGroups.length && mRadioGroups[idx] != null) {
                        RadioGroup rg = mRadioGroups[idx];
                        // If no button text matches, check(-1) clears the group. If more than one
                        // matches, the last one is chosen.
                        int matchId = -1;
                        for (int k = 0; k < rg.getChildCount(); k++) {
                            View v = rg.getChildAt(k);
                            if (v instanceof RadioButton) {
                                RadioButton rb = (RadioButton) v;
                                // Radio matching is exact with no trimming, unlike the checkbox
                                // match. Changing the choice fires the group listener and writes
                                // a draft.
                                if (rb.getText().toString().equals(val)) {
                                    matchId = rb.getId();
                                }
                            }
                        }
                        rg.check(matchId);
                    }
                }
            }
        }
    }
}
