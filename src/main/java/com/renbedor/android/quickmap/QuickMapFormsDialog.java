/*
 * Builds a vertical form from parallel field arrays (names, choices, ids, types): a bold title,
 * one block per field, then a button row with Cancel and either Save or Update. Field types are
 * counted first so the text, checkbox and radio slot arrays can be sized, and each builder then
 * fills the first free slot, so slot order follows field order. Edits are written as drafts
 * through QuickMapDBFunctions while the user types or clicks. Save and Update both read the inputs
 * as JSON through getAnsweredFormData; Save inserts answer rows and reports the stored forms to
 * the listener, while Update rewrites existing rows.
 */
package com.renbedor.android.quickmap;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.quickmap.model.QuickMapFormsAnswerDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as the content of a dialog; the DialogInterface passed to the constructor is what all three
 * buttons dismiss.
 */
public class QuickMapFormsDialog extends LinearLayout {
    private static final String TAG = "QuickMapFormsDialog";
    private Button mSaveButton,mCancelButton, mUpdateButton;
    private Context mContext;
    /**
     * Slot arrays: index k holds the k-th field of that type with a nonzero id, and
     * getAnsweredFormData walks them in the same order.
     */
    private EditText[] mEditTexts;
    private RadioGroup[] mRadioGroups;
    private LinearLayout[] mLinearLayouts;
    private String mFormName = "";
    /**
     * Written to the id column on Save, and matched on Update and in attachFormToListView.
     */
    private String mAnsweredFormId = "";
    private ListView mFormsAttachedListView;
    private SQLiteDatabase mDb;
    private Cursor mCursor;
    /**
     * Parallel arrays indexed by field position, so each must be at least as long as mFieldType.
     */
    private String[] mFieldName;
    private String[] mFieldChoices;
    private int[] mFieldType,mFieldId;
    private DialogInterface mdialogInterface;
    private RadioButton mLastCheckedRadioButton;
    /**
     * Null means a new answer (empty inputs and a Save button); non-null means editing (prefilled
     * inputs and an Update button).
     */
    private List<QuickMapFormsAnswerDataModel> mFormsAnswerDataModelList;
    private OnFormAttachedListener mOnFormAttachedListener;

    int mFormId = 0;

    //Container sizes for each field type
    private int lengthOfEditTextArray = 0;
    /**
     * Set by initFieldsDialog before any builder runs; they size the slot arrays and bound each
     * builder's search for a free slot.
     */
    private int lengOfRadioGroupArray = 0;
    private int lengOfLinearLayoutArray = 0;

