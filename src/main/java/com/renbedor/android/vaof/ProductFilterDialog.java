/*
 * Shows a dialog of product list filters for a visit and reports the chosen filter, with its
 * parameter and display text, through FilterClickCallback. Some entries report at once, Deals
 * opens DealsFilterDialog, and the others start FilterParamDialogLoader, which reads choices from
 * the local database off the main thread and shows them in a second dialog backed by
 * FilterSubListAdapter. Which entries appear is decided by a JSON setting stored in
 * function_custom_columns_table. Long presses save a default filter to, or clear it from, the
 * "renbedor" shared preferences. setCallback must be called before any entry is tapped, because
 * every handler calls mCallback without a null check.
 */
package com.renbedor.android.vaof;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingDbModelOfFilter;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsFilterDialog;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Plays three roles: it handles clicks and long clicks on the filter entries, and it receives the
 * deal picked in DealsFilterDialog.
 */
public class ProductFilterDialog extends DialogFragment implements View.OnClickListener,
        DealsFilterDialog.DealsFilterDialogCallback, View.OnLongClickListener {

    /**
     * Passed as the filter parameter when the not carried filter is chosen.
     */
    public static final String NOT_CARRIED = "not carried";
    /**
     * Passed as the filter parameter when the carried filter is chosen.
     */
    public static final String CARRIED = "carried";
    /**
     * Sort key that ends a historical sales parameter, such as "value", or "12,value" after must
     * carry id 12.
     */
    static final String SORT_BY_VALUE = "value";
    static final String SORT_BY_VOLUME = "volume";
    /**
     * Null means there is no visit, and the visit-bound entries then show a toast instead of
     * filtering.
     */
    private Visit mVisitInfo;
    private FilterClickCallback mCallback;
    private Context mContext;
    /**
     * Created in onCreateDialog and used by the loader to add an account restriction to the
     * product group and brand queries.
     */
    private BookingDbModelOfFilter bookingDbModelOfFilter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The adapter inflates its rows with this outer context, not with the loader's own field
        // of the same name.
        mContext = getContext();
        bookingDbModelOfFilter = new BookingDbModelOfFilter(mContext);
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        // No parent is given here, because the AlertDialog attaches the view itself through
        // setView.
        ViewGroup holder = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.list_vaof_product_filters, null);
        // The entries are the direct children of the first child, so a new entry only gets
        // listeners if it sits directly inside that group.
        ViewGroup v = (ViewGroup) holder.getChildAt(0);

        // Visibility is set before the dialog is built, so hidden entries never show.
        setProductFilterVisibility(holder);

        // Every entry gets both listeners; onClick and onLongClick pick their action by view id
        // and ignore ids they do not list.
        for (int i = 0; i<v.getChildCount(); i++) {
            v.getChildAt(i).setOnClickListener(this);
            v.getChildAt(i).setOnLongClickListener(this);
        }
        b.setView(holder);
        return b.create();
    }

    /**
     * Reads the first row for "app_filter_vaof", whose columns field holds a JSON array of name
     * and flag pairs; for example [["Brand",0],["Deals",1]] hides Brand and shows Deals. Names are
     * matched after lowercasing, unknown names are skipped, and entries the array does not name
     * keep their layout visibility.
     */
    private void setProductFilterVisibility(ViewGroup viewGroup) {
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(mContext);
        SQLiteDatabase sqLiteDatabase = renbedorDatabase.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ",
                new String[] {"app_filter_vaof"});

        // Retrieve customizations
        if (cursor.moveToFirst()){
            // Any JSON or column failure is caught and printed, so entries handled before the
            // failure keep their new visibility and the rest stay as laid out.
            try {
                String columnsStr = cursor.getString(cursor.getColumnIndex("columns"));

                JSONArray columnsJSONArray = new JSONArray(columnsStr);
                String columnName;
                boolean isVisible;
                for (int i = 0; i< columnsJSONArray.length(); i++) {
                    JSONArray columnJSONArray = columnsJSONArray.getJSONArray(i);
                    columnName = columnJSONArray.getString(0);
                    // Only a flag of exactly 1 shows the entry; 0 or any other number hides it
                    // with GONE, which frees its space.
                    isVisible = columnJSONArray.getInt(1) == 1;

                    // Show or hide the filter entry named by the column
                    switch (columnName.toLowerCase(Locale.ROOT)) {
                        case "product group":
                            viewGroup.findViewById(R.id.txt_filter_product_group)
                                        .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "deals":
                            viewGroup.findViewById(R.id.txt_filter_deals)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "active products":
                            viewGroup.findViewById(R.id.txt_filter_active)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "carried products":
                            viewGroup.findViewById(R.id.txt_filter_carried)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "not carried products":
                            viewGroup.findViewById(R.id.txt_filter_not_carried)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "brand":
                            viewGroup.findViewById(R.id.txt_filter_brand)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "product with historical sales":
                            viewGroup.findViewById(R.id.txt_filter_w_historical_sales)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "must carry + product with historical sales":
                            viewGroup.findViewById(R.id.txt_filter_must_carry_w_historical_sales)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "must carry per account classification":
                            viewGroup.findViewById(R.id.txt_filter_must_carry)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "document sequence":
                            viewGroup.findViewById(R.id.txt_filter_document_sequence)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "core skus":
                            viewGroup.findViewById(R.id.txt_filter_core_skus)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                        case "must sell brands":
                            viewGroup.findViewById(R.id.txt_filter_must_sell_brand)
                                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Closed whether or not a row was found; any rows after the first are ignored.
        cursor.close();
    }

    /**
     * May be given null, which blocks the visit-bound filters.
     */
    public void setVisitObject(Visit visitInfo) {
        this.mVisitInfo = visitInfo;
    }

    public void setCallback(FilterClickCallback callback) {
        mCallback = callback;
    }

    /**
     * Only the All entry does anything, but true is returned for every entry, so a long press is
     * consumed and no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.txt_filter_all) {
            AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                    .setMessage("Reset default filter?")
                    .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the three default filter keys written by the sub list adapter
                            // and two more keys, so no stored filter is restored afterwards.
                            getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                                    .remove("vaof_default_filter")
                                    .remove("vaof_default_filter_param")
                                    .remove("vaof_default_filter_text")
                                    .remove("vaof_information_filter")
                                    .remove("vaof_search_by")
                                    .apply();
                            // Reports ALL straight after clearing, so the list drops the old
                            // default at once, then closes this dialog.
                            mCallback.onFilterChanged(ProductFilter.ALL, "", "", null);
                            ProductFilterDialog.this.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.dialog_no, null)
                    .create();
            dialog.show();
        }
        return true;
    }

    @Override
    public void onClick(View view) {

        // Each case either reports a filter directly, opens another dialog, or starts a loader;
        // visit-bound cases stop at a toast when mVisitInfo is null.
        switch (view.getId()) {

            // ALL carries no parameter, text or extra.
            case R.id.txt_filter_all: {
                mCallback.onFilterChanged(ProductFilter.ALL, "", "", null);
                break;
            }

            case R.id.txt_filter_carried: {
                if (mVisitInfo == null) {
                    Toast.makeText(view.getContext(), "Must be logged in to visit", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The parameter is the CARRIED constant, not an account or branch value.
                mCallback.onFilterChanged(ProductFilter.CARRIED_PRODUCTS, CARRIED, "", null);
                break;
            }

            case R.id.txt_filter_not_carried: {
                if (mVisitInfo == null) {
                    Toast.makeText(view.getContext(), "Must be logged in to visit", Toast.LENGTH_SHORT).show();
                    break;
                }
                mCallback.onFilterChanged(ProductFilter.NOT_CARRIED_PRODUCTS, NOT_CARRIED, "", null);
                break;
            }

            case R.id.txt_filter_active: {
                if (mVisitInfo == null) {
                    Toast.makeText(view.getContext(), "Must be logged in to visit", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The visit's branch code is the parameter for active products.
                mCallback.onFilterChanged(ProductFilter.ACTIVE_PRODUCTS, mVisitInfo.getBranchCode(), "", null);
                break;
            }

            case R.id.txt_filter_deals: {
                // The visit is passed even when it is null; the chosen deal comes back through
                // onDealFilterSelected because this dialog is set as the callback.
                DealsFilterDialog dealsFilterDialog = DealsFilterDialog.makeInstance(mVisitInfo);
                dealsFilterDialog.setCallback(this);
                dealsFilterDialog.show(getFragmentManager(), "Deals filter dialog");
                break;
            }

            case R.id.txt_filter_product_group: {
                // Needs no visit, because the loader falls back to an empty account code.
                new FilterParamDialogLoader(view.getContext()).execute(ProductFilter.PRODUCT_GROUP);
                break;
            }

            case R.id.txt_filter_brand: {
                new FilterParamDialogLoader(view.getContext()).execute(ProductFilter.BRAND);
                break;
            }

            case R.id.txt_filter_must_carry_w_historical_sales: {
                if (mVisitInfo == null) {
                    Toast.makeText(view.getContext(), "Must be logged in to visit", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Starts the first of two loader stages, which lists must carries; picking one
                // starts a second loader with that id.
                new FilterParamDialogLoader(view.getContext()).execute(ProductFilter.MUST_CARRY_WITH_HISTORICAL_SALES);
                break;
            }

            case R.id.txt_filter_w_historical_sales: {
                if (mVisitInfo == null) {
                    Toast.makeText(view.getContext(), "Must be logged in to visit", Toast.LENGTH_SHORT).show();
                    break;
                }
                new FilterParamDialogLoader(view.getContext()).execute(ProductFilter.PRODUCT_WITH_HISTORICAL_SALES);
                break;
            }

            case R.id.txt_filter_core_skus: {
                // Reported directly with empty parameter and text.
                mCallback.onFilterChanged(ProductFilter.CORE_SKUS, "", "", null);
                break;
            }

            case R.id.txt_filter_must_carry: {
                if (mVisitInfo == null) {
                    Toast.makeText(view.getContext(), "Must be logged in to visit", Toast.LENGTH_SHORT).show();
                    break;
                }
                new FilterParamDialogLoader(view.getContext()).execute(ProductFilter.MUST_CARRY_PER_ACCOUNT_CLASSIFICATION);
                break;
            }

            case R.id.txt_filter_document_sequence: {
                new FilterParamDialogLoader(view.getContext()).execute(ProductFilter.DOCUMENT_SEQUENCE);
                break;
            }

            case R.id.txt_filter_must_sell_brand: {
                if (mVisitInfo == null) {
                    Toast.makeText(view.getContext(), "Must be logged in to visit", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Passes only when getLoginNotificationType() returns 2; any other value shows a
                // toast and reports nothing.
                if (mVisitInfo.getLoginNotificationType() != 2) {
                    Toast.makeText(view.getContext(), "Visit is not tagged as must sell", Toast.LENGTH_SHORT).show();
                    break;
                }
                mCallback.onFilterChanged(ProductFilter.MUST_SELL_BRAND, "", "", null);
                break;
            }
        }
    }

    @Override
    public void onDealFilterSelected(Deal deal) {
        // The deal code is the parameter, its name is the text, and the Deal itself goes in extra.
        mCallback.onFilterChanged(ProductFilter.DEALS, deal.code, deal.name, deal);
    }

    /**
     * Callers get the filter, its parameter string, the text to display, and an extra object that
     * this dialog fills only for deals.
     */
    interface FilterClickCallback{
        void onFilterChanged(ProductFilter filter, String filterParam, String filterText, Object extra);
    }

    /**
     * Runs one query in doInBackground according to the filter passed to execute, then in
     * onPostExecute shows the results as a list dialog. Like any AsyncTask it runs once, so each
     * choice needs a new instance, and setMustCarryId must be called before execute to reach the
     * second must carry stage.
     */
    private class FilterParamDialogLoader extends AsyncTask<ProductFilter, Void, List<Pair<String, String>>> {
        SQLiteDatabase mDatabase;
        Context mContext;
        RecyclerView recyclerView;
        AlertDialog subListDialog;
        ProductFilter mProductFilter;
        private String alertDialogTitle;
        String mustCarryId;

        FilterParamDialogLoader(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The RecyclerView is made in onPreExecute because that runs on the main thread, where
            // views must be created.
            recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }

        void setMustCarryId(String mustCarryId) {
            this.mustCarryId = mustCarryId;
        }

        @Override
        protected List<Pair<String, String>> doInBackground(ProductFilter... productFilters) {
            // An empty account code is passed when there is no visit.
            String selectedAccount = mVisitInfo != null ? mVisitInfo.getAccountCode() : "";
            mDatabase = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
            List<Pair<String, String>> objList = new ArrayList<>();
            // Only the first filter is used, and it is kept so onPostExecute can hand it to the
            // adapter.
            mProductFilter = productFilters[0];
            switch (mProductFilter) {
                case PRODUCT_GROUP:
                    objList = getProductGroups(selectedAccount);
                    alertDialogTitle = "Select product group";
                    break;

                case MUST_CARRY_PER_ACCOUNT_CLASSIFICATION:
                    objList = getMustCarries();
                    alertDialogTitle = "Select must carry";
                    break;

                case BRAND:
                    objList = getBrands(selectedAccount);
                    alertDialogTitle = "Select product brand";
                    break;

                case PRODUCT_WITH_HISTORICAL_SALES:
                    alertDialogTitle = "Historical sales sorting";
                    objList = getHistoricalSalesSorting();
                    break;

                // With no id this is the first stage and lists must carries; with an id it lists
                // the two sort options prefixed with that id.
                case MUST_CARRY_WITH_HISTORICAL_SALES:
                    if (mustCarryId == null) {
                        alertDialogTitle = "Select must carry";
                        objList = getMustCarries();
                        break;
                    }
                    alertDialogTitle = "Historical sales sorting";
                    objList = getHistoricalSalesSorting(mustCarryId);
                    break;

                case DOCUMENT_SEQUENCE:
                    objList = getDocumentSequences();
                    alertDialogTitle = "Select document sequence";
                    break;

                case CORE_SKUS:
                    objList = getCoreSkus();
                    alertDialogTitle = "Core SKUs";
                    break;

            }

            return objList;
        }


        @Override
        protected void onPostExecute(List<Pair<String, String>> adapter) {
            super.onPostExecute(adapter);

            AlertDialog.Builder b = new AlertDialog.Builder(mContext);
            // The title is the one set in doInBackground for the same filter.
            b.setView(recyclerView).setTitle(alertDialogTitle);
            subListDialog = b.create();
            // The adapter gets the dialog so that a tap on a row can close it.
            FilterSubListAdapter filterSubListAdapter = new FilterSubListAdapter(mProductFilter, adapter, subListDialog);
            // Marks the second must carry stage, so that a tap reports the filter instead of
            // starting yet another loader.
            if (mustCarryId != null) filterSubListAdapter.mustCarryIdSet = true;
            recyclerView.setAdapter(filterSubListAdapter);
            subListDialog.show();
            // The context is cleared once the dialog is shown, so this instance cannot build
            // another dialog.
            mContext = null;
        }

        /**
         * Returns online_id as text paired with the group name; the clause from getAccountProduct,
         * built with "WHERE", can narrow the groups to those linked to the account.
         */
        private List<Pair<String, String>> getProductGroups(String accountCode){
            int localId;
            String name;
            List<Pair<String, String>> objList;// Get product groups
            String query = "SELECT online_id, name FROM product_groups";
            query += bookingDbModelOfFilter.getAccountProduct("WHERE", "product_groups", "code",
                    "product_group_code", accountCode, mDatabase);

            Cursor cursor = mDatabase.rawQuery(query, null);
            // Add to list
            objList = new ArrayList<>();
            while (cursor.moveToNext()) {
                localId = cursor.getInt(0);
                name = cursor.getString(1);
                objList.add(new Pair<>(String.valueOf(localId), name));
            }

            cursor.close();
            return objList;
        }

        /* Get product brands*/
        private List<Pair<String, String>> getBrands(String accountCode) {
            String name;
            List<Pair<String, String>> objList;
            // DISTINCT makes each brand appear once, and the brand serves as both parameter and
            // label.
            String query = "SELECT DISTINCT brand FROM products";
            query += bookingDbModelOfFilter.getAccountProduct("WHERE", "products", "brand",
                    "brand", accountCode, mDatabase);

            Cursor cursor = mDatabase.rawQuery(query, null);

            // Add brands to list
            objList = new ArrayList<>();
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
                objList.add(new Pair<>(name, name));
            }

            cursor.close();
            return objList;
        }

        private List<Pair<String, String>> getHistoricalSalesSorting() {
            return getHistoricalSalesSorting(null);
        }

        /**
         * Volume comes first. Without an id the parameters are "volume" and "value"; with id "12"
         * they are "12,volume" and "12,value", which carry both choices in one string.
         */
        private List<Pair<String, String>> getHistoricalSalesSorting(String mustCarryId) {
            List<Pair<String, String>> objList = new ArrayList<>();
            String prefix = "";
            if (mustCarryId != null) prefix = mustCarryId + ",";
            objList.add(new Pair<>(prefix + SORT_BY_VOLUME, "Sort by volume"));
            objList.add(new Pair<>(prefix + SORT_BY_VALUE, "Sort by value"));
            return objList;
        }

        private List<Pair<String, String>> getDocumentSequences() {
            List<Pair<String, String>> objList;
            // Get document sequences
            Cursor cursor = mDatabase.query("document_sequences", new String[]{"online_id", "name"},
                    null, null, null, null, null);
            // Add to list
            objList = new ArrayList<>();
            while (cursor.moveToNext()) {
                int localId = cursor.getInt(0);
                String name = cursor.getString(1);
                objList.add(new Pair<>(String.valueOf(localId), name));
            }
            cursor.close();
            return objList;
        }

        @SuppressWarnings("ConstantConditions")
        private List<Pair<String, String>> getMustCarries() {
            List<Pair<String, String>> objList;
            // Both values are matched against the same column, so a row stored with either the
            // classification id or its code is listed.
            Cursor cursor = mDatabase.query("must_carry_products", new String[]{"online_id", "name"},
                    "account_classification_id=? OR account_classification_id =? ",
                    new String[]{String.valueOf(mVisitInfo.getAccountClassificationId()), mVisitInfo.getAccountClassificationCode() + ""}, null, null, null, null);
            // Add to list
            objList = new ArrayList<>();
            while (cursor.moveToNext()) {
                int localId = cursor.getInt(0);
                String name = cursor.getString(1);
                objList.add(new Pair<>(String.valueOf(localId), name));
            }
            cursor.close();
            return objList;
        }

        private List<Pair<String, String>> getCoreSkus(){
            List<Pair<String, String>> objList;
            String query = "SELECT product_code FROM core_skus";
            Cursor cursor = mDatabase.rawQuery(query, null);
            // Add to list
            objList = new ArrayList<>();
            while (cursor.moveToNext()) {
                // The product code serves as both parameter and label.
                String sku = cursor.getString(0);
                objList.add(new Pair<>(sku, sku));
            }

            cursor.close();
            return objList;
        }

    }
    
    /**
     * Each row is a TextView whose tag holds the pair's first value, the parameter, and whose text
     * is the second value, the label.
     */
    class FilterSubListAdapter extends RecyclerView.Adapter<FilterSubListAdapter.ViewHolder> implements View.OnClickListener,
            View.OnLongClickListener{
        ProductFilter filter;
        List<Pair<String , String>> filterSublist;
        AlertDialog parent;
        boolean mustCarryIdSet;

        FilterSubListAdapter(ProductFilter filter, List<Pair<String, String>> objList, AlertDialog parent) {
            this.filter = filter;
            this.filterSublist = objList;
            this.parent = parent;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same adapter is both click and long click listener for every row, reading the
            // row's data back from its tag and text.
            View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The tag is set on every bind, so a recycled row always carries the parameter of the
            // item it now shows.
            holder.itemView.setTag(filterSublist.get(position).first);
            holder.setText(filterSublist.get(position).second);

        }

        @Override
        public int getItemCount() {
            return filterSublist.size();
        }

        @Override
        public void onClick(View view) {
            String value = (String) view.getTag();

            // A tap in the first must carry stage starts a second loader with the tapped must
            // carry id instead of reporting.
            if (filter == ProductFilter.MUST_CARRY_WITH_HISTORICAL_SALES && !mustCarryIdSet) {
                FilterParamDialogLoader filterParamDialogLoader = new FilterParamDialogLoader(view.getContext());
                filterParamDialogLoader.setMustCarryId(value);
                filterParamDialogLoader.execute(ProductFilter.MUST_CARRY_WITH_HISTORICAL_SALES);

            } else {
                // The row's visible text is reported as the filter text.
                mCallback.onFilterChanged(filter, value, ((TextView) view).getText().toString(), null);
            }

            // The sub list closes in both branches; the second stage opens its own dialog.
            parent.dismiss();
        }

        /**
         * Saves the tapped item as the default filter and applies it at once; in the first must
         * carry stage this stores the bare must carry id and skips the sorting step.
         */
        @Override
        public boolean onLongClick(View v) {
            /*

            Show a dialog to set this item as a default filter settings
            Keys:
                vaof_default_filter (selected filter)
                vaof_default_filter_param (param for the search function)
                vaof_default_filter_text (text for selected param)
             */

            String filterParam = (String) v.getTag();
            // Read here, before the confirmation dialog, so the Yes handler uses the values of the
            // row that was long pressed.
            String filterText = ((TextView) v).getText().toString();

            AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                    .setMessage("Set as default filter?")
                    .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saves the filter's toString() with its parameter and text under the
                            // keys the All entry's long press removes.
                            getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                                    .putString("vaof_default_filter", filter.toString())
                                    .putString("vaof_default_filter_param", filterParam)
                                    .putString("vaof_default_filter_text", filterText)
                                    .apply();

                            // Applies the saved filter right away, then closes the sub list; the
                            // confirmation dialog closes itself.
                            mCallback.onFilterChanged(filter, filterParam, filterText, null);

                            parent.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.dialog_no, null)
                    .create();

            dialog.show();

            return true;
        }

        /**
         * Holds the TextView from simple_list_item_1 and adds 24dp of padding to its left and
         * right.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            TextView textView;

            ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
                int p = ScreenUtils.dpToPx(24);
                textView.setPadding(p, 0, p, 0);
            }

            void setText(String text) {
                textView.setText(text);
            }
        }
    }

}
