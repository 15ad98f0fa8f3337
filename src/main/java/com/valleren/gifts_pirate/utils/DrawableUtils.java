package com.valleren.gifts_pirate.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * Null gives null. A BitmapDrawable gives its own bitmap; any other drawable, such as a
     * vector, is drawn into a new bitmap of its intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) return bitmap;
        }
        return BitmapUtils.drawableToBitmap(drawable);
    }
}
