/*
 * Shows a dialog where the user writes a note and attaches a picture for one standard, then
 * returns both through callbacks. A caller builds it with makeInstance and may preload models and
 * note-format settings through the setters. These must be set before the dialog is created,
 * because onCreateDialog copies them into the views. Tapping the image checks camera permission
 * and then calls OnTakePictureListener, while setImage shows a bitmap and keeps the image model in
 * step with it. Save checks the text against the settings, builds NotesModel and ImageModel,
 * passes them to OnSavedListener and dismisses.
 */
package com.renbedor.android.fieldexecutionv2;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.model.ImageModel;
import com.renbedor.android.fieldexecutionv2.model.NotesModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.InputFilterUtil;
import com.renbedor.android.util.ScreenUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FieldExecutionAddNoteAndImageDialog extends DialogFragment implements View.OnClickListener {

    private Context mContext;
    private String mVisitIdOfAnsweredForm, mStandardId, mStandardName;
    private View mView;
    private TextView mSaveTv, mCancelTv, mNoImageTv;
    private EditText mNoteTv;
    private TextInputLayout mTextInputLayoutNote;
    private ImageView mImageIv, mTitleIv;
    private OnSavedListener mOnSavedListener;
    private OnTakePictureListener mOnTakePictureListener;
    private Bitmap mImageBitMap;
    private NotesModel mNotesModel;
    private ImageModel mImageModel;
    private SQLiteDatabase mDb;
    /**
     * Starts empty, which leaves the note as plain text and makes validateInput accept anything;
     * setNoteTextSettings replaces the whole list reference rather than adding to it.
     */
    private List<Integer> notesSettings = new ArrayList<>();

    /**
     * Bundle keys for the only two values that onSaveInstanceState carries across recreation.
     */
    private String KEY_STANDARD_ID = "standard_id";
    private String KEY_STANDARD_NAME = "standard_name";

    /**
     * Values go into fields, not fragment arguments; of them only the standard id and name are
     * written to saved state, so the context, visit id and both listeners live only on this
     * instance.
     */
    public static FieldExecutionAddNoteAndImageDialog makeInstance(Context context,
                                                                   String standardId,
                                                                   String standardName,
                                                                   String visitIdOfAnsweredForm,
                                                                   OnSavedListener onSavedListener,
                                                                   OnTakePictureListener onTakePictureListener) {
        FieldExecutionAddNoteAndImageDialog instance = new FieldExecutionAddNoteAndImageDialog();
        instance.mContext = context;
        instance.mStandardId = standardId;
        instance.mStandardName = standardName;
        instance.mVisitIdOfAnsweredForm = visitIdOfAnsweredForm;

        instance.mOnSavedListener = onSavedListener;
        instance.mOnTakePictureListener = onTakePictureListener;

        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_field_execution_add_note_and_image, null);
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(getContext());

        // Order matters: initViews finds the views and opens the database that initListeners and
        // initDataToSaved then use, and it applies notesSettings, so the settings must already be
        // set.
        initViews();
        initListeners();
        initDataToSaved();

        mAlertDialogBuilder.setView(mView);

        // Runs after the views are filled, so a restored id and name only affect models built
        // later, in setImage or isReadToSave.
        checkInstanceState(savedInstanceState);

        return mAlertDialogBuilder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_field_execution_add_note_and_image_image:
                // Without camera permission the request is made and this click ends there; the
                // picture callback is not called on this tap.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //request permission
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                            5008);
                    return;
                }

                mOnTakePictureListener.onTakePicture(mStandardName, mStandardId);

                break;
            case R.id.dialog_save:
                // Dismissal happens only when validation passes; on failure the error stays on the
                // note field and the dialog stays open.
                if (isReadToSave()) {
                    mOnSavedListener.onSaved(mStandardId, mNotesModel, mImageModel);
                    this.dismiss();
                }

                break;
            case R.id.dialog_cancel:
                this.dismiss();

                break;

            case R.id.list_field_execution_element_notes_titles:
                showTitles();
                break;
        }
    }

    private void checkInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        // Overwrites the id and name set by makeInstance with the values saved by
        // onSaveInstanceState.
        mStandardId = savedInstanceState.getString(KEY_STANDARD_ID);
        mStandardName = savedInstanceState.getString(KEY_STANDARD_NAME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_STANDARD_ID, mStandardId);
        outState.putString(KEY_STANDARD_NAME, mStandardName);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        mTextInputLayoutNote = mView.findViewById(R.id.dialog_field_execution_add_note_and_image_text_input_layout_note);
        mNoteTv = mView.findViewById(R.id.dialog_field_execution_add_note_and_image_note);
        mNoImageTv = mView.findViewById(R.id.dialog_field_execution_add_note_and_image_no_image);
        mImageIv = mView.findViewById(R.id.dialog_field_execution_add_note_and_image_image);
        mSaveTv = mView.findViewById(R.id.dialog_save);
        mCancelTv = mView.findViewById(R.id.dialog_cancel);
        mTitleIv = mView.findViewById(R.id.list_field_execution_element_notes_titles);

        // Fixes the preview height at 128 dp, converted to pixels for the current screen.
        mImageIv.getLayoutParams()
                .height = ScreenUtils.dpToPx(128);

        // Uses mContext from makeInstance, not getContext(); this handle is shared by
        // getNotesSettings and showTitles.
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();

        inputFilter();
    }

    /**
     * Restricts the note field by notesSettings. When 1 is present, an InputFilter from
     * InputFilterUtil is chosen; for example, [1,3] gives the text-decimal filter. Otherwise the
     * input type is set instead: [2] gives a numeric keyboard and [2,3] or [3] also allow a
     * decimal point. A list with none of these keeps plain text with no auto-capitalization.
     */
    private void inputFilter() {
        InputFilterUtil inputFilterUtil = new InputFilterUtil();
        InputFilter inputFilter = null;

        // 1 = text, 2 = number, 3 = decimal
        if (notesSettings.contains(1)) {
            if (notesSettings.contains(2) && notesSettings.contains(3)) {
                inputFilter = inputFilterUtil.getTextNumberDecimalFilter(mNoteTv);
            } else if (notesSettings.contains(2)) {
                inputFilter = inputFilterUtil.getTextNumberFilter(mNoteTv);
            } else if (notesSettings.contains(3)) {
                inputFilter = inputFilterUtil.getTextDecimalFilter(mNoteTv);
            } else {
                inputFilter = inputFilterUtil.getTextFilter(mNoteTv);
            }
        } else {
            if (notesSettings.contains(2)) {
                if (notesSettings.contains(3)) {
                    mNoteTv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    mNoteTv.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else if (notesSettings.contains(3)) {
                mNoteTv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                mNoteTv.setKeyListener(TextKeyListener.getInstance(true, TextKeyListener.Capitalize.NONE));
            }
        }

        // Only the text branches produce a filter; setFilters replaces any filters already on the
        // field.
        if (inputFilter != null) {
            mNoteTv.setFilters(new InputFilter[]{inputFilter});
        }
    }

    /**
     * Reads every fex_notes_setting row and splits its columns value on "::", so "1::3" gives [1,
     * 3]. Null or empty values are skipped, duplicates across rows are kept, and a non-numeric
     * piece throws NumberFormatException. It needs mDb, so it works only after initViews has run.
     */
    public List<Integer> getNotesSettings() {
        List<Integer> notesSettings = new ArrayList<>();
        String sql = "SELECT columns FROM function_custom_columns_table WHERE function_name=?";
        String[] selectionArgs = new String[]{"fex_notes_setting"};
        Cursor cursor = mDb.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                String columns = cursor.getString(cursor.getColumnIndex("columns"));

                if (columns == null || columns.isEmpty()) {
                    continue;
                }
                String[] columnsSplit = columns.split("::");

                for (String column: columnsSplit) {
                    notesSettings.add(Integer.parseInt(column));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return notesSettings;
    }

    private void initListeners() {
        mImageIv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mTitleIv.setOnClickListener(this);
    }

    /**
     * Fills the field and preview from models passed in before creation; the bitmap is copied into
     * mImageBitMap so isReadToSave builds an image model from it again.
     */
    private void initDataToSaved() {
        if (mNotesModel != null) {
            mNoteTv.setText(mNotesModel.getText());
        }

        if (mImageModel != null) {
            mImageBitMap = mImageModel.getImage();
            mImageIv.setImageBitmap(mImageBitMap);
            mNoImageTv.setVisibility(View.GONE);
        }
    }

    public void setNotesModel(NotesModel notesModel) {
        mNotesModel = notesModel;
    }

    public void setImageModel(ImageModel imageModel) {
        mImageModel = imageModel;
    }

    public void setNoteTextSettings(List<Integer> notesSettings) {
        this.notesSettings = notesSettings;
    }

    /**
     * Needs the views from onCreateDialog. Creates mImageModel with the current standard id and
     * name on first use, and otherwise only swaps its image.
     */
    public void setImage(Bitmap image) {
        mImageBitMap = image;
        mImageIv.setImageBitmap(image);
        mNoImageTv.setVisibility(View.GONE);

        if (mImageModel == null) {
            mImageModel = new ImageModel(mStandardId, mStandardName, image);
        } else {
            mImageModel.setImage(image);
        }
    }

    /**
     * Clears both the bitmap and the model, so a save that follows passes a null image to
     * OnSavedListener unless a new picture is set.
     */
    public void resetImage() {
        mImageBitMap = null;
        mImageModel = null;
        mImageIv.setImageResource(R.drawable.quick_map_image_if_empty);
        mNoImageTv.setVisibility(View.VISIBLE);
    }

    public Bitmap getImage() {
        return mImageBitMap;
    }

    /**
     * When a bitmap is held, the image model is rebuilt from it with the current id and name. With
     * 3 in the settings only a lone "." is rejected: "." fails, while "3." and an empty note pass.
     * Any text that passes, even empty, becomes a new NotesModel.
     */
    private boolean isReadToSave() {
        String notesTv;
        notesTv = mNoteTv.getText().toString();

        if (mImageBitMap != null) {
            mImageModel = new ImageModel(mStandardId, mStandardName, mImageBitMap);
        }

        if (notesSettings.contains(3)) {
            if (notesTv.equals(".")) {
                mTextInputLayoutNote.setError("Please enter a valid decimal number");
                return false;
            }
        }

        mNotesModel = new NotesModel(mStandardId, mStandardName, notesTv);

        return true;
    }

    /**
     * Reads "<external storage>/RenbedorAndroid/.fieldExecution/.pictures/<imageType>.jpg" and
     * returns null when that file does not exist.
     */
    @Deprecated
    private Bitmap getImage(String imageType) {
        // check if image exists
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "RenbedorAndroid"
                + File.separator + ".fieldExecution"
                + File.separator + ".pictures" + File.separator
                + imageType + ".jpg");

        Log.e(getClass().getSimpleName(), file.getAbsolutePath());

        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            return null;
        }
    }

    /**
     * Sets the same visit id and callbacks as makeInstance, leaving the context and standard
     * values untouched.
     */
    public void setListener(
            String visitIdOfAnsweredForm,
            OnSavedListener onSavedListener,
            OnTakePictureListener onTakePictureListener) {
        mVisitIdOfAnsweredForm = visitIdOfAnsweredForm;

        mOnSavedListener = onSavedListener;

        mOnTakePictureListener = onTakePictureListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 5008 matches the camera request made in onClick. For either code a denial shows an
        // alert and keeps this dialog open, while a grant dismisses it.
        switch (requestCode) {
            case 5008:
                // grantResults is empty when the request is interrupted, and that case also falls
                // through to dismissal.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(getResources().getString(R.string.take_pic_msg_camera_permission_denied))
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create().show();
                } else {
                    dismiss();
                }
                break;
            case 5017:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(getResources().getString(R.string.write_storage_permission_denied))
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create().show();
                } else {
                    // After a 5017 grant, camera permission is requested next if it is still
                    // missing, which leads into the 5008 case; otherwise the dialog is dismissed.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //request read camera permission
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 5008);
                    } else {
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Lists every note from field_execution_notes_setup, sorted without regard to case, followed
     * by "Other". With three stored notes the adapter holds four items, and index 3 (count - 1) is
     * Other.
     */
    private void showTitles() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select title for note");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        String sql = "SELECT note FROM field_execution_notes_setup ORDER BY LOWER(note) ASC";
        Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                arrayAdapter.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Added after the cursor is read so it is always the last item, which the click handler
        // below relies on.
        arrayAdapter.add("Other");

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            // Choosing Other clears the field and makes it focusable again, so the user can type a
            // free note.
            if (which == arrayAdapter.getCount() - 1) {
                mNoteTv.setFocusableInTouchMode(true);
                mNoteTv.setFocusable(true);
                mNoteTv.requestFocus();
                mNoteTv.setText("");
                return;
            }

            // A picked title is written only if it fits the current settings; the field is also
            // made non-focusable so it can't be typed over until Other is chosen.
            if (validateInput(arrayAdapter.getItem(which))) {
                mNoteTv.setFocusable(false);
                mNoteTv.setText(arrayAdapter.getItem(which));
            } else {
                Toast.makeText(mContext, "Invalid input for the current filter", Toast.LENGTH_SHORT).show();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Checks a picked title against the same branches that inputFilter uses. In the numeric cases
     * a regex decides: for decimal, "12" and "12.5" pass while "12." and "-3" fail; with only 2,
     * "12.5" fails. A list with none of 1, 2 or 3, such as [4], accepts anything.
     */
    private boolean validateInput(String text) {
        if (notesSettings.isEmpty()) {
            return true;
        }

        InputFilterUtil inputFilterUtil = new InputFilterUtil();
        if (notesSettings.contains(1)) {
            if (notesSettings.contains(2) && notesSettings.contains(3)) {
                return inputFilterUtil.validateTextNumberDecimalFilter(text);
            } else if (notesSettings.contains(2)) {
                return inputFilterUtil.validateTextNumberFilter(text);
            } else if (notesSettings.contains(3)) {
                return inputFilterUtil.validateTextDecimalFilter(text);
            } else {
                return inputFilterUtil.validateTextFilter(text);
            }
        } else {
            if (notesSettings.contains(2)) {
                if (notesSettings.contains(3)) {
                    return text.matches("\\d+(\\.\\d+)?");
                } else {
                    return text.matches("\\d+");
                }
            } else if (notesSettings.contains(3)) {
                return text.matches("\\d+(\\.\\d+)?");
            } else {
                return true;
            }
        }
    }

    /**
     * Receives the models built by isReadToSave; the image is null when no picture is held.
     */
    public interface OnSavedListener {
        void onSaved(String standardId, NotesModel notes, ImageModel image);
    }

    /**
     * Called only from the image tap, and only when camera permission is already granted.
     */
    public interface OnTakePictureListener {
        void onTakePicture(String standardName, String standardId);
    }
}
