/*
 * Shows each standard as a row with a text field for its answer, the name and description as
 * hints, and a required marker that can carry an error. On bind, the field is filled from the last
 * matching answered entry, and an input filter or input type is chosen from the codes 1, 2 and 3
 * in mTextSettings. A fresh text watcher is then attached that reports every change with the
 * bind-time position and the standard's id, name and code. Bound holders are recorded so filter()
 * can detach their watchers before the list is rebuilt, and setOnTextChangedListener must be
 * called before any text changes.
 */
package com.renbedor.android.fieldexecutionv2.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class FieldExecutionElementTextAdapter extends RecyclerView.Adapter<FieldExecutionElementTextAdapter.MyViewHolder>{

    private Context mContext;
    private SQLiteDatabase mDb;
    private List<FieldExecutionStandardModel> mList;
    /**
     * Snapshot taken at construction; filter() draws from it and clears and refills mList, which
     * is the caller's own list object.
     */
    private List<FieldExecutionStandardModel> mListCopy = new ArrayList<>();
    private List<AnsweredTextStandardModel> mAnsweredTextStandardList;
    private List<Integer> mTextSettings;
    private OnTextChangedListener mOnTextChangedListener;
    /**
     * Set to true on each bind and passed to the listener with every change.
     */
    private boolean mIsModified = true;
    private String mCurrentId = "";
    /**
     * Holders bound since the last filter(); filter() uses it to detach each one's watcher.
     */
    private List<MyViewHolder> mViewHolders = new ArrayList<>();

    public FieldExecutionElementTextAdapter(Context context, List<FieldExecutionStandardModel> list, List<AnsweredTextStandardModel> answeredTextStandardList, List<Integer> textSettings) {
        mContext = context;
        RenbedorDatabase dbHelper = RenbedorDatabase.getInstance(context);
        mDb = dbHelper.getReadableDatabase();
        mList = list;
        mListCopy.addAll(mList);
        mAnsweredTextStandardList = answeredTextStandardList;
        mTextSettings = textSettings;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private EditText mTextField;
        private TextWatcher mTextWatcher;
        private TextView mTextHint;
        private TextView mTextDesc;
        private TextView mRequireTxt;
        /**
         * The layout's own visibility for the required marker, restored for rows that are not
         * required.
         */
        private int mRequireDefaultVisibility;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextField = itemView.findViewById(R.id.list_field_execution_element_text_text);
            mTextHint = itemView.findViewById(R.id.text_hint);
            mTextDesc = itemView.findViewById(R.id.text_desc);
            mRequireTxt = itemView.findViewById(R.id.required_txt);
            mRequireDefaultVisibility = mRequireTxt.getVisibility();
        }
    }

    /**
     * Reports the final text of each edit in afterTextChanged, along with the position, flag and
     * standard details fixed at construction.
     */
    class CustomTextWatcher implements TextWatcher {
        int mPosition;
        String mStandardId;
        String mStandardName;
        String mStandardCode;
        boolean mIsModified;

        public CustomTextWatcher(int position, boolean isModified, String standardId, String standardCode, String standardName) {
            mStandardId = standardId;
            mStandardCode = standardCode;
            mStandardName = standardName;
            mPosition = position;
            mIsModified = isModified;
        }
        /**
         * Leaves every field at its default: null strings, position 0 and flag false.
         */
        CustomTextWatcher(){

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e("Standard ID", mStandardId);
            // Needs the text-changed listener to be set, or this call fails.
            mOnTextChangedListener.onTextChanged(s.toString(), mPosition, mIsModified, mStandardId, mStandardName, mStandardCode);
        }

        public String getmStandardId() {
            return mStandardId;
        }
        public void setmStandardId(String mStandardId) {
            this.mStandardId = mStandardId;
        }
        public String getmStandardName() {
            return mStandardName;
        }
        public void setmStandardName(String mStandardName) {
            this.mStandardName = mStandardName;
        }
        public int getmPosition() {
            return mPosition;
        }
        public void setmPosition(int mPosition) {
            this.mPosition = mPosition;
        }
        public boolean ismIsModified() {
            return mIsModified;
        }
        public void setmIsModified(boolean mIsModified) {
            this.mIsModified = mIsModified;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_element_text, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final int finalPosition = position;
        final FieldExecutionStandardModel model = mList.get(position);
        final String standardName = model.getName();
        final boolean isRequired = model.isRequired();

        holder.mTextHint.setHint(model.getName());
        holder.mTextDesc.setHint(model.getDescription());

        if(model.isRequired()){
            holder.mRequireTxt.setVisibility(View.VISIBLE);
        } else {
            holder.mRequireTxt.setVisibility(holder.mRequireDefaultVisibility);
        }

        if(model.hasError()){
            // The required string is shown as the marker's error while the model is flagged;
            // passing null clears it.
            holder.mRequireTxt.setError(mContext.getString(R.string.required));
        } else {
            holder.mRequireTxt.setError(null);
        }

        // Requires mAnsweredTextStandardList to be non-null. The row starts from an empty answer of
        // its own standard, which is replaced by the last entry whose standard id matches the
        // row's online id.
        AnsweredTextStandardModel answeredStandardModel = new AnsweredTextStandardModel(model.getmOnlineId(), model.getStandardCode(), model.getName(), "");

        for(AnsweredTextStandardModel answeredStandardModel1 : mAnsweredTextStandardList){
            if(answeredStandardModel1.getStandardId().equals(model.getmOnlineId())) {
                answeredStandardModel = answeredStandardModel1;
            }
        }

        mIsModified = true;

        final String standardId = model.getmOnlineId();

        // Restores the saved answer. The watcher from the holder's previous row is detached first
        // (otherwise it would also fire on every later edit), and the one created below is attached
        // only afterwards, so neither reports this setText.
        holder.mTextField.removeTextChangedListener(holder.mTextWatcher);
        holder.mTextField.setText(answeredStandardModel.getText());

        // The first matching branch wins, and combinations are tried from most codes to fewest.
        // With {1,3} the field gets getTextDecimalFilter, with {1,2,3} getTextNumberDecimalFilter,
        // and with only {2} just a number input type. setFilters replaces the field's whole filter
        // array. mTextSettings is shared by the adapter, so every row gets the same setting.
        if(mTextSettings.contains(1) && mTextSettings.contains(2) && mTextSettings.contains(3)){
            InputFilter textNumberDecimalFilter = getTextNumberDecimalFilter(holder.mTextField);
            holder.mTextField.setFilters(new InputFilter[]{textNumberDecimalFilter});
        } else if(mTextSettings.contains(1) && mTextSettings.contains(2)){
            InputFilter textNumberFilter = getTextNumberFilter(holder.mTextField);
            holder.mTextField.setFilters(new InputFilter[]{textNumberFilter});
        } else if(mTextSettings.contains(2) && mTextSettings.contains(3)){
            holder.mTextField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if(mTextSettings.contains(1) && mTextSettings.contains(3)){
            InputFilter textDecimalFilter = getTextDecimalFilter(holder.mTextField);
            holder.mTextField.setFilters(new InputFilter[]{textDecimalFilter});
        } else if(mTextSettings.contains(1)){
            InputFilter textFilter = getTextFilter(holder.mTextField);
            holder.mTextField.setFilters(new InputFilter[]{textFilter});
        } else if(mTextSettings.contains(2)){
            holder.mTextField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if(mTextSettings.contains(3)){
            holder.mTextField.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else{
            holder.mTextField.setKeyListener(TextKeyListener.getInstance(true, TextKeyListener.Capitalize.NONE));
        }

        if(holder.mTextWatcher == null){
            final AnsweredTextStandardModel finalAnsweredStandardModel = answeredStandardModel;
            holder.mTextWatcher = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                @Override public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    mOnTextChangedListener.onTextChanged(s, finalPosition, mIsModified, model.getmOnlineId(), finalAnsweredStandardModel.getStandardName(), model.getStandardCode());
                }
                @Override public void afterTextChanged(Editable editable) { }
            };
        }

        final AnsweredTextStandardModel finalAnsweredStandardModel1 = answeredStandardModel;
        // Name and code come from the matched answer, or from the empty default built from the
        // model, and the id comes from the model. The listener receives the live text after each
        // change.
        holder.mTextWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override public void onTextChanged(final CharSequence s, int start, int before, int count) {
             mOnTextChangedListener.onTextChanged(s, finalPosition, mIsModified, standardId, finalAnsweredStandardModel1.getStandardName(), finalAnsweredStandardModel1.getStandardCode());
            }
            @Override public void afterTextChanged(Editable editable) { }
        };
        // Attached only after setText, so restoring the saved answer is not reported as an edit.
        holder.mTextField.addTextChangedListener(holder.mTextWatcher);

        // The holder is recorded once in mViewHolders and stays there until the next filter().
        if(!mViewHolders.contains(holder)){
            mViewHolders.add(holder);
        }
    }

    /**
     * Letters, space characters and the listed punctuation are allowed. The edit is spliced into
     * the current text, and everything from dstart onward is scanned, so characters before the
     * edit are never rechecked. If anything is removed, the cleaned text is set directly and "" is
     * returned to drop the original edit. Example: "ab" with "1" typed at 2 gives "ab1", the '1'
     * is deleted, the field becomes "ab", and the cursor goes to min(2, 2) = 2. The attached text
     * watcher reports that setText.
     */
    private InputFilter getTextFilter(final EditText editText) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());

            boolean deletedOne = false;
            // Keep only letters, spaces and allowed special characters
            for (int i = dstart; i < builder.length(); i++) {
                char currentChar = builder.charAt(i);
                if(!Character.isLetter(currentChar) && !Character.isSpaceChar(currentChar) && !isAllowedSpecialCharacter(currentChar)){
                    builder.deleteCharAt(i);
                    i--;
                    deletedOne = true;
                }
            }

            if(deletedOne){
                String filtered = builder.toString();
                editText.setText(filtered);
                editText.setSelection(Math.min(dstart, filtered.length()));
                return "";
            }

            // Input is allowed if we're still here
            return null;
        };
    }

    /**
     * Tests the single character against the list. The spaces in the list are already allowed
     * through isSpaceChar.
     */
    private boolean isAllowedSpecialCharacter(char ch){
        String allowedSpecialCharacters = ". , ' ! ? ; : - ( ) % \"";
        return allowedSpecialCharacters.contains(String.valueOf(ch));
    }

    /**
     * Applies the same scan as getTextFilter, but digits are also allowed; used when codes 1 and 3
     * are set without 2.
     */
    private InputFilter getTextDecimalFilter(final EditText editText) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());

            boolean deletedOne = false;
            // Check if it's a text-number
            for (int i = dstart; i < builder.length(); i++) {
                char currentChar = builder.charAt(i);
                if (!Character.isLetterOrDigit(currentChar) && !Character.isSpaceChar(currentChar)
                        && !isAllowedSpecialCharacter(currentChar)) {
                    builder.deleteCharAt(i);
                    i--;
                    deletedOne = true;
                }
            }

            if (deletedOne) {
                String filtered = builder.toString();
                editText.setText(filtered);
                editText.setSelection(Math.min(dstart, filtered.length()));
                return "";
            }

            // Input is allowed if we're still here
            return null;
        };
    }

    /**
     * Letters, digits and space characters are allowed. Punctuation goes through isDecimal, which
     * gets the text up to and including the character. Example: "ab" with "." typed at 2 is
     * checked as isDecimal("ab.", '.'); the character before is 'b', so it stays. A removal
     * rewrites the field and moves the cursor, as in getTextFilter.
     */
    private InputFilter getTextNumberFilter(final EditText editText) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());

            boolean deletedOne = false;
            // Check if it's a text-number
            for (int i = dstart; i < builder.length(); i++) {
                char currentChar = builder.charAt(i);
                if (!Character.isLetterOrDigit(currentChar) && !Character.isSpaceChar(currentChar)
                        && !isDecimal(builder.substring(0, i + 1), currentChar)) {
                    builder.deleteCharAt(i);
                    i--;
                    deletedOne = true;
                }
            }

            if (deletedOne) {
                String filtered = builder.toString();
                editText.setText(filtered);
                editText.setSelection(Math.min(dstart, filtered.length()));
                return "";
            }

            // Input is allowed if we're still here
            return null;
        };
    }

    /**
     * A '.' is accepted when the text is shorter than 2 characters, or when the second-to-last
     * character of the text up to the '.' is not a digit. For "a." that character is 'a', so it
     * is accepted. For "12." it is '2', so it is rejected. Any other character is accepted only if
     * it is in the punctuation list.
     */
    private boolean isDecimal(String str, char ch){
        if(ch == '.'){

            int index = str.length();
            if(index < 2){
                return true;
            }

            char prev = str.charAt(index-2);
            return !Character.isDigit(prev);
        }

        String allowedSpecialCharacters = ". , ' ! ? ; : - ( ) % \"";
        return allowedSpecialCharacters.contains(String.valueOf(ch));
    }

    /**
     * Allows letters, digits, space characters and the listed punctuation, with no rule on where
     * '.' may go; used when codes 1, 2 and 3 are all set.
     */
    private InputFilter getTextNumberDecimalFilter(final EditText editText) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());

            boolean deletedOne = false;
            // Check if it's a text-number
            for (int i = dstart; i < builder.length(); i++) {
                char currentChar = builder.charAt(i);
                if (!Character.isLetterOrDigit(currentChar) && !Character.isSpaceChar(currentChar)
                        && !isAllowedSpecialCharacter(currentChar)) {
                    builder.deleteCharAt(i);
                    i--;
                    deletedOne = true;
                }
            }

            if (deletedOne) {
                String filtered = builder.toString();
                editText.setText(filtered);
                editText.setSelection(Math.min(dstart, filtered.length()));
                return "";
            }

            // Input is allowed if we're still here
            return null;
        };
    }

    /**
     * Matching is a case-insensitive substring test on the name. Every recorded holder's watcher
     * is detached and the record is reset before the full rebind, so holders are recorded again as
     * they are bound.
     */
    public void filter(String text) {
        mList.clear();
        if(text.isEmpty()){
            mList.addAll(mListCopy);
        } else{
            text = text.toLowerCase();
            for(FieldExecutionStandardModel item: mListCopy){
                if(item.getName().toLowerCase().contains(text)){
                    mList.add(item);
                }
            }
        }
        for(MyViewHolder myViewHolder: mViewHolders){
            myViewHolder.mTextField.removeTextChangedListener(myViewHolder.mTextWatcher);
        }
        mViewHolders = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * isModified carries mIsModified as it is when the change happens. position is the row's
     * position at its last bind, which can be out of date after filtering until the row is bound
     * again.
     */
    public interface OnTextChangedListener{
        void onTextChanged(CharSequence s, final int position, boolean isModified, String standardId, String standardName, String standardCode);
    }

    /**
     * Must be set before any text watcher fires.
     */
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener){
        mOnTextChangedListener = onTextChangedListener;
    }

}
