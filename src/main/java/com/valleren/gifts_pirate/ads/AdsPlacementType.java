/*
 * Source-only marker for placement-name parameters, with no runtime check.
 */
package com.valleren.gifts_pirate.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdsPlacementType {

}
