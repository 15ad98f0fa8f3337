/*
 * Segment label that draws its text through a private matrix: pushed left from the view center,
 * then turned about the center by a start angle and by every rotate call from WheelLayout. select
 * switches it between white and cyan for the segment under the pointer.
 */
package com.valleren.gifts_pirate.ui.base.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.valleren.gifts_pirate.utils.FontUtils;
import com.valleren.gifts_pirate.utils.Preferences;

class WheelTextView extends AppCompatTextView {
    private Matrix matrix;
    private float startAngle;
    private float originX;
    private float originY;

    WheelTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        select(false);
        // The 20 is in scaled pixels, the default unit of setTextSize.
        setTextSize(20);
        setTypeface(FontUtils.getTypefaceByLangCode(Preferences.getLanguage()), Typeface.BOLD);
        setShadowLayer(3, 0, 0, Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    void select(boolean selected) {
        setTextColor(selected ? Color.CYAN : Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.concat(matrix);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each bounds change rebuilds the matrix from the start angle alone, dropping rotations
        // applied since.
        if (changed) {
            initLayout();
        }
    }

    private void initLayout() {
        float w = getWidth();
        float h = getHeight();

        originX = w / 2;
        originY = h / 2;

        matrix = new Matrix();
        // Pushed left by a quarter of the smaller side: 250 px for a 1000 px square view.
        matrix.postTranslate(-Math.min(w, h) * WheelLayout.WHEEL_PART_TEXT_OFFSET, 0);

        rotate(startAngle);
    }

    void rotate(float angle) {
        // Before the first layout there is no matrix, so these rotations are lost and only the
        // start angle applies.
        if (matrix != null) {
            matrix.postRotate(angle, originX, originY);
        }

        invalidate();
    }

    void setStartAngle(float angle) {
        startAngle = angle;
    }
}
