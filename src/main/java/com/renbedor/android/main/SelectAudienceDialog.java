/*
 * Shows the audiences of one branch, loaded off the UI thread. Tapping one hands it to the host
 * activity as a new engagement with a generated id. onCreateDialog builds the list and starts
 * AudienceLoader with the branch id from the arguments. The loader sets the adapter's list, hides
 * the loading views and shows or hides the empty-state text. The host must implement
 * CreateEngagementListener, which onAttach enforces. A separate button closes this dialog and
 * opens CreateAudienceDialog.
 */
package com.renbedor.android.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SelectAudienceDialog extends DialogFragment {


	public static final String KEY_BRANCH_CODE = "branch_code";

	/**
	 * Argument key read in onCreateDialog.
	 */
	public static final String KEY_BRANCH_ID = "branch_id";

	private AudienceListAdapter mAdapter;

	private CreateEngagementListener mListener;

	private TextView mTxtLoading;

	private TextView mTxtNoAudience;

	private ProgressBar mProgressBar;

	/**
	 * Prefix passed to generateId for engagement ids.
	 */
	public static final String PREFIX_ENGAGEMENT = "engagement";

    public interface CreateEngagementListener {
        void onCreateEngagement(String id, String firstName, String lastName, String contactNum);
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		View view = inflater.inflate(R.layout.dialog_select_audience, null, false);
		view.findViewById(R.id.btn_enter_audience).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Opened from the fragment manager this dialog was attached to, right after this
				// dialog is dismissed.
				new CreateAudienceDialog().show(getFragmentManager(), "Enter audience name");
			}
		});

		mTxtNoAudience = view.findViewById(R.id.txt_no_audience);

		mTxtLoading = view.findViewById(R.id.txt_loading);

		mProgressBar = view.findViewById(R.id.audience_progress_bar);

		mAdapter = new AudienceListAdapter();

		RecyclerView recyclerAudience = view.findViewById(R.id.rv_audience);
		recyclerAudience.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerAudience.setAdapter(mAdapter);
		recyclerAudience.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

		builder.setTitle(getString(R.string.main_lbl_audience_select))
				.setView(view);

		// Without arguments the id stays -1, and the query looks for branch_id -1.
		int branchId = -1;
		if (getArguments() != null) {
			branchId = getArguments().getInt(KEY_BRANCH_ID);
		}

		new AudienceLoader(this).execute(branchId);

		return builder.create();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// Casting at attach time makes a host without the listener fail immediately rather
			// than on the first tap.
			mListener = (CreateEngagementListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException("Host activity should implement CreateEngagementListener");
		}
	}

	/**
	 * Joins the prefix, the yyyyMMdd digits, the HHmmss digits and a random UUID. For example, at
	 * 14:05:09 the result is the prefix, eight date digits, 140509 and a 36-character UUID.
	 */
	public static String generateId(String prefix) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date = new Date(System.currentTimeMillis());

		String randomId = UUID.randomUUID().toString();
		String timeStamp = dateFormat.format(date);
		// The pattern has one space, so index 0 is the date part and index 1 the time part.
		String[] stringIds = timeStamp.split(" ");
		String year = stringIds[0].replace("-", "");
		String time = stringIds[1].replace(":", "");

		return prefix + year + time + randomId;
	}

	/**
	 * Declared static and given the dialog explicitly. The branch id arrives as params[0].
	 */
	private static class AudienceLoader extends AsyncTask<Integer, Void, List<Audience>> {
		SelectAudienceDialog mParent;

		AudienceLoader(SelectAudienceDialog parent) {
			mParent = parent;
		}

		@Override
		protected List<Audience> doInBackground(Integer... params) {
			RenbedorDatabase db = RenbedorDatabase.getInstance(mParent.getContext());
			SQLiteDatabase mDb = db.getReadableDatabase();

			// The three columns are read back by position, 0 to 2, in exactly this order, sorted
			// by first name.
			Cursor audiencesCursor = mDb.query("audiences", new String[] {"first_name",
					"last_name", "contact_number"},
					"branch_id" + "=?",
					new String[] {String.valueOf(params[0])}, null, null, "first_name");


			List<Audience> audiences = new ArrayList<>();
			while (audiencesCursor.moveToNext()) {
				Audience audience = new Audience();
				audience.firstName = audiencesCursor.getString(0);
				audience.lastName = audiencesCursor.getString(1);
				audience.contactNo = audiencesCursor.getString(2);

				audiences.add(audience);
			}

			audiencesCursor.close();

			// The list is handed over on the UI thread in onPostExecute, just before
			// notifyDataSetChanged runs, and until then getItemCount reports 0.
			return audiences;
		}

		@Override
		protected void onPostExecute(List<Audience> audiences) {
			super.onPostExecute(audiences);

			mParent.mAdapter.audiences = audiences;

			mParent.mTxtLoading.setVisibility(View.GONE);
			mParent.mProgressBar.setVisibility(View.GONE);

			// Shows the empty-state text only when the loaded list is empty.
			if (mParent.mAdapter.getItemCount() > 0)
				mParent.mTxtNoAudience.setVisibility(View.GONE);
			else
				mParent.mTxtNoAudience.setVisibility(View.VISIBLE);

			mParent.mAdapter.notifyDataSetChanged();
		}
	}

	private static class AudienceViewHolder extends RecyclerView.ViewHolder {

		AudienceViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * Declared as an inner class so the row listener can reach mListener and dismiss of the
	 * dialog.
	 */
	private class AudienceListAdapter extends RecyclerView.Adapter<AudienceViewHolder> {

		/**
		 * Null until the loader delivers its list. getItemCount treats null as zero rows.
		 */
		List<Audience> audiences;

		/**
		 * One listener is shared by all rows. It reads the row's Audience from the view tag set in
		 * onBindViewHolder.
		 */
		private View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Audience audience = (Audience)v.getTag();

				mListener.onCreateEngagement(generateId(PREFIX_ENGAGEMENT),
						audience.firstName, audience.lastName, audience.contactNo);
				dismiss();
			}
		};

		@Override
		public AudienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The platform layout's root is a TextView, which is what lets onBindViewHolder cast
			// itemView directly.
			View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_selectable_list_item,
					parent, false);
			view.setClickable(true);
			view.setOnClickListener(mClickListener);

			return new AudienceViewHolder(view);
		}

		@Override
		public void onBindViewHolder(AudienceViewHolder holder, int position) {
			holder.itemView.setTag(audiences.get(position));
			((TextView) holder.itemView).setText(audiences.get(position).fullName());
		}

		@Override
		public int getItemCount() {
			return (audiences != null) ? audiences.size() : 0;
		}

	}
}
