/*
 * Picks a font and a font-padding setting for a language code. Korean, Chinese, Japanese and Hindi
 * map to Noto Sans fonts with padding off, and any other code gets luckiest_guy with padding on.
 */
package com.valleren.gifts_pirate.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.R;

public class FontUtils {

    public static Typeface getTypefaceByLangCode(String code) {
        int typefaceRes;
        // Switching on a null code throws NullPointerException, so both methods need a non-null
        // code.
        switch (code) {
            case LanguageUtils.KOREAN:
                typefaceRes = R.font.noto_sans_kr;
                break;
            case LanguageUtils.CHINESE:
                typefaceRes = R.font.noto_sans_tc;
                break;
            case LanguageUtils.JAPANESE:
                typefaceRes = R.font.noto_sans_jp;
                break;
            case LanguageUtils.HINDI:
                typefaceRes = R.font.noto_sans;
                break;
            default:
                typefaceRes = R.font.luckiest_guy;
        }
        return ResourcesCompat.getFont(App.getApp(), typefaceRes);
    }

    public static void setFontPaddingByLangCode(TextView textView, String code) {
        boolean isIncludeFontPadding;
        // Keep this case list in step with getTypefaceByLangCode so that each Noto font gets
        // padding off.
        switch (code) {
            case LanguageUtils.KOREAN:
            case LanguageUtils.CHINESE:
            case LanguageUtils.JAPANESE:
            case LanguageUtils.HINDI:
                isIncludeFontPadding = false;
                break;
            default:
                isIncludeFontPadding = true;
        }

        textView.setIncludeFontPadding(isIncludeFontPadding);
    }
}
