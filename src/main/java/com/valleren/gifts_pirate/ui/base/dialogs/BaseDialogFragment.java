package com.valleren.gifts_pirate.ui.base.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.CustomDialogFragment;

import com.valleren.gifts_pirate.audio.AudioManager;

/**
 * Base for the app's dialogs, which fill a title-less window with their own layout. screenId plays
 * the screen's sound while the dialog is resumed, as BaseFragment does with its config id.
 */
public class BaseDialogFragment extends CustomDialogFragment {

    protected int screenId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioManager.playScreenSound(screenId);
    }

    @Override
    public void onPause() {
        AudioManager.pause();
        super.onPause();
    }

    protected static void setClick(View view, int resId, View.OnClickListener onClickListener) {
        view.findViewById(resId).setOnClickListener(onClickListener);
    }
}
