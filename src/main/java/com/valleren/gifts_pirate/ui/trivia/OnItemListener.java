/*
 * Callback for a tapped list item, receiving the item's text and the tapped view.
 */
package com.valleren.gifts_pirate.ui.trivia;

import android.view.View;

public interface OnItemListener {

	void onItemClick(String item, View view);
}
