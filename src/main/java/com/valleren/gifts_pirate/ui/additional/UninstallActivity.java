/*
 * Uninstall prompt that shows a title and message from the server-configured uninstall screen and
 * plays a sound chosen by the config extra. The ORDER extra becomes the result, and the button
 * hands finish to launchAfterAdditional.
 */
package com.valleren.gifts_pirate.ui.additional;

import android.content.Context;
import android.content.Intent;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.utils.Thrower;

public class UninstallActivity extends BaseActivity {
    /**
     * Added to the CONFIG extra to form the sound id, the key ScreenDataParser stores the
     * uninstall_popup sound under. String.hashCode is fixed by Java, so the
     * value is stable between runs.
     */
    public static final int UNINSTALL_HASH = "uninstall_popup".hashCode();

    public static Intent get(Context context, int config, int order) {
        return new Intent(context, UninstallActivity.class)
                .putExtra(Additional.CONFIG, config)
                .putExtra(Additional.ORDER, order);
    }
    /**
     * Field keys matched against the uninstall screen fields; fields with other keys are ignored.
     */
    private final String KEY_TITLE = "uninstall_title";
    private final String KEY_MESSAGE = "uninstall_message";

    /**
     * Sound id worked out in initView from the config and read in onResume.
     */
    private int id;

    @Override
    protected int getLayoutResId() {
        return R.layout.uninstall_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sound starts on each resume and is paused in onPause, so it follows the screen's
        // visibility.
        AudioManager.playScreenSound(id);

        for (MField field : MScreen.getById(ScreenID.UNINSTALL_SCREEN).getFields()) {
            switch (field.getKey()) {
                case KEY_TITLE:
                    setText(R.id.title, field.getValue());
                    break;
                case KEY_MESSAGE:
                    setText(R.id.message, field.getValue());
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        AudioManager.pause();
        super.onPause();
    }

    @Override
    protected void initView() {
        final Intent intent = getIntent();
        // Only ORDER is required; a missing CONFIG falls back to 0.
        if (intent == null || !intent.hasExtra(Additional.ORDER)) Thrower.extra();
        else {
            final int order = intent.getIntExtra(Additional.ORDER, 0);
            int config = intent.getIntExtra(Additional.CONFIG, 0);
            // Config 3 gives UNINSTALL_HASH + 3, and config 0 gives UNINSTALL_HASH itself; int
            // addition wraps on overflow, so the sum is always defined.
            id = config + UNINSTALL_HASH;
            setResult(order);
            findViewById(R.id.bt).setOnClickListener(view -> launchAfterAdditional(this::finish));
        }
    }
}
