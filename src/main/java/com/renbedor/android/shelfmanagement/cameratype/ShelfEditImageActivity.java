/*
 * Runs a full-screen editor where the user marks regions of a shelf photo with a category and
 * brands, then saves the marked image and its measurements. onCreate adds a ShelfDrawableView to
 * the container and waits for the first layout pass before it loads and scales the temp picture
 * and restores saved paths. The toolbar buttons switch the drawing view's edit mode through the
 * Elements interface. Category and brand lists come from BrandOrCategoryLoader, which calls
 * onBrandOrCategoryLoaded to open the selection dialogs. The drawing view reports back through the
 * Controller callbacks, and Save runs validate and then save, which stores the bitmap and the
 * paths inside one database transaction.
 */
package com.renbedor.android.shelfmanagement.cameratype;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.shelfmanagement.DbModel;
import com.renbedor.android.shelfmanagement.cameratype.dialogs.AddCategoryDialog;
import com.renbedor.android.shelfmanagement.cameratype.drawingwidgets.ShelfDrawableView;
import com.renbedor.android.shelfmanagement.cameratype.drawingwidgets.ShelfImageView;
import com.renbedor.android.shelfmanagement.cameratype.interfaces.ColorClickListener;
import com.renbedor.android.shelfmanagement.cameratype.interfaces.CustomPathResultListener;
import com.renbedor.android.shelfmanagement.cameratype.interfaces.Elements;
import com.renbedor.android.shelfmanagement.cameratype.utils.ColorUtil;
import com.renbedor.android.shelfmanagement.cameratype.utils.ComputationUtil;
import com.renbedor.android.shelfmanagement.cameratype.utils.ShelfTakenPicUtil;
import com.renbedor.android.shelfmanagement.listtype.adapters.EditImageAdapter;
import com.renbedor.android.shelfmanagement.models.CustomPath;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the drawing view's controller, the calculator's path listener, the add-category
 * dialog's button listener, the colour listener and the loader's callback, so each of these feeds
 * back into the fields below.
 */
public class ShelfEditImageActivity extends AppCompatActivity implements View.OnClickListener, ShelfDrawableView.Controller, CustomPathResultListener, AddCategoryDialog.CategoryDialogButtonListener, ColorClickListener, BrandOrCategoryLoader.BrandLoadCompleteListener {
    /**
     * Both colours are filled from the theme in setUpTheme on each onCreate. They tint the
     * edit-mode buttons and the ring around the selected brand colour.
     */
    public static int PRIMARY_COLOR;
    public static int ACCENT_COLOR;
    /**
     * Order matters: setEditModeColor treats the first two ids (index below 2) as plain buttons
     * styled by background colour, and the rest as ImageViews styled by colour filter and a circle
     * background.
     */
    private static int[] EDIT_MODE_IDS = {R.id.add_category, R.id.add_brand, R.id.erase_btn, R.id.magnifier_btn};
    private LinearLayout mParentLayout;

    private ShelfDrawableView mCustomDrawableView;
    /**
     * The same object as mCustomDrawableView, used through the Elements interface. onClick does
     * nothing while it is null.
     */
    private Elements mElements;

    private LoadingDialog mLoadingDialog;
    /**
     * An empty string means no category has been confirmed yet. add_category then loads the
     * category list instead of toggling the mode, and add_brand refuses with a message.
     */
    private String mCategory = "";

    /**
     * 0 while the spinner shows brands and 1 while it shows competitors. It picks which list an
     * item tap reads and is passed to setCurrentBrandSource.
     */
    private int mBrandOrCompetitor;
    private BrandColorAdapter mColorAdapter;
    /**
     * -1 means no colour is chosen. The Go button of the brand dialog refuses any value below 0.
     */
    private int mCurrentSelectedColorIndex;
    /**
     * Holds the hex colour string of the chosen circle, not a brand name. The Go button passes it
     * to the drawing view as the brand colour.
     */
    private String mCurrentSelectedBrand;

    private String mImageFileName;
    /**
     * Measured in the global layout callback, so both are 0 until the first layout pass.
     */
    private int mContainerHeight;
    private int mContainerWidth;

    private boolean mIsFromCamera;
    private Visit mVisit;

    private Float mLatitude;
    private Float mLongitude;
    private String mImageDate;

    private TextView mPercentageTv;

    /**
     * The total reported by the drawing view through onUpdatePercentage. validate rejects a value
     * above 100 and reads exactly 0 as "no category".
     */
    private BigDecimal mCurrentPercentage = BigDecimal.ZERO;
    private Measurement.Type mCurrentMeasurement = Measurement.Type.PERCENT;

