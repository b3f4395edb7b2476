/*
 * Builds a non-cancelable alert dialog with a spinner of letters from the alphabetSort array.
 * Pressing Go hands the chosen letter to the callback set through setListener, which must be set
 * before Go is pressed. Choosing "None" sends an empty string. The constructor stores the given
 * filter mode in a static field, then builds the view and the buttons.
 */
package com.renbedor.android.baof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.renbedor.android.R;

public class BookingSortDialog extends AlertDialog.Builder
{
    private Context mContext;
    private Callback mCallback;

    private Spinner mSpinner;
    /**
     * Static, so every instance shares it, and each constructor call overwrites it with its
     * filterMode.
     */
    public static String alphabetSortMode = "";
    interface Callback
    {
        void setLetter(String letter);
    }

    public BookingSortDialog(Context context, String filterMode)
    {
        super(context);
        mContext = context;
        alphabetSortMode = filterMode;

        initDialog();
        init();
    }

    public void setListener(Callback callback)
    {
        mCallback = callback;
    }

    private void initDialog()
    {
        View v;
        setTitle("Choose letter");
        // Back and outside touches do not close it; only Go or Cancel do.
        setCancelable(false);

        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_baof_sort_spinner, null);
        mSpinner = v.findViewById(R.id.baof_sort_spinner);

        ArrayAdapter<String> sortedList = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_dropdown_item,
                mContext.getResources().getStringArray(R.array.alphabetSort));
        sortedList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(sortedList);

        setView(v);
    }

    private void init()
    {
        setPositiveButton("Go", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // An empty item reaches no branch, so the callback is not called.
                if (!mSpinner.getSelectedItem().toString().equalsIgnoreCase(""))
                {
                    if (mSpinner.getSelectedItem().toString().equals("None"))
                    {
                        // "None" clears the letter filter by sending an empty string, with no
                        // toast.
                        mCallback.setLetter("");
                        dialog.dismiss();
                    }
                    else
                    {
                        // Any other entry is passed on unchanged and echoed in a short toast.
                        mCallback.setLetter(mSpinner.getSelectedItem().toString());
                        Toast.makeText(mContext, mSpinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
        });

        // Cancel has no listener, so it closes the dialog without calling the callback.
        setNegativeButton("Cancel", null);
    }
}
