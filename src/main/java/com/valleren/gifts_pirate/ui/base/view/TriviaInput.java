/*
 * Builds a row of one-character EditText fields for a trivia answer and reports what the user
 * types. updateAnswer turns the answer description into a letters array, with preset letters and
 * spaces filled in and the other cells left empty. It then waits for the next layout pass, so
 * fillFieldsEditText can size the fields from the measured width. Preset cells are disabled and
 * empty cells take one character each. Typing moves focus forward, Delete at a field's start moves
 * back, and Enter joins every cell's text and hands it to Listener. editTextArray is filled during
 * that build and shared by all the field callbacks.
 */
package com.valleren.gifts_pirate.ui.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.widget.TextViewCompat;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaAnswerField;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaVisibleLetter;
import com.valleren.gifts_pirate.utils.UtilKeyboard;
import com.valleren.gifts_pirate.utils.UtilView;

import java.util.List;

public class TriviaInput extends LinearLayout {

    /**
     * One field per answer character, in the same order as letters; the text and key callbacks
     * walk it to find neighbours and to join the answer.
     */
    private EditText[] editTextArray;
    private Listener listener;
    /**
     * The pending layout callback from the latest updateAnswer, kept so a newer update can remove
     * it before it builds fields for the old answer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener fillListener;

    public TriviaInput(Context context) {
        super(context);
        initView();
    }

    public TriviaInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TriviaInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TriviaInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Null clears the row. Zero characters, zero words, or counts that don't match (one visible
     * letter per word, one space fewer than words) also leave the row empty. The fields themselves
     * are created later, on the next global layout.
     */
    public void updateAnswer(final TriviaAnswerField answerField) {
        // A build still waiting for its layout pass is dropped for this update.
        UtilView.removeOnGlobalLayoutListenerForTheView(this, fillListener);

        if (answerField == null) {
            removeAllViews();
            return;
        }

        removeAllViews();

        final int charactersCount = answerField.getCharactersCount();

        if (charactersCount == 0) return;

        final String[] letters = new String[charactersCount];
        for (int i = 0; i < charactersCount; i++) {
            letters[i] = "";
        }

        final List<Integer> spaceIndexes = answerField.getSpaceIndexes();
        final List<TriviaVisibleLetter> visibleLetters = answerField.getVisibleLetters();
        final int wordsCount = answerField.getWordsCount();

        if (wordsCount == 0) return;
        if (wordsCount != visibleLetters.size()) return;
        if (spaceIndexes.size() != wordsCount - 1) return;

        // fill up letters array and plant spaces
        int space = -1;
        // Each word gives exactly one visible letter, whose index counts from the start of its
        // word; space holds the previous word's space position, so the word starts at space + 1.
        // Example: 5 characters, spaceIndexes [2], visible letters (0,'A') and (1,'D'): 'A' goes
        // to 0, a space to 2, then 'D' to 1 + 3 = 4, giving A, empty, space, empty, D.
        for (int i = 0; i < wordsCount; i++) {
            TriviaVisibleLetter letter = visibleLetters.get(i);
            int index = letter.getIndex();
            if (space > 0) {
                index += space + 1;
            }
            letters[index] = letter.getLetter();
            // After word i, space becomes the index of the space that follows it, or -1 after the
            // last word, and that cell is set to a single space.
            space = i < spaceIndexes.size() ? spaceIndexes.get(i) : -1;
            if (space > 0) {
                letters[space] = " ";
            }
        }

        // Fields are built after layout because their width comes from getMeasuredWidth; the
        // callback unregisters itself first, so it runs once per update.
        fillListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UtilView.removeOnGlobalLayoutListenerForTheView(TriviaInput.this, this);
                fillFieldsEditText(letters);
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(fillListener);
    }

