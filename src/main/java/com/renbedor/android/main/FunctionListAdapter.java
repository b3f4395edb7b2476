package com.renbedor.android.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts an RenbedorFunctionType to an item in the RecyclerView list of the drawer.
 *
 * Also takes an OnFunctionClickListener, which it calls in its onClick method. This lets
 * the listener react when a function is selected.
 *
 */
public class FunctionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Static, so the selection is shared by every adapter instance and survives new adapters. It
	 * is compared by reference with item tags.
	 */
	private static RenbedorFunctionType mSelectedFunction;
	private List<RenbedorFunctionType> mFunctions, mFunctionsUnfiltered;
	private OnFunctionClickListener mListener;

	private AppCompatActivity mActivity;
	private View mHeaderView;
	private RecyclerView mRecyclerViewParent;

	private View mSpacer;
	private int mItemHeight;	// used to calculate resizeSpacer

	/**
	 * Positions are fixed: 0 is the header, 1 the search box, the last one the footer spacer, and
	 * functions fill 2..size+1.
	 */
	private static final int CONTENT = 0,
				HEADER = -1,
				SEARCH_BOX = -2,
				FOOTER = -3;

	public FunctionListAdapter(List<RenbedorFunctionType> functions, OnFunctionClickListener listener,
							   AppCompatActivity activity) {
		mFunctions = functions;
		mListener = listener;
    	// Copy of the full list. filter() removes from and re-inserts into the caller's list, so
    	// this copy is the only source for items filtered out.
    	mFunctionsUnfiltered = new ArrayList<>(mFunctions);
		mActivity = activity;
	}

	@Override @NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		if (viewType == HEADER) {
			return new HeaderHolder(mHeaderView);
		}
		else if (viewType == SEARCH_BOX) {
			View searchBox = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_search_box, parent, false);
			EditText editText = searchBox.findViewById(R.id.edit_text_search);
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Deleted text can widen the query and inserted text can narrow it, so a
					// replacement takes the re-add path and then the removal path.
					if (before > 0 && count > 0) filter(s.toString(), false);
					boolean isAddition = count > 0;
					filter(s.toString(), isAddition);
				}

				@Override
				public void afterTextChanged(Editable s) { }
			});
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// While the search box has focus the keyboard pans the window instead of
						// resizing it. The default resize mode comes back when focus leaves.
						mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						snapSearchBoxToTop();
					}
					else {
						mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					}
				}
			});
			return new HeaderHolder(searchBox);
		}
		else if (viewType == FOOTER) {
			// The spacer pads the list so the search box can still scroll to the top when only a
			// few functions are left.
			mSpacer = new View(parent.getContext());
			mSpacer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			resizeSpacer();
			return new HeaderHolder(mSpacer);
		}

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_drawer_function,
				parent, false);
		view.setOnClickListener(this);
		return new ContentHolder(view);
	}


	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ContentHolder) {
			// Subtract 2 for the header and search box rows.
			RenbedorFunctionType function = mFunctions.get(position - 2);
			((ContentHolder) holder).bindFunction(function);


			// Measured once, from the first bound item with unspecified specs. Every row is
			// assumed to have this height. Until then it is 0, so resizeSpacer() counts no item
			// height.
			if (mItemHeight == 0) {
				// find the item height to calculate resizeSpacer
				int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				holder.itemView.measure(widthSpec, heightSpec);
				mItemHeight = holder.itemView.getMeasuredHeight();
			}
		}
	}

	@Override
	public int getItemCount() {
		// Header, search box and footer. An empty function list still gives 3 rows.
		return mFunctions.size() + 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) return HEADER;
		else if (position == 1) return SEARCH_BOX;
		else if (position == getItemCount() - 1) return FOOTER;
		return CONTENT;
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		mRecyclerViewParent = recyclerView;
	}

	@Override
	public void onClick(View view) {
		// prevent re-selecting the same function
		if (view.getTag() == mSelectedFunction) return;

		mSelectedFunction = (RenbedorFunctionType) view.getTag();
		select(view);
		// Rebinds every row so the previously selected row loses its highlight.
		notifyDataSetChanged();

		// notify the listener
		mListener.onFunctionClicked(mSelectedFunction);
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	private static void select(View view) {
		view.setBackgroundColor(view.getContext().getResources().getColor(R.color.gray_300,
				view.getContext().getTheme()));
	}

	private static void deselect(View view) {
		view.setBackgroundColor(0x00000000);	// transparent
	}

	/**
	 * Filter the functions in the drawer in order to search the function list
	 */
	public void filter(String query, boolean isAddition) {
		query = query.toLowerCase();

		if (isAddition) {
			/*
				If text is being added, then remove all items which no longer match
				the query from the list
			 */
			for (int i = mFunctions.size() - 1; i >= 0; i--) {
			    if (!mFunctions.get(i).toString().toLowerCase().contains(query)) {
			        mFunctions.remove(i);
			        resizeSpacer();
			        // The spacer height changes with every removal, so the footer row is rebound
			        // too.
			        notifyItemRemoved(i + 2);
			        notifyItemChanged(getItemCount() - 1);	// spacer
                }
            }
		}
		else {
			/*
				If text is being deleted, re-add all matching functions that are missing,
				keeping the order of the unfiltered list.
			 */
			for (int i = 0; i < mFunctionsUnfiltered.size(); i++) {
				if (mFunctionsUnfiltered.get(i).toString().toLowerCase().contains(query) &&
						!mFunctions.contains(mFunctionsUnfiltered.get(i))) {

					int unfilteredPosition = i;
					// iterate over the current functions
					int position = 0;
					while (position < mFunctions.size()) {
						// if the function to insert comes at or after the current function
						// in the unfiltered list, move to the next index
						// (this iterates until the correct position in the filtered list is found)
						if (unfilteredPosition >= mFunctionsUnfiltered.indexOf(mFunctions.get(position))) {
							position++;
						}
						else {
							break;
						}
                    }

                    // *position* keeps track of the current position in the *filtered* functions list
					// for add operations
					mFunctions.add(position, mFunctionsUnfiltered.get(unfilteredPosition));
					resizeSpacer();
					notifyItemInserted(position + 2);
					notifyItemChanged(getItemCount() - 1);
				}
			}
		}

		// Runs after every change to the query, including ones that changed nothing.
		snapSearchBoxToTop();
	}

	/**
	 * Snap the search box to the top of the list
	 */
	private void snapSearchBoxToTop() {
		LinearSmoothScroller lsc = new LinearSmoothScroller(mHeaderView.getContext()) {
			@Override
			protected int getVerticalSnapPreference() {
				return LinearSmoothScroller.SNAP_TO_START;
			}
		};

		// SNAP_TO_START brings the top of the search box level with the top of the list.
		lsc.setTargetPosition(1);	// the position of the search box
		// Needs onAttachedToRecyclerView to have run and setHeaderView to have been called, since
		// the scroller is built from the header's context.
		mRecyclerViewParent.getLayoutManager().startSmoothScroll(lsc);
	}

	/**
	 * Resize the spacer view at the bottom of the list (in order to ensure the search
	 * box drops to the top).
	 *
	 * This must be called *after* onBindViewHolder has been called.
	 */
	private void resizeSpacer() {
		// Skipped until the adapter is attached and the footer holder exists.
		if (mRecyclerViewParent == null || mSpacer == null) return;

		// getItemCount() - 3 equals the number of functions. Example: a 1000 px list with 5 rows
		// of 120 px gives a 400 px spacer. With 10 rows the spacer is clamped to 0.
		int itemViewsHeight = (getItemCount() - 3) * mItemHeight;
		// Only the layout params are changed. Callers notify the footer row so the new height is
		// laid out.
		mSpacer.getLayoutParams().height = Math.max(0, mRecyclerViewParent.getHeight() - itemViewsHeight);
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
	}

	public void changeSelectedFunction(RenbedorFunctionType function) {
		mSelectedFunction = function;
		// Rebinds all rows to move the highlight. The click listener is not called.
		notifyDataSetChanged();
	}

	/**********************************************************************************************
	 * OnFunctionClickListener interface
	 *********************************************************************************************/

	public interface OnFunctionClickListener {
		void onFunctionClicked(RenbedorFunctionType selectedFunction);
		void onFunctionLongClicked(RenbedorFunctionType clickedFunction);
	}

	/**********************************************************************************************
	 * RecyclerView.ViewHolder
	 *********************************************************************************************/

	private static class ContentHolder extends RecyclerView.ViewHolder {

		private ImageView mIcon;
		private TextView mName;

		private ContentHolder(View itemView) {
			super(itemView);
			mIcon = itemView.findViewById(R.id.image_icon);
			mName = itemView.findViewById(R.id.text_title);
		}

		private void bindFunction(RenbedorFunctionType renbedorFunctionType) {
			// onClick reads this tag back to identify the function.
			itemView.setTag(renbedorFunctionType);
			mIcon.setImageResource(renbedorFunctionType.getIconResourceId());
			mIcon.setContentDescription(renbedorFunctionType.toString());
			mName.setText(renbedorFunctionType.toString());

			// select items if the item type matches the selected function
			if (renbedorFunctionType == mSelectedFunction) {
					select(itemView);
			}
			else {
				deselect(itemView);
			}
		}
	}

	private static class HeaderHolder extends RecyclerView.ViewHolder {
		private HeaderHolder(View headerView) {
			super(headerView);
		}
	}
}
