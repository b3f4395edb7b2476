/*
 * Lists the audiences of one branch from the local SQLite database, sorted by last name, each row
 * showing "last, first" and a contact number. Tapping a row turns the name into "first last",
 * passes it with the contact to the registered listener and dismisses the dialog. make() stores
 * the branch id both in a field and in the fragment arguments, so a fragment rebuilt by the system
 * gets it back from the arguments. The listener is held only in a field, so a rebuilt fragment has
 * none until setOnItemSelectedListener is called again.
 */
package com.renbedor.android.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudienceSelectorDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * These keys are shared by the row maps built in getBranchAudiences and by the SimpleAdapter's
     * from-array, so both must stay in step.
     */
    private final String FULL_NAME_TAG = "full_name";
    private final String CONTACT_TAG = "contact";

    private static final String BRANCH_ID_KEY = "branch_id";

    private String branchId;

    /**
     * Implemented by the caller to receive the chosen row. It is only invoked when a listener was
     * set before the tap.
     */
    public interface OnItemSelected {
        void onAudienceSelected(String fullName, String contact);
    }

    /**
     * Create instances through this method; it sets branchId and keeps it in the arguments.
     */
    public static AudienceSelectorDialog make(String branchId) {
        AudienceSelectorDialog dialog = new AudienceSelectorDialog();
        dialog.branchId = branchId;
        Bundle args = new Bundle();
        args.putString(BRANCH_ID_KEY, branchId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Rows are kept in adapter order, so the click position indexes this list directly.
     */
    private List<Map<String, String>> audienceList;
    private OnItemSelected mListener;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private ListView mListViewOfAudiences;

    /**
     * Column indexes follow the SELECT order: 0 is first_name, 1 is last_name and 2 is
     * contact_number. The name is stored as last_name + ", " + first_name, which is the form that
     * onItemClick later splits.
     */
    private List<Map<String, String>> getBranchAudiences(String branch_id) {
        List<Map<String, String>> result = new ArrayList<>();
        SQLiteDatabase db = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();
        Cursor cursor = db.rawQuery
                ("SELECT first_name,last_name,contact_number FROM audiences WHERE branch_id = ? ORDER BY last_name", new String[]{branch_id});
        while (cursor.moveToNext()) {
            Map<String, String> data = new HashMap<>(2);
            data.put(FULL_NAME_TAG, cursor.getString(1) + ", " + cursor.getString(0)); //Name
            data.put(CONTACT_TAG, cursor.getString(2)); //contact
            result.add(data);
        }
        cursor.close();
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setTitle("Select Transactions");

        initListView();

        mBuilder.setView(mListViewOfAudiences);

        mDialog = mBuilder.create();
        return mDialog;
    }

    private void initListView() {
        // branchId is null when the system recreated the fragment without going through make(), so
        // it is read back from the arguments.
        if (branchId == null && getArguments() != null) {
            branchId = getArguments().getString(BRANCH_ID_KEY);
        }
        audienceList = getBranchAudiences(branchId);

        mListViewOfAudiences = new ListView(getContext());

        mListViewOfAudiences.setOnItemClickListener(this);

        // simple_list_item_2 has two text lines: text1 shows the "last, first" name and text2
        // shows the contact.
        SimpleAdapter adapter = new SimpleAdapter(getContext(), audienceList, android.R.layout.simple_list_item_2,
                new String[]{FULL_NAME_TAG, CONTACT_TAG},
                new int[]{android.R.id.text1, android.R.id.text2});

        mListViewOfAudiences.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mListener != null) {
            String fullName = audienceList.get(position).get(FULL_NAME_TAG);
            // Convert 'last, first' to 'first last'
            fullName = fullName.substring(fullName.indexOf(',') + 2, fullName.length()) + " " + fullName.substring(0, fullName.indexOf(','));
            String contact = audienceList.get(position).get(CONTACT_TAG);

            mListener.onAudienceSelected(fullName, contact);
        }
        // Dismisses on every tap, whether or not a listener is set.
        mDialog.dismiss();
    }

    public void setOnItemSelectedListener(OnItemSelected listener) {
        this.mListener = listener;
    }
}