    /**
     * Creates and adds one EditText per letters cell and wires its callbacks, then focuses the
     * first empty cell and opens the keyboard. It relies on the view being measured and on
     * updateAnswer having removed the earlier fields.
     */
    private void fillFieldsEditText(final String[] letters) {
        Context context = getContext();
        Resources res = getResources();
        final int minTextSize = res.getDimensionPixelSize(R.dimen.text_size_min);
        final int maxTextSize = res.getDimensionPixelSize(R.dimen.trivia_edit_text_text_size);

        final int length = letters.length;
        final int last = length - 1;
        final int minimumEdittextsToBeViewedInOneRow = 10;
        // Width is split among at least 10 slots, so short answers don't get oversized fields:
        // with 1000 px measured, 5 letters get 100 px each and 20 letters get 50 px each.
        final int width = getMeasuredWidth() / (length >= minimumEdittextsToBeViewedInOneRow
                ? length
                : minimumEdittextsToBeViewedInOneRow);
        LayoutParams params = new LayoutParams(
                width,
                res.getDimensionPixelSize(R.dimen.trivia_edit_text_height));
        params.gravity = Gravity.CENTER;

        editTextArray = new EditText[length];

        for (int i = 0; i < length; i++) {
            final String letter = letters[i];
            final EditText editText = new EditText(context);

            // One character per field; the text auto-sizes between the text_size_min and
            // trivia_edit_text_text_size dimensions in 2 px steps.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
            editText.setGravity(Gravity.CENTER);
            editText.setSingleLine();
            editText.setText(letter);
            editText.setTextColor(Color.WHITE);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    editText,
                    minTextSize,
                    maxTextSize,
                    2,
                    TypedValue.COMPLEX_UNIT_PX);

            // Empty cells are the ones to answer and get a white-tinted background; preset letters
            // and space cells lose their background and are disabled, so the focus moves below
            // skip them.
            if (letter.isEmpty()) {
                Drawable background = editText.getBackground();
                background.setColorFilter(res.getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            } else {
                editText.setBackground(null);
                editText.setEnabled(false);
            }

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Starting at this field, found carries the search past disabled fields until
                    // the first enabled field after it gets focus. The last field has no
                    // successor, so typing there moves nothing.
                    if (s.length() > 0) {
                        // move focus to the next enabled field after this one
                        boolean found = false;
                        for (int j = 0; j < last; j++) {
                            if (found || editText == editTextArray[j]) {
                                EditText nextEditText = editTextArray[j + 1];
                                if (nextEditText.isEnabled()) {
                                    nextEditText.requestFocus();
                                    return;
                                }
                                found = true;
                            }
                        }
                    }
                }
            });

            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!(v instanceof EditText)) return;
                EditText editTextCurrent = (EditText) v;
                Editable editable = editTextCurrent.getText();
                String s = editable != null
                        ? editable.toString()
                        : null;
                // A field that loses focus while holding a character is tinted transparent; a
                // field that gains focus, or is empty, goes back to white.
                boolean unhandledEditing = !hasFocus && s != null && !TextUtils.isEmpty(s);
                int color = unhandledEditing
                        ? R.color.transparent
                        : R.color.white;
                Drawable background = editTextCurrent.getBackground();
                if (background != null) {
                    background.setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                }
            });

            editText.setOnKeyListener((v, keyCode, event) -> {

                if (!(v instanceof EditText)) return false;

                EditText editTextCurrent = (EditText) v;

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // The word includes preset letters and the space cells, so cells A, B,
                        // space, C, D yield "AB CD"; empty fields add nothing.
                        StringBuilder inputWord = new StringBuilder();
                        for (int fieldIndex = 0; fieldIndex < length; fieldIndex++) {
                            inputWord.append(editTextArray[fieldIndex].getText().toString());
                        }
                        if (listener != null) listener.onWordReady(inputWord.toString());
                        return true;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Only with the cursor at the start does Delete step back: the previous
                        // enabled field gets focus and is cleared, and the key-down is consumed.
                        // With the cursor after the character, the field deletes it itself.
                        if (editTextCurrent.getSelectionEnd() == 0) {
                            // move back to the previous enabled field and clear it
                            boolean found = false;
                            // Walks backwards from this field, using found to skip disabled ones,
                            // to the nearest enabled field before it; when there is none, the key
                            // is still consumed below.
                            for (int j = last; j > 0; j--) {
                                if (found || editTextCurrent == editTextArray[j]) {
                                    EditText previousEditText = editTextArray[j - 1];
                                    if (previousEditText.isEnabled()) {
                                        previousEditText.requestFocus();
                                        previousEditText.setText("");
                                        return true;
                                    }
                                    found = true;
                                }
                            }
                            return true;
                        }
                    }
                }
                return false;
            });

            addView(editText, params);
            editTextArray[i] = editText;
        }

        // Input starts at the first empty cell; an answer with no empty cell gets neither focus
        // nor keyboard.
        for (int i = 0; i < length; i++) {
            String letter = letters[i];
            if (letter.length() == 0) {
                EditText editText = editTextArray[i];
                editText.requestFocus();
                UtilKeyboard.showSoftInput(editText, context);
                break;
            }
        }
    }

    /**
     * Receives the joined text of all fields when Enter is pressed in a field, whether or not
     * every empty cell has been filled.
     */
    public interface Listener {
        void onWordReady(String inputWord);
    }
}
