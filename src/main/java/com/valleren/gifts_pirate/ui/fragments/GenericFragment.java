/*
 * Configurable single-button message screen. Builder-style setters store a screen id, texts, a
 * button theme, a click listener and a toolbar action, and each returns this for chaining. onStart
 * applies the toolbar action, and onViewCreated pushes the stored values into the layout. A field
 * left null keeps whatever the layout already shows. The values live only in instance fields, so
 * they must be set before the view is created.
 */
package com.valleren.gifts_pirate.ui.fragments;

import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarView;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.ObjectAction;

import java.util.Iterator;

public class GenericFragment extends BaseFragment<Actions.ViewPresenter> {

    private ObjectAction<ToolbarView> toolbar = null;
    private String key = null;
    private String message = null;
    private String title = null;
    private StyledButton.KeyTheme keyTheme = null;
    private View.OnClickListener listener;

    public GenericFragment() {
        this.listener = null;
    }

    /**
     * The screen id set here is what the default button listener passes to launchAdditional.
     */
    public GenericFragment config(int screenId) {
        this.screenId = screenId;
        if (screenId == ScreenID.NO_MORE_COINS) {
            MScreen screen = MScreen.getById(ScreenID.NO_MORE_COINS);
            if (screen != null) {
                Iterator<MField> iterator = screen.getFields().iterator();

                // Walk the fields up to the first "show_ads" entry
                while (iterator.hasNext() && !iterator.next().getType().equals("show_ads")) {
                }
            }
        }

        return this;
    }

    public GenericFragment keyTheme(StyledButton.KeyTheme keyTheme) {
        this.keyTheme = keyTheme;
        return this;
    }

    public GenericFragment key(String key) {
        this.key = key;
        return this;
    }

    /**
     * The int overloads resolve a resource id through Localization.get when the builder is called.
     * The text is therefore fixed at configuration time, not when the view is shown.
     */
    public GenericFragment key(int key) {
        this.key = Localization.get(key);
        return this;
    }

    public GenericFragment message(String message) {
        this.message = message;
        return this;
    }

    public GenericFragment message(int message) {
        this.message = Localization.get(message);
        return this;
    }

    public GenericFragment title(String title) {
        this.title = title;
        return this;
    }

    public GenericFragment title(int title) {
        this.title = Localization.get(title);
        return this;
    }

    /**
     * A listener set here replaces the default click behaviour entirely; null restores the
     * default.
     */
    public GenericFragment listener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public GenericFragment toolbar(ObjectAction<ToolbarView> toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /**
     * The toolbar action runs on every start of the fragment, not just once when the view is
     * created.
     */
    public void onStart() {
        super.onStart();
        if (this.toolbar != null) {
            this.withToolbar(this.toolbar);
        }

    }

    public void onViewCreated(View view) {
        StyledButton btn = view.findViewById(R.id.bt);
        if (this.keyTheme != null) {
            btn.applyTheme(this.keyTheme);
        }

        // With no listener set, a click passes screenId and onBackPressed as a callback to
        // launchAdditional.
        btn.setOnClickListener(this.listener == null ? (v) -> {
            this.launchAdditional(this.screenId, this::onBackPressed);
        } : this.listener);
        if (this.key != null) {
            btn.setText(this.key);
        }

        if (this.message != null) {
            this.setText(view, R.id.message, this.message);
        }

        if (this.title != null) {
            this.setText(view, R.id.title, this.title);
        }

    }

    protected int getLayoutResId() {
        return R.layout.fragment_message;
    }
}
