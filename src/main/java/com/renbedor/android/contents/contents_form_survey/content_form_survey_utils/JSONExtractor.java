/*
 * Builds Android view trees for form and survey questions, one card per question, and picks
 * widgets from the question's input type: text or numeric fields, radio or checkbox lists, a date
 * picker, a star rating, a drag-to-reorder ranking list, address fields and two kinds of dropdown.
 * getQuestion2 sets the shared mObjectId first, and every helper then stamps that id, or the id
 * plus a fixed offset, onto the views it creates so answers can be found by id later. The product
 * dropdown is the largest path: getProductItems parses and de-duplicates product JSON,
 * enhancedDropDownLayout builds a searchable checklist, and checkbox and chip events keep the
 * selected-chip rows matched to the checked boxes.
 */
package com.renbedor.android.contents.contents_form_survey.content_form_survey_utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.contents.FormAndSurveyRepo;
import com.renbedor.android.contents.contents_form_survey.FormSurveyQuestioner;
import com.renbedor.android.widgets.SingleEntryAutoCompleteEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can build many questions in turn, because the per-question state is only mObjectId,
 * which each getQuestion2 call overwrites; views built earlier keep the ids they were given at
 * that time.
 */
public class JSONExtractor {
    private Context mContext;
    private FormAndSurveyRepo repository;
    /**
     * Id of the question currently being built. getQuestion2 assigns it before calling any helper,
     * and the helpers read it rather than taking it as a parameter, so a helper called outside
     * that sequence stamps whatever id was stored last. The product dropdown adds 1, 100, 150,
     * 200, 300 and 400 to it for its inner views.
     */
    private int mObjectId;
    private List<ProductDropdownItem> mProductItems;
    private LinearLayout mParentLayout;
    /**
     * Read once when the extractor is created and handed to every non-product dropdown, so all
     * such dropdowns built by this instance offer the same user list.
     */
    private List<String> portalUserList;

    /**
     * The repository is created here and queried immediately, so the user list reflects the data
     * available at construction time, not when a dropdown is later built.
     */
    public JSONExtractor(Context context) {
        mContext = context;
        repository = new FormAndSurveyRepo(mContext);
        portalUserList = repository.getPortalUsers();
    }

    /**
     * Builds a question straight from a raw JSON object with "question" and "type" keys, without
     * setting mObjectId, so any field it creates gets the id left by the last getQuestion2 call. A
     * missing key makes getString throw JSONException out of this method.
     */
    public LinearLayout getQuestion(JSONObject data) throws Exception {
        LinearLayout elementsLinearLayout = new LinearLayout(mContext);
        elementsLinearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView questionTextView = new TextView(mContext);
        questionTextView.setText(data.getString("question"));
        elementsLinearLayout.addView(questionTextView);

        //Input
        if (data.getString("type").equalsIgnoreCase("input")) {
            AppCompatEditText inputEditText = getInput(null);
            elementsLinearLayout.addView(inputEditText);
        }

        //Selection
        if (data.getString("type").equalsIgnoreCase("multiple")) {
            // Passing false means the checkbox list gets no Others entry in this JSON-only path.
            getMultipleSelection(data.getJSONArray("selection"), elementsLinearLayout, false);
        }

        data.getString("type").equalsIgnoreCase("single");

        LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin values are raw pixels, not dp, so the visual gap varies with screen density.
        layoutParamsLL.setMargins(15, 15, 15, 15);

        elementsLinearLayout.setLayoutParams(layoutParamsLL);

        return elementsLinearLayout;
    }

    /**
     * Main entry point: inflates the card container, adds the question title, then appends the
     * widget for the question's input type. The type checks are independent ifs compared
     * case-insensitively, so a type that matches none of them yields a card holding only the
     * title. JSON or date parsing errors from the helpers propagate to the caller through the
     * throws clause.
     */
    public CardView getQuestion2(final FormSurveyQuestioner.FormSurveyObjectOfQuestion data) throws Exception {
        // Must be set before any helper runs, since every helper reads mObjectId to id its views.
        mObjectId = data.id;
        // Inflating with a null parent drops the layout parameters declared on the XML root, which
        // is why parameters are set on the card explicitly before returning.
        View elementsLinearLayout = LayoutInflater.from(mContext).inflate(R.layout.elements_question_container, null);
        LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout questionContainer = elementsLinearLayout.findViewById(R.id.question_container);
        questionContainer.setOrientation(LinearLayout.VERTICAL);
        // The cast requires the root of elements_question_container to be a CardView; any other
        // root type throws ClassCastException here.
        CardView rootCardView = (CardView) elementsLinearLayout;
        //Question
        if (data.inputType.equalsIgnoreCase("Location Picker")) {
            for (String type : FormSurveyConstant.locations) {
                LinearLayout linearLayout = getQuestionTitle(type, data);
                questionContainer.addView(linearLayout);
                getLocationLayout(questionContainer, type);
            }
            rootCardView.setId(mObjectId);
        } else {
            LinearLayout linearLayout = getQuestionTitle(data.question, data);
            questionContainer.addView(linearLayout);
        }


        //Input
        if (data.inputType.equalsIgnoreCase("Input")) {
            AppCompatEditText inputEditText = getInput(data);
            questionContainer.addView(inputEditText);
        }

        //Input Type with Source
        if (data.inputType.equalsIgnoreCase("Input Type with Source")) {
            LinearLayout inputWithSourceLayout = getInputWithSource(data);
            questionContainer.addView(inputWithSourceLayout);
        }

        //Selection
        if (data.inputType.equalsIgnoreCase("Multiple Choice")) {
            // allowMulipleAnswer picks checkboxes (many answers) over a radio group (one answer);
            // both honour allowOtherAnswer for the free-text Others entry.
            if (data.allowMulipleAnswer) {
                JSONArray jsonArray = new JSONArray(data.selection);
                getMultipleSelection(jsonArray, questionContainer, data.allowOtherAnswer);
            } else {
                JSONArray jsonArray = new JSONArray(data.selection);
                getSingleSelection(jsonArray, questionContainer, data.allowOtherAnswer);
            }
        }

        //Date
        if (data.inputType.equalsIgnoreCase("Date Picker")) {
            DatePicker datePicker = getDate(data);
            questionContainer.addView(datePicker);
        }
        //Ranking
        if (data.inputType.equalsIgnoreCase("Ranking")) {
            JSONArray jsonArray = new JSONArray(data.selection);
            RecyclerView recyclerView = getRanking(jsonArray);
            questionContainer.addView(recyclerView);
        }

        //Rating Bar
        if (data.inputType.equalsIgnoreCase("Star Rating")) {
            getRatingBar(questionContainer);
        }


        //Dropdown
        if (data.inputType.equalsIgnoreCase("Dropdown")) {
            // Only the source "Products" (any letter case) gets the product checklist; any other
            // source, including null, falls back to the portal-user spinner.
            if ("Products".equalsIgnoreCase(data.source)) {
                enhancedDropDownLayout(questionContainer, data);
            } else {
                dropDownLayout(questionContainer, mObjectId);
            }
        }


        layoutParamsLL.setMargins(5, 5, 5, 5);

        rootCardView.setLayoutParams(layoutParamsLL);

        return rootCardView;
    }

