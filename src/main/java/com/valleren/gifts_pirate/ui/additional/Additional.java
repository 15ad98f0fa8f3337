/*
 * Intent extra keys and a request code shared by the additional screens.
 */
package com.valleren.gifts_pirate.ui.additional;

public interface Additional {
    String ORDER = "ORDER";
    String CONFIG = "CONFIG";
    int REQUEST_CODE = 777;
    String ADVERTISEMENT_PROVIDER_NAME = "ADVERTISEMENT_PROVIDER_NAME";
    String ADVERTISEMENT_PLACEMENT_TYPE = "ADVERTISEMENT_PLACEMENT_TYPE";
}
