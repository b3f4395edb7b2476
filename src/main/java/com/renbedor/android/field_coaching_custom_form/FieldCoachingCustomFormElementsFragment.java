/*
 * Shows and edits the ratings of one field coaching form. onCreate takes the form parcelable from
 * the host activity's intent and loads its elements from the database model. onCreateView builds a
 * RecyclerView whose adapter writes temp ratings into the shared element list and reports each
 * edit through onTextChangeListener into mHasChangesInRating. A note button opens
 * FieldCoachingCustomFormNoteActivity for result, and onActivityResult copies the returned note
 * into the matching element. Saving, either from the menu or from "Yes" in the unsaved-changes
 * dialog, writes each element's temp rating to the report table and returns the form with
 * RESULT_OK; clearing deletes the stored changes and resets every element.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;

import java.util.List;

public class FieldCoachingCustomFormElementsFragment extends Fragment implements View.OnClickListener, FieldCoachingCustomFormElementsRecyclierViewAdapter.InputChangeListener{

    RecyclerView mRecyclerView;
    FieldCoachingCustomFormElementsRecyclierViewAdapter mFieldCoachingCustomFormElementsRecyclierViewAdapter;

    TextView mFieldCoachingCustomFormTitleTextView;

    int mCustomFormSelectedId=1;

    String mFormTitle="";

    FieldCoachingForm mFieldCoachingForm;
    /**
     * This is the same list object the adapter holds, so ratings typed into rows land here and
     * saveRatingInDatabase reads them from here.
     */
    List<FieldCoachingFormElement> mFieldCoachingFormElements;

    /**
     * onActivityResult handles only results that carry this code, which is the one used to start
     * the note activity.
     */
    static final int REQUEST_CODE=1986;

    /**
     * Holds only the outcome of the most recent edit. Typing a row back to its stored rating sets
     * it false even if other rows still differ.
     */
    boolean mHasChangesInRating=false;


    static FieldCoachingCustomFormElementsFragment newInstance() {
        return new FieldCoachingCustomFormElementsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = this.getArguments();

        //Get form from activity intent. Get form id from form to get elements.
        Intent intent = this.getActivity().getIntent();
        Bundle bundleExtra = intent.getExtras();
        // Precondition: the starting intent must carry the form under this tag. Without extras
        // getExtras returns null and this line throws.
        mFieldCoachingForm = bundleExtra.getParcelable(Constants.FIELD_COACHING_FORM_PARCELABLE_TAG);

        int formOnlineId= mFieldCoachingForm.getOnlineId();
        mFormTitle=mFieldCoachingForm.getTitle();

        //Get elements of form.
        mFieldCoachingFormElements=new FieldCoachingDbModelOfCustomForm(getContext()).getFormElements(formOnlineId);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not in onCreate: a fragment restored after rotation is created during the activity's
        // super.onCreate, before setContentView has made main_toolbar.
        Toolbar toolbar = getActivity().findViewById(R.id.main_toolbar);
        // Replaces the activity's plain back handler. With an unsaved rating change it asks
        // through SaveDataNotification, otherwise it finishes without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mHasChangesInRating){
                   new SaveDataNotification(getContext()).show();
               }else{
                   getActivity().finish();
               }

            }

        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and the save and clear items do not
        // appear.
        this.setHasOptionsMenu(true);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_field_coaching_form, container, false);

        mFieldCoachingCustomFormTitleTextView=(TextView)layout.findViewById(R.id.field_coaching_custom_form_title);
        mFieldCoachingCustomFormTitleTextView.setText(mFormTitle);

        try{

            // The list is built in code and appended below the title in the inflated LinearLayout.
            // Any exception is printed and the layout is returned without the list.
            mRecyclerView=new RecyclerView(getContext());

            //Create RecyclerView Adapter.
            mFieldCoachingCustomFormElementsRecyclierViewAdapter = new FieldCoachingCustomFormElementsRecyclierViewAdapter(getContext(),mFieldCoachingFormElements,this,this);
            //Create a layout manager
            //This will place each item in UI in a linear manner.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mFieldCoachingCustomFormElementsRecyclierViewAdapter);

            layout.addView(mRecyclerView);



        }catch (Exception e){
            e.printStackTrace();
        }



        return layout;


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_field_coaching_form,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.field_coaching_form_clear_item:
                FieldCoachingInformationCustomFormDbModelOfElementReport fieldCoachingInformationCustomFormDbModelOfElementReport
                        = new FieldCoachingInformationCustomFormDbModelOfElementReport(getActivity().getApplicationContext());
                // Stored changes for this form are deleted first, and then the views and elements
                // in memory are reset.
                fieldCoachingInformationCustomFormDbModelOfElementReport.deleteAllFormElementChanges(mFieldCoachingForm.getOnlineId());
                //Clear input in views
                clearAllInputInView();
                //Clear notes of each FieldCoachingFormElement.
                for (FieldCoachingFormElement element:mFieldCoachingFormElements) {
                    element.setNote(null);
                    element.setTempNote(null);
                    // -1 is the "no rating" value, and the adapter shows it as an empty score box.
                    // Setting the score text to "" in clearAllInputInView also fires each visible
                    // row's watcher, which writes -1 and reports a change.
                    element.setTempRating(-1);

                }
                // Needed for rows that are not on screen, because clearAllInputInView reaches only
                // attached child views.
                mFieldCoachingCustomFormElementsRecyclierViewAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(),"All changes cleared",Toast.LENGTH_SHORT).show();

                return true;
            case R.id.field_coaching_form_save_item:

                // The database is written only when the last edit reported a change. Either way
                // the form goes back to the caller with RESULT_OK.
                if(mHasChangesInRating){
                    //save rating in db
                    saveRatingInDatabase();
                    Toast.makeText(getContext(),"Data save successfully.",Toast.LENGTH_SHORT).show();
                }
                //return field coaching form to the caller
                Intent resultIntent = new Intent();
                resultIntent.putExtra(Constants.FIELD_COACHING_FORM_PARCELABLE_TAG,mFieldCoachingForm);
                getActivity().setResult(Activity.RESULT_OK,resultIntent);
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and cancelled note edits, fall through to super.
        if(REQUEST_CODE==requestCode&& Activity.RESULT_OK==resultCode){
            FieldCoachingFormElement fieldCoachingFormElement = data.getParcelableExtra(Constants.FIELD_COACHING_FORM_ITEM_PARCELABLE_TAG);

            int formElementOnlineId = fieldCoachingFormElement.getOnlineId();


            //save to list of element
            for (int i = 0; i <mFieldCoachingFormElements.size() ; i++) {
                FieldCoachingFormElement tempFormElement = mFieldCoachingFormElements.get(i);
                int tempFormElementOnlineId = tempFormElement.getOnlineId();
                if(formElementOnlineId==tempFormElementOnlineId){
                    String formElementNote = fieldCoachingFormElement.getNote();
                    // An empty note is stored as null, so "" and null both mean no note.
                    if (formElementNote!=null&& formElementNote.length()>0){
                        tempFormElement.setNote(formElementNote);
                    }
                    else{
                        tempFormElement.setNote(null);
                    }
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // The adapter tags each note button with its row's element at bind time, so the click
        // yields that element.
        FieldCoachingFormElement fieldCoachingFormElement = (FieldCoachingFormElement) v.getTag();
        Intent customFormNote= new Intent(this.getContext(), FieldCoachingCustomFormNoteActivity.class);
        customFormNote.putExtra(Constants.FIELD_COACHING_FORM_ITEM_PARCELABLE_TAG,fieldCoachingFormElement);
        // The fragment's own startActivityForResult is used so the result comes back to this
        // fragment's onActivityResult with REQUEST_CODE.
        startActivityForResult(customFormNote,REQUEST_CODE);

    }


    /**
     * For each element this updates the report row if one exists for (form id, element id), and
     * otherwise inserts a row with a generated system id, content, maximum rating, temp rating,
     * company id and current time. A temp rating of -1 is written as well. Missing preferences
     * fall back to "error" and -1; for example, a missing user id gives loginId "-1". An exception
     * on one element is printed and the loop goes on.
     */
    private void saveRatingInDatabase(){
        //save values
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        String companyId = sharedPreferences.getString("company_id", "error");
        String loginId = ""+sharedPreferences.getInt("user_id",-1);
        FieldCoachingInformationCustomFormDbModelOfElementReport fieldCoachingInformationCustomFormDbModelOfElementReport
                = new FieldCoachingInformationCustomFormDbModelOfElementReport(this.getActivity().getApplicationContext());
        int tempScore=-1;

        for (FieldCoachingFormElement element:mFieldCoachingFormElements) {

            tempScore=element.getTempRating();

            try {

                if(fieldCoachingInformationCustomFormDbModelOfElementReport.doRecordExist(element.getFormOnlineId(),element.getOnlineId())){
                    //update
                    fieldCoachingInformationCustomFormDbModelOfElementReport.
                            updateRating(element.getFormOnlineId(),
                                    element.getOnlineId(),
                                    tempScore);
                }else {
                    //save
                    fieldCoachingInformationCustomFormDbModelOfElementReport.
                            saveRating(Constants.autoGeneratedSystemId(loginId, companyId),
                                    element.getContent(),
                                    element.getFormOnlineId(),
                                    element.getOnlineId(),
                                    element.getMaximumRating(),
                                    tempScore,
                                    companyId,
                                    DateTimeUtils.getDateTime());
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        //Double check if same form has elements with rating or note. If non has then delete all elements of this form list in db
        if(!fieldCoachingInformationCustomFormDbModelOfElementReport.doFormHasOneElementWithRatingOrNote(mFieldCoachingForm.getOnlineId())){
            fieldCoachingInformationCustomFormDbModelOfElementReport.deleteAllElementRecord(mFieldCoachingForm.getOnlineId());
        }
    }
    /**
     * Assumes each attached child is a CardView containing the score field.
     */
    private void clearAllInputInView(){
        for (int i = 0; i <mRecyclerView.getChildCount() ; i++) {
            CardView cardView = (CardView) mRecyclerView.getChildAt(i);
            TextView textView = cardView.findViewById(R.id.field_coaching_item_score_edittext);
            textView.setText("");
        }

    }


    @Override
    public void onTextChangeListener(boolean signal) {
        mHasChangesInRating=signal;
    }


    /**
     * The positive button is given a null listener at build time and a View.OnClickListener after
     * show. Clicking it therefore runs onClick here without the builder's automatic dismiss, and
     * onClick dismisses explicitly after saving.
     */
    class SaveDataNotification extends AlertDialog.Builder implements View.OnClickListener {

        Button mSaveBtn;
        AlertDialog mAlertDialog;

        SaveDataNotification(Context context) {
            super(context);
            init();
        }

        private void init(){
            this.setTitle("Renbedor Message");
            this.setMessage("You have unsave changes. Save it?");
            this.setPositiveButton("Yes",null);
            // "No" discards the edits and finishes without setting a result.
            this.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAlertDialog.dismiss();
                    getActivity().finish();
                }
            });

        };

        @Override
        public AlertDialog show() {
            // getButton returns the button only once the dialog has been created, so the listener
            // must be set after super.show().
            mAlertDialog = super.show();
            //Get the positive button of the dialog
            mSaveBtn =  mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            //Overriding the handler immediately after show is probably a better approach
            // than overriding it in the show listener.
            mSaveBtn.setOnClickListener(this);
            return mAlertDialog;
        }



        /**
         * "Yes" saves without checking mHasChangesInRating, then returns the form the same way the
         * save menu item does.
         */
        public void onClick(View v) {
            //Save all rating in db

            saveRatingInDatabase();
            mAlertDialog.dismiss();

            Intent resultIntent = new Intent();
            resultIntent.putExtra(Constants.FIELD_COACHING_FORM_PARCELABLE_TAG,mFieldCoachingForm);
            getActivity().setResult(Activity.RESULT_OK,resultIntent);
            getActivity().finish();
        };
    }
}
