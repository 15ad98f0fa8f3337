/*
 * Null-tolerant string helpers for unescaping "&amp;", trimming, and title-casing words separated
 * by space characters.
 */
package com.valleren.gifts_pirate.utils;

public class StringUtils {

    /**
     * A null input becomes "". Only "&amp;" is unescaped; other entities stay as they are.
     */
    public static String decodeString(String string){
        if (string == null) string = "";
        return string.replace("&amp;", "&");
    }

    /**
     * A null input becomes "".
     */
    public static String trimString(String string){
        if (string != null)
            string = string.trim();
        else
            string = "";
        return string;
    }

    /**
     * Null or empty input is returned unchanged. Otherwise the first character after each space
     * character is title-cased and the rest are lowercased, for example "hELLO wORLD" becomes
     * "Hello World".
     */
    public static String convertToTitleCaseIteratingChars(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }

        StringBuilder converted = new StringBuilder();

        boolean convertNext = true;
        for (char ch : text.toCharArray()) {
            // isSpaceChar does not treat tab or newline as space, so "a\tb" becomes "A\tb".
            if (Character.isSpaceChar(ch)) {
                convertNext = true;
            } else if (convertNext) {
                ch = Character.toTitleCase(ch);
                convertNext = false;
            } else {
                ch = Character.toLowerCase(ch);
            }
            converted.append(ch);
        }

        return converted.toString();
    }

}
