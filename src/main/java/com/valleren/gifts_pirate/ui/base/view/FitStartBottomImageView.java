/*
 * Pins a drawable to the start or bottom edge of the view through an image matrix, which is worked
 * out only when the view's size changes. Each constructor switches the scale type to MATRIX so
 * that the matrix set in onSizeChanged takes effect. If there is no drawable at that moment, the
 * matrix is left as it was.
 */
package com.valleren.gifts_pirate.ui.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FitStartBottomImageView extends AppCompatImageView {

    public FitStartBottomImageView(Context context) {
        super(context);
        init();
    }

    public FitStartBottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FitStartBottomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        final Matrix matrix = new Matrix();

        final int drawableW = drawable.getIntrinsicWidth();
        final int drawableH = drawable.getIntrinsicHeight();

        final RectF src = new RectF(0, 0, drawableW, drawableH);
        final RectF dst;

        // taller than the view: fit into the view height
        if (drawableH > h) {
            // Integer arithmetic: drawableW 400, h 300, drawableH 600 gives a box 200 wide.
            dst = new RectF(0, 0, drawableW * h / drawableH, h);
        }
        // otherwise: fit into a strip of the drawable's height at the bottom
        else {
            dst = new RectF(0, h - drawableH, w, h);
        }

        // CENTER keeps the aspect ratio and centres the image inside dst. In the bottom-strip case
        // the scale is at most 1: a 200x100 drawable in a 400x300 view lands at x 100..300, y
        // 200..300.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }
}
