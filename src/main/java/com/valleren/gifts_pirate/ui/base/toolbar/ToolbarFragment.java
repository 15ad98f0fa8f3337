/*
 * Base fragment with helpers that reach the toolbar through withToolbar: setting the big title
 * from a string resource or from text, and hiding the back button.
 */
package com.valleren.gifts_pirate.ui.base.toolbar;

import androidx.annotation.StringRes;

import com.valleren.gifts_pirate.ui.base.ViewFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

abstract public class ToolbarFragment extends ViewFragment implements Actions.View {
    protected void setBigTitle(@StringRes int stringId) {
        withToolbar(view -> view.showBigTitle(stringId));
    }

    protected void setBigTitle(String text) {
        withToolbar(view -> view.showBigTitle(text));
    }

    protected void hideBackButton() {
        withToolbar(ToolbarView::hideBackButton);
    }
}
