/*
 * Null-tolerant view helpers: a visibility setter that skips calls that would change nothing, and
 * a vertical-bias setter that acts only on direct children of a ConstraintLayout.
 */
package com.valleren.gifts_pirate.utils;

import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view == null) return;
        if (view.getVisibility() == visibility) return;
        view.setVisibility(visibility);
    }

    public static void setVerticalBias(View view, float value) {
        if (view == null) return;

        ViewParent parent = view.getParent();
        if (parent instanceof ConstraintLayout) {
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
            // Posting delays the clone-modify-apply until the layout's message queue runs, so the
            // clone reflects the constraints at that moment. The bias is keyed by the view's id.
            constraintLayout.post(() -> {
                set.clone(constraintLayout);
                set.setVerticalBias(view.getId(), value);
                set.applyTo(constraintLayout);
            });
        }
    }
}
