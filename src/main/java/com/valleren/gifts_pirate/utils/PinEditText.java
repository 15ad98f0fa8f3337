/*
 * Edit field for a fixed number of character slots that draws its own underlines and letters
 * instead of the normal background and text layout. Letters come from textForDraw at the slot
 * index, but only where lettersHashMap holds a non-empty value; the first empty slot receives the
 * cursor and is exposed through getEmptyPos. Callers set the slot count, the letter map and the
 * draw text before the view draws. The map needs a value for every index below the slot count,
 * since each value is read with isEmpty().
 */
package com.valleren.gifts_pirate.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.valleren.gifts_pirate.R;

import java.util.HashMap;

public class PinEditText extends AppCompatEditText {

    private HashMap<Integer, String> lettersHashMap = new HashMap<>();
    private View.OnClickListener clickListener;
    private String textForDraw;
    private int emptyPos;
    /**
     * Index of the slot drawn with a transparent underline and no letter; it still takes up its
     * width.
     */
    private int space;

    private Paint mLinesPaint;
    /**
     * mSpace and mLineSpacing are in dp here and are scaled by density in init; mLineStroke is
     * converted when the field is set.
     */
    private Float mSpace = 8.0F;
    private Float mCharSize = 0.0F;
    private int mNumChars = 0;
    private Float mLineSpacing = 8.0F;
    private Float mLineStroke = (float) DimensUtils.dpToPx(2.0F);
    /**
     * States are matched top to bottom against mColors: selected gives white, focused gives gray,
     * and not focused gives light gray.
     */
    private int[][] mStates = new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_focused},
            {-android.R.attr.state_focused}};
    private int[] mColors = new int[3];
    private ColorStateList mColorStates = new ColorStateList(mStates, mColors);

    public PinEditText(Context context) {
        super(context);
        init();
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setNumChars(int numChars) {
        mNumChars = numChars;
        // The length filter caps typed input at the slot count; until this is called, the filter
        // from init allows no characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numChars)});
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setLettersHashMap(HashMap<Integer, String> lettersHashMap) {
        this.lettersHashMap = lettersHashMap;
    }

    public void setTextForDraw(String textForDraw) {
        this.textForDraw = textForDraw;
    }

    public int getEmptyPos() {
        return emptyPos;
    }

    private void init() {
        mColors[0] = ContextCompat.getColor(getContext(), R.color.white);
        mColors[1] = Color.GRAY;
        mColors[2] = Color.LTGRAY;

        // The background is removed so only the drawn underlines show.
        setBackgroundResource(0);

        float multi = getContext().getResources().getDisplayMetrics().density;
        mSpace *= multi;
        mLineSpacing *= multi;

        // A copy of the text paint, so changing the line color or stroke does not change how
        // letters are drawn.
        mLinesPaint = new Paint(getPaint());
        mLinesPaint.setStrokeWidth(mLineStroke);

        getPaint().setColor(ContextCompat.getColor(getContext(), R.color.white));

        // onCreateActionMode returns false, which cancels the selection action mode, so no copy or
        // paste menu appears.
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        // The internal listener is set on super so the override below cannot replace it; it moves
        // the cursor to the end and then forwards to the caller's listener.
        super.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setSelection(getText().length());
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumChars)});
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setCustomSelectionActionModeCallback
            (ActionMode.Callback actionModeCallback) {
        // Installing another callback would replace the one set in init, so the call is refused.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    private void updateColorForLines(Boolean next) {
        if (isFocused()) {
            mLinesPaint.setColor(getColorForState(android.R.attr.state_focused));
            // next marks the slot where the next character goes, and while focused it is drawn in
            // the selected color.
            if (next) {
                mLinesPaint.setColor(getColorForState(android.R.attr.state_selected));
            }
        } else {
            mLinesPaint.setColor(getColorForState(-android.R.attr.state_focused));
        }
    }

    private int getColorForState(int... states) {
        return mColorStates.getColorForState(states, Color.GRAY);
    }

    // Draws an underline for each character slot and the matching letter above it
    @Override
    protected void onDraw(Canvas canvas) {
        float availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // A negative mSpace makes gaps as wide as slots, so n slots and n-1 gaps share the width.
        // Otherwise, e.g. width 300 px, 4 slots and mSpace 16 px: (300 - 48) / 4 = 63 px per slot.
        if (mSpace < 0) mCharSize = (availableWidth / (mNumChars * 2 - 1));
        else mCharSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;

        float startX = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();

        Editable text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);
        Boolean pos = true;
        for (int i = 0; i < mNumChars; i++) {
            updateColorForLines(i == textLength);
            if (i == space)
                mLinesPaint.setColor(Color.TRANSPARENT);

            String letter = lettersHashMap.get(i);
            canvas.drawLine(startX, bottom, startX + mCharSize, bottom, mLinesPaint);

            // The first empty slot found in this pass sets emptyPos and the cursor; pos stops
            // later empty slots from moving it.
            if (letter.isEmpty() && !letter.contains(" ")) {
                if (pos) {
                    this.emptyPos = i;
                    setSelection(this.emptyPos);
                    pos = false;
                }
            } else {
                // The letter is centered on the slot using the width of the first typed character
                // and drawn mLineSpacing above the line.
                float middle = startX + mCharSize / 2;
                if (i != space)
                    canvas.drawText(this.textForDraw, i, i + 1, middle - textWidths[0] / 2, bottom - mLineSpacing, getPaint());
            }
            // Advances by one slot plus one gap: 63 + 16 = 79 px in the example above.
            startX += (mSpace < 0 ? 2 * mCharSize : mCharSize + mSpace);

        }
    }
}
