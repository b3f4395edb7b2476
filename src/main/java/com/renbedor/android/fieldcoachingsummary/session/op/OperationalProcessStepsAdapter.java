/*
 * Binds each step of an operational process into a read-only row. A row shows the name, the
 * formatted score and max score, a completion checkbox with its formatted done time, a button that
 * opens the notes in a dialog, and labels for the functions the step links to. Rows are recycled,
 * so onBindViewHolder first resets the views it may later fill and then sets each part from the
 * model. Links come either from a "::"-joined list, each drawn as a generated label inside a
 * container, or from the single section link shown in a fixed label. The caller's list is kept by
 * reference and read by position.
 */
package com.renbedor.android.fieldcoachingsummary.session.op;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunctionType;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OperationalProcessStepsAdapter extends
        RecyclerView.Adapter<OperationalProcessStepsAdapter.CustomViewHolder> {
    private List<FCSOperationalProcessStepsObject> mOpStepsModelList;
    private Context mContext;
    /**
     * Rounds to a whole number with grouping separators, so 1234.6 becomes "1,235" and 0 becomes
     * "0".
     */
    private final static DecimalFormat NUMBER_FORMATTER_WITHOUT_DECIMAL = new DecimalFormat("#,###");

    OperationalProcessStepsAdapter(Context context, List<FCSOperationalProcessStepsObject> feedItemList) {
        this.mContext = context;
        this.mOpStepsModelList = feedItemList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.list_field_coaching_op_steps, viewGroup, false);

        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Final so the note button's listener captures this row's model.
        final FCSOperationalProcessStepsObject model = mOpStepsModelList.get(i);

        int sectionLink = model.getSectionLink();

        // When both parts are empty this is a single space, which the trim checks below treat as
        // empty.
        String dateTimeDone = model.getDateDone() + " " + model.getTimeDone();
        customViewHolder.mNameTv.setText(model.getName());

        customViewHolder.mNoteBtn.setText(R.string.view_note);


        // Any value above -1 is formatted, so 0 shows "0", and -1 or lower also shows "0".
        if (model.getMaxScore().doubleValue() > -1 ){
            customViewHolder.mPerfectScoreTv.setText(NUMBER_FORMATTER_WITHOUT_DECIMAL.format(model.getMaxScore().doubleValue()));
        }else{
            customViewHolder.mPerfectScoreTv.setText("0");
        }

        // A negative score such as -1 leaves the field blank instead of showing a number.
        if (model.getScore().doubleValue() > -1){
            customViewHolder.mScoreEt.setText(NUMBER_FORMATTER_WITHOUT_DECIMAL.format(model.getScore().doubleValue()));
        }else{
            customViewHolder.mScoreEt.setText("");
        }
        
        // The EditText only displays the score and accepts no touch or focus.
        customViewHolder.mScoreEt.setClickable(false);
        customViewHolder.mScoreEt.setFocusable(false);
        customViewHolder.mScoreEt.setLongClickable(false);

        // Resets recycled state. Without this, a reused row would keep the previous item's
        // description, done time, check state and generated jump labels.
        customViewHolder.mFunctionNameToJumpTo.setVisibility(View.GONE);
        customViewHolder.mDateTimeTv.setVisibility(View.GONE);
        customViewHolder.mCheckbox.setChecked(false);
        customViewHolder.mMultipleJumps.removeAllViews();
        if (!model.getDescription().equals("")){
            customViewHolder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
            customViewHolder.mFunctionNameToJumpTo.setText(model.getDescription());
        }

        // Applies both when a branch id exists and the type is not 1, and for type 1 with or
        // without a branch. With no branch and a type other than 1, the checkbox stays unchecked
        // from the reset above.
        if (!model.getBranchId().equals("") && model.getOperationalProcessType() != 1){

            customViewHolder.mCheckbox.setChecked(model.isChecked());
            customViewHolder.mCheckbox.setVisibility(View.VISIBLE);
            try {

                // The done time is shown only for a checked step with a non-blank stamp. A stamp
                // that does not match the expected pattern throws ParseException, which is caught
                // so binding continues.
                if (!dateTimeDone.trim().equals("")&& model.isChecked()){
                    customViewHolder.mDateTimeTv.setVisibility(View.VISIBLE);
                    customViewHolder.mDateTimeTv.setText(dateTimeDone(dateTimeDone));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(model.getOperationalProcessType() == 1){

            customViewHolder.mCheckbox.setChecked(model.isChecked());
            customViewHolder.mCheckbox.setVisibility(View.VISIBLE);
            try {

                if (!dateTimeDone.trim().equals("") && model.isChecked()){
                    customViewHolder.mDateTimeTv.setVisibility(View.VISIBLE);
                    customViewHolder.mDateTimeTv.setText(dateTimeDone(dateTimeDone));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        customViewHolder.mNoteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                // Null or empty notes show a fixed message under a generic title instead.
                if (model.getNotes()!= null && model.getNotes().length() > 0 ){
                    dialog.setMessage(model.getNotes());
                    dialog.setTitle(mContext.getString(R.string.notes));
                }else{
                    dialog.setMessage("No note attached.");
                    dialog.setTitle(mContext.getString(R.string.renbedor_message));
                }
                dialog.setPositiveButton(mContext.getString(R.string.dialog_dismiss), null);
                dialog.create().show();
            }
        });

        String multipleSectionLink = model.getMultipleSectionLink();

        // Only a non-blank list takes this path; blank or whitespace-only text falls through to
        // the single link.
        if (!multipleSectionLink.trim().equals("") && !multipleSectionLink.isEmpty()){

            // The single link is appended so both sources are drawn together: "4::7" with
            // sectionLink 2 gives 4, 7 and 2, and with sectionLink 0 the trailing 0 is skipped
            // below.
            String combinedLink = multipleSectionLink + "::" + sectionLink;
            String[] links = combinedLink.split("::");
            if(links.length > 0) {
                for (int j = 0; j < links.length; j++) {
                    // Each piece must be a plain integer; a non-numeric or space-padded piece
                    // makes parseInt throw NumberFormatException.
                    int tempLink = Integer.parseInt(links[j]);
                    if (tempLink != 0) {
                        // Codes with no matching function type add no label.
                        RenbedorFunctionType type = RenbedorFunctionType.getFunctionTypeBySectionLink(tempLink);
                        if (type != null) {

                            customViewHolder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
                            customViewHolder.mFunctionNameToJumpTo.setText(model.getDescription());
                            TextView tv = new TextView(mContext);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, 0, 10);

                            //Get theme colors
                            TypedArray typedArray = mContext.obtainStyledAttributes(new TypedValue().data,
                                    new int[]{R.attr.colorPrimary, R.attr.colorPrimaryLight, R.attr.colorAccent,
                                            R.attr.colorAccentLight});

                            tv.setGravity(Gravity.CENTER);
                            tv.setEnabled(false);
                            // Index 1 is colorPrimaryLight, the second of the four requested
                            // attributes, with 0 if it does not resolve.
                            tv.setBackgroundColor(typedArray.getColor(1,0));
                            // Returns the TypedArray to the system once the single color is read;
                            // it must not be used after this.
                            typedArray.recycle();
                            // setMinWidth and setPadding take raw pixels, not density-independent
                            // units.
                            tv.setMinWidth(88);
                            tv.setTextColor(Color.WHITE);
                            tv.setText(String.format("Jump to %s", type.toString()));
                            tv.setPadding(6, 6, 6, 6);
                            tv.setLayoutParams(layoutParams);
                            customViewHolder.mMultipleJumps.addView(tv);
                        }
                    }
                }
                // The container is shown even when no label was added, for example when every code
                // is 0.
                customViewHolder.mMultipleJumps.setVisibility(View.VISIBLE);
            }
        }else{
            // A sectionLink of 0 leaves the labels as reset above.
            if (sectionLink != 0){
                RenbedorFunctionType type = RenbedorFunctionType.getFunctionTypeBySectionLink(sectionLink);
                if (type != null) {
                    customViewHolder.mFunctionNameToJumpTo.setVisibility(View.VISIBLE);
                    customViewHolder.mFunctionNameToJumpTo.setText(model.getDescription());
                    customViewHolder.mJumpToFunctionTv.setVisibility(View.VISIBLE);
                    customViewHolder.mJumpToFunctionTv.setText(String.format("Jump to %s", type.toString()));

                } else {
                    // An unknown code hides the fixed jump label.
                    customViewHolder.mJumpToFunctionTv.setVisibility(View.GONE);
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        return mOpStepsModelList.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row so binding does not search the
     * layout again.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckbox;
        private TextView mNameTv;
        private TextView mDateTimeTv;
        private TextView mJumpToFunctionTv;
        private TextView mFunctionNameToJumpTo;
        private EditText mScoreEt;
        private TextView mPerfectScoreTv;
        private Button mNoteBtn;
        private LinearLayout mMultipleJumps;


        public CustomViewHolder(View view) {
            super(view);

            this.mCheckbox = view.findViewById(R.id.list_op_steps_recyclverview_checkbox);
            this.mNameTv = view.findViewById(R.id.list_op_steps_recyclerview_name);
            this.mDateTimeTv = view.findViewById(R.id.list_op_steps_recyclerview_date_time_done);
            this.mJumpToFunctionTv = view.findViewById(R.id.list_op_steps_recyclerview_jump_to_function);
            this.mFunctionNameToJumpTo = view.findViewById(R.id.list_op_steps_recyclerview_function_name_to_jump_to);
            this.mMultipleJumps = view.findViewById(R.id.list_multiple_jumps);
            this.mScoreEt = view.findViewById(R.id.et_score);
            this.mPerfectScoreTv = view.findViewById(R.id.tv_perfect_score);
            this.mNoteBtn = view.findViewById(R.id.btn_add_note);

        }
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" stamp as month, day and 12-hour time. KK counts hours 0 to
     * 11, so 14:05:00 becomes "02:05 PM" and 12:30:00 becomes "00:30 PM". Locale.US keeps English
     * month names and AM/PM on any device.
     */
    private String dateTimeDone(String datetime) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String returnedDate;
        // Throws ParseException when the text does not match the pattern, which the caller
        // catches.
        Date date = formatter.parse(datetime);

        formatter = new SimpleDateFormat("MMM dd, KK:mm a", Locale.US);
        returnedDate = formatter.format(date);
        return returnedDate;
    }
}
