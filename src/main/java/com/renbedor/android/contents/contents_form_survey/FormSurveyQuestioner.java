/*
 * Shows one form or survey as a vertical stack of question cards and stores the user's answers
 * locally. Elements are read from the survey_elements table in numeric position order and parsed
 * from JSON into FormSurveyObjectOfQuestion objects. Each becomes a card, registered in maps keyed
 * by online id. Choice listeners ask FormConditionalLogicHelper whether an answer jumps to a later
 * element; if so, the target card is moved directly after the source, the cards in between are
 * hidden and recorded, and a later answer restores them. Saving collects answers from visible
 * cards, orders them by position and inserts one row, either directly or after a signature screen
 * returns.
 */
package com.renbedor.android.contents.contents_form_survey;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.contents.AddressFieldsController;
import com.renbedor.android.contents.contents_form_survey.conditional_logic.FormConditionalLogicHelper;
import com.renbedor.android.contents.contents_form_survey.content_form_survey_utils.ContentsSignature;
import com.renbedor.android.contents.contents_form_survey.content_form_survey_utils.CustomSearchableSpinner;
import com.renbedor.android.contents.contents_form_survey.content_form_survey_utils.FormSurveyConstant;
import com.renbedor.android.contents.contents_form_survey.content_form_survey_utils.FormSurveyRVAdapter;
import com.renbedor.android.contents.contents_form_survey.content_form_survey_utils.JSONExtractor;
import com.renbedor.android.contents.contents_form_survey.content_form_survey_utils.ProductDropdownAdapter;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.quickmap_2.repository.QuickMapRepository;
import com.renbedor.android.util.BaseActivity;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.IdFormulationUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.renbedor.android.widgets.SingleEntryAutoCompleteEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, but only the save button is registered, so onClick
 * treats every click as a save request.
 */
