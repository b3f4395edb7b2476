/*
 * Shows deals in a paged table of name and description that can be searched by typed text or by an
 * autocomplete pick. Every load goes through loadDeals, which stores the page and query in
 * mCurrentPage and mSearchQuery and hands both to a DealsLoader whose rows arrive in
 * onDealsLoaded. The arrow callbacks reuse the stored query, so paging stays inside the current
 * search. Each name cell carries its Deal, so tapping it opens DealsDetailsDialog, whose jump
 * buttons come back here to open an order form with the deal added to this fragment's arguments.
 * Autocomplete suggestions come from a separate distinct-name query run by AutoCompleteLoader.
 */
package com.renbedor.android.deals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DealsMainFragment extends RenbedorFunction
        implements DealsLoader.DealsLoadCompleteListener,
                   CustomTable.CustomTablePaginationListener,
                   View.OnClickListener, DealsDetailsDialog.JumpButtonListener,
                   RenbedorDropdownEditText.AutoCompleteUpdateListener,
                   RenbedorAssistantClickListener {

    /**
     * Key under which the chosen deal is put into the arguments passed on to the order form.
     */
    public static final String EXTRA_DEAL = "deal_info";
    View mMainLayout;
    CustomTable mTable;

    /**
     * Zero-based: the first page is 0 and the last is mTotalPages - 1, as updatePaginationArrows
     * assumes.
     */
    private int mCurrentPage = 0;
    /**
     * Set only by onPageCount; until that runs it is 0, which hides both arrows.
     */
    private int mTotalPages;
    /**
     * Starts empty, so the first load in init uses an empty query; any later search replaces it
     * until the next search.
     */
    private String mSearchQuery = "";
    private RenbedorDropdownEditText mSearchTextView;
    /**
     * May be null; AutoCompleteLoader then searches all deals without the visit's filter.
     */
    private Visit                   mVisit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fragment must be created with arguments, since getArguments is dereferenced
        // directly; the visit itself may be absent.
        mVisit = getArguments().getParcelable("visit_info");

        mMainLayout = inflater.inflate(R.layout.fragment_deals_main, container, false);
        mSearchTextView = mMainLayout.findViewById(
                R.id.search_auto_complete_text_view);
        mSearchTextView.setHint("Search deals...");
        mSearchTextView.setAutoCompleteUpdateListener(this);

        mMainLayout.findViewById(R.id.filter_by_button).setVisibility(View.GONE);
        mMainLayout.findViewById(R.id.search_button)
                   .setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // A new search always starts again from the first page.
                           loadDeals(0, mSearchTextView.getText().toString());
                       }
                   });

        // Must run after mSearchTextView is set, because loadDeals hides the keyboard using that
        // view's window token.
        init();
        return mMainLayout;
    }

    private void init() {
        mTable = new CustomTable(getContext());
        mTable.setupHeadersSingleRow(new String[]{"NAME"}, new String[]{"DESCRIPTION"});
        mTable.setPaginationListener(this);
        FrameLayout tableContainer = mMainLayout.findViewById(R.id.table_container);
        tableContainer.addView(mTable);
        // Loads the first page with the still-empty stored query.
        loadDeals(0);
    }

    @Override
    public void showFunctionMenu(View anchor) {
        // Shows the text returned by getDealWithIssues in a plain alert.
        DbModelOfDeals dbModelOfDeals = new DbModelOfDeals(getContext(), null);
        String dealsWithSetupIssue = dbModelOfDeals.getDealWithIssues();
        AlertDialogUtil.showAlertDialog(getContext(), "Deals With Setup Issue", dealsWithSetupIssue);
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void onDealsLoaded(List<Deal> deals) {
        // An empty result shows the notice but still clears the table below, so rows from the last
        // search do not remain.
        if (deals.size() == 0) {
            noFoundDialog();
        }
        mTable.clearTableBody();

        Iterator<Deal> iter = deals.iterator();
        while (iter.hasNext()) {
            Deal deal = iter.next();

            ArrayList<TableCell> row = new ArrayList<>();

            DataCell nameCell = new DataCell(getContext(), 2, 3);
            // The Deal kept in the tag is what onClick reads back; only name cells get this
            // listener.
            nameCell.setTag(deal);
            nameCell.setText(deal.name);
            nameCell.setOnClickListener(this);

            DataCell descCell = new DataCell(getContext(), 0);
            descCell.setText(deal.description);

            row.add(nameCell);
            row.add(descCell);
            mTable.addRow(row, deal);
        }
        updatePaginationArrows();
    }

    private void noFoundDialog() {
        DialogOfNotification dialog = new DialogOfNotification();
        dialog.setMessage("No data found.");
        dialog.setPositiveButton("Continue", null);
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View view) {
        // The cast requires the cell's context to be an AppCompatActivity for the fragment manager
        // lookup below.
        Deal deal = (Deal) view.getTag();
        DealsDetailsDialog dialog = DealsDetailsDialog.makeInstance(deal, mVisit, 1);
        dialog.setJumpButtonListener(this);
        dialog.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), "details");
    }

    @Override
    public void onClickBaofJump(Deal deal) {
        Bundle args = getArguments();
        // Writes into this fragment's own arguments Bundle, so the visit entry stored there
        // travels with the deal, and the deal stays in these arguments afterwards.
        args.putParcelable(EXTRA_DEAL, deal);
        requestFunctionJump(RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM, args);
    }

    @Override
    public void onClickVaofJump(Deal deal) {
        Bundle args = getArguments();
        args.putParcelable(EXTRA_DEAL, deal);
        requestFunctionJump(RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM, args);
    }

    @Override
    public void onPageCount(int totalPages) {
        // Read by the next updatePaginationArrows call, which runs at the end of onDealsLoaded.
        mTotalPages = totalPages;
    }

    @Override
    public void onLeftArrowClicked() {
        // Arrows are only shown where a move is possible, which keeps the page within 0 to
        // mTotalPages - 1; the stored query is reused.
        --mCurrentPage;
        loadDeals(mCurrentPage);
    }

    @Override
    public void onRightArrowClicked() {
        ++mCurrentPage;
        loadDeals(mCurrentPage);
    }

    @Override
    public List<String> onRequestAutoCompleteData(String filter) {
        try {
            AsyncTask<String, Void, String[]> autoCompleter = new AutoCompleteLoader().execute(filter);
            // Blocks the calling thread until the background query finishes.
            String[] autoCompleteDataItems = autoCompleter.get();
            return Arrays.asList(autoCompleteDataItems);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // An interrupted or failed lookup gives no suggestions rather than an error.
        return new ArrayList<>();
    }

    @Override
    public void onItemClicked(String clickedItem) {
        // A picked suggestion becomes the new query, starting at page 0.
        loadDeals(0, clickedItem);
    }

    private void loadDeals(int currentPage) {
        loadDeals(currentPage, mSearchQuery);
    }

    private void loadDeals(int currentPage, String searchQuery) {
        // Stored before the loader runs, so onDealsLoaded and the arrow callbacks see this page
        // and query.
        mCurrentPage = currentPage;
        mSearchQuery = searchQuery;
        hideKeyboard();
        DealsLoader dealsLoader = new DealsLoader(getContext(), mVisit);
        dealsLoader.setLoadCompleteListener(this);
        dealsLoader.execute(String.valueOf(currentPage), searchQuery);
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
    }

    private void updatePaginationArrows() {
        // For example, with 3 pages page 0 shows only the right arrow, page 2 only the left one
        // and page 1 both; with 0 or 1 page neither is shown.
        if (mTotalPages > 1) {
            if (mCurrentPage == 0) {
                mTable.showPaginationArrows(false, true);
            } else if (mCurrentPage == mTotalPages - 1) {
                mTable.showPaginationArrows(true, false);
            } else {
                mTable.showPaginationArrows(true, true);
            }
        } else {
            mTable.showPaginationArrows(false, false);
        }
    }

    /**
     * Returns the distinct deal names matching the typed text, sorted by name, using the same
     * visit filter and time constraint clauses as DbModelOfDeals.
     */
    private class AutoCompleteLoader extends AsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            final String arg = params[0];
            final SQLiteDatabase db =
                    RenbedorDatabase.getInstance(getContext()).getReadableDatabase();
            final StringBuilder filterBuilder = new StringBuilder();
            final String[]      selectionArgs;

            if (mVisit != null) { //If it is not in global search
                // The arguments are bound in the order their placeholders appear in the
                // concatenated SQL, so this order must follow the visit clause first and the
                // search pattern after it; typed "ab" becomes the pattern %ab%.
                selectionArgs = new String[] {String.valueOf(mVisit.getAccountClassificationId()),
                                              String.valueOf(mVisit.getAccountId()),
                                              String.valueOf(mVisit.getBranchId()),
                                              String.valueOf(mVisit.getUserId()),
                                              String.valueOf(mVisit.getUserName()),
                                              String.format("%%%s%%", arg)
                };
                filterBuilder.append(DbModelOfDeals.getDealsFilteredJoinsAndWhereClause())
                             .append(" AND ");
            } else {
                selectionArgs = new String[] {
                        String.format("%%%s%%", arg)
                };
                // Without a visit no join clause supplies a WHERE, so one is started here and only
                // the search pattern is bound.
                filterBuilder.append(" WHERE ");
            }

            filterBuilder.append(DbModelOfDeals.getDealsSearchWhereClause())
                         .append(" AND ")
                         .append(DbModelOfDeals.getDealsTimeConstraintWhereClause());

            // Selects only the name column, so each row's value is read from column 0 below.
            final Cursor query = db.rawQuery("SELECT DISTINCT(deals.name) FROM deals" + filterBuilder.toString()
                                             + " ORDER BY deals.name",
                                             selectionArgs);

            final String[] data = new String[query.getCount()];

            while (query.moveToNext()) {
                // Cursor positions run from 0 to getCount() - 1, matching the array's indexes.
                data[query.getPosition()] = query.getString(0);
            }
            query.close();
            return data;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit may be null here as well.
        RenbedorAssistantHelper.INSTANCE.showFabWithVisit(this, mVisit);
    }

    @Override
    public void onRenbedorAssistantClicked() {
        RenbedorAssistantHelper.INSTANCE.openRenbedorAssistant(this, EntryFunction.Deals, mVisit);
    }

}
