/*
 * Binds scoring elements to rows that show the title, perfect score, the user's score and a
 * picture-taken mark. It edits those ElementObject instances in place, so the list returned by
 * getElements carries the entered scores, notes and picture state. Clicking a row's controls opens
 * a note dialog, a calculator for the score, or the picture viewer or camera. The isViewing flag
 * makes rows read-only: notes open without a callback, the calculator is not shown, and pictures
 * are read from the saved folder instead of the temporary one.
 */
package com.renbedor.android.field_process_observation.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_process_observation.AddNoteDialog;
import com.renbedor.android.field_process_observation.FieldProcessElementsActivity;
import com.renbedor.android.field_process_observation.objects.ElementObject;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.WatermarkUtils;
import com.renbedor.android.widgets.CalculatorView;
import com.renbedor.android.widgets.ShowTakePictureDialog;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.util.List;

public class ElementsAdapter  extends RecyclerView.Adapter<ElementsAdapter.MyViewHolder>{

    /**
     * The list is held as passed in, so edits made through the holders change the caller's
     * objects.
     */
    List<ElementObject> mElements;

    /**
     * Optional listener, set through setupListener. It receives the row position whenever the
     * picture button is pressed.
     */
    private Callback mListener;

    private boolean isViewing;
    FieldProcessElementsActivity mElementsActivity;

    public ElementsAdapter(FieldProcessElementsActivity activity, List<ElementObject> elementObjects, boolean viewing) {
        mElements = elementObjects;
        mElementsActivity = activity;
        isViewing = viewing;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_process_elements, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setupData(mElements.get(position));
    }

    @Override
    public int getItemCount() {
        return mElements.size();
    }

    public List<ElementObject> getElements() {
        return mElements;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CalculatorView.CalculatorResultListener, AddNoteDialog.Callback {

        private ElementObject mElement;

        private Button mAddNote;
        private EditText mScore;
        private ImageView mTakePicture;

        public MyViewHolder(View itemView) {
            super(itemView);

            mAddNote = itemView.findViewById(R.id.button_add_note);
            mScore   = (EditText) itemView.findViewById(R.id.input_score);
            mTakePicture = itemView.findViewById(R.id.button_take_picture);
        }

        void setupData(ElementObject e) {

            // Holders are recycled, so the element and every listener are rebound on each bind to
            // point at the current row.
            this.mElement = e;

            mAddNote.setTag(e);
            mAddNote.setOnClickListener(this);
            mScore.setOnClickListener(this);
            mTakePicture.setOnClickListener(this);

            ((TextView) itemView.findViewById(R.id.text_title)).setText(e.getContent());
            ((TextView) itemView.findViewById(R.id.text_perfect_score)).setText(String.format("Perfect Score: %s", e.getMaximumRating()));
            // A negative score means not yet scored: -1 shows an empty field, while 7 shows "7".
            mScore.setText(String.valueOf(e.getUserScore() >= 0 ? e.getUserScore() : ""));

            itemView.findViewById(R.id.image_picture_check).setVisibility(e.isPictureTaken() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.button_add_note:

                    // Viewing mode passes a null callback, so note edits cannot reach onNoteAdded.
                    new AddNoteDialog(mElementsActivity, isViewing ? null : this, mElement.getNotes(), isViewing).create().show();
                    break;
                case R.id.input_score:

                    if (!isViewing) {
                        CalculatorView calculatorView = new CalculatorView();
                        calculatorView.setCalculatorResultListener(this);
                        calculatorView.setOutputMode(1);
                        calculatorView.show(mElementsActivity.getSupportFragmentManager(), "lele");
                    }
                    break;

                case R.id.button_take_picture:
                    // The row position is reported before the viewer opens or the camera starts.
                    if(mListener != null)
                        mListener.selectedItemIndex(getLayoutPosition());

                    if(mElement.isPictureTaken()) {

                        // Viewing reads saved pictures, while editing reads from the temporary
                        // folder.
                        String subFolder = isViewing ?  ".field_process_pictures" : ".field_process_temp_pic";
                        Bitmap b = TakePicUtils.getSavedPicture(subFolder, mElement.getFileName());

                        ShowTakePictureDialog dialog = new ShowTakePictureDialog(mElementsActivity, b, isViewing, isViewing, false, null, WatermarkUtils.WatermarkType.GENERAL);
                        // Deleting clears the file name and the flag, then rebinds the row so the
                        // check mark hides.
                        dialog.setListener(() -> {
                            mElement.setFileName("");
                            mElement.setPictureTaken(false);
                            notifyItemChanged(getLayoutPosition());
                        });
                        dialog.create().show();

                    } else
                        TakePicUtils.takePicture();
                    break;
            }
        }

        @Override
        public void onCalculatorResult(BigDecimal result) {
            // A null result becomes -1, which passes the maximum check, empties the field and
            // stores -1 as "no score".
            result = result == null ? new BigDecimal(-1) : result;

            // A value above the element's maximum is rejected with a snackbar, and nothing is
            // stored.
            if (result.doubleValue() > mElement.getMaximumRating()) {
                Snackbar.make(itemView, "Score must be less than or equal to perfect rating", Snackbar.LENGTH_SHORT).show();
            } else {
                mScore.setText(result.doubleValue() >= 0 ? String.valueOf(result.doubleValue()) : "");
                // The field shows the double, but the element stores it truncated to an int. 3.7
                // shows "3.7" and stores 3, and 4 shows "4.0" and stores 4. The timestamp is
                // updated for every accepted result, including a cleared one.
                mElement.setUserScore((int) result.doubleValue());
                mElement.setDateTimeScoreInserted(DateTimeUtils.getDateTime());
            }
        }

        @Override
        public void onNoteAdded(String note) {
            mElement.setUserNotes(note);
        }
    }

    public void setupListener(Callback listener) {
        mListener = listener;
    }

    public interface Callback{
        void selectedItemIndex(int position);
    }

}
