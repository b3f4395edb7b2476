/*
 * Shows two single-choice lists, search column and default filter, whose taps write straight into
 * TopUpMain's search and filter state. newInstance passes TopUpMain in through setTopUpMain, which
 * also copies its current indexes so the right rows start checked. The dialog keeps its own copies
 * of those indexes in instance state. Picking All closes it, then resets and reloads TopUpMain;
 * Product or Information opens TopUpProductFilterDialog with that group's sub-filters; Go hides
 * the keyboard and reloads.
 */
package com.renbedor.android.top_up;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;

/**
 * TopUpFilterDialog
 */
public class TopUpFilterDialog extends DialogFragment
{
	protected TopUpMain mTopUpMain;

	public static final String TAG = "TopUpFilterDialog";

	private ListView lvSearchBy;
	private ListView lvFilterBy;

	/**
	 * These mirror TopUpMain's indexes so the checked rows can be restored from the saved state.
	 * Each tap updates both copies together.
	 */
	private int filterColumnIndex;
	private int searchColumnIndex;

	public static TopUpFilterDialog newInstance(TopUpMain topUpMain)
	{
		TopUpFilterDialog topUpFilterDialog = new TopUpFilterDialog();

		topUpFilterDialog.setTopUpMain(topUpMain);

		return topUpFilterDialog;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Kept across a rotation, or re-created for a restored process, the dialog no longer has a
		// TopUpMain that is shown: it closes, and the user opens the filter again.
		if (mTopUpMain == null || !mTopUpMain.isAdded())
		{
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// These keys must match the ones read back in onCreateDialog.
		outState.putInt("filterColumnIndex", filterColumnIndex);
		outState.putInt("searchColumnIndex", searchColumnIndex);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		if (savedInstanceState != null)
		{
			// A missing key keeps the value copied in setTopUpMain.
			filterColumnIndex = savedInstanceState.getInt("filterColumnIndex", filterColumnIndex);
			searchColumnIndex = savedInstanceState.getInt("searchColumnIndex", searchColumnIndex);
		}

		View view = layoutInflater.inflate(R.layout.dialog_filter_menu, null);
		ArrayAdapter<String> searchArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, TopUpConstants.SEARCH_LIST);

		lvSearchBy = view.findViewById(R.id.search_by_listview);
		lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvSearchBy.setAdapter(searchArrayAdapter);
		lvSearchBy.setDividerHeight(0);
		// Checks the restored or copied row so the list opens on the current choice.
		lvSearchBy.setItemChecked(searchColumnIndex, true); // SEARCH COLUMN INDEX
		lvSearchBy.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Changing the column clears the typed text and searchDetail, so the old text is
				// not applied to the new column. Nothing reloads until Go.
				mTopUpMain.mSearchTextView.setHint("Search by " + TopUpConstants.SEARCH_LIST[i]);
				mTopUpMain.mSearchTextView.setText("");
				mTopUpMain.searchDetail = "";

				mTopUpMain.searchColumnIndex = i;
				searchColumnIndex = i;

			}
		});

		ArrayAdapter<String> filterArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, TopUpConstants.FILTER_LIST);

		lvFilterBy = view.findViewById(R.id.filter_by_listview);
		lvFilterBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvFilterBy.setAdapter(filterArrayAdapter);
		lvFilterBy.setDividerHeight(0);
		lvFilterBy.setItemChecked(filterColumnIndex, true);  // FILTER COLUMN INDEX
		lvFilterBy.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// The index is written before the switch, so a tap on Product or Information also
				// changes what TopUpDataLoader maps through FILTER_LIST, even if the sub-dialog is
				// then cancelled.
				mTopUpMain.filterColumnIndex = i;
				filterColumnIndex = i;

				String selectedDefaultFilterListType = adapterView.getItemAtPosition(i).toString();

				// The adapter holds FILTER_LIST, so every tap matches one of the three cases and
				// default is not reached.
				switch (selectedDefaultFilterListType)
				{
					case TopUpConstants.FILTER_ALL:
						// The dialog closes before TopUpMain resets its state and loads again.
						dismiss();

						mTopUpMain.reset();
						mTopUpMain.reload();
						break;
					case TopUpConstants.FILTER_PRODUCT:
						// The sub-filter dialog opens on top while this one stays open.
						TopUpProductFilterDialog.newInstance(mTopUpMain, TopUpConstants.PRODUCT_FILTER_LIST, "Product Filters").show(getFragmentManager(), TopUpProductFilterDialog.TAG);
						break;
					case TopUpConstants.FILTER_INFORMATION:
						TopUpProductFilterDialog.newInstance(mTopUpMain, TopUpConstants.INFORMATION_FILTER_LIST, "Information Filters").show(getFragmentManager(), TopUpProductFilterDialog.TAG);
						break;
					default:
						break;
				}
			}
		});

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setView(view);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				// Go reloads with whatever search and filter values TopUpMain holds now.
				hideKeyboard(getActivity()); // HIDE KEYBOARD AFTER FILTERING

				mTopUpMain.reload();
			}
		});

		dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});

		// The fragment is created with no arguments and gets mTopUpMain only through setTopUpMain.
		// Retaining the instance keeps that reference across configuration changes, where that
		// TopUpMain is gone and onAttach closes the dialog.
		setRetainInstance(true);

		return dialogBuilder.create();

	}

	public void setTopUpMain(TopUpMain mTopUpMain)
	{
		this.mTopUpMain = mTopUpMain;
		// mTopUpMain must not be null here, since its indexes are read straight away.
		this.filterColumnIndex = mTopUpMain.filterColumnIndex;
		this.searchColumnIndex = mTopUpMain.searchColumnIndex;
	}

	public static void hideKeyboard(Activity activity)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();

		if (view == null)
		{
			// With no focused view, a fresh View is used. It is attached to no window, so the
			// token passed below is null.
			view = new View(activity);
		}

		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