    /**
     * Builds the product multi-select: a tappable header showing chips or a placeholder, a hidden
     * panel with a search field and one checkbox row per product, and an Others text field shown
     * when the Others row is checked. Views are created first, listeners are attached next, and
     * the pieces are assembled at the end, so listeners refer to views captured by the lambdas
     * rather than looked up by id. Inner views are given ids of mObjectId plus fixed offsets so
     * chip removal can find them again from the root view.
     */
    private void enhancedDropDownLayout(LinearLayout parentLayout, FormSurveyQuestioner.FormSurveyObjectOfQuestion data) {
        int selectedProductsColor = ContextCompat.getColor(mContext, R.color.green);
        
        // Create a container for the dropdown with proper z-ordering
        LinearLayout dropdownContainer = new LinearLayout(mContext);
        dropdownContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        dropdownContainer.setLayoutParams(containerParams);
        
        // Parse product data
        List<ProductDropdownItem> productItems = getProductItems(data.selectedProducts, data.types);
        
        // Add "Others" option if allowed
        if (data.allowOthers || (data.addOthers != null && data.addOthers)) {
            productItems.add(new ProductDropdownItem("Others"));
        }

        // Create main dropdown input field
        LinearLayout mainInputLayout = new LinearLayout(mContext);
        // Horizontal row: chip rows on the left, placeholder taking the remaining width, arrow at
        // the end.
        mainInputLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainInputLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        
        // Background with elevation for better z-order
        GradientDrawable inputBackground = new GradientDrawable();
        inputBackground.setShape(GradientDrawable.RECTANGLE);
        inputBackground.setCornerRadius(16f);
        inputBackground.setColor(Color.WHITE);
        inputBackground.setStroke(1, Color.parseColor("#CCCCCC")); // Light border color
        mainInputLayout.setBackground(inputBackground);
        mainInputLayout.setPadding(16, 12, 16, 12);
        // The header takes the question id itself, so lookups by the plain question id reach this
        // header.
        mainInputLayout.setId(mObjectId);
        mainInputLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainInputLayout.setClickable(true);
        mainInputLayout.setFocusable(true);
        mainInputLayout.setFocusableInTouchMode(true);
        
        // Set elevation for proper z-ordering
        mainInputLayout.setElevation(2f);

        // Create layout for chips and placeholder
        LinearLayout chipsHorizontalLayout = new LinearLayout(mContext);
        chipsHorizontalLayout.setOrientation(LinearLayout.VERTICAL);
        chipsHorizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        chipsHorizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Offset 150 is relied on by createCompactRemovableChipView, which subtracts and re-adds
        // it to locate this container; changing one side without the other breaks chip removal.
        chipsHorizontalLayout.setId(mObjectId + 150); // Static ID for this container
        // Hidden until at least one product is checked; updateSelectedProductsChips switches
        // between this and the placeholder.
        chipsHorizontalLayout.setVisibility(View.GONE);

        // Placeholder text
        TextView placeholderText = new TextView(mContext);
        placeholderText.setText("Select products");
        placeholderText.setTextColor(Color.GRAY);
        // Zero width with weight 1 lets the placeholder fill whatever space the chips and arrow
        // leave in the header.
        LinearLayout.LayoutParams placeholderParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        placeholderParams.gravity = Gravity.CENTER_VERTICAL;
        placeholderText.setLayoutParams(placeholderParams);
        // Offset 100 is looked up again when a chip's remove button is tapped.
        placeholderText.setId(mObjectId + 100); // Static ID for this specific dropdown
        placeholderText.setPadding(8, 0, 8, 0);

        // Create dropdown container with z-ordering
        LinearLayout dropdownLayout = new LinearLayout(mContext);
        dropdownLayout.setOrientation(LinearLayout.VERTICAL);
        dropdownLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        
        // Dropdown background with elevation
        GradientDrawable dropdownBackground = new GradientDrawable();
        dropdownBackground.setShape(GradientDrawable.RECTANGLE);
        dropdownBackground.setCornerRadius(16f);
        dropdownBackground.setColor(Color.WHITE);
        dropdownBackground.setStroke(1, Color.parseColor("#CCCCCC")); // Light border color
        dropdownLayout.setBackground(dropdownBackground);
        dropdownLayout.setPadding(16, 8, 16, 8);
        // Starts hidden, which matches the initial false value of the toggle flag below; if one is
        // changed the other must be changed too or the first tap will appear to do nothing.
        dropdownLayout.setVisibility(View.GONE);
        dropdownLayout.setId(mObjectId + 200); // Unique ID for dropdown container
        
        // Set higher elevation for dropdown to be on top
        dropdownLayout.setElevation(12f);

        // Search input
        AppCompatEditText searchInput = new AppCompatEditText(mContext);
        searchInput.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        searchInput.setHint("Search products");
        searchInput.setTextColor(Color.BLACK);
        searchInput.setHintTextColor(Color.GRAY);
        // A null background removes the default underline, since the search container provides its
        // own bordered background.
        searchInput.setBackground(null); // Remove default background
        searchInput.setPadding(0, 8, 0, 8);
        searchInput.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        searchInput.setCompoundDrawablePadding(8);

        // Arrow icon that toggles the dropdown
        ImageView arrowIcon = new AppCompatImageView(mContext);
        arrowIcon.setImageResource(R.drawable.ic_arrow_down);
        arrowIcon.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // The arrow's offset id is not read anywhere in this class; it only keeps the arrow
        // distinct from the other inner views.
        arrowIcon.setId(mObjectId + 400); // Unique ID for arrow icon
        arrowIcon.setPadding(8, 0, 8, 0); // Add padding for easier touch
        arrowIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE); // Ensure proper scaling
        arrowIcon.setMinimumWidth(28);
        arrowIcon.setMinimumHeight(28);
        arrowIcon.setBackgroundColor(Color.TRANSPARENT); // Transparent background
        arrowIcon.setColorFilter(Color.parseColor("#666666")); // Darker gray for better visibility
        
        // Add a subtle background circle for better visibility
        GradientDrawable arrowBackground = new GradientDrawable();
        arrowBackground.setShape(GradientDrawable.OVAL);
        arrowBackground.setColor(Color.parseColor("#F8F9FA")); // Light gray background
        arrowBackground.setStroke(1, Color.parseColor("#E9ECEF")); // Light border
        arrowIcon.setBackground(arrowBackground);
        arrowIcon.setElevation(1f); // Slight elevation for better visibility
        
        // Ensure the arrow is always visible and clickable
        arrowIcon.setClickable(true);
        arrowIcon.setFocusable(true);
        arrowIcon.setFocusableInTouchMode(true);

        // Toggle state of the dropdown
        final boolean[] isDropdownVisible = {false};
        
        // Gesture detector that toggles the dropdown on single tap
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Use current state instead of calculating from visibility
                boolean currentState = isDropdownVisible[0];
                
                Log.d("EnhancedDropdown", "Single tap confirmed, current state: " + currentState);
                
                // The toggle reads the flag instead of the panel's visibility, so the flag and the
                // visibility must only be changed together through this listener.
                if (currentState) {
                    // Dropdown is open, close it
                    Log.d("EnhancedDropdown", "Closing dropdown");
                    isDropdownVisible[0] = false;
                    hideDropdown(dropdownLayout, arrowIcon, mainInputLayout);
                } else {
                    // Dropdown is closed, open it
                    Log.d("EnhancedDropdown", "Opening dropdown");
                    isDropdownVisible[0] = true;
                    showDropdown(dropdownLayout, arrowIcon, mainInputLayout);
                }
                
