/*
 * Base activity that hides the status and navigation bars and lays content out edge to edge.
 * Window flags are set in onCreate before super. The system UI visibility flags are reapplied on
 * every resume and every time the window regains focus, because the system can clear them when the
 * bars are brought back. Two setText helpers fill a TextView by id from a localized key or a plain
 * string.
 */
package com.valleren.gifts_pirate.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valleren.gifts_pirate.database.locale.Localization;

public abstract class FullScreenActivity extends AppCompatActivity {

  /**
   * Used below KitKat, where immersive mode is not available.
   */
  private static final int UI_PRE_KITKAT_VISIBILITY_FLAGS =
      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

  /**
   * The same set plus IMMERSIVE_STICKY, which lets the bars reappear briefly on a swipe and then
   * hide again by themselves. Requires API 19.
   */
  private static final int UI_KITKAT_VISIBILITY_FLAGS =
      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so this comes before
    // super.onCreate and any setContentView in subclasses.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      applySystemUiFlags();
    }
  }

  @Override
  protected void onResume() {
    applySystemUiFlags();
    super.onResume();
  }

  private void applySystemUiFlags() {
    View decorView = getWindow().getDecorView();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      decorView.setSystemUiVisibility(UI_KITKAT_VISIBILITY_FLAGS);
    } else {
      decorView.setSystemUiVisibility(UI_PRE_KITKAT_VISIBILITY_FLAGS);
    }
  }

  protected void setText(int resId, int textId, Object... args) {

    TextView textView = findViewById(resId);
    // The text comes from Localization, with args used for formatting. The id must name a TextView
    // in the current layout.
    textView.setText(Localization.get(textId, args));
  }

  protected void setText(int resId, String text) {

    TextView textView = findViewById(resId);
    textView.setText(text);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
