/*
 * Shows a searchable, paged list of branches in a dialog and turns a tap on one branch into a
 * confirmed selection for the hosting activity. Attaching starts the first load. Typing restarts
 * the list from page 1, and scrolling near the end of the loaded rows asks for the next page. Each
 * BranchListLoaderV2 reports back through onLoadComplete, which either builds a new adapter or
 * appends to the current one. A selection passes through a confirmation dialog and then setBranch,
 * which may ask for a reason or show the schedule's call types before the Visit goes to mListener.
 */
package com.renbedor.android.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingPopupWindowOfMenu;
import com.renbedor.android.util.ClickDisablerUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.BarcodeScannerActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginToVisitDialogV2 extends DialogFragment implements BranchListLoaderV2.BranchLoadListener, BranchListAdapter.BranchLoginListener, View.OnClickListener {
    public static final String TAG = LoginToVisitDialogV2.class.getSimpleName();
    private static final String EXTRA_ADAPTER_ITEMS = "adapter_items";
    private RecyclerView mList;
    private TextView mEmpty;
    private EditText mSearchBox;
    private BranchListAdapter mAdapter;
    private ProgressBar mProgressBar;
    /**
     * Set when scrolling starts a next-page load and cleared only in onLoadComplete, so further
     * scroll events start no second load while one is pending.
     */
    private boolean isLoading;
    /**
     * Holds the most recent loader, whether started on attach, by scrolling or by a search, so
     * that a new search can cancel it.
     */
    BranchListLoaderV2 mLoader;
    /**
     * One-based page index. The scroll threshold treats each page as 100 rows.
     */
    private int pageNumber = 1;
    /**
     * Stays 0 until setTotalPage is called. onLoadComplete compares pageNumber against it to
     * decide whether more pages remain.
     */
    private int totalPage = 0;
    private boolean needRemark = false;
    /**
     * Passed to every loader. setOnBranchSelectListener and setFromLoginToVisit change it, and the
     * change only affects loads started afterwards.
     */
    private boolean requestFromLogin = true;

    /**
     * Stamped onto the Visit only on the reason path and the call-type path of setBranch.
     */
    private String mLoginType = LOGIN_TYPE_NORMAL;
    public static final String LOGIN_TYPE_NORMAL = "normal";
    public static final String LOGIN_TYPE_BARCODE = "barcode";
    public static final String LOGIN_TYPE_NFC = "nfc";

    /**
     * The host activity, cast in onAttach. Every completed selection is delivered to it.
     */
    private BranchListAdapter.BranchLoginListener mListener;


    private ImageView mBarcodeScan;

    /**
     * Optional view whose clicks are temporarily disabled once an in-route selection is confirmed.
     */
    private View mLoginHeaderView = null;



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement BranchLoginListener fails here, with a message naming the
        // host.
        try {
            mListener = (BranchListAdapter.BranchLoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BranchListAdapter.BranchLoginListener");
        }
        // The first load, page 1 with an empty query, starts as soon as the fragment is attached.
        // It therefore uses whatever requestFromLogin holds at that moment, so
        // setOnBranchSelectListener and setFromLoginToVisit must run before attach to affect it.
        mLoader = new BranchListLoaderV2(this, this, pageNumber, "",requestFromLogin );
        mLoader.execute();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate( R.layout.dialog_login_branches ,null);
        mList = dialogView.findViewById(R.id.list_branches);

        // mAdapter is still null here until a load completes. onLoadComplete then installs a fresh
        // adapter because the list has none.
        mList.setAdapter(mAdapter);
        mList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        mList.addItemDecoration(dividerItemDecoration);
        // Installs the scroll listener that loads further pages.
        recycleViewUtils(linearLayoutManager);
        mProgressBar = dialogView.findViewById(R.id.prog_loading);

        mEmpty = dialogView.findViewById(R.id.txt_empty_list);
        mBarcodeScan = dialogView.findViewById(R.id.button_barcode_scan);
        mBarcodeScan.setOnClickListener(this);
        mSearchBox = dialogView.findViewById(R.id.text_search);
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the adapter makes onLoadComplete treat the next result as a new list
                // instead of appending it to the old rows.
                mList.setAdapter(null);
                mProgressBar.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
                // mLoader tracks the latest load, including those started on attach or by
                // scrolling, so a new search cancels it.
                if (mLoader != null && mLoader.getStatus() == AsyncTask.Status.RUNNING) {
                    mLoader.cancel(true);
                }
                // A new query always starts again from the first page, with the current text as
                // the filter.
                pageNumber = 1;
                mLoader = new BranchListLoaderV2(LoginToVisitDialogV2.this, LoginToVisitDialogV2.this, pageNumber, s.toString(),requestFromLogin);
                mLoader.execute();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // The inflated layout is wrapped in an AlertDialog that has no buttons of its own. Back or
        // an outside tap cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView)
                .setCancelable(true);

        return builder.create();
    }

    /**
     * Must be called before a branch is chosen. It decides whether setBranch asks for a reason,
     * and it sets the login type copied onto the Visit.
     */
    public void needRemark(boolean needRemark, String loginType){
        mLoginType = loginType;
        this.needRemark = needRemark;
    }

    private void recycleViewUtils( LinearLayoutManager linearLayoutManager) {
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the last visible row reaches 10 rows short of the
                // loaded page count. For example, on page 1 the threshold is 90, so 8 visible
                // children starting at position 82 trigger page 2. After that the threshold
                // becomes 190.
                if (linearLayoutManager.getChildCount() + linearLayoutManager.findFirstVisibleItemPosition()
                        >= pageNumber * 100 - 10
                        && !isLoading) {
                    isLoading = true;
                    mProgressBar.setVisibility(View.VISIBLE);
                    pageNumber++;
                    BranchListLoaderV2 loader =
                            new BranchListLoaderV2(LoginToVisitDialogV2.this, LoginToVisitDialogV2.this, pageNumber, mSearchBox.getText().toString(),requestFromLogin);
                    if (loader.getStatus() != AsyncTask.Status.RUNNING) {
                        // Recorded so that a later search can cancel this page load.
                        mLoader = loader;
                        loader.execute();
                    }
                }
            }
        });
    }

    @Override
    public void onBranchSelected(final Visit branch) {
        // Scheduled branches, and those with getPotential() equal to 1, get a plain confirmation.
        // Every other branch gets an out-of-route warning instead. Both paths end in setBranch.
        if (branch.isScheduled() || branch.getPotential() == 1) {
            final DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("Login to visit " + branch.getBranchName() + "?");
            dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mLoginHeaderView != null){
                        // Only the in-route confirmation blocks repeat taps on the header view.
                        ClickDisablerUtils.temporaryClickDisable(mLoginHeaderView, 2);
                    }
                    setBranch(branch);
                }
            });
            dialog.setNegativeButton("Cancel", null);
            dialog.show(getFragmentManager(), TAG);
        } else {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("You are selecting an out of route branch. You have no schedule in this branch");
            dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setBranch(branch);
                }
            });
            dialog.setNegativeButton("Cancel", null);
            dialog.show(getFragmentManager(), TAG);
        }
    }

    /**
     * Has three outcomes. needRemark takes priority: the user must pick a reason from a
     * non-cancelable list, and picking one delivers the Visit. Otherwise, a scheduled branch with
     * assigned call types shows them and delivers on OK. In every other case the Visit is
     * delivered immediately, with no reason or login type set here.
     */
    private void setBranch(Visit item) {
        if (needRemark){
            final String[] callTypeArray = getReasons();



            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, callTypeArray);
            AlertDialog.Builder callTypeBuilder = new AlertDialog.Builder(getContext());
            callTypeBuilder.setTitle("SELECT REASON");
            callTypeBuilder.setAdapter(arrayAdapter, (dialogInterface, i) -> {
                String reasons = arrayAdapter.getItem(i);
                item.setReasons(reasons);
                item.setLoginType(mLoginType);
                mListener.onBranchSelected(item);
                dismiss();
            });
            callTypeBuilder.setCancelable(false);
            AlertDialog callTypeDialog = callTypeBuilder.create();
            callTypeDialog.show();
            return;
        }

        if (item.isScheduled()){
            // The call types are looked up by the schedule's reference id. An empty result falls
            // through to immediate delivery.
            ArrayList<String> callTypeList = getCallType(item.getScheduleReferenceId());
            final String[] callTypeArray = callTypeList.toArray(new String[callTypeList.size()]);

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>( getContext(),android.R.layout.simple_list_item_1, callTypeArray);
            if (!callTypeList.isEmpty()){
                AlertDialog.Builder callTypeBuilder = new AlertDialog.Builder(getContext());
                callTypeBuilder.setTitle("Call types");
                // With no item listener the call-type list is for display only, and just the OK
                // button moves on.
                callTypeBuilder.setAdapter(arrayAdapter, null);
                callTypeBuilder.setPositiveButton("OK", (dialogInterface, i) -> {
                    item.setLoginType(mLoginType);
                    mListener.onBranchSelected(item);
                    dismiss();
                });
                callTypeBuilder.setCancelable(false);
                AlertDialog callTypeDialog = callTypeBuilder.create();
                callTypeDialog.show();
                return;
            }
        }

        // This dialog is dismissed before the listener runs, unlike the two dialog paths above,
        // which call the listener first.
        dismiss();
        mListener.onBranchSelected(item);

    }

    /**
     * Returns every row's reasons column, in cursor order. An empty table yields an empty array.
     */
    private String[] getReasons() {
        RenbedorDatabase database = RenbedorDatabase.getInstance(getContext());
        SQLiteDatabase sdb = database.getReadableDatabase();
        Cursor cursor = sdb.rawQuery("SELECT * FROM barcode_login_reasons", null);

        String[] reasons = new String[cursor.getCount()];
        int i = 0;
        while(cursor.moveToNext()){
            reasons[i] = cursor.getString(cursor.getColumnIndex("reasons"));
            i++;
        }

        cursor.close();
        return reasons;
    }

    @Override
    public void onLoadComplete(List<Visit> branches) {
        // When appending, the trailing null placeholder left by the previous page is dropped
        // first, so it does not sit in the middle of the list.
        if (mList.getAdapter() != null &&
                mAdapter.mBranches.get(mAdapter.mBranches.size()-1) == null) {
            mAdapter.mBranches.remove(mAdapter.mBranches.size()-1);
        }
        isLoading = false;
        // A null adapter means the first page or a new search. The adapter's tap listener is
        // chosen in this order: the parcelable argument "booking_select_branch" if arguments
        // exist, then a custom listener, and otherwise this dialog, which routes taps through
        // onBranchSelected.
        if (mList.getAdapter() == null) {
            if (getArguments() != null){
                BookingPopupWindowOfMenu popupWindowOfMenu = getArguments().getParcelable("booking_select_branch");
                 mAdapter = new BranchListAdapter(branches, popupWindowOfMenu);
            } else if (mCustomListener != null){
                mAdapter = new BranchListAdapter(branches, mCustomListener);
            } else {
                mAdapter = new BranchListAdapter(branches, this);
            }
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.mBranches.addAll(branches);
        }

        // The display settings are read from the database again after every page load.
        mAdapter.setShowItemDescription(showItemDescription());
        mAdapter.setShowMappedBranch(showMappedBranch());
        mAdapter.setupCustomView(getCustomView());
        mProgressBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        // The search box is made editable again after each load.
        mSearchBox.setFocusable(true);
        mSearchBox.setFocusableInTouchMode(true);
        mSearchBox.setLongClickable(true);
        if (mAdapter.getItemCount() <= 0) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
            // While pages remain, a null entry is appended as the placeholder that the next load
            // removes. For example, with totalPage 3 and pageNumber 1, one null is added. With
            // totalPage left at 0, none ever is.
            if (pageNumber < totalPage) {
                mAdapter.mBranches.add(null);
            }
        }
    }

    /**
     * Returns the stored columns value for login_to_visit_view_settings, or "[]" when no such row
     * exists.
     */
    private String getCustomView(){
        String view = "";
        RenbedorDatabase db = RenbedorDatabase.getInstance(getContext());
        SQLiteDatabase sdb = db.getReadableDatabase();
        Cursor cursor =
                sdb.rawQuery("SELECT columns FROM function_custom_columns_table" +
                        " WHERE function_name = ? ", new String[]{"login_to_visit_view_settings"});
        if (cursor.moveToFirst()){
            view = cursor.getString(0);
        } else {
           view = "[]";
        }
        cursor.close();
        return view;
    }

    /**
     * Reads as true only when the setting row exists and its value is above 0. A missing row gives
     * false.
     */
    private boolean showItemDescription() {
        boolean value = false;
        RenbedorDatabase database = RenbedorDatabase.getInstance(getContext());
        SQLiteDatabase sdb = database.getReadableDatabase();
        Cursor cursor = sdb.rawQuery("SELECT value FROM general_settings WHERE settings = ?", new String[]{"LOGIN_TO_VISIT_SHOW_DESCRIPTION_SETTING"});
        if (cursor.moveToFirst()) {
            value = cursor.getInt(0) > 0;
        }
        cursor.close();
        return value;
    }

    /**
     * Follows the same rule as showItemDescription: true only when the row exists with a value
     * above 0.
     */
    private boolean showMappedBranch() {
        boolean value = false;
        RenbedorDatabase database = RenbedorDatabase.getInstance(getContext());
        SQLiteDatabase sdb = database.getReadableDatabase();
        Cursor cursor = sdb.rawQuery("SELECT value FROM general_settings WHERE settings = ?", new String[]{"LOGIN_TO_VISIT_SHOW_QUICKMAP_INFO"});
        if (cursor.moveToFirst()) {
            value = cursor.getInt(0) > 0;
        }
        cursor.close();
        return value;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }


    public void setLoginHeaderView(View loginHeaderView){
        mLoginHeaderView = loginHeaderView;
    }


    private BranchListAdapter.BranchLoginListener mCustomListener;
    /**
     * Besides setting the adapter's tap listener, it turns off requestFromLogin for loads started
     * afterwards. A later setFromLoginToVisit call can turn it back on.
     */
    public void setOnBranchSelectListener(BranchListAdapter.BranchLoginListener listener){
        mCustomListener = listener;
        requestFromLogin = false;
    }

    /**
     * Only the barcode button is registered with this handler. The scanner is started from the
     * host activity with BARCODE_REQUEST_FOR_LOGIN, so the scan result goes to that activity, and
     * this dialog closes at once.
     */
    @Override
    public void onClick(View v) {
        AppCompatActivity activity = ((AppCompatActivity) getContext());
        Intent intent = new Intent(getContext(), BarcodeScannerActivity.class);
        activity.startActivityForResult(intent, Constants.BARCODE_REQUEST_FOR_LOGIN);

       this.dismiss();
    }


    public void setFromLoginToVisit(boolean isLoginToVisit){
        requestFromLogin = isLoginToVisit;
    }

    /**
     * Collects call_type_name from every assigned_call_types row for the given schedule reference
     * id, using a bound parameter. It returns an empty list when there are none.
     */
    public ArrayList<String> getCallType(String sequenceReferenceId){
        ArrayList<String> callTypes = new ArrayList<>();

        RenbedorDatabase database = RenbedorDatabase.getInstance(getContext());
        SQLiteDatabase sdb = database.getReadableDatabase();
        Cursor cursor = sdb.rawQuery("SELECT * FROM assigned_call_types WHERE schedule_reference_id = ?", new String[]{sequenceReferenceId});

        if (cursor.moveToNext()){
            do {
                callTypes.add(cursor.getString(cursor.getColumnIndex("call_type_name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return callTypes;
    }
}
