/*
 * Lets the user answer the standards of one form element during a visit, using an editor picked by
 * the element's choice type from the intent extras. onCreate builds the matching loader task,
 * which draws the standards into the container and reports answer changes back here; each report
 * is passed on to a static listener and remembered as the modified flag. Notes and images are kept
 * per standard online id in two maps, filled from the intent and from the note-and-image dialog,
 * while photos come from the camera or the gallery and pass through a preview dialog before
 * reaching that dialog. Saving or leaving first checks required standards, then hands the element
 * id, choice type and a save flag to the static saved listener.
 */
package com.renbedor.android.fieldexecutionv2;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementConditionalAdapter;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementMultiChoiceAdapter;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementMultiLevelAdapter;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementProductAdapter;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementSingleChoiceAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementsSavedListener;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredNumberElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredTextElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredTextElementsSavedListener;
import com.renbedor.android.fieldexecutionv2.listener.OnNoteAndImageAddedListener;
import com.renbedor.android.fieldexecutionv2.listener.StandardSearchTextChangeListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.fieldexecutionv2.model.ImageModel;
import com.renbedor.android.fieldexecutionv2.model.NotesModel;
import com.renbedor.android.fieldexecutionv2.process.FieldExecutionLoadFormElementConditionalV2;
import com.renbedor.android.fieldexecutionv2.process.FieldExecutionLoadFormElementMultiChoiceV2;
import com.renbedor.android.fieldexecutionv2.process.FieldExecutionLoadFormElementMultiLevelV2;
import com.renbedor.android.fieldexecutionv2.process.FieldExecutionLoadFormElementNumberV2;
import com.renbedor.android.fieldexecutionv2.process.FieldExecutionLoadFormElementProductV2;
import com.renbedor.android.fieldexecutionv2.process.FieldExecutionLoadFormElementSingleChoiceV2;
import com.renbedor.android.fieldexecutionv2.process.FieldExecutionLoadFormElementTextV2;
import com.renbedor.android.fieldexecutionv2.process.ProcessV2;
import com.renbedor.android.fieldexecutionv2.process.SavingRequestProcess;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.BitmapCompresser;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;
import com.renbedor.android.widgets.ChooseFromLibraryDialog;
import com.renbedor.android.widgets.ShowTakePictureDialog;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the single sink for several callback sources: result listener for the loader tasks,
 * option-click listener for the element adapters, saved and take-picture listener for the
 * note-and-image dialog, text watcher for the search field, and callback target for TakePicUtils.
 */
