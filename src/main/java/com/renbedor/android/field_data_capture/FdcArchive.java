/*
 * Shows saved field data capture entries as a list, opens one in a details dialog with its photos
 * on tap, and deletes one after a confirmed long press. onCreateView reads the visit from the
 * arguments, finds the views, builds the list through loadList, and then attaches the touch
 * handler. loadList fills two parallel lists from one grouped query, and index i in both describes
 * the same entry. The delete path removes from both lists at that index. The database handle and
 * the visit set in onCreateView are shared by the query, the deletes and the action log.
 */
package com.renbedor.android.field_data_capture;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.widgets.ImageViewerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FdcArchive extends RenbedorFunction {

    // Log Tag.
    private static final String TAG = "FdcArchive";

    // Views
    private RecyclerView mRecyclerView;
    /**
     * Shown in place of mRecyclerView whenever there are no entries; loadList and the delete
     * handler always switch these two views together.
     */
    private TextView mEmptyTextView;
    private LinearLayout mLinearLayout;
    private View mView;
    /**
     * Created once in loadRecyclerView over the two entry lists; loadList and the delete handler
     * notify it after they change those lists.
     */
    private FdcArchiveAdapter mFdcArchiveAdapter;

    // List of FDC Archive Datas
    private List<FdcArchiveData> mFdcArchiveDataList = new ArrayList<>();
    /**
     * Parallel to mFdcArchiveDataList: each item holds the grouped product, KPI, activity,
     * competitor and image names of the row at the same index there.
     */
    private List<OtherFdcArchiveData> mOtherFdcArchiveData = new ArrayList<>();

    // Database
    private SQLiteDatabase mDb;
    /**
     * Set by loadList while the list is read, then closed and cleared again.
     */
    private Cursor mCursor;

    // Current Visit
    private Visit mVisit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_fdc_archive_v2, container, false);
        // One handle serves both the list query in loadList and the deletes in the long-press
        // handler.
        mDb = RenbedorDatabase.getInstance(mView.getContext()).getReadableDatabase();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Field Data Archive");

        //Get data that passed from other activity
        Bundle bundle = this.getArguments();
        // Needs an arguments bundle. When the bundle has no "visit_info" entry, mVisit is null and
        // loadList lists the entries of every branch instead of one.
        mVisit = bundle.getParcelable("visit_info");

        // Order matters: loadList, reached from loadRecyclerView, toggles the views that initViews
        // finds and notifies the adapter created just before it, so initViews must run first.
        initViews();
        loadRecyclerView();
        setRecyclerViewEvents();

        return mView;
    }

    /**
     * Init views
     */
    private void initViews() {
        // TextView
        mEmptyTextView = mView.findViewById(R.id.txt_empty_list);

        // Recyclerview FDC Archive List
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.fdc_archive_recyclerview);
    }

    /**
     * Load recyclerview
     */
    private void loadRecyclerView() {

        // loadList and the delete handler change these two lists in place and then notify the
        // adapter, so the fields must keep pointing at the same list objects.
        mFdcArchiveAdapter = new FdcArchiveAdapter(mFdcArchiveDataList, mOtherFdcArchiveData, mView.getContext());

        // Create layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mView.getContext());

        // Set layout manager to recyclerview
        mRecyclerView.setLayoutManager(layoutManager);

        // Set item animator to recyclerview
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set adapter to recyclerview
        mRecyclerView.setAdapter(mFdcArchiveAdapter);

        // Set line separator in recyclerview item
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // load data in the recyclerview
        loadList();

    }

    /**
     * Load List from database
     */
    private void loadList() {

        // Each call rebuilds both lists from a fresh query.
        mFdcArchiveDataList.clear();
        mOtherFdcArchiveData.clear();

        // The query runs only while mCursor is null; the cursor is closed after reading.
        if (mCursor == null) {

            // With a visit, the branch code is bound through the ? placeholder rather than spliced
            // into the SQL. Both forms keep the same upload/deleted filter.
            String whereString = "";
            String[] selectionArgs = null;

            if (mVisit != null) {
                selectionArgs = new String[]{mVisit.getBranchCode()};
                // Keeps an entry if it is not uploaded or if it has an image row not marked
                // deleted. An uploaded entry with no images gets NULL for g.deleted, and NULL = 0
                // is not true, so it is left out.
                whereString = " WHERE branch_code = ?  AND  (a.upload_stat  = 0 OR g.deleted = 0 )";
            } else {
                whereString = " WHERE (a.upload_stat  = 0 OR g.deleted = 0 )";
            }

            // The SELECT order fixes the cursor indexes read below: 0 to 4 feed FdcArchiveData and
            // 5 to 10 feed OtherFdcArchiveData, so adding or moving a column means shifting those
            // getString indexes. The six LEFT JOINs multiply the rows per entry. GROUP BY a.fdc_id
            // folds them back into one row, and GROUP_CONCAT(DISTINCT ...) drops the repeats. For
            // example, two products and three images give one row whose product_name holds two
            // names and whose image_name holds three, not six. A column stays NULL when the entry
            // has no rows in that table.
            String sql =
                    "SELECT "
                            + " a.fdc_id,"
                            + "a.text_note_title,"
                            + "a.text_note_body,"
                            + "a.branch_name,"
                            + "a.uploaded,"
                            + "GROUP_CONCAT(DISTINCT b.product_group_name) AS product_group_name,"
                            + "GROUP_CONCAT(DISTINCT c.product_name) AS product_name,"
                            + "GROUP_CONCAT(DISTINCT d.kpi_name) AS kpi_name,"
                            + "GROUP_CONCAT(DISTINCT e.market_activity_name) AS market_activity_name,"
                            + "GROUP_CONCAT(DISTINCT f.competitor_name) AS competitor_name,"
                            + "GROUP_CONCAT(DISTINCT g.image_name) AS image_name "
                            + "FROM fdc_saves a "
                            + " LEFT JOIN product_group_saves b  ON a.fdc_id = b.fdc_id"
                            + " LEFT JOIN product_saves c  ON a.fdc_id = c.fdc_id"
                            + " LEFT JOIN kpi_saves d  ON a.fdc_id = d.fdc_id"
                            + " LEFT JOIN market_activity_saves e  ON a.fdc_id = e.fdc_id"
                            + " LEFT JOIN competitor_saves f  ON a.fdc_id = f.fdc_id"
                            + " LEFT JOIN image_saves g  ON a.fdc_id = g.fdc_id"
                            + whereString + " GROUP BY a.fdc_id"
                            + " ORDER BY date_taken DESC";

            // selectionArgs is null exactly when the WHERE text has no placeholder, so the
            // argument count always matches.
            mCursor = mDb.rawQuery(sql, selectionArgs);

        }

        // A zero row count shows the empty-state text and hides the list; the loop below then adds
        // nothing.
        if (mCursor.getCount() > 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        mCursor.moveToFirst();

        while (!mCursor.isAfterLast()) {
            // Both lists get one item per row in the same step, which keeps their indexes aligned.
            mFdcArchiveDataList.add(new FdcArchiveData(mCursor.getString(0), mCursor.getString(1), mCursor.getString(2),
                    mCursor.getString(3), mCursor.getString(4)));
            mOtherFdcArchiveData.add(new OtherFdcArchiveData(mCursor.getString(5), mCursor.getString(6),
                    mCursor.getString(7), mCursor.getString(8), mCursor.getString(9), mCursor.getString(10)));
            mCursor.moveToNext();
        }

        // Closing and clearing the cursor here lets the null check above run a fresh query on the
        // next call.
        mCursor.close();
        mCursor = null;

        // One full refresh after all rows are added, rather than a notification per row.
        mFdcArchiveAdapter.notifyDataSetChanged();

    }

    /**
     * Set events to recyclerview
     */
    private void setRecyclerViewEvents() {
        // A tap opens the details dialog for that position; a long press asks for confirmation
        // before deleting.
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mView.getContext(), mRecyclerView,
                new RecyclerViewItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // On Click goes here
                        viewSelectedItemDialog(position);
                    }

                    @Override
                    public void onLongItemClick(View view, final int position) {

                        DialogOfNotification notification = new DialogOfNotification();
                        notification.setMessage("Do you want to delete this entry?");
                        notification.setTitle("Renbedor Message");

                        notification.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mRecyclerView.getAdapter().notifyItemChanged(position, 1);

                                // The id is read before any list change, because the same position
                                // indexes both lists only until the removes below.
                                String fdcId = mFdcArchiveDataList.get(position).getFDCId();
                                String[] fdcIdStringArgs = new String[]{fdcId};

                                // Delete in tables
                                mDb.delete("fdc_saves",
                                        "fdc_id = ? ",
                                        fdcIdStringArgs);

                                mDb.delete("product_group_saves",
                                        "fdc_id = ? ",
                                        fdcIdStringArgs);

                                mDb.delete("product_saves",
                                        "fdc_id = ? ",
                                        fdcIdStringArgs);

                                mDb.delete("kpi_saves",
                                        "fdc_id = ? ",
                                        fdcIdStringArgs);

                                mDb.delete("market_activity_saves",
                                        "fdc_id = ? ",
                                        fdcIdStringArgs);

                                mDb.delete("competitor_saves",
                                        "fdc_id = ? ",
                                        fdcIdStringArgs);

                                // image_saves rows are deleted before the files, but the file
                                // names were already loaded into mOtherFdcArchiveData, so the
                                // files can still be found after the rows are gone.
                                mDb.delete("image_saves",
                                        "fdc_id = ? ",
                                        fdcIdStringArgs);

                                String imageNameArray = mOtherFdcArchiveData.get(position).getImageName();
                                // image_name is NULL when the entry had no image rows, so there is
                                // nothing to split; otherwise it is the comma-joined list from the
                                // query.
                                if (imageNameArray != null) {
                                    String[] imageNames = imageNameArray.split(",");

                                    // Delete image file base on image_name
                                    for (int j = 0; j < imageNames.length; j++) {

                                        // Each name maps to <name>.jpg in the .fdc_picture folder,
                                        // the same path the details dialog reads from; a name with
                                        // no file is skipped.
                                        File imageFile = new StorageUtils().renbedorDir(
                                                getContext(),
                                                "RenbedorAndroid"
                                                        + File.separator
                                                        + ".takePictures"
                                                        + File.separator
                                                        + ".fdc_picture",
                                                imageNames[j] + ".jpg");

                                        if (imageFile.exists()) {
                                            imageFile.delete();
                                        }

                                    }
                                }

                                // log user action
                                UserLogsUtils.logAction(getContext(), "Deleted Field Data Archive '" + mFdcArchiveDataList.get(position).getTextTitleName() +
                                        "' - Field Data Archive", mVisit != null ? mVisit.getId() : null);

                                // The log call above reads the title from the list, so the removes
                                // must stay after it. Both lists drop the same index to stay
                                // aligned.
                                mFdcArchiveDataList.remove(position);
                                mOtherFdcArchiveData.remove(position);

                                // Animates just that row away instead of refreshing the whole
                                // list.
                                mRecyclerView.getAdapter().notifyItemRemoved(position);

                                // After the last entry is removed, this switches back to the
                                // empty-state text, as loadList does for zero rows.
                                if (mFdcArchiveDataList.size() <= 0) {
                                    mEmptyTextView.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        });
                        notification.setNegativeButton("No", null);
                        notification.show(getFragmentManager(), TAG);
                    }
                }));
    }

    /**
     * View selected FDC in dialog
     *
     * @param indexOfFdcData index of the selected entry
     */
    private void viewSelectedItemDialog(final int indexOfFdcData) {

        // Reads the same index from both parallel lists to get one entry's data.
        FdcArchiveData fdcArchiveData = mFdcArchiveDataList.get(indexOfFdcData);
        OtherFdcArchiveData otherFdcArchiveData = mOtherFdcArchiveData.get(indexOfFdcData);

        // Set dialog view
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fdc_layout_details, null);

        // Linear layout where created image list view is added
        LinearLayout imageLinearLayout = dialogView.findViewById(R.id.imageLinearLayout);

        // Labels built from the column names
        String keyName = "branch_name".replace("_", " ");
        // Each label comes from a column name with underscores turned into spaces and the first
        // letter raised, e.g. "market_activity_name" becomes "Market activity name".
        String capitalizedBranch = capitalizeFirstLetter(keyName);

        keyName = "text_note_title".replace("_", " ");
        String capitalizedTitle = capitalizeFirstLetter(keyName);

        keyName = "text_note_body".replace("_", " ");
        String capitalizedBody = capitalizeFirstLetter(keyName);

        keyName = "product_group_name".replace("_", " ");
        String capitalizedProdGroup = capitalizeFirstLetter(keyName);

        keyName = "product_name".replace("_", " ");
        String capitalizedProdName = capitalizeFirstLetter(keyName);

        keyName = "kpi_name".replace("_", " ");
        String capitalizedKpi = capitalizeFirstLetter(keyName);

        keyName = "market_activity_name".replace("_", " ");
        String capitalizedMarketAct = capitalizeFirstLetter(keyName);

        keyName = "competitor_name".replace("_", " ");
        String capitalizedCompetitor = capitalizeFirstLetter(keyName);

        // The grouped fields can be NULL from the LEFT JOINs, so they print as empty text. Each
        // label/value pair is followed by a blank line, except the last.
        String combineValue = capitalizedBranch + ": "
                + fdcArchiveData.getAccountBranchName() + "\n\n" +
                capitalizedTitle + ": "
                + fdcArchiveData.getTextTitleName() + "\n\n" +
                capitalizedBody + ": "
                + fdcArchiveData.getTextBody() + "\n\n" +
                capitalizedProdGroup + ": "
                + (otherFdcArchiveData.getProductGroup() == null ? "" : otherFdcArchiveData.getProductGroup()) + "\n\n" +
                capitalizedProdName + ": "
                + (otherFdcArchiveData.getProducts() == null ? "" : otherFdcArchiveData.getProducts()) + "\n\n" +
                capitalizedKpi + ": "
                + (otherFdcArchiveData.getKpi() == null ? "" : otherFdcArchiveData.getKpi()) + "\n\n" +
                capitalizedMarketAct + ": "
                + (otherFdcArchiveData.getMarketActivity() == null ? "" : otherFdcArchiveData.getMarketActivity()) + "\n\n" +
                capitalizedCompetitor + ": "
                + (otherFdcArchiveData.getCompetitor() == null ? "" : otherFdcArchiveData.getCompetitor());

        // Initialize details text view
        TextView txtView = dialogView.findViewById(R.id.otherDataRootLayout);

        // set combine value in the txtView
        txtView.setText(combineValue);

        // When the entry has no images, getImageName() is null and split throws. The outer catch
        // then skips all image views, and the dialog below still opens with only the text.
        try {
            // get image name from the list and walk throw all image name
            String[] imageNames = otherFdcArchiveData.getImageName().split(",");
            // initialize layout where imageView is added
            LinearLayout linearLayout = new LinearLayout(mView.getContext());
            // A new LinearLayout defaults to horizontal orientation, so the images sit side by
            // side in one row.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            for (int i = 0; i < imageNames.length; i++) {
                // set parameter level of the width and height of image view
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Margins and padding are in raw pixels, while the width and height below are
                // converted from dp.
                params.setMargins(10, 10, 10, 10);

                // get image file base on image name gather if from database
                File imageFile = new StorageUtils().renbedorDir(getContext(), "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".fdc_picture", imageNames[i] + ".jpg");
                // A per-iteration final copy of the name, so that the click lambda can capture it.
                final String imagePathSub = imageNames[i];
                Log.e(TAG, "" + imageFile);

                // A missing file clears whatever imageLinearLayout already holds; the row built
                // here is still added after the loop.
                if (imageFile.exists()) {
                    // If decodeFile cannot read the file it returns null and createScaledBitmap
                    // throws; this catch then skips only that image.
                    try {
                        // set width and height of image size
                        params.width = ScreenUtils.dpToPx(320);
                        params.height = ScreenUtils.dpToPx(192);

                        // initialize image view
                        ImageView imgView = new ImageView(mView.getContext());
                        // set layout parameter
                        imgView.setLayoutParams(params);
                        // set padding level of image view
                        imgView.setPadding(30, 20, 20, 20);
                        // set image scale in ImageView
                        imgView.setImageBitmap(Bitmap.createScaledBitmap(
                                BitmapFactory.decodeFile(imageFile.getAbsolutePath()),
                                ScreenUtils.dpToPx(320),
                                ScreenUtils.dpToPx(192),
                                false));
                        // add image view to the layout
                        linearLayout.addView(imgView);
                        // set click event of the image view
                        imgView.setOnClickListener(view -> {
                            // get image path
                            String imagePath = "RenbedorAndroid"
                                    + File.separator + ".takePictures"
                                    + File.separator + ".fdc_picture";
                            // initialize intent for switching from fdc archive to image viewer activity
                            Intent intent = new Intent(getContext(), ImageViewerActivity.class);
                            // The viewer gets the folder and the bare name without the .jpg
                            // extension as two separate extras.
                            intent.putExtra("image_path", imagePath);
                            intent.putExtra("image_sub_path", imagePathSub);
                            startActivity(intent);
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        e.getCause();
                        e.getMessage();
                    }
                } else {
                    // remove all views from the image layout
                    imageLinearLayout.removeAllViews();
                }
            }

            // add layout to linear layout where is fixed for adding a layout
            imageLinearLayout.addView(linearLayout);

        } catch (Exception e) {
            e.printStackTrace();
            e.getCause();
            e.getMessage();
        }

        // Create AlertDialog and show
        new AlertDialog.Builder(mView.getContext())
                .setView(dialogView)
                .show();
    }

    /**
     * Needs a non-empty string, since charAt(0) throws on "". Only the first character changes,
     * e.g. "kpi name" gives "Kpi name".
     */
    private String capitalizeFirstLetter(String value) {
        char c = Character.toUpperCase(value.charAt(0));
        value = c + value.substring(1);
        return value;
    }

    @Override
    public boolean hasFunctionMenu() {
        // Returns false, and showFunctionMenu below is left empty to match.
        return false;
    }

    @Override
    public void showFunctionMenu(View function_menu_anchor) {
    }

    /**
     * Holds columns 0 to 4 of one query row. The constructor takes fdcId first to match the SELECT
     * order, not the field order.
     */
    public class FdcArchiveData {
        private String textTitleName;
        private String textBody;
        private String accountBranchName;
        private String is_uploaded;
        private String fdcId;

        public FdcArchiveData(String fdcId, String textTitleName, String textBody, String accountBranchName, String is_uploaded) {
            this.textTitleName = textTitleName;
            this.textBody = textBody;
            this.accountBranchName = accountBranchName;
            this.is_uploaded = is_uploaded;
            this.fdcId = fdcId;
        }

        public String getTextTitleName() {
            return textTitleName;
        }

        public String getTextBody() {
            return textBody;
        }

        public String getAccountBranchName() {
            return accountBranchName;
        }

        public String getIs_uploaded() {
            return is_uploaded;
        }

        public String getFDCId() {
            return fdcId;
        }
    }

    /**
     * Holds columns 5 to 10 of one query row. Each is a comma-joined list of distinct names, or
     * null when the entry has no rows in that table. imageName is split on commas both by the
     * dialog and when files are deleted.
     */
    public class OtherFdcArchiveData {
        private String productGroup;
        private String products;
        private String kpi;
        private String marketActivity;
        private String competitor;
        private String imageName;

        public OtherFdcArchiveData(String productGroup, String products, String kpi,
                                   String marketActivity, String competitor, String imageName) {
            this.productGroup = productGroup;
            this.products = products;
            this.kpi = kpi;
            this.marketActivity = marketActivity;
            this.competitor = competitor;
            this.imageName = imageName;
        }

        public String getProductGroup() {
            return productGroup;
        }

        public String getProducts() {
            return products;
        }

        public String getKpi() {
            return kpi;
        }

        public String getMarketActivity() {
            return marketActivity;
        }

        public String getCompetitor() {
            return competitor;
        }

        public String getImageName() {
            return imageName;
        }
    }

}
