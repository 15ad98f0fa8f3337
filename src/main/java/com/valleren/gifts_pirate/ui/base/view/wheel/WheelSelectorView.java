/*
 * Pointer image at the top of the wheel that tilts about its own top edge. On first layout it is
 * scaled and shifted up, and its pivot is computed. rotate then adds tilts to the image matrix,
 * while getRotation and resetRotate read that tilt and cancel it.
 */
package com.valleren.gifts_pirate.ui.base.view.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.appcompat.widget.AppCompatImageView;

import com.valleren.gifts_pirate.R;

class WheelSelectorView extends AppCompatImageView {
    private float originX;
    private float originY;
    private boolean initialized = false;
    private Bitmap selectorBitmap = null;

    WheelSelectorView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!initialized) {
            initLayout();
            initialized = true;
        }
    }

    private void initLayout() {
        if (selectorBitmap == null) {
            setImageResource(R.drawable.wheel_selector);
        } else {
            setImageBitmap(selectorBitmap);
        }

        setScaleType(ScaleType.MATRIX);

        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        originX = w / 2;
        originY = h / 2;

        Matrix matrix = new Matrix(getImageMatrix());

        matrix.postScale(WheelLayout.WHEEL_SELECTOR_SIZE, WheelLayout.WHEEL_SELECTOR_SIZE, originX, originY);

        // For a 1000×1000 view the offset is 447.5 and the pivot's originY becomes 500 - 75 -
        // 447.5 = -22.5, the top edge of the scaled, shifted image.
        float offset = Math.min(w, h) * 0.895F / 2;

        originY -= Math.min(w, h) * WheelLayout.WHEEL_SELECTOR_SIZE / 2 + offset;

        matrix.postTranslate(0, -offset);

        setImageMatrix(matrix);
    }

    void rotate(float angle) {
        Matrix matrix = new Matrix(getImageMatrix());

        matrix.postRotate(angle, originX, originY);
        setImageMatrix(matrix);
    }

    @Override
    public float getRotation() {
        float[] values = new float[9];

        getImageMatrix().getValues(values);

        // For a pure rotation MSKEW_X holds minus the sine, so this returns the negated tilt in
        // -180..180.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    public void resetRotate() {
        // Rotating by the negated angle that getRotation reports cancels the tilt and leaves the
        // pointer upright.
        rotate(getRotation());
    }

    public void init(Bitmap bitmap) {
        selectorBitmap = bitmap;
    }
}
