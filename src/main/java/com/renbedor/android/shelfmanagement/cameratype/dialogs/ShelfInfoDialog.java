/*
 * A retained dialog fragment that shows one shelf record: the saved photo, which opens larger when
 * tapped, plus account, branch, category, match rate and its brands. The model is set only through
 * newInstance; a fragment created without one closes itself in onCreate. onCreateDialog picks one
 * of two brand layouts by isCm(). One is a table built row by row with lines, measurements and
 * percentages and a running measurement total. The other is a recycler list. The finished view
 * goes into an AlertDialog with a title and a dismiss button.
 */
package com.renbedor.android.shelfmanagement.cameratype.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.shelfmanagement.cameratype.adapters.BrandListDetailsAdapter;
import com.renbedor.android.shelfmanagement.cameratype.utils.ShelfTakenPicUtil;
import com.renbedor.android.shelfmanagement.models.ShelfManagementBrandModel;
import com.renbedor.android.shelfmanagement.models.ShelfManagementModel;
import com.renbedor.android.util.CustomImageDialog;

public class ShelfInfoDialog extends DialogFragment {

    public static final String TAG = ShelfInfoDialog.class.getSimpleName();

    /**
     * Read by onCreateDialog and the image click handler. It is null only when the fragment was
     * not made through newInstance.
     */
    private ShelfManagementModel mModel;

