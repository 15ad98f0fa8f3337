/*
 * Shows a hint or question dialog, filled from a message and button text passed as fragment
 * arguments. The dialog's height is chosen from how long the message is. A click on the button is
 * passed to the host activity through the Actions callback, but only if the host implements it.
 */
package com.valleren.gifts_pirate.ui.trivia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.utils.Thrower;

public class TriviaHintOrAskFragment
        extends BaseFragment<com.valleren.gifts_pirate.ui.base.interfaces.Actions.ViewPresenter> {

    /**
     * The host activity implements this to be told when the button is clicked.
     */
    public interface Actions { void closeHint(); }

    /**
     * Set in onAttach only when the host implements Actions, and cleared in onDetach, so clicks
     * after detaching do nothing.
     */
    private Actions actions = null;

    /**
     * Builds the fragment with its message and button text under the keys that onViewCreated reads
     * back.
     */
    public static TriviaHintOrAskFragment get(String message, String bt) {
        Bundle args = new Bundle();
        args.putString("KEY_MESSAGE", message);
        args.putString("KEY_BT", bt);

        TriviaHintOrAskFragment f = new TriviaHintOrAskFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_trivia_hint_or_ask;
    }

    /**
     * The host is captured before the base class attaches.
     */
    @Override public void onAttach(Context context) {
        if (context instanceof TriviaHintOrAskFragment.Actions)
            this.actions = (TriviaHintOrAskFragment.Actions) context;
        super.onAttach(context);
    }

    @Override public void onDetach() {
        actions = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View v) {
        final Bundle args = getArguments();
        // The height is set before the text; both come from the same message argument.
        if (args != null && args.containsKey("KEY_MESSAGE")) {
            configureDialogHeight(v,args.getString("KEY_MESSAGE"));
            setText(v, R.id.message, args.getString("KEY_MESSAGE"));
            setStyledButtonText(v, R.id.bt, args.getString("KEY_BT"));
        } else Thrower.extra();

        // The click handler is set up even when the arguments were missing.
        setClick(v, R.id.bt, (view) -> {
            if (actions != null) actions.closeHint();
        });
    }

    // Short messages (few long words) get a smaller dialog and message area
    private void configureDialogHeight(View v,String dialogString) {
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) v.findViewById(R.id.content).getLayoutParams();
        ConstraintLayout.LayoutParams messageParams = (ConstraintLayout.LayoutParams) v.findViewById(R.id.message).getLayoutParams();
        // A null or empty message leaves splitStr null, so isOneLine is false and the taller sizes
        // are used.
        String[] splitStr = !TextUtils.isEmpty(dialogString) ? dialogString.split(" ") : null;

        int longLengthWords = 0;
        if (splitStr != null) {
            for(String s : splitStr) {
                // Only words longer than three characters count as long.
                if (s.length() > 3) {
                    longLengthWords++;
                }
            }
        }

        // Example: "Pick the right chest" has 4 words, 3 of them long, so it takes the short sizes
        // (0.3 and 0.12).
        boolean isOneLine = (longLengthWords <= 3) && (splitStr != null && splitStr.length <= 8);
        if (isOneLine) {
            contentParams.matchConstraintPercentHeight = 0.3f;
            messageParams.matchConstraintPercentHeight = 0.12f;
        } else {
            contentParams.matchConstraintPercentHeight = 0.41f;
            messageParams.matchConstraintPercentHeight = 0.20f;
        }
    }
}
