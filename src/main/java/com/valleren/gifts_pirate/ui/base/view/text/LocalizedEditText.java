/*
 * An edit text that replaces its XML hint with the localized string looked up by the hint's
 * resource id.
 */
package com.valleren.gifts_pirate.ui.base.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.locale.Localization;

public class LocalizedEditText extends AppCompatEditText {

    /**
     * No attributes exist here, so init is skipped and no hint is localized.
     */
    public LocalizedEditText(Context context) {
        super(context);
    }

    public LocalizedEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LocalizedEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LocalizedEditText, 0, 0);
        // A zero id means the hint attribute gave no resource, so the hint is left as the
        // superclass set it.
        final int id = a.getResourceId(R.styleable.LocalizedEditText_android_hint, 0);
        if (id != 0) setHint(Localization.get(id));
        // The typed array is recycled after its only read and must not be used afterwards.
        a.recycle();
    }
}
