/*
 * Shows saved shelf-management records in a RecyclerView with two row layouts, chosen by each
 * model's mViewType. Image records show a scaled saved picture, a note and a category. List
 * records show an average score. Taps go to MenuItemClickListener with the live list and the
 * current adapter position. Long presses open an options dialog that can edit a note, start
 * ShareOfShelfActivity for an update, or delete the record through DbModel, log the action with
 * the visit id, remove the row and notify OnDataChangeListener. The adapter keeps the caller's
 * list reference, so swap and deletions change that list directly.
 */
package com.renbedor.android.shelfmanagement.cameratype.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.activities.ShareOfShelfActivity;
import com.renbedor.android.main.Visit;
import com.renbedor.android.shelfmanagement.Constants;
import com.renbedor.android.shelfmanagement.DbModel;
import com.renbedor.android.shelfmanagement.cameratype.utils.ShelfTakenPicUtil;
import com.renbedor.android.shelfmanagement.models.ShelfManagementModel;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShelfRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller. Deletions and swap mutate it, and getItemCount throws if it is null.
     */
    private List<ShelfManagementModel> mList;
    /**
     * Used to load pictures, build dialogs and start ShareOfShelfActivity. AlertDialog needs an
     * Activity context to show.
     */
    private Context mContext;
    /**
     * Null until setMenuItemClickListener is called, and while it is null taps on rows do nothing.
     */
    private MenuItemClickListener mListener;
    /**
     * Used without a null check after a note save or a delete, so a null listener passed to the
     * constructor fails at that point.
     */
    private OnDataChangeListener onDataChangeListener;
    /**
     * May be null. Log entries then carry a null visit id, and a null Visit is put into the update
     * Intent.
     */
    private Visit mVisit;
    private DbModel mDbModel;

    public ShelfRecyclerViewAdapter(Context context,
                                    List<ShelfManagementModel> list,
                                    DbModel dbModel,
                                    Visit visit,
                                    OnDataChangeListener listener) {
        mList = list;
        mContext = context;
        onDataChangeListener = listener;
        mDbModel = dbModel;
        mVisit = visit;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than TYPE_IMAGE gets the list layout and a ListViewHolder.
        if (viewType == ShelfManagementModel.TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_item_shelf_taken, parent, false);
            return new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_shelf_taken_in_list, parent, false);
            return new ListViewHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The holder class is chosen from the model's own mViewType, so the casts in
        // onBindViewHolder match the holder created for that position.
        return mList.get(position).mViewType;

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ShelfManagementModel shelfModel = mList.get(position);
        // A model whose type is neither TYPE_IMAGE nor TYPE_LIST gets a list row that is never
        // filled in.
        if (shelfModel.mViewType == ShelfManagementModel.TYPE_IMAGE) {
            imageViewHolder((ImageViewHolder) holder, shelfModel);
        } else if (shelfModel.mViewType == ShelfManagementModel.TYPE_LIST) {
            listViewHolder((ListViewHolder) holder, shelfModel);
        }
        holder.setIsRecyclable(true);
    }


    //viewHolder Pictures
    private void imageViewHolder(ImageViewHolder imageViewHolder,
                                 final ShelfManagementModel shelfModel) {

        // If no bitmap is loaded, the image view is cleared for this bind.
        Bitmap bitmap = ShelfTakenPicUtil.getSavedPicture(".shelf_management_image_saved",
                shelfModel.mImageName, mContext);

        if (bitmap != null) {
            int size;
            // size is the longer side, and half of it is passed to scaleDown. For a 3000 by 4000
            // picture, size is 4000 and scale is 2000.0.
            if (bitmap.getHeight() > bitmap.getWidth()) {
                size = bitmap.getHeight();
            } else {
                size = bitmap.getWidth();
            }

            float scale = (float) size * (float) .5;
            Bitmap newBmp = TakePicUtils.scaleDown(bitmap, scale, true);
            imageViewHolder.mSourceImg.setImageBitmap(newBmp);
        } else {
            imageViewHolder.mSourceImg.setImageDrawable(null);
        }

        imageViewHolder.mBranchNameTv.setText(shelfModel.mBranchName);
        imageViewHolder.mBranchCodeTv.setText(shelfModel.mBranchCode);
        imageViewHolder.mNoteTv.setText(shelfModel.mNotes);
        imageViewHolder.mCategoryTv.setText(shelfModel.mCategory);
        // The brand percentage goes through the shared two-decimal formatter, and a % sign is
        // appended.
        imageViewHolder.mTotalShelfPercentage.setText(String.format("%s%%",
                Constants.TWO_DECIMAL_FORMATTER.format(shelfModel.mTotalBrandPercentage)));
        // Any Exception is caught, including the NullPointerException that parse throws on a null
        // timestamp. On failure the date view keeps the text it had from an earlier bind.
        try {
            imageViewHolder.mDateTimeTv.setText(dateInWords(shelfModel.mTimeStamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check mark is visible only when mUploadStat is exactly 1.
        imageViewHolder.mUploadedIv
                .setVisibility(shelfModel.mUploadStat == 1 ? View.VISIBLE : View.GONE);

        // The listener receives the live list and the holder's current adapter position.
        imageViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after rows are inserted or removed. NO_POSITION, returned while a
                // layout change is pending, skips the callback.
                int pos = imageViewHolder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onImageHolderClick(view, mList,
                            ShelfRecyclerViewAdapter.this, pos);
                }
            }
        });
    }

    /**
     * Binds the list layout with the average score percentage in place of the brand percentage,
     * and no picture, note or category.
     */
    private void listViewHolder(ListViewHolder listViewHolder,
                                final ShelfManagementModel shelfModel) {

        //Prepares View Details
        listViewHolder.mBranchNameTv.setText(shelfModel.mBranchName);
        listViewHolder.mBranchCodeTv.setText(shelfModel.mBranchCode);
        listViewHolder.mTotalShelfPercentage
                .setText(String.format("%s%%", Constants.TWO_DECIMAL_FORMATTER
                        .format(shelfModel.mTotalAverageScorePercentage)));
        // Only ParseException is caught here, so a null timestamp throws out of the bind.
        try {
            listViewHolder.mDateTimeTv.setText(dateInWords(shelfModel.mTimeStamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        listViewHolder.mUploadedIv
                .setVisibility(shelfModel.mUploadStat == 1 ? View.VISIBLE : View.GONE);

        // Same position rule as image rows, but it calls onListHolderClick.
        listViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = listViewHolder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onListHolderClick(view, mList, ShelfRecyclerViewAdapter.this, pos);
                }
            }
        });
    }

    /**
     * Reuses the existing list object when there is one and otherwise adopts the given list.
     * notifyDataSetChanged then rebinds every row.
     */
    public void swap(List<ShelfManagementModel> list) {
        if (mList != null) {
            mList.clear();
            mList.addAll(list);
        } else {
            mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Parses the stored yyyy-MM-dd HH:mm:ss text and rewrites it as an abbreviated month, the day
     * and year, then "at" and a 12-hour time with an AM/PM marker. Locale.US keeps the month names
     * and markers in English whatever the device locale. Both formatters are created on each call,
     * so no formatter instance is shared between calls.
     */
    private static String dateInWords(String dateFromDb) throws ParseException {
        final String charDb = "yyyy-MM-dd HH:mm:ss";
        final String charDateWords = "MMM d, yyyy 'at' hh:mm aaa";
        SimpleDateFormat sdf = new SimpleDateFormat(charDb, Locale.US);
        final Date date = sdf.parse(dateFromDb);
        SimpleDateFormat formatWords = new SimpleDateFormat(charDateWords, Locale.US);
        return formatWords.format(date);
    }

    /**
     * Replaces any earlier listener. Passing null stops tap forwarding.
     */
    public void setMenuItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * pos and model are captured when the long press happens. Item 0 is edit and item 1 is delete
     * for both types. For any other type the item array stays empty and the dialog shows only its
     * title.
     */
    private void showOptionsDialog(final int pos, final ShelfManagementModel model) {
        CharSequence[] items = {};
        if (model.mViewType == ShelfManagementModel.TYPE_IMAGE) {
            items = new CharSequence[]{"Edit Note", "Delete"};
        } else if (model.mViewType == ShelfManagementModel.TYPE_LIST) {
            items = new CharSequence[]{"Edit", "Delete"};
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.renbedor_message)
                .setItems(items, (dialogInterface, i) -> {
                    switch (i) {
                        case 0:
                            if (model.mViewType == ShelfManagementModel.TYPE_IMAGE) {
                                View note = View
                                        .inflate(mContext, R.layout.custom_shelf_notes_dialog, null);
                                EditText notes = note.findViewById(R.id.notes_et);
                                notes.setText(model.mNotes);
                                AlertDialog.Builder editNote = new AlertDialog.Builder(mContext)
                                        .setView(note)
                                        .setTitle("Notes")
                                        .setPositiveButton(R.string.save, (dialog, which) -> {
                            // The database is updated first, then the action is logged, the
                            // confirmation is shown, and the in-memory note is copied and the
                            // listener told. The adapter itself does not notify a change for this
                            // row.
                            mDbModel.updateNote(model.mUniqueId, notes.getText()
                                    .toString());

                            UserLogsUtils.logAction(mContext,
                                    "Updated Shelf Management Record: "
                                            + model.mUniqueId,
                                    mVisit != null ? mVisit.getId() : null);

                            AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message,
                                    "Updated successfully.");
                            model.mNotes = notes.getText().toString();
                            onDataChangeListener.onDataChanged(true);

                        }).setNegativeButton(R.string.dialog_cancel, null);
                        editNote.create().show();
                            } else if (model.mViewType == ShelfManagementModel.TYPE_LIST) {
                                // Hands the record id, the visit and the "onUpdate" status to
                                // ShareOfShelfActivity. The list row is not changed here.
                                Intent intent = new Intent(mContext, ShareOfShelfActivity.class);
                                intent.putExtra("ID", model.mUniqueId);
                                intent.putExtra("visit_info", mVisit);
                                intent.putExtra("STATUS", "onUpdate");

                                mContext.startActivity(intent);
                            }
                            break;

                        case 1:
                            // A record with mUploadStat 1 is deleted at once with no confirmation
                            // and no success alert. Any other value asks the user to confirm
                            // first.
                            if (model.mUploadStat == 1) {
                                mDbModel.deleteList(model.mUniqueId, model.mViewType);
                                UserLogsUtils.logAction(mContext,
                                        "Deleted Shelf Management Record: "
                                                + model.mUniqueId,
                                        mVisit != null ? mVisit.getId() : null);
                                // The item is removed from mList before notifyItemRemoved, so the
                                // count the RecyclerView reads during the removal matches the
                                // list.
                                mList.remove(pos);
                                notifyItemRemoved(pos);
                                onDataChangeListener.onDataChanged(true);
                            } else {
                                AlertDialog.Builder deleteNote = new AlertDialog
                                        .Builder(mContext)
                                        .setTitle(R.string.renbedor_message)
                                        .setMessage("This record is not yet uploaded. \nDo you want to continue to delete this record?")
                                        .setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
                            mDbModel.deleteList(model.mUniqueId, model.mViewType);
                            UserLogsUtils.logAction(mContext,
                                    "Deleted Shelf Management Record: "
                                            + model.mUniqueId,
                                    mVisit != null ? mVisit.getId() : null);
                            AlertDialogUtil.showAlertDialog(mContext,
                                    R.string.renbedor_message,
                                    "Deleted successfully.");
                            // pos was taken when the long press opened the dialog. The row is
                            // removed from the list and from the view here as on the uploaded path.
                            mList.remove(pos);
                            notifyItemRemoved(pos);
                            onDataChangeListener.onDataChanged(true);
                        }).setNegativeButton(R.string.cancel, null);
                                deleteNote.create().show();
                            }
                            break;
                    }
                });
        builder.create().show();
    }

    /**
     * The long-press listener is attached once, when the holder is created. It reads the position
     * and model at press time, so it still acts on the right record after the holder is rebound to
     * another row.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private TextView mDateTimeTv, mBranchNameTv, mBranchCodeTv, mTotalShelfPercentage, mNoteTv, mCategoryTv;
        private ImageView mUploadedIv;
        private ImageView mSourceImg;
        private View mContainer;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.list_item_container);
            mSourceImg = itemView.findViewById(R.id.list_shelf_edited_image);
            mTotalShelfPercentage = itemView.findViewById(R.id.list_txt_total_shelf_percentage);
            mDateTimeTv = itemView.findViewById(R.id.list_txt_date_time);
            mBranchNameTv = itemView.findViewById(R.id.list_txt_branch_name);
            mBranchCodeTv = itemView.findViewById(R.id.list_txt_branch_code);
            mNoteTv = itemView.findViewById(R.id.list_txt_note);
            mCategoryTv = itemView.findViewById(R.id.list_txt_category);
            mUploadedIv = itemView.findViewById(R.id.list_uploaded_check_mark);


            // Returning true consumes the long press, so the container's click listener does not
            // also run on release.
            mContainer.setOnLongClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    showOptionsDialog(pos, mList.get(pos));
                }
                return true;
            });
        }
    }

    /**
     * Same long-press behaviour as ImageViewHolder. It has no picture, note or category views.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView mDateTimeTv, mBranchNameTv, mBranchCodeTv, mTotalShelfPercentage;
        private View mContainer;
        private ImageView mUploadedIv;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.list_item_container);
            mTotalShelfPercentage = itemView.findViewById(R.id.list_txt_total_average_score);
            mDateTimeTv = itemView.findViewById(R.id.list_txt_date_time);
            mBranchNameTv = itemView.findViewById(R.id.list_txt_branch_name);
            mBranchCodeTv = itemView.findViewById(R.id.list_txt_branch_code);
            mUploadedIv = itemView.findViewById(R.id.list_uploaded_check_mark);

            mContainer.setOnLongClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    showOptionsDialog(pos, mList.get(pos));
                }
                return true;
            });
        }
    }

    /**
     * Called with true after a note edit or a delete.
     */
    public interface OnDataChangeListener {
        void onDataChanged(boolean isDataChange);
    }

    /**
     * Receives the adapter's own list and the adapter itself, so a handler can change the list and
     * notify this adapter. pos is the adapter position at the moment of the tap.
     */
    public interface MenuItemClickListener {
        void onImageHolderClick(View view, List<ShelfManagementModel> list,
                                RecyclerView.Adapter adapter, int pos);

        void onListHolderClick(View view, List<ShelfManagementModel> list,
                               RecyclerView.Adapter adapter, int pos);
    }
}
