/*
 * Central spin button: an image view showing an on or off bitmap, falling back to drawable
 * resources, scaled into the middle of the wheel. init stores the bitmaps, and only bitmaps stored
 * before the first layout are used there. setEnabled swaps the image and plays a grow animation.
 * deactivate disables the button with neither.
 */
package com.valleren.gifts_pirate.ui.base.view.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.valleren.gifts_pirate.R;

class WheelRootView extends AppCompatImageView {
    private static final float ANIMATION_SCALE_SIZE = .7F;
    private boolean initialized;
    private Bitmap rootBitmap;
    private Bitmap rootOffBitmap;

    public WheelRootView(Context context) {
        super(context);

        initialized = false;
        rootBitmap = null;
        rootOffBitmap = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Scales once, on the first layout, because the scale needs the view's size. Later layouts
        // keep the matrix.
        if (!initialized) {
            initLayout();
            initialized = true;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Every enable or disable grows the image from 70% to full size about its center over 500
        // ms.
        Animation animation = new ScaleAnimation(ANIMATION_SCALE_SIZE, 1.0F, ANIMATION_SCALE_SIZE, 1.0F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);

        if (enabled) {
            setEnabledBitmap();
        } else {
            setDisabledBitmap();
        }

        animation.setDuration(500);
        startAnimation(animation);
    }

    private void setEnabledBitmap() {
        if (rootBitmap == null) {
            setImageResource(R.drawable.wheel_root);
        } else {
            setImageBitmap(rootBitmap);
        }
    }

    private void setDisabledBitmap() {
        if (rootOffBitmap == null) {
            setImageResource(R.drawable.wheel_root_off);
        } else {
            setImageBitmap(rootOffBitmap);
        }
    }

    private void initLayout() {
        setEnabledBitmap();
        setScaleType(ScaleType.MATRIX);

        Matrix matrix = new Matrix(getImageMatrix());

        // Shrinks the image to a quarter about the view center, the same factor WheelLayout's
        // touch test applies to half the width.
        matrix.postScale(WheelLayout.WHEEL_ROOT_SIZE, WheelLayout.WHEEL_ROOT_SIZE, getWidth() / 2, getHeight() / 2);
        setImageMatrix(matrix);
    }

    public void init(Bitmap root, Bitmap rootOff) {
        rootBitmap = root;
        rootOffBitmap = rootOff;
    }

    public void deactivate() {
        setEnabledBitmap();
        // Calling super skips the animation and the off image, so the button keeps its on image
        // but WheelLayout's isEnabled check ignores taps.
        super.setEnabled(false);
    }
}
