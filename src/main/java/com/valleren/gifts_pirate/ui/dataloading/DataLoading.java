/*
 * Model contract: a loading model reports whether all requested data has arrived.
 */
package com.valleren.gifts_pirate.ui.dataloading;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

public interface DataLoading {
  interface Model extends Actions.Model {
    boolean isLoaded();
  }
}
