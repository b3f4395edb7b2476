/*
 * Lists the pictures saved for a visit in a paged RecyclerView and lets the user add new ones from
 * the camera or the gallery. Loads run through TakePictureLoader, which gets this screen and
 * reports back to onLoadComplete; its flag says whether to rebuild the list or append a page. Page
 * and filter state is shared by the scroll listener, the search paths and the loader: pageNumber,
 * limit, searchValue, columnName and mViewType. Each new picture goes through a
 * ShowTakePictureDialog preview, is saved with TakePictureDbModel and is appended straight to the
 * adapter without a reload. onCreateView must set mContext before initVisit, and initVisit must
 * run before the search field is set up, because that setup branches on mVisit.
 */
package com.renbedor.android.take_picture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.BitmapCompresser;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import com.renbedor.android.widgets.ShowTakePictureDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own listener for view clicks, camera results, loader completion, saved notes, search
 * suggestions and editor actions, so each callback below works directly on this screen's fields.
 */
public class TakePictureMain extends RenbedorFunction implements View.OnClickListener, TakePicUtils.TakePicActionListener,
        TakePictureLoader.OnLoadComplete, TakePictureNote.OnNoteSaved,
        RenbedorDropdownEditText.AutoCompleteUpdateListener, TextView.OnEditorActionListener {

    /**
     * Request codes that onActivityResult uses to tell the returning activities apart.
     */
    private final static int REQUEST_BURST_MODE = 99;
    private final static int REQUEST_GALLERY = 98;
    private final static int REQUEST_ARCHIVE = 100;

    private final String TAG = getClass().getSimpleName();

    private Context mContext;

    private View mView;
    private RecyclerView mRecyclerView;
    private ImageView mFilterButton;
    private ImageView mSearchButton;
    private RenbedorDropdownEditText mSearchField;
    /**
     * Read from preferences in initVisit and built into every saved image file name; mUserId is
     * the string "-1" when no user id is stored.
     */
    String mCompanyId;
    String mUserId;
    // Numbers the pictures taken here, so those taken in the same second get names of their own.
    private int mPictureCount;
    /**
     * Set when the scroll listener asks for another page and cleared at the start of
     * onLoadComplete, so only one page request is in flight at a time.
     */
    boolean isLoading;
    /**
     * 0 is the two-column staggered grid, 2 the text view and 1 the list, which is also the
     * default read from preferences.
     */
    protected int mViewType;
    protected Visit mVisit;
    private FloatingActionButton mTakePicture;
    private FloatingActionButton mArchiveFab;
    private CardView mCardViewTakePicture;
    private LinearLayout mLinearTakePicture;
    private LinearLayout mLinearArchive;
    private CardView mCardViewArchive;
    private FloatingActionButton mExpandFab;
    /**
     * True only between showFABMenu and closeFABMenu; onBackPressed reads it to decide whether
     * back closes the menu.
     */
    private boolean mIsFabOpen = false;
    private RecyclerView.LayoutManager mLayoutManager;


    //for filters
    protected String columnName = "branch_name";
    /**
     * Text filter applied to loads; columnName names the field it applies to, and "date_logged_in"
     * puts the search field into date-picker mode.
     */
    protected String searchValue = "";
    protected int pageNumber = 1;
    /**
     * pageNumber starts at 1 and only grows as pages are requested; limit is reset to 2 on every
     * new load and raised by one for each deleted picture.
     */
    protected int totalPage = 0;
    int limit = 2;

    private TakePictureModel mTakePictureModel;
    private TakePictureAdapter mAdapter;
    /**
     * The date-range filter values, read and written only through the protected accessors further
     * down.
     */
    private String dateFrom;
    private String dateTo;

    //get Broadcaster notifications
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, reads the visit and preferences, wires the views, then starts a
        // clearing load, so the first result replaces whatever the list holds.
        mView = inflater.inflate(R.layout.fragment_take_picture_main, container, false);
        mContext = getContext();
        initVisit();
        initObjects();
        setupSearchField();
        //run other queries in background thread
        new TakePictureLoader(this, true).execute();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void onStart() {
        // Registers on every start; registerBroadCastReceiver unregisters the existing receiver
        // first, so repeated starts do not stack registrations.
        super.onStart();
        registerBroadCastReceiver();
    }

    /**
     * Must run after mContext is set, because it reads the shared "renbedor" preferences.
     */
    private void initVisit() {
        // The arguments bundle must be present. A missing "visit_info" leaves mVisit null, which
        // the search field, the filter dialog and the camera buttons treat as no visit.
        Bundle bundle = getArguments();
        mVisit = bundle.getParcelable("visit_info");
        SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = sharedPref.getString("company_id", null);
        mUserId = String.valueOf(sharedPref.getInt("user_id", -1));
        // Saved by showFunctionMenu, so the chosen grid, list or text layout carries over to later
        // screens.
        mViewType = sharedPref.getInt("type_view", 1);
    }

    /**
     * Looks up and wires every view the other methods use. It must run before setupSearchField and
     * before any load result arrives, since both touch these views.
     */
    private void initObjects() {
        mTakePictureModel = new TakePictureModel();
        mFilterButton = mView.findViewById(R.id.filter_by_button);
        mFilterButton.setOnClickListener(this);

        mSearchButton = mView.findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(this);

        mSearchField = mView.findViewById(R.id.search_auto_complete_text_view);
        mSearchField.setOnClickListener(this);
        mSearchField.setOnEditorActionListener(this);
        mSearchField.setAutoCompleteUpdateListener(this);

        mLinearTakePicture = mView.findViewById(R.id.linear_fab_take_picture);
        mCardViewTakePicture = mView.findViewById(R.id.card_view_take_picture);
        // Get the action button
        mTakePicture = mView.findViewById(R.id.fab_take_picture);
        mTakePicture.setOnClickListener(this);

        //Archive fab
        mLinearArchive = mView.findViewById(R.id.linear_fab_archive);
        mCardViewArchive = mView.findViewById(R.id.card_view_archive);
        mArchiveFab = mView.findViewById(R.id.fab_archive);
        mArchiveFab.setOnClickListener(this);
        //just hide the archive fab
        if (!mTakePictureModel.hasArchivedImages(getContext())) {
            mLinearArchive.setVisibility(View.GONE);
            mArchiveFab.setVisibility(View.GONE);
        }

        mExpandFab = mView.findViewById(R.id.fab_expand_action);
        mExpandFab.setOnClickListener(this);

        mRecyclerView = mView.findViewById(R.id.rv_picture_container);
        // The first layout manager is always linear; setupGridOrList swaps in the grid on each
        // clearing load when mViewType is 0.
        mLayoutManager = new LinearLayoutManager(mContext);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mRecyclerView.getLayoutParams();
        // setMargins takes raw pixels, so these are 8 px on every side, not density-scaled.
        lp.setMargins(8, 8, 8, 8);
        //set animator
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setLayoutParams(lp);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView,
                new RecyclerViewItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Positions index mAdapter.mPictures directly, so a touch is only handled
                        // once an adapter has been attached.
                        TakePictureObject picture = mAdapter.mPictures.get(position);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        final TakePictureObject picture = mAdapter.mPictures.get(position);
                        showPictureMenu(view, picture);
                    }


                }));

        //for infinite scrolling
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                // Works out how many rows are on screen and the first visible position for both
                // kinds of layout manager; for the staggered grid only the first span's position
                // is used, and a null or empty result counts as 0.
                int pagedCount = 0;
                int pastVisibleItems = 0;
                if(mLayoutManager instanceof LinearLayoutManager){
                    pagedCount = ((LinearLayoutManager)mLayoutManager).getChildCount();
                    pastVisibleItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                }else if(mLayoutManager instanceof StaggeredGridLayoutManager){
                    pagedCount = mLayoutManager.getChildCount();
                    int[] firstVisibleItem = ((StaggeredGridLayoutManager)mLayoutManager).findFirstVisibleItemPositions(null);
                    pastVisibleItems = (firstVisibleItem != null && firstVisibleItem.length > 0)? firstVisibleItem[0]: 0;
                }

                // 20 items are loaded per page
                if ((pagedCount + pastVisibleItems) >= (20 *
                        pageNumber - (limit)) && !isLoading) {
                    pageNumber++;
                    isLoading = true;
                    limit = 2;
                    // A non-clearing load, so onLoadComplete appends the results to the existing
                    // adapter.
                    new TakePictureLoader(TakePictureMain.this, false).execute();
                }
            }
        });

    }


    /**
     * Without a visit the search is free text on branch names. With a visit only the date can be
     * searched, so the field is made non-focusable and a tap on it opens the date picker through
     * onClick.
     */
    private void setupSearchField() {
        if (mVisit == null){
            mSearchField.setHint("Search by Branch Name");
        } else {
            //date only
            mSearchField.setHint("Search by Date Taken");
            mSearchField.setFocusable(false);
            columnName = "date_logged_in";
        }
    }

    /**
     * Both filters go to the same receiver. From API level 33 it is registered as not exported, so
     * broadcasts from other apps are not delivered to it.
     */
    private void registerBroadCastReceiver() {
        if (mTakePicBroadcastReceiver == null) {
            mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        } else {
            unregisterTakePicBroadcaster();
        }
        IntentFilter successFilter = new IntentFilter("pic_taken");
        IntentFilter cancelledFilter = new IntentFilter("pic_cancelled");
        if (Build.VERSION.SDK_INT >= 33) { // Android 13
            mContext.registerReceiver(mTakePicBroadcastReceiver, successFilter, Context.RECEIVER_NOT_EXPORTED);
            mContext.registerReceiver(mTakePicBroadcastReceiver, cancelledFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mTakePicBroadcastReceiver, successFilter);
            mContext.registerReceiver(mTakePicBroadcastReceiver, cancelledFilter);
        }
    }

    private void unregisterTakePicBroadcaster() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets this run both before re-registering and on destroy without
        // tracking state.
        try {
            mContext.unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTakePicBroadcaster();
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View view) {
        // Picking the layout that is already active returns without any change. Any other item,
        // including an unknown one, saves mViewType to preferences and starts a clearing load from
        // page 1, whose completion rebuilds the layout manager through setupGridOrList.
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.take_picture_view_type, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()){
                    case R.id.take_pic_grid:
                        if(mViewType == 0){
                            return false;
                        }
                        else {
                            mViewType = 0;
                        }
                        break;

                    case R.id.take_pic_text:
                        if(mViewType == 2){
                            return false;
                        }
                        else {
                            mViewType = 2;
                        }
                        break;
                    case R.id.take_pic_list:
                        if(mViewType == 1) {
                            return false;
                        }
                        else {
                            mViewType = 1;
                        }
                        break;

                    default:

                        break;
                }
                SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("type_view", mViewType);
                editor.apply();

                //reload the data
                pageNumber = 1;
                limit = 2;
                new TakePictureLoader(TakePictureMain.this,true).execute();

                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; the take-picture and expand buttons share one branch through the
        // fall-through below.
        switch (view.getId()){
            case R.id.filter_by_button:
                InputMethodManager inputMethodManager =
                        (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                // The keyboard is hidden first so it does not cover the filter dialog.
                showFilterDialog();

                break;

            case R.id.search_auto_complete_text_view:
                // Only in date mode does a tap on the field open the date picker; in text mode the
                // tap just focuses the field.
                if (columnName.equalsIgnoreCase("date_logged_in")) {
                    TakePictureDatePicker dateFrom = new TakePictureDatePicker();
                    dateFrom = TakePictureDatePicker.make(this, true);
                    dateFrom.show(getFragmentManager(), TAG);
                }
                break;
            case R.id.search_button:

                InputMethodManager mgr =
                        (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                // The trimmed text becomes the filter, and the field is cleared. A reload with
                // clearing restarts the list from the first page.
                pageNumber = 1;
                limit = 2;
                searchValue = mSearchField.getText().toString().trim();
                mSearchField.setText("");
                new TakePictureLoader(TakePictureMain.this,true).execute();
                break;

            case R.id.fab_take_picture:
                //case here to show both cases
            case R.id.fab_expand_action:
                //handle here if visit is null so doesn't invoke menu
                if(mVisit == null) {
                    // Without a visit there is nothing to attach a picture to, so a notice is
                    // shown and the method returns before the action dialog or the menu close.
                    DialogOfNotification warningNotProcess = new DialogOfNotification();
                    warningNotProcess.setMessage("Please Log in to visit before taking pictures");
                    warningNotProcess.setPositiveButton("Ok", null);
                    warningNotProcess.show(getFragmentManager(), TAG);
                    return;
                }
                // Both buttons go straight to the take-photo or gallery choice, then close the
                // floating menu.
                selectAction();


                closeFABMenu();
                break;
            case R.id.fab_archive:
                closeFABMenu();
                // The visit is passed along, and a RESULT_OK return with REQUEST_ARCHIVE triggers
                // a full reload in onActivityResult.
                Intent archive_intent = new Intent(getActivity(), TakePictureSelectPicturesActivity.class);
                archive_intent.putExtra("visit_info", mVisit);
                startActivityForResult(archive_intent, REQUEST_ARCHIVE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onTakePicSuccess(Bitmap bitmap) {
        String[] params = DateTimeUtils.getDateTimeAndUnderscoreOnDateTime();//[0] - dtstring, [1] - stringUnderscore

        SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The username is stored encrypted in preferences and decrypted only for the watermark
        // text.
        String loggedInPerson = sharedPref.getString("username", null);

        String dateString = DateTimeUtils.dateStringToReadableForm(params[0]);
        String imageData = "TAKE PICTURE\nUsername: " + AesHelper.decrypt(loggedInPerson) +
                "\nAccount Name: " + mVisit.getAccountName() +
                "\nBranch Name: "  + mVisit.getBranchName() +
                "\nTimestamp: "    + dateString;
        if (bitmap != null) {
            // watermarkBitmap returns a watermarked copy (or the bitmap itself when the watermark is
            // off). The watermark text is the decrypted username, account, branch and readable timestamp.
            Bitmap watermarkedBitmap = WatermarkUtils.watermarkBitmap(mContext, bitmap, imageData);

            // Create and show the dialog.
            ShowTakePictureDialog newFragment = new ShowTakePictureDialog(getContext(), watermarkedBitmap,
                    true, true, true, null, WatermarkUtils.WatermarkType.GENERAL);

            // Runs only when the user confirms the preview; the saved bitmap is the one the dialog
            // hands back, not necessarily the watermarked input.
            newFragment.setTakePicturePreview((previewBitmap, note) -> {
                //Save the file name and other info in database for easy retrieval
                String imageFileName = String.format("1@%s_%s%%%s#%s_%s",
                        mVisit.getId(), mCompanyId, mUserId, params[1], ++mPictureCount);
                TakePictureDbModel tpModel = new TakePictureDbModel(mContext);
                TakePictureObject picture = tpModel.saveImageTaken(imageFileName, mVisit, previewBitmap, note);

                // The log entry names the branch by code and name and is tied to the visit id.
                UserLogsUtils.logAction(mContext, "Took picture at (" + mVisit.getBranchCode() + ") " + mVisit.getBranchName()
                        + " - Take Picture", mVisit.getId());

                setViewing(true);
                // A picture can be saved before any load has created the adapter, so an empty one
                // is made and attached here, and the new picture is appended.
                if (mAdapter == null) {
                    mAdapter = new TakePictureAdapter(mContext, new ArrayList<TakePictureObject>(), mViewType);
                    mRecyclerView.setAdapter(mAdapter);
                }
                // Guards the case where an adapter exists but its list field was never filled.
                if (mAdapter.mPictures == null) {
                    mAdapter.mPictures = new ArrayList<>();
                }
                mAdapter.mPictures.add(picture);
                mAdapter.notifyDataSetChanged();
            });
            //for logging
            String id = null;
            if (mVisit != null) {
                id = mVisit.getId();
            }
            newFragment.enableLogging("Take Picture", id);

            AlertDialog dialog = newFragment.create();
            dialog.show();
        }
        // Written with commit, so the flag is stored synchronously, and it is set even when the
        // bitmap was null and no preview was shown.
        SharedPreferences sharedPref1 = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref1.edit();
        ed.putBoolean("picture_lock", true);
        ed.commit();
    }

    @Override
    public void onTakePicCancel() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_GALLERY) {
                getImageFromGallery(data);
            } else if(requestCode == REQUEST_BURST_MODE) {

                // The home reset happens only when the host context is MainActivity; any other
                // host leaves the screen as it is.
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).resetToHome();
                }

            } else if (requestCode == REQUEST_ARCHIVE) {
                new TakePictureLoader(this, true).execute();
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so back first closes an open floating menu and
        // only a second press goes to the parent handling.
        if (!mIsFabOpen) {
            return super.onBackPressed();
        } else {
            //close the fab
            closeFABMenu();
            return true;
        }
    }

    @Override
    public void onLoadComplete(List<TakePictureObject> pictureList, boolean clearRecyclerView) {
        // Cleared before the early returns below, so even a dropped result lets scrolling request
        // another page.
        isLoading = false;
        // An empty page load leaves the list as it is.
        if (!clearRecyclerView && pictureList.size() <= 0) {
            return;
        }
        // An empty reload with a list already shown keeps the old items, shows "No data found" and
        // drops the search value. With no adapter yet, an empty result shows the empty-list text
        // instead.
        if(mAdapter != null && pictureList.size() <= 0) {
            DialogOfNotification dialogNoData = new DialogOfNotification();
            dialogNoData.setPositiveButton("Ok", null);
            dialogNoData.setMessage("No data found");
            dialogNoData.show(getFragmentManager(), TAG);
            searchValue = "";
            return;
        }

        // Reached only with a non-empty list or with no adapter yet; in the second case an empty
        // result hides the list and shows the empty text.
        setViewing(pictureList.size() > 0);

        // A clearing load detaches the old adapter and rebuilds the layout manager for the current
        // mViewType, so the next check always creates a fresh adapter around pictureList.
        if (clearRecyclerView) {
            mRecyclerView.setAdapter(null);
            setupGridOrList();
        }

        if (mRecyclerView.getAdapter() == null) {
            mAdapter = new TakePictureAdapter(mContext, pictureList, mViewType);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Appending adds the page after the items already shown; a full notifyDataSetChanged
            // then redraws every row.
            for (TakePictureObject picture : pictureList) {
                mAdapter.mPictures.add(picture);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Long-press menu for one picture: adding a note opens TakePictureNote, whose result comes
     * back through onNoteSaved; deleting asks for confirmation first.
     */
    private void showPictureMenu(View view, final TakePictureObject picture) {
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.take_picture_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()){
                    case R.id.take_pic_add_note:
                        TakePictureNote takePictureNote = new TakePictureNote();
                        takePictureNote = TakePictureNote.instance(picture);
                        takePictureNote.setOnNoteAddedListener(TakePictureMain.this);
                        takePictureNote.show(getFragmentManager(), TAG);
                        break;

                    case R.id.take_pic_delete:
                        //show a dialog to confirm that user wants to delete thos picture
                        final DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setMessage("Do you really want to delete this picture?");
                        dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TakePictureDbModel pictureDbModel = new TakePictureDbModel(mContext);
                                // Removes the picture from the database and from the adapter list
                                // in place instead of reloading, then updates the empty state and
                                // logs the deletion with the visit id, or with null when there is
                                // no visit.
                                pictureDbModel.deleteImage(picture);
                                //no need to reload data
                                mAdapter.mPictures.remove(picture);
                                mAdapter.notifyDataSetChanged();
                                // Keeps the scroll threshold in step with the shorter list; it
                                // goes back to 2 on the next load.
                                limit++;
                                setViewing(mAdapter.mPictures.size() > 0);
                                String visitId = null;
                                if (mVisit != null) {
                                    visitId = mVisit.getId();
                                }
                                UserLogsUtils.logAction(mContext, "Deleted a picture. - Take Picture", visitId);
                            }
                        });
                        dialog.setNegativeButton("Cancel", null);
                        dialog.show(getFragmentManager(), TAG);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Switches between the list and the empty-list text; exactly one of the two is visible after
     * each call.
     */
    private void setViewing(boolean data) {
        if(data) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.txt_empty_list).setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mView.findViewById(R.id.txt_empty_list).setVisibility(View.VISIBLE);
        }
    }

    private void setupGridOrList() {

        // Only view type 0 uses a grid, two columns scrolling vertically; list and text both use a
        // linear layout, and the scroll listener handles either kind.
        if(mViewType == 0) {
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        else {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void showFilterDialog() {
        //get fields based on wheter visit is null or not
        ArrayAdapter<CharSequence> adapter = null;
        // The labels shown and the database fields come from matching constant arrays chosen by
        // whether a visit is set; the tapped index picks the field at the same position, so each
        // label array must line up with its field array.
        if (mVisit == null) {
            adapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_list_item_1, TakePictureConstants.SEARCH_WITH_BRANCH);
        } else {
            adapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_list_item_1, TakePictureConstants.SEARCH_WO_BRANCH);
        }

        final ArrayAdapter<CharSequence> finalAdapter = adapter;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Search by");
        builder.setAdapter(finalAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String[] fields;
                if (mVisit == null) {
                    fields = TakePictureConstants.DB_FIELDS_WITH_BRANCH;
                } else {
                    fields = TakePictureConstants.DB_FIELDS_WO_BRANCH;
                }
                // Only the field text is cleared below; searchValue keeps its old value until the
                // next search or suggestion pick.
                columnName = fields[which];

                mSearchField.setHint("Search by " + finalAdapter.getItem(which));

                //need to set the visibility of search in this case
                if (columnName.equalsIgnoreCase("date_logged_in")) {
                    //search has no value now so searchvalue will be neutral
                    mSearchField.setText("");
                    //launch dialog date picker
                    TakePictureDatePicker dateFrom = new TakePictureDatePicker();
                    dateFrom = TakePictureDatePicker.make(TakePictureMain.this, true);
                    dateFrom.show(getFragmentManager(), TAG);

                    mSearchField.setFocusable(false);
                }
                else {
                    //back to normal
                    mSearchField.setFocusableInTouchMode(true);
                    mSearchField.setFocusable(true);
                    //search has no value now so searchvalue will be neutral
                    mSearchField.setText("");

                }
            }
        });

        AlertDialog filterDialog = builder.create();
        filterDialog.show();


    }

    @Override
    public void onNoteSaved(TakePictureObject picture, String note) {
        TakePictureDbModel dbModel = new TakePictureDbModel(mContext);
        dbModel.addOrUpdateNote(picture.getFileName(), note);
        picture.setPictureNotes(note);
        mAdapter.notifyDataSetChanged();
    }

    protected String getDateFrom() {
        return this.dateFrom;
    }

    protected String getDateTo() {
        return this.dateTo;
    }

    protected void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    protected void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    @Override
    public List<String> onRequestAutoCompleteData(String query) {
        TakePictureDbModel dbModel = new TakePictureDbModel(mContext);
        String[] data = dbModel.getAutoCompleteList(columnName, query);

        return Arrays.asList(data);
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    @Override
    public void onItemClicked(String item) {
        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(mView.getWindowToken(), 0);

        pageNumber = 1;
        limit = 2;
        searchValue = mSearchField.getText().toString().trim();
        mSearchField.setText("");
        new TakePictureLoader(TakePictureMain.this,true).execute();
    }

    /**
     * This is for mods for FAB menu
     */
    private void closeFABMenu() {
        // Slides both rows back and fades both cards from half opacity to zero over 450 ms. Only
        // the take-picture card is set to GONE when its fade ends; the archive card's listener
        // only calls super, so it ends at alpha 0 while still visible.
        mIsFabOpen = false;
        mLinearTakePicture.animate().translationY(0);
        mCardViewTakePicture.setAlpha(0.5f);
        mCardViewTakePicture.animate().alpha(0f)
                .setDuration(450)
                .setListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mCardViewTakePicture.setVisibility(View.GONE);
                    }
                });
        mLinearArchive.animate().translationY(0);
        mCardViewArchive.setAlpha(0.5f);
        mCardViewArchive.animate().alpha(0f)
                .setDuration(450)
                .setListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
        //Animate the FabExpand
        RotateAnimation anim = new RotateAnimation(-45.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        mExpandFab.startAnimation(anim);
    }

    private void showFABMenu() {
        // Lifts the take-picture row by one dimension and the archive row by a larger one, so the
        // rows stack above the expand button, then fades both cards in over 500 ms and turns the
        // expand button to -45 degrees.
        mIsFabOpen = true;

        mLinearTakePicture.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        mCardViewTakePicture.setAlpha(0.0f);
        mCardViewTakePicture.setVisibility(View.VISIBLE);
        // setListener(null) drops the listener left by closeFABMenu; the view's animator keeps its
        // listener between animations, so without this the card would be hidden again when the
        // fade-in ends.
        mCardViewTakePicture.animate().alpha(1f)
                .setDuration(500)
                .setListener(null);
        mLinearArchive.animate().translationY(-getResources().getDimension(R.dimen.standard_155));
        mCardViewArchive.setAlpha(0.0f);
        mCardViewArchive.setVisibility(View.VISIBLE);
        mCardViewArchive.animate().alpha(1f)
                .setDuration(500)
                .setListener(null);

        RotateAnimation anim = new RotateAnimation(0.0f, -45.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        mExpandFab.startAnimation(anim);


    }

    private void selectAction() {

        final CharSequence[] items = {"Take Photo", "Choose from Library"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select an action");
        // The tapped item is matched by its label. A camera picture comes back through the
        // receiver registered in onStart, built with this screen as its listener, while a gallery
        // pick comes back to onActivityResult with REQUEST_GALLERY.
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                TakePicUtils.takePicture();
            } else if (items[item].equals("Choose from Library")) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select an action"), REQUEST_GALLERY);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void getImageFromGallery(Intent data) {
        // Loads the picked image and shows the same preview as the camera path. If reading the URI
        // throws IOException, the trace is printed and nothing is shown.
        Bitmap yourSelectedImage = null;
        //transform Uri to bitmap
        Uri selectedImage = data.getData();
        try {
            yourSelectedImage = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        if (yourSelectedImage != null) {
            //now compress the bitmap
            yourSelectedImage = BitmapCompresser.scaleDown(yourSelectedImage);

            // Create and show the dialog.
            ShowTakePictureDialog newFragment = new ShowTakePictureDialog(getContext(), yourSelectedImage,
                    true, true, true, null, WatermarkUtils.WatermarkType.GENERAL);
            newFragment.setTakePicturePreview((picture, note) -> {
                //Save the file name and other info in database for easy retrieval
                String[] params = DateTimeUtils.getDateTimeAndUnderscoreOnDateTime();//[0] - dtstring, [1] - stringUnderscore

                String imageFileName = String.format("1@%s_%s%%%s#%s_%s",
                        mVisit.getId(), mCompanyId, mUserId, params[1], ++mPictureCount);
                TakePictureDbModel tpModel = new TakePictureDbModel(mContext);
                TakePictureObject savedPicture = tpModel.saveImageTaken(imageFileName, mVisit, picture, note);

                setViewing(true);
                if (mAdapter == null) {
                    mAdapter = new TakePictureAdapter(mContext, new ArrayList<>(), mViewType);
                    mRecyclerView.setAdapter(mAdapter);
                }
                if (mAdapter.mPictures == null) {
                    mAdapter.mPictures = new ArrayList<>();
                }
                mAdapter.mPictures.add(savedPicture);

                mAdapter.notifyDataSetChanged();
            });
            //for logging
            String id = null;
            if (mVisit != null) {
                id = mVisit.getId();
            }
            newFragment.enableLogging("Take Picture", id);

            AlertDialog dialog = newFragment.create();
            dialog.show();
        }
    }

}
