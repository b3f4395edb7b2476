/*
 * Lists answered field-execution forms from SQLite whose datetime falls in a chosen day range,
 * limited to the visit's branch when a visit argument is given. The range lives in
 * mDateRangeValue, which prepareList slices into two dates; the two-step date picker replaces it
 * through onDateRequestedSelected. Adapter callbacks record checked rows in mCheckedFormsMap, and
 * the buttons either share one stitched JPEG of those rows or hand list and map to
 * DeleteCheckedForms. After a delete or a range change the map is cleared and loadRecyclerView
 * re-queries and installs a fresh adapter, because stored positions refer to the previous list.
 */
package com.renbedor.android.fieldexecutionperformance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.adapter.FieldExecutionPerformanceAdapter;
import com.renbedor.android.fieldexecutionperformance.listener.OnDeletedListener;
import com.renbedor.android.fieldexecutionperformance.listener.OnFormCheckedListener;
import com.renbedor.android.fieldexecutionperformance.listener.OnFormSelectedListener;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceCheckedFormsModel;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceModel;
import com.renbedor.android.fieldexecutionperformance.process.DeleteCheckedForms;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldExecutionPerformanceMain extends RenbedorFunction implements OnFormCheckedListener, View.OnClickListener
, OnDeletedListener, OnFormSelectedListener, FieldExecutionPerformanceDatePicker.DateRequestedSelectedListener {

    /**
     * Kept as "from/to", which callers slice at offsets 0-10 and 11 onward, so each half must be
     * exactly ten characters as in yyyy-MM-dd; it starts as today/today.
     */
    private String                      mDateRangeValue   =   DateTimeUtils.getDate() + "/" + DateTimeUtils.getDate();
    /**
     * Keyed by visit id, so each visit holds one entry: checking a second form of the same visit
     * replaces the first entry.
     */
    private HashMap<String, FieldExecutionPerformanceCheckedFormsModel> mCheckedFormsMap;
    private RecyclerView                mRecyclerView;
    /**
     * Rows built by prepareList; the adapter shows them and DeleteCheckedForms receives them
     * together with the checked map.
     */
    private List<FieldExecutionPerformanceModel> mList;
    private View                        mView;
    private SQLiteDatabase              mDb;
    /**
     * Read from the "visit_info" argument; when it is null, prepareList queries every branch.
     */
    private Visit                       mVisit;
    private Context                     mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews needs mView, and initClassVariables has to run before loadRecyclerView because
        // prepareList uses mDb and mVisit.
        mView               =   inflater.inflate( R.layout.fragment_field_execution_performance_main, container, false );
        mContext            =   mView.getContext();
        initViews();
        initClassVariables();
        initListeners();
        loadRecyclerView();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        return mView;
    }

    @Override
    public void onClick( View v ) {

        switch ( v.getId() ) {

            // Both the range text field and the range icon open the start-date picker.
            case R.id.txt_date_from_date_to:
            case R.id.date_range_id: showDatePicker();
                break;

            case R.id.fragment_field_execution_performance_cancel_selected_share:

                // Sharing needs at least one entry still flagged as checked; unchecked entries
                // stay in the map with a false flag.
                boolean isChecked   =   false;

                for( FieldExecutionPerformanceCheckedFormsModel checkedForms: mCheckedFormsMap.values() ) {

                    if( checkedForms.isChecked() ) {

                        isChecked   =   true;
                        break;
                    }
                }

                // An empty string goes in as the recipient, so the share chooser opens with no
                // address filled in.
                if( isChecked ) { shareResult( mContext, getScreenshotBitmapFromCheckedItems(), "" ); }
                else {

                    new AlertDialog.Builder( mContext )
                            .setMessage( "No selected form." )
                            .setPositiveButton( getString( R.string.dialog_ok ), null )
                            .show();
                }

                break;

            case R.id.fragment_field_execution_performance_cancel_selected_forms:

                // Deletion only checks that the map has some entries, whether or not they are
                // still flagged as checked.
                if( mCheckedFormsMap.size() <= 0 ) {

                    new AlertDialog.Builder( mContext )
                            .setMessage( "No selected form." )
                            .setPositiveButton( getString( R.string.dialog_ok ), null )
                            .show();

                    break;
                }

                new AlertDialog.Builder( mContext )
                        .setMessage("Cancel all selected forms ?" )
                        .setPositiveButton( "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int which ) {

                                // The fragment registers as the delete listener so its onDeleted
                                // can reload the list; the delete task gets both the current rows
                                // and the checked map.
                                DeleteCheckedForms deleteCheckedForms   =   new DeleteCheckedForms( mContext );
                                deleteCheckedForms.setOnDeletedListener( FieldExecutionPerformanceMain.this );
                                deleteCheckedForms.setDataToBeDeleted( mList, mCheckedFormsMap );
                                deleteCheckedForms.execute();
                            }
                        } )
                        .setNegativeButton( "CANCEL", null )
                        .show();
                break;
        }
    }

    @Override
    public boolean hasFunctionMenu() { return false; }

    @Override
    public void showFunctionMenu( View view ) { }

    /**
     * Splits the current range into the two dates for the start-step picker; empty strings, if the
     * range were empty, make the picker fall back to today.
     */
    private void showDatePicker() {

        String dateFrom         =   "";
        String dateTo           =   "";

        if( mDateRangeValue.length() > 0 ) {

            dateFrom         =   mDateRangeValue.substring( 0, 10 );
            dateTo           =   mDateRangeValue.substring( 11 );
        }

        FieldExecutionPerformanceDatePicker fieldExecutionPerformanceDatePicker
                =   FieldExecutionPerformanceDatePicker.newInstance( dateFrom, dateTo, true, this );

        fieldExecutionPerformanceDatePicker.show(
                getFragmentManager(),
                FieldExecutionPerformanceDatePicker.TAG );
    }

    /**
     * Stores a fresh entry on every toggle, unchecking included, so the map records the latest
     * state per visit rather than only checked rows.
     */
    @Override
    public void onFormChecked( String visitId, String formCode, String formId, int position, boolean isChecked ) {

        this.mCheckedFormsMap.put( visitId, new FieldExecutionPerformanceCheckedFormsModel( visitId, formCode, formId, position, isChecked ) );
    }

    /**
     * Opens the summary screen, passing the form code under the EXTRA_FORM_ID key along with the
     * visit id and the text-only flag computed in prepareList.
     */
    @Override
    public void onFormSelected( String formCode, String visitId, boolean textElementOnly ) {

        Intent intent   =   new Intent( mContext, FieldExecutionPerformanceSummary.class );
        intent.putExtra( FieldExecutionPerformanceConstants.EXTRA_VISIT_ID, visitId );
        intent.putExtra( FieldExecutionPerformanceConstants.EXTRA_FORM_ID, formCode );
        intent.putExtra( FieldExecutionPerformanceConstants.EXTRA_TEXT_ELEMENT_ONLY, textElementOnly );
        startActivity( intent );
    }

    /**
     * Clears the checked map before reloading, since positions stored in it would point into the
     * rebuilt list.
     */
    @Override
    public void onDeleted() {

        this.mList              =   new ArrayList<>();
        this.mCheckedFormsMap   =   new HashMap<>();
        loadRecyclerView();
    }

    private void initViews() {

        this.mRecyclerView  =   mView.findViewById( R.id.fragment_field_execution_performance_recyclerview );

        // Same slicing as prepareList; the field shows the range as "from/to".
        String dateFrom     =   mDateRangeValue.substring( 0, 10 );
        String dateTo       =   mDateRangeValue.substring( 11 );

        EditText textView   =   mView.findViewById( R.id.txt_date_from_date_to );
        textView.setText( String.format( "%s/%s", dateFrom, dateTo ) );
    }

    private void initClassVariables() {

        this.mDb                    =   RenbedorDatabase.getInstance( mContext ).getWritableDatabase();
        this.mList                  =   new ArrayList<>();
        this.mCheckedFormsMap       =   new HashMap<>();
        // getArguments() has to be non-null here, so the fragment needs an arguments Bundle even
        // when it carries no visit.
        this.mVisit                 =   getArguments().getParcelable( "visit_info" );
    }

    private void initListeners() {

        mView.findViewById( R.id.fragment_field_execution_performance_cancel_selected_forms ).setOnClickListener( FieldExecutionPerformanceMain.this );
        mView.findViewById( R.id.fragment_field_execution_performance_cancel_selected_share ).setOnClickListener( FieldExecutionPerformanceMain.this );
        mView.findViewById( R.id.txt_date_from_date_to ).setOnClickListener( FieldExecutionPerformanceMain.this );
        mView.findViewById( R.id.date_range_id ).setOnClickListener( FieldExecutionPerformanceMain.this );
    }

    /**
     * Each call re-queries and builds a new adapter, so the adapter's row positions always index
     * the current mList.
     */
    private void loadRecyclerView() {

        prepareList();
        FieldExecutionPerformanceAdapter adapter    =   new FieldExecutionPerformanceAdapter( this.mList );
        adapter.setOnFormCheckedListener( this );
        adapter.setOnFormSelectedListener( this );
        LinearLayoutManager linearLayoutManager     =   new LinearLayoutManager( mContext );
        this.mRecyclerView.setLayoutManager( linearLayoutManager );
        this.mRecyclerView.setItemAnimator( new DefaultItemAnimator() );
        this.mRecyclerView.setAdapter( adapter );
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mList from field_execution_answered_forms for the current range. A non-null mVisit
     * adds a branch_code filter, and an empty result shows a notification while the list stays
     * empty.
     */
    private void prepareList() {

        this.mList                  =   new ArrayList<>();
        String   dateFrom, dateTo;
        if( mDateRangeValue.length() > 0 ) {

            dateFrom         =   mDateRangeValue.substring( 0, 10 );
            dateTo           =   mDateRangeValue.substring( 11 );
        }
        else { dateFrom = dateTo = DateTimeUtils.getDate(); }
        Cursor cursor;
        if( this.mVisit == null ) {

            // SQLite DATE() drops the time part, so both bounds cover whole days: a row stamped
            // late in the evening of the end date still matches.
            cursor  =   this.mDb.rawQuery( "SELECT * FROM field_execution_answered_forms " +
                            "WHERE DATE(datetime) >= ? AND DATE(datetime) <= ?",
                    new String[] { dateFrom, dateTo } );
        }
        else {
            cursor  =   this.mDb.rawQuery( "SELECT * FROM field_execution_answered_forms " +
                            "WHERE branch_code = ? AND DATE(datetime) >= ? AND DATE(datetime) <= ?",
                    new String[] { this.mVisit.getBranchCode(), dateFrom, dateTo } );
        }

        while ( cursor.moveToNext() ) {

            // is_sync and form_total_score are read as text and parsed; a score of 87.9 is
            // truncated to 87 by the int cast below, and is_sync becomes true only when it equals
            // 1.
            int isSync                  =   Integer.parseInt( cursor.getString( cursor.getColumnIndex( "is_sync" ) ) );
            double score                =   Double.parseDouble( cursor.getString( cursor.getColumnIndex( "form_total_score" ) ) );
            String visitId              =   cursor.getString( cursor.getColumnIndex( "visit_id" ) );
            String formId               =   cursor.getString( cursor.getColumnIndex( "form_code" ) );
            this.mList.add( new FieldExecutionPerformanceModel(
                    cursor.getString( cursor.getColumnIndex( "id" ) ),
                    visitId,
                    cursor.getString( cursor.getColumnIndex( "datetime" ) ),
                    cursor.getString( cursor.getColumnIndex( "form_id" ) ),
                    formId, cursor.getString( cursor.getColumnIndex( "form_name" ) ),
                    cursor.getString(cursor.getColumnIndex( "branch_code") ),
                    cursor.getString(cursor.getColumnIndex( "branch_name") ),
                    ( int ) score,
                    isSync == 1 ,
                    cursor.getInt( cursor.getColumnIndex( "form_perfect_score" ) ),
                    textElementOnly( visitId, formId ) ) );
        }

        // getCount() is the number of rows returned, so this runs only when the query matched
        // nothing.
        if( cursor.getCount() <= 0 ) {

            DialogOfNotification dialogOfNotification   =   new DialogOfNotification();
            dialogOfNotification.setTitle( getString( R.string.renbedor_message ) );
            dialogOfNotification
                    .setMessage( this.mVisit == null ? "No answered form found." : "No answered form found in " + this.mVisit.getBranchName() + "." );
            dialogOfNotification.setNegativeButton( getString( R.string.dialog_dismiss ), null );
            dialogOfNotification.show( getFragmentManager(), "Dialog Notification" );
        }

        cursor.close();
    }

    /**
     * Returns true only when every element row for the visit and form has choice_type 4. GROUP BY
     * leaves one row per distinct type, so more than one row means mixed types: types {4} give
     * true, {4, 1} give false, and no rows give false.
     */
    private boolean textElementOnly( String visitId, String formId ) {

        Cursor cursor   =   this.mDb.rawQuery( "SELECT choice_type FROM field_execution_answered_form_elements " +
                        "WHERE visit_id =? " +
                        " AND form_code = ? " +
                        " GROUP BY choice_type",
                new String[] { visitId, formId } );

        if( cursor.getCount() > 1 ) {

            cursor.close();
            return false;
        }

        boolean textOnly    =   false;
        while ( cursor.moveToNext() ) {

            if( cursor.getInt( cursor.getColumnIndex( "choice_type" ) ) != 4 ) {

                cursor.close();
                return false;
            }

            textOnly    =   true;
        }

        cursor.close();
        return textOnly;
    }

    /**
     * Renders only checked rows into one tall bitmap. Because RecyclerView keeps no views for
     * off-screen rows, each row is rebuilt with a new view holder bound to its stored position. A
     * first pass measures each row to sum the height, and a second pass lays out and draws each
     * one below the previous. Rows come in HashMap iteration order, not list order. With rows 120
     * and 80 pixels tall, the bitmap is width by 200 and the second row is drawn at y = 120.
     */
    private Bitmap getScreenshotBitmapFromCheckedItems() {

        RecyclerView.Adapter adapter    =   mRecyclerView.getAdapter();
        Bitmap bitmap                   =   null;

        if( adapter == null ) { return null; }
        int width                       =   mRecyclerView.getWidth();
        int height                      =   0;

        for( FieldExecutionPerformanceCheckedFormsModel checkedForm: this.mCheckedFormsMap.values() ) {

            if( checkedForm.isChecked() ) {

                final int position                  =   checkedForm.getPosition();
                final int itemType                  =   adapter.getItemViewType( position ) ;
                final RecyclerView.ViewHolder viewHolder    =   adapter.createViewHolder( mRecyclerView, itemType );
                adapter.onBindViewHolder( viewHolder, position );
                final View view                     =   viewHolder.itemView;
                // EXACTLY fixes each row to the RecyclerView's width, while UNSPECIFIED height
                // lets the row take its natural height.
                final int widthSpec                 =   View.MeasureSpec.makeMeasureSpec( width, View.MeasureSpec.EXACTLY );
                final int heightSpec                =   View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
                view.measure( widthSpec, heightSpec );
                height                              +=  view.getMeasuredHeight();
            }
        }

        bitmap                      =   Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        final Canvas bigCanvas      =   new Canvas( bitmap );
        int iHeight                 =   0;

        for( FieldExecutionPerformanceCheckedFormsModel checkedForm: this.mCheckedFormsMap.values() ) {

            if( checkedForm.isChecked() ) {

                final int position                  =   checkedForm.getPosition();
                final int itemType                  =   adapter.getItemViewType( position ) ;
                final RecyclerView.ViewHolder viewHolder    =   adapter.createViewHolder( mRecyclerView, itemType );
                adapter.onBindViewHolder( viewHolder, position );
                final View view                     =   viewHolder.itemView;
                final int widthSpec                 =   View.MeasureSpec.makeMeasureSpec( width, View.MeasureSpec.EXACTLY );
                final int heightSpec                =   View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
                view.measure( widthSpec, heightSpec );
                // These views are never attached to a window, so layout is called by hand before
                // drawing or they would draw with zero size.
                view.layout( 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight() );
                // save, translate and restore shift only this row down by the heights already
                // drawn, then reset the canvas for the next row.
                bigCanvas.save();
                bigCanvas.translate( 0f, iHeight );
                view.draw( bigCanvas );
                bigCanvas.restore();
                iHeight += view.getMeasuredHeight();
            }
        }

        return bitmap;
    }

    /**
     * Writes the bitmap as image.jpg in the app's external files directory, overwriting the
     * previous one, and shares it through a content Uri from FileProvider. The authority is the
     * package name plus ".provider", which has to match a provider declared for the app, or
     * getUriForFile throws IllegalArgumentException.
     */
    public void shareResult( Context context, Bitmap finalBitmap, String districtHeadEmailAddress ) {

        FileOutputStream    fileOutputStream            =   null;
        File dir                                        =   context.getExternalFilesDir( null );
        String imageName                                =   "image.jpg";

        File file       =   new File( dir, imageName );

        // If the file cannot be opened, sharing stops silently after logging the stack trace.
        try { fileOutputStream = new FileOutputStream( file ); }
        catch( FileNotFoundException f ) { f.printStackTrace(); return; }

        // Quality 100 is the highest JPEG setting.
        finalBitmap.compress( Bitmap.CompressFormat.JPEG, 100, fileOutputStream );

        try { fileOutputStream.flush(); }
        catch ( IOException e ) { e.printStackTrace(); }

        try { fileOutputStream.close(); }
        catch ( IOException e ) { e.printStackTrace(); }

        file.setReadable( true, false );
        Intent intent                       =  new Intent( Intent.ACTION_SEND );
        Uri uri                             =   FileProvider.getUriForFile( context, context.getApplicationContext().getPackageName() + ".provider", file );
        intent.putExtra( Intent.EXTRA_STREAM, uri );
        // EXTRA_EMAIL expects an array, so the single address is wrapped in one.
        intent.putExtra( Intent.EXTRA_EMAIL, new String[] { districtHeadEmailAddress } );
        intent.setType( "image/jpeg" );
        context.startActivity( Intent.createChooser( intent, "Share image using" ) );
    }

    /**
     * True only when external storage is mounted and also reported as removable.
     */
    private boolean isExternalStorageAvailable() { return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) && Environment.isExternalStorageRemovable(); }

    class ShareResult extends AsyncTask<Void, Void, Void> {

        private Context     mContext;

        ShareResult( Context context, Bitmap bitmap, String path, String imageName ) {

            this.mContext       =   context;
            this.mBitmap        =   bitmap;
            this.mPath          =   path;
            this.mImageName     =   imageName;
        }

        private Bitmap      mBitmap;
        private String      mPath;
        private String      mImageName;

        @Override
        protected Void doInBackground( Void... voids ) {

            saveBitmapIntoStorage( this.mBitmap, this.mPath, this.mImageName );
            return null;
        }

        @Override
        protected void onPostExecute( Void aVoid ) {

            try { share( mPath, mImageName ); }
            catch ( FileNotFoundException e ) { Log.e( getClass().getSimpleName(), e.getMessage() ); }
        }

        private void share( String path, String filename ) throws FileNotFoundException {

            // The ".jpg" suffix is appended both here and in saveBitmapIntoStorage, so the shared
            // name matches the saved file.
            String name             =   filename + ".jpg";
            File file               =   new File( path, name );
            Intent intent           =   new Intent(android.content.Intent.ACTION_SEND);
            intent.setType( "image/*" );
            intent.putExtra( Intent.EXTRA_STREAM, Uri.fromFile( file ) );
            mContext.startActivity( Intent.createChooser( intent, "sharing" ) );
        }

        /**
         * Creates the directory if it is missing; otherwise deletes every file already in it
         * before writing filename.jpg, so the directory ends up holding only this image.
         */
        private void saveBitmapIntoStorage( Bitmap bitmap, String path, String filename ) {

            File file       =   new File(path);

            if ( !file.exists() ) { file.mkdirs(); }
            else {

                File[] files    =   file.listFiles();
                for ( File file1 : files ) { file1.delete();  };
            }

            try {

                File imageFile  =   new File( file.getPath(), filename + ".jpg" );
                FileOutputStream output         =   new FileOutputStream( imageFile );
                bitmap.compress( Bitmap.CompressFormat.JPEG, 100, output );
                output.flush();
                output.close();
            }
            catch ( IOException e ) { Log.e( getClass().getSimpleName(), e.getMessage() ); }
        }
    }

    /**
     * Called by the end-date step with both dates. It stores and shows the new range, drops
     * checked entries whose positions belong to the old list, and reloads rows for the new range.
     */
    @Override
    public void onDateRequestedSelected( String dateFrom, String dateTo ) {

        this.mDateRangeValue    =   dateFrom + "/" + dateTo;
        EditText txtDateTime    =   mView.findViewById( R.id.txt_date_from_date_to );
        txtDateTime.setText( String.format( "%s/%s", dateFrom, dateTo ) );
        this.mCheckedFormsMap   =   new HashMap<>();
        loadRecyclerView();
    }
}
