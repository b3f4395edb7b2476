/*
 * Binds each FieldCoachingFormElement to a card showing its content, perfect score, score field
 * and note button. Each bind attaches a TextChangeListener to that row. It writes the element's
 * temp rating in place and tells the InputChangeListener whether the value differs from the stored
 * rating. A value above the element's maximum is cut back by one character and a dialog is shown.
 * The note button and score field are tagged with their element so the shared click listener can
 * identify the row.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

class FieldCoachingCustomFormElementsRecyclierViewAdapter extends RecyclerView.Adapter<FieldCoachingCustomFormElementsRecyclierViewAdapter.ViewHolder>{

    Context mContext;

    InputChangeListener mInputChangeListener;
    View.OnClickListener mAddNoteBtnOnClickListener;

    /**
     * Kept by reference, so temp ratings written here are visible to the caller's list.
     */
    List<FieldCoachingFormElement> mFieldCoachingFormElements;

    FieldCoachingCustomFormElementsRecyclierViewAdapter(Context context, List<FieldCoachingFormElement> fieldCoachingFormElements, View.OnClickListener addNoteBtnOnClickListener,InputChangeListener inputChangeListener){
        mContext=context;
        mFieldCoachingFormElements=fieldCoachingFormElements;
        mAddNoteBtnOnClickListener=addNoteBtnOnClickListener;
        mInputChangeListener= inputChangeListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardView cardView = (CardView) LayoutInflater.from(mContext).inflate(R.layout.field_coaching_custom_form_item,parent,false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //Get from list of FieldCoaching item at particular position.
        FieldCoachingFormElement fieldCoachingFormElement = mFieldCoachingFormElements.get(position);

        // A temp rating of -1 means nothing has been entered, and it is shown as empty text.
        int rating=fieldCoachingFormElement.getTempRating();
        String title = fieldCoachingFormElement.getContent();


        holder.mQuestionTextViewTitle.setText(title);
        String perfectScore = "Perfect Score : "+fieldCoachingFormElement.getMaximumRating();
        holder.mPerfectRatingTextView.setText(perfectScore);



        //Set this item with our onClick
        holder.mAddNoteButton.setOnClickListener(mAddNoteBtnOnClickListener);
        //Tag the views with their element so the click handler can find it
        holder.mAddNoteButton.setTag(fieldCoachingFormElement);
        holder.mScoreEditText.setTag(fieldCoachingFormElement);

        //Detach the watcher of the previously bound element before changing the text
        if(holder.mTextWatcher!=null){
            holder.mScoreEditText.removeTextChangedListener(holder.mTextWatcher);
        }
        String scoreToSet=rating==-1?"":""+rating;
        holder.mScoreEditText.setText(scoreToSet);

        //We have to re-attach text watcher once recycler view is refresh.
        holder.mTextWatcher=new TextChangeListener(fieldCoachingFormElement,holder.mScoreEditText);
        holder.mScoreEditText.addTextChangedListener(holder.mTextWatcher);

    }


    @Override
    public int getItemCount() {
        // Return list size
        return mFieldCoachingFormElements.size();
    }

    /**
     * Keeps the shown dialog in mAlertDialog so the Close button can dismiss it.
     */
    class NotificationDialog extends AlertDialog.Builder{

        AlertDialog mAlertDialog;

        NotificationDialog(Context context) {
            super(context);
            init( );

        }

        private void init(){
            this.setTitle("Renbedor Message");
            this.setMessage("Score must not greater than perfect score.");
            this.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAlertDialog.dismiss();
                }
            });
        };

        @Override
        public AlertDialog show() {
            mAlertDialog = super.show();
            return mAlertDialog;
        }


    }

    /**
     * true means the last edit cleared the box or differs from the stored rating; false means it
     * matches the stored rating.
     */
    interface InputChangeListener{
        void onTextChangeListener(boolean signal);
    }

    class TextChangeListener implements TextWatcher{

        FieldCoachingFormElement mFieldCoachingFormElement;
        EditText mScoreEditText;
        TextChangeListener(FieldCoachingFormElement fieldCoachingFormElement,EditText scoreEditText){
            mFieldCoachingFormElement=fieldCoachingFormElement;
            mScoreEditText=scoreEditText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A cleared box sets -1 and counts as a change even when the element had no stored
            // rating.
            if(s.toString().length()<=0){
                mFieldCoachingFormElement.setTempRating(-1);
                mInputChangeListener.onTextChangeListener(true);
            }
            else{
                // parseInt throws on text that is not an integer within int range, and nothing
                // here catches it.
                int rating=Integer.parseInt(s.toString());
                //Validate text. Must not be greater than the max
                if(rating>mFieldCoachingFormElement.getMaximumRating()){
                    //Get text from edit text
                    String temp=mScoreEditText.getText().toString().trim();
                    //Remove last added value
                    temp=temp.substring(0,temp.length()-1);
                    mScoreEditText.setText(temp);
                    //place cursor o end of string
                    mScoreEditText.setSelection(temp.length());
                    NotificationDialog notificationDialog = new NotificationDialog(mContext);
                    notificationDialog.show();
                    return;
                }
                // The temp rating changes only for values within the maximum; the stored rating
                // from getRating stays untouched.
                mFieldCoachingFormElement.setTempRating(rating);
                if(mFieldCoachingFormElement.getRating()==rating){
                    //Rating matches the stored rating
                    mInputChangeListener.onTextChangeListener(false);
                }else{
                    mInputChangeListener.onTextChangeListener(true);
                }

            }
        }

    }

    /**
     * mTextWatcher remembers the watcher attached at the last bind so the next bind can remove it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView mQuestionTextViewTitle,mPerfectRatingTextView;
        EditText mScoreEditText;
        Button mAddNoteButton;
        CardView mCardView;
        TextWatcher mTextWatcher;
        ViewHolder(CardView cardView){
            super(cardView);

            mCardView=cardView;

            mQuestionTextViewTitle=(TextView)mCardView.findViewById(R.id.field_coaching_item_title_textview);

            mScoreEditText= mCardView.findViewById(R.id.field_coaching_item_score_edittext);

            mPerfectRatingTextView=(TextView)mCardView.findViewById(R.id.field_coaching_perfect_rating_textview);

            mAddNoteButton=(Button)mCardView.findViewById(R.id.field_coaching_add_note_btn);

        }


    }


}