    public static ShelfInfoDialog newInstance(ShelfManagementModel model) {
        ShelfInfoDialog fragment = new ShelfInfoDialog();
        fragment.mModel = model;
        // Keeps this instance, and so the model, when the activity is recreated.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system after a restored process, the dialog has no model: it closes,
        // and the user opens the record again from the list.
        if (mModel == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View detailsView = getActivity().getLayoutInflater().inflate(R.layout.dialog_shelf_management_info_details, null);

        // Loads the photo by the model's image name from the ".shelf_management_image_saved"
        // folder. If no bitmap comes back, setImageBitmap(null) leaves the view empty.
        Bitmap bitmap = ShelfTakenPicUtil.getSavedPicture(".shelf_management_image_saved",
                mModel.mImageName, getContext());

        ImageView shelfTakenImageView = detailsView.findViewById(R.id.shelf_details_image_taken);
        shelfTakenImageView.setImageBitmap(bitmap);
        shelfTakenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The larger view gets the image name, not the bitmap loaded above.
                CustomImageDialog customImageDialog = new CustomImageDialog(getContext(), mModel.mImageName);
                customImageDialog.show();
            }
        });

        TextView accountNameTextView = detailsView.findViewById(R.id.list_txt_account_name);
        accountNameTextView.setText(mModel.mAccountName);

        TextView branchNameTextView = detailsView.findViewById(R.id.list_txt_branch_name);
        branchNameTextView.setText(mModel.mBranchName);

        TextView categoryTextView = detailsView.findViewById(R.id.list_txt_category);
        categoryTextView.setText(mModel.mCategory);

        TextView matchRateTextView = detailsView.findViewById(R.id.list_txt_total_shelf_percentage);
        // "%%" is a literal percent sign, so a value of 75 shows as "75%".
        matchRateTextView.setText(String.format("%s%%", mModel.mTotalBrandPercentage));

        TextView totalShelfMeasurement = detailsView.findViewById(R.id.list_txt_total_shelf_measurement);
        TextView totalShelfMeasurementTv = detailsView.findViewById(R.id.list_txt_total_shelf_measurement_tv);
        TextView brandsTextView = detailsView.findViewById(R.id.list_txt_brands);
        TextView percentageTv = detailsView.findViewById(R.id.list_txt_product_biggest8);

        BrandListDetailsAdapter adapter = new BrandListDetailsAdapter();
        // The adapter is filled in both branches, but only the non-CM branch shows the recycler
        // view.
        adapter.setBrandList(mModel.mBrands);

        RecyclerView brandListRecyclerView = detailsView.findViewById(R.id.recycler_view_shelf_details_brand_list);

        if (mModel.isCm()) {
            detailsView.findViewById(R.id.list_txt_account_name).setVisibility(View.GONE);
            brandListRecyclerView.setVisibility(View.GONE);
            detailsView.findViewById(R.id.tableLayout).setVisibility(View.VISIBLE);

            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            // The table comes from a separate layout. Rows are added to it while it is detached,
            // and it is attached to the details view after the loop.
            View itemCMBrandItem = layoutInflater.inflate(R.layout.list_item_cm_layout_shelf_brands, null);
            TableLayout table = itemCMBrandItem.findViewById(R.id.tableLayout);
            TextView brandHeaderTextView = table.findViewById(R.id.brandHeaderTextView);
            TextView linesHeaderTV = table.findViewById(R.id.linesHeaderTextView);
            TextView measurementHeaderTV = table.findViewById(R.id.measurementHeaderTextView);
            TextView percentageHeaderTV = table.findViewById(R.id.percentageHeaderTextView);

            brandHeaderTextView.setText("Brand");
            linesHeaderTV.setText("Lines");
            measurementHeaderTV.setText("Measurements");
            percentageHeaderTV.setText("Percentages");

            int totalMeasurement = 0;
            // If mBrands is empty the loop never runs. The total views then keep their layout
            // defaults, and the total text is never set.
            for (ShelfManagementBrandModel model : mModel.mBrands) {
                TableRow row = new TableRow(getContext());
                // These visibility and label settings do not depend on the brand, so they give the
                // same result on each pass.
                totalShelfMeasurement.setVisibility(View.VISIBLE);
                totalShelfMeasurementTv.setVisibility(View.VISIBLE);
                brandsTextView.setVisibility(View.GONE);
                percentageTv.setText("Total Shelf Percentage: ");


                View itemRowView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_cm_shelf_brands, null);
                ImageView imageBrandColorCircle = itemRowView.findViewById(R.id.image_brand_color_circle);
                TextView txtBrandName = itemRowView.findViewById(R.id.txt_brand_name);

                ConstraintLayout layout = new ConstraintLayout(getActivity().getApplicationContext());
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                layout.setLayoutParams(params);
                // mColor must be a string Color.parseColor accepts, such as "#FF0000". Otherwise
                // parseColor throws and the dialog is not built.
                imageBrandColorCircle.setColorFilter(Color.parseColor(model.mColor));
                txtBrandName.setText(model.mBrand);

                row.addView(itemRowView);

                //implementation of lines
                TextView txtLines = new TextView(getContext());
                txtLines.setText(String.valueOf(model.mTotalLineCount));
                txtLines.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                //implementation of measurements
                totalMeasurement += (int) model.mTotalMeasurementSum;
                TextView txtTotalMeasurement = new TextView(getContext());
                // This is rewritten on every pass, so after the loop it holds the total for all
                // brands over mTotalCategoryCount, for example "15/40".
                totalShelfMeasurementTv.setText(totalMeasurement + "/" + mModel.mTotalCategoryCount);
                txtTotalMeasurement.setText(String.valueOf(model.mTotalMeasurementSum));
                txtTotalMeasurement.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                //implementation of percentage
                TextView txtPercetage = new TextView(getContext());
                // The cast drops the fraction, so 66.7 shows as "66%".
                txtPercetage.setText((int) model.mTotalPercentage + "%");
                txtPercetage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                // Giving all three number columns weight 1 splits the leftover row width equally
                // among them.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                TableRow.LayoutParams layoutParams3 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                txtLines.setLayoutParams(layoutParams);
                txtTotalMeasurement.setLayoutParams(layoutParams2);
                txtPercetage.setLayoutParams(layoutParams3);

                row.addView(txtLines);
                row.addView(txtTotalMeasurement);
                row.addView(txtPercetage);

                View separator = new View(getContext());
                // The one-pixel gray separator becomes a cell of this row, not a separate row of
                // the table.
                separator.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));

                separator.setBackgroundColor(Color.GRAY);

                row.addView(separator);

                table.addView(row);
            }
            // Only the tableLayout FrameLayout inside detailsView is looked up here. The
            // TableLayout with the same id sits inside itemCMBrandItem, which is not attached yet,
            // so the two do not clash.
            FrameLayout frameLayout = detailsView.findViewById(R.id.tableLayout);
            frameLayout.addView(itemCMBrandItem);

        } else {
            // Each branch sets every shared view's visibility and the percentage label, so neither
            // depends on the layout's defaults.
            detailsView.findViewById(R.id.list_txt_account_name).setVisibility(View.VISIBLE);
            brandListRecyclerView.setVisibility(View.VISIBLE);
            detailsView.findViewById(R.id.tableLayout).setVisibility(View.GONE);
            totalShelfMeasurement.setVisibility(View.GONE);
            totalShelfMeasurementTv.setVisibility(View.GONE);
            brandsTextView.setVisibility(View.VISIBLE);
            percentageTv.setText("Total Brand Percentage: ");
        }

        // The recycler is set up in both branches, even when it is hidden. Turning off nested
        // scrolling lets it scroll with the dialog's content instead of on its own.
        brandListRecyclerView.setAdapter(adapter);
        brandListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        brandListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        brandListRecyclerView.setNestedScrollingEnabled(false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(detailsView);
        dialogBuilder.setTitle(R.string.shelf_details);
        // With a null listener the negative button just closes the dialog. For a DialogFragment,
        // that also removes the fragment.
        dialogBuilder.setNegativeButton(R.string.dialog_dismiss, null);

        return dialogBuilder.create();
    }
}
