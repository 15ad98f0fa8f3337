/*
 * Contract for a view that takes a vector drawable resource id for each compound drawable side and
 * reports its requested compound drawable size; UNDEFINED marks an unset id.
 */
package com.valleren.gifts_pirate.ui.base.view.text;

public interface DrawableEnriched {

    int UNDEFINED = -1;

    void setDrawableStartVectorId(int drawableStartVectorId);

    void setDrawableTopVectorId(int drawableTopVectorId);

    void setDrawableEndVectorId(int drawableEndVectorId);

    void setDrawableBottomVectorId(int drawableBottomVectorId);

    int getCompoundDrawableWidth();

    int getCompoundDrawableHeight();
}