    /**
     * Posts to the main looper, so the delayed text drafts run on the UI thread; all text fields
     * share it.
     */
    private final Handler draftHandler = new Handler(Looper.getMainLooper());
    public interface OnFormAttachedListener{
        /**
         * Receives parallel arrays: form names and the matching form_id values.
         */
        void onFormAttached(String[] formNames, String[] answersId);
    }
    /**
     * The fields must be assigned before initFieldsDialog reads them, and initButtons must run
     * before initButtonsEvent, which sets listeners on the buttons it creates.
     */
    public QuickMapFormsDialog(final Context context, @Nullable final DialogInterface DI, @Nullable final String answersId, final String formName, final int formId, final String[] fieldNames, final String[] fieldChoices,
                               final int[] fieldIds, final int[] fieldType,
                               @Nullable final List<QuickMapFormsAnswerDataModel> formsAnswerDataModelList,
                               final OnFormAttachedListener onFormAttachedListener) {
        super(context);

        this.mContext = context;
        this.mdialogInterface = DI;
        this.mAnsweredFormId = answersId;
        this.mFormName = formName;
        this.mFormId = formId;
        this.mFieldName = fieldNames;
        this.mFieldChoices = fieldChoices;
        this.mFieldType = fieldType;
        this.mFieldId = fieldIds;
        this.mFormsAnswerDataModelList = formsAnswerDataModelList;
        this.mOnFormAttachedListener = onFormAttachedListener;
        // Writable handle used by Update; attachFormToListView later replaces it with a readable
        // one.
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        QuickMapDBFunctions.init(mContext);

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        setLayoutParams(layoutParams);
        setPadding(20,20,20,20);
        setOrientation(VERTICAL);
        addView(formNameTextView(formName));
        initFieldsDialog();
        initButtons();
        initButtonsEvent();
    }
    private void initFieldsDialog() {
        // With no fields, no slot arrays are allocated and no builder is called.
        if (mFieldType.length > 0){
            //Determine the length of Array each field data type
            for (int type : mFieldType){
                if (type == QuickMapConstants.FIELD_TYPE_TEXTBOX){
                    lengthOfEditTextArray++;
                }else if (type == QuickMapConstants.FIELD_TYPE_CHECKBOX){
                    lengOfLinearLayoutArray++;
                }else if (type == QuickMapConstants.FIELD_TYPE_RADIO_GROUP){
                    lengOfRadioGroupArray++;
                }
            }
            mEditTexts = new EditText[lengthOfEditTextArray];
            mRadioGroups = new RadioGroup[lengOfRadioGroupArray];
            mLinearLayouts = new LinearLayout[lengOfLinearLayoutArray];
            if (mFormsAnswerDataModelList == null){
                for(int i = 0; i<mFieldType.length; i++){
                    if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_TEXTBOX){ //Text
                        addView(editTexts(mFieldName[i],mFieldId[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT),null));
                    }else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_CHECKBOX){ //Check Box
                        addView(checkBox(mFieldName[i],mFieldId[i],mFieldChoices[i],new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT),null));
                    }else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_RADIO_GROUP){ // Radio Group
                        addView(radioGroup(mFieldName[i],mFieldId[i],mFieldChoices[i],new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT),null));
                    }
                }
            } else{
                // The answer list is read by the same index as the fields, so it needs one entry
                // per field. A stored answer is used only when its type string equals this field's
                // type (type 2 matches "2"); otherwise the field starts empty.
                for(int i = 0; i<mFieldType.length; i++){
                    QuickMapFormsAnswerDataModel obj = mFormsAnswerDataModelList.get(i);
                    if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_TEXTBOX){ //Text
                        addView(editTexts(mFieldName[i],mFieldId[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT), obj.getFieldType().equals(String.valueOf(mFieldType[i])) ? obj.getmAnswer() : null));
                    }else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_CHECKBOX){ //Check Box
                        addView(checkBox(mFieldName[i],mFieldId[i],mFieldChoices[i],new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT), obj.getFieldType().equals(String.valueOf(mFieldType[i])) ? obj.getmAnswer() : null));
                    }else if (mFieldType[i] == QuickMapConstants.FIELD_TYPE_RADIO_GROUP){ // Radio Group
                        addView(radioGroup(mFieldName[i],mFieldId[i],mFieldChoices[i],new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT), obj.getFieldType().equals(String.valueOf(mFieldType[i])) ? obj.getmAnswer() : null));
                    }
                }
            }

        }
    }
    /**
     * Each button has weight 1, so the two buttons in the row share its width equally. The Save
     * button is created even when editing but is added to the row only for a new answer.
     */
    private void initButtons() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        mSaveButton = new Button(mContext);
        mSaveButton.setText("Save");
        mSaveButton.setLayoutParams(layoutParams);

        mUpdateButton = new Button(mContext);
        mUpdateButton.setText("Update");
        mUpdateButton.setLayoutParams(layoutParams);

        mCancelButton = new Button(mContext);
        mCancelButton.setText("Cancel");
        mCancelButton.setLayoutParams(layoutParams);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.WHITE);

        linearLayout.addView(mCancelButton);

        if (mFormsAnswerDataModelList == null){
            linearLayout.addView(mSaveButton);
        }else {
            linearLayout.addView(mUpdateButton);
        }

        addView(linearLayout);
    }

    private void initButtonsEvent() {
        // Rows are inserted first, then attachFormToListView queries those same rows, then the
        // dialog closes. On a JSON error the failure is logged and the dialog stays open.
        mSaveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject(getAnsweredFormData());
                    int formId = jsonObject.getInt("form_id");
                    String formName = String.valueOf(jsonObject.get("form_name"));
                    JSONArray jsonArray = jsonObject.getJSONArray("form_fields");

                    for(int i=0; i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // Each row is keyed by mAnsweredFormId plus the field id.
                        QuickMapDBFunctions.insertFormAnswer(mAnsweredFormId,formId,formName,jsonObject1.getInt("field_id"),jsonObject1.getString("field_name"),jsonObject1.getString("field_answer"));
                    }
                    attachFormToListView();
                    mdialogInterface.dismiss();

                } catch (JSONException e) {
                    Log.e(TAG, "JSONExeption(Save): "+e.getMessage());
                }
            }
        });
        // Changes existing rows only; nothing is inserted and the attach listener is not called.
        mUpdateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONArray jsonArray = new JSONObject(getAnsweredFormData()).getJSONArray("form_fields");
                    for(int i=0; i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        ContentValues cont = new ContentValues();
                        cont.put("answer", jsonObject1.getString("field_answer"));
                        // Matches on both id and field_id, so a field that has no stored row is
                        // left unchanged.
                        mDb.update("quick_map_forms_answers",cont,"id=? AND field_id=?", new String[]{mAnsweredFormId, String.valueOf(jsonObject1.getInt("field_id"))});
                    }
                    mdialogInterface.dismiss();

                } catch (JSONException e) {
                    Log.e(TAG, "JSONExeption(Save): "+e.getMessage());
                }
            }
        });
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialogInterface.dismiss();
            }
        });
    }

    /**
     * Returns a vertical block with the label. For a nonzero id it adds an EditText in the first
     * free text slot. The text is set before the watcher is attached, so a prefilled answer writes
     * no draft.
     */
    private LinearLayout editTexts(String fName,int fId,LayoutParams layoutParams, final String mAnswer){

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.WHITE);

        linearLayout.addView(textView(fName));
        // With id 0 the block has only a label; getAnsweredFormData also skips such fields.
        if (fId != 0){
            for (int i=0; i<lengthOfEditTextArray; i++){
                if (mEditTexts[i] == null){
                    mEditTexts[i] = new EditText(mContext);
                    mEditTexts[i].setSingleLine();
                    mEditTexts[i].setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (mAnswer != null){
                        mEditTexts[i].setText(mAnswer);
                    }
                    mEditTexts[i].addTextChangedListener(new TextWatcher() {
                        // Held per watcher, so cancelling a pending save here never touches
                        // another field's save.
                        private Runnable fieldDraftRunnable;

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(final Editable s) {
                            // Debounce draft saving while the user is typing; each text field
                            // cancels only its own pending save.
                            if (fieldDraftRunnable != null) {
                                draftHandler.removeCallbacks(fieldDraftRunnable);
                            }

                            // The draft uses an empty answer id and null choices. Because
                            // s.toString() runs inside the lambda, it stores the text as it is
                            // when the delay ends.
                            fieldDraftRunnable = () -> QuickMapDBFunctions.upsertFormAnswerDraft("", mFormId, mFormName, fId, fName, null, s.toString());
                            // For example, typing "abc" quickly cancels and reposts the save on
                            // each key, so a single write happens 800 ms after the last key.
                            draftHandler.postDelayed(fieldDraftRunnable, 800);
                        }
                    });
                    linearLayout.addView(mEditTexts[i]);
                    // Stops after one slot so each call claims exactly one EditText.
                    break;
                }
            }
        }

        return linearLayout;
    }
    /**
     * Unlike the other builders, the returned block is the slot layout itself, holding the label
     * and the boxes. With id 0 it returns an empty LinearLayout with no label.
     */
    private LinearLayout checkBox(String fieldName,int fId,String fieldChoices, LayoutParams layoutParams, final String answer) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        if (fId != 0){
            for (int i=0; i<lengOfLinearLayoutArray; i++){
                if (mLinearLayouts[i] == null){
                    mLinearLayouts[i] = new LinearLayout(mContext);
                    mLinearLayouts[i].setOrientation(VERTICAL);
                    mLinearLayouts[i].setLayoutParams(layoutParams);
                    // The Integer tag lets getAnsweredFormData find this block with
                    // findViewWithTag(y), which compares tags with equals.
                    mLinearLayouts[i].setTag(i);
                    mLinearLayouts[i].setBackgroundColor(Color.WHITE);
                    mLinearLayouts[i].addView(textView(fieldName));
                    // For example, ["Red","Blue"] loses its quotes, then its brackets, and splits
                    // into {"Red", "Blue"}. Spaces after commas are kept, so ["A", "B"] gives "A"
                    // and " B".
                    String[] mFieldChoices = fieldChoices.replace("\"","")
                    .replace("[","")
                    .replace("]","")
                    .trim()
                    .split(",");

                    //Strip the brackets from the saved answers
                    String answeredChoices = answer;
                    // Saved answers look like [Red, Blue], so stripping the brackets and splitting
                    // on commas gives "Red" and " Blue"; trimming both sides in the comparison
                    // lets these match the choices.
                    if (answeredChoices != null){
                        answeredChoices = answeredChoices
                                .replace("[","")
                                .replace("]","");

                        for (String field : mFieldChoices){
                            CheckBox box = new CheckBox(mContext);
                            box.setText(field);

                            //Check the CheckBox based on the saved answers.
                            if (answeredChoices != null){
                                for (String itemAnswer : answeredChoices.split(",")) {
                                    if (field.trim().equals(itemAnswer.trim())){
                                        box.setChecked(true);
                                    }
                                }
                            }

                            // The listener is attached after setChecked, so prefilled checks do
                            // not write a draft. finalI is an effectively final copy of i, which
                            // the lambda needs.
                            box.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            int finalI = i;
                            box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                // Rebuilds the full answer on each toggle from every checked box
                                // in this slot; the label is skipped by the instanceof test.
                                JSONArray answerList = new JSONArray();
                                for (int j=0; j < mLinearLayouts[finalI].getChildCount();j++){
                                    View child = mLinearLayouts[finalI].getChildAt(j);
                                    if (child instanceof CheckBox) {
                                        CheckBox chBox = (CheckBox) child;
                                        if (chBox.isChecked()) {
                                            answerList.put(chBox.getText().toString());
                                        }
                                    }
                                }

                                // 取得當前選中的所有答案並存入草稿
                                String currentAnswer = answerList.toString().replace("\"", "");
                                QuickMapDBFunctions.upsertFormAnswerDraft("", mFormId, mFormName, fId, fieldName, fieldChoices, currentAnswer);
                            });
                            mLinearLayouts[i].addView(box);
                        }
                    }else {
                        // With no saved answer, every box starts unchecked.
                        for (String field : mFieldChoices){
                            CheckBox box = new CheckBox(mContext);
                            box.setText(field);
                            box.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            int finalI = i;
                            box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                JSONArray answerList = new JSONArray();
                                for (int j = 0; j < mLinearLayouts[finalI].getChildCount(); j++) {
                                    View child = mLinearLayouts[finalI].getChildAt(j);
                                    if (child instanceof CheckBox) {
                                        CheckBox chBox = (CheckBox) child;
                                        if (chBox.isChecked()) {
                                            answerList.put(chBox.getText().toString());
                                        }
                                    }
                                }

                                // Removing quotes turns ["Red","Blue"] into [Red,Blue].
                                String currentAnswer = answerList.toString().replace("\"", "");
                                QuickMapDBFunctions.upsertFormAnswerDraft("", mFormId, mFormName, fId, fieldName, fieldChoices, currentAnswer);
                            });
                            mLinearLayouts[i].addView(box);
                        }
                    }

                    // The slot layout replaces the empty placeholder as the return value.
                    linearLayout = mLinearLayouts[i];
                    break;
                }
            }
        }

        return linearLayout;
    }
    /**
     * Returns the label plus a RadioGroup slot; every button whose trimmed text equals the trimmed
     * answer starts checked.
     */
    private LinearLayout radioGroup(String  fieldName,int fId,String fieldChoices, LayoutParams layoutParams, final String answer) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.addView(textView(fieldName));
        if (fId != 0){
            for (int i=0; i<lengOfRadioGroupArray; i++){

                if (mRadioGroups[i] == null){
                    String[] mFieldChoices = fieldChoices.replace("\"","")
                            .replace("[","")
                            .replace("]","")
                            .trim()
                            .split(",");

                    mRadioGroups[i] = new RadioGroup(mContext);
                    for (String field : mFieldChoices){
                        final RadioButton radioButton = new RadioButton(mContext);
                        radioButton.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                        // RadioGroup tracks the selection by child id, and both the draft listener
                        // and getAnsweredFormData look the button up by that id, so each needs a
                        // unique one.
                        radioButton.setId(View.generateViewId());
                        radioButton.setText(field);
                        if (answer != null){
                            if (field.trim().equals(answer.trim())){
                                radioButton.setChecked(true);
                            }
                        }

                        // Set again for each button; the group keeps the last one. A cleared
                        // selection finds no button and saves an empty answer draft.
                        mRadioGroups[i].setOnCheckedChangeListener((group, checkedId) -> {
                            RadioButton radioButton1 = group.findViewById(checkedId);
                            String selectedAnswer = "";
                            if (radioButton1 != null) {
                                selectedAnswer = radioButton1.getText().toString();
                            }
                            QuickMapDBFunctions.upsertFormAnswerDraft("", mFormId, mFormName, fId, fieldName, fieldChoices, selectedAnswer);
                        });
                        mRadioGroups[i].addView(radioButton);
                    }

                    linearLayout.addView(mRadioGroups[i]);
                    break;
                }
            }
        }

        return linearLayout;
    }

    private TextView textView(String fieldName) {
        TextView textView = new TextView(mContext);
        textView.setText(fieldName);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(15);
        textView.setPadding(5,5,5,5);
        return textView;
    }
    /**
     * Uppercases the form name using the default locale.
     */
    private TextView formNameTextView(String value) {
        TextView textView = new TextView(mContext);
        textView.setText(value.toUpperCase());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(24);
        textView.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
        textView.setPadding(5,5,5,5);
        return textView;
    }
    /**
     * Produces {"form_name", "form_id", "form_fields": [{field_id, field_type, field_name,
     * field_answer}]}. The counters x, y and z step through the text, checkbox and radio slots,
     * and each advances only when a field of that kind is read, matching the builders' slot order.
     */
    private String getAnsweredFormData(){
        String jsonResult = "";
        JSONArray jsonArray = new JSONArray();
        int x = 0,y = 0,z= 0;
        for (int i = 0; i < mFieldType.length;i++){
            // A field with id 0 has no input slot, so it is left out and does not advance x, y or z.
            if (mFieldId[i] == 0){
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("field_id",mFieldId[i]);
                jsonObject.put("field_type",mFieldType[i]);
                jsonObject.put("field_name",mFieldName[i]);

                // Uses the literal type codes 0, 1 and 2. Any other type adds an entry with no
                // field_answer.
                switch (mFieldType[i]){
                    case 0:
                        jsonObject.put("field_answer",mEditTexts[x].getText().toString());
                        x++;
                        break;
                    case 1:
                        ArrayList<String> answerList = new ArrayList<>();
                        LinearLayout linearLayout = (LinearLayout) findViewWithTag(y);
                        // Child 0 is the field label
                        for (int k = 1; k < linearLayout.getChildCount(); k++) {
                            View child = linearLayout.getChildAt(k);
                            if (child instanceof CheckBox) {
                                CheckBox cb = (CheckBox) child;
                                if (cb.isChecked()){
                                    answerList.add(cb.getText().toString());
                                }
                            }
                        }
                        // ArrayList.toString gives, for example, "[Red, Blue]", or "[]" when
                        // nothing is checked.
                        jsonObject.put("field_answer",answerList.toString());
                        y++;
                        break;
                    case 2:
                        RadioGroup radioGroup = mRadioGroups[z];
                        // With nothing selected this is -1, the lookup finds no button, and the
                        // answer is stored as "".
                        int buttonId = radioGroup.getCheckedRadioButtonId();
                        RadioButton rb = radioGroup.findViewById(buttonId);
                        if (rb != null){
                            jsonObject.put("field_answer",rb.getText().toString());
                        } else {
                            jsonObject.put("field_answer","");
                        }

                        z++;
                        break;
                    default:break;
                }

                // Reached only if reading the field did not throw, so a failing field is logged
                // and left out of the array.
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException(1): "+e.getMessage());
            } catch (Exception e){
                Log.e(TAG, "Exception(1): "+e.getMessage());
            }

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("form_name",mFormName);
            jsonObject.put("form_id",mFormId);
            jsonObject.put("form_fields",jsonArray);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException(2): "+e.getMessage());
        } catch (Exception e){
            Log.e(TAG, "Exception(2): "+e.getMessage());
        }
        jsonResult = jsonObject.toString();
        return jsonResult;
    }

    /**
     * Lists the distinct form name and id pairs stored under mAnsweredFormId. The listener is
     * called only when at least one row exists.
     */
    private void attachFormToListView(){
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        mCursor = mDb.rawQuery("SELECT DISTINCT form_name,form_id FROM quick_map_forms_answers WHERE id = ?",
                new String[]{String.valueOf(mAnsweredFormId)});
        if (mCursor.getCount() > 0) {
            String[] formNameList = new String[mCursor.getCount()];
            String[] answerIdList = new String[mCursor.getCount()];
            int x = 0;
            while (mCursor.moveToNext()){
                // Column 1 is form_id, so answerIdList holds form ids.
                answerIdList[x] = mCursor.getString(1);
                formNameList[x] = mCursor.getString(0);

                x++;
            }
            mOnFormAttachedListener.onFormAttached(formNameList,answerIdList);
        }
        // The cursor is closed whether or not rows were found.
        mCursor.close();
    }

}
