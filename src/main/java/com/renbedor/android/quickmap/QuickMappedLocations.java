/*
 * Shows the device's locally stored quick-map locations as a searchable list and lets the user
 * inspect or delete each one. prepareList reads rows from quickmap_table into two lists:
 * mMappedLocationsDataList, which the adapter displays, and mFilteredDataList, a full copy that
 * searchList filters back into the displayed list. A tap opens a details dialog with saved images,
 * location fields and a popup of answered forms. A long press confirms and deletes the row, its
 * form answers and its image file, then reloads the list and re-applies the current search text.
 */
package com.renbedor.android.quickmap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment-like screen registered as a RenbedorFunction. Views, the database handle and the lists
 * are set up in onCreateView, and every later handler relies on them being in place.
 */
public class QuickMappedLocations extends RenbedorFunction {

    private View mView;
    private String TAG = "QuickMappedLocations";
    /**
     * Readable handle from the shared RenbedorDatabase instance. It serves the list query, the
     * answered-form query and the answer deletion on the delete path.
     */
    private SQLiteDatabase mDb;
    /**
     * Shared by prepareList and showAnsweredFormMenu; each method assigns a fresh query result and
     * closes it before returning.
     */
    private Cursor mCursor;

    /**
     * Backs the adapter and holds what is shown on screen. Item positions from touch events index
     * into this list, so it must match what the adapter shows.
     */
    private List<MappedLocationsData> mMappedLocationsDataList = new ArrayList<>();
    /**
     * Despite its name, this holds the full unfiltered result of the last prepareList. searchList
     * rebuilds the displayed list from it, so clearing this list would make every search return
     * nothing.
     */
    private List<MappedLocationsData> mFilteredDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private QuickMappedLocationsAdapter mQuickMappedLocationsAdapter;
    private TextView noMappedLocationTv;
    private SearchView mSearchView;
    private Visit mVisitInfo;