    /**
     * Set by the drawing view through setTotalCategoryValue and passed through unchanged to
     * DbModel.save.
     */
    private int mTotalCategoryValue;
    /**
     * Stays null until the notes dialog is saved at least once.
     */
    private String mNotes;
    private Bitmap mImage;
    private boolean mIsBrandDialogReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and setUpTheme run before setContentView, because a theme must be set
        // before the layout is inflated for its attributes to apply.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setUpTheme();
        setContentView(R.layout.activity_shelf_edit);
        // Starts with no colour chosen, so the brand dialog cannot pass until a colour is picked.
        mCurrentSelectedColorIndex = -1;
        // Can be null when the intent carries no visit. validate checks it before reading the
        // branch code and id.
        mVisit = getIntent().getParcelableExtra("visit_info");

        mParentLayout = findViewById(R.id.image_container);
        mPercentageTv = findViewById(R.id.product_percentage);

        mCustomDrawableView = new ShelfDrawableView(this);
        mCustomDrawableView.setController(this);
        mCustomDrawableView.setAdjustViewBounds(true);
        // One instance is kept under both types. The concrete type is needed for resetZoom,
        // getFilteredPath and the brand setters.
        mElements = mCustomDrawableView;

        mParentLayout.addView(mCustomDrawableView);