                Log.d("EnhancedDropdown", "State updated to: " + isDropdownVisible[0]);
                return true;
            }
            
        });
        
        // Touch handling for the arrow icon
        arrowIcon.setOnTouchListener((view, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });

        // Touch handling for main input layout
        mainInputLayout.setOnTouchListener((view, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
        
        // Ensure arrow and main input layout properly interact with touch events
        arrowIcon.setDuplicateParentStateEnabled(false);
        arrowIcon.setEnabled(true);
        // Long clicks are turned off so a held press on the arrow is not handled as a long click.
        arrowIcon.setLongClickable(false); // Prevent long click interference
        
        // Create search container
        LinearLayout searchContainer = new LinearLayout(mContext);
        searchContainer.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        searchContainer.setOrientation(LinearLayout.VERTICAL);
        searchContainer.setPadding(16, 8, 16, 8);
        
        GradientDrawable searchBackground = new GradientDrawable();
        searchBackground.setShape(GradientDrawable.RECTANGLE);
        searchBackground.setCornerRadius(8f);
        searchBackground.setColor(Color.WHITE);
        searchBackground.setStroke(2, Color.GRAY);
        searchContainer.setBackground(searchBackground);
        
        searchContainer.addView(searchInput);

        // Create product list
        LinearLayout productListContainer = new LinearLayout(mContext);
        productListContainer.setOrientation(LinearLayout.VERTICAL);
        productListContainer.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        productListContainer.setPadding(20, 0, 20, 0);
        productListContainer.setId(mObjectId + 300); // Unique ID for product list container

        // Add product items
        for (ProductDropdownItem item : productItems) {
            LinearLayout productItemLayout = new LinearLayout(mContext);
            productItemLayout.setOrientation(LinearLayout.HORIZONTAL);
            productItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            productItemLayout.setPadding(8, 8, 8, 8);
            
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(12f);
            drawable.setColor(Color.WHITE);
            productItemLayout.setBackground(drawable);

            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setText(item.getDisplayText());
            // The tag carries the item so the checked-change listener can tell an Others row from
            // a product row.
            checkBox.setTag(item);
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
            ));
            // Removing the button drawable hides the box itself; the checked state is shown by the
            // green text and the tick icon instead.
            checkBox.setButtonDrawable(null);
            checkBox.setTextColor(Color.GRAY);
            
            // Ensure checkbox is clickable and properly handles touch events
            checkBox.setClickable(true);
            checkBox.setFocusable(true);
            
            ImageView checkedIcon = new ImageView(mContext);
            checkedIcon.setImageResource(R.drawable.ic_checkmark);
            checkedIcon.setColorFilter(selectedProductsColor);
            checkedIcon.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            // The tick starts hidden and is shown by the checked-change listener when its row is
            // checked.
            checkedIcon.setVisibility(View.GONE);
            checkedIcon.setTag(checkBox);
            checkedIcon.setPadding(8, 0, 8, 0);
            checkedIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            checkedIcon.setMinimumWidth(24);
            checkedIcon.setMinimumHeight(24);
            checkedIcon.setBackgroundColor(Color.TRANSPARENT);

            productItemLayout.addView(checkBox);
            productItemLayout.addView(checkedIcon);
            productListContainer.addView(productItemLayout);
        }

        // Create "Others" field
        LinearLayout othersFieldLayout = new LinearLayout(mContext);
        othersFieldLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout.LayoutParams othersParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        othersParams.topMargin = 16;
        othersParams.bottomMargin = 16;
        othersFieldLayout.setLayoutParams(othersParams);
        othersFieldLayout.setVisibility(View.GONE);
        // Offset 1 ids the Others field so its text can be read as part of the answer.
        othersFieldLayout.setId(mObjectId + 1);
        othersFieldLayout.setPadding(0, 16, 0, 16);

        TextView othersLabel = new TextView(mContext);
        othersLabel.setText("Others");
        othersLabel.setTextColor(Color.GRAY);
        othersLabel.setTextSize(14f);
        othersLabel.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        othersLabel.setPadding(12, 0, 12, 0);

        AppCompatEditText othersEditText = new AppCompatEditText(mContext);
        othersEditText.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        othersEditText.setHint("Please specify...");
        othersEditText.setBackground(null);
        othersEditText.setPadding(12, 16, 12, 0);
        othersEditText.setTextSize(16f);
        othersEditText.setTextColor(Color.BLACK);
        othersEditText.setHintTextColor(Color.GRAY);

        othersFieldLayout.addView(othersLabel);
        othersFieldLayout.addView(othersEditText);

        // Ensure mainInputLayout can receive touch events
        mainInputLayout.setClickable(true);
        mainInputLayout.setFocusable(true);
        mainInputLayout.setFocusableInTouchMode(true);

        // Add search functionality
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString().toLowerCase();
                filterProducts(productListContainer, searchText);
                
                // An empty query makes every row visible again, restoring the full list after the
                // search text is cleared.
                if (searchText.isEmpty()) {
                    // Show all items when search is empty
                    for (int i = 0; i < productListContainer.getChildCount(); i++) {
                        View child = productListContainer.getChildAt(i);
                        if (child instanceof LinearLayout) {
                            child.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    filterProducts(productListContainer, searchText);
                }
            }
        });

        // Update placeholder text when selections change
        for (int i = 0; i < productListContainer.getChildCount(); i++) {
            View child = productListContainer.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout itemLayout = (LinearLayout) child;
                CheckBox checkBox = (CheckBox) itemLayout.getChildAt(0);
                ImageView checkIcon = (ImageView) itemLayout.getChildAt(1);
                
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Read back from the tag set when the row was built.
                        ProductDropdownItem item = (ProductDropdownItem) buttonView.getTag();
                        
                        // Ensure search input loses focus to prevent interference
                        searchInput.clearFocus();
                        
                        // Checked rows turn green with the tick shown; unchecked rows return to
                        // grey with the tick hidden.
                        if (isChecked) {
                            checkBox.setTextColor(selectedProductsColor);
                            checkIcon.setVisibility(View.VISIBLE);
                            checkIcon.setColorFilter(selectedProductsColor);
                        } else {
                            checkBox.setTextColor(Color.GRAY);
                            checkIcon.setVisibility(View.GONE);
                        }

                        // Only the Others row controls the free-text field.
                        if (item.isOthers()) {
                            if (isChecked) {
                                othersFieldLayout.setVisibility(View.VISIBLE);
                            } else {
                                othersFieldLayout.setVisibility(View.GONE);
                                // Clearing the text on uncheck stops a hidden, stale Others value
                                // from remaining in the field.
                                othersEditText.setText("");
                            }
                        }
                        // Every check change, including one caused by a chip's remove button,
                        // rebuilds the chip rows from the current checked states.
                        updateSelectedProductsChips(placeholderText, chipsHorizontalLayout, productListContainer);
                    }
                });
            }
        }

        // Assemble the layout
        mainInputLayout.addView(chipsHorizontalLayout);
        mainInputLayout.addView(placeholderText);
        mainInputLayout.addView(arrowIcon);
        dropdownLayout.addView(searchContainer);
        dropdownLayout.addView(productListContainer);
        
        // Add views to the container instead of directly to parent
        dropdownContainer.addView(mainInputLayout);
        dropdownContainer.addView(dropdownLayout);
        dropdownContainer.addView(othersFieldLayout);
        
        // Add the container to the parent layout
        parentLayout.addView(dropdownContainer);
    }

    /**
     * Shows rows whose checkbox text contains the filter as a substring, ignoring case, and hides
     * the rest. For example, "a1" matches "A1 - Widget" and hides "B2 - Gadget". Only visibility
     * changes; checked states are kept, so hidden rows can still count as selected.
     */
    private void filterProducts(LinearLayout productContainer, String filterText) {
        for (int i = 0; i < productContainer.getChildCount(); i++) {
            View child = productContainer.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout itemLayout = (LinearLayout) child;
                CheckBox checkBox = (CheckBox) itemLayout.getChildAt(0);
                String productText = checkBox.getText().toString().toLowerCase();
                
                if (productText.contains(filterText.toLowerCase())) {
                    itemLayout.setVisibility(View.VISIBLE);
                } else {
                    itemLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Rebuilds the chip area from scratch by walking every row and making one chip per checked
     * box, in list order. With one or more selections the placeholder is hidden, though it still
     * receives the comma-joined names, and the chips are laid out in wrapping rows; with none the
     * placeholder text resets and the chip area is hidden.
     */
    private void updateSelectedProductsChips(TextView placeholderText, LinearLayout chipContainer, LinearLayout productContainer) {
        chipContainer.removeAllViews();
        StringBuilder selectedText = new StringBuilder();
        int selectedCount = 0;
        
        // Collect all selected chips first
        List<View> selectedChips = new ArrayList<>();
        for (int i = 0; i < productContainer.getChildCount(); i++) {
            View child = productContainer.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout itemLayout = (LinearLayout) child;
                CheckBox checkBox = (CheckBox) itemLayout.getChildAt(0);
                if (checkBox.isChecked()) {
                    selectedCount++;
                    if (selectedText.length() > 0) {
                        selectedText.append(", ");
                    }
                    selectedText.append(checkBox.getText());
                    
                    // Create compact removable chip view
                    View chipView = createCompactRemovableChipView(checkBox.getText().toString(), checkBox, chipContainer.getId() - 150);
                    selectedChips.add(chipView);
                }
            }
        }

        // Hidden rows still count, so a product filtered out of the list stays shown as a chip.
        if (selectedCount > 0) {
            placeholderText.setText(selectedText.toString());
            placeholderText.setVisibility(View.GONE);
            chipContainer.setVisibility(View.VISIBLE);
            
            // Create wrapping layout for all chips
            createWrappingChipsLayout(chipContainer, selectedChips);
            
            // Ensure the chip container is properly laid out
            chipContainer.post(() -> {
                chipContainer.requestLayout();
                chipContainer.invalidate();
            });
        } else {
            placeholderText.setText("Select products");
            placeholderText.setVisibility(View.VISIBLE);
            chipContainer.setVisibility(View.GONE);
        }
    }

    private void createCompactRemovableChip(LinearLayout chipContainer, String chipText, CheckBox originalCheckBox, int mObjectId) {
        LinearLayout chipLayout = new LinearLayout(mContext);
        chipLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        // Use WRAP_CONTENT width for compact design
        LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        
        chipLayout.setLayoutParams(chipParams);

        GradientDrawable chipDrawable = new GradientDrawable();
        chipDrawable.setShape(GradientDrawable.RECTANGLE);
        chipDrawable.setCornerRadius(20f);
        chipDrawable.setColor(Color.parseColor("#F0F0F0")); // Light gray background
        chipDrawable.setStroke(1, Color.parseColor("#CCCCCC")); // Light border
        chipLayout.setBackground(chipDrawable);
        
        // Compact padding
        chipLayout.setPadding(12, 4, 12, 4);
        
        // Add proper margins for touch targets
        LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) chipLayout.getLayoutParams();
        marginParams.setMargins(0, 0, 4, 0); // Small right margin
        chipLayout.setLayoutParams(marginParams);

        // Extract just the product code from the chip text for a compact display

        String displayText = chipText;
        if (chipText.contains(" - ")) {
            String[] parts = chipText.split(" - ");
            displayText = parts[0]; // Show only the first part (product code)
        }
        // Chip text - make it more compact
        TextView chipTextView = new TextView(mContext);
        chipTextView.setText(displayText);
        chipTextView.setTextSize(12f); // Smaller text size
        chipTextView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams chipTextParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        
        chipTextParams.gravity = Gravity.CENTER_VERTICAL;
        chipTextView.setLayoutParams(chipTextParams);
        chipTextView.setPadding(4, 0, 8, 0);

        // Remove button - make it very visible and clickable (smaller size)
        TextView removeButton = new TextView(mContext);
        removeButton.setText("×");
        removeButton.setTextSize(24f);
        removeButton.setTextColor(Color.BLACK);
        removeButton.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        
        removeButton.setClickable(true);
        removeButton.setFocusable(true);
        removeButton.setPadding(8, 4, 4, 4); // Smaller padding
        removeButton.setMinHeight(32); // Smaller minimum height
        removeButton.setMinWidth(32); // Smaller minimum width
        removeButton.setVisibility(View.VISIBLE); // Ensure visibility
      
        // Set click listener for remove button
        removeButton.setOnClickListener(v -> {
            try {
                // Uncheck the original checkbox
                if (originalCheckBox != null) {
                    originalCheckBox.setChecked(false);
                }
                // Remove this chip from the container
                chipContainer.removeView(chipLayout);
                
                View rootView = chipContainer.getRootView();
                if (rootView != null) {
                    TextView placeholderText = rootView.findViewById(mObjectId + 100);
                    LinearLayout productContainer = rootView.findViewById(mObjectId + 300);
                    
                    if (placeholderText != null && productContainer != null) {
                        updateSelectedProductsChips(placeholderText, chipContainer, productContainer);
                    } else {
                        Log.w("EnhancedDropdown", "Could not find required containers for chip removal");
                    }
                } else {
                    Log.w("EnhancedDropdown", "Root view is null for chip removal");
                }
            } catch (Exception e) {
                Log.e("EnhancedDropdown", "Error removing chip: " + e.getMessage(), e);
            }
        });

        chipLayout.addView(chipTextView);
        chipLayout.addView(removeButton);
        chipContainer.addView(chipLayout);
    }

    /**
     * Builds one chip showing the product code with a "×" button and returns it unattached;
     * createWrappingChipsLayout places it in a row. The third argument is the question id, not the
     * field, and the remove handler uses it to find the dropdown's inner views by offset.
     */
    private View createCompactRemovableChipView(String chipText, CheckBox originalCheckBox, int mObjectId) {
        LinearLayout chipLayout = new LinearLayout(mContext);
        chipLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        // Use WRAP_CONTENT width for compact design
        LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        
        chipLayout.setLayoutParams(chipParams);

        GradientDrawable chipDrawable = new GradientDrawable();
        chipDrawable.setShape(GradientDrawable.RECTANGLE);
        chipDrawable.setCornerRadius(20f);
        chipDrawable.setColor(Color.parseColor("#F0F0F0")); // Light gray background
        chipDrawable.setStroke(1, Color.parseColor("#CCCCCC")); // Light border
        chipLayout.setBackground(chipDrawable);
        
        // Compact padding
        chipLayout.setPadding(12, 6, 12, 6);
        
        // Add proper margins for touch targets
        LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) chipLayout.getLayoutParams();
        marginParams.setMargins(0, 0, 4, 0); // Small right margin
        chipLayout.setLayoutParams(marginParams);

        // Extract just the product code from the chip text for a compact display
        String displayText = chipText;
        // The chip keeps only the text before the first " - ": "A1 - Widget" shows "A1". Others
        // has no separator, so its chip shows "Others".
        if (chipText.contains(" - ")) {
            String[] parts = chipText.split(" - ");
            displayText = parts[0]; // Show only the first part (product code)
        }
        
        // Chip text - make it more compact
        TextView chipTextView = new TextView(mContext);
        chipTextView.setText(displayText);
        chipTextView.setTextSize(12f); // Smaller text size
        chipTextView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams chipTextParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        
        chipTextParams.gravity = Gravity.CENTER_VERTICAL;
        chipTextView.setLayoutParams(chipTextParams);
        chipTextView.setPadding(4, 0, 8, 0);

        // Remove button - make it very visible and clickable (smaller size)
        TextView removeButton = new TextView(mContext);
        removeButton.setText("×");
        removeButton.setTextSize(24f);
        removeButton.setTextColor(Color.BLACK);
        removeButton.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        
        removeButton.setClickable(true);
        removeButton.setFocusable(true);
        removeButton.setPadding(8, 4, 4, 4); // Smaller padding
        removeButton.setMinHeight(32); // Smaller minimum height
        removeButton.setMinWidth(32); // Smaller minimum width
        removeButton.setVisibility(View.VISIBLE); // Ensure visibility
        
        // Add background for better visibility
        GradientDrawable removeButtonDrawable = new GradientDrawable();
        removeButtonDrawable.setShape(GradientDrawable.OVAL);
        removeButtonDrawable.setColor(Color.parseColor("#E0E0E0")); // Light gray background
        removeButton.setBackground(removeButtonDrawable);

        // Set click listener for remove button
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uncheck the original checkbox
                    if (originalCheckBox != null) {
                        // Unchecking fires the row's checked-change listener, which recolours the
                        // row, hides its tick, clears the Others field if needed and rebuilds the
                        // chips.
                        originalCheckBox.setChecked(false);
                    }
                    // The views are found from the root by question id plus 100, 300 and 150; the
                    // offsets must stay equal to those used in enhancedDropDownLayout or the
                    // lookup returns null and only a warning is logged.
                    View rootView = chipLayout.getRootView();
                    if (rootView != null) {
                        TextView placeholderText = rootView.findViewById(mObjectId + 100);
                        LinearLayout productContainer = rootView.findViewById(mObjectId + 300);
                        LinearLayout chipContainer = rootView.findViewById(mObjectId + 150);
                        
                        if (placeholderText != null && productContainer != null && chipContainer != null) {
                            // Rebuilding here repeats the work from the current checked states, so
                            // the chip for the unchecked product is left out.
                            updateSelectedProductsChips(placeholderText, chipContainer, productContainer);
                        } else {
                            Log.w("EnhancedDropdown", "Could not find required containers for chip removal");
                        }
                    } else {
                        Log.w("EnhancedDropdown", "Root view is null for chip removal");
                    }
                } catch (Exception e) {
                    Log.e("EnhancedDropdown", "Error removing chip: " + e.getMessage(), e);
                }
            }
        });

        chipLayout.addView(chipTextView);
        chipLayout.addView(removeButton);
        
        // Ensure the chip layout is properly visible
        chipLayout.setVisibility(View.VISIBLE);
        // The minimum height keeps the chip tall enough to tap even with the small text size.
        chipLayout.setMinimumHeight(40); // Ensure minimum height for touch targets
        
        // Debug: Log each chip creation
        Log.d("EnhancedDropdown", "Created chip for product: " + displayText + " with remove button");
        
        // Return the chip layout to be added later
        return chipLayout;
    }

    /**
     * Opens the panel at once and swaps the arrow to its up form with a darker tint; clearing
     * animations makes sure no running animation overrides the new state.
     */
    private void showDropdown(LinearLayout dropdownLayout, ImageView arrowIcon, LinearLayout mainInputLayout) {
        Log.d("EnhancedDropdown", "showDropdown() called - Thread: " + Thread.currentThread().getName());
        
        // Immediate UI updates
        dropdownLayout.setVisibility(View.VISIBLE);
        Log.d("EnhancedDropdown", "Dropdown visibility set to VISIBLE");
        
        // Update arrow icon and color immediately
        arrowIcon.setImageResource(R.drawable.ic_arrow_up);
        arrowIcon.setColorFilter(Color.parseColor("#333333"));
        Log.d("EnhancedDropdown", "Arrow icon and color updated immediately");
        
        // Clear any existing animations
        arrowIcon.clearAnimation();
        mainInputLayout.clearAnimation();
        dropdownLayout.clearAnimation();
        
        Log.d("EnhancedDropdown", "Dropdown shown immediately without animations");
    }

    /**
     * Closes the panel and restores the down arrow with the same grey tint the arrow starts with,
     * so the closed state looks like the initial one.
     */
    private void hideDropdown(LinearLayout dropdownLayout, ImageView arrowIcon, LinearLayout mainInputLayout) {
        Log.d("EnhancedDropdown", "hideDropdown() called - Thread: " + Thread.currentThread().getName());
        
        // Immediate UI updates
        dropdownLayout.setVisibility(View.GONE);
        Log.d("EnhancedDropdown", "Dropdown visibility set to GONE");
        
        // Update arrow icon and color immediately
        arrowIcon.setImageResource(R.drawable.ic_arrow_down);
        arrowIcon.setColorFilter(Color.parseColor("#666666"));
        Log.d("EnhancedDropdown", "Arrow icon and color updated immediately");
        
        // Clear any existing animations
        arrowIcon.clearAnimation();
        mainInputLayout.clearAnimation();
        dropdownLayout.clearAnimation();
        
        Log.d("EnhancedDropdown", "Dropdown hidden immediately without animations");
    }


    private boolean isDropdownVisible(LinearLayout dropdownLayout) {
        return dropdownLayout.getVisibility() == View.VISIBLE;
    }

    private void toggleDropdown(LinearLayout dropdownLayout, ImageView arrowIcon, LinearLayout mainInputLayout) {
        if (isDropdownVisible(dropdownLayout)) {
            hideDropdown(dropdownLayout, arrowIcon, mainInputLayout);
        } else {
            showDropdown(dropdownLayout, arrowIcon, mainInputLayout);
        }
    }

    /**
     * Places chips into horizontal rows, starting a new row when the next chip would overflow the
     * usable width. The container's own width is used when it has been laid out; before the first
     * layout it reads 0, so the screen width is used. 64 pixels are then subtracted, with a floor
     * of 200. Example: width 0 on a 1080-pixel screen gives 1080 - 64 = 1016.
     */
    private void createWrappingChipsLayout(LinearLayout mainContainer, List<View> chipViews) {
        // An empty list returns before clearing, leaving whatever the caller already removed.
        if (chipViews.isEmpty()) return;
        
        // Clear the container first
        mainContainer.removeAllViews();

        // Get the available width from the container
        int availableWidth = mainContainer.getWidth();
        if (availableWidth <= 0) {
            // If container width is not available yet, use screen width
            availableWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        
        // Subtract padding/margins
        availableWidth -= 64; // Account for container padding and margins
        
        // Ensure we have a reasonable minimum width
        if (availableWidth < 200) {
            availableWidth = 200;
        }

        LinearLayout currentRowLayout = null;
        int currentRowWidth = 0;
        int rowCount = 0;
        
        for (int i = 0; i < chipViews.size(); i++) {
            View chipView = chipViews.get(i);
            
            // Verify chip view is not null
            if (chipView == null) {
                Log.w("EnhancedDropdown", "Skipping null chip view at index " + i);
                continue;
            }
            
            // Measure the chip view to get its width
            chipView.measure(
                View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );

            // Eight pixels are added to the measured width to cover the chip's left and right
            // margins of 4 each.
            int chipWidth = chipView.getMeasuredWidth() + 8; // Add margin
            
            // Check if we need a new row
            if (currentRowLayout == null || currentRowWidth + chipWidth > availableWidth) {
                // Create new row
                currentRowLayout = new LinearLayout(mContext);
                currentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                currentRowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                
                LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) currentRowLayout.getLayoutParams();
                rowParams.setMargins(0, 4, 0, 4);
                
                currentRowLayout.setLayoutParams(rowParams);
                mainContainer.addView(currentRowLayout);
                currentRowWidth = 0;
                rowCount++;
                Log.d("EnhancedDropdown", "Created new row " + rowCount + " with available width: " + availableWidth);
            }

            // Add chip to current row
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            chipParams.setMargins(4, 0, 4, 0);
            chipView.setLayoutParams(chipParams);
            
            // Ensure chip is properly visible
            chipView.setVisibility(View.VISIBLE);
            // The minimum width is set to the measured width plus margins, so each chip is drawn 8
            // pixels wider than its content.
            chipView.setMinimumWidth(chipWidth);
            
            currentRowLayout.addView(chipView);
            currentRowWidth += chipWidth;
            
            Log.d("EnhancedDropdown", "Added chip " + i + " to row " + rowCount + ", chip width: " + chipWidth + ", row width: " + currentRowWidth + ", available: " + availableWidth);
        }
        
        // Force layout update
        mainContainer.requestLayout();
        
        // Validate that all chips are properly displayed
        validateChipDisplay(mainContainer, chipViews);
        
        Log.d("EnhancedDropdown", "Created " + rowCount + " rows with " + chipViews.size() + " chips");
    }

    /**
     * Counts chips found in the rows and those whose second child is a TextView reading "×", then
     * logs when either count differs from the list it was given. It only logs; the views are left
     * as they are, and any exception is logged and swallowed.
     */
    private void validateChipDisplay(LinearLayout container, List<View> expectedChips) {
        try {
            int totalChipsFound = 0;
            int chipsWithRemoveButton = 0;
            
            for (int i = 0; i < container.getChildCount(); i++) {
                View rowView = container.getChildAt(i);
                if (rowView instanceof LinearLayout) {
                    LinearLayout row = (LinearLayout) rowView;
                    for (int j = 0; j < row.getChildCount(); j++) {
                        View chipView = row.getChildAt(j);
                        if (chipView instanceof LinearLayout) {
                            totalChipsFound++;
                            LinearLayout chipLayout = (LinearLayout) chipView;
                            
                            // Check if this chip has the expected structure (text + remove button)
                            if (chipLayout.getChildCount() >= 2) {
                                View removeButton = chipLayout.getChildAt(1);
                                if (removeButton instanceof TextView) {
                                    TextView removeBtn = (TextView) removeButton;
                                    if (removeBtn.getText().equals("×")) {
                                        chipsWithRemoveButton++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            if (totalChipsFound != expectedChips.size()) {
                Log.w("EnhancedDropdown", "Chip count mismatch: expected " + expectedChips.size() + ", displayed " + totalChipsFound);
            }
            
            if (chipsWithRemoveButton != expectedChips.size()) {
                Log.w("EnhancedDropdown", "Remove button count mismatch: expected " + expectedChips.size() + ", found " + chipsWithRemoveButton);
            }
            
            Log.d("EnhancedDropdown", "Chip validation: " + totalChipsFound + " chips displayed, " + chipsWithRemoveButton + " with remove buttons");
            
        } catch (Exception e) {
            Log.e("EnhancedDropdown", "Error validating chip display: " + e.getMessage(), e);
        }
    }

    /**
     * Non-product dropdowns become a searchable spinner of portal users carrying the question id,
     * so its selection can be read by that id.
     */
    private void dropDownLayout(LinearLayout parentLayout, int mObjectId) {
        CustomSearchableSpinner searchableSpinner = new CustomSearchableSpinner(mContext, portalUserList);
        searchableSpinner.setId(mObjectId);
        parentLayout.addView(searchableSpinner);
    }

    /**
     * Adds one address field per location label. The label picks a fixed resource id, so the
     * street, barangay, city and province fields can be found by those ids; any other label gets a
     * freshly generated id.
     */
    private void getLocationLayout(LinearLayout parentLayoutLinear, String locationType) {
        SingleEntryAutoCompleteEditText addressAutoCompleteTextView = new SingleEntryAutoCompleteEditText(mContext, null);
        addressAutoCompleteTextView.setId(View.generateViewId());
        addressAutoCompleteTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addressAutoCompleteTextView.setFocusableInTouchMode(true);
        
        // Labels are lowercased before matching, so only these exact texts, ignoring case, map to
        // the fixed ids.
        switch (locationType.toLowerCase()) {
            case "street (optional)":
                addressAutoCompleteTextView.setId(R.id.street);
                break;
            case "barangay":
                addressAutoCompleteTextView.setId(R.id.barangay);
                break;
            case "city/municipality":
                addressAutoCompleteTextView.setId(R.id.city);
                break;
            case "province":
                addressAutoCompleteTextView.setId(R.id.province);
                break;
            default:
                addressAutoCompleteTextView.setId(View.generateViewId());
        }
        parentLayoutLinear.addView(addressAutoCompleteTextView);
    }

    /**
     * Builds the title block: the question text rendered from HTML and, for multiple-answer
     * questions, a second line giving the minimum and maximum number of answers.
     */
    private LinearLayout getQuestionTitle(String question, FormSurveyQuestioner.FormSurveyObjectOfQuestion data) {
        LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView questionTextView = new TextView(mContext);
        // Required questions get the required marker appended, except when the title equals the
        // fourth location label, which stays unmarked even on a required location question.
        questionTextView.setText(Html.fromHtml(data.isRequired && !question.equals(FormSurveyConstant.locations[3]) ? question + FormSurveyConstant.REQUIRED_LABEL : question));
        TextView additionalTextView = new TextView(mContext);
        // Non-multiple questions get an empty string, which the length check below uses to skip
        // adding the second line.
        additionalTextView.setText(data.allowMulipleAnswer ? Html.fromHtml(String.format(FormSurveyConstant.ADDITIONAL_LABEL_MULTIPLE, data.minimum, data.maximum)) : "");
        LinearLayout questionLL = new LinearLayout(mContext);
        questionLL.setOrientation(LinearLayout.VERTICAL);
        questionLL.addView(questionTextView);
        if (additionalTextView.length() > 0) {
            questionLL.addView(additionalTextView);
        }
        questionLL.setLayoutParams(layoutParamsLL);

        return questionLL;
    }

    /**
     * Creates a text field with the question id; data may be null, which getQuestion relies on.
     */
    private AppCompatEditText getInput(FormSurveyQuestioner.FormSurveyObjectOfQuestion data) {

        AppCompatEditText inputEditText = new AppCompatEditText(mContext);
        inputValidationUtils(data, inputEditText);
        inputEditText.setId(mObjectId);

        return inputEditText;
    }

    /**
     * Wraps the product label and the numeric field; both the wrapper and the field inside get the
     * question id, so a lookup by id from above the card reaches the wrapper first.
     */
    private LinearLayout getInputWithSource(FormSurveyQuestioner.FormSurveyObjectOfQuestion data) {
        LinearLayout inputWithSourceLayout = new LinearLayout(mContext);
        inputWithSourceLayout.setOrientation(LinearLayout.VERTICAL);

        inputWithSourceLayout.setId(mObjectId);

        inputWithSourceLayout.addView(createProductDisplay(data));
        inputWithSourceLayout.addView(createNumericInput(data));

        return inputWithSourceLayout;
    }

    /**
     * Shows "code - name", putting "N/A" in for a missing part: code null and name "Soap" gives
     * "N/A - Soap".
     */
    private LinearLayout createProductDisplay(FormSurveyQuestioner.FormSurveyObjectOfQuestion data) {
        LinearLayout productDisplayLayout = new LinearLayout(mContext);
        productDisplayLayout.setOrientation(LinearLayout.VERTICAL);
        productDisplayLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        TextView productDisplay = new TextView(mContext);
        productDisplay.setText((data.productCode != null ? data.productCode : "N/A") + " - " + (data.productName != null ? data.productName : "N/A"));
        productDisplay.setTextSize(12);
        // 0xFF666666 is an opaque grey in ARGB form.
        productDisplay.setTextColor(0xFF666666);
        productDisplay.setTypeface(null, Typeface.ITALIC);
        productDisplay.setPadding(0, 10, 0, 10);
        productDisplayLayout.addView(productDisplay);

        return productDisplayLayout;
    }

    /**
     * Numeric field whose keyboard depends on the question's number flags, limited to 15
     * characters.
     */
    private AppCompatEditText createNumericInput(FormSurveyQuestioner.FormSurveyObjectOfQuestion data) {
        AppCompatEditText numericInput = new AppCompatEditText(mContext);
        numericInput.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        numericInput.setHint("Enter value");
        numericInput.setId(mObjectId);
        // inputDecimal wins over inputNumber; whole numbers are used only when inputNumber alone
        // is set, and with neither flag the field still accepts decimals.
        if (data.inputDecimal) {
            numericInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (data.inputNumber) {
            numericInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            numericInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // The length filter caps input at 15 characters, counting any decimal point.
        numericInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(15) });
        return numericInput;
    }


    /**
     * Null data, or a question marked as a string, leaves the default text keyboard. Otherwise
     * isFloat gives a decimal keyboard and isNumber alone gives whole numbers.
     */
    private void inputValidationUtils(FormSurveyQuestioner.FormSurveyObjectOfQuestion data, AppCompatEditText appCompatEditText) {
        if (data != null && (data.isNumber || data.isFloat) && !data.isString) {
            if (data.isFloat) {
                appCompatEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                appCompatEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    /**
     * Builds a radio group, so at most one option is checked at a time, from the JSON strings in
     * order. With addOthers an extra Others button goes at the end of the group and a hidden text
     * field is added after the group; checking Others shows the field and selecting any other
     * button hides it.
     */
    private void getSingleSelection(JSONArray data, LinearLayout parentLayout, boolean addOthers) {
        try {
            RadioGroup radioGroup = new RadioGroup(mContext);
            for (int x = 0; x < data.length(); x++) {
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setText(data.getString(x));
                radioGroup.addView(radioButton);
            }
            parentLayout.addView(radioGroup);
            if (addOthers) {
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setText(mContext.getString(R.string.others));
                AppCompatEditText others = new AppCompatEditText(mContext);
                others.setHint(mContext.getString(R.string.others));
                others.setVisibility(View.GONE);
                // The Others field is tagged with the question id so it can be found together with
                // the group.
                others.setTag(mObjectId);
                radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        others.setVisibility(View.VISIBLE);
                    } else {
                        others.setVisibility(View.GONE);
                    }
                });
                radioGroup.addView(radioButton);
                parentLayout.addView(others);
            }
            // The id is set on the parent container, so the question container itself carries the
            // question id.
            parentLayout.setId(mObjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one checkbox per JSON string directly into the parent, so several can be checked at
     * once. With addOthers a final Others checkbox is followed by a hidden text field, and the
     * checkbox's tag holds that field.
     */
    private void getMultipleSelection(JSONArray data, LinearLayout parentLayoutLinear, boolean addOthers) {
        try {
            for (int x = 0; x < data.length(); x++) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(data.getString(x));
                parentLayoutLinear.addView(checkBox);
            }
            if (addOthers) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(mContext.getString(R.string.others));
                AppCompatEditText others = new AppCompatEditText(mContext);
                others.setHint(mContext.getString(R.string.others));
                others.setVisibility(View.GONE);
                checkBox.setTag(others);
                parentLayoutLinear.addView(checkBox);
                parentLayoutLinear.addView(others);
            }
            // As with the radio group, the parent container takes the question id.
            parentLayoutLinear.setId(mObjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the date picker from XML so its appearance comes from the layout resource; the
     * question id is applied afterwards.
     */
    private DatePicker getDate(FormSurveyQuestioner.FormSurveyObjectOfQuestion data) throws Exception {
        DatePicker datePicker = (DatePicker) LayoutInflater.from(mContext).inflate(R.layout.element_date_picker, null);
        if (data.allowDateRange) {
            // Both limits are parsed as yyyy-MM-dd in the device's time zone; an unparsable or
            // null date throws out of getQuestion2 and no card is built.
            datePicker.setMaxDate(new SimpleDateFormat("yyyy-MM-dd").parse(data.maxDate).getTime());
            datePicker.setMinDate(new SimpleDateFormat("yyyy-MM-dd").parse(data.minDate).getTime());
        }
        datePicker.setId(mObjectId);
        return datePicker;
    }

    /**
     * The bar is found in the inflated layout and given the question id, while the wrapper view is
     * what gets added to the card.
     */
    private void getRatingBar(LinearLayout parentLayoutLinear) {
        View ratingBarView = LayoutInflater.from(mContext).inflate(R.layout.elements_rating_bar, null);
        RatingBar ratingBar = ratingBarView.findViewById(R.id.ratingBar);
        ratingBar.setId(mObjectId);
        // Centring applies to the whole container, title included, not just the rating bar.
        parentLayoutLinear.setGravity(Gravity.CENTER);
        parentLayoutLinear.addView(ratingBarView);
    }

    /**
     * Builds a vertical list that the user reorders by dragging; the final order of the strings is
     * the answer.
     */
    private RecyclerView getRanking(JSONArray data) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        List<String> recylerViewData = getAllStrings(data);
        FormSurveyRVAdapter formSurveyRVAdapter = new FormSurveyRVAdapter(mContext, recylerViewData);
        RecyclerView.LayoutManager verticalLinearLayout = new LinearLayoutManager(mContext);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(verticalLinearLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        // After the first layout pass, the minimum height is set to item count times the first
        // row's height: 5 items of 120 pixels give 600. With no rows laid out the height reads 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View firstItem = verticalLinearLayout.getChildAt(0);
                int itemHeight = firstItem != null ? firstItem.getHeight() : 0;
                int totalHeight = formSurveyRVAdapter.getItemCount() * itemHeight;
                recyclerView.setMinimumHeight(totalHeight);
            }
        });
        SimpleTouchHelper simpleTouchHelper = new SimpleTouchHelper(mContext) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // ItemTouchHelper calls onMove as the dragged row passes each neighbour, so
                // repeated swaps of adjacent entries move an item several places.
                int fromPosition = viewHolder.getAdapterPosition(), toPosition = target.getAdapterPosition();

                // The local list is reordered to match and the adapter is told the row moved.
                Collections.swap(recylerViewData, fromPosition, toPosition);
                formSurveyRVAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleTouchHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        recyclerView.setAdapter(formSurveyRVAdapter);
        recyclerView.setId(mObjectId);
        return recyclerView;
    }

    /**
     * Entries that getString cannot read are printed and skipped, so the returned list can be
     * shorter than the array.
     */
    private List<String> getAllStrings(JSONArray data) {
        List<String> strings = new ArrayList<>();
        for (int x = 0; x < data.length(); x++) {
            try {
                strings.add(data.getString(x));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strings;
    }

    /**
     * Parses the products JSON and collects items from the own, competitors and
     * retail_price_monitor arrays, in that order, then removes duplicate codes. A null or empty
     * string, or invalid JSON, yields an empty list; the result is always a new mutable list.
     */
    public List<ProductDropdownItem> getProductItems(String selectedProducts, String types) {
        List<ProductDropdownItem> items = new ArrayList<>();
        
        // Parse selectedProducts JSON with proper error handling
        if (selectedProducts != null && !selectedProducts.isEmpty()) {
            try {
                // Parse the selectedProducts JSON object
                JSONObject productsJson = new JSONObject(selectedProducts);
                
                // Parse types configuration if available
                JSONObject typesJson = null;
                if (types != null && !types.isEmpty()) {
                    try {
                        // A types string that fails to parse is logged and treated as absent,
                        // which enables all three groups.
                        typesJson = new JSONObject(types);
                    } catch (Exception typesEx) {
                        Log.w("EnhancedDropdown", "Error parsing types configuration: " + typesEx.getMessage());
                    }
                }
                
                // Extract own products based on "own" key data
                if (typesJson == null || typesJson.optBoolean("own", true)) {
                    loadOwnProductsFromSurveyElements(items, productsJson, "own", "own");
                }
                
                // Extract competitors from "competitors" key data
                if (typesJson == null || typesJson.optBoolean("competitors", true)) {
                    loadCompetitorsFromSurveyElements(items, productsJson);
                }
                
                // Extract retail price monitor from "retail_price_monitor" key data
                if (typesJson == null || typesJson.optBoolean("retail_price_monitor", true)) {
                    loadRetailPriceMonitorFromSurveyElements(items, productsJson);
                }
                
                // Remove duplicate products to prevent showing the same product twice
                items = removeDuplicateProducts(items);
                
            } catch (Exception e) {
                // If JSON parsing fails, log the error
                Log.e("EnhancedDropdown", "Error parsing selectedProducts: " + e.getMessage(), e);
            }
        }
        
        // Return empty list if no valid data found
        return items;
    }
    
    /**
     * Load competitors from the "competitors" key in selectedProducts
     */
    private void loadCompetitorsFromSurveyElements(List<ProductDropdownItem> items, JSONObject productsJson) {
        // Items are added directly to the shared list, so an error partway keeps the entries read
        // before it and skips the rest of this array.
        try {
            if (productsJson.has("competitors")) {
                JSONArray somArray = productsJson.getJSONArray("competitors");
                for (int i = 0; i < somArray.length(); i++) {
                    // Check if item is an object with code and name, or just a string/number
                    if (somArray.get(i) instanceof JSONObject) {
                        JSONObject competitorObj = somArray.getJSONObject(i);
                        // Both keys are required to use the object's code and name.
                        if (competitorObj.has("code") && competitorObj.has("name")) {
                            String code = competitorObj.getString("code");
                            String name = competitorObj.getString("name");
                            ProductDropdownItem item = new ProductDropdownItem(code, name, "competitors");
                            items.add(item);
                        } else {
                            // Fallback for object without code/name
                            String productName = somArray.get(i) instanceof Integer ? 
                                String.valueOf(somArray.getInt(i)) : somArray.getString(i);
                            ProductDropdownItem item = new ProductDropdownItem(productName, "", "competitors");
                            items.add(item);
                        }
                    } else {
                        // Handle simple string/number format
                        String productName = somArray.get(i) instanceof Integer ? 
                            String.valueOf(somArray.getInt(i)) : somArray.getString(i);
                        ProductDropdownItem item = new ProductDropdownItem(productName, "", "competitors");
                        items.add(item);
                    }
                }
            } else {
                Log.w("EnhancedDropdown", "No competitors found in selectedProducts");
            }
        } catch (JSONException e) {
            Log.e("EnhancedDropdown", "Error loading competitors from survey elements: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e("EnhancedDropdown", "Unexpected error loading competitors from survey elements: " + e.getMessage(), e);
        }
    }
    
    /**
     * Load own/internal products from the specified key in selectedProducts
     * @param items List to add products to
     * @param productsJson The parsed JSON object
     * @param jsonKey The key to look for in the JSON (e.g., "own")
     * @param productType The product type to assign (e.g., "own")
     */
    private void loadOwnProductsFromSurveyElements(List<ProductDropdownItem> items, JSONObject productsJson, String jsonKey, String productType) {
        // Items are added directly to the caller's list, so an error keeps those read before it.
        // The caller passes "own" for both the key and the type.
        try {
            if (productsJson.has(jsonKey)) {
                JSONArray productsArray = productsJson.getJSONArray(jsonKey);
                for (int i = 0; i < productsArray.length(); i++) {
                    // Check if item is an object with code and name, or just a string/number
                    if (productsArray.get(i) instanceof JSONObject) {
                        JSONObject productObj = productsArray.getJSONObject(i);
                        // Objects with both keys give a code and name; a string or number entry
                        // becomes the code with an empty name.
                        if (productObj.has("code") && productObj.has("name")) {
                            String code = productObj.getString("code");
                            String name = productObj.getString("name");
                            ProductDropdownItem item = new ProductDropdownItem(code, name, productType);
                            items.add(item);
                        } else {
                            // Fallback for object without code/name
                            String productName = productsArray.get(i) instanceof Integer ? 
                                String.valueOf(productsArray.getInt(i)) : productsArray.getString(i);
                            ProductDropdownItem item = new ProductDropdownItem(productName, "", productType);
                            items.add(item);
                        }
                    } else {
                        // Handle simple string/number format
                        String productName = productsArray.get(i) instanceof Integer ? 
                            String.valueOf(productsArray.getInt(i)) : productsArray.getString(i);
                        ProductDropdownItem item = new ProductDropdownItem(productName, "", productType);
                        items.add(item);
                    }
                }
            } else {
                Log.w("EnhancedDropdown", "No '" + productType + "' products found in selectedProducts");
            }
        } catch (JSONException e) {
            Log.e("EnhancedDropdown", "Error loading products for type '" + productType + "': " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e("EnhancedDropdown", "Unexpected error loading products for type '" + productType + "': " + e.getMessage(), e);
        }
    }
    
    /**
     * Load retail price monitor from the "retail_price_monitor" key in selectedProducts
     */
    private void loadRetailPriceMonitorFromSurveyElements(List<ProductDropdownItem> items, JSONObject productsJson) {
        // Errors are logged and swallowed like the other loaders, keeping entries added before the
        // failure.
        try {
            if (productsJson.has("retail_price_monitor")) {
                JSONArray rpmArray = productsJson.getJSONArray("retail_price_monitor");
                for (int i = 0; i < rpmArray.length(); i++) {
                    // Check if item is an object with code and name, or just a string/number
                    if (rpmArray.get(i) instanceof JSONObject) {
                        JSONObject productObj = rpmArray.getJSONObject(i);
                        // Object entries use their code and name; other entries are handled like a
                        // bare code.
                        if (productObj.has("code") && productObj.has("name")) {
                            String code = productObj.getString("code");
                            String name = productObj.getString("name");
                            ProductDropdownItem item = new ProductDropdownItem(code, name, "retail_price_monitor");
                            items.add(item);
                        } else {
                            // Fallback for object without code/name
                            String productName = rpmArray.get(i) instanceof Integer ? 
                                String.valueOf(rpmArray.getInt(i)) : rpmArray.getString(i);
                            ProductDropdownItem item = new ProductDropdownItem(productName, "", "retail_price_monitor");
                            items.add(item);
                        }
                    } else {
                        // Handle simple string/number format
                        String productName = rpmArray.get(i) instanceof Integer ? 
                            String.valueOf(rpmArray.getInt(i)) : rpmArray.getString(i);
                        ProductDropdownItem item = new ProductDropdownItem(productName, "", "retail_price_monitor");
                        items.add(item);
                    }
                }
            } else {
                Log.w("EnhancedDropdown", "No retail price monitor products found in selectedProducts");
            }
        } catch (JSONException e) {
            Log.e("EnhancedDropdown", "Error loading retail price monitor products: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e("EnhancedDropdown", "Unexpected error loading retail price monitor products: " + e.getMessage(), e);
        }
    }
    
    /**
     * Remove duplicate products based on product code
     * This prevents showing the same product twice in the dropdown
     * @param items List of product dropdown items
     * @return List with duplicates removed
     */
    private List<ProductDropdownItem> removeDuplicateProducts(List<ProductDropdownItem> items) {
        // Keeps the first item for each code, in order, and drops later ones. Codes [A1, B2, A1]
        // give [A1, B2]. Items with equal empty codes would also collapse to one, which is why
        // Others is added only after this step.
        List<ProductDropdownItem> uniqueItems = new ArrayList<>();
        Set<String> seenProductCodes = new HashSet<>();
        
        for (ProductDropdownItem item : items) {
            String productCode = item.getProductCode();
            
            // Check if we've already seen this product code
            if (!seenProductCodes.contains(productCode)) {
                seenProductCodes.add(productCode);
                uniqueItems.add(item);
            }
        }
        
        return uniqueItems;
    }
    
    // Helper class for product dropdown items
    public static class ProductDropdownItem {
        /**
         * The code is the key for duplicate removal and the part shown on chips; Others items have
         * an empty code.
         */
        private String productCode;
        private String productName;
        /**
         * Set from the group the item was loaded from; Others items get an empty type.
         */
        private String productType; // "own", "competitors", or "retail_price_monitor"
        private boolean isOthers;
        
        /**
         * Used by the loaders, which pass the group name as the type.
         */
        public ProductDropdownItem(String productCode, String productName, String productType) {
            this.productCode = productCode;
            this.productName = productName;
            this.productType = productType;
            this.isOthers = false;
        }
        
        /**
         * Items built through this constructor count as own products.
         */
        public ProductDropdownItem(String productCode, String productName) {
            this.productCode = productCode;
            this.productName = productName;
            this.productType = "own"; // Default to "own"
            this.isOthers = false;
        }
        
        /**
         * Only this constructor marks an item as Others, which is what turns on the free-text
         * field when its row is checked.
         */
        public ProductDropdownItem(String productName) {
            this.productCode = "";
            this.productName = productName;
            this.productType = "";
            this.isOthers = true;
        }
        
        public String getProductCode() { return productCode; }
        public String getProductName() { return productName; }
        public String getProductType() { return productType; }
        public boolean isOthers() { return isOthers; }
        
        /**
         * Others shows just its name; other items show "code - name", for example "A1 - Widget",
         * which chips later shorten to the code.
         */
        public String getDisplayText() {
            if (isOthers) {
                return productName;
            }
            return productCode + " - " + productName;
        }
        
        @Override
        public String toString() {
            return getDisplayText();
        }
    }
}