public class FormSurveyQuestioner extends BaseActivity
    implements View.OnClickListener {

    /**
     * Disabled while a save runs and re-enabled on every validation failure. It stays disabled if
     * loadQuestion fails, so a partly built form cannot be submitted.
     */
    private Button btnSave;

    /**
     * Filled in load order, which is ascending position, and later extended by ensureTargetLoaded.
     * Lazily loaded targets are appended at the end, so iteration order is not guaranteed to be
     * position order, and code that needs that order sorts a copy.
     */
    List<FormSurveyObjectOfQuestion> mFormSurveyQuestions = new ArrayList<>();

    /**
     * Assigned in onCreate after the questions are built. The camera callback appends to it, and
     * saveInformation reads its image count and writes its images under the record's unique id.
     */
    private MultipleImageWidget mMultipleImage;
    
    // Fields to store data during signature flow
    private String mAnswers;
    /**
     * One controller is shared by every question; initAddressField points it at the fixed
     * province, city, barangay and street view ids each time a Location Picker question is built.
     */
    private AddressFieldsController addressFieldsController;
    
    // Visibility management for conditional logic
    private final HashMap<Integer, List<Integer>> mSourceToTargets = new HashMap<>(); // sourceElementId -> [targetElementIds]
    /**
     * Every card built by loadQuestion or ensureTargetLoaded is put here. The map is the only way
     * back to a card after restoreOriginalQuestionOrder has detached it from the container, so
     * entries are never removed.
     */
    private final HashMap<Integer, CardView> mOnlineIdToCard = new HashMap<>(); // onlineId -> CardView
    /**
     * Lets applyConditionalLogic resolve a target id to its question, and lets ensureTargetLoaded
     * tell whether a target must still be read from the database.
     */
    private final HashMap<Integer, FormSurveyObjectOfQuestion> mOnlineIdToObject = new HashMap<>(); // onlineId->question
    /**
     * Filled by hideIntermediateQuestionsAndTrack and dropped by resetConditionalEffectsForSource.
     * Whether a source has an entry is what decides if a reset is needed when its answer no longer
     * leads anywhere.
     */
    private final HashMap<Integer, Set<Integer>> mHiddenBySource = new HashMap<>(); // sourceOnlineId -> {hiddenTargetOnlineIds}
    /**
     * Overwritten each time applyConditionalLogic shows a target for a source, so it holds only
     * the latest target per source.
     */
    private final HashMap<Integer, Integer> mActiveTargetBySource = new HashMap<>(); // sourceOnlineId -> currentTargetOnlineId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity must be created before the layout is inflated and before the picture
        // helper and toolbar are set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forms_survey_questioner);
        
        // Each captured bitmap is appended to the multiple-image widget. A cancelled capture
        // changes nothing.
        setupTakePicture(this, new TakePicUtils.TakePicActionListener() {
            @Override
            public void onTakePicSuccess(Bitmap bitmap) {
                mMultipleImage.addImage(bitmap);
            }

            @Override
            public void onTakePicCancel() {

            }
        });
        // The address controller must exist before loadQuestion, because initAddressField calls it
        // while the cards are being built.
        QuickMapRepository quickMapRepository = new QuickMapRepository(this);
        addressFieldsController = new AddressFieldsController(this, null, quickMapRepository);

        // Must run before loadQuestion: the load's error handler disables btnSave, which would
        // still be null otherwise.
        loadListener();
        loadQuestion();
        mMultipleImage = findViewById(R.id.multiple_image);

        // The same extra is stored later as the record's name and used in the user-log message.
        String title = getIntent().getStringExtra("toolbar_title");
        setupToolbar(title, null, true);
    }

    private void loadListener() {
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }
    /**
     * Builds every card in one pass. It first reads the condition rows to fill mSourceToTargets,
     * then creates, registers and attaches each element's card and wires the conditional listeners
     * for Multiple Choice questions. Any exception, including malformed JSON, stops the loop. The
     * cards attached so far stay on screen, but saving is disabled and an error dialog is shown.
     */
    private void loadQuestion() {

        LinearLayout parent = findViewById(R.id.layout_question_container);
        JSONExtractor jsonExtractor = new JSONExtractor(this);
        FormConditionalLogicHelper conditionalHelper = new FormConditionalLogicHelper(this);
        try {
            RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(this);
            SQLiteDatabase db = renbedorDatabase.getWritableDatabase();
            String form_id = getIntent().getStringExtra("form_id");

            // The position column is cast to an integer so the order is numeric. For example, "10"
            // sorts after "9" rather than between "1" and "2".
            Cursor elements = db.rawQuery("SELECT * FROM survey_elements WHERE form_id = ? " +
                            " ORDER BY CAST(position AS INTEGER)",
                    new String[]{form_id});
            try {

            // With no elements, no cards are built and the conditions are not read. Saving such a
            // form gives an empty answers array.
            if (elements.moveToFirst()) {
                // Build set of source IDs that have conditional logic
                Set<Integer> sourceIdsWithLogic = new HashSet<>();
                Set<Integer> targetIdsWithLogic = new HashSet<>();
                
                // Query existing conditions to build mapping
                Cursor conditions = db.rawQuery(
                    "SELECT * FROM survey_element_conditions WHERE form_id = ?",
                    new String[]{form_id}
                );
                // Each condition row adds one source-to-target edge. The contains check keeps a
                // target listed once even if several rows, for example several choices, lead to
                // it.
                if (conditions.moveToFirst()) {
                    int sIdx = conditions.getColumnIndex("source_element_id");
                    int tIdx = conditions.getColumnIndex("target_element_id");
                    do {
                        int sourceId = conditions.getInt(sIdx);
                        int targetId = conditions.getInt(tIdx);
                        sourceIdsWithLogic.add(sourceId);
                        targetIdsWithLogic.add(targetId);
                        
                        // Build visibility mapping
                        List<Integer> targets = mSourceToTargets.get(sourceId);
                        if (targets == null) {
                            targets = new ArrayList<>();
                            mSourceToTargets.put(sourceId, targets);
                        }
                        if (!targets.contains(targetId)) targets.add(targetId);
                    } while (conditions.moveToNext());
                }
                // The conditions cursor is closed here, before the element loop. An exception
                // thrown while reading it skips this close and goes to the outer handler.
                conditions.close();

                do {
                    // getQuestionUtils derives the view id from the online id, so the card's input
                    // views can be found later with findViewById(question.id).
                    FormSurveyObjectOfQuestion question = getQuestionUtils(new JSONObject(elements.getString(elements.getColumnIndex("content"))), elements.getInt(elements.getColumnIndex("online_id")));
                    question.onlineId = elements.getInt(elements.getColumnIndex("online_id"));
                    // store position as int for reliable comparisons
                    String posStr = elements.getString(elements.getColumnIndex("position"));
                    // A position that is not an integer becomes Integer.MAX_VALUE. Such a question
                    // sorts last, can always be a forward target, and as a source can never jump,
                    // because no target lies after it.
                    try {
                        question.position = Integer.parseInt(posStr);
                    } catch (Exception e) {
                        question.position = Integer.MAX_VALUE;
                    }

                    mOnlineIdToObject.put(question.onlineId, question);
                    mFormSurveyQuestions.add(question);
                    // The card is attached and registered under its online id. Every card starts
                    // visible; conditional targets are not hidden at load time.
                    CardView cardView = jsonExtractor.getQuestion2(question);
                    parent.addView(cardView);
                    mOnlineIdToCard.put(question.onlineId, cardView);
                    cardView.setVisibility(View.VISIBLE);

                    // For single-answer choices the question view is a LinearLayout whose child at
                    // index 1 is the RadioGroup. Other layouts get no conditional listener.
                    if (question.inputType.equals("Multiple Choice") && !question.allowMulipleAnswer) {
                        View childAt = findViewById(question.id);
                        if(childAt instanceof LinearLayout) {
                            LinearLayout ll = (LinearLayout) childAt;
                            if (ll.getChildCount() > 1) {
                                View v = ll.getChildAt(1);
                                if (v instanceof RadioGroup) {
                                    ((RadioGroup) v).setOnCheckedChangeListener((group, checkedId) -> {
                                        // clearCheck fires this listener with an id of -1. The
                                        // lookup then returns null and the listener returns early,
                                        // so clearing a group never undoes conditional effects by
                                        // itself.
                                        RadioButton rb = group.findViewById(checkedId);
                                        if (rb == null) return;
                                        String chosen = rb.getText().toString();
                                        
                                        // Check for conditional navigation for any MC Single answer
                                        FormConditionalLogicHelper.ConditionalNavigationResult condResult =
                                            conditionalHelper.evaluateConditionalNavigation(
                                                Integer.parseInt(Objects.requireNonNull(form_id)),
                                                question.onlineId,
                                                chosen
                                            );
                                        // A matching condition moves and shows its target. With no
                                        // match, any cards this source had hidden are shown again
                                        // and the original order is restored.
                                        if (condResult != null) {
                                            // Always show/move to conditional target
                                            applyConditionalLogic(question, condResult);
                                        } else {
                                            // Reset any conditional effects from this source
                                            if (mHiddenBySource.containsKey(question.onlineId)) {
                                                resetConditionalEffectsForSource(question.onlineId);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                    // For multi-answer choices, each CheckBox child gets a listener that toggles
                    // its own "Others" field and evaluates the condition for that one option.
                    if (question.inputType.equals("Multiple Choice") && question.allowMulipleAnswer) {
                        View childAt = findViewById(question.id);
                        if(childAt instanceof LinearLayout) {
                            LinearLayout ll = (LinearLayout) childAt;
                            for (int i = 0; i < ll.getChildCount(); i++) {
                                View v = ll.getChildAt(i);
                                if (v instanceof CheckBox) {
                                    CheckBox cb = (CheckBox) v;
                                    cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                        // Find the "Others" field associated with this checkbox
                                        AppCompatEditText othersField = null;
                                        // A checkbox that offers free text carries its "Others"
                                        // edit field as its tag. The field is shown only while the
                                        // box is checked.
                                        if (cb.getTag() instanceof AppCompatEditText) {
                                            othersField = (AppCompatEditText) cb.getTag();
                                        }
                                        
                                        // Show/hide the "Others" field based on checkbox state
                                        if (othersField != null) {
                                            othersField.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                                        }
                                        
                                        // Checking an option applies its condition at once. This
                                        // replaces any earlier effect of the same source, because
                                        // applyConditionalLogic resets the source first.
                                        if (isChecked) {
                                            String chosen = cb.getText().toString();
                                            FormConditionalLogicHelper.ConditionalNavigationResult condResult =
                                                conditionalHelper.evaluateConditionalNavigation(
                                                    Integer.parseInt(Objects.requireNonNull(form_id)),
                                                    question.onlineId,
                                                    chosen
                                                );
                                            if (condResult != null) {
                                                // Show/move conditional target for checkbox
                                                applyConditionalLogic(question, condResult);
                                            }
                                        }
                                        else {
                                            // On uncheck, the option's own condition is evaluated
                                            // again. Effects are reset only if some other checked
                                            // box still leads to the same target; otherwise the
                                            // target stays in place.
                                            String chosen = cb.getText().toString();
                                            FormConditionalLogicHelper.ConditionalNavigationResult condResult =
                                                    conditionalHelper.evaluateConditionalNavigation(
                                                            Integer.parseInt(Objects.requireNonNull(form_id)),
                                                            question.onlineId,
                                                            chosen
                                                    );

                                            if (condResult != null) {
                                                // Check if any other checked option still points to same target
                                                boolean stillActive = false;
                                                // The box being unchecked already reports
                                                // isChecked() false inside its listener, so it is
                                                // not counted as one that still keeps the target
                                                // active.
                                                for (int j = 0; j < ll.getChildCount(); j++) {
                                                    View v2 = ll.getChildAt(j);
                                                    if (v2 instanceof CheckBox) {
                                                        CheckBox cb2 = (CheckBox) v2;
                                                        if (cb2.isChecked()) {
                                                            String otherChosen = cb2.getText().toString();
                                                            FormConditionalLogicHelper.ConditionalNavigationResult otherResult =
                                                                    conditionalHelper.evaluateConditionalNavigation(
                                                                            Integer.parseInt(Objects.requireNonNull(form_id)),
                                                                            question.onlineId,
                                                                            otherChosen
                                                                    );
                                                            // Only options whose condition resolves to the same
                                                            // target element id count as still active. Options
                                                            // that lead elsewhere are ignored.
                                                            if (otherResult != null && otherResult.getTargetElementId() == condResult.getTargetElementId()) {
                                                                stillActive = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (!stillActive) {
                                                    resetConditionalEffectsForSource(question.onlineId);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                    
                    // Runs for every element but only acts on Location Picker questions.
                    initAddressField(question);
                } while (elements.moveToNext());

                for (Integer sId : mOnlineIdToObject.keySet()) {
                    FormSurveyObjectOfQuestion source = mOnlineIdToObject.get(sId);
                }
            }
            } finally {
                // The elements cursor is closed even when building a card throws, before the outer
                // handler shows the error dialog.
                elements.close();
            }

        } catch (Exception e) {
            // Any failure during loading ends up here. The cards already added remain, but the
            // save button is disabled for the rest of this screen.
            Log.e("FormSurveyQuestioner", "Error " + e);
            btnSave.setEnabled(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to load all questions of this form.");
            builder.setPositiveButton("Ok",null);
            builder.create().show();
        }
    }
    
    /**
     * Binds the shared controller to fixed view ids, so every Location Picker question uses the
     * same four address field ids.
     */
    private void initAddressField(FormSurveyObjectOfQuestion question){
        if(question.inputType.equalsIgnoreCase("Location Picker")){
            addressFieldsController.setupId(R.id.province, R.id.city, R.id.barangay, R.id.street);
            addressFieldsController.setupAddressField();
        }
    }

    /**
     * Hides every target listed for the source, clears the answers in those cards, and then
     * recurses into each target's own targets. The recursion ends only if following targets never
     * leads back to an id already being hidden.
     */
    private void hideCascade(int sourceOnlineId) {
        List<Integer> targets = mSourceToTargets.get(sourceOnlineId);
        if (targets == null || targets.isEmpty()) return;
        
        for (Integer tid : targets) {
            CardView tCard = mOnlineIdToCard.get(tid);
            if (tCard != null) {
                tCard.setVisibility(View.GONE);
            }
            
            // Clear any selected answers in the hidden card
            for (FormSurveyObjectOfQuestion question : mFormSurveyQuestions) {
                if (question.onlineId == tid) {
                    if ("Multiple Choice".equals(question.inputType)) {
                        View childAt = findViewById(question.id);
                        if(childAt instanceof LinearLayout) {
                            LinearLayout ll = (LinearLayout)childAt;
                            if(question.allowMulipleAnswer) {
                                // For multiple choice, uncheck all checked items
                                for (int i = 0; i < ll.getChildCount(); i++) {
                                    View v = ll.getChildAt(i);
                                    if (v instanceof CheckBox) {
                                        CheckBox cb = (CheckBox) v;
                                        // Before a checked box is cleared, the target its option
                                        // leads to is hidden along with that target's chain. This
                                        // keeps downstream cards from staying visible once their
                                        // trigger is gone.
                                        if (cb.isChecked()) {
                                            // Hide the conditional target of this option and its chain before unchecking
                                            try {
                                                String chosen = cb.getText().toString();
                                                // The form id is read from the intent again on every
                                                // call. A missing or non-numeric id throws, and the
                                                // catch below logs it and moves on to the next box.
                                                String formId = getIntent().getStringExtra("form_id");
                                                FormConditionalLogicHelper.ConditionalNavigationResult condResult =
                                                        new FormConditionalLogicHelper(this).evaluateConditionalNavigation(
                                                                Integer.parseInt(Objects.requireNonNull(formId)),
                                                                question.onlineId,
                                                                chosen
                                                        );
                                                if (condResult != null) {
                                                    CardView targetCard = mOnlineIdToCard.get(condResult.getTargetElementId());
                                                    if (targetCard != null) {
                                                        targetCard.setVisibility(View.GONE);
                                                    }
                                                    hideCascade(condResult.getTargetElementId());
                                                }
                                            } catch (Exception e) {
                                                Log.e("FormSurvey", "Error clearing conditional targets for checkbox", e);
                                            }
                                            // Unchecking fires the listener set in loadQuestion,
                                            // which may also reset this question's own conditional
                                            // effects.
                                            cb.setChecked(false);
                                        }
                                    }
                                }
                            } else {
                                // For single choice, clear the radio group
                                if (ll.getChildCount() > 1) {
                                    View v = ll.getChildAt(1);
                                    if (v instanceof RadioGroup) {
                                        ((RadioGroup) v).clearCheck();
                                    }
                                }
                            }
                            
                            // Hide and clear any "Others" field
                            View othersField = ll.findViewWithTag(question.id);
                            if (othersField instanceof AppCompatEditText) {
                                othersField.setVisibility(View.GONE);
                                ((AppCompatEditText) othersField).setText("");
                            }
                        }
                    }
                    // Online ids are unique keys in mOnlineIdToObject, and ensureTargetLoaded adds
                    // a question only when it is missing, so the scan stops after the first match.
                    break;
                }
            }
            
            // Recursively hide targets of this target
            hideCascade(tid);
        }
    }

    /**
     * Moves the target card directly after the source card, shows it, and hides and records every
     * question whose position lies strictly between the two. For example, source at position 3 and
     * target at 7 hides the cards at 4, 5 and 6. Targets that are missing are loaded lazily.
     * Targets at or before the source are ignored so that answers cannot loop back.
     */
    private void applyConditionalLogic(FormSurveyObjectOfQuestion source, FormConditionalLogicHelper.ConditionalNavigationResult condResult) {
        // Get the target question
        FormSurveyObjectOfQuestion targetQuestion = mOnlineIdToObject.get(condResult.getTargetElementId());
        if (targetQuestion == null) {
            // Try to lazy-load the target if not present
            targetQuestion = ensureTargetLoaded(condResult.getTargetElementId());
        }
        if (targetQuestion == null) return;
        
        // Only proceed if target comes after source (by position)
        if (targetQuestion.position <= source.position) {
            return; // Ignore loop-back or same/earlier position
        }

        // Clear any previous conditional logic for this source and restore the original order
        resetConditionalEffectsForSource(source.onlineId);

        // Show the target card and move it directly after the source card
        CardView targetCard = mOnlineIdToCard.get(condResult.getTargetElementId());
        if (targetCard != null) {
            // Determine insertion position: directly after the source card
            View sourceViewChild = findViewById(source.id);
            View sourceCard = null;
            if (sourceViewChild != null) {
                sourceCard = (View) sourceViewChild.getParent();
            }
            if (sourceCard != null && sourceCard.getParent() instanceof LinearLayout) {
                LinearLayout container = (LinearLayout) sourceCard.getParent();
                // Remove target from any parent first to avoid "already has a parent"
                ViewGroup tParent = (ViewGroup) targetCard.getParent();
                // A view that still has a parent cannot be added to another one. After
                // restoreOriginalQuestionOrder a hidden target may already be detached, in which
                // case there is nothing to remove.
                if (tParent != null) tParent.removeView(targetCard);

                // The source index is read after the target has been removed, so the earlier
                // removal cannot shift it. The min clamp keeps the insert index within the child
                // count.
                int sourceIndex = container.indexOfChild(sourceCard);
                int desiredIndex = Math.min(sourceIndex + 1, container.getChildCount());
                container.addView(targetCard, desiredIndex);
            }

            // Make visible and request a layout so it is measured before the animation
            targetCard.setVisibility(View.VISIBLE);
            // The card starts fully transparent and is faded in after layout, so it doesn't flash
            // at full opacity before the scroll.
            targetCard.setAlpha(0f);
            targetCard.requestLayout();
            targetCard.invalidate();

            // Record active mapping so we can restore when source changes
            mActiveTargetBySource.put(source.onlineId, condResult.getTargetElementId());

            // Ensure special element types get their containers properly inflated and visible
            handleSpecialElementTypeVisibility(targetQuestion, targetCard);

            // Hide all questions between source and target and record them so they can be re-shown later
            hideIntermediateQuestionsAndTrack(source.position, targetQuestion.position, source.onlineId);

            // Final copies are captured so the posted runnable can reach the container and the
            // card after this method returns.
            final LinearLayout formContainerRef = findViewById(R.id.layout_question_container);
            final CardView finalTargetCardRef = targetCard;

            // Scroll to the target and fade it in once the pending layout has run
            targetCard.post(() -> {
                try {
                    // Counts the container's children up to the target card by scanning for it by
                    // reference.
                    int targetIndex = 0;
                    while (targetIndex < formContainerRef.getChildCount()
                            && formContainerRef.getChildAt(targetIndex) != finalTargetCardRef) {
                        targetIndex++;
                    }

                    // find the scrolling parent (NestedScrollView or ScrollView)
                    View scrollParent = null;
                    // Walks up the view parents to the nearest NestedScrollView or ScrollView,
                    // which is the view able to scroll the card into sight.
                    ViewParent p = finalTargetCardRef.getParent();
                    while (p instanceof View) {
                        if (p instanceof NestedScrollView || p instanceof ScrollView) {
                            scrollParent = (View) p;
                            break;
                        }
                        p = p.getParent();
                    }

                    if (scrollParent != null) {
                        // Request the whole card rectangle so the scroll parent brings it into view
                        View finalScrollParent = scrollParent;
                        // The listener removes itself on its first call, so the scroll request
                        // runs exactly once, when the card has its measured size. The rectangle is
                        // in the card's own coordinates, as requestChildRectangleOnScreen expects.
                        finalTargetCardRef.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        try { finalTargetCardRef.getViewTreeObserver().removeOnPreDrawListener(this); } catch (Throwable ignored) {}
                                        Rect targetRect = new Rect(0, 0, finalTargetCardRef.getWidth(), finalTargetCardRef.getHeight());
                                        // Ask parent to bring this rect into view (scroll)
                                        ((ViewGroup) finalScrollParent).requestChildRectangleOnScreen(finalTargetCardRef, targetRect, true);
                                        // Returning true lets the pending draw go ahead.
                                        return true;
                                    }
                                }
                        );
                    }

                    // Ask parent to focus this child (keeps keyboard/scroll consistent)
                    ViewGroup cp = (ViewGroup) finalTargetCardRef.getParent();
                    // Focus is requested through the card's current parent, which is null if the
                    // card was detached in the meantime.
                    if (cp != null) {
                        cp.requestChildFocus(finalTargetCardRef, finalTargetCardRef);
                        cp.requestLayout();
                    }

                    // fade-in animation
                    finalTargetCardRef.animate().alpha(1f).setDuration(150).start();

                } catch (Exception ignored) {}
            });

        }
    }

    /**
     * Every caller of this overload also re-sorts the visible cards into original order.
     */
    private void resetConditionalEffectsForSource(int sourceOnlineId) {
        resetConditionalEffectsForSource(sourceOnlineId, true);
    }

    /**
     * First makes all targets of the source visible, then re-shows and re-attaches each card the
     * source had hidden, removes the record, and optionally re-sorts. Nothing happens when the
     * source has no record.
     */
    private void resetConditionalEffectsForSource(int sourceOnlineId, boolean restoreOrder) {
        // Clear any previous target from this source
        clearPreviousConditionalTargetsFromSource(sourceOnlineId);
        
        // The set belongs to this one source, so resetting it does not touch cards hidden by other
        // sources.
        Set<Integer> hiddenTargets = mHiddenBySource.get(sourceOnlineId);
        if (hiddenTargets != null) {
            for (int hiddenId : hiddenTargets) {
                CardView hiddenCard = mOnlineIdToCard.get(hiddenId);
                if (hiddenCard != null) {
                    // Make it visible
                    if (hiddenCard.getVisibility() != View.VISIBLE) hiddenCard.setVisibility(View.VISIBLE);

                    // Re-attach at the correct compacted position (so it doesn't remain where the target had been).
                    LinearLayout container = findViewById(R.id.layout_question_container);

                    // Find parent of hidden card and if its different from container, remove it
                    ViewGroup currentParent = (ViewGroup) hiddenCard.getParent();
                    // A card still in the container is left where it is; only a card held by some
                    // other parent is detached first.
                    if (currentParent != null && currentParent != container) {
                        currentParent.removeView(hiddenCard);
                    }

                    // Determine the next visible predecessor in original question order
                    int insertIndex = 0;
                    // The insert index is one past the last earlier question, in list order, that
                    // is still in the container. For example, if cards A and C are attached and B
                    // is being restored, B goes right after A.
                    for (FormSurveyObjectOfQuestion q : mFormSurveyQuestions) {
                        if (q.onlineId == hiddenId) break;
                        View prevChild = mOnlineIdToCard.get(q.onlineId);
                        if (prevChild != null && prevChild.getParent() == container) {
                            insertIndex = container.indexOfChild(prevChild) + 1;
                        }
                    }

                    // If it's currently not attached to the container, add it at computed index
                    if (hiddenCard.getParent() != container) {
                        // The index is clamped to the child count. When the order is restored
                        // afterwards, this position is replaced by the sorted order anyway.
                        container.addView(hiddenCard, Math.min(insertIndex, container.getChildCount()));
                    }
                }
            }
            // clear tracking for this source
            mHiddenBySource.remove(sourceOnlineId);
        }
        
        // Put the visible cards back in their original order
        if (restoreOrder) restoreOriginalQuestionOrder();
    }

    // Hide the questions between source and target and record them for this source
    private void hideIntermediateQuestionsAndTrack(int sourcePosition, int targetPosition, int sourceOnlineId) {
        // Ensure map exists for this source
        Set<Integer> wasVisible = mHiddenBySource.get(sourceOnlineId);
        // Within this file the set is normally empty at this point, because applyConditionalLogic
        // resets the source just before calling this method.
        if (wasVisible == null) {
            wasVisible = new HashSet<>();
            mHiddenBySource.put(sourceOnlineId, wasVisible);
        }

        // Both bounds are exclusive, so the source and the target stay visible. Only the cards are
        // hidden; their answers are kept, but they are skipped when answers are collected because
        // their cards are not visible.
        for (FormSurveyObjectOfQuestion question : mFormSurveyQuestions) {
            if (question.position > sourcePosition && question.position < targetPosition) {
                CardView questionCard = mOnlineIdToCard.get(question.onlineId);
                if (questionCard != null) {
                    questionCard.setVisibility(View.GONE);
                    wasVisible.add(question.onlineId);
                }
            }
        }
    }

    /**
     * Shows every target listed for the source, not only the active one. It does so only when the
     * source has a hidden-card record, and it leaves that record for the caller to process and
     * remove.
     */
    private void clearPreviousConditionalTargetsFromSource(int sourceOnlineId) {
        // If nothing was previously hidden for this source, nothing to clear
        if (!mHiddenBySource.containsKey(sourceOnlineId)) return;

        // The targets come from the condition rows read at load time, so targets loaded lazily are
        // still covered.
        List<Integer> targets = mSourceToTargets.get(sourceOnlineId);
        if (targets == null || targets.isEmpty()) return;

        // Show ALL targets immediately
        for (Integer targetId : targets) {
            CardView targetCard = mOnlineIdToCard.get(targetId);
            if (targetCard != null && targetCard.getVisibility() != View.VISIBLE) {
                targetCard.setVisibility(View.VISIBLE);   // make it show again immediately
            }
        }

        // mHiddenBySource is left as is so resetConditionalEffectsForSource() can re-attach and remove it
    }

    /**
     * Hides only the first level of targets of a source and clears their answers. Their own
     * targets are not hidden, and no condition is evaluated here.
     */
    private void clearCascadingEffectsOnly(int sourceOnlineId) {
        // Find targets that this source conditionally navigates to
        List<Integer> targets = mSourceToTargets.get(sourceOnlineId);
        if (targets == null || targets.isEmpty()) return;

        // Clear the first level of targets only
        for (Integer targetId : targets) {
            CardView targetCard = mOnlineIdToCard.get(targetId);
            if (targetCard != null) {
                targetCard.setVisibility(View.GONE);
            }

            // Clear any selected answers in the target card
            for (FormSurveyObjectOfQuestion question : mFormSurveyQuestions) {
                if (question.onlineId == targetId) {
                    if ("Multiple Choice".equals(question.inputType)) {
                        View childAt = findViewById(question.id);
                        if(childAt instanceof LinearLayout) {
                            LinearLayout ll = (LinearLayout)childAt;
                            // Clearing a radio group fires its listener with no button, which
                            // returns early. Unchecking boxes, though, fires the checkbox
                            // listeners, which may reset conditional effects.
                            if(!question.allowMulipleAnswer && ll.getChildCount() > 1) {
                                View v = ll.getChildAt(1);
                                if (v instanceof RadioGroup) {
                                    ((RadioGroup) v).clearCheck();
                                }
                            } else if(question.allowMulipleAnswer) {
                                // For multiple choice, uncheck all checked items
                                for (int i = 0; i < ll.getChildCount(); i++) {
                                    View v = ll.getChildAt(i);
                                    if (v instanceof CheckBox) {
                                        CheckBox cb = (CheckBox) v;
                                        if (cb.isChecked()) {
                                            cb.setChecked(false);
                                        }
                                    }
                                }
                            }

                            // Hide and clear any "Others" field
                            View othersField = ll.findViewWithTag(question.id);
                            if (othersField instanceof AppCompatEditText) {
                                othersField.setVisibility(View.GONE);
                                ((AppCompatEditText) othersField).setText("");
                            }
                        }
                    }
                    break;
                }
            }
            // Targets are not cleared recursively here
        }
    }

    /**
     * Rebuilds the container from the cards that are attached and visible, sorted by position.
     * Cards that are GONE, and any child that is not a CardView, are left detached after this.
     * Only mOnlineIdToCard still refers to them, and only the conditional reset path or
     * applyConditionalLogic attaches them again.
     */
    private void restoreOriginalQuestionOrder() {
        LinearLayout container = findViewById(R.id.layout_question_container);
        
        // Collect currently visible cards
        List<CardView> visibleCards = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Only CardViews that are VISIBLE at this moment survive the rebuild; attached GONE
            // cards are dropped.
            if (child instanceof CardView && child.getVisibility() == View.VISIBLE) {
                visibleCards.add((CardView) child);
            }
        }
        
        // Clear container
        container.removeAllViews();
        
        // Sort questions by position and re-add visible ones in original order
        List<FormSurveyObjectOfQuestion> sortedQuestions = new ArrayList<>(mFormSurveyQuestions);
        // Collections.sort is stable, so questions with equal positions, such as two at
        // Integer.MAX_VALUE, keep their list order.
        Collections.sort(sortedQuestions, new Comparator<FormSurveyObjectOfQuestion>() {
            @Override
            public int compare(FormSurveyObjectOfQuestion a, FormSurveyObjectOfQuestion b) {
                return Integer.compare(a.position, b.position);
            }
        });
        
        // Re-add cards in original order, but only if they were visible
        for (FormSurveyObjectOfQuestion question : sortedQuestions) {
            CardView card = mOnlineIdToCard.get(question.onlineId);
            // contains compares views by identity, since View does not override equals, so only
            // these exact card instances are added back.
            if (card != null && visibleCards.contains(card)) {
                container.addView(card);
            }
        }
    }

    /**
     * Going by its card, a question counts as visible only when the card's visibility is VISIBLE,
     * whether or not the card is attached. Without a card it uses the first CardView ancestor of
     * its input view. If neither can be found it defaults to visible.
     */
    private boolean isElementVisible(FormSurveyObjectOfQuestion question) {
        CardView questionCard = mOnlineIdToCard.get(question.onlineId);
        if (questionCard != null) {
            return questionCard.getVisibility() == View.VISIBLE;
        }
        View childAt = findViewById(question.id);
        // Check if the element is within a hidden card
        if (childAt != null) {
            View parent = (View) childAt.getParent();
            while (parent != null) {
                if (parent instanceof CardView) {
                    return parent.getVisibility() == View.VISIBLE;
                }
                parent = (View) parent.getParent();
            }
        }
        return true; // Default to visible if we can't determine
    }

    /**
     * Parses one element's JSON into a question object. type, question and isRequired are
     * required, and each input type adds its own keys. A missing required key throws
     * JSONException, which aborts the caller's load. The view id is the online id times
     * FormSurveyConstant.OBJECT_ID_MULTIPLIER; other views use offsets from it, such as +1 and
     * +300.
     */
    public FormSurveyObjectOfQuestion getQuestionUtils(JSONObject json, int onlineId) throws JSONException {

        FormSurveyObjectOfQuestion question = new FormSurveyObjectOfQuestion();

        question.id = onlineId * FormSurveyConstant.OBJECT_ID_MULTIPLIER;
        question.inputType = json.getString("type");
        question.question = json.getString("question");
        question.isRequired = json.getBoolean("isRequired");
        question.content = json.toString();

        switch (question.inputType){
            // allowMoreResponse, minimumResponse, maximumResponse and choices are all required
            // here; only addOthers is optional.
            case "Multiple Choice":
                question.allowMulipleAnswer = json.getBoolean("allowMoreResponse");
                question.minimum = json.getInt("minimumResponse");
                question.maximum = json.getInt("maximumResponse");
                question.selection = json.getString("choices");
                if(json.has("addOthers")) {
                    question.allowOtherAnswer = json.getBoolean("addOthers");
                }
                break;

            // All four keys are required. maximumCharacter becomes question.maximum, which
            // isCharacterCountOk compares with the text length.
            case "Input":
                question.isString = json.getBoolean("chkText");
                question.isNumber = json.getBoolean("chkNumber");
                question.isFloat = json.getBoolean("chkDecimal");
                question.maximum = json.getInt("maximumCharacter");
                break;

            // The date limits are kept as raw strings and are not parsed here.
            case "Date Picker":
                question.allowDateRange = json.getBoolean("allowDateRange");
                question.minDate = json.getString("minimumDate");
                question.maxDate = json.getString("maximumDate");
                break;

            // Every key is optional. The product selection and the types are kept as JSON text,
            // and addOthers sets both allowOthers and addOthers.
            case "Dropdown":
                if(json.has("source")) {
                    question.source = json.getString("source");
                }
                if(json.has("selectedProducts")) {
                    JSONObject selectedProducts = json.getJSONObject("selectedProducts");
                    question.selectedProducts = selectedProducts.toString();
                }
                if(json.has("productGroup")) {
                    question.productGroup = json.getString("productGroup");
                }
                if(json.has("addOthers")) {
                    question.allowOthers = json.getBoolean("addOthers");
                }
                if(json.has("addOthers")) {
                    question.addOthers = json.getBoolean("addOthers");
                }
                if(json.has("types")) {
                    JSONObject types = json.getJSONObject("types");
                    question.types = types.toString();
                }
                break;

            // An explicit source wins. Without one, the presence of selectedProduct alone sets the
            // source to "products".
            case "Input Type with Source":
                if(json.has("source")) {
                    question.source = json.getString("source");
                } else if (json.has("selectedProduct")) {
                    question.source = "products"; // Default to products if selectedProduct exists
                }
                
                // Read product info if available
                if(json.has("selectedProduct")) {
                    JSONObject selectedProduct = json.getJSONObject("selectedProduct");
                    // Two key spellings are accepted, code/name and productCode/productName. An
                    // empty object or an unknown shape leaves both values blank, which later makes
                    // collectAnswerForQuestion treat the question as unanswered.
                    if (selectedProduct.length() > 0) {
                        // Handle both formats (code, name) and (productCode, productName)
                        if (selectedProduct.has("code")) {
                            question.productCode = selectedProduct.getString("code");
                            question.productName = selectedProduct.getString("name");
                        } else if (selectedProduct.has("productCode")) {
                            question.productCode = selectedProduct.getString("productCode");
                            question.productName = selectedProduct.getString("productName");
                        } else {
                            question.productCode = "";
                            question.productName = "";
                        }
                    } else {
                        question.productCode = "";
                        question.productName = "";
                    }
                } else {
                    question.productCode = "";
                    question.productName = "";
                }
                // The flags are optional; when they are absent both stay false, and
                // checkInputWithSourceValidation then accepts any number Double.parseDouble can
                // read.
                if(json.has("inputType")) {
                    JSONObject inputType = json.getJSONObject("inputType");
                    if(inputType.has("number")) {
                        question.inputNumber = inputType.getBoolean("number");
                    }
                    if(inputType.has("decimal")) {
                        question.inputDecimal = inputType.getBoolean("decimal");
                    }
                } else if(json.has("inputType")) {
                    JSONObject inputType = json.getJSONObject("inputType");
                    question.inputNumber = inputType.getBoolean("number");
                    question.inputDecimal = inputType.getBoolean("decimal");
                }
                break;
            // Ranking only needs its choices; types not listed here carry just the common fields.
            case "Ranking":
                question.selection = json.getString("choices");
                break;
            default:
                break;
        }

        return question;
    }

    @Override
    public void onClick(View view) {

        // Disabled first so a second tap cannot start a second save while this one runs. Every
        // failure path below re-enables it.
        btnSave.setEnabled(false);

        try {
            // The result is null when a required answer is missing, an error message when an input
            // is invalid, or the ordered answers as a JSON array string otherwise.
            String answers = getUserAnswers();

            if (answers == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please fill up the required fields.");
                builder.setPositiveButton("Ok",null);
                builder.create().show();
                btnSave.setEnabled(true);
                return;

            } else if (answers.equalsIgnoreCase("SELECTION INVALID")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Invalid number of selected answer.");
                builder.setPositiveButton("Ok",null);
                builder.create().show();
                btnSave.setEnabled(true);
                return;
            } else if (answers.startsWith("Invalid Input: ") || answers.startsWith("Invalid input \u2013 maximum character count is")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(answers);
                builder.setPositiveButton(getString(R.string.dialog_ok),null);
                builder.create().show();
                btnSave.setEnabled(true);
                return;
            }

            Intent intent = getIntent();

            // With a signature required, the answers are kept in mAnswers and the signature screen
            // is started. The row is inserted only in onActivityResult, once that screen returns
            // RESULT_OK.
            if (intent.getBooleanExtra("sign", false)) {
                Intent i = new Intent(this, ContentsSignature.class);
                // Store answers temporarily
                mAnswers = answers;
                startActivityForResult(i, FormSurveyConstant.SIGNATURE_REQUEST_CODE);
                btnSave.setEnabled(true);
                return;
            } else {

                // Each direct save gets a fresh id, which keys both the row and its saved images.
                String randomIntent = generateUniqueId();

                Visit visit = intent.getParcelableExtra("visit_info");

                // The question column gets the JSON of every loaded question, hidden ones
                // included, while the answers already carry empty strings for hidden ones.
                saveInformation(randomIntent, visit, answers, getAllQuestion(), intent.getIntExtra("type",0), intent.getStringExtra("toolbar_title"));

                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setMessage("Save Successfully");
                // The screen closes only through the Continue button; the dialog cannot be
                // cancelled.
                dialog.setPositiveButton("Continue", (dialogInterface, i) -> finish());
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "lul");
            }
        } catch (Exception e) {
            // Any unexpected exception is reported to Crashlytics and the button re-enabled. No
            // message is shown to the user.
            FirebaseCrashlytics.getInstance().recordException(e);
            btnSave.setEnabled(true);
        }
    }

    /**
     * Inserts one answered_forms_and_surveys row for a submission, then saves the images under the
     * same id and writes a user-log entry. Without visit data, the visit and audience columns get
     * empty strings and the log gets a null visit id.
     */
    private void saveInformation(String uniqueId, Visit visit, String answers, String question, int type, String toolbarTitle) {
        RenbedorDatabase database = RenbedorDatabase.getInstance(this);
        SQLiteDatabase db = database.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("unique_id", uniqueId);
        values.put("type", type);
        values.put("name", toolbarTitle);
        values.put("date_created", DateTimeUtils.getDateTime());
        values.put("visit_id", visit != null ? visit.getId() : "");
        values.put("account_name", visit != null ? visit.getAccountName() : "");
        values.put("account_code", visit != null ? visit.getAccountCode() : "");
        values.put("branch_name", visit != null ? visit.getBranchName() : "");
        values.put("branch_code", visit != null ? visit.getBranchCode() : "");
        values.put("question", question);
        values.put("answers", answers);
        // The image count is taken before saveImage runs, so it reflects the widget's images at
        // save time.
        values.put("image_count", mMultipleImage.size());
        values.put("session_id", visit != null ? visit.getEngagementId() : "");
        values.put("audience_lname",visit != null ? visit.getAudienceLastName() : "");
        values.put("audience_fname",visit != null ? visit.getAudienceFirstName() : "");
        values.put("audience_email",visit != null ? visit.getAudienceContactNumber() : "");
        // Null when no "Others" text was given, which leaves that column null.
        values.put("others_option", getOthersOptionJson());

        db.insert("answered_forms_and_surveys", null, values);

        // The images are written after the row is inserted and share its unique id, which links
        // them to the row.
        mMultipleImage.saveImage(uniqueId, ".form_survey_picture", 0, "answered_form_survey_images");

        // Conditional logging
        if (type == 1) {
            // Log form save action
            UserLogsUtils.logAction(FormSurveyQuestioner.this, "Saved Form - " + toolbarTitle, visit != null ? visit.getId() : null);
        } else {
            // Log survey save action
            UserLogsUtils.logAction(FormSurveyQuestioner.this, "Saved Survey - " + toolbarTitle, visit != null ? visit.getId() : null);
        }
    }

    /**
     * Builds an array of one-key objects mapping question text to "(Other) " plus the typed text,
     * for each Multiple Choice question whose "Others" option is selected and filled in. Hidden
     * cards are included, since no visibility check is made. Returns null when there are no
     * entries or on any exception.
     */
    private String getOthersOptionJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (FormSurveyObjectOfQuestion question : mFormSurveyQuestions) {
                View childAt = findViewById(question.id);
                if (question.inputType.equalsIgnoreCase("Multiple Choice")) {
                    // A RadioGroup at index 1 marks a single-answer question. Any other
                    // LinearLayout is scanned for checked CheckBoxes.
                    if (childAt instanceof LinearLayout && ((LinearLayout) childAt).getChildCount() > 1 && ((LinearLayout) childAt).getChildAt(1) instanceof RadioGroup) {
                        // With nothing selected, the checked id is -1, the lookup returns null,
                        // and the question adds nothing.
                        RadioButton radioButton = findViewById(((RadioGroup) ((LinearLayout) childAt).getChildAt(1)).getCheckedRadioButtonId());
                        if (radioButton != null && radioButton.getText().toString().equals(getString(R.string.others))) {
                            // Find the EditText holding the "Others" text
                            AppCompatEditText etOthers = (AppCompatEditText) ((LinearLayout) childAt).findViewWithTag(question.id);
                            if (etOthers != null && !etOthers.getText().toString().isEmpty()) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(question.question, "(Other) " + etOthers.getText().toString());
                                jsonArray.put(jsonObject);
                            }
                        }
                    } else if (childAt instanceof LinearLayout) {
                        LinearLayout ll = (LinearLayout) childAt;
                        for (int i = 0; i < ll.getChildCount(); i++) {
                            if (ll.getChildAt(i) instanceof CheckBox) {
                                CheckBox cb = (CheckBox) ll.getChildAt(i);
                                if (cb.isChecked() && cb.getText().toString().equals(getString(R.string.others))) {
                                    AppCompatEditText etOthers = (AppCompatEditText) ll.findViewWithTag(question.id);
                                    if (etOthers != null && !etOthers.getText().toString().isEmpty()) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put(question.question, "(Other) " + etOthers.getText().toString());
                                        jsonArray.put(jsonObject);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // An empty array becomes null rather than "[]", so the column is only filled when
            // there is real "Others" text.
            return jsonArray.length() > 0 ? jsonArray.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets user answers ordered by question position.
     * This ensures that the answer order always matches the question order,
     * regardless of cascading effects.
     */
    private String getUserAnswersWithConditionalOrder() {
        // Runs in two passes. The first collects one answer object per visible question and stops
        // at the first invalid or missing one. The second walks all questions in position order
        // and emits the collected answer, or an empty string, for each, so the array always has
        // one entry per loaded question.
        try {
            // First, collect all existing answers and determine their order
            JSONArray existingAnswers = new JSONArray();
            String formId = getIntent().getStringExtra("form_id");
            // A missing or non-numeric form id throws before any answer is read, and the catch
            // below turns it into the generic invalid-input message.
            int form_id = Integer.parseInt(Objects.requireNonNull(formId));
            FormConditionalLogicHelper conditionalHelper = new FormConditionalLogicHelper(this);
            
            // Track visibility of elements based on conditional logic
            Map<Integer, Boolean> visibilityMap = new HashMap<>();

            // First pass: collect all visible answers
            for (int j = 0; j < mFormSurveyQuestions.size(); j++) {
                FormSurveyObjectOfQuestion question = mFormSurveyQuestions.get(j);
                
                // Check if element should be visible based on conditional logic
                boolean isVisible = isElementVisible(question);
                // Hidden questions are neither validated nor collected; the second pass gives them
                // an empty string.
                if (!isVisible) {
                    continue; // Skip answers from hidden elements
                }

                // Collect the actual answer for this question
                Object answer = collectAnswerForQuestion(question);
                // Validation stops at the first failing question in list order: null means a
                // required answer is missing, and a String is an error message passed on
                // unchanged.
                if (answer == null) {
                    return null; // Invalid or missing required answer
                } else if (answer instanceof String) {
                    return answer.toString(); // Return error message for invalid input
                } else if (answer instanceof JSONObject) {
                    existingAnswers.put((JSONObject) answer);
                    visibilityMap.put(question.onlineId, true);
                    
                    // Check for conditional navigation if this was a single-answer Multiple Choice question
                    if (question.inputType.equals("Multiple Choice") && !question.allowMulipleAnswer) {
                        // Returns the selected radio label, with the "Others" text substituted
                        // when it is filled in. The result is passed to the condition helper the
                        // same way the radio listener passes its text.
                        String selectedAnswer = getSelectedAnswerForQuestion(question);
                        if (selectedAnswer != null && !selectedAnswer.isEmpty()) {
                            FormConditionalLogicHelper.ConditionalNavigationResult condResult =
                                conditionalHelper.evaluateConditionalNavigation(
                                    form_id,
                                    question.onlineId,
                                    selectedAnswer
                                );
                            if (condResult != null && condResult.getTargetElementId() > 0) {
                                // Mark the target element as visible
                                visibilityMap.put(condResult.getTargetElementId(), true);
                            }
                        }
                    } else if (question.inputType.equals("Multiple Choice") && question.allowMulipleAnswer) {
                        // Handle multiple answer conditional navigation
                        List<String> selectedAnswers = getSelectedAnswersForMultipleAnswerQuestion(question);
                        // Each checked option is evaluated on its own; options whose condition
                        // resolves to no target, or to an id of zero or less, add nothing.
                        if (selectedAnswers != null && !selectedAnswers.isEmpty()) {
                            for (String selectedAnswer : selectedAnswers) {
                                FormConditionalLogicHelper.ConditionalNavigationResult condResult =
                                    conditionalHelper.evaluateConditionalNavigation(
                                        form_id,
                                        question.onlineId,
                                        selectedAnswer
                                    );
                                if (condResult != null && condResult.getTargetElementId() > 0) {
                                    // Mark the target element as visible
                                    visibilityMap.put(condResult.getTargetElementId(), true);
                                }
                            }
                        }
                    }
                }
            }
            
            // Create final answers array in the correct order
            JSONArray orderedAnswers = new JSONArray();

            // Questions sorted by position give the canonical order (no visibility checks here)
            List<FormSurveyObjectOfQuestion> sortedQuestions = new ArrayList<>(mFormSurveyQuestions);
            // A sorted copy is used because mFormSurveyQuestions may hold lazily loaded questions
            // out of position order.
            Collections.sort(sortedQuestions, new Comparator<FormSurveyObjectOfQuestion>() {
                @Override
                public int compare(FormSurveyObjectOfQuestion a, FormSurveyObjectOfQuestion b) {
                    return Integer.compare(a.position, b.position);
                }
            });
            // An answer is matched by its key, which is the question text, and the first collected
            // object with that key wins. Two questions with identical text therefore both receive
            // that first answer.
            for (FormSurveyObjectOfQuestion question : sortedQuestions) {
                boolean found = false;
                for (int i = 0; i < existingAnswers.length(); i++) {
                    try {
                        JSONObject answerObj = existingAnswers.getJSONObject(i);
                        if (answerObj.has(question.question)) {
                            orderedAnswers.put(answerObj);
                            found = true;
                            break;
                        }
                    } catch (JSONException e) {
                        Log.e("FormSurvey", "Error processing existing answer", e);
                    }
                }

                // Hidden questions, and questions whose collector added no key, get an empty
                // string. For example, with positions 1, 2, 3 and position 2 hidden, the result is
                // [{"Q1":"a"},{"Q2":""},{"Q3":"c"}].
                if (!found) {
                    JSONObject answerObj = new JSONObject();
                    answerObj.put(question.question, "");
                    orderedAnswers.put(answerObj);
                }
            }
            
            Log.v("RESULT", "Ordered answers: " + orderedAnswers.toString());
            return orderedAnswers.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception becomes this message, and since it starts with "Invalid Input: "
            // onClick shows it as is.
            return "Invalid Input: Error processing form data";
        }
    }

    /**
     * Collects the answer for a specific question
     * @return JSONObject containing the answer, an error message string, or null if a required answer is missing
     */
    private Object collectAnswerForQuestion(FormSurveyObjectOfQuestion question) {
        // Chooses how to read the answer from the type of the view carrying the question's id,
        // checked in a fixed order. Returns a JSONObject keyed by the question text, an error
        // String, or null for a missing required answer. Some branches return null for unanswered
        // optional questions too.
        try {
            JSONObject jsonObject = new JSONObject();
            View childAt = findViewById(question.id);

            if (childAt instanceof AppCompatEditText) {
                AppCompatEditText editText = (AppCompatEditText) childAt;
                // An empty optional input is still passed through checkTextUtils, so it fails when
                // the type flags give false for an empty string, such as when no flag is set.
                if (!question.isRequired || editText.length() > 0) {
                    if (!checkTextUtils(question, editText.getText().toString())) {
                        return "Invalid Input: " + question.question;  // Return error message
                    }
                    // For example, maximum 5 and the text "hello!", which has 6 characters, give
                    // the character-count message.
                    if (!isCharacterCountOk(question, editText.getText().toString())) {
                        return "Invalid input \u2013 maximum character count is " + question.maximum + ": " + question.question;
                    }
                    jsonObject.put(question.question, editText.getText().toString());
                } else {
                    return null;  // Required but no answer provided
                }

            // Handle LinearLayout-based "Input Type with Source" questions regardless of their child types
            } else if (childAt instanceof LinearLayout && question.inputType.equals("Input Type with Source")) {
                LinearLayout layout = (LinearLayout) childAt;
                AppCompatEditText amountEt = null;
                for (int iSrc = 0; iSrc < layout.getChildCount(); iSrc++) {
                    View vSrc = layout.getChildAt(iSrc);
                    if (vSrc instanceof AppCompatEditText) {
                        amountEt = (AppCompatEditText) vSrc;
                        break;
                    }
                }
                if (amountEt == null) {
                    // No input field found
                } else {
                    String answer = amountEt.getText().toString();
                    boolean hasSource = (question.productCode != null && !question.productCode.trim().isEmpty())
                            || (question.productName != null && !question.productName.trim().isEmpty());
                    // A question with neither a product code nor a product name counts as
                    // unanswered even when it is optional.
                    if (!hasSource) {
                        return null;
                    }
                    if (question.isRequired && answer.trim().isEmpty()) return null;
                    // The amount is trimmed, and a bare dot at either end is padded: "5." becomes
                    // "5.0" and ".5" becomes "0.5" before validation.
                    if (!answer.trim().isEmpty() && answer.trim().endsWith(".")) answer = answer.trim() + "0";
                    if (!answer.trim().isEmpty() && answer.trim().startsWith(".")) answer = "0" + answer.trim();
                    if (!answer.trim().isEmpty() && !checkInputWithSourceValidation(question, answer)) return "Invalid Input: " + question.question;
                    jsonObject.put(question.question, answer);
                    return jsonObject;
                }

            } else if (childAt instanceof LinearLayout && ((LinearLayout) childAt).getChildAt(1) instanceof RadioGroup) {
                RadioButton selected = findViewById(((RadioGroup) ((LinearLayout) childAt).getChildAt(1)).getCheckedRadioButtonId());
                if (!question.isRequired || selected != null) {
                    String selectedText = selected != null ? selected.getText().toString() : "";
                    // Choosing "Others" requires its text field to be filled even when the
                    // question is optional; an empty field returns null.
                    if (selectedText.equals(getString(R.string.others))) {
                        AppCompatEditText etOthers = (AppCompatEditText) ((LinearLayout) childAt).findViewWithTag(question.id);
                        selectedText = "(Other) " + etOthers.getText().toString();
                        if (etOthers.getText().toString().equals("")) {
                            return null;
                        }
                    }
                    jsonObject.put(question.question, selectedText);
                } else {
                    return null;  // Required but no selection made
                }

            } else if (childAt instanceof LinearLayout) {
                // Handle products dropdown with checkboxes
                if ("Products".equalsIgnoreCase(question.source)) {
                    // Product checklists keep their rows in the view with id question.id + 300.
                    // The "Others" text is the child at index 1 of the view with id question.id +
                    // 1.
                    LinearLayout productsContainer = findViewById(question.id + 300);
                    LinearLayout othersField = findViewById(question.id + 1);
                    EditText etOthers = (othersField != null && othersField.getChildCount() > 1)
                            ? (EditText) othersField.getChildAt(1) : null;
                    boolean othersChecked = false;
                    String othersText = "";
                    if(productsContainer != null) {
                        List<String> checked = new ArrayList<>();
                        boolean hasAnySelection = false;
                        for (int i = 0; i < productsContainer.getChildCount(); i++) {
                            View itemView = productsContainer.getChildAt(i);
                            if (itemView instanceof LinearLayout) {
                                LinearLayout container = (LinearLayout) itemView;
                                // Each row is a LinearLayout whose first child is a CheckBox,
                                // tagged with its ProductDropdownItem.
                                CheckBox checkBox = (CheckBox) container.getChildAt(0);
                                if (checkBox.isChecked()) {
                                    hasAnySelection = true;
                                    JSONExtractor.ProductDropdownItem item = (JSONExtractor.ProductDropdownItem) checkBox.getTag();
                                    if (item.isOthers()) {
                                        othersChecked = true;
                                        if (etOthers != null && etOthers.getVisibility() == View.VISIBLE) {
                                            othersText = etOthers.getText().toString();
                                            if (question.isRequired && othersText.isEmpty()) {
                                                return null;
                                            }
                                        } else if (question.isRequired) {
                                            return null;
                                        }
                                    } else {
                                        checked.add(item.getProductCode());
                                    }
                                }
                            }
                        }
                        // Product codes are joined with ", " and any "Others" text is appended.
                        // For example, codes A1 and B2 plus "X" give "A1, B2, X".
                        String selectedAnswer = checked.isEmpty() ? "" : String.join(", ", checked);
                        if (othersChecked && othersText != null && !othersText.isEmpty()) {
                            if (!selectedAnswer.isEmpty()) selectedAnswer += ", ";
                            selectedAnswer += othersText;
                        }
                        if (question.isRequired && !hasAnySelection) {
                            return null; // Required but nothing selected
                        }
                        jsonObject.put(question.question, selectedAnswer); // May be empty string if none
                    } else {
                        if (question.isRequired) return null;
                        jsonObject.put(question.question, "");
                    }
                } else {
                // Reached only for a LinearLayout with no product source. A null selection fails a
                // required question and is stored as an empty string otherwise.
                if (childAt instanceof CustomSearchableSpinner) {
                    CustomSearchableSpinner customSpin = (CustomSearchableSpinner)childAt;
                    String chosen = customSpin.getSelectedItem();
                    if (question.isRequired && customSpin.getSelectedItem() == null) return null;
                    if (chosen == null) chosen = "";
                    jsonObject.put(question.question, chosen);
                } else {
                    JSONArray jsonArray = new JSONArray();

                    for (int i = 0; i < ((LinearLayout) childAt).getChildCount(); i++) {
                        if (((LinearLayout) childAt).getChildAt(i) instanceof CheckBox) {
                        CheckBox cb = (CheckBox) ((LinearLayout) childAt).getChildAt(i);
                            if (cb.isChecked()) {
                                String selectedText = ((CheckBox) ((LinearLayout) childAt).getChildAt(i)).getText().toString();
                                
                                // Check if this is an "Others" option and get custom text
                                Object tag = cb.getTag();
                                // A tagged "Others" checkbox replaces its label with "(Other) "
                                // plus the trimmed text. Blank text returns null whether or not
                                // the question is required.
                                if (tag instanceof AppCompatEditText) {
                                    AppCompatEditText othersField = (AppCompatEditText) tag;
                                    String customText = othersField.getText().toString().trim();
                                    if (customText.isEmpty()) {
                                        return null;
                                    }
                                    selectedText = "(Other) " + customText;
                                }

                                jsonArray.put(selectedText);
                            }
                        }
                    }

                    if (!question.isRequired || jsonArray.length() > 0) {
                        // && binds tighter than ||, so this accepts a count between minimum and
                        // maximum, or zero. For example, with a minimum of 2 and a maximum of 3,
                        // one checked box returns null, while zero on an optional question stores
                        // [].
                        if (question.maximum >= jsonArray.length() && question.minimum <= jsonArray.length() || jsonArray.length() <= 0) {
                            jsonObject.put(question.question, jsonArray);
                        } else {
                            return null;  // Selection count invalid
                        }
                    } else {
                        return null;  // Required but no selection made
                    }
                }
                }

            } else if (childAt instanceof DatePicker) {
                // DatePicker months are zero-based, hence the +1. Day and month are not
                // zero-padded, and this branch always gives an answer, whatever isRequired says.
                DatePicker datePicker = (DatePicker) childAt;
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                String date = year + "-" + month + "-" + day;
                jsonObject.put(question.question, date);

            } else if (childAt instanceof RatingBar) {
                // The rating is stored as a float string, so 4 stars becomes "4.0".
                RatingBar ratingBar = (RatingBar) childAt;
                jsonObject.put(question.question, String.valueOf(ratingBar.getRating()));

            } else if (childAt instanceof Spinner) {
                Spinner spinner = (Spinner) childAt;
                
                // Handle products spinner
                if ("Products".equalsIgnoreCase(question.source)) {
                    ProductDropdownAdapter adapter = (ProductDropdownAdapter) spinner.getAdapter();
                    JSONExtractor.ProductDropdownItem selectedItem = (JSONExtractor.ProductDropdownItem) spinner.getSelectedItem();
                    
                    if (selectedItem != null) {
                        if (selectedItem.isOthers()) {
                            // The "Others" text field has the id right after the question id
                            AppCompatEditText etOthers = findViewById(question.id + 1);
                            if (etOthers != null && etOthers.getVisibility() == View.VISIBLE) {
                                String othersText = etOthers.getText().toString();
                                if (question.isRequired && othersText.isEmpty()) {
                                    return null;
                                }
                                jsonObject.put(question.question, "(Other) " + othersText);
                            } else {
                                if (question.isRequired) {
                                    return null;
                                }
                                jsonObject.put(question.question, selectedItem.getDisplayText());
                            }
                        } else {
                            jsonObject.put(question.question, selectedItem.getDisplayText());
                        }
                    } else {
                        if (question.isRequired) {
                            return null;
                        }
                        jsonObject.put(question.question, "");
                    }
                } else if ("Users".equalsIgnoreCase(question.source)) {
                    // Handle Users spinner
                    int selectedPosition = spinner.getSelectedItemPosition();
                    String selectedText = spinner.getSelectedItem() != null ? spinner.getSelectedItem().toString() : "";
                    
                    if (question.isRequired && selectedPosition == 0) {
                        return null; // Required but no user selected
                    }
                    
                    jsonObject.put(question.question, selectedText);
                } else {
                    // Handle regular spinner
                    String answer = spinner.getSelectedItem() != null ? spinner.getSelectedItem().toString() : "";
                    // The selected item's text is used as the answer. An empty text fails only a
                    // required question.
                    if (question.isRequired && answer.isEmpty()) {
                        return null;
                    }
                    jsonObject.put(question.question, answer);
                }

            } else if (childAt instanceof TextInputLayout) {
                // A TextInputLayout with a product source is read like the checklist above.
                // Otherwise its edit text is read, and if it has none the object stays empty.
                TextInputLayout inputLayout = (TextInputLayout) childAt;
                
                // Handle products multiple select
                if ("Products".equalsIgnoreCase(question.source)) {
                    LinearLayout productsContainer = findViewById(question.id + 300);
                    LinearLayout othersField = findViewById(question.id + 1);
                    EditText etOthers = (othersField != null && othersField.getChildCount() > 1)
                            ? (EditText) othersField.getChildAt(1) : null;
                    boolean othersChecked = false;
                    String othersText = "";
                    if(productsContainer != null) {
                        List<String> checked = new ArrayList<>();
                        boolean hasSelectedProducts = false;
                        for (int i = 0; i < productsContainer.getChildCount(); i++) {
                            View itemView = productsContainer.getChildAt(i);
                            if (itemView instanceof LinearLayout) {
                                LinearLayout container = (LinearLayout) itemView;
                                CheckBox checkBox = (CheckBox) container.getChildAt(0);
                                if (checkBox.isChecked()) {
                                    hasSelectedProducts = true;
                                    JSONExtractor.ProductDropdownItem item = (JSONExtractor.ProductDropdownItem) checkBox.getTag();
                                    if (item.isOthers()) {
                                        othersChecked = true;
                                        if (etOthers != null && etOthers.getVisibility() == View.VISIBLE) {
                                            othersText = etOthers.getText().toString();
                                            if (question.isRequired && othersText.isEmpty()) {
                                                return null;
                                            }
                                        } else if (question.isRequired) {
                                            return null;
                                        }
                                    } else {
                                        checked.add(item.getProductCode());
                                    }
                                }
                            }
                        }
                        String selectedAnswer = checked.isEmpty() ? "" : String.join(", ", checked);
                        if (othersChecked && othersText != null && !othersText.isEmpty()) {
                            if (!selectedAnswer.isEmpty()) selectedAnswer += ", ";
                            selectedAnswer += othersText;
                        }
                        if (question.isRequired && !hasSelectedProducts) {
                            return null; // Required but nothing selected
                        }
                        jsonObject.put(question.question, selectedAnswer); // May be empty string if none
                    } else {
                        if (question.isRequired) return null;
                        jsonObject.put(question.question, "");
                    }
                } else {
                    // Handle other TextInputLayout cases
                    TextInputEditText editText = (TextInputEditText) inputLayout.getEditText();
                    if(editText != null) {
                        String answer = editText.getText().toString();
                        if (question.isRequired && answer.isEmpty()) {
                            return null;
                        }
                        jsonObject.put(question.question, answer);
                    }
                }

            } else if (childAt instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) childAt;
                FormSurveyRVAdapter adapter = (FormSurveyRVAdapter) recyclerView.getAdapter();
                // Stores whatever the Ranking adapter reports as its result under the question
                // text.
                jsonObject.put(question.question, adapter.getResult());

            } else if (childAt instanceof CardView) {
                // A CardView with an id is read as the address block. Each
                // SingleEntryAutoCompleteEditText fills the next key of
                // FormSurveyConstant.locations.
                CardView cardView = (CardView) childAt;

                if(cardView.getChildCount() > 0) {
                    View childViewPictureSignature = cardView.getChildAt(0);

                    if(childViewPictureSignature instanceof LinearLayout){
                        LinearLayout linearLayout = (LinearLayout) childViewPictureSignature;
                        int index = 0;

                        int signatureSize = linearLayout.getChildCount();
                        JSONObject locationJson = new JSONObject();
                        // Each address field fills the next key of FormSurveyConstant.locations in
                        // child order. For a required question every field except the fourth key
                        // must be finalized. The object is stored under the question text.
                        for (int i = 0; i < signatureSize; i++) {
                            View view = linearLayout.getChildAt(i);
                            if(view instanceof SingleEntryAutoCompleteEditText){
                                SingleEntryAutoCompleteEditText autoCompleteEditText = (SingleEntryAutoCompleteEditText) view;
                                String key = FormSurveyConstant.locations[index];
                                locationJson.put(key, autoCompleteEditText.getText());
                                index+=1;
                                // An address field that is not finalized fails a required
                                // question, except for the field under the fourth key, which is
                                // never checked.
                                if(question.isRequired && !autoCompleteEditText.isFinalized() && !key.equals(FormSurveyConstant.locations[3])){
                                    return null;
                                }
                            }
                        }
                        jsonObject.put(question.question, locationJson);
                    }
                }
            } else {
                // A view type not handled above returns null, which onClick reports as a missing
                // required field even for optional questions.
                return null; // Unsupported input type
            }

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error while building the answer becomes an error message naming the question.
            return "Invalid Input: " + question.question;
        }
    }

    /**
     * Gets the selected answer for a single-answer question
     * @return The selected answer string or null if none selected
     */
    private String getSelectedAnswerForQuestion(FormSurveyObjectOfQuestion question) {
        // Reads the checked radio button. If "Others" is chosen, its text is substituted only when
        // non-empty; otherwise the plain label is returned. Returns null when nothing is checked
        // or the layout doesn't match.
        try {
            View childAt = findViewById(question.id);
            if (childAt instanceof LinearLayout && ((LinearLayout) childAt).getChildAt(1) instanceof RadioGroup) {
                RadioButton selected = findViewById(((RadioGroup) ((LinearLayout) childAt).getChildAt(1)).getCheckedRadioButtonId());
                if (selected != null) {
                    String selectedText = selected.getText().toString();
                    if (selectedText.equals(getString(R.string.others))) {
                        AppCompatEditText etOthers = (AppCompatEditText) ((LinearLayout) childAt).findViewWithTag(question.id);
                        if (etOthers != null && !etOthers.getText().toString().isEmpty()) {
                            selectedText = "(Other) " + etOthers.getText().toString();
                        }
                    }
                    return selectedText;
                }
            }
        } catch (Exception e) {
            Log.e("FormSurvey", "Error getting selected answer for question: " + question.question, e);
        }
        return null;
    }

    /**
     * Gets selected answers for a multiple-answer question
     * @return List of selected answer strings or null if none selected
     */
    private List<String> getSelectedAnswersForMultipleAnswerQuestion(FormSurveyObjectOfQuestion question) {
        // Collects the labels of checked boxes. "Others" counts only when its text is filled in,
        // and is then given as "(Other) " plus that text. An empty result is returned as null.
        List<String> selectedAnswers = new ArrayList<>();
        try {
            View childAt = findViewById(question.id);
            if (childAt instanceof LinearLayout) {
                LinearLayout ll = (LinearLayout) childAt;
                for (int i = 0; i < ll.getChildCount(); i++) {
                    View v = ll.getChildAt(i);
                    if (v instanceof CheckBox) {
                        CheckBox cb = (CheckBox) v;
                        if (cb.isChecked()) {
                            String selectedText = cb.getText().toString();
                            if (selectedText.equals(getString(R.string.others))) {
                                AppCompatEditText etOthers = (AppCompatEditText) ll.findViewWithTag(question.id);
                                if (etOthers != null && !etOthers.getText().toString().isEmpty()) {
                                    selectedAnswers.add("(Other) " + etOthers.getText().toString());
                                }
                            } else {
                                selectedAnswers.add(selectedText);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("FormSurvey", "Error getting selected answers for multiple-answer question: " + question.question, e);
        }
        return selectedAnswers.isEmpty() ? null : selectedAnswers;
    }

    /**
     * Gets the user answers ordered by question position
     */
    private String getUserAnswers() {
        // All answer collection for saving goes through the position-ordered collector.
        return getUserAnswersWithConditionalOrder();
    }

    /**
     * Checks the input text against the type flags. The later blocks override the first. String
     * only rejects any digit. Number only accepts digits or empty text. Decimal only accepts
     * anything Double.parseDouble reads, such as "1e3", or empty text. Number with decimal accepts
     * digits with an optional fractional part, such as "12.50", but not "1.". Any mix with string
     * returns true, and no flags returns false.
     */
    private boolean checkTextUtils(FormSurveyObjectOfQuestion question, String text) {
        boolean isValid = false;

        if(question.isString && !question.isNumber && !question.isFloat) {
            // Rejects the text if it contains a digit anywhere: "abc" passes, "ab1" fails.
            isValid = !text.matches(".*\\d+.*");

        } else {
            isValid = question.isString;
        }

        if(question.isNumber && !question.isString && !question.isFloat) {
            isValid = false;
            try {
                if(text.equalsIgnoreCase("")) {
                    return true;
                }
                // Plain digits only, so a sign, a space or a decimal point makes the text invalid.
                if(text.matches("[0-9]+")) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            } catch (Exception ignored) {

            }
        }

        if(!question.isNumber && !question.isString && question.isFloat) {
            isValid = false;
            try {
                if(text.equalsIgnoreCase("")) {
                    return true;
                }
                Double.parseDouble(text);
                isValid = true;
            } catch (Exception ignored) {

            }
        }

        if(question.isNumber && question.isFloat && !question.isString) {
            try {
                if(text.equalsIgnoreCase("")) {
                    return true;
                }
                if(text.matches("[0-9]+") || text.matches("[0-9]+(\\.[0-9]+)?")) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            } catch (Exception ignored) {

            }
        }

        return isValid;
    }

    private boolean isCharacterCountOk(FormSurveyObjectOfQuestion question, String text) {
        // Counts UTF-16 chars, so equality with the maximum still passes.
        return text.length() <= question.maximum;
    }

    /**
     * Validates the amount of an "Input Type with Source" question. Text over 15 characters is
     * rejected. The decimal flag takes precedence over the number flag. For example, "12.5" passes
     * with decimal set but fails with only number set. With neither flag set, any number
     * Double.parseDouble can read passes.
     */
    public boolean checkInputWithSourceValidation(FormSurveyObjectOfQuestion question, String text){
        if (text == null || text.trim().isEmpty()) {
            return true; // Empty text is valid (validated elsewhere if required)
        }

        // Check maximum length of 15 characters
        if (text.length() > 15) {
            return false;
        }

        try {
            // If decimal is specified, allow decimal format
            if (question.inputDecimal) {
                Double.parseDouble(text);
                return true;
            }
            // If number is specified, allow integer format
            else if (question.inputNumber) {
                return text.matches("[0-9]+");
            }
            // If neither is specified, allow both by default
            else {
                // Parse as decimal (which includes integers)
                Double.parseDouble(text);
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen without saving anything.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return false;
    }

    /**
     * Serializes each loaded question's original JSON in list order. Questions loaded lazily
     * appear after the others. Any failure yields an empty string.
     */
    private String getAllQuestion() {
        try {
            JSONArray jsonArray = new JSONArray();

            for (FormSurveyObjectOfQuestion question : mFormSurveyQuestions) {
                jsonArray.put(new JSONObject(question.content));
            }

            return jsonArray.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String generateUniqueId() {
        return "form_survey_" + IdFormulationUtils.generate_id();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful signature saves. A cancelled signature saves nothing, and the save
        // button, already re-enabled in onClick, allows another attempt.
        if (requestCode == FormSurveyConstant.SIGNATURE_REQUEST_CODE && resultCode == RESULT_OK) {

            // The row is keyed by the id the signature screen returns, so the signature and the
            // answers share one id.
            String uniqueId = data.getStringExtra("unique_id");
            Intent intent = getIntent();

            Visit visit = intent.getParcelableExtra("visit_info");

            // mAnswers holds the answers validated in onClick before the signature screen opened;
            // nothing is collected again here.
            saveInformation(uniqueId, visit, mAnswers, getAllQuestion(), intent.getIntExtra("type", 0), intent.getStringExtra("toolbar_title"));

            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("Save Successfully");
            dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish(); // go to previous page
                }
            });
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(),"lul");
        }
    }

    /**
     * Handle visibility and proper initialization of special element types
     */
    private void handleSpecialElementTypeVisibility(FormSurveyObjectOfQuestion question, CardView targetCard) {
        // Prepares an element just shown as a conditional target. Its source-linked input is
        // cleared and enabled, its Ranking list is made visible and laid out again, or its rating
        // is reset to zero. The view is found by id, or by searching inside the card when the
        // activity lookup fails. Errors are only logged.
        try {
            if ("Input Type with Source".equals(question.inputType)) {
                // The container is a LinearLayout holding the EditText
                View content = findViewById(question.id);
                if (content == null) {
                    // Try to find it within the target card
                    content = findViewInCard(targetCard, question.id);
                }
                
                if (content instanceof LinearLayout) {
                    LinearLayout container = (LinearLayout) content;
                    // Find the EditText within the container
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View child = container.getChildAt(i);
                        if (child instanceof AppCompatEditText) {
                            AppCompatEditText editText = (AppCompatEditText) child;
                            editText.setVisibility(View.VISIBLE);
                            editText.setEnabled(true);
                            editText.setText(""); // Clear any previous text
                            break;
                        }
                    }
                } else {
                    Log.w("FormSurvey", "TYPE_INPUT_WITH_SOURCE container not found or not LinearLayout");
                }
                
            } else if ("Ranking".equals(question.inputType)) {
                View content = findViewById(question.id);
                if (content == null) {
                    content = findViewInCard(targetCard, question.id);
                }
                
                if (content instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) content;
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setEnabled(true);
                    recyclerView.requestLayout();
                } else {
                    Log.w("FormSurvey", "TYPE_RANKING container not found or not RecyclerView");
                }
                
            } else if ("Star Rating".equals(question.inputType)) {
                View content = findViewById(question.id);
                if (content == null) {
                    content = findViewInCard(targetCard, question.id);
                }
                
                if (content instanceof RatingBar) {
                    RatingBar ratingBar = (RatingBar) content;
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setEnabled(true);
                    // Reset to the default rating
                    ratingBar.setRating(0);
                } else if (content instanceof ViewGroup) {
                    // If it's a container, find the RatingBar within it
                    findAndSetupRatingBar((ViewGroup) content);
                } else {
                    Log.w("FormSurvey", "TYPE_RATING_BAR container not found or not RatingBar/ViewGroup");
                }
            }
            
        } catch (Exception e) {
            Log.e("FormSurvey", "Error handling special element type visibility for type: " + question.inputType, e);
        }
    }
    
    /**
     * Find a view by ID within a CardView
     */
    private View findViewInCard(CardView cardView, int viewId) {
        // The search starts at the card itself, so a detached card can be searched even when
        // findViewById on the activity cannot reach it.
        try {
            return findViewWithIdRecursive(cardView, viewId);
        } catch (Exception e) {
            Log.e("FormSurvey", "Error finding view in card", e);
            return null;
        }
    }
    
    /**
     * Recursively search for a view with the given ID within a ViewGroup
     */
    private View findViewWithIdRecursive(View parent, int viewId) {
        // Depth-first, returning the first view in child order whose id matches, or null.
        if (parent.getId() == viewId) {
            return parent;
        }
        
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                View result = findViewWithIdRecursive(child, viewId);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
    
    /**
     * Find and setup the RatingBar within a ViewGroup
     */
    private void findAndSetupRatingBar(ViewGroup container) {
        // Returns after the first RatingBar that is a direct child. A RatingBar inside a nested
        // group is reset without stopping the loop, so later siblings are still searched.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof RatingBar) {
                RatingBar ratingBar = (RatingBar) child;
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setEnabled(true);
                ratingBar.setRating(0);
                ratingBar.requestLayout();
                return;
            } else if (child instanceof ViewGroup) {
                // Recursively search in child containers
                findAndSetupRatingBar((ViewGroup) child);
            }
        }
    }

    /**
     * Ensure the target question exists in memory (load lazily if necessary).
     * Returns the FormSurveyObjectOfQuestion or null if not found/failed.
     */
    private FormSurveyObjectOfQuestion ensureTargetLoaded(int targetOnlineId) {
        // Loads one element by online id, regardless of form, registers it in the maps and the
        // list, and attaches its card hidden at the end of the container. Returns the existing
        // question when it is already loaded, and null when the row is missing or any step fails.
        try {
            FormSurveyObjectOfQuestion existing = mOnlineIdToObject.get(targetOnlineId);
            if (existing != null) return existing;

            RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(this);
            SQLiteDatabase db = renbedorDatabase.getReadableDatabase();

            Cursor c = db.rawQuery("SELECT * FROM survey_elements WHERE online_id = ?", new String[]{ String.valueOf(targetOnlineId) });
            // The cursor is closed on this early return; on the normal path the finally block
            // below closes it.
            if (!c.moveToFirst()) {
                Log.w("FormSurvey", "ensureTargetLoaded: target onlineId=" + targetOnlineId + " not found in DB");
                c.close();
                return null;
            }

            try {
            FormSurveyObjectOfQuestion question = getQuestionUtils(new JSONObject(c.getString(c.getColumnIndex("content"))), c.getInt(c.getColumnIndex("online_id")));
            question.onlineId = c.getInt(c.getColumnIndex("online_id"));
            String posStr = c.getString(c.getColumnIndex("position"));
            // Non-numeric positions fall back to Integer.MAX_VALUE, as at load time, so such a
            // target always counts as lying after its source.
            try {
                question.position = Integer.parseInt(posStr);
            } catch (Exception e) {
                question.position = Integer.MAX_VALUE;
            }

            // Register in memory maps
            mOnlineIdToObject.put(question.onlineId, question);
            mFormSurveyQuestions.add(question);

            // Create card for the target and add to container (hidden initially)
            JSONExtractor jsonExtractor = new JSONExtractor(this);
            CardView card = jsonExtractor.getQuestion2(question);
            // The card starts GONE; applyConditionalLogic then moves it after the source and makes
            // it visible.
            card.setVisibility(View.GONE);
            mOnlineIdToCard.put(question.onlineId, card);

            LinearLayout parent = findViewById(R.id.layout_question_container);
            parent.addView(card);

            return question;
            } finally {
                c.close();
            }
        } catch (Exception e) {
            Log.e("FormSurvey", "ensureTargetLoaded error for onlineId=" + targetOnlineId, e);
            return null;
        }
    }

    /**
     * Holds one element's parsed settings. Being an inner class, each instance keeps a reference
     * to the activity that created it.
     */
    public class FormSurveyObjectOfQuestion {
        public String inputType = "";
        public String question = "";
        public boolean isRequired = false;
        /**
         * The view id of the question's input, equal to the online id times the multiplier. Views
         * for "Others" and product rows are found by fixed offsets from it.
         */
        public int id;
        /**
         * The element's server id, used as the key for every map and for the condition lookups.
         */
        public int onlineId;
        /**
         * The numeric display order, or Integer.MAX_VALUE when the stored value isn't a number.
         * Conditional jumps only go to a larger position.
         */
        public int position;
        public String selection = "";
        /**
         * The maximum count of selections for Multiple Choice, or the maximum character count for
         * Input.
         */
        public int maximum = 0;
        public int minimum = 0;
        public boolean allowMulipleAnswer = false;
        public boolean allowOtherAnswer = false;
        public boolean isString = false;
        public boolean isNumber = false;
        public boolean isFloat = false;
        public String minDate = "";
        public String maxDate = "";
        public boolean allowDateRange = false;
        public String source = "";
        public String productCode = "";
        public String productName = "";
        public boolean inputNumber = false;
        public boolean inputDecimal = false;
        public boolean allowSignature = false;
        /**
         * The element's original JSON text, written unchanged into the saved question column.
         */
        public String content;
        public String selectedProducts = "";
        public String productGroup = "";
        public boolean allowOthers = false;
        /**
         * Null when the Dropdown JSON has no addOthers key, which tells an absent flag apart from
         * an explicit false.
         */
        public Boolean addOthers = null;
        public String types = "";
    }
}
