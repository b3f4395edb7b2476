/*
 * Read-only RecyclerView adapter that lists a form's questions with their saved scores and a
 * button that shows each note. It borrows the ViewHolder and item layout of
 * FieldCoachingCustomFormElementsRecyclierViewAdapter. The adapter itself is the click listener
 * for every note button and finds the element through the tag set on the button when the row is
 * bound.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

class FieldCoachingFormElementViewingRecyclierViewAdapter extends RecyclerView.Adapter<FieldCoachingCustomFormElementsRecyclierViewAdapter.ViewHolder> implements View.OnClickListener{

    List<FieldCoachingFormElement> mFieldCoachingFormElements;
    Context mContext;

    FieldCoachingFormElementViewingRecyclierViewAdapter(Context context, List<FieldCoachingFormElement> fieldCoachingFormElements) {
        mFieldCoachingFormElements = fieldCoachingFormElements;
        mContext = context;
    }

    @Override
    public FieldCoachingCustomFormElementsRecyclierViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // Uses the same card layout as the editable form, so the editing widgets are switched off
        // in onBindViewHolder.
        CardView mCardView = (CardView) mLayoutInflater.inflate(R.layout.field_coaching_custom_form_item, parent, false);

        return new FieldCoachingCustomFormElementsRecyclierViewAdapter.ViewHolder(mCardView);
    }

    @Override
    public void onBindViewHolder(FieldCoachingCustomFormElementsRecyclierViewAdapter.ViewHolder holder, int position) {
        FieldCoachingFormElement mFieldCoachingFormElement = mFieldCoachingFormElements.get(position);

        int rating = mFieldCoachingFormElement.getRating();
        String question = mFieldCoachingFormElement.getContent();

        holder.mQuestionTextViewTitle.setText(question);
        holder.mPerfectRatingTextView.setText("Perfect Score : " + mFieldCoachingFormElement.getMaximumRating());
        holder.mAddNoteButton.setOnClickListener(this);
        holder.mAddNoteButton.setText("View Note");

        // The tags are set again on every bind because holders are recycled, and onClick relies on
        // the tag to reach the current row's element.
        holder.mAddNoteButton.setTag(mFieldCoachingFormElement);
        holder.mAddNoteButton.setTag(mFieldCoachingFormElement);
        holder.mScoreEditText.setTag(mFieldCoachingFormElement);

        // Not focusable, no cursor and no key listener together keep the score field from being
        // edited while it still shows the value.
        holder.mScoreEditText.setFocusable(false);
        holder.mScoreEditText.setCursorVisible(false);
        holder.mScoreEditText.setKeyListener(null);

        // A rating of -1 shows an empty field; for example, 7 shows "7".
        holder.mScoreEditText.setText(rating != -1 ? ((Integer) rating).toString() : "");
    }

    @Override
    public int getItemCount() {
        return mFieldCoachingFormElements.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the element bound to this button in onBindViewHolder.
        FieldCoachingFormElement mRecyclierView = (FieldCoachingFormElement) v.getTag();

        NoteAlertDialog noteAlertDialog = new NoteAlertDialog(v.getContext(), mRecyclierView);
        noteAlertDialog.show();
    }

    /**
     * A Builder subclass: show() creates the dialog from the title and message set in init and
     * displays it.
     */
    class NoteAlertDialog extends AlertDialog.Builder {
        FieldCoachingFormElement mFieldCoachingFormElement;
        Context mContext;
        TextView mNoteTextView;

        NoteAlertDialog(Context context, FieldCoachingFormElement fieldCoachingFormElement) {
            super(context);
            mFieldCoachingFormElement = fieldCoachingFormElement;
            mContext = context;
            init();
        }

        private void init( ) {
            mNoteTextView = new TextView(mContext);
            mNoteTextView.setText(mFieldCoachingFormElement.getNote() != null ? mFieldCoachingFormElement.getNote() : "");
            setTitle("Note");

            // The dialog body is the note passed to setMessage; the TextView built above is not
            // attached to the dialog.
            setMessage(mFieldCoachingFormElement.getNote());
        }
    }
}
