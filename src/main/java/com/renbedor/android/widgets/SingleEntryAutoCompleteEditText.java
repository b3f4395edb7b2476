/*
 * A compound field made of a TextInputLayout, a dropdown edit text and an erase button.
 * finalizeInput locks the entry. It shows the erase button, saves the edit text's key listener in
 * its tag, and removes the key listener so typing no longer edits. clear and
 * clearWithOutRequestingFocus empty the text and, when locked, hide the button and put the saved
 * key listener back. The erase button's visibility is the only record of the locked state, and the
 * view tag holds the saved key listener between the two calls.
 */
package com.renbedor.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.renbedor.android.R;
import com.renbedor.android.util.CustomInputFilter;
import com.google.android.material.textfield.TextInputLayout;

/**
 * For whitelist fields, text can only be given from the dropdown and
 * once filled, cannot be edited anymore.
 */

public class SingleEntryAutoCompleteEditText extends RelativeLayout {

    TextInputLayout mInputLayout;
    RenbedorDropdownEditText mEditText;
    Button mEraseButton;
    OnEraseListener eraseListener;


    /**
     * init must run here because every other method uses the child views it looks up.
     */
    public SingleEntryAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // The layout is attached to this view first, so the findViewById calls below can find its
        // children.
        inflate(context, R.layout.single_entry_edittext, this);
        mInputLayout = findViewById(R.id.edit_text_input_layout);
        mEditText = findViewById(R.id.edit_text);
        mEraseButton = findViewById(R.id.erase_btn);
        mEraseButton.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.ic_backspace_black_24dp, context.getTheme()));
        ((AppCompatButton) mEraseButton).setSupportBackgroundTintList(getResources().getColorStateList(R.color.gray_400));

        mEraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before clear, so it can still read the old text through
                // getText.
                if (eraseListener != null) {
                    eraseListener.onErase();
                }
                clear();
                // Focus goes to the input layout after clearing, even when clear did not request
                // focus because the entry was not locked.
                getFocus();
            }
        });

    }

    public void setHint(String hint) {
        mInputLayout.setHint(hint);
    }

    public void setAutoCompleteListener(RenbedorDropdownEditText.AutoCompleteUpdateListener listener) {
        mEditText.setAutoCompleteUpdateListener(listener);
    }

    /**
     * Sets how many characters must be typed before the dropdown list appears.
     */
    public void setThreshHold(int threeshhold) {
        mEditText.setThreshold(threeshhold);
    }

    public void finalizeInput() {
        mEraseButton.setVisibility(VISIBLE);
        // Call this once per entry. A second call before clear saves a null key listener in the
        // tag, and clear then restores none, so the field stays read-only.
        mEditText.setTag(mEditText.getKeyListener());
        mEditText.setKeyListener(null);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void allCaps() {
        // The caps keyboard only suggests capitals, while the AllCaps filter turns every typed or
        // pasted letter into a capital. CustomInputFilter runs before it.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.AllCaps();
        mEditText.setFilters(new InputFilter[]{new CustomInputFilter(), filters[0]});

    }

    public boolean isFinalized() {
        // Locked and finalized mean the same here: the erase button is showing.
        return mEraseButton.getVisibility() == VISIBLE;
    }

    /**
     * Empties only text that was never confirmed, and keeps a finalized entry.
     */
    public void clearInvalidEntry() {
        if (!isFinalized())
            mEditText.setText("");
    }

    public void setEditTextFocusListener(View.OnFocusChangeListener listener){
        mEditText.setOnFocusChangeListener(listener);
    }



    /**
     * Empties the text and, if the entry was locked, unlocks it and moves focus into the edit
     * text.
     */
    public void clear() {

        mEditText.setText("");
        if (isFinalized()) {
            mEraseButton.setVisibility(GONE);
            // The tag must still hold the listener saved by finalizeInput, or this cast fails.
            mEditText.setKeyListener((KeyListener) mEditText.getTag());
            mEditText.requestFocus();
        }
    }

    public void getFocus() {
        mInputLayout.requestFocus();
    }

    public interface OnEraseListener {
        public void onErase();
    }

    public void setEraseListener(OnEraseListener eraseListener) {
        this.eraseListener = eraseListener;
    }

    /**
     * Same as clear, but it leaves focus where it is.
     */
    public void clearWithOutRequestingFocus() {

        mEditText.setText("");
        if (isFinalized()) {
            mEraseButton.setVisibility(GONE);
            mEditText.setKeyListener((KeyListener) mEditText.getTag());
        }
    }


    /**
     * Gives direct access to the inner edit text for settings that this wrapper does not expose.
     */
    public RenbedorDropdownEditText getEditText() {
        return mEditText;
    }
}
