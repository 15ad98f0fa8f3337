/*
 * Shows the close confirmation screen: texts come from the ScreenID.CLOSE record, and the button
 * sound URLs come from the ScreenID.BUTTONS record. onViewCreated fills the title, message and
 * both button labels, calls sound() to load the URLs into soundYes and soundNo, resets the
 * toolbar, and then wires the buttons. "No" plays its sound and goes back. "Yes" plays its sound,
 * marks the activity result as cancelled and closes the task's activities through finishAffinity.
 */
package com.valleren.gifts_pirate.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarView;

import java.util.Iterator;

public class CloseFragment extends BaseFragment<Actions.ViewPresenter> {
    /**
     * These constants are assigned in the static block at the end of the class. onViewCreated and
     * sound() compare keys against string literals with the same values rather than these
     * constants, so changing a constant alone changes no behaviour.
     */
    private static final String KEY_TITLE;
    private static final String KEY_MESSAGE;
    private static final String KEY_YES;
    private static final String KEY_NO;
    private static final String KEY_SOUND_YES;
    private static final String KEY_SOUND_NO;
    /**
     * Button sound URLs start as empty strings and keep that value unless sound() finds a matching
     * "yes" or "no" field. If none is found, the empty string is what the click handlers pass to
     * playButtonSoundURL.
     */
    private String soundYes;
    private String soundNo;

    public CloseFragment() {
        this.soundYes = "";
        this.soundNo = "";
        this.screenId = ScreenID.CLOSE;
    }

    public void onViewCreated(View view) {
        // Uses ScreenID.CLOSE instead of screenId, so both must stay equal.
        Iterator<MField> fields = MScreen.getById(ScreenID.CLOSE).getFields().iterator();

        while(fields.hasNext()) {
            MField f = fields.next();
            byte index = -1;
            // Any key outside the four cases leaves index at -1, and its field is ignored. If two
            // fields share a key, the later field's value overwrites the earlier text.
            switch(f.getKey()) {
                case "close_btn_yes":
                    index = 3;
                    break;
                case "close_btn_no":
                    index = 2;
                    break;
                case "close_title":
                    index = 0;
                    break;
                case "close_body":
                    index = 1;
            }

            switch(index) {
                case 0:
                    this.setText(view, R.id.title, f.getValue());
                    break;
                case 1:
                    this.setText(view, R.id.message, f.getValue());
                    break;
                case 2:
                    this.setStyledButtonText(view, R.id.btNo, f.getValue());
                    break;
                case 3:
                    this.setStyledButtonText(view, R.id.btYes, f.getValue());
            }
        }

        // The click lambdas read soundYes and soundNo when a click happens, not when they are
        // created. Loading the sounds here still puts them in place before any click can arrive.
        this.sound();
        this.withToolbar(ToolbarView::reset);
        this.setClick(view, R.id.btNo, (v) -> {
            AudioManager.playButtonSoundURL(this.soundNo);
            this.onBackPressed();
        });
        this.setClick(view, R.id.btYes, (v) -> {
            AudioManager.playButtonSoundURL(this.soundYes);
            Activity a = this.getActivity();
            if (a != null) {
                // finishAffinity closes this activity and those below it in the same task. The
                // null check skips this when the fragment is detached.
                a.setResult(Activity.RESULT_CANCELED);
                a.finishAffinity();
            }

        });
    }

    /**
     * Reads the sound URLs from the BUTTONS screen; if that screen is absent, both URLs stay
     * empty. For a "yes" or "no" field, the first sub-field's value is taken, so such a field must
     * have at least one sub-field.
     */
    private void sound() {
        MScreen screen = MScreen.getById(ScreenID.BUTTONS);
        if (screen != null) {
            Iterator<MField> fields = screen.getFields().iterator();

            while(fields.hasNext()) {
                MField f = fields.next();
                byte index = -1;
                // The equals check inside each case is what confirms the key. Any other key keeps
                // index at -1 and is skipped.
                switch(f.getKey().hashCode()) {
                    case 3521:
                        if (f.getKey().equals("no")) {
                            index = 1;
                        }
                        break;
                    case 119527:
                        if (f.getKey().equals("yes")) {
                            index = 0;
                        }
                }

                switch(index) {
                    case 0:
                        this.soundYes = f.getSubFields().get(0).getValue();
                        break;
                    case 1:
                        this.soundNo = f.getSubFields().get(0).getValue();
                }
            }
        }

    }

    protected int getLayoutResId() {
        return R.layout.fragment_close;
    }

    static {
        KEY_TITLE = "close_title";
        KEY_MESSAGE = "close_body";
        KEY_YES = "close_btn_yes";
        KEY_NO = "close_btn_no";
        KEY_SOUND_YES = "yes";
        KEY_SOUND_NO = "no";
    }
}
