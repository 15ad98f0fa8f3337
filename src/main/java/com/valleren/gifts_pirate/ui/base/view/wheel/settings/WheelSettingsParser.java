package com.valleren.gifts_pirate.ui.base.view.wheel.settings;

import android.util.SparseArray;

import com.valleren.gifts_pirate.audio.FileInfo;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinItems;

import java.util.List;

public class WheelSettingsParser {
  private static final String KEY_WHEEL_ITEMS = "items";
  public static final String KEY_WHEEL_BUTTON = "wheel_root";
  public static final String KEY_WHEEL_SPINNER = "spinner";
  public static final String KEY_WHEEL_SELECTOR = "wheel_selector";
  public static final String KEY_WHEEL_BUTTON_OFF = "wheel_root_off";
  private static final String KEY_WHEEL_SOUND_REACTION = "click_run_sound";
  private static final String KEY_WHEEL_SOUND_SELECTION = "click_section_sound";
  private static final String KEY_WHEEL_SOUND_PRIZE = "ta_da_sound";

  /**
   * Adds to the caller's lists and arrays instead of replacing them, so repeated calls accumulate.
   * Sub-fields with unknown keys are ignored.
   */
  public static void parse(final MField field,
      final SparseArray<FileInfo> sounds1, final SparseArray<FileInfo> sounds2,
      final SparseArray<FileInfo> sounds3, final List<SpinItems> list,
      final List<String> drawableList1, final List<String> drawableList2,
      final List<String> drawableList3) {
    for (final MField f : field.getSubFields()) {
      switch (f.getKey()) {
        case KEY_WHEEL_BUTTON:
          drawableList1.add(f.getValue());
          break;
        case KEY_WHEEL_BUTTON_OFF:
          drawableList2.add(f.getValue());
          break;
        case KEY_WHEEL_ITEMS:
          final SpinItems wheel = new SpinItems();
          // The key comes from the parent field, not from the "items" sub-field. The id is this
          // entry's index in list.
          wheel.setKey(field.getKey());
          wheel.setId(list.size());
          wheel.setItems(f.getItems());
          list.add(wheel);
          break;
        case KEY_WHEEL_SELECTOR:
          drawableList3.add(f.getValue());
          break;
        case KEY_WHEEL_SOUND_REACTION:
          // Each sound is keyed by the array size before insertion, so keys run 0, 1, 2… in the
          // order the sub-fields appear.
          sounds1.put(sounds1.size(), new FileInfo(f.getValue()));
          break;
        case KEY_WHEEL_SOUND_SELECTION:
          sounds2.put(sounds2.size(), new FileInfo(f.getValue()));
          break;
        case KEY_WHEEL_SOUND_PRIZE:
          sounds3.put(sounds3.size(), new FileInfo(f.getValue()));
          break;
        default:
          break;
      }
    }
  }
}