        // Scale the picture only once the container has been measured
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the scaling run once. Without it, each later
                // layout pass would reload and rescale the picture and reapply the saved paths.
                mParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mContainerHeight = mParentLayout.getHeight();
                mContainerWidth = mParentLayout.getWidth();
                setPicAndParams();
                // Saved paths are applied only after setPicAndParams has given the view its
                // bitmap, inside the same layout callback.
                if (savedInstanceState != null)
                    putValuesFromSaveInstanceState(savedInstanceState);
            }
        });

        findViewById(R.id.add_category).setOnClickListener(this);
        findViewById(R.id.add_brand).setOnClickListener(this);
        findViewById(R.id.erase_btn).setOnClickListener(this);
        findViewById(R.id.clear_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.measurement_btn).setOnClickListener(this);
        findViewById(R.id.magnifier_btn).setOnClickListener(this);
        findViewById(R.id.notes_btn).setOnClickListener(this);
    }

    /**
     * Falls back to the default theme when the stored preference is not a String, which makes
     * getString throw ClassCastException.
     */
    private void setUpTheme() {
        String appTheme = "default";
        int appThemeResId;
        try {
            appTheme = getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("app_theme", "default");
            appThemeResId = AppThemeUtils.getThemeResId(appTheme);
        } catch (ClassCastException e) {
            appThemeResId = AppThemeUtils.getThemeResId("default");
        }
        setTheme(appThemeResId);

        TypedValue typedValue = new TypedValue();

        // Reads the primary and accent colours of the theme just applied. getColor returns 0 for
        // an attribute it cannot resolve.
        TypedArray arr =
                obtainStyledAttributes(typedValue.data, new int[]{
                        com.dantsu.escposprinter.R.attr.colorPrimary,
                        com.dantsu.escposprinter.R.attr.colorAccent});
        PRIMARY_COLOR = arr.getColor(0, 0);
        ACCENT_COLOR = arr.getColor(1, 0);
        arr.recycle();
    }


    /**
     * Reads the intent extras and loads the temp picture, then scales it to fit the measured
     * container. A portrait picture is scaled against the container height and a landscape one
     * against its width. The container orientation follows the picture's shape so the view sits
     * along the longer side.
     */
    private void setPicAndParams() {
        mImageFileName = getIntent().getStringExtra("image");
        mIsFromCamera = getIntent().getExtras().getBoolean("camera");
        // A missing latitude or longitude is stored as 0.0f.
        mLatitude = getIntent().getFloatExtra("latitude", 0.0f);
        mLongitude = getIntent().getFloatExtra("longitude", 0.0f);
        mImageDate = getIntent().getStringExtra("image_date");
        Bitmap unscaledBitmap = TakePicUtils.getSavedPicture(".shelf_management_pics_temp", mImageFileName);
        Bitmap bitmap = null;
        // When the temp picture cannot be loaded, bitmap stays null and the drawing view is given
        // a null image.
        if (unscaledBitmap != null) {
            boolean isPortrait = unscaledBitmap.getWidth() < unscaledBitmap.getHeight();
            bitmap = ComputationUtil.scaleToScreen(unscaledBitmap, isPortrait ? mContainerHeight : mContainerWidth, true, isPortrait, false);
            if (isPortrait) mParentLayout.setOrientation(LinearLayout.VERTICAL);
            else mParentLayout.setOrientation(LinearLayout.HORIZONTAL);
            // A second pass runs when the first result still overflows. Example: in a 1080x1600
            // container a 3000x4000 photo is portrait and is scaled against 1600. If the result is
            // wider than 1080, the layout turns horizontal and the picture is rescaled against
            // min(1080, 1600) = 1080, with the height-greater flag true.
            if (bitmap.getWidth() > mContainerWidth || bitmap.getHeight() > mContainerHeight) {
                int scaleValue = Math.min(mContainerWidth, mContainerHeight);
                if (bitmap.getWidth() > mContainerWidth)
                    mParentLayout.setOrientation(LinearLayout.HORIZONTAL);
                else if (bitmap.getHeight() > mContainerHeight)
                    mParentLayout.setOrientation(LinearLayout.VERTICAL);

                bitmap = ComputationUtil.scaleToScreen(bitmap, scaleValue, true,
                        mContainerHeight > mContainerWidth ? true : false,
                        true);
            }
        }
        mImage = bitmap;
        mCustomDrawableView.setImageBitmap(bitmap);
        mCustomDrawableView.setImageFileName(mImageFileName);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (bitmap != null) {
            if (bitmap.getWidth() > bitmap.getHeight())
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            else lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Centres the drawing view inside the container in either orientation.
        lp.gravity = Gravity.CENTER;
        mCustomDrawableView.setLayoutParams(lp);
    }

    @Override
    public void onClick(final View view) {
        // Erase and magnifier toggle: the first press enters their mode and highlights the button,
        // and a second press returns to NONE and resets all highlights.
        if (mElements == null) return;
        switch (view.getId()) {
            case R.id.erase_btn: {
                boolean hasToResetColor;
                if (mElements.getEditMode() != ShelfImageView.Mode.ERASE_PATH) {
                    mElements.setEditMode(ShelfImageView.Mode.ERASE_PATH);
                    hasToResetColor = false;
                } else {
                    mElements.setEditMode(ShelfImageView.Mode.NONE);
                    hasToResetColor = true;
                }
                setEditModeColor(hasToResetColor, R.id.erase_btn);
                break;
            }
            case R.id.magnifier_btn: {
                boolean hasToResetColor;
                if (mElements.getEditMode() != ShelfImageView.Mode.ZOOMING) {
                    mElements.setEditMode(ShelfImageView.Mode.ZOOMING);
                    hasToResetColor = false;
                } else {
                    mElements.setEditMode(ShelfImageView.Mode.NONE);
                    hasToResetColor = true;
                }
                setEditModeColor(hasToResetColor, R.id.magnifier_btn);
                break;
            }
            case R.id.add_category: {
                // With no category yet, this only starts the loader and leaves the mode at NONE.
                // ADD_CATEGORY is entered later, in showCategoryConfirmation, once the user
                // confirms a category. When a category exists, the button toggles ADD_CATEGORY
                // directly.
                if (mCategory.equals("")) {
                    showLoadingDialog();
                    new BrandOrCategoryLoader(this, this)
                            .execute(BrandOrCategoryLoader.TYPE_CATEGORY);
                    mElements.setEditMode(ShelfImageView.Mode.NONE);
                    setEditModeColor(true, R.id.add_category);
                } else {
                    boolean hasToResetColor;
                    if (mElements.getEditMode() != ShelfImageView.Mode.ADD_CATEGORY) {
                        mElements.setEditMode(ShelfImageView.Mode.ADD_CATEGORY);
                        hasToResetColor = false;
                    } else {
                        mElements.setEditMode(ShelfImageView.Mode.NONE);
                        hasToResetColor = true;
                    }
                    setEditModeColor(hasToResetColor, R.id.add_category);
                }
                break;
            }
            case R.id.add_brand: {
                // Clears any colour picked in an earlier brand dialog, so each new dialog needs a
                // fresh colour choice.
                mCurrentSelectedColorIndex = -1;
                if (mCategory.equals("")) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.renbedor_message)
                            .setMessage("Please add category")
                            .setPositiveButton(R.string.dialog_ok, null)
                            .create()
                            .show();
                } else if (mElements.getEditMode() != ShelfImageView.Mode.ADD_BRAND) {
                    // When not in ADD_BRAND, this loads the brands for the current category, and
                    // the mode stays NONE until Go is pressed in the brand dialog. When already in
                    // ADD_BRAND, the press just turns it off.
                    showLoadingDialog();
                    new BrandOrCategoryLoader(this, mCategory, this)
                            .execute(BrandOrCategoryLoader.TYPE_BRAND);
                    mElements.setEditMode(ShelfImageView.Mode.NONE);
                    setEditModeColor(true, R.id.add_brand);
                } else {
                    mElements.setEditMode(ShelfImageView.Mode.NONE);
                    setEditModeColor(true, R.id.add_brand);
                }
                break;
            }
            case R.id.clear_btn: {
                mElements.clearCanvas();
                break;
            }
            case R.id.save_btn: {
                // Zoom is reset before the dialog opens, so the view is back at its unzoomed state
                // when getImage runs on Yes.
                mCustomDrawableView.resetZoom();
                new AlertDialog.Builder(this).setTitle(R.string.renbedor_message).setMessage("Are you sure you want to save ?").setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        validate(mElements.getImage());
                    }
                })
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .create()
                        .show();
                break;
            }
            case R.id.measurement_btn: {
                showPopup(view);
                break;
            }
            case R.id.notes_btn: {
                View notesView = View.inflate(this, R.layout.custom_shelf_notes_dialog, null);
                final EditText notes = notesView.findViewById(R.id.notes_et);
                // mNotes changes only on Save, so Cancel keeps the earlier notes. The field is not
                // filled from mNotes.
                new AlertDialog.Builder(this).setView(notesView).setTitle("Notes").setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mNotes = notes.getText().toString();
                    }
                }).setNegativeButton(R.string.dialog_cancel, null).create().show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the brand dialog: a brand list, a spinner that switches between brands and
     * competitors, and a row of colour circles. Go is accepted only once a brand and a colour are
     * both chosen. The loading dialog started in onClick is closed when this dialog shows.
     */
    private void showSelectBrand(final List<String> brandList, final List<String> competitorList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Matches the spinner's first entry, "Brand", so a tap reads brandList until the spinner
        // changes.
        mBrandOrCompetitor = 0;

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.select_brand);
        View addBrandView = inflater.inflate(R.layout.dialog_shelf_select_brand, null);
        dialog.setView(addBrandView);
        RecyclerView recyclerView = addBrandView.findViewById(R.id.recyclerView);
        RecyclerView brandColorRecyclerView = addBrandView.findViewById(R.id.color_picker_lv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandColorRecyclerView.setLayoutManager(layoutManager);
        brandColorRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts with the colours given for a null brand. An item tap swaps in the colours for the
        // tapped brand.
        mColorAdapter = new BrandColorAdapter(mCustomDrawableView.getAvailableColors(null));

        final EditImageAdapter editImageAdapter = new EditImageAdapter("brand");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        editImageAdapter.setList(brandList);
        recyclerView.setAdapter(editImageAdapter);
        //todo shelfmanagement: refactor this height setting logic
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.max_recycler_view_height);
        recyclerView.setLayoutParams(params);

        recyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this, recyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list is chosen at tap time from mBrandOrCompetitor, because the spinner may
                // have switched the adapter to competitors since the dialog opened.
                List<String> listItem = mBrandOrCompetitor == 1 ? competitorList : brandList;
                String selectedListItem = listItem.get(position);
                mColorAdapter.swap(mCustomDrawableView.getAvailableColors(selectedListItem));
                // The drawing view gets the previous index and returns the index to preselect for
                // this brand. The hex is taken only when that index falls inside the swapped
                // colour list, so an out-of-range value leaves mCurrentSelectedBrand unchanged.
                mCurrentSelectedColorIndex = mCustomDrawableView.getCurrentColorIndexOfBrand(selectedListItem, mCurrentSelectedColorIndex);
                if (mCurrentSelectedColorIndex >= 0 && mCurrentSelectedColorIndex < mColorAdapter.mList.size())
                    mCurrentSelectedBrand = mColorAdapter.mList.get(mCurrentSelectedColorIndex);
                mColorAdapter.notifyDataSetChanged();
                editImageAdapter.setSelectedItemPosition(position);
                editImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        brandColorRecyclerView.setAdapter(mColorAdapter);
        dialog.setNegativeButton(R.string.dialog_cancel, null);
        dialog.setPositiveButton(R.string.dialog_go, null);

        final AlertDialog alert = dialog.create();

        final Spinner typeSpinner = addBrandView.findViewById(R.id.brand_spinner);
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                this, R.layout.spinner_shelf_management_brand_selector,
                new String[]{"Brand", "Brand Competitor"});
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = spinnerAdapter.getItem(position);
                if ("Brand".equals(item)) {
                    mBrandOrCompetitor = 0;
                    editImageAdapter.setList(brandList);
                } else if ("Brand Competitor".equals(item)) {
                    mBrandOrCompetitor = 1;
                    editImageAdapter.setList(competitorList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mIsBrandDialogReady = false;
        // Buttons are overridden so the dialog stays open when the selection is incomplete
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                // Closes the loading dialog opened in onClick only once this dialog is on screen.
                dismissLoadingDialog();
                Button button_cancel = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                button_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Button button_add = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                button_add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String selectedBrand = editImageAdapter.getSelectedItem() != null ? editImageAdapter.getSelectedItem() : null;
                        // Refuses with a message and keeps the dialog open when no brand row is
                        // selected or no colour index is set.
                        if (selectedBrand == null || mCurrentSelectedColorIndex < 0) {
                            AlertDialogUtil.showAlertDialog(ShelfEditImageActivity.this, R.string.renbedor_message, "Please select brand and color to proceed.");
                        } else {
                            String selectedColorHex = mCurrentSelectedBrand;
                            // Recolours existing paths of this brand, then sets the brand, colour
                            // and brand-or-competitor source used for new paths, and enters
                            // ADD_BRAND with the add_brand button highlighted.
                            mCustomDrawableView.updatePathColor(selectedBrand, selectedColorHex);
                            mCustomDrawableView.setCurrentBrand(selectedBrand);
                            mCustomDrawableView.setCurrentBrandColor(selectedColorHex);
                            mCustomDrawableView.setCurrentBrandSource(mBrandOrCompetitor);
                            mElements.setEditMode(ShelfImageView.Mode.ADD_BRAND);
                            setEditModeColor(false, R.id.add_brand);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        alert.show();

    }

    /**
     * Stores only the position. The hex used by Go is set by the adapter's own click handler.
     */
    @Override
    public void onColorClicked(int position, String hexColor) {
        mCurrentSelectedColorIndex = position;
    }


    /**
     * Shows the loaded categories. Tapping a row goes straight to the confirmation with no
     * typed-category dialog. "Add category" opens AddCategoryDialog, whose continue button returns
     * through onContinueClicked.
     */
    private void selectCategory(final List<String> categoryList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.select_category);

        View addCategoryView = inflater.inflate(R.layout.dialog_shelf_select_category, null);
        dialog.setView(addCategoryView);
        dialog.setNegativeButton(R.string.dialog_cancel, null);

        final AlertDialog inputDialog = dialog.create();
        RecyclerView recyclerView = addCategoryView.findViewById(R.id.recyclerView);
        //todo shelfmanagement: refactor this height setting logic
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.max_recycler_view_height);
        recyclerView.setLayoutParams(params);

        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // Closes the loading dialog opened by the add_category press once the list is
                // visible.
                dismissLoadingDialog();
            }
        });

        final EditImageAdapter editImageAdapter = new EditImageAdapter("category");
        recyclerView.setLayoutManager(linearLayoutManager);
        editImageAdapter.setList(categoryList);
        recyclerView.setAdapter(editImageAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this, recyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String item = categoryList.get(position);
                showCategoryConfirmation(inputDialog, item, null);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        addCategoryView.findViewById(R.id.add_category_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCategoryDialog inputDialog2 = new AddCategoryDialog(ShelfEditImageActivity.this, mCategory, inputDialog);
                inputDialog2.setButtonListener(ShelfEditImageActivity.this);
                inputDialog2.show();
            }
        });
        inputDialog.show();
    }

    /**
     * With hasToResetColor true, all four controls get the idle style. Otherwise only
     * currentClickedId gets the active style. Example: the first magnifier press gives
     * add_category and add_brand a PRIMARY background, erase a PRIMARY tint with no background,
     * and magnifier a white tint on an accent-filled circle.
     */
    private void setEditModeColor(boolean hasToResetColor, int currentClickedId) {
        // The accent-filled circle is used only as the active background for the ImageView
        // controls (index 2 and up).
        Drawable circleBackground = getResources().getDrawable(R.drawable.circle_background_fill);
        ColorUtil.setBackgroundColor(circleBackground, ACCENT_COLOR);
        for (int i = 0; i < EDIT_MODE_IDS.length; i++) {
            int id = EDIT_MODE_IDS[i];
            if (hasToResetColor) {
                if (i < 2)
                    findViewById(id).setBackgroundColor(PRIMARY_COLOR);
                else {
                    ((ImageView) findViewById(id)).setColorFilter(PRIMARY_COLOR);
                    findViewById(id).setBackground(null);
                }
            } else {
                if (currentClickedId != id) {
                    if (i < 2)
                        findViewById(id).setBackgroundColor(PRIMARY_COLOR);
                    else {
                        ((ImageView) findViewById(id)).setColorFilter(PRIMARY_COLOR);
                        findViewById(id).setBackground(null);
                    }
                } else {
                    if (i < 2)
                        findViewById(id).setBackgroundColor(ACCENT_COLOR);
                    else {
                        ((ImageView) findViewById(id)).setColorFilter(Color.WHITE);
                        findViewById(id).setBackground(circleBackground);
                    }
                }
            }
        }
    }

    /**
     * Checks are applied in order, and the first that fails supplies the message. First comes the
     * drawing view's own completeness check. Then a complete result whose total is above 100 is
     * rejected. Then a total of exactly 0 is rejected. Only when all pass is the save logged and
     * performed.
     */
    private void validate(Bitmap image) {
        try {
            // validate() is called twice: the first pair gives the completeness flag and the
            // second gives its message.
            boolean hasComplete = (boolean) mElements.validate().first;
            boolean hasToConfirm = !hasComplete;
            String message = mElements.validate().second;
            if (hasComplete) {
                // compareTo ignores scale, so 100.00 passes and 100.01 fails. In the same way,
                // 0.00 counts as zero in the next check.
                if (mCurrentPercentage.compareTo(new BigDecimal(100)) > 0) {
                    hasToConfirm = true;
                    message = "Total brand percentage cannot be greater than 100%.";
                }
            }
            if (!hasToConfirm && mCurrentPercentage.compareTo(new BigDecimal(0)) == 0) {
                hasToConfirm = true;
                message = "Please add category";
            }
            if (!hasToConfirm) {
                UserLogsUtils.logAction(getApplicationContext(), "Saved Shelf Management data via image/input for \"" + mCategory + "\" and shelf score \"" + mPercentageTv.getText().toString() + "\"" + (mVisit == null ? "" : " : (" + mVisit.getBranchCode() + ") " + mVisit.getBranchName()), mVisit != null ? mVisit.getId() : null);
                save(image);
            } else {
                // The "No Brand" message is the one failure the user may override. It is shown as
                // a yes/cancel question, and Yes logs and saves. Every other message only gets an
                // OK button.
                if (message.equals("No Brand")) {
                    new AlertDialog.Builder(this).setTitle(R.string.renbedor_message).setMessage("Are you sure you want to save it without brand ?")
                            .setPositiveButton(R.string.dialog_yes, (dialogInterface, j) -> {
                                UserLogsUtils.logAction(getApplicationContext(), "Saved Shelf Management without brand data via image/input for \"" + mCategory + "\" and shelf score \"" + mPercentageTv.getText().toString() + "\"" + (mVisit == null ? "" : " : (" + mVisit.getBranchCode() + ") " + mVisit.getBranchName()), mVisit == null ? null : mVisit.getId());
                                save(image);
                            }).setNegativeButton(R.string.dialog_cancel, null).create().show();
                } else {
                    new AlertDialog.Builder(this).setTitle(R.string.renbedor_message).setMessage(message)
                            .setPositiveButton(R.string.dialog_ok, null).create().show();
                }
            }
        } catch (NullPointerException ne) {
            // A NullPointerException anywhere in the checks or the save ends with a "Failed to
            // save" toast instead of a crash.
            ne.printStackTrace();
            Toast.makeText(this, "Failed to save", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the transaction before any file work. Every early return leaves it unmarked, so the
     * finally block rolls back whatever DbModel wrote. The image is scaled down, written to the
     * saved folder, and the temp copy is deleted before the paths are stored.
     */
    private void save(Bitmap image) {
        DbModel dbModel = new DbModel(this);
        dbModel.getDatabase().beginTransaction();
        try {
            image = TakePicUtils.scaleDown(image, 800f, true);

            // Either file step failing shows a toast and returns without setTransactionSuccessful,
            // so no row is committed and the activity stays open.
            if (!ShelfTakenPicUtil.saveBitmap(".shelf_management_image_saved", mImageFileName, image, getApplicationContext())) {
                Toast.makeText(this, "Failed to save", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TakePicUtils.deleteFile(".shelf_management_pics_temp", mImageFileName)) {
                Toast.makeText(this, "Failed to save", Toast.LENGTH_SHORT).show();
                return;
            }
            dbModel.save(mCustomDrawableView.getFilteredPath(0),
                    mCustomDrawableView.getFilteredPathCount(1),
                    mImageFileName,
                    mCategory,
                    mVisit,
                    mCurrentMeasurement,
                    mIsFromCamera,
                    mLatitude,
                    mLongitude,
                    mImageDate,
                    mTotalCategoryValue,
                    mNotes);
            Toast.makeText(this, "Saved successfully", Toast.LENGTH_SHORT).show();
            // The transaction is marked successful only after DbModel.save returns. If save
            // throws, the finally block rolls it back and the exception propagates.
            dbModel.getDatabase().setTransactionSuccessful();
            setResult(RESULT_OK);
            finish();
        } finally {
            // endTransaction commits when the transaction was marked successful and rolls back
            // otherwise. The inTransaction check keeps this step from running when no transaction
            // is open.
            if (dbModel.getDatabase().inTransaction())
                dbModel.getDatabase().endTransaction();
        }
    }

    @Override
    public void onUpdatePercentage(BigDecimal totalPercentage) {
        mCurrentPercentage = totalPercentage;
        // %% in the format string is a literal percent sign, so a total of 42.5 shows as "42.5%".
        mPercentageTv.setText(String.format("%s%%", totalPercentage.toString()));
    }

    @Override
    public void setTotalCategoryValue(int value) {
        mTotalCategoryValue = value;
    }

    @Override
    public void setUndoButtonVisibility(int visibility) {
        // The erase button and its label are shown and hidden together.
        findViewById(R.id.erase_btn).setVisibility(visibility);
        findViewById(R.id.erase_label).setVisibility(visibility);
    }

    @Override
    public void setClearButtonVisibility(int visibility) {
        findViewById(R.id.clear_btn).setVisibility(visibility);
    }

    @Override
    public void showCalc(CustomPath customPath) {
        // Each request builds a new CalcUtils for that path. Its result comes back through
        // onCalcResult, which hands it to the drawing view.
        new CalcUtils(getSupportFragmentManager(), customPath, this).showCalc();
    }

    @Override
    public void onCalcResult(CustomPath customPath, BigDecimal value) {
        if (mElements != null)
            mElements.onCalcResult(customPath, value);
    }

    @Override
    public void onContinueClicked(AlertDialog firstDialog, String category, AlertDialog inputDialog) {
        // Called from AddCategoryDialog with the typed text. An empty string is refused and that
        // dialog stays open.
        if (category.equals("")) {
            AlertDialogUtil.showAlertDialog(this, R.string.renbedor_message, "Please put category to continue.");
            return;
        }
        // firstDialog is passed along so Yes can close the typed-category dialog as well as the
        // list dialog.
        showCategoryConfirmation(inputDialog, category, firstDialog);
    }

    /**
     * The confirmation cannot be cancelled by tapping outside. No closes only it, leaving the
     * category dialogs open. Yes sets mCategory, closes every dialog in the chain, and toggles
     * ADD_CATEGORY, so confirming while already in that mode turns it off.
     */
    private void showCategoryConfirmation(AlertDialog inputDialog, final String category, final AlertDialog firstDialog) {
        AlertDialog.Builder dialogC = new AlertDialog.Builder(this);
        dialogC.setTitle(R.string.warning);
        dialogC.setCancelable(false);
        dialogC.setTitle(R.string.warning);
        dialogC.setMessage(String.format(getString(R.string.shelf_warning_message), category));
        dialogC.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCategory = category;
                dialog.dismiss();
                inputDialog.dismiss();
                if (firstDialog != null) {
                    firstDialog.dismiss();
                }
                boolean hasToResetColor;
                if (mElements.getEditMode() != ShelfImageView.Mode.ADD_CATEGORY) {
                    mElements.setEditMode(ShelfImageView.Mode.ADD_CATEGORY);
                    hasToResetColor = false;
                } else {
                    mElements.setEditMode(ShelfImageView.Mode.NONE);
                    hasToResetColor = true;
                }
                setEditModeColor(hasToResetColor, R.id.add_category);
            }
        });
        dialogC.setNegativeButton(R.string.dialog_no, null);
        dialogC.create().show();
    }

    @Override
    public void onCancelClicked(AlertDialog inputDialog) {
        inputDialog.dismiss();
    }

    /**
     * brandCompetitor is read only for brands, where it fills the competitor side of the brand
     * dialog.
     */
    @Override
    public void onBrandOrCategoryLoaded(List<String> list, List<String> brandCompetitor, int type) {
        // 0 = brands loaded, 1 = categories loaded
        switch (type) {
            case BrandOrCategoryLoader.TYPE_BRAND: {
                showSelectBrand(list, brandCompetitor);
                break;
            }
            case BrandOrCategoryLoader.TYPE_CATEGORY: {
                selectCategory(list);
                break;
            }
        }

    }

    /**
     * Shows brand colours as hex strings. The selection lives in the activity's
     * mCurrentSelectedColorIndex, and the selected circle gets an accent ring.
     */
    private class BrandColorAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<String> mList;

        private BrandColorAdapter(List<String> list) {
            this.mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_brand_color, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final String hexColor = mList.get(position);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            holder.mColorCircle.setColorFilter(Color.parseColor(hexColor));
            holder.mColorCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than taken from the bind, so the
                    // stored index matches the holder's current row.
                    mCurrentSelectedColorIndex = holder.getAdapterPosition();
                    mCurrentSelectedBrand = hexColor;
                    // Rebinds every circle so the previous ring is cleared and the new one drawn.
                    notifyDataSetChanged();
                }
            });
            if (mCurrentSelectedColorIndex == position) {
                Drawable drawable = getResources().getDrawable(R.drawable.circle_background);
                ColorUtil.setStrokeColor(drawable, ACCENT_COLOR);
                holder.mColorCircle.setBackground(drawable);
            } else {
                holder.mColorCircle.setBackground(null);
            }
            holder.setIsRecyclable(false);
        }

        /**
         * Replaces the contents in place when a list exists, so the adapter keeps the same list
         * object. It adopts the given list only when it has none.
         */
        private void swap(List<String> list) {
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
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mColorCircle;

        ViewHolder(View v) {
            super(v);

            mColorCircle = v.findViewById(R.id.item_color_view);
        }
    }


    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Abort editing ?").setPositiveButton(R.string.dialog_yes
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ShelfEditImageActivity.super.onBackPressed();
                    }
                }).setNegativeButton(R.string.dialog_cancel, null).setTitle(R.string.renbedor_message).create().show();
    }

    /**
     * The chosen menu title serves both as the button's text and as the key given to
     * Measurement.get. The new measurement goes to the drawing view, and its mode is set to NONE.
     */
    private void showPopup(final View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.shelf_measurement_list, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menu) {
                String measurement = menu.getTitle().toString();
                mCurrentMeasurement = Measurement.get(measurement);
                ((TextView) v).setText(measurement);
                if (mElements != null) {
                    mElements.setMeasurement(mCurrentMeasurement);
                    mElements.setEditMode(ShelfImageView.Mode.NONE);
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Wraps one CalculatorView dialog for a single path and forwards its result to the listener
     * with that path.
     */
    public class CalcUtils implements CalculatorView.CalculatorResultListener {
        private FragmentManager mFragmentManager;
        private CustomPath mCustomPath;
        private CustomPathResultListener mCustomPathResultListener;
        private CalculatorView mCalc;

        CalcUtils(FragmentManager fragmentManager, CustomPath customPath, CustomPathResultListener customPathResultListener) {
            this.mFragmentManager = fragmentManager;
            this.mCustomPath = customPath;
            this.mCustomPathResultListener = customPathResultListener;
            mCalc = new CalculatorView();
            mCalc.setCalculatorResultListener(this);
            mCalc.setOutputMode(0);
            // Values of 1 or less open the calculator at 0. Example: 1 opens at 0, and 2.5 opens
            // at 2.5.
            double value = customPath.mMeasurementValue > 1 ? customPath.mMeasurementValue : 0;
            mCalc.setValue(value);
        }

        void showCalc() {
            mCalc.show(mFragmentManager, "calc");
        }


        @Override
        public void onCalculatorResult(BigDecimal value) {
            // Only results strictly above zero are forwarded. A null or zero result leaves the
            // path's value unchanged.
            if (mCustomPathResultListener != null && value != null && value.compareTo(BigDecimal.ZERO) > 0)
                mCustomPathResultListener.onCalcResult(mCustomPath, value);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("image_name", mImageFileName);
        outState.putSerializable("current_percentage", mCurrentPercentage);
        outState.putSerializable("current_measurement", mCurrentMeasurement);
        outState.putParcelableArrayList("paths", (ArrayList<CustomPath>) mElements.getPaths());
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs from the first layout callback, after setPicAndParams, so mImageFileName from the
     * bundle overrides the one just read from the intent.
     */
    private void putValuesFromSaveInstanceState(Bundle savedInstanceState) {
        mImageFileName = savedInstanceState.getString("image_name");
        mCurrentPercentage = (BigDecimal) savedInstanceState.getSerializable("current_percentage");
        mCurrentMeasurement = (Measurement.Type) savedInstanceState.getSerializable("current_measurement");
        mElements.setPaths(savedInstanceState.getParcelableArrayList("paths"));
    }

    /**
     * Creates a new, non-cancellable loading dialog when none exists or its Dialog is null.
     * Otherwise it re-shows the existing one only when it is hidden.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null || mLoadingDialog.getDialog() == null) {
            mLoadingDialog = LoadingDialog.createInstance(this, getString(R.string.loading_please_wait));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
        } else {
            if (!mLoadingDialog.getDialog().isShowing())
                mLoadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
        }
    }

    private void dismissLoadingDialog() {
        // Does nothing when no loading dialog has been created or it is not showing, so the
        // dialogs' show listeners can call it unconditionally.
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null) {
            if (mLoadingDialog.getDialog().isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
