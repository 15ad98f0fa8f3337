/*
 * Sorts the sub-fields of one wheel settings field into the caller's collections by key. Image
 * paths go to lists, sounds go to sparse arrays, and each items entry becomes a SpinItems record.
 * Nothing is cleared first, so repeated calls append, and keys that match no case are ignored.
 */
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

  public static void parse(final MField field,
      final SparseArray<FileInfo> reactionSounds, final SparseArray<FileInfo> selectionSounds,
      final SparseArray<FileInfo> prizeSounds, final List<SpinItems> spinItems,
      final List<String> buttonImages, final List<String> buttonOffImages,
      final List<String> selectorImages) {
    // The order of the sub-fields sets the order of the entries in every output collection.
    for (final MField subField : field.getSubFields()) {
      switch (subField.getKey()) {
        case KEY_WHEEL_BUTTON:
          // A field with several wheel_root sub-fields yields several images, one per entry.
          buttonImages.add(subField.getValue());
          break;
        case KEY_WHEEL_BUTTON_OFF:
          buttonOffImages.add(subField.getValue());
          break;
        case KEY_WHEEL_ITEMS:
          final SpinItems wheel = new SpinItems();
          // The key comes from the parent field, not from the "items" sub-field. The id is this
          // entry's index in spinItems.
          wheel.setKey(field.getKey());
          wheel.setId(spinItems.size());
          wheel.setItems(subField.getItems());
          spinItems.add(wheel);
          break;
        case KEY_WHEEL_SELECTOR:
          selectorImages.add(subField.getValue());
          break;
        case KEY_WHEEL_SOUND_REACTION:
          // The key is the current size, so sounds get keys 0, 1, 2 in the order found, as long as
          // the array is filled only in this way.
          reactionSounds.put(reactionSounds.size(), new FileInfo(subField.getValue()));
          break;
        case KEY_WHEEL_SOUND_SELECTION:
          selectionSounds.put(selectionSounds.size(), new FileInfo(subField.getValue()));
          break;
        case KEY_WHEEL_SOUND_PRIZE:
          prizeSounds.put(prizeSounds.size(), new FileInfo(subField.getValue()));
          break;
        default:
          break;
      }
    }
  }
}
