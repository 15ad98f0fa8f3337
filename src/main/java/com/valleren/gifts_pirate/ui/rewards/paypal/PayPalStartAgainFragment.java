/*
 * Shows the closing screen of the PayPal reward flow: fixed localized paragraphs, a Home button
 * and one paragraph built from the current coin recommendation. getBody4Text reads the recommended
 * maximum coins and the recommended money value, inserts them into the localized text around its
 * marker, and passes the result to MarkerUtils to produce styled text. Home goes to the host
 * through PayPalStartAgainActions, the same call the activity's back handling makes on this
 * screen.
 */
package com.valleren.gifts_pirate.ui.rewards.paypal;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.MarkerUtils;
import com.valleren.gifts_pirate.utils.NumberUtils;
import com.valleren.gifts_pirate.utils.Preferences;

public class PayPalStartAgainFragment extends BaseFragment<Actions.ViewPresenter> {

    /**
     * Set in onAttach when the host implements the interface and cleared in onDetach; a Home click
     * while it is null does nothing.
     */
    private PayPalStartAgainActions actions;

    public static PayPalStartAgainFragment get() {
        return new PayPalStartAgainFragment();
    }

    public PayPalStartAgainFragment() {
        this.screenId = ScreenID.REWARDS_PAY_PAL_START_AGAIN;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PayPalStartAgainActions) {
            actions = (PayPalStartAgainActions) context;
        }
    }

    @Override
    public void onDetach() {
        actions = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setText(view, R.id.headerText, R.string.rsa_title);
        setText(view, R.id.body_1, R.string.rsa_body_1);
        setText(view, R.id.body_2, R.string.rsa_body_2);
        setText(view, R.id.body_3, R.string.rsa_body_3);
        setText(view, R.id.body_5, R.string.rsa_body_5);

        setStyledButtonText(view, R.id.btHome, R.string.rsa_button_home);

        setClick(view, R.id.btHome, v -> {
            if (actions != null) actions.onStartAgainClickButtonHome();
        });

        StyledTextView tvBody4 = view.findViewById(R.id.body_4);
        tvBody4.setText(getBody4Text());

    }

    /**
     * Builds the body_4 text from the localized string. When the marker is not found, the text is
     * shown as loaded.
     */
    private Spannable getBody4Text() {
        String body = Localization.get(R.string.rsa_body_4);
        String marker = "{{max_coins}}";
        Spannable spannable;

        int from = body.indexOf(marker);
        // The marker must come after at least one character (from > 0), so a marker at index 0
        // takes the plain branch just like a missing one.
        if (from > 0 && from < body.length()) {
            String recommended = NumberUtils.value(Coins.getRecommendedMaxCoins());
            // The formatted number is inserted in front of the marker, and the marker stays in
            // place. Example: "Up to {{max_coins}} coins" with a recommendation formatted as "500"
            // becomes "Up to 500{{max_coins}} coins".
            String addWord = body.substring(0, from) + recommended + body.substring(from);
            // Every remaining marker becomes {{red_coins}}, so the example reads "Up to
            // 500{{red_coins}} coins" before MarkerUtils applies the money value and builds the
            // final Spannable.
            addWord = addWord.replace(marker, "{{red_coins}}");
            addWord = MarkerUtils.replaceMarkerWinMoney(addWord, Preferences.getRecommendedMoneyValue());
            // getContext() is called during onViewCreated, while the fragment is attached to its
            // host.
            spannable = MarkerUtils.getTextWithIcon(getContext(), addWord);
        } else {
            spannable = new SpannableString(body);
        }
        return spannable;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_pal_start_again;
    }

    public interface PayPalStartAgainActions {
        void onStartAgainClickButtonHome();
    }
}
