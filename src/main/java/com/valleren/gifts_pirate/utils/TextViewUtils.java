/*
 * Sets a TextView's text only when it differs from what is shown.
 */
package com.valleren.gifts_pirate.utils;

import android.widget.TextView;

public class TextViewUtils {

    public static void setText(TextView tv, String text) {
        if (tv == null) return;
        CharSequence oldText = tv.getText();
        // Null text is always set. Otherwise equal content is skipped, so the view is not reset
        // needlessly.
        if (text == null || oldText == null || !text.equals(oldText.toString())) {
            tv.setText(text);
        }
    }

}