public class FieldExecutionAnswerElements extends AppCompatActivity implements OnAnsweredElementStandardsResultListener, OnAnsweredTextElementStandardsResultListener,
        FieldExecutionElementSingleChoiceAdapter.OnOptionClickedistener, FieldExecutionAddNoteAndImageDialog.OnSavedListener,
        FieldExecutionAddNoteAndImageDialog.OnTakePictureListener, TextWatcher,TakePicUtils.TakePicActionListener,FieldExecutionElementMultiLevelAdapter.OnOptionClickedistener,OnAnsweredNumberElementStandardsResultListener {

    /**
     * Set to the activity itself at the start of onCreate; used later for user logs, the settings
     * lookup and the add-product request process.
     */
    private Context mContext;
    private LinearLayout mContainer;
    private Visit mVisit;
    /**
     * The note-and-image dialog currently on screen; replaced on every option click and looked up
     * again by its "test_001" tag in onResume, so picture results reach the dialog that is
     * actually showing.
     */
    private FieldExecutionAddNoteAndImageDialog mAddNoteAndImageDialog;
    /**
     * The result listeners are static so the caller can set them before starting this activity;
     * every forwarding method calls them without a null check, so each one the element type uses
     * must be set first, and the last setter call wins across instances.
     */
    private static OnAnsweredElementStandardsResultListener mOnAnsweredElementStandardsResultListener;
    private static OnAnsweredTextElementStandardsResultListener mOnAnsweredTextElementStandardsResultListener;
    private static OnAnsweredNumberElementStandardsResultListener mOnAnsweredNumberElementStandardsResultListener;
    private static OnAnsweredTextElementsSavedListener mOnAnsweredTextElementsSavedListener;
    private static OnNoteAndImageAddedListener mOnNoteAndImageAddedListener;
    /**
     * The running loader task seen through ProcessV2; checkForRequiredStandard reads its standard
     * and answer lists, and updateList is called after errors are flagged so they are redrawn. It
     * is set only in the cases of loadElementStandards, so a choice type matching no case leaves
     * it null.
     */
    private ProcessV2 mProcess;
    /**
     * Receives the search field's full text after each edit; it is the same loader task as
     * mProcess.
     */
    private StandardSearchTextChangeListener mStandardSearchTextChangeListener;
    private static OnAnsweredElementsSavedListener mOnAnsweredElementsSavedListener;
    /**
     * Carries the standard name from onTakePicture to onTakePicSuccess, where it is printed as the
     * last watermark line.
     */
    private String mStandardName = "";
    /**
     * The standard whose picture is being taken; onActivityResult uses it to remove the previous
     * image row and file once a new camera picture arrives.
     */
    private String mStandardId = "";
    private FieldExecutionElementModel mElementModel;
    private FieldExecutionStandardModel mStandardModel;
    /**
     * Local copies of the task's lists; checkForRequiredStandard refreshes them from mProcess
     * before each check, so the values copied in loadElementStandards only matter until then.
     */
    private List<FieldExecutionStandardModel> mStandardList = new ArrayList<>();
    private List<AnsweredStandardModel> mAnsweredStandardList = new ArrayList<>();
    private List<AnsweredTextStandardModel> mAnsweredTextStandardList = new ArrayList<>();
    private List<AnsweredNumberStandardModel> mAnsweredNumberStandardList = new ArrayList<>();
    /**
     * Notes keyed by standard online id; onSaved adds or replaces entries and onOptionClicked
     * prefills the dialog from it.
     */
    private HashMap<String, NotesModel> mNotesMap;
    /**
     * Images keyed by standard online id; first the map from the intent, later replaced by the map
     * the image loader hands back.
     */
    private HashMap<String, ImageModel> mImagemap;
    private HashMap<String, Bitmap> mImageBitmapMap;
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    /**
     * Last isModified value reported by the loader task; it decides whether home or back asks to
     * save and, on save without an incoming answer list, whether the empty-form prompt is skipped.
     */
    private boolean mIsModified;
    /**
     * Filled in step with formNameList, one entry each time onSaved receives an image, so index e
     * of both lists describes the same captured image.
     */
    private List<String> elementNameList = new ArrayList<>();
    private List<String> formNameList = new ArrayList<>();
    /**
     * Shown only for product elements when the add/remove product setting is on; for other types
     * it keeps the visibility set in the layout.
     */
    private TextView addProductBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // The theme is set before super.onCreate so it applies to the window and views created
        // afterwards.
        setupTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_execution_answer_elements);
        // Must run before setupActionBar, which reads the element model to show the element name
        // as subtitle.
        uses();
        setupActionBar();
        initViews();
        // Runs after initViews; getImagemap shows a progress dialog and the maps must exist before
        // any option click opens the note dialog.
        initClassVariables();
        initListeners();

        uses();
        // Kept so the picture preview dialogs can log the visit id; null when the extra is
        // missing.
        mVisit = getVisitInfo();
        // Needs mContainer and addProductBtn from initViews, since the task draws into the
        // container and the product case sets the button's visibility.
        loadElementStandards(getElementId(), getChoiceType());
        TakePicUtils.initializeTakePic(this);
        registerBroadCastReceiver();
    }

    /**
     * Builds the receiver once and reuses it; it is called from both onCreate and onResume. It
     * listens for "pic_taken" and "pic_cancelled", the same actions onActivityResult broadcasts.
     */
    private void registerBroadCastReceiver() {
        if (mTakePicBroadcastReceiver == null) {
            mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        }
        IntentFilter takePicFilter = new IntentFilter("pic_taken");
        IntentFilter cancelFilter = new IntentFilter("pic_cancelled");

        // From Android 13 on, the receiver is registered with RECEIVER_NOT_EXPORTED so only
        // broadcasts from this app reach it; onActivityResult also limits its broadcasts to this
        // package with setPackage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mTakePicBroadcastReceiver, takePicFilter, RECEIVER_NOT_EXPORTED);
            registerReceiver(mTakePicBroadcastReceiver, cancelFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mTakePicBroadcastReceiver, takePicFilter);
            registerReceiver(mTakePicBroadcastReceiver, cancelFilter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu, which holds the save item handled below.
        getMenuInflater().inflate(R.menu.field_execution_answer_elements_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // With changes pending, YES saves only when checkForRequiredStandard passes;
                // otherwise the list is redrawn with the flagged errors, an alert is shown and
                // nothing is reported.
                if (mIsModified) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setMessage("You made some changes, would you like to save it?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        if (checkForRequiredStandard()) {
                                            mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), true);
                                            logImageCaptured();
                                        } else {
                                            mProcess.updateList();
                                            AlertDialogUtil.showAlertDialog(FieldExecutionAnswerElements.this, R.string.renbedor_message,
                                                    R.string.error_msg_for_required_fields);
                                        }
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // NO reports the element with the save flag false, discarding
                                    // the choice to save.
                                    mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), false);
                                }
                            });

                    builder.show();
                } else {
                    // Nothing changed, so the element is reported unsaved without asking.
                    mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), false);
                }
                break;
            case R.id.field_execution_answer_elements_menu_save:
                // The required check runs before any save path, including the text path at the end
                // of this branch.
                if (checkForRequiredStandard()) {

                    // choice type 4 is the text element
                    if (getChoiceType() != FieldExecutionConstants.ELEMENT_TEXT_TYPE) {
                        // The "list" extra is non-null when the element arrived with earlier
                        // answers, which counts as answered, so it saves directly.
                        if(getAnsweredStandardList() != null) {
                            mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), true);
                            logImageCaptured();
                        } else {
                            // No earlier answers, but the loader task reported a change, so the
                            // new answers are saved.
                            if(mIsModified) {
                                mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), true);
                                logImageCaptured();
                            } else {
                                // No earlier answers and no changes: the user is asked whether to
                                // save the element empty.
                                new AlertDialog.Builder(this)
                                        .setMessage("You did not answer the form. Do you want to still save it?")
                                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // choice type 6 is the number element
                                                if(getChoiceType() == FieldExecutionConstants.ELEMENT_NUMBER_TYPE) {
                                                    // For number elements a number result is sent first,
                                                    // built from mStandardList with every input at 0.00,
                                                    // score and ratio 0.00 and the modified flag false.
                                                    FieldExecutionAnswerElements.mOnAnsweredNumberElementStandardsResultListener.onAnsweredNumberElementStandardsResult(getElementId(), getUnAnsweredNumberStandardList(getElementId()), 0.00, 0.00, false);
                                                }

                                                // Every non-text type then gets a ratio of 0.00 with
                                                // all standards read from the database as unselected
                                                // answers; that list is null when the element has no
                                                // standards.
                                                FieldExecutionAnswerElements.mOnAnsweredElementStandardsResultListener.onAnsweredElementStandardsResult(getElementId(), 0.00, getUnAnsweredStandardList(getElementId()), false);
                                                mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), true);
                                            }
                                        })
                                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), false);
                                            }
                                        })
                                        .show();
                            }
                        }
                    } else {
                        // Text elements skip the empty-form prompt and save as soon as the
                        // required check passes.
                        mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), true);
                        logImageCaptured();
                    }
                } else {
                    // updateList redraws the standards so those flagged with setError show it,
                    // then the alert explains that required fields are missing.
                    mProcess.updateList();
                    AlertDialogUtil.showAlertDialog(this, R.string.renbedor_message, R.string.error_msg_for_required_fields);
                }
        }
        return true;
    }

    /**
     * Walks the task's standard list and, for each required standard, looks up its answer by
     * online id in the list that matches the choice type. Each failure sets the error flag on that
     * standard and makes the result false, but the loop goes on, so every failing standard is
     * flagged in one pass. Flags are only set here, never cleared. For example, required A
     * selected, required B unselected but with the note "ok", and required C with no answer gives
     * A and B passing, C flagged, result false.
     */
    private boolean checkForRequiredStandard() {
        boolean isSaved = true;
        mStandardList = mProcess.getList();
        for (FieldExecutionStandardModel model : mStandardList) {
            boolean isFound = false;
            if (model.isRequired()) {
                switch (getChoiceType()) {
                    // single choice and multi choice
                    case FieldExecutionConstants.ELEMENT_SINGLE_CHOICE_TYPE:
                    case FieldExecutionConstants.ELEMENT_MULTI_CHOICE_TYPE:
                        mAnsweredStandardList = mProcess.getAnsweredList();
                        AnsweredStandardModel modelAnswered = null;
                        // If two answers share the standard id, the last one in the list is the
                        // one checked.
                        for(AnsweredStandardModel ansModel : mAnsweredStandardList) {
                            if (ansModel.getStandardId().equals(model.getmOnlineId())) {
                                isFound = true;
                                modelAnswered = ansModel;
                            }
                        }

                        // Notes come through getNotesMap and images through mImagemap, both keyed
                        // by the standard online id.
                        NotesModel notesModel = getNotesMap().get(model.getmOnlineId());
                        ImageModel imageModel = mImagemap.get(model.getmOnlineId());

                        if(isFound) {
                            // An answer that is present but not selected still passes when the
                            // standard has a non-empty note or any image; with neither it is
                            // flagged.
                            if(!modelAnswered.isSelected()) {
                                if(!(notesModel != null && notesModel.getText().length() > 0) && !(imageModel != null)) {
                                    model.setError(true);
                                    isFound = false;
                                } else {
                                    isFound = true;
                                }

                            } else {
                                isFound = true;
                            }
                        } else {
                            // A required standard with no answer entry at all fails, whatever
                            // notes or images it has.
                            model.setError(true);
                            isFound = false;
                        }

                        break;
                    // text
                    case FieldExecutionConstants.ELEMENT_TEXT_TYPE:
                        mAnsweredTextStandardList = mProcess.getAnsweredTextList();
                        AnsweredTextStandardModel modelAnsweredText = null;
                        for(AnsweredTextStandardModel ansModel : mAnsweredTextStandardList) {
                            if (ansModel.getStandardId().equals(model.getmOnlineId())) {
                                isFound = true;
                                modelAnsweredText = ansModel;
                            }
                        }
                        if(isFound) {
                            // Only a non-empty answer text passes; "" fails even though the entry
                            // exists.
                            if(!(modelAnsweredText.getText().length() > 0)) {
                                model.setError(true);
                                isFound = false;
                            } else {
                                isFound = true;
                            }

                        } else {
                            model.setError(true);
                            isFound = false;
                        }
                        break;
                    // number
                    case FieldExecutionConstants.ELEMENT_NUMBER_TYPE:
                        mAnsweredNumberStandardList = mProcess.getAnsweredNumberList();
                        AnsweredNumberStandardModel modelAnsweredNumber = null;
                        for(AnsweredNumberStandardModel ansModel : mAnsweredNumberStandardList) {
                            if (ansModel.getmStandardId().equals(model.getmOnlineId())) {
                                isFound = true;
                                modelAnsweredNumber = ansModel;
                            }
                        }
                        if(isFound) {
                            // The number must be strictly positive: an input of 0.00 or -1 is
                            // flagged, 0.5 passes.
                            if(modelAnsweredNumber.getmNumberInput() <= 0.00) {
                                model.setError(true);
                                isFound = false;
                            } else {
                                isFound = true;
                            }

                        } else {
                            model.setError(true);
                            isFound = false;
                        }
                        break;
                    // conditional, product, multi level and other types are not checked
                    default:
                        isFound = true;
                        break;
                }
            } else {
                // Standards that are not required always pass.
                isFound = true;
            }

            // One failure is enough to make the result false; isSaved is never set back to true.
            if (!isFound) {
                isSaved = false;
            }
        }
        return isSaved;
    }
    /**
     * Passes the task's result to the outer listener first, then keeps the modified flag for the
     * save and back logic.
     */
    @Override
    public void onAnsweredElementStandardsResult(String elementId, double ratio, List<AnsweredStandardModel> answeredList, boolean isModified) {
        mOnAnsweredElementStandardsResultListener.onAnsweredElementStandardsResult(elementId, ratio, answeredList, isModified);
        mIsModified = isModified;
    }

    /**
     * Same forwarding for text elements; only the modified flag is kept here.
     */
    @Override
    public void onAnsweredTextElementStandardsResult(String elementId, List<AnsweredTextStandardModel> answeredList, boolean isModified) {
        mOnAnsweredTextElementStandardsResultListener.onAnsweredTextElementStandardsResult(elementId, answeredList, isModified);
        mIsModified = isModified;
    }

    /**
     * Same forwarding for number elements, passing score and ratio through unchanged.
     */
    @Override
    public void onAnsweredNumberElementStandardsResult(String elementId, List<AnsweredNumberStandardModel> answeredNumberStandardModelList, double score, double ratio, boolean isModified) {
        mOnAnsweredNumberElementStandardsResultListener.onAnsweredNumberElementStandardsResult(elementId, answeredNumberStandardModelList, score, ratio, isModified);
        mIsModified = isModified;
    }

    /**
     * Opens the note-and-image dialog for one standard, prefilled with its stored note and image
     * (null when none) and the note text settings from the adapter; the "test_001" tag is what
     * onResume looks up.
     */
    @Override
    public void onOptionClicked(String standardId, String standardName,List<Integer> settings) {
        mAddNoteAndImageDialog = FieldExecutionAddNoteAndImageDialog.makeInstance(this, standardId, standardName, getVisitIdOfAnsweredForm(), this, this);
        mAddNoteAndImageDialog.setNotesModel(mNotesMap.get(standardId));
        mAddNoteAndImageDialog.setImageModel(mImagemap.get(standardId));
        mAddNoteAndImageDialog.setNoteTextSettings(settings);
        mAddNoteAndImageDialog.show(getSupportFragmentManager(), "test_001");
    }

    /**
     * Remembers the standard id for onActivityResult. When the dialog already holds an image the
     * user may delete it or retake it; otherwise the library chooser picks between sources. The
     * name is stored only on the retake and chooser paths, for the watermark.
     */
    @Override
    public void onTakePicture(final String standardName, final String standardId) {
        final ChooseFromLibraryDialog chooseFromLibrary = new ChooseFromLibraryDialog(this);
        mStandardId = standardId;
        if (mAddNoteAndImageDialog.getImage() != null) {
            new AlertDialog.Builder(this)
                    .setPositiveButton("Delete image", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAddNoteAndImageDialog.resetImage();
                            deleteImage(standardId + "@" + getVisitIdOfAnsweredForm(), standardId);
                        }
                    }).setNegativeButton("Take another picture", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retaking goes straight to the camera through TakePicUtils instead of the
                    // chooser.
                    TakePicUtils.takePicture();
                    mStandardName = standardName;
                }
            }).show();

        } else {
            chooseFromLibrary.selectAction();
            mStandardName = standardName;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant result other than 0 means the permission was not granted, since
        // PackageManager.PERMISSION_GRANTED is 0.
        switch (requestCode) {
            // camera permission request
            case 5008:
                // A denied camera request only shows the explanation dialog, which its OK button
                // cancels.
                if (grantResults.length > 0 && grantResults[0] != 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage(getResources().getString(R.string.take_pic_msg_camera_permission_denied))
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).create();

                    alertDialog.show();
                }
                break;

            // write storage permission request
            case 5017:
                // A denied storage request shows its own message; a granted one asks for the
                // camera next, or opens the camera at once when that is already granted, using
                // request code 4921 handled in onActivityResult.
                if(grantResults.length > 0 && grantResults[0] != 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage(getResources().getString(R.string.write_storage_permission_denied))
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).create();

                    alertDialog.show();
                } else {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                5008);
                    } else {
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 4921);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // picked from the gallery
            case 100:
                // The result code is not checked here; getImageFromGallery returns quietly when
                // data or its Uri is null, as on a cancelled pick.
                getImageFromGallery(data);
                break;
            // taken with the camera
            case 4921:
                if (resultCode == Activity.RESULT_OK) {
                    // A new camera picture replaces the old one, so the stored row and file for
                    // this standard and visit are removed before the success broadcast.
                    deleteImage(mStandardId + "@" + getVisitIdOfAnsweredForm(), mStandardId);

                    Snackbar.make(mContainer, R.string.take_pic_msg_success, Snackbar.LENGTH_LONG).show();
                    Intent intent = new Intent("pic_taken");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                } else {
                    // On cancel the temporary picture folder is emptied and "pic_cancelled" is
                    // sent to the receiver registered earlier.
                    TakePicUtils.clearTempFolder();

                    Snackbar.make(mContainer, R.string.take_pic_msg_cancel, Snackbar.LENGTH_LONG).show();
                    Intent intent = new Intent("pic_cancelled");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                break;
        }
    }

    @Override
    public void onTakePicSuccess(Bitmap image) {
        if (image == null) {
            Toast.makeText(getApplicationContext(), "NO IMAGE", Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The user name is decrypted from the stored preferences value; the timestamp is taken at
        // the moment the watermark is built.
        String watermark = "FIELD EXECUTION\n" +
                "Username: " + AesHelper.decrypt(prefs.getString("username", null)) + "\n" +
                "Account Name: " + getVisitAccountName() + "\n" +
                "Branch Name: " + getVisitBranchName() + "\n" +
                "Timestamp: " + DateTimeUtils.dateStringToReadableForm(DateTimeUtils.getDateTime()) + "\n" +
                "Form > Element: " + getFormName() + " > " + getElementName() + "\n" +
                "Standard: " + mStandardName;

        // copy with mutable true gives an ARGB_8888 bitmap that can be drawn on, leaving the
        // original untouched.
        image = WatermarkUtils.watermarkBitmap(this, image.copy(Bitmap.Config.ARGB_8888, true), watermark);
        // When watermarking returns null no preview is shown and the picture goes nowhere.
        if (image != null) {
            ShowTakePictureDialog showTakePictureDialog = new ShowTakePictureDialog(this, image, true, true, false, null, WatermarkUtils.WatermarkType.GENERAL);
            showTakePictureDialog.setTakePicturePreview((editedImageBitmap, addtlInfo) -> {
                if(mAddNoteAndImageDialog != null) {
                    mAddNoteAndImageDialog.setImage(editedImageBitmap);
                }
            });

            // Logs use the visit id from mVisit, or null when no visit extra was given.
            showTakePictureDialog.enableLogging("Take Picture", mVisit != null ? mVisit.getId() : null);
            showTakePictureDialog.create();
            showTakePictureDialog.show();
        }
    }

    @Override
    public void onTakePicCancel() {

    }

    @Override
    public void onSaved(String standardId, NotesModel model, ImageModel image) {
        if(model != null) {
            mNotesMap.put(standardId, model);
        }

        if (image != null) {
            mImagemap.put(standardId, image);
            elementNameList.add(getElementName());
            formNameList.add(getFormName());
        } else {
            mImagemap.remove(standardId);
        }

        mOnNoteAndImageAddedListener.onNoteAndImageAdded(standardId, model, image);
    }

    private void logImageCaptured() {
        // Writes one "Image captured <element>/<form>" log per image saved in this session; it is
        // called only after a successful save.
        for(int e = 0; e < elementNameList.size(); e++) {
           UserLogsUtils.logAction(mContext, "Image captured " + elementNameList.get(e) + "/" + formNameList.get(e), null);
        }
    }

    private void setupTheme() {
        // The theme name comes from the "app_theme" preference, default "default"; a
        // ClassCastException, raised when the stored value is not a string, falls back to the
        // default theme.
        SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(prefs.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    private void setupActionBar() {
        // Relies on uses() having built mElementModel, which supplies the element name shown as
        // subtitle.
        Toolbar toolbar = findViewById(R.id.activity_field_execution_answer_elements_toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Standards");
        getSupportActionBar().setSubtitle(mElementModel.getElementNameById(getElementId()));
    }

    private void initViews() {
        mContainer = findViewById(R.id.activity_field_execution_answer_elements_container);
        EditText findStandard = findViewById(R.id.search_standard);
        // Every edit of the search field reaches afterTextChanged below.
        findStandard.addTextChangedListener(this);
        addProductBtn = findViewById(R.id.activity_field_execution_add_product_button);
        // Opens the add-product request dialog with the visit id, element id, form id and element
        // code; requireNonNull throws if no element code is found for this element.
        addProductBtn.setOnClickListener(view -> {
            SavingRequestProcess dbData = new SavingRequestProcess(mContext);
            FieldExecutionAddProductRequestDialog addProductDialog = new FieldExecutionAddProductRequestDialog();
            addProductDialog.setData(
                    getVisitInfo().getId(),
                    getElementId(),
                    dbData.getFormId(getElementId()),
                    Objects.requireNonNull(dbData.getElementCode(getElementId())),
                    getVisitInfo()
            );
            addProductDialog.show(getSupportFragmentManager(), "FieldExecution");
        });
    }

    private void initClassVariables() {
        // Uses the notes map from the intent when present, otherwise an empty map, so mNotesMap is
        // never null.
        if (getNotesMap() != null) {
            mNotesMap = getNotesMap();
        } else {
            mNotesMap = new HashMap<>();
        }

        // Gets the intent's image map at once; the asynchronous loader later replaces it with the
        // map it hands back.
        mImagemap = getImagemap();
    }

    private void initListeners() {
        // Each adapter class takes its listener through a static setter, so option clicks from all
        // five element types reach onOptionClicked, and the last activity to register receives
        // them.
        FieldExecutionElementSingleChoiceAdapter.setOnOptionClickedistener(this);
        FieldExecutionElementMultiChoiceAdapter.setOnOptionClickedistener(this);
        FieldExecutionElementConditionalAdapter.setOnOptionClickedistener(this);
        FieldExecutionElementProductAdapter.setOnOptionClickedistener(this);
        FieldExecutionElementMultiLevelAdapter.setOnOptionClickedistener(this);
    }

    private void uses() {
        // Both models are built with this activity as context and queried for element and standard
        // data.
        mElementModel = new FieldExecutionElementModel(this);
        mStandardModel = new FieldExecutionStandardModel(this);
    }

    /**
     * Builds one unselected answer per standard of the element, read from the database, with the
     * standard's score. Product group 3 reads must-carry standards filtered by the visit's account
     * classification code; any other group reads standards in sequence order. When the query
     * returns no rows the method returns null, not an empty list.
     */
    private List<AnsweredStandardModel> getUnAnsweredStandardList(String elementId) {
        List<AnsweredStandardModel> list = new ArrayList<>();
        String flag = getVisitInfo().getAccountClassificationCode();
        // product group 3 holds the must carry standards
        if (mElementModel.getProductGroupIdByElementId(getElementId())
                == 3) {
            Cursor standardCursor = mStandardModel.getMustCarryStandardsByElementId(elementId, flag);
            int count = standardCursor.getCount();
            if (count > 0) {
                while (standardCursor.moveToNext()) {
                    list.add(new AnsweredStandardModel(
                            standardCursor.getString(standardCursor.getColumnIndex("must_carry_standard_online_id")),
                            standardCursor.getString(standardCursor.getColumnIndex("name")),
                            standardCursor.getString(standardCursor.getColumnIndex("element_id")),
                            mElementModel.getElementNameById(elementId),
                            Double.parseDouble(standardCursor.getString(standardCursor.getColumnIndex("score"))),
                            false,
                            standardCursor.getString(standardCursor.getColumnIndex("element_code")),
                            standardCursor.getString(standardCursor.getColumnIndex("standard_code"))
                    ));
                }

            } else {
                list = null;
            }
            standardCursor.close();
        } else {
            Cursor standardCursor = mStandardModel.getStandardsBySequenceSelection(elementId);
            int count = standardCursor.getCount();
            if (count > 0) {
                while (standardCursor.moveToNext()) {
                    String scoreStr = standardCursor.getString(standardCursor.getColumnIndex("score"));
                    // An empty score is read as 0: "" becomes "0" and then 0.0, while "2.5"
                    // becomes 2.5.
                    if (scoreStr.isEmpty()) {
                        scoreStr = String.valueOf(0);
                    }
                    double score = Double.parseDouble(scoreStr);
                    list.add(new AnsweredStandardModel(
                            standardCursor.getString(standardCursor.getColumnIndex("online_id")),
                            standardCursor.getString(standardCursor.getColumnIndex("name")),
                            standardCursor.getString(standardCursor.getColumnIndex("element_id")),
                            mElementModel.getElementNameById(elementId),
                            score,
                            false,
                            standardCursor.getString(standardCursor.getColumnIndex("element_code")),
                            standardCursor.getString(standardCursor.getColumnIndex("standard_code"))
                    ));
                }
            } else {
                list = null;
            }
            standardCursor.close();
        }
        return list;
    }

    private List<AnsweredNumberStandardModel> getUnAnsweredNumberStandardList(String elementId) {
        // Built from the in-memory standard list rather than the database: one entry per standard
        // with input 0.00 and answered false. An empty standard list gives an empty list, not
        // null.
        List<AnsweredNumberStandardModel> list = new ArrayList<>();
        for(int i = 0; i < mStandardList.size(); i++) {
            FieldExecutionStandardModel standardModel = mStandardList.get(i);

            list.add(new AnsweredNumberStandardModel(
                    standardModel.getmOnlineId(),
                    standardModel.getName(),
                    standardModel.getScore(),
                    standardModel.getmValue(),
                    0.00,
                    false,
                    standardModel.getStandardCode()
            ));
        }

        return list;
    }

    /**
     * One entry per standard of the element with empty answer text, read in sequence order; null
     * when the element has no standards.
     */
    private List<AnsweredTextStandardModel> getUnAnsweredTextStandardList(String elementId) {
        List<AnsweredTextStandardModel> list = new ArrayList<>();
        Cursor standardCursor = mStandardModel.getStandardsBySequenceSelection(elementId);
        int count = standardCursor.getCount();
        if (count > 0) {
            while (standardCursor.moveToNext()) {
                list.add(new AnsweredTextStandardModel(
                        standardCursor.getString(standardCursor.getColumnIndex("online_id")),
                        standardCursor.getString(standardCursor.getColumnIndex("standard_code")),
                        standardCursor.getString(standardCursor.getColumnIndex("name")),
                        ""
                ));
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * The getters below read intent extras on every call; a missing string extra gives null.
     */
    private String getElementName() {
        return getIntent().getStringExtra("element_name");
    }

    private String getVisitAccountName() {
        return getIntent().getStringExtra("visit_account_name");
    }

    private String getVisitAccountCode() {
        return getIntent().getStringExtra("visit_account_code");
    }

    private String getVisitBranchName() {
        return getIntent().getStringExtra("visit_branch_name");
    }

    private String getFormName() {
        return getIntent().getStringExtra("form_name");
    }

    private String getVisitIdOfAnsweredForm() {
        return getIntent().getStringExtra("visit_id");
    }

    private String getElementId() {
        return getIntent().getStringExtra("element_id");
    }

    /**
     * Defaults to 0 when the extra is missing; loadElementStandards then starts a task only if 0
     * matches one of its cases.
     */
    private int getChoiceType() {
        return getIntent().getIntExtra("choice_type", 0);
    }

    private Visit getVisitInfo() {
        return getIntent().getParcelableExtra("visit_info");
    }

    /**
     * The three answer-list getters read the same "list" extra with unchecked casts, so the caller
     * must put the list type that matches choice_type.
     */
    private List<AnsweredStandardModel> getAnsweredStandardList() {
        return (List<AnsweredStandardModel>) getIntent().getSerializableExtra("list");
    }

    private List<AnsweredNumberStandardModel> getAnsweredNumberStandardList() {
        return (List<AnsweredNumberStandardModel>) getIntent().getSerializableExtra("list");
    }

    private List<AnsweredTextStandardModel> getAnsweredTextStandardList() {
        return (List<AnsweredTextStandardModel>) getIntent().getSerializableExtra("list");
    }

    /**
     * Returns null when the intent carries no notes.
     */
    private HashMap<String, NotesModel> getNotesMap() {
        return (HashMap<String, NotesModel>) getIntent().getSerializableExtra("notes");
    }

    private HashMap<String, ImageModel> getImagemap() {
        // Returns the intent's map at once while a progress dialog stays up; when the loader
        // reports back, its map replaces mImagemap and the dialog closes. The replacement sticks
        // only if that callback runs after initClassVariables has stored the returned map.
        HashMap<String, ImageModel> map = (HashMap<String, ImageModel>) getIntent().getSerializableExtra("image");
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading Images\nPlease wait...");
        pd.show();
        FieldExecutionAnswerElementsLoader loader = new FieldExecutionAnswerElementsLoader();
        loader.loadImages(this, map, getVisitIdOfAnsweredForm(), new FieldExecutionAnswerElementsLoader.OnImageLoaded() {
            @Override
            public void onImageLoaded(HashMap<String, ImageModel> map) {
                mImagemap = map;
                pd.dismiss();
            }
        });
        return map;
    }

    private void loadElementStandards(String elementId, int choiceType) {
        // For each choice type, builds the loader task, gives it the earlier answers and this
        // activity as result listener, starts it on the thread pool, and keeps it as both search
        // listener and mProcess. The lists read right after starting are whatever the task holds
        // at that moment; checkForRequiredStandard reads fresh ones later.
        switch (choiceType) {
            // single choice
            case FieldExecutionConstants.ELEMENT_SINGLE_CHOICE_TYPE:
                FieldExecutionLoadFormElementSingleChoiceV2 task = new FieldExecutionLoadFormElementSingleChoiceV2(this, mContainer, elementId);
                task.setAnsweredStandardList(getAnsweredStandardList());
                task.setOnAnsweredElementStandardsResultListener(this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mStandardSearchTextChangeListener = task;

                mStandardList = task.getList();
                mAnsweredStandardList = task.getAnsweredList() != null ? task.getAnsweredList() : new ArrayList<AnsweredStandardModel>();
                mProcess = task;
                break;

            // multi choice
            case FieldExecutionConstants.ELEMENT_MULTI_CHOICE_TYPE:
                FieldExecutionLoadFormElementMultiChoiceV2 task2 = new FieldExecutionLoadFormElementMultiChoiceV2(this, mContainer, elementId);
                task2.setAnsweredStandardList(getAnsweredStandardList());
                task2.setOnAnsweredElementStandardsResultListener(this);
                task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mStandardSearchTextChangeListener = task2;

                mStandardList = task2.getList();
                mAnsweredStandardList = task2.getAnsweredList() != null ? task2.getAnsweredList() : new ArrayList<AnsweredStandardModel>();
                mProcess = task2;
                break;

            // text
            case FieldExecutionConstants.ELEMENT_TEXT_TYPE:
                FieldExecutionLoadFormElementTextV2 task4 = new FieldExecutionLoadFormElementTextV2(this, mContainer, elementId);
                task4.setAnsweredTextStandardList(getAnsweredTextStandardList());
                task4.setOnAnsweredTextElementStandardsResultListener(this);
                task4.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mStandardSearchTextChangeListener = task4;
                mStandardList = task4.getList();
                mAnsweredTextStandardList = task4.getAnsweredTextList() != null ? task4.getAnsweredTextList() : new ArrayList<AnsweredTextStandardModel>();
                mProcess = task4;
                break;

            // conditional
            case FieldExecutionConstants.ELEMENT_CONDITIONAL_TYPE:
                // Conditional elements copy no lists here; the required check reads them from
                // mProcess.
                FieldExecutionLoadFormElementConditionalV2 task3 = new FieldExecutionLoadFormElementConditionalV2(this, mContainer, elementId);
                task3.setAnsweredStandardList(getAnsweredStandardList());
                task3.setOnAnsweredElementStandardsResultListener(this);
                task3.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mStandardSearchTextChangeListener = task3;
                mProcess = task3;
                break;

            // product
            case FieldExecutionConstants.ELEMENT_PRODUCT_TYPE:
                // Product elements also need the account code, visit id and visit to build their
                // task.
                String visitId = getVisitInfo().getId();
                FieldExecutionLoadFormElementProductV2 task5 = new FieldExecutionLoadFormElementProductV2(this, mContainer, elementId,
                        getVisitAccountCode(), visitId, getVisitInfo());
                task5.setAnsweredStandardList(getAnsweredStandardList());
                task5.setOnAnsweredElementStandardsResultListener(this);
                task5.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mStandardSearchTextChangeListener = task5;
                mProcess = task5;

                // The add-product button is shown only when the general setting is on, default
                // off.
                if(GeneralSettingsTable.getSettings(mContext,
                        "request_add_remove_product_settings",
                        false)) {
                    addProductBtn.setVisibility(View.VISIBLE);
                } else {
                    addProductBtn.setVisibility(View.GONE);
                }
                break;
            // multi level single choice
            case FieldExecutionConstants.ELEMENT_MULTI_LEVEL_TYPE:
                FieldExecutionLoadFormElementMultiLevelV2 task6 = new FieldExecutionLoadFormElementMultiLevelV2(this, mContainer, elementId);
                task6.setAnsweredStandardList(getAnsweredStandardList());
                task6.setOnAnsweredElementStandardsResultListener(this);
                task6.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mStandardSearchTextChangeListener = task6;
                mStandardList = task6.getList();
                mAnsweredStandardList = task6.getAnsweredList() != null ? task6.getAnsweredList() : new ArrayList<AnsweredStandardModel>();
                mProcess = task6;
                break;
            // number
            case FieldExecutionConstants.ELEMENT_NUMBER_TYPE:
                FieldExecutionLoadFormElementNumberV2 task7 = new FieldExecutionLoadFormElementNumberV2(this, mContainer, elementId);
                task7.setAnsweredNumberStandardList(getAnsweredNumberStandardList());
                task7.setOnAnsweredNumberElementStandardsResultListener(this);
                task7.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mStandardSearchTextChangeListener = task7;
                mStandardList = task7.getList();
                mAnsweredNumberStandardList = task7.getAnsweredNumberList() != null ? task7.getAnsweredNumberList() : new ArrayList<AnsweredNumberStandardModel>();
                mProcess = task7;
                break;
        }
    }

    /**
     * Reads "<standardId>.jpg" from the field execution pictures folder and decodes it; returns
     * null when the file does not exist.
     */
    private Bitmap getImage(String standardId) {
        StorageUtils storageUtils = new StorageUtils();
        File file = storageUtils.renbedorDir(getApplicationContext(),
                "RenbedorAndroid" +
                        File.separator + ".fieldExecution" +
                        File.separator + ".pictures",
                standardId + ".jpg");
        Log.e(getClass().getSimpleName(), file.getAbsolutePath());
        Bitmap bmp = null;
        if (file.exists()) {
            bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bmp;
    }

    /**
     * The static setters below each replace one shared listener, which every instance of this
     * activity then uses.
     */
    public static void setOnAnsweredElementStandardsResultListener(OnAnsweredElementStandardsResultListener mOnAnsweredElementStandardsResultListener) {
        FieldExecutionAnswerElements.mOnAnsweredElementStandardsResultListener = mOnAnsweredElementStandardsResultListener;
    }

    public static void setOnAnsweredTextElementStandardsResultListener(OnAnsweredTextElementStandardsResultListener mOnAnsweredTextElementStandardsResultListener) {
        FieldExecutionAnswerElements.mOnAnsweredTextElementStandardsResultListener = mOnAnsweredTextElementStandardsResultListener;
    }

    public static void setOnAnsweredNumberElementStandardsResultListener(OnAnsweredNumberElementStandardsResultListener mOnAnsweredNumberElementStandardsResultListener) {
        FieldExecutionAnswerElements.mOnAnsweredNumberElementStandardsResultListener = mOnAnsweredNumberElementStandardsResultListener;
    }

    public static void setOnNoteAndImageAddedListener(OnNoteAndImageAddedListener mOnNoteAndImageAddedListener) {
        FieldExecutionAnswerElements.mOnNoteAndImageAddedListener = mOnNoteAndImageAddedListener;
    }

    public static void setOnAnsweredElementsSavedListener(OnAnsweredElementsSavedListener onAnsweredElementsSavedListener) {
        mOnAnsweredElementsSavedListener = onAnsweredElementsSavedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(mStandardSearchTextChangeListener != null) {
            mStandardSearchTextChangeListener.onTextChange(editable.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsModified) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage("You made some changes, would you like to save it?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (checkForRequiredStandard()) {
                                mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), true);
                                logImageCaptured();
                            } else {
                                mProcess.updateList();
                                AlertDialogUtil.showAlertDialog(FieldExecutionAnswerElements.this, R.string.renbedor_message,
                                        R.string.error_msg_for_required_fields);
                            }
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), false);
                        }
                    });

            builder.show();
        } else {
            mOnAnsweredElementsSavedListener.onAnsweredElementsSaved(FieldExecutionAnswerElements.this, getElementId(), getChoiceType(), false);
        }
    }

    private void deleteImage(String fileName, String selectStandardId) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(this.getApplicationContext()).getWritableDatabase();
        StorageUtils storageUtils = new StorageUtils();
        File file = storageUtils.renbedorDir(this.getApplicationContext(),
                "RenbedorAndroid" +
                        File.separator + ".fieldExecution" +
                        File.separator + ".pictures",
                fileName + ".jpg");

        String selection = "standard_id =?  AND image_name =? ";
        String[] selectionArgs = {selectStandardId, fileName};

        db.delete("field_execution_images", selection, selectionArgs);

        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the receiver again each time the activity resumes.
        registerBroadCastReceiver();

        // After recreation the dialog fragment survives under its tag; setListener points its
        // callbacks at this instance and gives it the visit id again.
        mAddNoteAndImageDialog = (FieldExecutionAddNoteAndImageDialog) getSupportFragmentManager().findFragmentByTag("test_001");
        if(mAddNoteAndImageDialog != null) {
           mAddNoteAndImageDialog.setListener(getVisitIdOfAnsweredForm(), this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so the failure is only printed.
            unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getImageFromGallery(Intent data) {
        // Loads the picked image from its content Uri, scales it down and shows it in the preview
        // dialog; the confirmed bitmap goes to the note dialog when one is open.
        if(data != null) {
            if(data.getData() != null) {
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(data.getData(), filePath, null, null, null);
                if (c != null) {
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    if (c.moveToFirst() && columnIndex >= 0) {
                        c.getString(columnIndex);
                    }
                    c.close();
                }
                Uri selectedImage = data.getData();
                Bitmap bitmap = null;
                try {
                    // An IOException while decoding leaves the bitmap null, so no preview appears.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(bitmap != null) {
                    ShowTakePictureDialog showTakePictureDialog = new ShowTakePictureDialog(this,
                            BitmapCompresser.scaleDown(bitmap, true), true, true, false, null,
                            WatermarkUtils.WatermarkType.GENERAL);
                    showTakePictureDialog.setTakePicturePreview((editedImageBitmap, addtlInfo) -> {
                        if(mAddNoteAndImageDialog != null) {
                            mAddNoteAndImageDialog.setImage(editedImageBitmap);
                        }
                    });

                    // The gallery preview logs its actions with the same visit id as a camera
                    // picture.
                    showTakePictureDialog.enableLogging("Take Picture", mVisit != null ? mVisit.getId() : null);
                    showTakePictureDialog.create().show();
                }
            }

        }
    }
}
