/*
 * Static view helpers for fragments: each finds a child of the given root by id and sets its text,
 * hint, click listener or visibility. String setters replace null with "", and int overloads treat
 * the number as a Localization key and resolve it first. Every lookup expects the id to exist
 * under the given view with the matching widget type, since the result is used directly.
 */
package com.valleren.gifts_pirate.ui.base;

import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;

public class ViewFragment extends Fragment {

  /**
   * Spannable text is passed as is, without the null-to-empty step the String overload applies.
   */
  protected static void setText(View view, int resId, Spannable text) {
    TextView textView = view.findViewById(resId);
    textView.setText(text);
  }

  protected static void setText(View view, int resId, String text) {

    TextView textView = view.findViewById(resId);
    textView.setText(emptyIfNull(text));
  }

  protected static void setHint(View view, int resId, int text) {
    setHint(view, resId, Localization.get(text));
  }

  protected static void setHint(View view, int resId, String text) {

    AppCompatEditText editText = view.findViewById(resId);
    editText.setHint(ViewFragment.emptyIfNull(text));
  }

  protected static void setStyledButtonText(View view, int resId, String text) {

    StyledButton styledButton = view.findViewById(resId);
    styledButton.setText(ViewFragment.emptyIfNull(text));
  }

  protected static void setStyledButtonText(View view, int resId, int text) {

    StyledButton styledButton = view.findViewById(resId);
    styledButton.setText(Localization.get(text));
  }

  protected static void setTextFromHtml(View view, int resId, String text) {

    TextView textView = view.findViewById(resId);
    // Null becomes "" before parsing, so a missing value shows as empty text.
    textView.setText(Html.fromHtml(emptyIfNull(text)));
  }

  protected static void setText(View view, int resId, int text) {
    setText(view, resId, Localization.get(text));
  }

  protected static void setClick(View view, int resId, View.OnClickListener onClickListener) {

    view.findViewById(resId).setOnClickListener(onClickListener);
  }

  protected static void setVisibility(View view, int resId, boolean visible) {
    // Hidden views use INVISIBLE, so they keep their layout space. The int overload can pass
    // View.GONE to collapse them instead.
    if (visible) {
      view.findViewById(resId).setVisibility(View.VISIBLE);
    } else {
      view.findViewById(resId).setVisibility(View.INVISIBLE);
    }
  }

  protected static void updateButton(
      View view, int resId, String text, View.OnClickListener onClickListener) {
    StyledButton button = view.findViewById(resId);
    button.setText(ViewFragment.emptyIfNull(text));
    button.setOnClickListener(onClickListener);
  }

  protected static void updateButton(
      View view, int resId, int text, View.OnClickListener onClickListener) {
    updateButton(view, resId, Localization.get(text), onClickListener);
  }

  /**
   * A single non-recursive pass. For example, "a &amp;amp; b" becomes "a &amp; b", not "a & b".
   * Null becomes "".
   */
  protected static String decodeString(String string) {
    return string == null ? "" : string.replace("&amp;", "&");
  }

  protected static String getText(EditText editText) {
    // Reads the current content. An empty field gives "".
    return editText.getText().toString();
  }

  protected static void setVisibility(View view, int id, int visibility) {
    view.findViewById(id).setVisibility(visibility);
  }

  protected static String emptyIfNull(String text) {
    return text == null ? "" : text;
  }
}
