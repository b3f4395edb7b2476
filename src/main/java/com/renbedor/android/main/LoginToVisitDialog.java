/*
 * Shows a dialog listing visits (branches) and passes the one the user picks on to the hosting
 * activity. onAttach checks that the host is a BranchLoginListener and starts a BranchListLoader.
 * The loader answers through onLoadComplete, which builds the adapter, hides the progress bar and
 * enables the search box. After a recreation, onCreateDialog rebuilds the adapter from the list
 * saved in onSaveInstanceState. The adapter reports a tapped row to onBranchSelected, which may
 * ask for confirmation before it notifies the host.
 */
package com.renbedor.android.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingPopupWindowOfMenu;
import com.renbedor.android.util.DialogOfNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Deprecated. Used to select a branch from a list.
 */
@Deprecated
public class LoginToVisitDialog extends DialogFragment
		implements BranchListAdapter.BranchLoginListener, BranchListLoader.BranchLoadListener {

	/**
	 * Also used as the tag when the out-of-route notification is shown through the fragment
	 * manager.
	 */
	public static final String TAG = "LoginToVisitDialog";
	/**
	 * Bundle key under which the adapter's visit list is saved and later restored.
	 */
	private static final String EXTRA_ADAPTER_ITEMS = "adapter_items";

	private BranchListAdapter mAdapter;
    /**
     * The host activity, set in onAttach; it only hears about the branch once the user has finally
     * confirmed it.
     */
    private BranchListAdapter.BranchLoginListener mListener;
    private EditText mSearchBox;
    private ProgressBar mProgressBar;
    private RecyclerView mList;
    private TextView mEmpty;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The rethrown exception names the context, so a host that does not implement the listener
        // fails right away with a clear message.
        try {
            mListener = (BranchListAdapter.BranchLoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BranchListAdapter.BranchLoginListener");
        }

        // load the visit list
        new BranchListLoader(getActivity(), this).execute();
    }

    /**
     * Save the branch list when the screen is rotated
     *
     * @param outState
     */
    @SuppressWarnings("unchecked")
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The list is cast to ArrayList because putSerializable needs a Serializable; any
            // exception is only printed, and the list is then just not saved.
            outState.putSerializable(EXTRA_ADAPTER_ITEMS, (ArrayList<Visit>) mAdapter.getItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The parent is null because the AlertDialog provides the container for this view.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_login_branches, null);

		mList = view.findViewById(R.id.list_branches);
		mList.setAdapter(mAdapter);
		mList.setLayoutManager(new LinearLayoutManager(getActivity()));
		mList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		mProgressBar = view.findViewById(R.id.prog_loading);
		mEmpty = view.findViewById(R.id.txt_empty_list);
		mSearchBox = view.findViewById(R.id.text_search);

		mSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Abstract Method of TextWatcher Interface.
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view)
				.setCancelable(true);

		// On recreation the saved visits go straight into a new adapter instead of waiting for
		// another load.
		if(savedInstanceState != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Visit> visits = (ArrayList<Visit>) savedInstanceState.getSerializable(EXTRA_ADAPTER_ITEMS);

			// Arguments mean the dialog was opened from booking and menu; the adapter then takes
			// the BookingPopupWindowOfMenu stored under "booking_select_branch" instead of this
			// dialog as its listener.
			if(getArguments() != null) { // if it is from booking and menu
				BookingPopupWindowOfMenu params = getArguments().getParcelable("booking_select_branch");
				mAdapter = new BranchListAdapter(visits,params);
			} else {
				mAdapter = new BranchListAdapter(visits, LoginToVisitDialog.this);
			}
			mList.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}

		return builder.create();
	}

	/**
	 * Select a branch to visit
	 *
	 * @param branch
	 */
    @Override
    public void onBranchSelected(final Visit branch) {
		// The dialog is dismissed first, so any notification appears on its own.
		dismiss();

		// A branch counts as out of route when it is not scheduled and its potential is not 1; the
		// host is told only after the user presses Continue, and Cancel drops the choice.
		if (!branch.isScheduled() && branch.getPotential() != 1) {
			DialogOfNotification notification = new DialogOfNotification();
			notification.setMessage("You are selecting an out of route branch. You have no schedule in this branch");
			notification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mListener.onBranchSelected(branch);
				}
			});
			notification.setNegativeButton("Cancel", null);
			notification.show(getFragmentManager(), TAG);
		}
		else {
			// Scheduled branches, and branches with potential 1, go straight to the host.
			mListener.onBranchSelected(branch);
		}
    }

	/**
	 * Update the UI when the branch list asynchronous read is complete
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onLoadComplete(List<Visit> result) {
		mProgressBar.setVisibility(View.GONE);

		// Same choice of adapter constructor as in onCreateDialog, based on whether arguments were
		// given.
		if(getArguments() != null) { // if it is from booking and menu
			BookingPopupWindowOfMenu params = getArguments().getParcelable("booking_select_branch");
			mAdapter = new BranchListAdapter(result,params);
		} else {
			mAdapter = new BranchListAdapter(result, LoginToVisitDialog.this);
		}
		mList.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// Only onChanged is overridden, so the empty-list text is shown or hidden only after a
		// full data-set change, not after item-range notifications.
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if (mAdapter.getItemCount() <= 0) {
					mEmpty.setVisibility(View.VISIBLE);
				}
				else {
					mEmpty.setVisibility(View.GONE);
				}
			}
		});
		// The search box becomes focusable and long-clickable only once the list has loaded.
		mSearchBox.setFocusable(true);
		mSearchBox.setFocusableInTouchMode(true);
		mSearchBox.setLongClickable(true);
	}
}