    /**
     * No function menu or option items: the menu hooks below do nothing, and option selections are
     * never consumed.
     */
    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View view) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_quick_mapped_locations, container, false);
        // Opened before any view setup because prepareList, called during loadRecyclerView,
        // queries this handle.
        mDb = RenbedorDatabase.getInstance(mView.getContext()).getReadableDatabase();
        // Requires an arguments bundle, or getArguments() returns null and this throws. The visit
        // itself may be absent; the delete logging passes a null id in that case.
        mVisitInfo = getArguments().getParcelable("visit_info");

        // The order matters. initViews must find the search view and empty-state text before
        // prepareList toggles them. loadRecyclerView must create the adapter before prepareList
        // calls notifyDataSetChanged on it.
        initViews();
        loadRecyclerView();
        setRecyclerViewEvents();
        setSearchViewSearchEvents();

        // By this point prepareList has already run inside loadRecyclerView, so an empty list here
        // means the query returned no rows.
        if(mMappedLocationsDataList.size() == 0){
            Snackbar.make(getActivity().findViewById(R.id.fragment_container), "No mapped locations", Snackbar.LENGTH_LONG).show();
        }

        return mView;
    }


    private void initViews(){
        mRecyclerView = mView.findViewById(R.id.quick_mapped_locations_recyclerview);
        mSearchView = mView.findViewById(R.id.quick_mapped_locations_searchview);
        noMappedLocationTv = mView.findViewById(R.id.no_mapped_locations_tv);
    }

    /**
     * Attaches a vertical LinearLayoutManager and the adapter, then fills the lists.
     */
    private void loadRecyclerView(){
        mQuickMappedLocationsAdapter = new QuickMappedLocationsAdapter(mMappedLocationsDataList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mQuickMappedLocationsAdapter);
        // Populates the list the adapter was built with and notifies the adapter, so the list
        // appears on first display.
        prepareList();
    }

    /**
     * A single touch listener handles both gestures. The position it reports is used directly as
     * an index into mMappedLocationsDataList.
     */
    private void setRecyclerViewEvents(){
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mView.getContext(), mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                viewSelectedItemDialog(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
                deleteMappedLocationsDialog(position);
            }
        }));
    }

    /**
     * Filters on every keystroke as well as on submit. On submit the search also clears focus,
     * which lets the keyboard close.
     */
    private void setSearchViewSearchEvents(){
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchList(query);
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchList(newText);
                return true;
            }
        });
    }

    /**
     * Rebuilds both lists from quickmap_table, newest id first. When no rows match, the search box
     * is hidden, the "no mapped locations" text is shown and both lists stay empty. Can be called
     * again at any time, for example after a delete, because it clears both lists first.
     */
    public void prepareList(){
        mSearchView.setVisibility(View.VISIBLE);
        noMappedLocationTv.setVisibility(View.GONE);
        mMappedLocationsDataList.clear();
        mFilteredDataList.clear();

        // Rows whose is_sync column equals 2 are left out of the list.
        mCursor = mDb.rawQuery("SELECT * FROM quickmap_table WHERE is_sync != 2  ORDER BY id DESC", null);

        if(mCursor.getCount() > 0){
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()){
                // Values are read by column name, so the column order in the table does not
                // matter. is_potential is read as an int and turned into a string, so it becomes
                // "1", "0" and so on, never null.
                MappedLocationsData mMappedLocationsData = new MappedLocationsData(
                        mCursor.getString(mCursor.getColumnIndex("unique_field")),
                        mCursor.getString(mCursor.getColumnIndex("branch_code")),
                        mCursor.getString(mCursor.getColumnIndex("branch_name")),
                        mCursor.getString(mCursor.getColumnIndex("account_name")),
                        mCursor.getString(mCursor.getColumnIndex("image_name")),
                        mCursor.getString(mCursor.getColumnIndex("is_sync")),
                        mCursor.getString(mCursor.getColumnIndex("status")),
                        String.valueOf(mCursor.getInt(mCursor.getColumnIndex("is_potential"))));
                // The image count tells viewSelectedItemDialog how many numbered image files to
                // try to load for this row.
                mMappedLocationsData.setImageCount(mCursor.getInt(mCursor.getColumnIndex("image_count")));

                // Arguments are passed in the OtherMappedLocationData constructor's order, not the
                // table's order. formName is sixth and branch_classification_code is twelfth, so a
                // change to either side must keep the two in step.
                mMappedLocationsData.setData(new OtherMappedLocationData(
                        mCursor.getString(mCursor.getColumnIndex("account_name")),
                        mCursor.getString(mCursor.getColumnIndex("account_classification")),
                        mCursor.getString(mCursor.getColumnIndex("account_sub_classification_name")),
                        mCursor.getString(mCursor.getColumnIndex("location_name")),
                        mCursor.getString(mCursor.getColumnIndex("location_group_name")),
                        mCursor.getString(mCursor.getColumnIndex("form_name")),
                        mCursor.getString(mCursor.getColumnIndex("date_created")),
                        mCursor.getString(mCursor.getColumnIndex("province")),
                        mCursor.getString(mCursor.getColumnIndex("city_or_municipality")),
                        mCursor.getString(mCursor.getColumnIndex("barangay")),
                        mCursor.getString(mCursor.getColumnIndex("street")),
                        mCursor.getString(mCursor.getColumnIndex("branch_classification_code")),
                        mCursor.getString(mCursor.getColumnIndex("account_group_code")),
                        mCursor.getString(mCursor.getColumnIndex("account_group_name")),
                        mCursor.getString(mCursor.getColumnIndex("distributor_code")),
                        mCursor.getString(mCursor.getColumnIndex("distributor_name"))
                        ));
                mMappedLocationsDataList.add(mMappedLocationsData);

                mCursor.moveToNext();
            }
            // The full copy is taken only after the loop, so the two lists start out with the same
            // items in the same order.
            mFilteredDataList.addAll(mMappedLocationsDataList);
        }else{
            mSearchView.setVisibility(View.GONE);
            noMappedLocationTv.setVisibility(View.VISIBLE);
        }
        mCursor.close();
        mQuickMappedLocationsAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the displayed list from the full copy. An empty query restores every item. Any
     * other query keeps the items whose branch name contains it, ignoring case. For example, "nor"
     * matches "North Plaza" and "Manor", because both lower-case names contain "nor".
     * getBranchName must not be null for any item once a non-empty query is typed.
     */
    private void searchList(String searchKeyword){
        mMappedLocationsDataList.clear();
        if(searchKeyword.isEmpty()){
            mMappedLocationsDataList.addAll(mFilteredDataList);
        }else{
            searchKeyword = searchKeyword.toLowerCase();
            for(MappedLocationsData mappedLocationsData : mFilteredDataList){
                String branchName = mappedLocationsData.getBranchName().toLowerCase();

                if(branchName.contains(searchKeyword)){
                    mMappedLocationsDataList.add(mappedLocationsData);
                }
            }
        }
        mQuickMappedLocationsAdapter.notifyDataSetChanged();
    }

    /**
     * The location's form name is used as the id key in quick_map_forms_answers. Grouping by
     * form_id gives one popup entry for each distinct form answered under that key. If no rows
     * exist, no menu is shown.
     */
    private void showAnsweredFormMenu(String formName, View v){
        mCursor = mDb.rawQuery("SELECT * FROM quick_map_forms_answers WHERE id=? GROUP BY form_id", new String[]{formName});

        if(mCursor.getCount() > 0){
            PopupMenu popupMenu = new PopupMenu(mView.getContext(), v);
            mCursor.moveToFirst();
            while(!mCursor.isAfterLast()){
                // The third column of each grouped row becomes the menu title. The click handler
                // then looks up answers using that title as the form_name value.
                popupMenu.getMenu().add(mCursor.getString(2));
                mCursor.moveToNext();
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Asks QuickMapDBFunctions for the answer rows that match both the id and the
                    // clicked title, with the conditions joined by AND.
                    Cursor cursor = QuickMapDBFunctions.selectFromTable("quick_map_forms_answers", null, new String[]{"id", "form_name"}, new String[]{formName, item.getTitle().toString()}, new String[]{"AND"});
                    cursor.moveToFirst();
                    String selectedForm = "";
                    while(!cursor.isAfterLast()){
                        // Each answer becomes "field: value" followed by a blank line, with square
                        // brackets removed. For example, field "Brands" with answer "[A, B]" gives
                        // "Brands: A, B".
                        selectedForm += cursor.getString(cursor.getColumnIndex("field_name")) +  ": " + cursor.getString(cursor.getColumnIndex("answer")).replace("[", "").replace("]", "") + "\n\n";
                        cursor.moveToNext();
                    }
                    cursor.close();

                    new AlertDialog.Builder(mView.getContext())
                            .setTitle(item.getTitle().toString())
                            .setMessage(selectedForm)
                            .show();
                    return true;
                }
            });
            popupMenu.show();
        }
        // Closed whether or not a menu was built. The popup's click handler runs its own query
        // later and closes that cursor itself.
        mCursor.close();
    }

    /**
     * Builds and shows the details dialog for the tapped row: saved images, the upper-cased branch
     * name, labelled detail fields, and a link to the answered forms.
     */
    private void viewSelectedItemDialog(int position){
        MappedLocationsData mappedLocationsData = mMappedLocationsDataList.get(position);
        OtherMappedLocationData otherMappedLocationData = mappedLocationsData.otherMappedLocationData;
        View rootLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_view_mapped_location_details_layout, null);
        TextView branchNameTv = rootLayout.findViewById(R.id.branchNameTvRootLayout);
        TextView otherDataTv = rootLayout.findViewById(R.id.otherDataTvRootLayout);
        MultipleImageWidget multipleImageWidget = rootLayout.findViewById(R.id.image_container_qm);

        Log.v("PAO", "count : " +mappedLocationsData.getImageCount());
        Log.v("PAO", "system : " + mappedLocationsData.getImageName());
        // Images are stored as numbered names. With imageName "abc" and a count of 3, it tries
        // "abc_0", "abc_1" and "abc_2" in the .quickmap folder. Any image that returns null is
        // skipped, so the widget can hold fewer than the count.
        for(int i = 0; i < mappedLocationsData.getImageCount(); i++) {
            Bitmap itemImageBitmap = new StorageUtils().getSavedPicture(getContext(), ".quickmap", mappedLocationsData.getImageName() + "_" + i);
            Log.v("PAO", "nam : " +mappedLocationsData.getImageName() );
           if (itemImageBitmap != null) multipleImageWidget.addImage(itemImageBitmap);
        }

                // Labels are built from column names by turning underscores into spaces and
                // capitalising the first letter. For example, "account_sub_classification_name"
                // becomes "Account sub classification name".
                String accountName = capitalizeFirstLetter("account_name".replace("_", " "));
                String accountClassification = capitalizeFirstLetter("account_classification".replace("_", " "));
                String accountSubClassification = capitalizeFirstLetter("account_sub_classification_name".replace("_", " "));
                String location = capitalizeFirstLetter("location_name".replace("_", " "));
                String locationGroup = capitalizeFirstLetter("location_group_name".replace("_", " "));
                String province = capitalizeFirstLetter("province".replace("_", ""));
                String cityMunicipality = capitalizeFirstLetter("city_or_municipality".replace("_", " "));
                String barangay = capitalizeFirstLetter("barangay".replace("_", ""));
                String street = capitalizeFirstLetter("street".replace("_", ""));
                String dateCreated = capitalizeFirstLetter("date_created".replace("_", " "));
                String accountGroupCode = capitalizeFirstLetter("account_group_code".replace("_", " "));
                String accountGroupName = capitalizeFirstLetter("account_group_name".replace("_", " "));
                String distributorCode = capitalizeFirstLetter("distributor_code".replace("_", " "));
                String distributorName = capitalizeFirstLetter("distributor_name".replace("_", " "));
                String branchClassification = capitalizeFirstLetter("branch_classification_code".replace("_", " "));

                branchNameTv.setText(mappedLocationsData.getBranchName().toUpperCase());
                // The sub-classification line appears only when this general setting is on. The
                // setting is read as false when absent.
                boolean enableAccountSubClass = GeneralSettingsTable.getSettings(getContext(), "account_sub_classification_settings", false);

                StringBuilder otherString = new StringBuilder();
                otherString.append(String.format("%s: %s\n\n%s: %s", accountName, otherMappedLocationData.getAccountName(), accountClassification, otherMappedLocationData.getAccountClassification()));
                // When the sub-classification is null, an empty value is printed in its place.
                if(enableAccountSubClass)
                otherString.append(String.format("\n\n%s: %s", accountSubClassification, otherMappedLocationData.getAccountSubClassification()!=null? otherMappedLocationData.getAccountSubClassification() : ""));
                // Each "label: value" pair is separated by a blank line. The branch
                // classification, account group and distributor values come from getters that
                // substitute an empty string for null.
                otherString.append(String.format("\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s\n\n%s: %s", branchClassification, otherMappedLocationData.getBranchClassification(), location, otherMappedLocationData.getLocation(), locationGroup, otherMappedLocationData.getLocationGroupName(), accountGroupCode, otherMappedLocationData.getAccountGroupCode(), accountGroupName, otherMappedLocationData.getAccountGroupName(), distributorCode, otherMappedLocationData.getDistributorCode(), distributorName, otherMappedLocationData.getDistributorName(),
                province, otherMappedLocationData.getProvince(), cityMunicipality, otherMappedLocationData.getCityMunicipality(), barangay, otherMappedLocationData.getBarangay(), street, otherMappedLocationData.getStreet(), dateCreated, otherMappedLocationData.getDateCreated()));

                otherDataTv.setText(otherString.toString());

                TextView answeredFormTv = rootLayout.findViewById(R.id.showFormsTvRootLayout);
                answeredFormTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null form name means nothing is attached, so a snackbar is shown
                        // inside the dialog instead of the forms popup.
                        if(otherMappedLocationData.getFormName() != null){
                            showAnsweredFormMenu(otherMappedLocationData.getFormName(), answeredFormTv);
                        }else{
                            Snackbar.make(rootLayout, "No form/s attached", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

                new androidx.appcompat.app.AlertDialog.Builder(mView.getContext())
                        .setView(rootLayout)
                        .show();

    }


    /**
     * Asks for confirmation, then removes the row everywhere it is stored. Nothing changes if the
     * user cancels.
     */
    private void deleteMappedLocationsDialog(int position){
        MappedLocationsData mappedLocationData = mMappedLocationsDataList.get(position);
        OtherMappedLocationData otherMappedLocationData = mappedLocationData.getOtherMappedLocationData();
        new androidx.appcompat.app.AlertDialog.Builder(mView.getContext())
                .setMessage("Deleting \n\nUnique Field: " + mappedLocationData.getUniqueField() + "\nBranch Name: " + mappedLocationData.getBranchName())
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] fieldName = new String[]{"unique_field"};
                        String[] value = new String[]{mappedLocationData.getUniqueField()};
                        // The row is matched by its unique_field value.
                        QuickMapDBFunctions.deleteFromTable("quickmap_table", fieldName, value, null);
                        // Locations without an attached form have no answers to remove
                        if(otherMappedLocationData.getFormName() != null) {
                            mDb.delete("quick_map_forms_answers", "id=?", new String[]{otherMappedLocationData.getFormName()});
                        }

                        // Removes only the file named imageName plus ".jpg" under
                        // RenbedorAndroid/.takePictures/.quickmap in the storage directory, and
                        // only if that file exists.
                        File imageFile = new StorageUtils().renbedorDir(getContext(), "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".quickmap", mappedLocationData.getImageName() + ".jpg");
                        if(imageFile.exists()){
                            imageFile.delete();
                        }
                        // A user log entry is written only when is_potential is "1". It is tagged
                        // with the current visit's id, or null when no visit was passed in.
                        if(mappedLocationData.getIsPotential().equalsIgnoreCase("1")) {
                            UserLogsUtils.logAction(getContext(),
                                    String.format("Deleted quick map : (%s) %s", mappedLocationData.branchCode, mappedLocationData.branchName),
                                    mVisitInfo != null ? mVisitInfo.getId(): null);
                        }
                        // Reload both lists from the database so the deleted row disappears,
                        // then apply the query still in the search box.
                        prepareList();
                        searchList(mSearchView.getQuery().toString());
                        Snackbar.make(getActivity().findViewById(R.id.fragment_container), mappedLocationData.getBranchName() + " has been deleted.", Snackbar.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is. The text must not be
     * empty, because charAt(0) throws on an empty string.
     */
    private String capitalizeFirstLetter(String text){
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }



    /**
     * One list row: the fields needed for display, search and deletion, plus the detailed record
     * attached through setData.
     */
    public class MappedLocationsData{
        private String unique_field;
        private String branchName;
        private String accountName;
        private String imageName;
        private String sync;
        private String status;
        private String isPotential;
        private String branchCode;
        private OtherMappedLocationData otherMappedLocationData;
        /**
         * Stays 0 unless setImageCount is called, and 0 means the details dialog loads no images.
         */
        private int imageCount = 0;

        /**
         * The parameter order differs from the field order: the unique field comes first and the
         * branch code second.
         */
        public MappedLocationsData(String uniq, String branchCode, String branchName, String accountName, String imageName, String sync, String status, String isPotential){
            this.branchName = branchName;
            this.accountName = accountName;
            this.imageName = imageName;
            this.sync = sync;
            this.unique_field = uniq;
            this.status = status;
            this.isPotential = isPotential;
            this.branchCode = branchCode;
        }

        public void setData(OtherMappedLocationData otherMappedLocationData){
            this.otherMappedLocationData = otherMappedLocationData;
        }

        public OtherMappedLocationData getOtherMappedLocationData(){
            return otherMappedLocationData;
        }

        public String getUniqueField() {
            return unique_field;
        }

        public String getBranchName(){
            return branchName;
        }

        public String getAccountName(){
            return accountName;
        }

        public String getImageName(){
            return imageName;
        }

        public String getSync(){
            return sync;
        }

        public String getStatus(){
            return status;
        }

        public String getIsPotential() {
            return isPotential;
        }

        public int getImageCount() {
            return this.imageCount;
        }

        public void setImageCount(int imageCount) {
            this.imageCount = imageCount;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public void setBranchCode(String branchCode) {
            this.branchCode = branchCode;
        }
    }

    /**
     * Detail fields for one location, used by the details dialog and for the form-name key on the
     * answers and delete paths.
     */
    public class OtherMappedLocationData{
        private String accountName;
        private String accountClassification;
        private String accountSubClassification;
        private String branchClassification;
        private String location;
        private String locationGroupName;

        private String accountGroupName;
        private String accountGroupCode;
        private String distributorCode;
        private String distributorName;

        private String province;
        private String cityMunicipality;
        private String barangay;
        private String street;

        private String dateCreated;

        private String formName;

        /**
         * formName must stay the sixth argument and dateCreated the seventh, because prepareList
         * passes the cursor values in that order.
         */
        public OtherMappedLocationData(String accountName, String accountClassification, String accountSubClassification, String location, String locationGroupName, String formName, String dateCreated, String province, String cityMunicipality, String barangay, String street,
                                       String branchClassification, String accountGroupCode, String accountGroupName, String distributorCode, String distributorName){

            this.accountName = accountName;
            this.accountClassification = accountClassification;
            this.accountSubClassification = accountSubClassification;
            this.branchClassification = branchClassification;
            this.location = location;
            this.locationGroupName = locationGroupName;
            this.accountGroupName = accountGroupName;
            this.accountGroupCode = accountGroupCode;
            this.distributorCode = distributorCode;
            this.distributorName = distributorName;

            this.province = province;
            this.cityMunicipality = cityMunicipality;
            this.barangay = barangay;
            this.street = street;

            this.dateCreated = dateCreated;
            this.formName = formName;

        }

        public String getAccountName(){
            return accountName;
        }

        public String getAccountClassification(){
            return accountClassification;
        }

        /**
         * These five getters return an empty string instead of null. The remaining getters return
         * the stored value unchanged, which may be null.
         */
        public String getBranchClassification() {
            return branchClassification == null?"":branchClassification;
        }

        public String getAccountGroupName() {
            return accountGroupName == null?"":accountGroupName;
        }

        public String getAccountGroupCode() {
            return accountGroupCode == null?"":accountGroupCode;
        }

        public String getDistributorCode() {
            return distributorCode == null?"":distributorCode;
        }

        public String getDistributorName() {
            return distributorName == null?"":distributorName;
        }

        public String getLocation(){
            return location;
        }

        public String getLocationGroupName(){
            return locationGroupName;
        }

        public String getProvince(){
            return province;
        }

        public String getCityMunicipality(){
            return cityMunicipality;
        }

        public String getBarangay(){
            return barangay;
        }

        public String getStreet(){
            return street;
        }

        public String getDateCreated(){
            return dateCreated;
        }

        /**
         * Serves as the id key into quick_map_forms_answers. Null means the location has no forms,
         * which both the dialog and the delete path check for.
         */
        public String getFormName(){
            return formName;
        }

        public String getAccountSubClassification() {
            return accountSubClassification;
        }
    }


}
