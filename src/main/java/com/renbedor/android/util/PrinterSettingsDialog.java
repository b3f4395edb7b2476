/*
 * Builds a scrollable settings dialog of four single-choice lists (printer, printer template,
 * printer setting and preview sort order), each filled from a Constants array. Each list starts
 * checked at the index its lookup method finds for the saved value. A lookup matches
 * case-insensitively and returns -1 when the value is not among the items. Pressing Go writes each
 * checked label back to SharedPreferences under the same key the lookup reads. Long-pressing a
 * template opens a PrintTemplatePreview for it.
 */
package com.renbedor.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbedor.android.main.Constants;

/**
 * Dialog listing the printer, printer template, printer setting and print preview sort choices.
 * (The selected settings will be saved in SharedPreferences mPref)
 */
public class PrinterSettingsDialog extends AlertDialog.Builder{

    /**
     * One list per setting, in screen order; the Go handler reads their checked positions, so each
     * is set to single-choice mode and bound to its adapter in the constructor.
     */
    private ListView mListSettings,mListTemplate,mListHideSetting, mListPrintPreviewSortSetting;

    /**
     * Source of the initial selections; the lookup methods read it while the constructor runs,
     * before the lists exist on screen.
     */
    private SharedPreferences mPref;

    /**
     * A single editor shared by all four writes in the Go handler.
     */
    private SharedPreferences.Editor mEdit;

    public PrinterSettingsDialog( final Context context ) {
        super(context);

        // All four choices are read from and written to the "renbedor" preferences file, so readers
        // elsewhere must use the same file name and keys.
        mPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Created once and reused, so each put through it stays pending until the apply call that
        // follows it.
        mEdit = mPref.edit();

        // The item strings themselves, not their indexes, are what get saved, so renaming an entry
        // makes a value saved under the old text match nothing and its lookup return -1.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, Constants.PRINTERS );
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one child, so the vertical layout holds every title and list and the
        // whole column scrolls as one.
        ScrollView sv = new ScrollView(context);
        sv.addView(linearLayout);
        mListSettings = new NonScrollListView(context);
        mListSettings.setAdapter(adapter);
        mListSettings.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // getPosition returns -1 when the saved text is not among the items, leaving no valid
        // printer checked until the user picks one.
        mListSettings.setItemChecked(getPosition(), true);
        mListSettings.setDividerHeight(0);
        mListSettings.setVerticalScrollBarEnabled(false);

        // The order of addView calls is the order on screen: each title goes directly above its
        // list.
        linearLayout.addView(addTitleView(context, "Select Printer"));
        linearLayout.addView(mListSettings);

        final ArrayAdapter<String> adapterTemplate = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, Constants.PRINTER_TEMPLATES);
        linearLayout.addView(addTitleView(context,"Select Printer Template"));
        mListTemplate = new NonScrollListView(context);
        mListTemplate.setAdapter(adapterTemplate);
        mListTemplate.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Preselects from "printer_template_settings", falling back to "Default" when nothing is
        // saved.
        mListTemplate.setItemChecked(getPositionForTemplate(), true);
        mListTemplate.setDividerHeight(0);
        mListTemplate.setVerticalScrollBarEnabled(false);
        linearLayout.addView(mListTemplate);

