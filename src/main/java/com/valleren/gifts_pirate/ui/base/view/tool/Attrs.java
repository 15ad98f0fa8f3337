/*
 * Wraps a TypedArray resolved from a view's XML attributes against the context theme, so custom
 * views can read values with fallbacks. The array exists only when both context and attribute set
 * are non-null. Otherwise every query reports no value and each getter returns its default.
 * Callers call recycle once they have finished reading.
 */
package com.valleren.gifts_pirate.ui.base.view.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Attrs {

    /**
     * Returned by getId(int) when the attribute is absent or no array was obtained.
     */
    public static final int NO_ID = 0;

    private TypedArray array = null;

    public Attrs(@Nullable Context context, @Nullable AttributeSet attrs, @NonNull int[] attrSet){
        init(context, attrs, attrSet);
    }

    public void init(@Nullable Context context, @Nullable AttributeSet attrs, @NonNull int[] attrSet){
        // Default style attribute and default style resource are both 0, so only the XML
        // attributes and the theme supply values.
        if(context != null && attrs != null) this.array = context.getTheme().obtainStyledAttributes(attrs, attrSet, 0, 0);
    }

    public void recycle(){
        if(this.array != null) this.array.recycle();
    }

    public boolean has(int index){
        return this.array != null && this.array.hasValue(index);
    }

    public boolean hasnt(int index){
        return this.array == null || !this.array.hasValue(index);
    }

    public float get(int index, float defValue){
        return this.array != null ? this.array.getFloat(index, defValue) : defValue;
    }

    public int get(int index, int defValue){
        return this.array != null ? this.array.getInt(index, defValue) : defValue;
    }

    public boolean get(int index, boolean defValue){
        return this.array != null ? this.array.getBoolean(index, defValue) : defValue;
    }

    public String get(int index, String defValue){
        // TypedArray.getString gives null for an absent attribute, and that null falls through to
        // defValue below.
        String string = this.array != null ? this.array.getString(index) : null;

        if(string == null) string = defValue;

        return string;
    }

    public int getDimension(int index, int defValue){
        // getDimensionPixelSize converts dp, sp and other dimension units to whole pixels.
        return this.array != null ? this.array.getDimensionPixelSize(index, defValue) : defValue;
    }

    public int getId(int index){
        return this.array != null ? this.array.getResourceId(index, Attrs.NO_ID) : Attrs.NO_ID;
    }

    public int getId(int index, int defValue){
        return this.array != null ? this.array.getResourceId(index, defValue) : defValue;
    }
}
