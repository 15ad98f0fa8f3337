/*
 * Animation.AnimationListener with empty default bodies for all three callbacks, so an implementer
 * overrides only the ones it needs.
 */
package com.valleren.gifts_pirate.utils;

import android.view.animation.Animation;

public interface AnimationListener extends Animation.AnimationListener {
    @Override
    default void onAnimationStart(Animation animation) {

    }

    @Override
    default void onAnimationEnd(Animation animation) {

    }

    @Override
    default void onAnimationRepeat(Animation animation) {

    }
}