        // Holds Constants.PRINTER_SETTING; the choice from this list is stored under
        // "printer_hide_settings".
        final ArrayAdapter<String> adapterTesting = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, Constants.PRINTER_SETTING);
        linearLayout.addView(addTitleView(context,"Select Printer Setting"));
        mListHideSetting = new NonScrollListView(context);
        mListHideSetting.setAdapter(adapterTesting);
        mListHideSetting.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListHideSetting.setItemChecked(getPositionForTesting(), true);
        mListHideSetting.setDividerHeight(0);
        mListHideSetting.setVerticalScrollBarEnabled(false);
        linearLayout.addView(mListHideSetting);

        final ArrayAdapter<String> adapterPrintPreviewSorting = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, Constants.PRINTER_PREVIEW_SORT_SETTING);
        linearLayout.addView(addTitleView(context,"Select Printer Preview Sort (Booking)"));
        mListPrintPreviewSortSetting = new NonScrollListView(context);
        mListPrintPreviewSortSetting.setAdapter(adapterPrintPreviewSorting);
        mListPrintPreviewSortSetting.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Preselects from "printer_preview_sort_setting", falling back to "Sort by Product Name".
        mListPrintPreviewSortSetting.setItemChecked(getPositionForPrintPreview(), true);
        mListPrintPreviewSortSetting.setDividerHeight(0);
        mListPrintPreviewSortSetting.setVerticalScrollBarEnabled(false);
        linearLayout.addView(mListPrintPreviewSortSetting);

        // Only the ScrollView is handed to the builder; the lists reach the dialog through the
        // layout inside it.
        this.setView(sv);

        // A null listener makes Cancel simply close the dialog, leaving the preferences untouched.
        this.setNegativeButton("Cancel", null);
        this.setPositiveButton("Go", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If any list has no checked item the whole save is abandoned, so either all four
                // settings are written or none are.
                if(mListSettings.getCheckedItemPosition() == -1) return;
                if(mListTemplate.getCheckedItemPosition() == -1) return;
                if(mListHideSetting.getCheckedItemPosition() == -1) return;
                if(mListPrintPreviewSortSetting.getCheckedItemPosition() == -1) return;
                String printer = adapter.getItem(mListSettings.getCheckedItemPosition());
                String printerTemplate = adapterTemplate.getItem(mListTemplate.getCheckedItemPosition());

                // Each put is followed by its own apply on the shared editor; apply updates the
                // in-memory preferences at once and writes to disk in the background.
                mEdit
                        .putString("printer_settings", adapter.getItem(mListSettings.getCheckedItemPosition()))
                        .apply();

                mEdit
                        .putString("printer_template_settings", adapterTemplate.getItem(mListTemplate.getCheckedItemPosition()))
                        .apply();

                mEdit
                        .putString("printer_hide_settings", adapterTesting.getItem(mListHideSetting.getCheckedItemPosition()))
                        .apply();

                mEdit
                        .putString("printer_preview_sort_setting", adapterPrintPreviewSorting.getItem(mListPrintPreviewSortSetting.getCheckedItemPosition()))
                        .apply();
            }
        });

        // Passes the long-pressed template's label and the preferences to PrintTemplatePreview and
        // shows the dialog it builds; returning false leaves the long press unconsumed.
        mListTemplate.setOnItemLongClickListener((parent, view, position, id) -> {
            androidx.appcompat.app.AlertDialog alertDialog = new PrintTemplatePreview(getContext(), adapterTemplate.getItem(position), mPref).create();
            alertDialog.show();
            return false;
        });
    }

    /**
     * Makes a section heading in black at size 20 in scaled pixels, with margins of 50 px left and
     * right and 20 px above; the margins are raw pixels, so they do not scale with screen density.
     */
    private View addTitleView(Context context, String title){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(50, 20, 50,0);
        TextView selectPrinterText = new TextView(context);
        selectPrinterText.setTextColor(Color.BLACK);
        selectPrinterText.setLayoutParams(params);
        selectPrinterText.setTextSize(20);
        selectPrinterText.setText(title);
        return selectPrinterText;
    }

    /**
     * Properly set the preferred index, default index to be Other Printer
     * @return index value for this printer
     */
    private int getPosition(){
        // Falls back to "Other" when nothing is saved, then returns the first entry equal to that
        // text ignoring case. For example, with PRINTERS holding {"A", "Other"}, an unset key or a
        // saved "OTHER" gives 1, while a value matching no entry gives -1.
        String printer = mPref.getString("printer_settings", "Other");

        for( int i = 0; i < Constants.PRINTERS.length; ++i  ) {
            if( Constants.PRINTERS[i].equalsIgnoreCase(printer) ) {
                return i;
            }
        }
        return -1;
    }


    private int getPositionForTemplate(){
        String printerTemplate = mPref.getString("printer_template_settings", "Default");

        for( int i = 0; i < Constants.PRINTER_TEMPLATES.length; ++i  ) {
            if( Constants.PRINTER_TEMPLATES[i].equalsIgnoreCase(printerTemplate) ) {
                return i;
            }
        }
        return -1;
    }

    private int getPositionForTesting(){
        // Reads the key that the Go handler fills from the printer setting list, falling back to
        // "Default".
        String hideSetting = mPref.getString("printer_hide_settings", "Default");

        for( int i = 0; i < Constants.PRINTER_SETTING.length; ++i  ) {
            if( Constants.PRINTER_SETTING[i].equalsIgnoreCase(hideSetting) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return index of the saved print preview sort order, or -1 if not found
     */
    private int getPositionForPrintPreview(){
        String savedSortSetting = mPref.getString("printer_preview_sort_setting", "Sort by Product Name");

        for( int i = 0; i < Constants.PRINTER_PREVIEW_SORT_SETTING.length; ++i  ) {
            if( Constants.PRINTER_PREVIEW_SORT_SETTING[i].equalsIgnoreCase(savedSortSetting) ) {
                return i;
            }
            // Runs only for entries that did not match, because a match returns first; each such
            // entry is logged beside the saved value.
            Log.v("KAI", Constants.PRINTER_PREVIEW_SORT_SETTING[i] + "\n" + savedSortSetting);
        }
        return -1;
    }

}
