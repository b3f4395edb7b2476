/*
 * Lets the user edit the note of one coaching form element and, on save, stores it in the element
 * report records of the whole form before finishing the host activity. The element arrives in the
 * host intent in onCreate, and onCreateView shows its note, so the element must be read first.
 * Leaving by toolbar navigation goes through onClick, which either finishes at once or asks for
 * confirmation through ConfirmationAlertDialog. The save menu item and the dialog's Yes both call
 * saveNoteAndFinish, which runs processNote and returns the updated element as the activity
 * result.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;

import java.util.List;

public class FieldCoachingCustomFormNoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Element being edited; processNote matches each form element against its online id, and its
     * note is updated before it is returned to the caller.
     */
    FieldCoachingFormElement mFieldCoachingFormElement;
    /**
     * Set by the text watcher on any edit. Together with non-empty text it decides whether
     * navigation asks to save.
     */
    boolean mNoteChagned = false;
    EditText mNoteEditText;

    public FieldCoachingCustomFormNoteFragment() {
        // Required empty public constructor
    }

    public static FieldCoachingCustomFormNoteFragment newInstance(String param1, String param2) {
        return new FieldCoachingCustomFormNoteFragment();
    }

    /**
     * Builder whose buttons are handled by its own onClick rather than by the builder's button
     * callbacks.
     */
    class ConfirmationAlertDialog extends AlertDialog.Builder implements View.OnClickListener {
        /**
         * Generated ids let onClick tell the two buttons apart, since both share one listener.
         */
        final int YES_BTN_ID = View.generateViewId();
        final int NO_BTN_ID = View.generateViewId();

        Button mYesBtn;
        Button mNoBtn;

        AlertDialog mAlertDialog;

        ConfirmationAlertDialog(Context context) {
            super(context);

            init();
        }

        /**
         * Buttons are added with null listeners here; the real handling is attached in show.
         */
        private void init() {
            setTitle("Confirmation");
            setMessage("Save note?");
            setPositiveButton("Yes", null);
            setNegativeButton("No", null);
        }

        @Override
        public AlertDialog show() {
            // getButton returns the buttons only once the dialog is shown, so the listeners are
            // swapped after super.show. A listener set this way replaces the dialog's own, so the
            // dialog no longer dismisses itself, and onClick dismisses it explicitly.
            mAlertDialog = super.show();

            mYesBtn = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            mYesBtn.setId(YES_BTN_ID);
            mYesBtn.setOnClickListener(this);

            mNoBtn = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            mNoBtn.setId(NO_BTN_ID);
            mNoBtn.setOnClickListener(this);

            return mAlertDialog;
        }

        @Override
        public void onClick(View view) {

            int id = view.getId();
            // Any button other than Yes finishes the activity without saving and without setting a
            // result.
            if (id != YES_BTN_ID) {
                mAlertDialog.dismiss();
                getActivity().finish();
            } else {
                mAlertDialog.dismiss();
                saveNoteAndFinish();
            }

        }
    }

    /**
     * The host intent must carry "parcelable_form_item", or reading the extras fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);

        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        mFieldCoachingFormElement = bundle.getParcelable("parcelable_form_item");

        super.onCreate(savedInstanceState);
    }

    /**
     * Not in onCreate: a fragment restored after rotation is created during the activity's
     * super.onCreate, before setContentView has made R.id.main_toolbar.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Navigation clicks on the activity toolbar go to this fragment's onClick.
        Toolbar toolbar = getActivity().findViewById(R.id.main_toolbar);
        toolbar.setNavigationOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_field_coaching_form_note, container, false);
        mNoteEditText = linearLayout.findViewById(R.id.field_coaching_note_input_edittext);
        // A null note is shown as empty text.
        mNoteEditText.setText(mFieldCoachingFormElement.getNote() == null ? "" : mFieldCoachingFormElement.getNote());

        // The watcher is added after setText, so loading the stored note does not mark it as
        // changed.
        mNoteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mNoteChagned = true;
            }
        });

        return linearLayout;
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_field_coaching_note, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Cancel finishes without calling setResult, so the caller gets the default canceled
        // result.
        if (id == R.id.field_coaching_note_cancel_menu) {
            getActivity().finish();
            return true;
        } else if (id == R.id.field_coaching_note_save_menu) {
            saveNoteAndFinish();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveNoteAndFinish() {
        // Surrounding whitespace is dropped, so "  late visit " is saved as "late visit".
        String noteValue = mNoteEditText.getText().toString().trim();
        processNote(noteValue);

        Intent intentResult = new Intent();
        // Uses the same key the element came in under, so the caller reads the updated element
        // back the same way.
        intentResult.putExtra("parcelable_form_item", mFieldCoachingFormElement);
        getActivity().setResult(Activity.RESULT_OK, intentResult);
        getActivity().finish();
    }



    //region Note Processing

    private void processNote(String inputedNote) {

        // Saves a new element record or updates the note of the existing one in the database

        FieldCoachingInformationCustomFormDbModelOfElementReport fieldCoachingInformationCustomFormDbModelOfElementReport = new FieldCoachingInformationCustomFormDbModelOfElementReport(getActivity().getApplication());
        FieldCoachingDbModelOfCustomForm fieldCoachingDbModelOfCustomForm = new FieldCoachingDbModelOfCustomForm(getContext());

        // Every element of the edited element's form is visited, not just the edited one.
        List<FieldCoachingFormElement> formElementList = fieldCoachingDbModelOfCustomForm.getFormElements(mFieldCoachingFormElement.getFormOnlineId());

        for (FieldCoachingFormElement formElement : formElementList) {

            int surementElementOnlineId = formElement.getOnlineId();
            int ratedElementOnlineId = mFieldCoachingFormElement.getOnlineId();

            // Existence is checked per element by form id and element id.
            boolean doRecordExist = fieldCoachingInformationCustomFormDbModelOfElementReport.doRecordExist(formElement.getFormOnlineId(), formElement.getOnlineId());

            // New-record branch. Example: a form with elements 10, 11 and 12, none recorded, and
            // the note typed on element 11 gives three saveNote calls with notes "", the typed
            // note, and "".
            if (!doRecordExist) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);

                // Missing preferences fall back to "error" for strings and -1 for the user id,
                // which becomes the string "-1".
                String companyId = sharedPreferences.getString("company_id", "error");
                String systemIdUserPart = sharedPreferences.getInt("user_id", -1) + "";
                String nameUser = sharedPreferences.getString("username", "error");
                String autoGeneratedSystemRecordId = Constants.autoGeneratedSystemId(systemIdUserPart, companyId);
                String elementContent = formElement.getContent();
                int formRecordId = formElement.getFormOnlineId();
                int surementElementRecordId = formElement.getOnlineId();
                int maximumRating = formElement.getMaximumRating();
                int tempRating = formElement.getTempRating();
                String note = "";

                // Only the record of the edited element gets the typed note; the others are
                // created with an empty note.
                if (ratedElementOnlineId == surementElementOnlineId) {
                    note = inputedNote;
                }

                String compnayId = companyId;
                String dateCreated = DateTimeUtils.getDateTime();

                fieldCoachingInformationCustomFormDbModelOfElementReport.saveNote(autoGeneratedSystemRecordId,
                        elementContent,
                        formRecordId,
                        surementElementRecordId,
                        maximumRating,
                        tempRating,
                        note,
                        compnayId,
                        dateCreated);

                // Runs on every new-record pass, not only the matching one, but it always sets the
                // same value.
                mFieldCoachingFormElement.setNote(inputedNote);
            } else if (ratedElementOnlineId == surementElementOnlineId) {

                // For elements that already have a record, only the edited element's note is
                // updated; the other existing records stay as they are.
                fieldCoachingInformationCustomFormDbModelOfElementReport.updateNote(
                        formElement.getFormOnlineId(),
                        formElement.getOnlineId(),
                        inputedNote
                );

                mFieldCoachingFormElement.setNote(inputedNote);
            }
        }

        // After the loop, all element records of the form are deleted whenever
        // doFormHasOneElementWithRatingOrNote reports false.
        if (!fieldCoachingInformationCustomFormDbModelOfElementReport.doFormHasOneElementWithRatingOrNote(mFieldCoachingFormElement.getFormOnlineId()))
            fieldCoachingInformationCustomFormDbModelOfElementReport.deleteAllElementRecord(mFieldCoachingFormElement.getFormOnlineId());

    }

    //endregion

    @Override
    public void onClick(View view) {

        // Only a changed, non-blank note leads to the confirmation dialog. Clearing the note and
        // pressing back finishes without saving.
        if (mNoteEditText.getText().toString().trim().length() > 0 && mNoteChagned) {
            // The soft keyboard is hidden first so it does not stay over the dialog.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mNoteEditText.getWindowToken(), 0);

            ConfirmationAlertDialog confirmationAlertDialog = new ConfirmationAlertDialog(getActivity());
            confirmationAlertDialog.show();
        } else {
            getActivity().finish();
        }

    }

}
